/*
 * AdMob and Facebook ad identifiers held as constants. LoadingActivity copies them into the ad
 * manager's key parameters when test ads are off, and uses KEY_FACEBOOK_NATIVE as the Facebook
 * advanced key.
 */
package com.dorleto.photocrop;

public class KeyAds {
    // region - Facebook key
    public static final String KEY_FACEBOOK_NATIVE = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
    public static final String KEY_FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static final String KEY_FACEBOOK_FULL = "YOUR_FACEBOOK_FULL_PLACEMENT_ID";
    // endregion - Facebook key

    // region - Admob key
    public static final String ID_ADMOB = "YOUR_ADMOB_APP_ID";

    public static final String KEY_ADMOB_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String KEY_ADMOB_FULL_BANNER = "YOUR_ADMOB_FULL_UNIT_ID";
    public static final String KEY_ADMOB_ADVANCED = "YOUR_ADMOB_ADVANCED_UNIT_ID";
    // endregion - Admob key
}
