/*
 * Binds the photo detail screen's views to the fields of a PhotoDetailActivity, then clears them
 * again. The constructor looks up each view by id under a root view and assigns it to the matching
 * field; ButterKnife's Utils throws when a required view is absent or has another type. unbind is
 * meant to be called once, because it clears the stored target and throws on a second call.
 */
package com.dorleto.photocrop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhotoDetailActivity_ViewBinding implements Unbinder {
  private PhotoDetailActivity target;

  @UiThread
  public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target) {
    // The search root defaults to the window's decor view, so the activity's layout must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager_photo, "field 'mPager'", ViewPager.class);
    target.mImageBack = Utils.findRequiredViewAsType(source, R.id.image_back_gallery, "field 'mImageBack'", ImageView.class);
    target.mImageShare = Utils.findRequiredViewAsType(source, R.id.image_share_photo, "field 'mImageShare'", ImageView.class);
    target.mImageSetWallpaper = Utils.findRequiredViewAsType(source, R.id.image_set_wallpaper, "field 'mImageSetWallpaper'", ImageView.class);
    target.mImageDelete = Utils.findRequiredViewAsType(source, R.id.image_delete_photo, "field 'mImageDelete'", ImageView.class);
    target.mLayoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAdMob, "field 'mLayoutAds'", LinearLayout.class);
    target.btnDeletePhotoDetail = Utils.findRequiredViewAsType(source, R.id.btnDeletePhotoDetail, "field 'btnDeletePhotoDetail'", LinearLayout.class);
    target.btnSharePhotoDetail = Utils.findRequiredViewAsType(source, R.id.btnSharePhotoDetail, "field 'btnSharePhotoDetail'", LinearLayout.class);
    target.btnWallpaperPhotoDetail = Utils.findRequiredViewAsType(source, R.id.btnWallpaperPhotoDetail, "field 'btnWallpaperPhotoDetail'", LinearLayout.class);
    // This view is bound as a plain View with no type check, unlike the other fields.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so an activity's bindings are cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // activity alive.
    this.target = null;

    target.mPager = null;
    target.mImageBack = null;
    target.mImageShare = null;
    target.mImageSetWallpaper = null;
    target.mImageDelete = null;
    target.mLayoutAds = null;
    target.btnDeletePhotoDetail = null;
    target.btnSharePhotoDetail = null;
    target.btnWallpaperPhotoDetail = null;
    target.line = null;
  }
}
