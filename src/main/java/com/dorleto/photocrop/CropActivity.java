/*
 * Runs the crop screen. It takes an image uri from the launching intent, sizes the top bar, tool
 * bar and aspect-ratio strip from the screen height, and shows the image in a CropFragment once
 * read-storage permission is granted. The tool buttons swap in a new fragment for the rectangular
 * or circular preset, rotate, crop or pick another image. Taps in the ratio strip write into the
 * shared mCropImageViewOptions and push it to the current fragment. When opened by another app,
 * onResume broadcasts the saved file path and closes the screen once isApply is true.
 */
package com.dorleto.photocrop;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import java.io.File;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilActivity;
import mylibsutil.util.UtilLib;

public class CropActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private static final int REQUEST_CODE = 1111;

    /**
     * These are static, so the flags and the saved path outlive any one instance. isOtherApp is
     * read from the intent extras and checked together with isApply and pathFileSaveForOtherApp in
     * onResume.
     */
    public static boolean isOtherApp = false;
    public static boolean isApply = false;
    public static String pathFileSaveForOtherApp = "";
    /**
     * Image handed to every fragment this activity creates; it is replaced when a new photo is
     * picked.
     */
    public Uri mCropImageUri;
    /**
     * A single options object that ratio taps mutate and pass to the current fragment, so its
     * settings carry over from one tap to the next.
     */
    private CropImageViewOptions mCropImageViewOptions = new CropImageViewOptions();
    private CropFragment mCurrentFragment;
    RelativeLayout layoutTop, btnBack, btnPhoto, btnOval, btnRectangle, btnRotate, btnCrop;
    ImageView iconBack, photo, oval, rectangle, rotate, crop;
    LinearLayout layoutBottomTools;
    LinearLayout layoutCenter, listRatio;
    HorizontalScrollView hRatio;
    /**
     * Percentages of screen height used by iniSizeLayout; PHRATIO becomes the computed height of
     * the ratio strip and of its icons.
     */
    int PERCENT_TOP = 5, PERCENT_BOTTOM = 10, PHRATIO = 0;
    public static int PHEIGHT_TOP = 0, PHEIGHT_BOTTOM = 0;
    /**
     * Parallel to defineRatio: item i in the strip shows idRatio[i] and applies defineRatio[i], so
     * both arrays must keep the same order and length, 14 entries each.
     */
    int idRatio[] = {R.drawable.free, R.drawable.r_1_1, R.drawable.r_2_3, R.drawable.r_3_2
            , R.drawable.r_3_4, R.drawable.r_3_5, R.drawable.r_4_3, R.drawable.r_4_5,
            R.drawable.r_5_3, R.drawable.r_5_4, R.drawable.r_9_16, R.drawable.r_10_16,
            R.drawable.r_16_9, R.drawable.r_16_10};
    /**
     * Width:height pairs; index 0 stands for free cropping, and its (0, 0) is never applied.
     */
    Point defineRatio[] = {new Point(0, 0), new Point(1, 1), new Point(2, 3), new Point(3, 2),
            new Point(3, 4), new Point(3, 5), new Point(4, 3), new Point(4, 5)
            , new Point(5, 3), new Point(5, 4), new Point(9, 16), new Point(10, 16),
            new Point(16, 9), new Point(16, 10)};
    /**
     * mRelativeLayoutSelect is the item whose select bar is visible; the other two remember items
     * 0 and 1 so resetRatio can jump to free or 1:1.
     */
    RelativeLayout mRelativeLayoutSelect, mRelativeLayoutFree, mRelativeLayoutRatio_1_1;
    enum RATIO {
        FREE, ONE_ONE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on every creation so that onResume does not act on a flag left over from an
        // earlier instance.
        isApply = false;
        UtilActivity.requestFullScreen(this);
        setContentView(R.layout.activity_crop);
        L.e("TAG", "onCreate CropActivity");

        Bundle mBundle = getIntent().getExtras();

        if (mBundle != null) {
            isOtherApp = mBundle.getBoolean("isOtherApp");
            mCropImageUri = getIntent().getParcelableExtra("uri");

        } else {
            // finish() only schedules the close; the rest of onCreate still runs, with
            // mCropImageUri null.
            finish();
        }

        layoutTop = findViewById(R.id.layoutTop);
        btnBack = findViewById(R.id.btnBack);
        iconBack = findViewById(R.id.iconBack);
        btnBack.setOnClickListener(this);

        layoutBottomTools = findViewById(R.id.layoutBottomTools);
        btnPhoto = findViewById(R.id.btnPhoto);
        btnOval = findViewById(R.id.btnOval);
        btnRectangle = findViewById(R.id.btnRectangle);
        btnRotate = findViewById(R.id.btnRotate);
        btnCrop = findViewById(R.id.btnCrop);

        photo = findViewById(R.id.photo);
        oval = findViewById(R.id.oval);
        rectangle = findViewById(R.id.rectangle);
        rotate = findViewById(R.id.rotate);
        crop = findViewById(R.id.crop);

        btnPhoto.setOnClickListener(this);
        btnOval.setOnClickListener(this);
        btnRectangle.setOnClickListener(this);
        btnRotate.setOnClickListener(this);
        btnCrop.setOnClickListener(this);

        hRatio = findViewById(R.id.hRatio);
        listRatio = findViewById(R.id.listRatio);
        layoutCenter = findViewById(R.id.layoutCenter);
        layoutCenter.setOnClickListener(this);
        // Must come after the findViewById calls above, because it sets those views' layout
        // params.
        iniSizeLayout();

        // The fragment is created here only when permission is already held; otherwise
        // onRequestPermissionsResult creates it. On recreation with saved state, no new fragment
        // is added here.
        if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (savedInstanceState == null) {
                setMainFragmentByPreset(CropPreset.RECT);
            }
        } else {
            requestPermission();
        }

        // The strip is made visible right away, but its items are attached to listRatio only when
        // loadRatio's onCompleted runs.
        loadRatio();
        setVisibleLayoutRatio(View.VISIBLE);

        LinearLayout layoutAds = findViewById(R.id.layoutAds);
        // When the ad loads, the current fragment is replaced by a fresh RECT one and the strip
        // returns to free, matching what the rectangle button does.
        AdManager.getInstance().createAdvancedAndAddView(this, layoutAds,
                AdSizeAdvanced.HEIGHT_100DP, new OnAdsListener() {
                    @Override
                    public void OnCloseAds() {

                    }

                    @Override
                    public void OnLoaded() {
                        setMainFragmentByPreset(CropPreset.RECT);
                        setVisibleLayoutRatio(View.VISIBLE);
                        resetRatio(RATIO.FREE);
                    }

                    @Override
                    public void OnLoadFail() {

                    }
                }, "");
    }

    private void requestPermission() {

        // The result comes back to onRequestPermissionsResult under REQUEST_CODE.
        AppUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE);

    }

    private void showDenyDialog() {
        // Confirming the dialog asks for the permission again, so the user can go round this loop
        // until granting it or choosing not to be asked.
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermission();
            }
        });
    }

    /**
     * Sizes the bars and icons as shares of screen height. With a height of 1280: top bar 1280 /
     * 100 * 5 = 64, tool bar 128, ratio strip 115.2 cut to 115, and tool icons 60% of 128 = 76.8
     * cut to 76. The back button becomes a 64 by 64 square.
     */
    public void iniSizeLayout() {
        DisplayMetrics dm = ExtraUtils.getDisplayInfo(this);
        int screenHeight = dm.heightPixels;

        // These are public static, so the values computed by the latest instance can be read
        // outside it.
        PHEIGHT_TOP = (int) (screenHeight / 100F * PERCENT_TOP);
        PHEIGHT_BOTTOM = (int) (screenHeight / 100F * PERCENT_BOTTOM);
        PHRATIO = (int) (screenHeight / 100F * 9);

        layoutTop.getLayoutParams().height = PHEIGHT_TOP;
        layoutBottomTools.getLayoutParams().height = PHEIGHT_BOTTOM;
        hRatio.getLayoutParams().height = PHRATIO;
        listRatio.getLayoutParams().height = PHRATIO;

        btnBack.getLayoutParams().height = PHEIGHT_TOP;
        btnBack.getLayoutParams().width = PHEIGHT_TOP;
        iconBack.getLayoutParams().height = PHEIGHT_TOP;
        iconBack.getLayoutParams().width = PHEIGHT_TOP;

        int pWicon = (int) (PHEIGHT_BOTTOM / 100F * 60);
        int pHicon = pWicon;
        setWHButton(photo, pWicon, pHicon);
        setWHButton(oval, pWicon, pHicon);
        setWHButton(rectangle, pWicon, pHicon);
        setWHButton(rotate, pWicon, pHicon);
        setWHButton(crop, pWicon, pHicon);


    }

    void setWHButton(ImageView mButton, int pW, int pH) {
        mButton.getLayoutParams().height = pH;
        mButton.getLayoutParams().width = pW;
    }

    /**
     * Replaces the object that later ratio taps modify.
     */
    public void setCurrentOptions(CropImageViewOptions options) {
        this.mCropImageViewOptions = options;
    }

    /**
     * Inflates one item per entry of idRatio into a new row in onDoBackGround, and adds that row
     * to listRatio only in onCompleted. The anonymous class field mLinearLayout carries the row
     * between the two callbacks.
     */
    private void loadRatio() {
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            LinearLayout mLinearLayout;
            @Override
            public void onDoBackGround(boolean isCancelled) {
                int totalRatio = idRatio.length;
                RelativeLayout mRelativeLayout;
                mLinearLayout = (LinearLayout) View.inflate(CropActivity.this, R.layout.layout_linearlayout, null);
                ImageView image;
                Button select;
                // The select bar is one fifteenth of the item size; for example 115 / 15 = 7
                // pixels.
                int phLine = PHRATIO / 15;
                for (int i = 0; i < totalRatio; i++) {
                    mRelativeLayout = (RelativeLayout) View.inflate(CropActivity.this, R.layout.item_ratio, null);
                    image = mRelativeLayout.findViewById(R.id.image);
                    image.setBackgroundResource(idRatio[i]);
                    image.getLayoutParams().width = PHRATIO;
                    image.getLayoutParams().height = PHRATIO;

                    select = mRelativeLayout.findViewById(R.id.select);
                    select.setVisibility(View.GONE);
                    select.getLayoutParams().height = phLine;
                    // Item 0 (free) starts selected and is also kept as the free item for
                    // resetRatio.
                    if (i == 0) {
                        select.setVisibility(View.VISIBLE);
                        mRelativeLayoutSelect = mRelativeLayout;
                        mRelativeLayoutFree = mRelativeLayout;
                    }

                    if (i == 1)
                        mRelativeLayoutRatio_1_1 = mRelativeLayout;

                    // index is captured for each item, so a tap knows which defineRatio entry to
                    // apply.
                    setOnClickRatio(mRelativeLayout, i);

                    mLinearLayout.addView(mRelativeLayout);
                }
            }

            @Override
            public void onCompleted() {
                listRatio.addView(mLinearLayout);
            }
        });
    }

    /**
     * Moves the selection bar to the tapped item and pushes the matching options to the current
     * fragment, if there is one yet. Tapping the selected item again reapplies its options.
     */
    void setOnClickRatio(final RelativeLayout mRelativeLayout, final int index) {
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        Button select;
                        // Only when no item is recorded as selected yet: show this item's bar
                        // without hiding another.
                        if (mRelativeLayoutSelect == null) {
                            mRelativeLayoutSelect = mRelativeLayout;
                            select = mRelativeLayoutSelect.findViewById(R.id.select);
                            select.setVisibility(View.VISIBLE);

                        } else if (mRelativeLayoutSelect != mRelativeLayout) {
                            select = mRelativeLayoutSelect.findViewById(R.id.select);
                            select.setVisibility(View.GONE);

                            mRelativeLayoutSelect = mRelativeLayout;
                            select = mRelativeLayoutSelect.findViewById(R.id.select);
                            select.setVisibility(View.VISIBLE);
                        }

                        // Before the first fragment exists, only the bar moves; the chosen ratio
                        // is not stored in the options.
                        if (mCurrentFragment == null)
                            return;

                        if (index == 0) {
                            mCropImageViewOptions.fixAspectRatio = false;
                            mCurrentFragment.setCropImageViewOptions(mCropImageViewOptions);
                        } else {
                            Point ratio = defineRatio[index];
                            mCropImageViewOptions.fixAspectRatio = true;
                            // For example, index 6 gives Point(4, 3), so the options ask for a
                            // fixed 4:3 ratio.
                            mCropImageViewOptions.aspectRatio = new Pair<Integer, Integer>(ratio.x, ratio.y);
                            mCurrentFragment.setCropImageViewOptions(mCropImageViewOptions);
                        }
                    }
                });
            }
        });
    }

    /**
     * Checks the current permission state rather than grantResults. When the permission is
     * granted, it builds the first fragment or, if one already exists, gives it the current uri.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Permission granted: show the image in the crop fragment.
                if (mCurrentFragment == null) {
                    setMainFragmentByPreset(CropPreset.RECT);
                } else {
                    mCurrentFragment.setImageUri(mCropImageUri);
                }
            } else {
                // After a denial, a false rationale flag means the system will not show the prompt
                // again, so the remember dialog is used; otherwise the deny dialog offers to ask
                // again.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AppUtils.showRememberDialog(this);
                } else {
                    showDenyDialog();
                }
            }
        }
    }

    /**
     * Each call builds a new CropFragment from the preset and the current uri and replaces
     * whatever sits in R.id.container, so state held by the old fragment is dropped.
     * mCurrentFragment points to the new one before the commit.
     */
    private void setMainFragmentByPreset(CropPreset preset) {
        FragmentManager fragmentManager = getFragmentManager();

        this.mCurrentFragment = new CropFragment(preset, mCropImageUri);
        fragmentManager.beginTransaction().replace(R.id.container, mCurrentFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            // getCroppedImageAsync only starts the crop; the ratio strip is hidden in either case.
            case R.id.btnCrop:
                if (mCurrentFragment != null)
                    mCurrentFragment.mCropImageView.getCroppedImageAsync();
                setVisibleLayoutRatio(View.GONE);
                break;
            case R.id.btnOval:
                // The circular preset is paired with the 1:1 item, but resetRatio only moves the
                // bar.
                setMainFragmentByPreset(CropPreset.CIRCULAR);
                setVisibleLayoutRatio(View.VISIBLE);
                resetRatio(RATIO.ONE_ONE);
                break;
            case R.id.btnPhoto:
                // Action 1 is the only action onActivityResult handles.
                pickImage(1);
                setVisibleLayoutRatio(View.GONE);
                break;
            case R.id.btnRectangle:
                setMainFragmentByPreset(CropPreset.RECT);
                setVisibleLayoutRatio(View.VISIBLE);
                resetRatio(RATIO.FREE);
                break;
            case R.id.btnRotate:
                if (mCurrentFragment != null)
                    mCurrentFragment.mCropImageView.rotateImage(90);
                setVisibleLayoutRatio(View.GONE);
                break;
            // layoutCenter is shown together with the strip, so tapping it dismisses both.
            case R.id.layoutCenter:
                setVisibleLayoutRatio(View.GONE);
                break;
        }
    }

    /**
     * Moves only the selection bar; mCropImageViewOptions is left unchanged. Before loadRatio has
     * built the items there is no bar to move.
     */
    void resetRatio(RATIO mRATIO) {
        RelativeLayout mRelativeLayoutTMP;

        if (mRATIO == RATIO.FREE)
            mRelativeLayoutTMP = mRelativeLayoutFree;
        else
            mRelativeLayoutTMP = mRelativeLayoutRatio_1_1;
        if (mRelativeLayoutTMP == null)
            return;

        // mRelativeLayoutSelect is not null here: loadRatio sets it at item 0, before either saved
        // item can be set.
        Button select = mRelativeLayoutSelect.findViewById(R.id.select);
        select.setVisibility(View.GONE);

        mRelativeLayoutSelect = mRelativeLayoutTMP;

        select = mRelativeLayoutSelect.findViewById(R.id.select);
        select.setVisibility(View.VISIBLE);
    }

    public void setVisibleLayoutRatio(final int visible) {

        // Runs through handlerDoWork. Comparing against the current visibility makes repeated
        // calls do nothing, so the fade-in plays only when the strip actually appears.
        // layoutCenter follows the strip's state.
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                if (visible != hRatio.getVisibility()) {
                    hRatio.setVisibility(visible);
                    layoutCenter.setVisibility(visible);
                    if (visible == View.VISIBLE) {
                        Animation mAnimation = AnimationUtils.loadAnimation(CropActivity.this, R.anim.fade_in);
                        hRatio.startAnimation(mAnimation);
                    }
                }
            }
        });
    }

    /**
     * Remembers which pick action is pending so onActivityResult knows how to use the result; it
     * stays -1 until the first pick.
     */
    private int actionPicPhoto = -1;

    private void pickImage(int action) {
        actionPicPhoto = action;
        Intent mIntent = new Intent(this, PickImageExtendsActivity.class);
        // Selection limits taken from AppConst: 1 to 9 images.
        mIntent.putExtra("KEY_LIMIT_MAX_IMAGE", AppConst.MAX_SIZE_SELECT_PHOTO);
        mIntent.putExtra("KEY_LIMIT_MIN_IMAGE", AppConst.MIN_SIZE_SELECT_PHOTO);
        mIntent.putExtra("KEY_ACTION", action);
        startActivityForResult(mIntent, RequestCode.PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RequestCode.PICK_IMAGE:
                    if (actionPicPhoto == 1) {
                        // Only the single returned path is read and turned into a file uri.
                        // Storing it in mCropImageUri makes later preset changes rebuild their
                        // fragments with this image.
                        String pathFile = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
                        Uri imageUri = Uri.fromFile(new File(pathFile));
                        mCropImageUri = imageUri;
                        // Without read permission there is no fragment yet; it shows this uri
                        // once permission is granted.
                        if (mCurrentFragment != null)
                            mCurrentFragment.setImageUri(imageUri);

                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hide the ratio bar first if it is showing
        if (hRatio.getVisibility() == View.VISIBLE) {
            setVisibleLayoutRatio(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isApply is cleared first, so each true value triggers at most one broadcast. An empty
        // path returns without closing; otherwise the COMPLETED action is broadcast with the path
        // and the screen finishes.
        if (isApply) {
            isApply = false;
            if (isOtherApp) {
                if (pathFileSaveForOtherApp.length() == 0)
                    return;
                else {
                    Intent intent = new Intent("libs.photoeditor.ui.activity.COMPLETED");
                    intent.putExtra("PATH", pathFileSaveForOtherApp);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendBroadcast(intent);
                    finish();
                }
            }
        }
    }
}
