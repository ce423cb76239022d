// Stand-in for Firebase's encoder exception: a value that could not be encoded.
package com.google.firebase.encoders;

public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
