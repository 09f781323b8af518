// Plain stand-in for the maker's ad manager, an ad service not rebuilt here (see README).
package lib.bazookastudio.admanager;

/**
 * Plain stand-in for the maker's ad manager (an ad service, not rebuilt): the AdMob ad keys.
 */
public class KeyAdMobParameter {
    private String KEY_ADMOB_BANNER;
    private String KEY_ADMOB_FULL;
    private String KEY_ADMOB_ADVANCED;

    public void setKEY_ADMOB_BANNER(String key) {
        KEY_ADMOB_BANNER = key;
    }

    public void setKEY_ADMOB_FULL(String key) {
        KEY_ADMOB_FULL = key;
    }

    public void setKEY_ADMOB_ADVANCED(String key) {
        KEY_ADMOB_ADVANCED = key;
    }
}
