// Stand-in for Firestore's FirebaseFirestoreException: a failed write's cause.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    /**
     * The real class also takes a Code.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
