// Plain stand-in for the maker's AdMob wrapper, an ad service not rebuilt here (see README).
package dg.admob;

/**
 * Plain stand-in for the maker's AdMob wrapper (an ad service, not rebuilt): keeps whether ads may
 * show; it shows none.
 */
public class AdMobAd {
    private static final AdMobAd instance = new AdMobAd();
    private boolean isShow;

    public static AdMobAd getInstance() {
        return instance;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
