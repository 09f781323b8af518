/*
 * Application setup that runs at process start: installs multidex, initialises shared preferences
 * and the network base address, turns debug logging off and applies a StrictMode VM policy.
 */
package com.dorleto.photocrop;

import android.app.Application;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.bazooka.networklibs.NetworkConfig;

import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;

public class GlobalApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(getApplicationContext());
        T.init(getApplicationContext());
        SharePrefUtils.init(getApplicationContext());

        NetworkConfig.init("http://203.0.113.10/", false);
        AppUtils.getDefaultTracker(this);
        L.setDEBUG(false);
        // A VmPolicy built with no detect options replaces the current VM policy, so no VM
        // violations are checked.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

}
