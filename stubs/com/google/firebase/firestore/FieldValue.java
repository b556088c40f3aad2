// Stand-in for Firestore's FieldValue: the stand-in store writes serverTimestamp() as the time in ms.
package com.google.firebase.firestore;

public class FieldValue {
    /** The one field of a serverTimestamp() value, which the store replaces with the time. */
    static final String MARKER = "serverTimestamp";
    private final boolean serverTimestamp = true;

    public static FieldValue serverTimestamp() {
        return new FieldValue();
    }
}
