// Stub for the maker's utility library mylibsutil, which no registry serves (see README).
package mylibsutil.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;

/**
 * Stand-in for the maker's utility library (mylibsutil, not served): main-thread and background
 * work, permissions, the network state, store and share intents, touch feedback, a loading dialog
 * and bitmap resizing.
 */
public class UtilLib {
    private static final UtilLib instance = new UtilLib();
    private ProgressDialog loading;

    public static UtilLib getInstance() {
        return instance;
    }

    private Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void handlerDoWork(final IHandler handler) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                handler.doWork();
            }
        });
    }

    public void handlerDelay(final IHandler handler, int delayMillis) {
        mainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.doWork();
            }
        }, delayMillis);
    }

    /**
     * onDoBackGround runs on a worker thread, then onCompleted on the main thread.
     */
    public void doBackGround(final IDoBackGround task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                task.onDoBackGround(false);
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        task.onCompleted();
                    }
                });
            }
        }).start();
    }

    /**
     * True when the permission is held; otherwise asks for it with that request code.
     */
    public boolean isPermissionAllow(Activity activity, int requestCode, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    public void nextMyListAppOnGooglePlay(Activity activity, String publisher) {
        openStore(activity, "market://search?q=pub:" + publisher,
                "https://play.google.com/store/apps/developer?id=" + publisher);
    }

    public void showDetailApp(Activity activity, String packageName) {
        openStore(activity, "market://details?id=" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName);
    }

    private void openStore(Activity activity, String marketUri, String webUri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }

    /**
     * Shares the image, given as a path or a file: uri, with the text, through a chooser.
     */
    public void shareImageAndText(Activity activity, String pathImage, String title, String text) {
        Uri uri = pathImage.startsWith("file:") ? Uri.parse(pathImage) : Uri.fromFile(new File(pathImage));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(share, title));
    }

    public void showLoading(Activity activity) {
        hideLoading();
        loading = ProgressDialog.show(activity, null, null, true);
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }

    /**
     * The view shrinks while pressed; releasing it inside its bounds reports the tap.
     */
    public void setOnCustomTouchViewScaleNotOther(View view, OnCustomClickListener listener) {
        setTouchFeedback(view, listener, true);
    }

    /**
     * The view fades while pressed; releasing it inside its bounds reports the tap.
     */
    public void setOnCustomTouchViewAlphaNotOther(View view, OnCustomClickListener listener) {
        setTouchFeedback(view, listener, false);
    }

    private void setTouchFeedback(View view, final OnCustomClickListener listener, final boolean scale) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (scale) {
                            v.setScaleX(0.9f);
                            v.setScaleY(0.9f);
                        } else {
                            v.setAlpha(0.5f);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        v.setAlpha(1f);
                        boolean inside = event.getX() >= 0 && event.getX() <= v.getWidth()
                                && event.getY() >= 0 && event.getY() <= v.getHeight();
                        if (event.getAction() == MotionEvent.ACTION_UP && inside) {
                            listener.OnCustomClick(v, event);
                        }
                        break;
                }
                return true;
            }
        });
    }

    public Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
