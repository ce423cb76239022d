// Stand-in for Twilio Chat's result callback.
package com.twilio.chat;

public interface CallbackListener<T> {
    void onSuccess(T result);

    default void onError(ErrorInfo error) {
    }
}
