/*
 * Runs the splash screen against a local MockWebServer, which a system property points the network
 * setup at for the whole class. Building the splash starts the navigate-ad work and posts a
 * delayed hand-over to the menu. The requests, the cached ad in default shared preferences and the
 * AdManager singleton's advertisement show which path it took. The server is shared, so tests
 * compare request counts taken before they start rather than from zero. Responses are enqueued in
 * the order the splash asks, ad first and country second.
 */
package com.dorleto.photocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import lib.bazookastudio.admanager.AdManager;

/**
 * The app's start: the Application, then the splash, which loads the navigate ad and hands over to
 * the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port, and the loopback address keeps the server on
        // this machine.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Set before any test builds the app, so the network setup takes this address in place of
        // the app's.
        System.setProperty("networklibs.baseUrl", server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Keeps later runs in the same JVM from using the stopped server's address.
        System.setProperty("networklibs.baseUrl", "http://127.0.0.1:9/");
        server.shutdown();
    }

    /**
     * An absent cache reads as an empty string, which the waits and the offline check rely on.
     */
    private static String cachedAd() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("CACHE_NAVIGATE_APP", "");
    }

    /**
     * The splash has posted its hand-over during setup, a little before the clock reads now.
     */
    private static void assertMenuAfter(ActivityController<LoadingActivity> splash, long millis) {
        // idleFor advances the looper's clock and runs what falls due. The hand-over fires once
        // the total time idled since setup reaches its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void withNoCacheTheAdIsFetchedLocatedAndCachedThenTheMenuOpens() throws Exception {
        // The ad answer has an empty advertisement, and the country's plain-text answer becomes
        // its local field, so the cache holds only {"local":"VN"}.
        server.enqueue(new MockResponse().setBody("{\"data\":{\"advertisement\":{}}}"));
        server.enqueue(new MockResponse().setBody("VN"));
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();

        RecordedRequest adRequest = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/navigate-ads?package_name=com.dorleto.photocrop", adRequest.getPath());
        assertEquals("/country", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        Wait.until(() -> !cachedAd().isEmpty());
        assertEquals("{\"local\":\"VN\"}", cachedAd());
        assertEquals("VN", AdManager.getInstance().getAdvertisement().getLocal());
        // Nothing has started at 800 ms, but the menu has by 1500 ms, so the hand-over falls
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertMenuAfter(splash, 700);
    }

    @Test
    public void aCachedAdIsAppliedWithoutAskingTheServer() throws Exception {
        // Taken first because the shared server's count includes earlier tests.
        int before = server.getRequestCount();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("CACHE_NAVIGATE_APP", "{\"local\":\"US\"}").commit();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Wait.until(() -> AdManager.getInstance().getAdvertisement() != null);

        assertEquals("US", AdManager.getInstance().getAdvertisement().getLocal());
        assertEquals(before, server.getRequestCount());
    }

    @Test
    public void aChangedRemoteCounterRefetchesOverTheCache() throws Exception {
        // The server answers 500, yet after one navigate-ads request the stored counter goes from
        // 0 to 1. A changed counter therefore refetches despite the cached ad and is stored even
        // when the fetch fails.
        server.enqueue(new MockResponse().setResponseCode(500));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("CACHE_NAVIGATE_APP", "{\"local\":\"US\"}").putInt("RELOAD_NAVIGATE_AD", 0).commit();
        Robolectric.buildActivity(LoadingActivity.class).setup();

        assertEquals("/navigate-ads?package_name=com.dorleto.photocrop", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        Wait.until(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("RELOAD_NAVIGATE_AD", 0) == 1);
    }

    @Test
    public void offlineWithNoCacheNothingIsAskedAndTheMenuOpensSooner() {
        int before = server.getRequestCount();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline. The splash then asks nothing, caches nothing,
        // leaves AdManager without an ad and hands over within 800 ms, sooner than the online
        // path.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();

        assertMenuAfter(splash, 800);
        assertNull(AdManager.getInstance().getAdvertisement());
        assertEquals(before, server.getRequestCount());
        assertFalse(cachedAd().length() > 0);
    }
}
