// Plain stand-in for the maker's ad manager, an ad service not rebuilt here (see README).
package lib.bazookastudio.admanager;

/**
 * Plain stand-in for the maker's ad manager (an ad service, not rebuilt): the AdMob and Facebook
 * ad keys together.
 */
public class KeyAdParameter {
    private final KeyAdMobParameter keyAdMob;
    private final KeyFacebookParameter keyFacebook;

    public KeyAdParameter(KeyAdMobParameter keyAdMob, KeyFacebookParameter keyFacebook) {
        this.keyAdMob = keyAdMob;
        this.keyFacebook = keyFacebook;
    }
}
