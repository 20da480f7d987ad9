/*
 * Stand-in for Cloud Functions for Firebase (the SDK is served by no registry here and the functions
 * run on a server): callables are answered in this process; "genQns" is the only one (GenQns).
 */
package com.google.firebase.functions;

public final class FirebaseFunctions {
    private static final FirebaseFunctions instance = new FirebaseFunctions();

    private FirebaseFunctions() {
    }

    public static FirebaseFunctions getInstance() {
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
