/*
 * Runs one of two FirestoreClient static calls with the stored client and listener: kind 0 calls
 * FirestoreClient.r, and any other kind calls FirestoreClient.o.
 */
package com.google.firebase.firestore.core;

public final class e_2 implements Runnable {

    public final FirestoreClient client;
    public final int kind;
    public final QueryListener listener;

    public e_2(FirestoreClient firestoreClient, QueryListener queryListener, int i) {
        this.kind = i;
        this.client = firestoreClient;
        this.listener = queryListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FirestoreClient.r(this.client, this.listener);
                return;
            default:
                FirestoreClient.o(this.client, this.listener);
                return;
        }
    }
}
