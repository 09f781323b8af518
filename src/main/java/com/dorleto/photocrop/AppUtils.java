/*
 * Keeps one analytics tracker for the whole process, checks and requests the external storage read
 * and write permissions, and shows the two dialogs used after a permission is refused.
 * requestAllPermission asks only for what is missing, under request code 100, so the activity's
 * onRequestPermissionsResult sees that code. The deny and remember dialogs both go through
 * showPermissionDialog and differ only in message and positive button. Each dialog also has a
 * cancel button.
 */
package com.dorleto.photocrop;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mylibsutil.util.ExtraUtils;

/**
 * The analytics tracker, storage permissions and the dialogs that follow a denial.
 */
public class AppUtils {
    /**
     * Request code for requestAllPermission; a caller's onRequestPermissionsResult must check for
     * 100 to recognise this answer.
     */
    private static final int REQUEST_CODE_ALL_PERMISSION = 100;
    /**
     * Static, so every caller shares one tracker; it is written only inside the synchronized
     * getter.
     */
    private static Tracker mTracker;

    /**
     * Made once, for AppConst.ANALYTICS_TRACKING_ID.
     */
    public static synchronized Tracker getDefaultTracker(Context context) {
        // The getter is synchronized on the class, so two threads cannot each create a tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(context).newTracker(AppConst.ANALYTICS_TRACKING_ID);
        }
        return mTracker;
    }

    /**
     * Asks at once for the storage permissions that are not held yet.
     */
    public static void requestAllPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (!isPermissionAllow(activity, permission)) {
                missing.add(permission);
            }
        }
        // When both permissions are already held no request is made, so no
        // onRequestPermissionsResult call follows.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_ALL_PERMISSION);
        }
    }

    public static boolean isPermissionAllow(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener onRetry) {
        // With a null cancel listener the cancel button just dismisses the dialog.
        showDenyDialog(activity, onRetry, null);
    }

    /**
     * The permission was denied: retry asks again.
     */
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener onRetry,
                                      DialogInterface.OnClickListener onCancel) {
        showPermissionDialog(activity, R.string.message_permission_deny, R.string.text_retry, onRetry, onCancel);
    }

    public static void showRememberDialog(final Activity activity) {
        showRememberDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The default positive action opens this app's page in the system settings, found
                // by package name.
                ExtraUtils.openAppSettings(activity, activity.getPackageName());
            }
        }, null);
    }

    /**
     * The permission was denied for good: it can only be given in the app's settings.
     */
    public static void showRememberDialog(Activity activity, DialogInterface.OnClickListener onSettings,
                                          DialogInterface.OnClickListener onCancel) {
        showPermissionDialog(activity, R.string.message_permission_remember, R.string.text_settings, onSettings, onCancel);
    }

    private static void showPermissionDialog(Activity activity, int message, int positive,
                                             DialogInterface.OnClickListener onPositive,
                                             DialogInterface.OnClickListener onCancel) {
        // The dialog is shown on the given activity at once, so that activity must still be alive.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(R.string.text_cancel, onCancel)
                .show();
    }

    public static boolean isLocaleVn() {
        // Only the language code is compared, so a vi_VN default locale gives true and the region
        // is ignored.
        return "vi".equals(Locale.getDefault().getLanguage());
    }
}
