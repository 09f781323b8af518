// Stub for the maker's utility library mylibsutil, which no registry serves (see README).
package mylibsutil.util;

/**
 * Stand-in for the maker's utility library (mylibsutil, not served): counts the app's opens in the
 * preferences.
 */
public class CacheCounter {
    public static final String KEY_COUNT_OPEN_APP = "COUNT_OPEN_APP";
    private static final CacheCounter instance = new CacheCounter();

    public static CacheCounter getInstance() {
        return instance;
    }

    public void countOpenApp() {
        SharePrefUtils.putInt(KEY_COUNT_OPEN_APP, SharePrefUtils.getInt(KEY_COUNT_OPEN_APP, 0) + 1);
    }
}
