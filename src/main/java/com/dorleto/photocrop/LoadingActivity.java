/*
 * Splash screen that configures the ad manager, starts loading the navigation advertisement, and
 * opens MainActivity after 1500 ms, or 800 ms offline, whether or not that load has finished. The
 * ad comes from a JSON cache in shared preferences or from the web service. A remote-config
 * counter decides when to refetch. The remote fetch races a timeout, and whichever finishes first
 * decides the path. A fetched ad reaches AdManager at once, and again with a country code once the
 * lookup succeeds, which is also when it is cached.
 */
package com.dorleto.photocrop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.firebasetrackerlib.RemoteConfigUtils;
import com.bazooka.firebasetrackerlib.TimeoutUtils;
import com.bazooka.networklibs.core.model.Advertisement;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import dg.admob.AdMobAd;

import lib.bazookastudio.admanager.AdManager;
import lib.bazookastudio.admanager.KeyAdMobParameter;
import lib.bazookastudio.admanager.KeyAdParameter;
import lib.bazookastudio.admanager.KeyFacebookParameter;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilActivity;
import mylibsutil.util.UtilLib;

import retrofit.Response;
import retrofit.Retrofit;

public class LoadingActivity extends BaseActivity {
    private static final String TAG = "LoadingActivity";
    /**
     * Runs the fallback in checkFirebase if the remote fetch has not completed first.
     */
    private TimeoutUtils timeoutUtils;
    /**
     * timeout and isCompleted are shared by the fetch listener and the timeout runnable;
     * checkFirebase resets both before each fetch.
     */
    private boolean timeout = false;
    private boolean isCompleted = false;

    private FirebaseUtils firebaseUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilActivity.requestFullScreen(this);
        setContentView(R.layout.activity_loading);
        ButterKnife.bind(this);

        timeoutUtils = TimeoutUtils.newInstance();
        firebaseUtils = FirebaseUtils.getInstance(this);

        initAds();

        loadDataNavigateAd();

        SCREEN.init(this);
        int timeDelay = 1500;
        if (!UtilLib.getInstance().haveNetworkConnection(this)) {
            timeDelay = 800;
        }
        UtilLib.getInstance().handlerDelay(new IHandler() {
            @Override
            public void doWork() {
                // Passing false sends IS_SHOW_FULL_DIALOG_MY_ADS as false to MainActivity.
                nextMenuActivity(false);
            }
        }, timeDelay);
    }

    /**
     * Clears the ad manager before setting it up again. Each key set comes from KeyAds unless
     * isTestAd reports test mode, in which case fixed test identifiers are used. The keys are then
     * bundled into one KeyAdParameter, and full-screen, advanced and banner ads are switched on.
     */
    private void initAds() {
        AdManager.clear();
        AdManager.getInstance().setTestAd(false);
        AdManager.getInstance().setAdvanced(true);
        AdMobAd.getInstance().setIsShow(true);

        KeyAdMobParameter keyAdMobParameter = new KeyAdMobParameter();
        if (AdManager.getInstance().isTestAd()) {
            keyAdMobParameter.setKEY_ADMOB_BANNER("ca-app-pub-3940256099942544/6300978111");
            keyAdMobParameter.setKEY_ADMOB_FULL("ca-app-pub-3940256099942544/1033173712");
            keyAdMobParameter.setKEY_ADMOB_ADVANCED("ca-app-pub-3940256099942544/2247696110");
        } else {
            keyAdMobParameter.setKEY_ADMOB_BANNER(KeyAds.KEY_ADMOB_BANNER);
            keyAdMobParameter.setKEY_ADMOB_FULL(KeyAds.KEY_ADMOB_FULL_BANNER);
            keyAdMobParameter.setKEY_ADMOB_ADVANCED(KeyAds.KEY_ADMOB_ADVANCED);
        }

        KeyFacebookParameter keyFacebookParameter = new KeyFacebookParameter();
        if (AdManager.getInstance().isTestAd()) {
            keyFacebookParameter.setKEY_FACEBOOK_BANNER("YOUR_PLACEMENT_ID");
            keyFacebookParameter.setKEY_FACEBOOK_FULL("YOUR_PLACEMENT_ID");
            keyFacebookParameter.setKEY_FACEBOOK_ADVANCED("YOUR_PLACEMENT_ID");
        } else {
            keyFacebookParameter.setKEY_FACEBOOK_BANNER(KeyAds.KEY_FACEBOOK_BANNER);
            keyFacebookParameter.setKEY_FACEBOOK_FULL(KeyAds.KEY_FACEBOOK_FULL);
            // The Facebook advanced slot takes the native placement key.
            keyFacebookParameter.setKEY_FACEBOOK_ADVANCED(KeyAds.KEY_FACEBOOK_NATIVE);
        }
        AdManager.getInstance().setKeyAdParameter(new KeyAdParameter(keyAdMobParameter, keyFacebookParameter));
        AdManager.getInstance().setShowFull(true);
        AdManager.getInstance().setShowAdvanced(true);
        AdManager.getInstance().setShowBanner(true);
    }

    private void nextMenuActivity(boolean isShowFullDialogMyAds) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", isShowFullDialogMyAds);
        startActivity(intent);

        finish();

    }

    /**
     * Left empty so back does nothing while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }

    private void setCacheAd(String json) {
        SharePrefUtils.putString(AppConst.SHARE_PREFS_CACHE_NAVIGATE_APP, json);
    }

    private String getCacheAd() {
        return SharePrefUtils.getString(AppConst.SHARE_PREFS_CACHE_NAVIGATE_APP, "");
    }

    /**
     * Stored counter of the remote navigation-ad value; it defaults to 1, which matches the remote
     * default.
     */
    private int getLastCached() {
        return SharePrefUtils.getInt(AppConst.SHARE_PREFS_RELOAD_NAVIGATE_AD, 1);
    }

    private void cachedReloadNavigateAd(int count) {
        SharePrefUtils.putInt(AppConst.SHARE_PREFS_RELOAD_NAVIGATE_AD, count);
    }

    /**
     * With an empty cache it requests the ad when online, or sets no ad when offline. Otherwise it
     * parses the cached JSON with Gson and hands the result to initAd without contacting the
     * server.
     */
    private void loadDataFromCache() {
        final String mJsonCached = getCacheAd();
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(this))
                requestNavigateAd();
            else
                initAd(null);
        } else {
            L.d(TAG, "LOAD [NAVIGATE AD] FROM CACHED");
            final Advertisement adCached = new Gson().fromJson(mJsonCached, Advertisement.class);
            if (adCached != null) {
                L.d(TAG, "LOCAL CACHED: " + adCached.getLocal());
            }
            initAd(adCached);
        }
    }

    /**
     * On an empty cache with a connection, the counter is reset to 1 before the request. With a
     * cache present, the remote counter decides between the cache and a new request.
     */
    private void loadDataNavigateAd() {
        final String mJsonCached = getCacheAd();
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                cachedReloadNavigateAd(1);
                requestNavigateAd();
            } else
                initAd(null);
        } else {
            checkFirebase();
        }
    }

    /**
     * Example: with a stored counter of 3, a remote value of 4 stores 4 and requests a new ad,
     * while a remote value of 3 loads from the cache. A failed fetch or an earlier timeout also
     * falls back to the cache.
     */
    private void checkFirebase() {
        timeout = false;
        isCompleted = false;
        final int lastCached = getLastCached();
        L.d(TAG, "LAST CHANGED: " + lastCached);

        final FirebaseRemoteConfig frc = firebaseUtils.getRemoteConfig(false, FirebaseConstants.getDefaultValues());
        frc.fetch(RemoteConfigUtils.DEFAULT_CACHING_EXPIRED)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Ignored once the timeout has fired. Otherwise isCompleted is marked so
                        // the timeout runnable does nothing, and the fetched values are activated
                        // before they are read.
                        if (!timeout) {
                            isCompleted = true;
                            frc.activateFetched();
                            if (task.isSuccessful()) {
                                // The remote long is cast to int before it is compared with the
                                // stored counter.
                                int navigateAdChanged = (int) frc.getLong(FirebaseConstants.FBASE_NAVIGATE_AD);

                                L.d(TAG, "TIMES CHANGED: " + navigateAdChanged);

                                if (navigateAdChanged != lastCached) {
                                    L.d(TAG, ">> REQUEST NEW...");
                                    cachedReloadNavigateAd(navigateAdChanged);
                                    requestNavigateAd();
                                } else {
                                    loadDataFromCache();
                                }
                            } else {
                                L.d(TAG, "Task UNSUCCESSFUL: ");
                                loadDataFromCache();
                            }
                        }
                    }
                });

        // If the fetch has not completed when this runs, the flag makes any later fetch result
        // ignored and the cache is used instead.
        timeoutUtils.run(new Runnable() {
            @Override
            public void run() {
                if (!isCompleted) {
                    timeout = true;
                    L.d(TAG, "TIMES OUT");
                    loadDataFromCache();
                } else {
                    timeout = false;
                }

            }
        });
    }

    /**
     * Adds the country code returned by the lookup to the ad, registers it again with AdManager
     * and caches its JSON, so a cached ad carries a local value. On failure the ad manager's
     * advertisement is set to null and nothing is cached.
     */
    private void getCurrentCountryISO(final Advertisement ad) {
        getWebService().getLocalISO("https://ipinfo.io/country").enqueue(new retrofit.Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                L.d(TAG, "ISO: " + response.body());
                if (ad != null) {
                    ad.setLocal(response.body());
                    AdManager.getInstance().setAdvertisement(ad);
                    setCacheAd(new Gson().toJson(ad));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                AdManager.getInstance().setAdvertisement(null);
            }
        });
    }

    /**
     * On success the ad goes to AdManager immediately and then to the country lookup; on failure
     * AdManager gets null.
     */
    private void requestNavigateAd() {
        L.d(TAG, "requestNavigateAd...");
        getWebService().getNavigateAds(getPackageName()).enqueue(new NetworkCallback<NetResponse<Advertisement>>() {
            @Override
            public void onSuccess(NetResponse<Advertisement> response) {
                final Advertisement ads = response.getData().getAdvertisement();
                L.e(TAG, "RESULT: " + ads.toString());
                initAd(ads);
                getCurrentCountryISO(ads);
            }

            @Override
            public void onFailed(NetworkError error) {
                L.d(TAG, "GET FAILED: " + error.getMessage());
                initAd(null);
            }
        });
    }

    /**
     * A null argument leaves AdManager with no navigation advertisement.
     */
    private void initAd(Advertisement ads) {
        AdManager.getInstance().setAdvertisement(ads);
    }
}
