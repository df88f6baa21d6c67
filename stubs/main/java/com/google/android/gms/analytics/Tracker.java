/*
 * Stand-in for com.google.android.gms.analytics.Tracker of Google Play services
 * (play-services-analytics), which is not served here. Only the members the app calls. It keeps
 * the configuration and the values it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> mValues = new HashMap<String, String>();

    Tracker(Map<String, String> config) {
        String trackingId = config.get("ga_trackingId");
        if (trackingId != null) {
            mValues.put("&tid", trackingId);
        }
    }

    /**
     * Sets a value sent with every later hit, e.g. "&uid" for the user id.
     */
    public void set(String key, String value) {
        mValues.put(key, value);
    }

    public String get(String key) {
        return mValues.get(key);
    }
}
