// Plain stand-in for the maker's Firebase helper; Remote Config is not served (see README).
package com.bazooka.firebasetrackerlib;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;

/**
 * Plain stand-in for the maker's Firebase helper (Remote Config is not served): hands out the
 * Remote Config stand-in with the given defaults.
 */
public class FirebaseUtils {
    public static FirebaseUtils getInstance(Context context) {
        return new FirebaseUtils();
    }

    public FirebaseRemoteConfig getRemoteConfig(boolean debug, HashMap<String, Object> defaults) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaults(defaults);
        return config;
    }
}
