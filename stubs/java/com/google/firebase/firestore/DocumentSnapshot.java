/*
 * Stand-in for Firestore's DocumentSnapshot (the SDK is served by no registry here): a copy of one
 * document as it was read; null data when the document does not exist.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data == null ? null : BeanMapper.encodeMap(data);
    }

    public String getId() {
        return reference.getId();
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : BeanMapper.toBean(data, valueType);
    }
}
