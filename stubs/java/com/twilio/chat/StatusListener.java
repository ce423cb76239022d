// Stand-in for Twilio Chat's completion callback.
package com.twilio.chat;

public interface StatusListener {
    void onSuccess();

    default void onError(ErrorInfo error) {
    }
}
