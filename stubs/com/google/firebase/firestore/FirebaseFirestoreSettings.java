// Stand-in for Firestore's settings: the builder just builds; nothing is configured.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
    public static class Builder {
        /**
         * Ignores the settings; the real builder keeps them.
         */
        public Builder setLocalCacheSettings(PersistentCacheSettings settings) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
