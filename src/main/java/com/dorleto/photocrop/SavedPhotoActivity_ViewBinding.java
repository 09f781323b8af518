/*
 * Assigns each annotated view field of SavedPhotoActivity by looking up its id in a source view,
 * and clears those fields again in unbind. Every lookup is required: ButterKnife's Utils throws
 * IllegalStateException naming the field if the id is missing or, for typed lookups, if the view
 * is of another class. Binding must run after setContentView, as ButterKnife.bind(this) does in
 * onCreate, because the ids are searched in the inflated hierarchy.
 */
package com.dorleto.photocrop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SavedPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as spent.
   */
  private SavedPhotoActivity target;

  @UiThread
  public SavedPhotoActivity_ViewBinding(SavedPhotoActivity target) {
    // Activity form: searches the window's decor view, which holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SavedPhotoActivity_ViewBinding(SavedPhotoActivity target, View source) {
    this.target = target;

    // The quoted field names only appear in error messages.
    target.mainViewSavePhoto = Utils.findRequiredViewAsType(source, R.id.mainViewSavePhoto, "field 'mainViewSavePhoto'", LinearLayout.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_action_bar_title, "field 'textTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", RelativeLayout.class);
    target.textPhotoPath = Utils.findRequiredViewAsType(source, R.id.text_save_path, "field 'textPhotoPath'", TextView.class);
    // line_1 and line_5 are declared as plain Views, so the untyped lookup is used with no class
    // check.
    target.line_1 = Utils.findRequiredView(source, R.id.line_1, "field 'line_1'");
    target.line_5 = Utils.findRequiredView(source, R.id.line_5, "field 'line_5'");
    target.layoutHorizontalButtonShare = Utils.findRequiredViewAsType(source, R.id.layoutHorizontalButtonShare, "field 'layoutHorizontalButtonShare'", HorizontalScrollView.class);
    target.btnShareFacebook = Utils.findRequiredViewAsType(source, R.id.btnShareFacebook, "field 'btnShareFacebook'", FrameLayout.class);
    target.btnShareInstagram = Utils.findRequiredViewAsType(source, R.id.btnShareInstagram, "field 'btnShareInstagram'", FrameLayout.class);
    target.btnShareMessageDefault = Utils.findRequiredViewAsType(source, R.id.btnShareMessageDefault, "field 'btnShareMessageDefault'", FrameLayout.class);
    target.btnShareGooglePlus = Utils.findRequiredViewAsType(source, R.id.btnShareGooglePlus, "field 'btnShareGooglePlus'", FrameLayout.class);
    target.btnShareMessageFacebook = Utils.findRequiredViewAsType(source, R.id.btnShareMessageFacebook, "field 'btnShareMessageFacebook'", FrameLayout.class);
    target.btnShareMessageMore = Utils.findRequiredViewAsType(source, R.id.btnShareMessageMore, "field 'btnShareMessageMore'", FrameLayout.class);
    target.iconShareFacebook = Utils.findRequiredViewAsType(source, R.id.iconShareFacebook, "field 'iconShareFacebook'", ImageView.class);
    target.iconShareInstagram = Utils.findRequiredViewAsType(source, R.id.iconShareInstagram, "field 'iconShareInstagram'", ImageView.class);
    target.iconShareMessageDefault = Utils.findRequiredViewAsType(source, R.id.iconShareMessageDefault, "field 'iconShareMessageDefault'", ImageView.class);
    target.iconShareGooglePlus = Utils.findRequiredViewAsType(source, R.id.iconShareGooglePlus, "field 'iconShareGooglePlus'", ImageView.class);
    target.iconShareMessageFacebook = Utils.findRequiredViewAsType(source, R.id.iconShareMessageFacebook, "field 'iconShareMessageFacebook'", ImageView.class);
    target.iconShareMessageMore = Utils.findRequiredViewAsType(source, R.id.iconShareMessageMore, "field 'iconShareMessageMore'", ImageView.class);
    target.btnShareTwitter = Utils.findRequiredViewAsType(source, R.id.btnShareTwitter, "field 'btnShareTwitter'", FrameLayout.class);
    target.iconShareTwitter = Utils.findRequiredViewAsType(source, R.id.iconShareTwitter, "field 'iconShareTwitter'", ImageView.class);
    target.layoutPhotoRecommended = Utils.findRequiredViewAsType(source, R.id.layoutPhotoRecommended, "field 'layoutPhotoRecommended'", LinearLayout.class);
    target.imagePhotoSaved = Utils.findRequiredViewAsType(source, R.id.image_photo_saved, "field 'imagePhotoSaved'", ImageView.class);
    // The field is named layoutAds although the layout id is layoutAd.
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAd, "field 'layoutAds'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedPhotoActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so the check above fails on any later call.
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object lives on; code that
    // touches them after unbind gets a NullPointerException.
    target.mainViewSavePhoto = null;
    target.textTitle = null;
    target.btnBack = null;
    target.textPhotoPath = null;
    target.line_1 = null;
    target.line_5 = null;
    target.layoutHorizontalButtonShare = null;
    target.btnShareFacebook = null;
    target.btnShareInstagram = null;
    target.btnShareMessageDefault = null;
    target.btnShareGooglePlus = null;
    target.btnShareMessageFacebook = null;
    target.btnShareMessageMore = null;
    target.iconShareFacebook = null;
    target.iconShareInstagram = null;
    target.iconShareMessageDefault = null;
    target.iconShareGooglePlus = null;
    target.iconShareMessageFacebook = null;
    target.iconShareMessageMore = null;
    target.btnShareTwitter = null;
    target.iconShareTwitter = null;
    target.layoutPhotoRecommended = null;
    target.imagePhotoSaved = null;
    target.layoutAds = null;
  }
}
