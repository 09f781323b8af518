// Plain stand-in for the maker's ad manager, an ad service not rebuilt here (see README).
package lib.bazookastudio.admanager;

/**
 * Plain stand-in for the maker's ad manager (an ad service, not rebuilt): the Facebook ad keys.
 */
public class KeyFacebookParameter {
    private String KEY_FACEBOOK_BANNER;
    private String KEY_FACEBOOK_FULL;
    private String KEY_FACEBOOK_ADVANCED;

    public void setKEY_FACEBOOK_BANNER(String key) {
        KEY_FACEBOOK_BANNER = key;
    }

    public void setKEY_FACEBOOK_FULL(String key) {
        KEY_FACEBOOK_FULL = key;
    }

    public void setKEY_FACEBOOK_ADVANCED(String key) {
        KEY_FACEBOOK_ADVANCED = key;
    }
}
