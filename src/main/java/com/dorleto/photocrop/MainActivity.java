/*
 * Main screen of the photo crop app. On creation it goes full screen, asks for permissions, starts
 * ad loading, creates the shared folders, and wires up the four menu buttons, sizing them from the
 * screen width. Button clicks lead to the saved-photo gallery (shown after an interstitial ad),
 * the image picker, the store page or a more-apps list. A pick started with action 1 comes back
 * through onActivityResult and opens CropActivity with a file Uri. Back presses never reach the
 * default handler; they open a suggest dialog whose exit button finishes the activity.
 */
package com.dorleto.photocrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.libmoreutil.fragment.MoreAppFullBannerDialog;
import com.libmoreutil.fragment.MoreAppSuggestDialog;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import dg.admob.AdMobAdConfig;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilActivity;
import mylibsutil.util.UtilLib;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    ImageView title, btn_gallery, btn_pick_image, btn_rate, btn_get_more_app;
    LinearLayout layoutAds;
    /**
     * The same key registers the native ad in onCreate and releases it in onDestroy, so both uses
     * must match.
     */
    private final String KEY_MANAGER_ADS = "KEY_MANAGER_ADS";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilActivity.requestFullScreen(this);
        setContentView(R.layout.activity_main);
        SCREEN.init(this);
        AppUtils.requestAllPermission(this);
        MyFile.ini(this);
        CacheCounter.getInstance().countOpenApp();

        // In test mode the test app ID is used, otherwise the other ID; this choice is made before
        // the interstitial is initialised.
        if (AdManager.getInstance().isTestAd()) {
            AdMobAdConfig.initAdMob(this, "ca-app-pub-3940256099942544~3347511713");
        } else {
            AdMobAdConfig.initAdMob(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        }
        AdManager.getInstance().initInterstitialAd(this);
        // hien thi dialog
        Bundle data = new Bundle();
        data.putString("KEY_RELOAD", FirebaseConstants.FBASE_MORE_APP_FULL);
        data.putSerializable("DEFAULT_ID", FirebaseConstants.getDefaultValues());
        // The flag is false only on the first launch. Then it is set, no banner dialog appears and
        // appFullBannerDialog stays null, which onBackPressed treats as "show the back dialog
        // directly". On later launches the full banner dialog is shown and
        // isShowFullWhenActivityResult is cleared.
        boolean hasOpenedBefore = SharePrefUtils.getBoolean("FIRST_OPEN_APP", false);
        if (hasOpenedBefore) {
            appFullBannerDialog = MoreAppFullBannerDialog.newInstance(0, data);
            if (appFullBannerDialog != null) {
                appFullBannerDialog.setListener(onCloseFullDialog);
                showDialog(appFullBannerDialog);
                SharePrefUtils.putBoolean("isShowFullWhenActivityResult", false);
            }
        } else {
            SharePrefUtils.putBoolean("FIRST_OPEN_APP", true);
        }

        // init file
        createHideFile(AppConst.TEMP_PHOTO, AppConst.HIDE_FOLDER_TEMP_PHOTO);
        // Each call makes the folder, then an empty file at the second path; both paths come from
        // AppConst.
        createHideFile(AppConst.PATH_FILE_SAVE_SHARE_PHOTO, AppConst.HIDE_FOLDER_SHARE);
        // Stored in a static AppConst field, so other code can read the file-provider authority
        // built from this package name.
        AppConst.CAPTURE_IMAGE_FILE_PROVIDER = getPackageName() + ".fileprovider";

        // gán id
        title = findViewById(R.id.title);
        btn_gallery = findViewById(R.id.btn_gallery);
        btn_pick_image = findViewById(R.id.btn_pick_image);
        btn_rate = findViewById(R.id.btn_rate);
        btn_get_more_app = findViewById(R.id.btn_get_more_app);
        layoutAds = findViewById(R.id.layoutAds);

        // This runs before the first layout pass, so editing each view's existing layout params in
        // place is enough and needs no setLayoutParams call.
        resizeLayout();
        // action click
        btn_gallery.setOnClickListener(this);
        btn_pick_image.setOnClickListener(this);
        btn_rate.setOnClickListener(this);
        btn_get_more_app.setOnClickListener(this);

        // Create ads
        AdManager.getInstance().createAdvancedAndAddView(this, layoutAds, AdSizeAdvanced.HEIGHT_300DP, new OnAdsListener() {
            @Override
            public void OnCloseAds() {
            }

            @Override
            public void OnLoadFail() {

            }

            @Override
            public void OnLoaded() {
                // The container is expanded to the 300 dp ad height, converted to pixels, only
                // after an ad loads; until then it keeps the height from the layout file.
                int height = (int) ExtraUtils.convertDpToPixel(AdSizeAdvanced.HEIGHT_300DP.getValue(), MainActivity.this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutAds.getLayoutParams();
                layoutParams.height = height;
                layoutAds.setLayoutParams(layoutParams);
            }
        }, KEY_MANAGER_ADS);

    }

    /**
     * Creates the folder first, then an empty file at target_no_media_path if none exists; an
     * IOException is only printed, so onCreate carries on either way.
     */
    private void createHideFile(String folder, String target_no_media_path) {
        ExtraUtils.createFolder(folder);
        File file = new File(target_no_media_path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    void resizeLayout() {
        DisplayMetrics dm = ExtraUtils.getDisplayInfo(this);
        int screenWidth = dm.widthPixels;

        // resize icon
        final int titleWidth = 471;
        final int titleHeight = 143;
        // The integer division runs first: for a 1080 px wide screen, 1080 / 100 is 10, so the
        // width is 700 and the height is 700 * 143 / 471 = 212.
        int pWidthTitle = (screenWidth / 100) * 70;
        int pHeightTitle = pWidthTitle * titleHeight / titleWidth;
        title.getLayoutParams().width = pWidthTitle;
        title.getLayoutParams().height = pHeightTitle;

        final int btnWidth = 517;
        final int btnHeight = 89;
        int pWidthBtn = (screenWidth / 100) * 70;
        // The buttons use the same width as the title; for 700 px the height is 700 * 89 / 517 =
        // 120, shared by all four buttons.
        int pHeightBtn = pWidthBtn * btnHeight / btnWidth;
        btn_gallery.getLayoutParams().width = pWidthBtn;
        btn_gallery.getLayoutParams().height = pHeightBtn;
        btn_pick_image.getLayoutParams().width = pWidthBtn;
        btn_pick_image.getLayoutParams().height = pHeightBtn;
        btn_rate.getLayoutParams().width = pWidthBtn;
        btn_rate.getLayoutParams().height = pHeightBtn;
        btn_get_more_app.getLayoutParams().width = pWidthBtn;
        btn_get_more_app.getLayoutParams().height = pHeightBtn;
    }

    /**
     * The file Uri goes under "uri" with isOtherApp false, the same extras MyBroadcast sends with
     * its own flag.
     */
    void nextCropActivity(Uri mCropImageUri) {
        Intent mIntent = new Intent(MainActivity.this, CropActivity.class);
        mIntent.putExtra("uri", mCropImageUri);
        mIntent.putExtra("isOtherApp", false);
        startActivity(mIntent);
    }

    void pickFile(int action) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Photo"), action);
    }

    void pickCamera(int action) {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, action);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_gallery:
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        // When isPermissionAllow returns false, this click does nothing more;
                        // CODE_NEXT_MY_PHOTO is the request code passed with the permission check.
                        if (UtilLib.getInstance().isPermissionAllow(MainActivity.this, RequestCode.CODE_NEXT_MY_PHOTO, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            openMyPhoto();
                        }
                    }
                });

                break;
            case R.id.btn_pick_image:
                // Action 1 is the only value for which onActivityResult opens CropActivity.
                pickImage(1);
                break;
            case R.id.btn_rate:
                ExtraUtils.openMarket(MainActivity.this, getPackageName());
                break;
            case R.id.btn_get_more_app:
                UtilLib.getInstance().nextMyListAppOnGooglePlay(this, AppConst.NAME_STORE);
                break;
        }

    }

    /**
     * The gallery opens only when the save folder holds at least one accepted image; otherwise a
     * no-photo message is shown.
     */
    public void openMyPhoto() {
        File[] files = getListImageFromSDCard();
        if (files != null && files.length > 0) {
            // Touches are blocked while the interstitial is up and unblocked in OnCloseAds, right
            // after PhotoGalleryActivity starts.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                @Override
                public void OnCloseAds() {
                    Intent i = new Intent(MainActivity.this, PhotoGalleryActivity.class);
                    startActivity(i);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }

                @Override
                public void OnLoadFail() {

                }

                @Override
                public void OnLoaded() {

                }
            });

        } else {
            T.show(R.string.message_no_photo);
        }
    }

    /**
     * Returns null when the folder is missing or the listing fails; otherwise returns the files
     * whose names end with an accepted extension. endsWith is case-sensitive, so a name with an
     * upper-case extension passes only if the list holds that exact form.
     */
    private File[] getListImageFromSDCard() {
        File[] mFileImage = null;
        File folder = new File(AppConst.PATH_FILE_SAVE_PHOTO);
        if (folder.exists()) {
            mFileImage = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    boolean isAccept = false;
                    for (String extension : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
                        if (filename.endsWith(extension)) {
                            isAccept = true;
                            break;
                        }
                    }
                    return isAccept;
                }
            });

            if (mFileImage != null) {
                List<File> listFile = Arrays.asList(mFileImage);
                // Arrays.asList is backed by the array, so reversing the list reverses mFileImage
                // itself, giving the opposite of the order listFiles returned.
                Collections.reverse(listFile);
            }
        }
        return mFileImage;
    }

    /**
     * Holds the action of the last pickImage call; it is -1 until a pick starts, and
     * onActivityResult opens the crop screen only when it is 1.
     */
    private int actionPicPhoto = -1;

    private void pickImage(int action) {
        actionPicPhoto = action;
        Intent mIntent = new Intent(MainActivity.this, PickImageExtendsActivity.class);
        // The minimum and maximum selection counts and the action travel to the picker as extras.
        mIntent.putExtra("KEY_LIMIT_MAX_IMAGE", AppConst.MAX_SIZE_SELECT_PHOTO);
        mIntent.putExtra("KEY_LIMIT_MIN_IMAGE", AppConst.MIN_SIZE_SELECT_PHOTO);
        mIntent.putExtra("KEY_ACTION", action);
        startActivityForResult(mIntent, RequestCode.PICK_IMAGE);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a PICK_IMAGE request started by pickImage(1) leads to CropActivity; every other
        // result is ignored here.
        if (resultCode == RESULT_OK && requestCode == RequestCode.PICK_IMAGE && actionPicPhoto == 1) {
            // The picker returns a file path under KEY_PATH_IMAGE_RESULT, which is turned into a
            // file Uri for CropActivity.
            String pathFile = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
            Uri uri = Uri.fromFile(new File(pathFile));
            nextCropActivity(uri);
        }
    }

    /**
     * Reassigned each time showDialogBack runs, so onCancel dismisses the most recent back dialog.
     */
    private MoreAppSuggestDialog mDialogBack;
    // Xử lý dialog back
    private MoreAppSuggestDialog.OnClickDialog onBackClick = new MoreAppSuggestDialog.OnClickDialog() {

        @Override
        public void onExit() {
            // This is the only way the back flow finishes the activity, since onBackPressed never
            // calls super.
            finish();
        }

        @Override
        public void onDownload(String appName, String pkgName) {

        }

        @Override
        public void onCancel() {
            if (mDialogBack != null) {
                mDialogBack.dismiss();
            }
        }
    };
    private MoreAppFullBannerDialog appFullBannerDialog;

    private MoreAppFullBannerDialog.OnClickDialog onCloseFullDialog = new MoreAppFullBannerDialog.OnClickDialog() {
        @Override
        public void onClose() {
        }

        @Override
        public void onDownload(String appName, String pkgName) {
        }
    };

    /**
     * A new dialog is built on each back press; setCancelable(false) stops back presses and
     * outside taps from closing it, so the user must pick exit or cancel.
     */
    private void showDialogBack() {
        Bundle data = new Bundle();
        data.putString("KEY_RELOAD", FirebaseConstants.FBASE_MORE_APP_SUGGEST);
        data.putSerializable("DEFAULT_ID", FirebaseConstants.getDefaultValues());
        mDialogBack = MoreAppSuggestDialog.newInstance(data);
        mDialogBack.setListener(onBackClick);
        mDialogBack.setCancelable(false);
        showDialog(mDialogBack);
    }

    @Override
    public void onBackPressed() {
        // When a banner dialog exists, the back dialog appears only if isBack() is true; otherwise
        // the press does nothing. When there is none, as on the first launch, the back dialog
        // always appears.
        if (appFullBannerDialog != null && appFullBannerDialog.isBack()) {
            showDialogBack();
        } else if (appFullBannerDialog == null) {
            showDialogBack();
        }
    }

    @Override
    public void showDialog(DialogFragment dialogFragment) {
        // The dialog class's canonical name serves as the fragment tag, so the two dialog types
        // get different tags.
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getCanonicalName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad registered under KEY_MANAGER_ADS in onCreate.
        AdManager.getInstance().destroy(KEY_MANAGER_ADS);
    }
}
