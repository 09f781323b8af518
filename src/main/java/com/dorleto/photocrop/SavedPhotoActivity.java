package com.dorleto.photocrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.lang.reflect.Method;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

public class SavedPhotoActivity extends BaseActivity implements View.OnClickListener, OnCustomClickListener {

    private static final String TAG = "SavedPhotoActivity";

    /**
     * Absolute path from the intent extra; onCreate dereferences it without a check, so the
     * launching intent must carry it.
     */
    private String mPhotoSavedPath;

    private Share share;


    @BindView(R.id.mainViewSavePhoto)
    LinearLayout mainViewSavePhoto;
    @BindView(R.id.text_action_bar_title)
    TextView textTitle;
    @BindView(R.id.btnBack)
    RelativeLayout btnBack;
    @BindView(R.id.text_save_path)
    TextView textPhotoPath;
    @BindView(R.id.line_1)
    View line_1;
    @BindView(R.id.line_5)
    View line_5;
    @BindView(R.id.layoutHorizontalButtonShare)
    HorizontalScrollView layoutHorizontalButtonShare;
    @BindView(R.id.btnShareFacebook)
    FrameLayout btnShareFacebook;
    @BindView(R.id.btnShareInstagram)
    FrameLayout btnShareInstagram;
    @BindView(R.id.btnShareMessageDefault)
    FrameLayout btnShareMessageDefault;
    @BindView(R.id.btnShareGooglePlus)
    FrameLayout btnShareGooglePlus;
    @BindView(R.id.btnShareMessageFacebook)
    FrameLayout btnShareMessageFacebook;
    @BindView(R.id.btnShareMessageMore)
    FrameLayout btnShareMessageMore;
    @BindView(R.id.iconShareFacebook)
    ImageView iconShareFacebook;
    @BindView(R.id.iconShareInstagram)
    ImageView iconShareInstagram;
    @BindView(R.id.iconShareMessageDefault)
    ImageView iconShareMessageDefault;
    @BindView(R.id.iconShareGooglePlus)
    ImageView iconShareGooglePlus;
    @BindView(R.id.iconShareMessageFacebook)
    ImageView iconShareMessageFacebook;
    @BindView(R.id.iconShareMessageMore)
    ImageView iconShareMessageMore;
    @BindView(R.id.btnShareTwitter)
    FrameLayout btnShareTwitter;
    @BindView(R.id.iconShareTwitter)
    ImageView iconShareTwitter;
    @BindView(R.id.layoutPhotoRecommended)
    LinearLayout layoutPhotoRecommended;
    @BindView(R.id.image_photo_saved)
    ImageView imagePhotoSaved;
    private String fullPathSave = "";

    LinearLayout layoutAdRecommendedSave;
    @BindView(R.id.layoutAd)
    LinearLayout layoutAds;


    /**
     * Construction time plus "1", giving each activity instance its own key so the ad created in
     * loadAdvanced and the one destroyed in onDestroy are matched by the same key.
     */
    public final String KEY_MANAGER_ADS = System.currentTimeMillis() + "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photo);
        // Binding must come before init, which reads the bound views' layout params.
        ButterKnife.bind(this);
        textTitle.setText(R.string.text_title_save_share);
        init();
        mPhotoSavedPath = getIntent().getStringExtra(AppConst.BUNDLE_KEY_PHOTO_SAVED_PATH);

        fullPathSave = "file:///" + mPhotoSavedPath;

        share = new Share();

        // For display only, this removes "mnt/" segments, e.g. /mnt/sdcard/a.jpg becomes
        // /sdcard/a.jpg; the raw path is still used everywhere else.
        String path = mPhotoSavedPath.replace("mnt/", "").replace("/mnt/", "");
        textPhotoPath.setText(String.format(getString(R.string.title_path), path));
        showPhoto();

        // These registrations report taps back through OnCustomClick with this activity as the
        // listener.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnBack, this);
        UtilLib.getInstance().setOnCustomTouchViewAlphaNotOther(layoutPhotoRecommended, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareFacebook, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareInstagram, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareMessageDefault, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareGooglePlus, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareMessageFacebook, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareMessageMore, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareTwitter, this);


        // The thumbnail uses a plain click listener instead, and reaches the same onClick.
        imagePhotoSaved.setOnClickListener(this);


        loadAdvanced();
    }

    private void loadAdvanced() {
        AdManager.getInstance().
                createAdvancedAndAddView(this, layoutAds, AdSizeAdvanced.HEIGHT_300DP, new OnAdsListener() {
                    @Override
                    public void OnLoaded() {
                        // Converts the chosen ad size's dp value to pixels for this device and
                        // fixes the container at that height, but only once an ad has loaded; the
                        // cast requires layoutAds' parent to be a LinearLayout.
                        int height = (int) ExtraUtils.convertDpToPixel(AdSizeAdvanced.HEIGHT_300DP.getValue(), SavedPhotoActivity.this);

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutAds.getLayoutParams();
                        layoutParams.height = height;
                        layoutAds.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void OnLoadFail() {

                    }

                    @Override
                    public void OnCloseAds() {

                    }
                }, KEY_MANAGER_ADS);
    }

    private void init() {
        resizeAll();
        imagePhotoSaved.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    private void resizeAll() {
        // Square thumbnail at 30% of the screen width: a 1080 px screen gives 324 px. It is set in
        // onCreate, before the first layout, so the new size is used when that layout runs.
        float width = SCREEN.width / 100.0F * 30.0F;
        imagePhotoSaved.getLayoutParams().width = (int) width;
        imagePhotoSaved.getLayoutParams().height = (int) width;

        // Widths are zero until the scroll view has been laid out, so button sizing waits for the
        // first global layout pass.
        layoutHorizontalButtonShare.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float width = layoutHorizontalButtonShare.getWidth();
                L.e(TAG, "width = " + width);

                // Sizes buttons so four and a half fit across the visible width: 900 px gives 200
                // px squares.
                float widthButton = width / 4.5f;

                // One params object, taken from the Facebook button, is set on all seven buttons
                // so they share one size; the cast requires their parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnShareFacebook.getLayoutParams();
                layoutParams.width = (int) widthButton;
                layoutParams.height = (int) widthButton;

                btnShareTwitter.setLayoutParams(layoutParams);
                btnShareFacebook.setLayoutParams(layoutParams);
                btnShareInstagram.setLayoutParams(layoutParams);
                btnShareMessageDefault.setLayoutParams(layoutParams);
                btnShareGooglePlus.setLayoutParams(layoutParams);
                btnShareMessageFacebook.setLayoutParams(layoutParams);
                btnShareMessageMore.setLayoutParams(layoutParams);

                // Icons are 80% of the button: 200 px becomes 160 px, shared across all seven
                // icons the same way using FrameLayout params.
                widthButton = widthButton / 100 * 80;

                FrameLayout.LayoutParams layoutParamsIcon = (FrameLayout.LayoutParams) iconShareFacebook.getLayoutParams();
                layoutParamsIcon.width = (int) widthButton;
                layoutParamsIcon.height = (int) widthButton;

                iconShareTwitter.setLayoutParams(layoutParamsIcon);
                iconShareFacebook.setLayoutParams(layoutParamsIcon);
                iconShareInstagram.setLayoutParams(layoutParamsIcon);
                iconShareMessageDefault.setLayoutParams(layoutParamsIcon);
                iconShareGooglePlus.setLayoutParams(layoutParamsIcon);
                iconShareMessageFacebook.setLayoutParams(layoutParamsIcon);
                iconShareMessageMore.setLayoutParams(layoutParamsIcon);
                L.e(TAG, "widthButton = " + widthButton);

                // Removed after one run so later layout passes do not resize the row again.
                ExtraUtils.removeGlobalOnLayoutListener(layoutHorizontalButtonShare, this);
            }
        });

        resizeLine();

        // Scales a 496-unit height from the reference width to this screen's width.
        float height = SCREEN.width * 496 / AppConst.SCREEN_ORIGIN_WIDTH;
        layoutPhotoRecommended.getLayoutParams().height = (int) height;
    }

    private void resizeLine() {
        // Divider height is 20 units of the reference width scaled to the screen, so a screen
        // twice the reference width gets 40 px lines; the result is truncated to int.
        float height = SCREEN.width * 20f / AppConst.SCREEN_ORIGIN_WIDTH;
        line_1.getLayoutParams().height = (int) height;
        line_5.getLayoutParams().height = (int) height;
    }


    private void showPhoto() {
        // Loads from the raw path and shows the placeholder until decoding finishes; SOURCE caches
        // the original data on disk rather than the resized result.
        Glide.with(this).load(mPhotoSavedPath)
                .placeholder(R.drawable.mylibsutil_bg_null)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .animate(R.anim.fade_in)
                .into(imagePhotoSaved);
    }

    private void shareImage() {

        String msg = AppConst.BASE_GOOGLE_PLAY + getPackageName();
        if (AppUtils.isLocaleVn()) {
            msg = AppConst.MESSAGE_SHARE_VI + msg;
        } else {
            msg = AppConst.MESSAGE_SHARE + msg;
        }
        UtilLib.getInstance().shareImageAndText(this,
                mPhotoSavedPath,
                getString(R.string.app_name),
                msg);
    }

    private void setPhotoWallpaper() {

        if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        Uri uri = Uri.fromFile(new File(mPhotoSavedPath));
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("jpg", "image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.text_set_wallpaper)), 1);
    }

    @Override
    public void onClick(View view) {
        // Handles both plain clicks and OnCustomClick; ids without a case are ignored.
        switch (view.getId()) {
            case R.id.btnBack: {
                onBackPressed();
            }
            break;

            case R.id.btnSetLiveWallpaper: {
                setPhotoWallpaper();
            }
            break;

            case R.id.btnShareFacebook: {
                share.shareFacebook(this, fullPathSave);
            }
            break;

            case R.id.btnShareGooglePlus: {
                share.shareGooglePlus(this, fullPathSave);
            }
            break;
            case R.id.btnShareInstagram: {
                share.shareInstagram(this, fullPathSave);
            }
            break;
            case R.id.btnShareMessageDefault: {
                share.shareSMS(this, fullPathSave);
            }
            break;
            case R.id.btnShareMessageFacebook: {
                share.shareMessages(this, fullPathSave);
            }
            break;
            case R.id.btnShareMessageMore: {
                share.shareMore(this, fullPathSave);
            }
            break;
            case R.id.btnShareTwitter: {
                share.shareTwitter(this, fullPathSave);
            }
            break;

            case R.id.image_photo_saved: {
                showImage(mPhotoSavedPath);
            }
            break;
            case R.id.layoutPhotoRecommended: {
                UtilLib.getInstance().showDetailApp(this,AppConst.NAME_STORE_VIDEO_MAKER);
            }
            break;
        }
    }

    private void showImage(String url) {
        // Run before a file Uri is placed in an intent for another app, as setPhotoWallpaper does
        // with StrictMode.
        share.disableExposure();
        Uri uri = Uri.fromFile(new File(url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The type is fixed as image/jpeg whatever the file's extension; startActivity throws
        // ActivityNotFoundException if no app handles the intent.
        intent.setDataAndType(uri, "image/jpeg");
        startActivity(intent);
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        // Forwards custom touch taps so all buttons share one dispatch switch.
        onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad under the same key used in loadAdvanced.
        AdManager.getInstance().destroy(KEY_MANAGER_ADS);
    }
}
