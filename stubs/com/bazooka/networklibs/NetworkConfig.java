// Stub for the maker's network library, which no registry serves (see README).
package com.bazooka.networklibs;

import com.bazooka.networklibs.core.network.RestClient;

/**
 * Stand-in for the maker's network library (com.bazooka.networklibs, not served): where the ad
 * server is. The system property networklibs.baseUrl, when set, takes the place of the address that
 * the app gives, so that runs and tests talk to a server on this machine.
 */
public class NetworkConfig {
    public static final String PROPERTY_BASE_URL = "networklibs.baseUrl";
    private static String baseUrl;

    public static void init(String url, boolean isDebug) {
        baseUrl = System.getProperty(PROPERTY_BASE_URL, url);
        RestClient.reset();
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
