// Stand-in for the Realtime Database's ServerValue: the stand-in store writes TIMESTAMP as the time in ms.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    /** The one key of TIMESTAMP, which the store replaces with the time. */
    static final String MARKER = ".sv";
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(MARKER, "timestamp");
}
