// Stub for the maker's utility library mylibsutil, which no registry serves (see README).
package mylibsutil.myinterface;

/**
 * Stand-in for the maker's utility library (mylibsutil, not served): what an ad reports.
 */
public interface OnAdsListener {
    void OnCloseAds();

    void OnLoadFail();

    void OnLoaded();
}
