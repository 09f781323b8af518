/*
 * Receives a broadcast carrying an image Uri under "uri" and an isOtherApp flag, and passes both
 * on to CropActivity. FLAG_ACTIVITY_NEW_TASK is set because the activity is started from a
 * receiver's context rather than from an activity.
 */
package com.dorleto.photocrop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MyBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isOtherApp = intent.getExtras().getBoolean("isOtherApp");
        Uri mCropImageUri = intent.getParcelableExtra("uri");
        Intent mIntent = new Intent(context, CropActivity.class);
        mIntent.putExtra("uri", mCropImageUri);
        mIntent.putExtra("isOtherApp", isOtherApp);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

}
