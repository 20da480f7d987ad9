/*
 * Stand-in for Cloud Functions' HttpsCallableResult (the SDK is served by no registry here).
 */
package com.google.firebase.functions;

public final class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
