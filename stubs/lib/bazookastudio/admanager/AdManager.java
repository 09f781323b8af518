// Plain stand-in for the maker's ad manager, an ad service not rebuilt here (see README).
package lib.bazookastudio.admanager;

import android.app.Activity;
import android.widget.LinearLayout;

import com.bazooka.networklibs.core.model.Advertisement;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnAdsListener;

/**
 * Plain stand-in for the maker's ad manager (an ad service, not rebuilt): it keeps its settings and
 * the navigate ad, shows no ad, reports an interstitial as closed at once so that the flows waiting
 * for it go on, and reports every advanced ad as failed to load.
 */
public class AdManager {
    private static AdManager instance;
    private boolean testAd;
    private boolean advanced;
    private boolean showFull;
    private boolean showAdvanced;
    private boolean showBanner;
    private KeyAdParameter keyAdParameter;
    private Advertisement advertisement;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    public void setTestAd(boolean testAd) {
        this.testAd = testAd;
    }

    public boolean isTestAd() {
        return testAd;
    }

    public void setAdvanced(boolean advanced) {
        this.advanced = advanced;
    }

    public void setShowFull(boolean showFull) {
        this.showFull = showFull;
    }

    public void setShowAdvanced(boolean showAdvanced) {
        this.showAdvanced = showAdvanced;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setKeyAdParameter(KeyAdParameter keyAdParameter) {
        this.keyAdParameter = keyAdParameter;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public void initInterstitialAd(Activity activity) {
    }

    public void showInterstitialAd(OnAdsListener listener) {
        listener.OnCloseAds();
    }

    public void createAdvancedAndAddView(Activity activity, LinearLayout layout, AdSizeAdvanced size,
                                         OnAdsListener listener, String key) {
        if (listener != null) {
            listener.OnLoadFail();
        }
    }

    public void createAdvancedAndAddView(Activity activity, LinearLayout layout, String keyAdMob,
                                         String keyFacebook, AdSizeAdvanced size, OnAdsListener listener,
                                         String key) {
        createAdvancedAndAddView(activity, layout, size, listener, key);
    }

    public void destroy(String key) {
    }
}
