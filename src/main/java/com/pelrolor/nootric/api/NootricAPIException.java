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

    /** The status first, e.g. "404 No such group": MultiResultCallback 3 reads it from the text. */
    @Override
    public String toString() {
        return errorCode + " " + getMessage();
    }
}
