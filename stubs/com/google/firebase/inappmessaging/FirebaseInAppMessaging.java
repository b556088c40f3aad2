// Stand-in for Firebase In-App Messaging: triggerEvent only records the event; no campaign is shown.
package com.google.firebase.inappmessaging;

import com.google.firebase.StandInStore;

import java.util.ArrayList;
import java.util.List;

public class FirebaseInAppMessaging {
    /** Every event triggered, in order. */
    public final List<String> events = new ArrayList<>();

    public static FirebaseInAppMessaging getInstance() {
        return StandInStore.instance(FirebaseInAppMessaging.class, FirebaseInAppMessaging::new);
    }

    public void triggerEvent(String eventName) {
        events.add(eventName);
    }
}
