/*
 * Builds ACTION_SEND intents that hand an image, given as a path string parsed into a Uri, to a
 * chooser. The chooser is limited to one fixed package, or for SMS to the default messaging app.
 * Each share method first calls disableExposure so a file Uri can leave the process on API 24 and
 * up. It then fills in the type, stream and text extras and starts the chooser from the caller's
 * activity. If the launch throws ActivityNotFoundException, it prints the trace and passes an
 * install prompt to T.show. shareMore differs: it builds a locale-dependent message and hands
 * everything to UtilLib.
 */
package com.dorleto.photocrop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.provider.Telephony;

import java.lang.reflect.Method;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class Share {
    /**
     * Log tag passed to L.e by the share methods that log the image path.
     */
    public final String TAG = "Share";

    public void shareFacebook(Activity activity, String pathImage) {
        disableExposure();
        try {
            // The null data Uri means the image travels only in EXTRA_STREAM. With setPackage
            // below, the chooser lists only activities from that one package.
            Intent share = new Intent("android.intent.action.SEND", null);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(pathImage));
            share.putExtra(Intent.EXTRA_TEXT, "Some text you would like to share...");
            share.setPackage("com.facebook.katana");
            activity.startActivity(Intent.createChooser(share, "Share photo to Facebook"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.show("Please install Facebook app to use this function!");
        }
    }

    public void shareInstagram(Activity activity, String pathImage) {
        disableExposure();
        try {
            Intent share = new Intent("android.intent.action.SEND", null);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(pathImage));
            share.putExtra(Intent.EXTRA_TEXT, "Some text you would like to share...");
            share.setPackage("com.instagram.android");
            activity.startActivity(Intent.createChooser(share, "Share photo to Instagram"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.show("Please install Instagram app to use this function!");
        }
    }

    /**
     * Returns the package of the default SMS app, or whatever the platform call returns when there
     * is none. Below API 19 it is null when the setting is absent, so any app may take the share.
     */
    private String getDefaultSmsPackage(Context context) {
        String packageName;

        // Telephony.Sms.getDefaultSmsPackage exists only from API 19, so older devices read the
        // sms_default_application secure setting instead.
        if (ExtraUtils.getCurrentSdkVersion() < Build.VERSION_CODES.KITKAT) {
            String defApp = Settings.Secure.getString(context.getContentResolver(), "sms_default_application");
            if (defApp == null) {
                return null;
            }
            // The setting value is used as a package name: its launch intent is resolved to an
            // activity, and that activity's package is returned.
            PackageManager pm = context.getApplicationContext().getPackageManager();
            Intent iIntent = pm.getLaunchIntentForPackage(defApp);
            ResolveInfo mInfo = pm.resolveActivity(iIntent, 0);
            packageName = mInfo.activityInfo.packageName;

        } else {
            packageName = Telephony.Sms.getDefaultSmsPackage(context);
        }

        return packageName;
    }

    public void disableExposure() {
        if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void shareSMS(Activity activity, String pathImage) {
        disableExposure();
        try {
            L.e(TAG, "PATH FILE: " + pathImage);
            Intent share = new Intent(Intent.ACTION_SEND);
            // A null package from getDefaultSmsPackage clears the restriction, so the chooser then
            // offers every app that accepts the intent.
            share.setPackage(getDefaultSmsPackage(activity));

            String strName = activity.getString(R.string.app_name);
            String shareLink = AppConst.BASE_GOOGLE_PLAY + activity.getPackageName();
            // The same line goes into both sms_body, which SMS apps read, and EXTRA_TEXT. For
            // example: "Created by " plus the app name, " :", the store base URL and this app's
            // package name.
            share.putExtra("sms_body", "Created by " + strName + " :" + shareLink);
            share.putExtra(Intent.EXTRA_TEXT, "Created by " + strName + " :" + shareLink);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(pathImage));
            share.setType("image/*");

            // setFlags replaces any flags set earlier rather than adding to them, so NEW_TASK ends
            // up as the only flag.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(share, "Share photo to SMS"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.show("Please install SMS app to use this function!");
        }
    }

    public void shareTwitter(Activity activity, String pathImage) {
        disableExposure();
        try {
            L.e(TAG, "PATH FILE: " + pathImage);
            // Same steps as shareSMS, but the package is fixed and there is no sms_body extra.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setPackage("com.twitter.android");

            String strName = activity.getString(R.string.app_name);
            String shareLink = AppConst.BASE_GOOGLE_PLAY + activity.getPackageName();
            share.putExtra(Intent.EXTRA_TEXT, "Created by " + strName + " :" + shareLink);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(pathImage));
            share.setType("image/*");

            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(share, "Share Photo to Twitter"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.show("Please install Twitter to use this function!");
        }
    }

    public void shareGooglePlus(Activity activity, String pathImage) {
        disableExposure();
        try {
            L.e(TAG, "PATH FILE: " + pathImage);
            Intent share = new Intent(Intent.ACTION_SEND);
            // Same steps as shareTwitter with a different fixed package.
            share.setPackage("com.google.android.apps.plus");

            String strName = activity.getString(R.string.app_name);
            String shareLink = AppConst.BASE_GOOGLE_PLAY + activity.getPackageName();
            share.putExtra(Intent.EXTRA_TEXT, "Created by " + strName + " :" + shareLink);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(pathImage));
            share.setType("image/*");

            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(share, "Share photo to Google+"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.show("Please install Google+ to use this function!");
        }
    }

    public void shareMessages(Activity activity, String pathImage) {
        disableExposure();
        try {
            L.e(TAG, "PATH FILE: " + pathImage);
            Intent share = new Intent(Intent.ACTION_SEND);
            // Same steps as shareTwitter with a different fixed package.
            share.setPackage("com.facebook.orca");

            String strName = activity.getString(R.string.app_name);
            String shareLink = AppConst.BASE_GOOGLE_PLAY + activity.getPackageName();
            share.putExtra(Intent.EXTRA_TEXT, "Created by " + strName + " :" + shareLink);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(pathImage));
            share.setType("image/*");

            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(share, "Share photo to Facebook Messenger"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.show("Please install FB Messenger to use this function!");
        }
    }

    public void shareMore(Activity activity, String pathImage) {
        // The message ends with the store link. AppUtils.isLocaleVn picks which AppConst prefix
        // goes in front, giving prefix + base URL + package name.
        String msg = AppConst.BASE_GOOGLE_PLAY + activity.getPackageName();
        if (AppUtils.isLocaleVn()) {
            msg = AppConst.MESSAGE_SHARE_VI + msg;
        } else {
            msg = AppConst.MESSAGE_SHARE + msg;
        }
        // Unlike the other share methods, this one does not call disableExposure first. The app
        // name is passed as the third argument to shareImageAndText.
        UtilLib.getInstance().shareImageAndText(activity, pathImage, activity.getString(R.string.app_name), msg);
    }
}
