// Plain stand-in for Google Analytics, a tracking service not served (see README).
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Plain stand-in for Google Analytics (a tracking service, not served): hands out trackers that
 * send nothing.
 */
public class GoogleAnalytics {
    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
