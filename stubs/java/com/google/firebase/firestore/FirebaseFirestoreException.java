// Stand-in for Cloud Firestore's error.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /**
     * Carries no error code, unlike Firestore's exception, whose constructor takes one.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
