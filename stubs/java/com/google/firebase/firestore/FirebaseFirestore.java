/*
 * Stand-in for Cloud Firestore (the SDK is served by no registry here and the database is a server):
 * one in-memory document store per process, keyed by document path ("children/abc",
 * "children/abc/attempts/xyz"). It starts from the JSON data file named by the system property
 * "firestore.data" (default stubs/data/firestore.json): an object of document path -> fields.
 */
package com.google.firebase.firestore;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.TreeMap;

public final class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Document path -> fields, values as the store keeps them (see BeanMapper.encode). */
    final Map<String, Map<String, Object>> documents = new TreeMap<>();

    private FirebaseFirestore() {
        String path = System.getProperty("firestore.data", "stubs/data/firestore.json");
        try (Reader reader = new FileReader(path)) {
            Map<String, Map<String, Object>> data = new GsonBuilder()
                    .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(reader, new TypeToken<Map<String, Map<String, Object>>>() {}.getType());
            for (Map.Entry<String, Map<String, Object>> entry : data.entrySet()) {
                documents.put(entry.getKey(), BeanMapper.encodeMap(entry.getValue()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Firestore stand-in: cannot read its data file " + path, e);
        }
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
