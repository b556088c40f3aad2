// Stand-in for Firestore's PersistentCacheSettings: the builder just builds (the stand-in store always persists).
package com.google.firebase.firestore;

public class PersistentCacheSettings {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public PersistentCacheSettings build() {
            return new PersistentCacheSettings();
        }
    }
}
