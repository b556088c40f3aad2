// Stand-in for the Realtime Database's ServerValue: the stand-in store writes TIMESTAMP as the time in ms.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
