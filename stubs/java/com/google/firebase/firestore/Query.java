/*
 * Stand-in for Firestore's Query (the SDK is served by no registry here): filters, ascending order
 * and a limit, run over the in-memory store as Firestore runs them. A comparison matches only values
 * of the same kind (number, string, timestamp, boolean); documents without an ordered field are left
 * out; results are ordered by the orderBy fields, then by document id.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters;
    private final List<String> orderBy;
    private final long limit;

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters, List<String> orderBy, long limit) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    private Query with(Object[] filter, String order, long newLimit) {
        List<Object[]> f = new ArrayList<>(filters);
        if (filter != null) f.add(filter);
        List<String> o = new ArrayList<>(orderBy);
        if (order != null) o.add(order);
        return new Query(firestore, path, f, o, newLimit);
    }

    public Query whereEqualTo(String field, Object value) {
        return with(new Object[]{field, "==", BeanMapper.encode(value)}, null, limit);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return with(new Object[]{field, ">=", BeanMapper.encode(value)}, null, limit);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return with(new Object[]{field, "<=", BeanMapper.encode(value)}, null, limit);
    }

    public Query orderBy(String field) {
        return with(null, field, limit);
    }

    /**
     * Any limit is accepted here, whereas Firestore throws when the limit is not positive; in this
     * stub 0 gives an empty result and a negative limit fails later in get().
     */
    public Query limit(long limit) {
        return with(null, null, limit);
    }

    public Task<QuerySnapshot> get() {
        return get(Source.DEFAULT);
    }

    /**
     * The source argument is ignored and every call reads the in-memory store, whereas Firestore
     * reads only the server for SERVER and fails when it cannot reach it.
     */
    public Task<QuerySnapshot> get(Source source) {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        String prefix = path + "/";
        for (Map.Entry<String, Map<String, Object>> doc : firestore.documents.entrySet()) {
            String id = doc.getKey().startsWith(prefix) ? doc.getKey().substring(prefix.length()) : null;
            if (id != null && !id.contains("/") && matches(doc.getValue())) {
                found.add(new QueryDocumentSnapshot(new DocumentReference(firestore, doc.getKey()), doc.getValue()));
            }
        }
        // the store is ordered by path, so equal keys stay in document id order
        found.sort((a, b) -> {
            for (String field : orderBy) {
                int c = compare(a.get(field), b.get(field));
                if (c != 0) return c;
            }
            return 0;
        });
        if (found.size() > limit) {
            found = new ArrayList<>(found.subList(0, (int) limit));
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }

    private boolean matches(Map<String, Object> data) {
        for (String field : orderBy) {
            if (!data.containsKey(field)) return false;
        }
        for (Object[] filter : filters) {
            Object value = data.get(filter[0]);
            if (!data.containsKey(filter[0])) return false;
            if (filter[1].equals("==")) {
                if (rank(value) != rank(filter[2]) || (value == null ? filter[2] != null : compare(value, filter[2]) != 0)) return false;
            } else if (value == null || rank(value) != rank(filter[2])) {
                return false;
            } else {
                int c = compare(value, filter[2]);
                if (filter[1].equals(">=") ? c < 0 : c > 0) return false;
            }
        }
        return true;
    }

    /** Firestore's order of value kinds: null, booleans, numbers, timestamps, strings, the rest. */
    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof com.google.firebase.Timestamp) return 3;
        if (value instanceof String) return 4;
        return 5;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (rank(a) != rank(b)) return Integer.compare(rank(a), rank(b));
        if (a == null) return 0;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable) return ((Comparable) a).compareTo(b);
        return Objects.equals(a, b) ? 0 : 1;
    }
}
