/*
 * Names the remote-config keys, each formed by prepending FBASE_ROOT, and supplies their defaults;
 * LoadingActivity passes getDefaultValues when it gets the remote config.
 */
package com.dorleto.photocrop;

import java.util.HashMap;

public class FirebaseConstants {
    public static final String FBASE_ROOT = "PHOTO_CROP_";

    /*CHECK UPDATE APPLICATION*/
    public static final String FBASE_CHECK_UPDATE =
            FBASE_ROOT + "REQUEST_CHECK_UPDATE_APP";

    public static final String FBASE_MORE_APP_SUGGEST =
            FBASE_ROOT + "REQUEST_MORE_APP_SUGGEST";

    public static final String FBASE_MORE_APP_FULL =
            FBASE_ROOT + "REQUEST_MORE_APP_FULL";

    /*CHANGED VALUES IDS NAVIGATION ADS*/
    public static final String FBASE_NAVIGATE_AD =
            FBASE_ROOT + "REQUEST_NAVIGATE_AD";

    /**
     * Each of the four keys defaults to 1, the same default LoadingActivity uses for its stored
     * navigation-ad counter.
     */
    public static HashMap<String, Object> getDefaultValues() {
        HashMap<String, Object> data = new HashMap<>();

        data.put(FBASE_CHECK_UPDATE, 1);
        data.put(FBASE_MORE_APP_SUGGEST, 1);
        data.put(FBASE_MORE_APP_FULL, 1);
        data.put(FBASE_NAVIGATE_AD, 1);
        return data;
    }

}
