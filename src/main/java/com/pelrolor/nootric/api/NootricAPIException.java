package com.pelrolor.nootric.api;

/** A failed backend call: the HTTP status (0 when no answer came) and the server's message. */
public class NootricAPIException extends Exception {
    private final int errorCode;

    public NootricAPIException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
