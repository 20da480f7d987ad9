/*
 * Stand-in for Cloud Functions' HttpsCallableReference (the SDK is served by no registry here): calls
 * the named function of the stand-in; the answer comes on the main thread. The local call needs no
 * timeout.
 */
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public HttpsCallableReference withTimeout(long timeout, TimeUnit unit) {
        return this;
    }

    public Task<HttpsCallableResult> call(Object data) {
        return Tasks.call(() -> {
            if (!"genQns".equals(name)) {
                throw new FirebaseFunctionsException("NOT_FOUND: no function " + name);
            }
            return new HttpsCallableResult(GenQns.run((Map<?, ?>) data));
        });
    }
}
