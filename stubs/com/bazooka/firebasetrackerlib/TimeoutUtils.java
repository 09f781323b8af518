// Plain stand-in for the maker's Firebase helper; Remote Config is not served (see README).
package com.bazooka.firebasetrackerlib;

import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the maker's Firebase helper (Remote Config is not served): runs a task on the
 * main thread once the time allowed for a fetch is up.
 */
public class TimeoutUtils {
    public static final long TIMEOUT_MILLIS = 3000;

    public static TimeoutUtils newInstance() {
        return new TimeoutUtils();
    }

    public void run(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, TIMEOUT_MILLIS);
    }
}
