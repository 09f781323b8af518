/*
 * Shows the image files from the photo save folder as a grid and opens a detail screen for the one
 * tapped. onCreate binds the views, then either loads the photos if reading external storage is
 * allowed or asks for that permission. The permission result then loads the photos, shows a deny
 * dialog that asks again, or shows a remember dialog. Loading lists the folder on a worker thread
 * and fills the grid on the UI thread, and it closes the screen when nothing is found. An ad view
 * is created under keyManagerAd, and the same key destroys it in onDestroy.
 */
package com.dorleto.photocrop;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class PhotoGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "PhotoGalleryActivity";
    /**
     * Public and static so any class can mark the folder as changed; onResume reloads when it is
     * true and then resets it.
     */
    public static boolean FILE_CHANGED = false;

    @BindView(R.id.layoutAdMob)
    LinearLayout mLayoutAds;
    @BindView(R.id.text_action_bar_title)
    TextView textTitle;
    @BindView(R.id.btnBack)
    RelativeLayout btnBack;
    @BindView(R.id.grid_gallery_photo)
    GridView gridPhoto;
    /**
     * Holds the files shown in the grid, which are also passed whole to the detail screen; it
     * stays null until a load finds at least one file.
     */
    private List<File> mPhotoFiles;

    /**
     * Lets onRequestPermissionsResult tell this screen's storage request apart from any other.
     */
    private static final int REQUEST_CODE_SHOW_PHOTO = 1111;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        // Must follow setContentView, since binding looks the views up in the content that was
        // just set.
        ButterKnife.bind(this);

        textTitle.setText(R.string.text_title_gallery);
        gridPhoto.setOnItemClickListener(this);
        gridPhoto.setNumColumns(AppConst.COLUMNS_GRID_GALLERY);

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnBack, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                onBackPressed();
            }
        });

        // Without the permission the grid stays empty until the user grants it.
        if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            reloadPhoto();
        } else {
            requestPermission();
        }


        // keyManagerAd is an instance field initializer, so it is already set when onCreate runs.
        AdManager.getInstance().createAdvancedAndAddView(this, mLayoutAds,
                null, null, AdSizeAdvanced.HEIGHT_100DP, null, keyManagerAd);
    }

    private void requestPermission() {
        AppUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                REQUEST_CODE_SHOW_PHOTO);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_SHOW_PHOTO:
                if (AppUtils.isPermissionAllow(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    reloadPhoto();
                } else {
                    // After a denial, false here means the system will not show the permission
                    // prompt again, so the remember dialog is shown instead of asking once more.
                    if (!shouldShowRequestPermissionRationale(
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        L.e(TAG, "Click button REMEMBER DENIED");
                        AppUtils.showRememberDialog(this);
                    } else {
                        // The deny dialog's button calls requestPermission again, so the user is
                        // asked until they grant or refuse for good.
                        showDenyDialog();
                        L.e(TAG, "DENIED");
                    }
                }
                break;
        }
    }

    private void showDenyDialog() {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermission();
            }
        });
    }

    private void reloadPhoto() {
        // Only exceptions thrown while starting the load reach this catch and become a toast; code
        // inside the worker thread runs outside this try.
        try {
            showListPhoto();
        } catch (Exception e) {
            e.printStackTrace();
            T.show("" + e.getMessage());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        L.d(TAG, "FILE CHANGED: " + FILE_CHANGED);
        if (FILE_CHANGED) {
            reloadPhoto();
            // The flag is reset after the reload has been started, so one change signal triggers
            // exactly one reload.
            FILE_CHANGED = false;
        }
    }

    private void showListPhoto() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The folder is read off the UI thread, and the result is applied inside
                // runOnUiThread because views may only be touched there.
                final File[] files = getListImageFromSDCard();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (files != null && files.length > 0) {
                            // A new ArrayList is built here; gotoPhotoDetail later casts this list
                            // to Serializable.
                            mPhotoFiles = new ArrayList<>(Arrays.asList(files));
                            GalleryAdapter adapter = new GalleryAdapter(PhotoGalleryActivity.this,
                                    mPhotoFiles);
                            gridPhoto.setAdapter(adapter);
                            L.d(TAG, "showListPhoto: DONE " + mPhotoFiles.size());
                        } else {
                            T.show(R.string.message_no_photo);
                            // A missing folder or one with no matching file gives a toast and
                            // closes the screen.
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    private File[] getListImageFromSDCard() {
        File folder = new File(AppConst.PATH_FILE_SAVE_PHOTO);
        File[] files = null;
        // When the folder does not exist, files stays null and the caller treats that like an
        // empty result.
        if (folder.exists()) {
            files = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    boolean accept = false;
                    // endsWith is case-sensitive, so a name is accepted only if its ending matches
                    // an entry with the same case.
                    for (String extension : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
                        if (filename.endsWith(extension)) {
                            accept = true;
                            break;
                        }
                    }
                    return accept;
                }
            });
            // Reverses the array itself, since the list is backed by it
            Collections.reverse(Arrays.asList(files));
        }
        // java.io.File.listFiles gives no guaranteed order, so the result is the reverse of
        // whatever order the file system returned.
        return files;
    }

    private void gotoPhotoDetail(String imagePathSelected) {
        Bundle bundle = new Bundle();
        bundle.putString(AppConst.BUNDLE_KEY_IMAGE_SELECTED, imagePathSelected);
        // The whole list is passed along with the chosen path so the detail screen can page
        // through every photo.
        bundle.putSerializable(AppConst.BUNDLE_KEY_LIST_PHOTO, (Serializable) mPhotoFiles);

        Intent intent = new Intent(this, PhotoDetailActivity.class);
        intent.putExtras(bundle);

        startActivity(intent);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Each adapter item is cast to File; the click opens the detail screen for that file's
        // absolute path.
        File file = (File) adapterView.getAdapter().getItem(i);
        gotoPhotoDetail(file.getAbsolutePath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The key must be the same one used in onCreate so that this screen's ad is the one
        // released.
        AdManager.getInstance().destroy(keyManagerAd);
    }

    /**
     * The creation time in milliseconds, as a string, names this screen's ad for AdManager.
     */
    public final String keyManagerAd = ""+System.currentTimeMillis();
}
