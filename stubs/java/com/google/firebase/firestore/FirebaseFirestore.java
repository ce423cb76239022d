// Stand-in for Cloud Firestore: one database for the default FirebaseApp, kept in memory. Documents are maps
// (numbers stored as Long or Double), written and read through the references and queries of
// this package; every snapshot listener whose result changes after a write gets a new snapshot on
// the main thread. Writes apply at once and their tasks succeed.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final FirebaseApp app;

    /** Document path ("channels/42/messages/x1") to its fields. */
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Runnable> watchers = new CopyOnWriteArrayList<>();

    private FirebaseFirestore(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseFirestore getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseFirestore(app);
        }
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public DocumentReference document(String path) {
        return new DocumentReference(this, path);
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : Mapper.copy(data);
    }

    /** Documents directly inside the collection, in id order. */
    synchronized List<DocumentSnapshot> list(String collectionPath) {
        List<DocumentSnapshot> result = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> e : documents.tailMap(prefix).entrySet()) {
            String path = e.getKey();
            if (!path.startsWith(prefix)) {
                break;
            }
            if (path.indexOf('/', prefix.length()) < 0) {
                result.add(new QueryDocumentSnapshot(new DocumentReference(this, path), Mapper.copy(e.getValue())));
            }
        }
        return result;
    }

    /** Stores (or with null removes) a document, then lets the listeners look again. */
    void write(String path, Map<String, Object> data) {
        synchronized (this) {
            if (data == null) {
                documents.remove(path);
            } else {
                documents.put(path, data);
            }
        }
        for (Runnable watcher : watchers) {
            post(watcher);
        }
    }

    ListenerRegistration watch(Runnable watcher) {
        watchers.add(watcher);
        post(watcher);
        return () -> watchers.remove(watcher);
    }

    /** Runs the watcher on the main thread unless it has been removed by then. */
    private void post(Runnable watcher) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (watchers.contains(watcher)) {
                watcher.run();
            }
        });
    }
}
