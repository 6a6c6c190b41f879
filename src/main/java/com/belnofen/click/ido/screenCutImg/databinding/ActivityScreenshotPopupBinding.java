/*
 * Holds references to the nine required child views of the activity_screenshot_popup layout.
 * Either inflate method inflates the layout, can attach it to a parent, and calls bind. bind looks
 * up each child by id in a fixed order and either builds the instance or throws, naming the first
 * id it could not find. The root must be a ConstraintLayout, and that cast is checked only after
 * every lookup succeeds.
 */
package com.belnofen.click.ido.screenCutImg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallelia.oneclick.screenCutImg.R;

public final class ActivityScreenshotPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Found by id p_layout among the root's children and their descendants, so it is a different
   * view from rootView even though both are ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout pLayout;

  @NonNull
  public final RelativeLayout popAdvBody;

  @NonNull
  public final LinearLayout popBottomLayout;

  @NonNull
  public final ImageView popClose;

  @NonNull
  public final LinearLayout popDeleteLayout;

  @NonNull
  public final LinearLayout popEditLayout;

  @NonNull
  public final ImageView popImage;

  @NonNull
  public final LinearLayout popShareLayout;

  /**
   * Several neighbouring parameters share a type, such as the LinearLayout and ImageView slots, so
   * a reordered call still compiles; bind must match this order exactly.
   */
  private ActivityScreenshotPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull ConstraintLayout pLayout,
      @NonNull RelativeLayout popAdvBody, @NonNull LinearLayout popBottomLayout,
      @NonNull ImageView popClose, @NonNull LinearLayout popDeleteLayout,
      @NonNull LinearLayout popEditLayout, @NonNull ImageView popImage,
      @NonNull LinearLayout popShareLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.pLayout = pLayout;
    this.popAdvBody = popAdvBody;
    this.popBottomLayout = popBottomLayout;
    this.popClose = popClose;
    this.popDeleteLayout = popDeleteLayout;
    this.popEditLayout = popEditLayout;
    this.popImage = popImage;
    this.popShareLayout = popShareLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are ignored until it is added to a
   * container.
   */
  @NonNull
  public static ActivityScreenshotPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenshotPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams, while attachToRoot stays false so bind gets the
    // layout root. addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_screenshot_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenshotPopupBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    // The return inside is the only normal exit. A break leaves the last tried id in id, for
    // example R.id.pop_close if the first four views were found but that one was not.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.p_layout;
      ConstraintLayout pLayout = ViewBindings.findChildViewById(rootView, id);
      if (pLayout == null) {
        break missingId;
      }

      id = R.id.pop_adv_body;
      RelativeLayout popAdvBody = ViewBindings.findChildViewById(rootView, id);
      if (popAdvBody == null) {
        break missingId;
      }

      id = R.id.pop_bottom_layout;
      LinearLayout popBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (popBottomLayout == null) {
        break missingId;
      }

      id = R.id.pop_close;
      ImageView popClose = ViewBindings.findChildViewById(rootView, id);
      if (popClose == null) {
        break missingId;
      }

      id = R.id.pop_delete_layout;
      LinearLayout popDeleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (popDeleteLayout == null) {
        break missingId;
      }

      id = R.id.pop_edit_layout;
      LinearLayout popEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (popEditLayout == null) {
        break missingId;
      }

      id = R.id.pop_image;
      ImageView popImage = ViewBindings.findChildViewById(rootView, id);
      if (popImage == null) {
        break missingId;
      }

      id = R.id.pop_share_layout;
      LinearLayout popShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (popShareLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all nine
      // lookups have passed.
      return new ActivityScreenshotPopupBinding((ConstraintLayout) rootView, cardView, pLayout,
          popAdvBody, popBottomLayout, popClose, popDeleteLayout, popEditLayout, popImage,
          popShareLayout);
    }
    // Turns the int id into its package:type/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
