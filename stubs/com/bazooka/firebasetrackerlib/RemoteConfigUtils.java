// Plain stand-in for the maker's Firebase helper; Remote Config is not served (see README).
package com.bazooka.firebasetrackerlib;

/**
 * Plain stand-in for the maker's Firebase helper (Remote Config is not served): how long fetched
 * values are kept, in seconds.
 */
public class RemoteConfigUtils {
    public static final long DEFAULT_CACHING_EXPIRED = 3600;
}
