/*
 * Base for the app's screens: it hands out the network API service from the shared RestClient
 * instance and shows a dialog fragment through the support fragment manager, with no tag.
 */
package com.dorleto.photocrop;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.network.RestClient;

public class BaseActivity extends FragmentActivity {
    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    public void showDialog(DialogFragment dialogFragment) {
        dialogFragment.show(getSupportFragmentManager(), null);
    }
}
