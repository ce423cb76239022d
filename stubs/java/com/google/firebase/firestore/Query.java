// Stand-in for Cloud Firestore's query over one collection: equality, array-contains and range
// filters, ordering and a limit, evaluated over the in-memory documents. Documents without an
// ordered field are left out, as Firestore does; ties are in document id order.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private final List<Object[]> filters = new ArrayList<>(); // {field, op, value}
    private final List<Object[]> orders = new ArrayList<>(); // {field, direction}
    private long limit = -1;

    Query(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.filters.addAll(filters);
        q.orders.addAll(orders);
        q.limit = limit;
        return q;
    }

    private Query where(String field, String op, Object value) {
        Query q = copy();
        q.filters.add(new Object[]{field, op, Mapper.encode(value)});
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", value);
    }

    public Query whereArrayContains(String field, Object value) {
        return where(field, "array-contains", value);
    }

    public Query whereGreaterThan(String field, Object value) {
        // No check ties a range filter to the first orderBy field, while Firestore throws when
        // such a query orders first by another field.
        return where(field, ">", value);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, "<", value);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orders.add(new Object[]{field, direction});
        return q;
    }

    public Query limit(long limit) {
        Query q = copy();
        // Zero gives an empty result and a negative value means no limit here, whereas Firestore
        // throws IllegalArgumentException for a limit that is not positive.
        q.limit = limit;
        return q;
    }

    List<DocumentSnapshot> run() {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (DocumentSnapshot doc : db.list(path)) {
            if (matches(doc)) {
                result.add(doc);
            }
        }
        Comparator<DocumentSnapshot> order = null;
        for (Object[] o : orders) {
            String field = (String) o[0];
            Comparator<DocumentSnapshot> c = (a, b) -> Mapper.compare(a.get(field), b.get(field));
            if (o[1] == Direction.DESCENDING) {
                c = c.reversed();
            }
            order = order == null ? c : order.thenComparing(c);
        }
        if (order != null) {
            Collections.sort(result, order); // stable, so ties keep id order
        }
        return limit >= 0 && result.size() > limit ? new ArrayList<>(result.subList(0, (int) limit)) : result;
    }

    private boolean matches(DocumentSnapshot doc) {
        for (Object[] o : orders) {
            if (doc.get((String) o[0]) == null) {
                return false;
            }
        }
        for (Object[] f : filters) {
            Object actual = doc.get((String) f[0]);
            Object wanted = f[2];
            boolean ok;
            switch ((String) f[1]) {
                case "==":
                    // A missing field reads as null, so whereEqualTo(field, null) also matches
                    // documents that lack the field, whereas Firestore matches only fields stored
                    // as null.
                    ok = Mapper.compare(actual, wanted) == 0;
                    break;
                case "array-contains":
                    ok = actual instanceof List && ((List<?>) actual).stream().anyMatch(x -> Mapper.compare(x, wanted) == 0);
                    break;
                case ">":
                    ok = actual != null && Mapper.comparable(actual, wanted) && Mapper.compare(actual, wanted) > 0;
                    break;
                default:
                    ok = actual != null && Mapper.comparable(actual, wanted) && Mapper.compare(actual, wanted) < 0;
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    public Task<QuerySnapshot> get() {
        // The change list is left empty here, whereas Firestore's get() result lists every
        // returned document as ADDED.
        return Tasks.forResult(new QuerySnapshot(run(), Collections.emptyList()));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        List<DocumentSnapshot>[] last = new List[]{null};
        return db.watch(() -> {
            List<DocumentSnapshot> now = run();
            if (last[0] != null && last[0].equals(now)) {
                return;
            }
            List<DocumentChange> changes = new ArrayList<>();
            List<DocumentSnapshot> before = last[0] == null ? Collections.emptyList() : last[0];
            for (DocumentSnapshot doc : before) {
                DocumentSnapshot after = find(now, doc.getId());
                if (after == null) {
                    changes.add(new DocumentChange(DocumentChange.Type.REMOVED, doc));
                } else if (!Objects.equals(after.getData(), doc.getData())) {
                    changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, after));
                }
            }
            for (DocumentSnapshot doc : now) {
                if (find(before, doc.getId()) == null) {
                    changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc));
                }
            }
            last[0] = now;
            listener.onEvent(new QuerySnapshot(now, changes), null);
        });
    }

    private static DocumentSnapshot find(List<DocumentSnapshot> docs, String id) {
        for (DocumentSnapshot doc : docs) {
            if (doc.getId().equals(id)) {
                return doc;
            }
        }
        return null;
    }
}
