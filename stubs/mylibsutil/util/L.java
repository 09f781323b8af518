// Stub for the maker's utility library mylibsutil, which no registry serves (see README).
package mylibsutil.util;

import android.util.Log;

/**
 * Stand-in for the maker's utility library (mylibsutil, not served): logs that can be switched off.
 */
public class L {
    private static boolean DEBUG = true;

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, msg);
    }
}
