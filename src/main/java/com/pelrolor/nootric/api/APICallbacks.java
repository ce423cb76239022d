package com.pelrolor.nootric.api;

/** Callback types of the backend calls that answer more than one value. */
public class APICallbacks {
    /**
     * The end of a registration: the new user's id, whether the account is new, and whether the
     * user is one whose consent the law requires (stored as "eu_user").
     */
    public interface UserRegisteredCallback {
        void done(Integer userId, boolean isNewUser, boolean requiredConsentGiven);

        void error(String message, Throwable throwable);
    }
}
