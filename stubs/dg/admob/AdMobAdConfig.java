// Plain stand-in for the maker's AdMob wrapper, an ad service not rebuilt here (see README).
package dg.admob;

import android.content.Context;

/**
 * Plain stand-in for the maker's AdMob wrapper (an ad service, not rebuilt): there is no ad SDK to
 * start.
 */
public class AdMobAdConfig {
    public static void initAdMob(Context context, String appId) {
    }
}
