/*
 * Stand-in for Firestore's settings (the Firestore SDK is served by no registry here). The in-memory
 * store always hands dates back as Timestamp and has no cache to size, so the settings are kept only.
 */
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    private final boolean timestampsInSnapshotsEnabled;
    private final long cacheSizeBytes;

    private FirebaseFirestoreSettings(Builder builder) {
        this.timestampsInSnapshotsEnabled = builder.timestampsInSnapshotsEnabled;
        this.cacheSizeBytes = builder.cacheSizeBytes;
    }

    public static final class Builder {
        private boolean timestampsInSnapshotsEnabled = true;
        private long cacheSizeBytes = 100L * 1024 * 1024;

        public Builder setTimestampsInSnapshotsEnabled(boolean enabled) {
            this.timestampsInSnapshotsEnabled = enabled;
            return this;
        }

        public Builder setCacheSizeBytes(long bytes) {
            this.cacheSizeBytes = bytes;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
