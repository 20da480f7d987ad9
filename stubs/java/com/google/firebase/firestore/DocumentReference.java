/*
 * Stand-in for Firestore's DocumentReference (the SDK is served by no registry here): reads, writes
 * and updates one document of the in-memory store.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, firestore.documents.get(path)));
    }

    /** Overwrites the whole document. */
    public Task<Void> set(Object data) {
        firestore.documents.put(path, BeanMapper.encodeMap(data));
        return Tasks.forResult(null);
    }

    /** Changes the given fields of an existing document: field, value, field, value, ... */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> stored = firestore.documents.get(path);
        if (stored == null) {
            return Tasks.forException(new IllegalStateException("NOT_FOUND: no document to update: " + path));
        }
        Map<String, Object> updated = new LinkedHashMap<>(stored);
        updated.put(field, BeanMapper.encode(value));
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            updated.put((String) moreFieldsAndValues[i], BeanMapper.encode(moreFieldsAndValues[i + 1]));
        }
        firestore.documents.put(path, updated);
        return Tasks.forResult(null);
    }
}
