// Stand-in for Cloud Firestore's document reference.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        if (path.split("/").length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + path + " has " + path.split("/").length);
        }
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(db, path + "/" + name);
    }

    public Task<Void> set(Object data) {
        db.write(path, Mapper.toMap(data));
        return Tasks.forResult(null);
    }

    /**
     * The options are never read, so every call merges into the stored document, while Firestore
     * applies whichever SetOptions it is given.
     */
    public Task<Void> set(Object data, SetOptions options) {
        synchronized (db) {
            Map<String, Object> stored = db.read(path);
            db.write(path, Mapper.merge(stored == null ? new HashMap<>() : stored, Mapper.toMap(data)));
        }
        return Tasks.forResult(null);
    }

    /** Sets the given fields ("a.b" reaches into maps); the document must exist. */
    public Task<Void> update(Map<String, Object> fields) {
        synchronized (db) {
            Map<String, Object> stored = db.read(path);
            if (stored == null) {
                return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
            }
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                Mapper.setPath(stored, e.getKey(), Mapper.encode(e.getValue()));
            }
            db.write(path, stored);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> fields = new HashMap<>();
        fields.put(field, value);
        // A trailing field name without a value is silently dropped here, whereas Firestore throws
        // IllegalArgumentException when the arguments do not pair up.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(fields);
    }

    public Task<Void> delete() {
        db.write(path, null);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, db.read(path)));
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        Object[] last = {new Object()};
        return db.watch(() -> {
            Map<String, Object> data = db.read(path);
            if (!Objects.equals(last[0], data)) {
                last[0] = data;
                listener.onEvent(new DocumentSnapshot(this, data), null);
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
