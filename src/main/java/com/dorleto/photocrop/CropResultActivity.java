/*
 * Shows the cropped bitmap held in the static mImage and lets the user save it to the gallery or,
 * when CropActivity.isOtherApp is set, apply it or cancel. onCreate sizes the top bar and the save
 * button from the screen height and shows the buttons for the current mode. Each save first checks
 * write-storage permission; if it is missing, the request goes out and onRequestPermissionsResult
 * resumes the matching save. Both saves write mImageOrigin to a timestamped jpg in the background.
 * The gallery save then shows an interstitial and opens SavedPhotoActivity; the other-app save
 * records the path and isApply in CropActivity and goes back, which recycles the bitmap.
 */
package com.dorleto.photocrop;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorleto.photocrop.dialog.DialogSavePhoto;

import java.io.File;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilActivity;
import mylibsutil.util.UtilLib;

public final class CropResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bitmap read in onCreate for display; releaseBitmap recycles it and sets it to null when the
     * screen is left by back, cancel or image click.
     */
    static Bitmap mImage;
    /**
     * After onCreate this refers to the same Bitmap object as mImage, not a copy; both save paths
     * write from this field.
     */
    public static Bitmap mImageOrigin;
    /**
     * Top bar height as a percentage of the screen height; PHEIGHT_TOP and PHCENTER are derived
     * from it in onCreate.
     */
    int PERCENT_TOP = 5;
    int PHEIGHT_TOP = 0;
    int PHCENTER = 0;
    Button btnCancel, btnApply;
    RelativeLayout btnBack;
    ImageView iconBack;
    ImageView btnSave;
    LinearLayout layoutOther;
    private ImageView imageView;

    private final int REQUEST_CODE_SAVE = 112;
    private final int REQUEST_CODE_SAVE_OTHER = 113;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on entry so that leaving by back or cancel reports no applied crop; only a finished
        // save for the other app sets it to true.
        CropActivity.isApply = false;
        UtilActivity.requestFullScreen(this);
        setContentView(R.layout.activity_crop_result);

        // Room kept for a 50dp banner, dropped to zero when there is no network connection.
        int PH_BANNER = (int) ExtraUtils.convertDpToPixel(50, this);
        if (!UtilLib.getInstance().haveNetworkConnection(this)) {
            PH_BANNER = 0;
        }

        layoutOther = findViewById(R.id.layoutOther);
        btnCancel = findViewById(R.id.btnCancel);
        btnApply = findViewById(R.id.btnApply);

        btnCancel.setOnClickListener(this);
        btnApply.setOnClickListener(this);


        DisplayMetrics dm = ExtraUtils.getDisplayInfo(this);
        int screenHeight = dm.heightPixels;

        // Example: a 1920 px tall screen gives 1920 / 100 * 5 = 96 px for the top bar; with a 150
        // px banner PHCENTER is 1920 - 96 - 150 = 1674.
        PHEIGHT_TOP = (int) ((screenHeight / 100f) * PERCENT_TOP);
        PHCENTER = screenHeight - PHEIGHT_TOP - PH_BANNER;

        RelativeLayout layoutTop = findViewById(R.id.layoutTop);
        layoutTop.getLayoutParams().height = PHEIGHT_TOP;

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        iconBack = findViewById(R.id.iconBack);
        // The back button and its icon are square, with each side equal to the top bar height.
        btnBack.getLayoutParams().height = PHEIGHT_TOP;
        btnBack.getLayoutParams().width = PHEIGHT_TOP;
        iconBack.getLayoutParams().height = PHEIGHT_TOP;
        iconBack.getLayoutParams().width = PHEIGHT_TOP;

        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        // The save button is 90% of the bar height and keeps a 218:89 width-to-height ratio; with
        // a 96 px bar, 96 / 10 * 9 = 86.4 truncates to 86, and 86 * 218 / 89 = 210 after integer
        // division.
        int pHSave = (int) ((PHEIGHT_TOP / 10f) * 9);
        btnSave.getLayoutParams().height = pHSave;
        int pWSave = (pHSave * 218) / 89;
        btnSave.getLayoutParams().width = pWSave;


        // In other-app mode the save button is hidden and the apply and cancel buttons stay
        // visible; otherwise the apply and cancel layout is removed.
        if (!CropActivity.isOtherApp) {
            layoutOther.setVisibility(View.GONE);
        } else {
            btnSave.setVisibility(View.GONE);
        }

        mImageOrigin = mImage;

        imageView = findViewById(R.id.resultImageView);
        imageView.setImageBitmap(mImage);

        LinearLayout layoutAds = findViewById(R.id.layoutAds);
        AdManager.getInstance().createAdvancedAndAddView(this, layoutAds, AdSizeAdvanced.HEIGHT_100DP, null, "");

    }

    /**
     * Back, cancel and the end of the other-app save all come here, so the bitmap is recycled
     * before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        releaseBitmap();
        super.onBackPressed();
    }

    /**
     * Same release as back, but it finishes directly without going through onBackPressed.
     */
    public void onImageViewClicked(View v) {
        releaseBitmap();
        finish();
    }

    /**
     * Setting the field to null after recycle makes a second call do nothing.
     */
    private void releaseBitmap() {
        if (mImage != null) {
            mImage.recycle();
            mImage = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnCancel:
                onBackPressed();
                break;
            case R.id.btnApply:
                // isApply is set only once the file is saved, so a refused permission applies
                // nothing.
                if (isPermissionAllow(REQUEST_CODE_SAVE_OTHER, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startSavePhotoForOtherApp();
                }
                break;
            case R.id.btnSave:
                // A false result means the permission request was sent, and the save resumes in
                // onRequestPermissionsResult under REQUEST_CODE_SAVE.
                if (isPermissionAllow(REQUEST_CODE_SAVE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startSavePhoto();
                }
                break;
        }
    }

    /**
     * Shows the loading indicator and then, inside handlerDoWork, builds the file path and starts
     * the background write. onCompleted hides the indicator and the save button.
     * SavedPhotoActivity is opened with the saved path as an extra, and this screen finishes, only
     * from OnCloseAds; OnLoadFail and OnLoaded do nothing here.
     */
    void startSavePhoto(){
        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                // The millisecond timestamp gives saves made at different times distinct file
                // names under the save directory and prefix.
                final String path = AppConst.PATH_FILE_SAVE_PHOTO + AppConst.NAME_PHOTO_SAVE + System.currentTimeMillis() + ".jpg";
                UtilLib.getInstance().doBackGround(new IDoBackGround() {
                    @Override
                    public void onDoBackGround(boolean isCancelled) {
                        MyFile.saveFile(mImageOrigin, path);
                        // Runs after the write, so the media scanner is told about a file that
                        // already exists.
                        galleryAddPic(path);
                    }
                    @Override
                    public void onCompleted() {
                        UtilLib.getInstance().hideLoading();
                        btnSave.setVisibility(View.GONE);
                        AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                            @Override
                            public void OnCloseAds() {
                                Intent intent = new Intent(CropResultActivity.this, SavedPhotoActivity.class);
                                intent.putExtra(AppConst.BUNDLE_KEY_PHOTO_SAVED_PATH, path);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void OnLoadFail() {

                            }

                            @Override
                            public void OnLoaded() {

                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Same write as startSavePhoto, but with no gallery scan and no ad. onCompleted runs after the
     * write, so the path and isApply are set on CropActivity before onBackPressed recycles the
     * bitmap and returns there.
     */
    void startSavePhotoForOtherApp(){
        UtilLib.getInstance().showLoading(this);
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                final String path = AppConst.PATH_FILE_SAVE_PHOTO + AppConst.NAME_PHOTO_SAVE + System.currentTimeMillis() + ".jpg";
                UtilLib.getInstance().doBackGround(new IDoBackGround() {
                    @Override
                    public void onDoBackGround(boolean isCancelled) {
                        MyFile.saveFile(mImageOrigin, path);
                    }

                    @Override
                    public void onCompleted() {
                        UtilLib.getInstance().hideLoading();
                        CropActivity.pathFileSaveForOtherApp = path;
                        CropActivity.isApply = true;
                        onBackPressed();
                    }
                });
            }
        });
    }

    /**
     * Returns true only when the permission is already held. Otherwise it sends a request with the
     * given code and returns false, so callers start a save only on true.
     */
    boolean isPermissionAllow(int requestCode, String permission) {
        boolean granted = false;
        if (AppUtils.isPermissionAllow(this, permission)) {
            granted = true;
        } else {
            AppUtils.requestPermission(this, permission, requestCode);
        }
        return granted;
    }

    /**
     * Opens a DialogSavePhoto for the given file path.
     */
    void showDialogSave(String path) {
        DialogSavePhoto mDialogSavePhoto = new DialogSavePhoto(CropResultActivity.this, path);
        mDialogSavePhoto.show();
    }

    private void galleryAddPic(String mCurrentPhotoPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Re-checks the permission through AppUtils rather than reading grantResults, then starts
        // the save that matches the code: 112 for the gallery save, 113 for the other-app save.
        if (requestCode == REQUEST_CODE_SAVE || requestCode == REQUEST_CODE_SAVE_OTHER) {
            if (AppUtils.isPermissionAllow(CropResultActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (requestCode == REQUEST_CODE_SAVE) {
                    startSavePhoto();
                } else if (requestCode == REQUEST_CODE_SAVE_OTHER) {
                    startSavePhotoForOtherApp();
                }
            } else {
                // Android returns false here after a denial when the user has asked not to be
                // prompted again, so the app points to its settings; otherwise the deny dialog can
                // ask again.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    openAppSettings();
                } else {
                    showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
                }
            }
        }
    }

    /**
     * The first listener repeats the request with the same code, so its result comes back to
     * onRequestPermissionsResult; the second listener does nothing.
     */
    void showDenyDialog(final String permission, final int requestCode) {
        AppUtils.showDenyDialog(CropResultActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.requestPermission(CropResultActivity.this, permission, requestCode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * The first listener opens this app's system settings page by package name; the second does
     * nothing.
     */
    void openAppSettings() {
        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(CropResultActivity.this, getPackageName());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }
}
