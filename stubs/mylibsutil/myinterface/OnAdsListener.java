package mylibsutil.myinterface;

/**
 * Stand-in for the maker's utility library (mylibsutil, not served): what an ad reports.
 */
public interface OnAdsListener {
    void OnCloseAds();

    void OnLoadFail();

    void OnLoaded();
}
