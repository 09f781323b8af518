/*
 * Shows the photos passed in the intent in a ViewPager, starting at the selected one, and acts on
 * the photo at the pager's current index. The list is copied so that a delete can remove entries,
 * and the inner adapter reads it live, so its count follows each delete. Share goes through Share
 * and wallpaper through a chooser for ACTION_ATTACH_DATA. Delete removes the file, drops it from
 * the list and sets the gallery's FILE_CHANGED flag. An ad view is created under this screen's own
 * key in onCreate and released with the same key in onDestroy.
 */
package com.dorleto.photocrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;

/**
 * Pages through the saved photos from the one tapped in the gallery; the current one can be
 * shared, set as wallpaper or deleted.
 */
public class PhotoDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.pager_photo)
    ViewPager mPager;
    @BindView(R.id.image_back_gallery)
    ImageView mImageBack;
    @BindView(R.id.image_share_photo)
    ImageView mImageShare;
    @BindView(R.id.image_set_wallpaper)
    ImageView mImageSetWallpaper;
    @BindView(R.id.image_delete_photo)
    ImageView mImageDelete;
    @BindView(R.id.layoutAdMob)
    LinearLayout mLayoutAds;
    @BindView(R.id.btnDeletePhotoDetail)
    LinearLayout btnDeletePhotoDetail;
    @BindView(R.id.btnSharePhotoDetail)
    LinearLayout btnSharePhotoDetail;
    @BindView(R.id.btnWallpaperPhotoDetail)
    LinearLayout btnWallpaperPhotoDetail;
    @BindView(R.id.line)
    View line;

    private final Share share = new Share();
    private List<File> mPhotoFiles;
    private PhotoPagerAdapter mAdapter;
    /**
     * Built from the creation time plus a suffix, so each instance gets its own ad key for create
     * and destroy.
     */
    public final String KEY_MANAGER_ADS = System.currentTimeMillis() + "2";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // The extra is copied into a new ArrayList so entries can be removed without touching the
        // intent's list.
        mPhotoFiles = new ArrayList<>((List<File>) bundle.getSerializable(AppConst.BUNDLE_KEY_LIST_PHOTO));
        mAdapter = new PhotoPagerAdapter();
        mPager.setAdapter(mAdapter);
        // File equality compares paths, so the selected path must match an entry's path exactly to
        // open on that page.
        mPager.setCurrentItem(mPhotoFiles.indexOf(new File(bundle.getString(AppConst.BUNDLE_KEY_IMAGE_SELECTED))));

        mImageBack.setOnClickListener(this);
        btnSharePhotoDetail.setOnClickListener(this);
        btnWallpaperPhotoDetail.setOnClickListener(this);
        btnDeletePhotoDetail.setOnClickListener(this);

        AdManager.getInstance().createAdvancedAndAddView(this, mLayoutAds, AdSizeAdvanced.HEIGHT_100DP, null, KEY_MANAGER_ADS);
    }

    @Override
    public void onClick(View v) {
        // The path is read before the switch, even for back, so the list must not be empty here;
        // deleting the last photo finishes the screen.
        String path = mPhotoFiles.get(mPager.getCurrentItem()).getAbsolutePath();
        switch (v.getId()) {
            case R.id.image_back_gallery:
                onBackPressed();
                break;
            case R.id.btnSharePhotoDetail:
                share.shareMore(this, path);
                break;
            case R.id.btnWallpaperPhotoDetail:
                share.disableExposure();
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
                intent.putExtra("jpg", "image/*");
                // The chooser lets the user pick the app that sets the wallpaper, with the file
                // Uri typed as an image.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.text_set_wallpaper)), 1);
                break;
            case R.id.btnDeletePhotoDetail:
                deleteCurrentPhoto();
                break;
        }
    }

    /**
     * The gallery reloads on its next resume; with no photo left this screen closes.
     */
    private void deleteCurrentPhoto() {
        int index = mPager.getCurrentItem();
        // The list, the flag and the pager change only when the file was really deleted; a failed
        // delete leaves them as they were.
        if (mPhotoFiles.get(index).delete()) {
            mPhotoFiles.remove(index);
            PhotoGalleryActivity.FILE_CHANGED = true;
            mAdapter.notifyDataSetChanged();
            if (mPhotoFiles.isEmpty()) {
                // Once no photo is left the screen closes.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad made in onCreate, found by the same key.
        AdManager.getInstance().destroy(KEY_MANAGER_ADS);
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotoFiles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoDetailActivity.this);
            // Glide loads the file into the new page's view in the background.
            Glide.with(PhotoDetailActivity.this).load(mPhotoFiles.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added.
            container.removeView((View) object);
        }

        /**
         * Pages are rebuilt after a delete, so none shows a removed photo.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
