/*
 * Stand-in for Firestore's settings (the Firestore SDK is served by no registry here). The in-memory
 * store always hands dates back as Timestamp and has no cache to size, so no setting changes it.
 */
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {

    public static final class Builder {
        public Builder setTimestampsInSnapshotsEnabled(boolean enabled) {
            return this;
        }

        public Builder setCacheSizeBytes(long bytes) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
