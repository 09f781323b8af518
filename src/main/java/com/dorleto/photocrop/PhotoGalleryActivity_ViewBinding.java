/*
 * Binds the gallery screen's ad container, title, back button and grid to the fields of a
 * PhotoGalleryActivity, then clears them on unbind. The views are looked up by id under a root
 * view, and ButterKnife's Utils throws when one is missing or has another type.
 */
package com.dorleto.photocrop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhotoGalleryActivity_ViewBinding implements Unbinder {
  private PhotoGalleryActivity target;

  @UiThread
  public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target) {
    // The decor view is the default root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target, View source) {
    this.target = target;

    target.mLayoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAdMob, "field 'mLayoutAds'", LinearLayout.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_action_bar_title, "field 'textTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", RelativeLayout.class);
    target.gridPhoto = Utils.findRequiredViewAsType(source, R.id.grid_gallery_photo, "field 'gridPhoto'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoGalleryActivity target = this.target;
    // A repeated unbind throws, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutAds = null;
    target.textTitle = null;
    target.btnBack = null;
    target.gridPhoto = null;
  }
}
