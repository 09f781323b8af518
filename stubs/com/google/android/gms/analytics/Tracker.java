// Plain stand-in for Google Analytics, a tracking service not served (see README).
package com.google.android.gms.analytics;

/**
 * Plain stand-in for Google Analytics (a tracking service, not served): a tracker for one tracking
 * id that sends nothing.
 */
public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }
}
