// Stand-in for Google Analytics (its implementation is not served): sends each hit to the log,
// which stands in for Google's collection server.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private static final String TAG = "GAv4";

    private final Map<String, String> params = new TreeMap<String, String>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    /** Crashes, advertising ids and activity starts are not collected here. */
    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    /** Hits sent from now on carry this screen name. */
    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<String, String>(params);
        sent.putAll(hit);
        Log.i(TAG, "hit " + sent);
    }
}
