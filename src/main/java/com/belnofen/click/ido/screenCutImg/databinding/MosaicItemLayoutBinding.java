/*
 * Binds a LinearLayout root to five required children, two ImageViews and three LinearLayouts,
 * found by id. bind looks each child up in a fixed order and throws NullPointerException naming
 * the first one absent. Otherwise it returns a binding whose final fields point at those views,
 * and getRoot yields the view that was passed in.
 */
package com.belnofen.click.ido.screenCutImg.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallelia.oneclick.screenCutImg.R;

public final class MosaicItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionBase;

  @NonNull
  public final ImageView actionBaseImg;

  @NonNull
  public final LinearLayout actionGroundGlass;

  @NonNull
  public final ImageView actionGroundGlassImg;

  @NonNull
  public final LinearLayout mosaicRevoke;

  private MosaicItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionBase,
      @NonNull ImageView actionBaseImg, @NonNull LinearLayout actionGroundGlass,
      @NonNull ImageView actionGroundGlassImg, @NonNull LinearLayout mosaicRevoke) {
    this.rootView = rootView;
    this.actionBase = actionBase;
    this.actionBaseImg = actionBaseImg;
    this.actionGroundGlass = actionGroundGlass;
    this.actionGroundGlassImg = actionGroundGlassImg;
    this.mosaicRevoke = mosaicRevoke;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The first null stops the search, so only that id is reported: if action_base is found but
   * action_base_img is not, id holds R.id.action_base_img and the message names that resource.
   */
  @NonNull
  public static MosaicItemLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.action_base;
      // A child that has this id but is not a LinearLayout fails the implicit cast on this
      // assignment with ClassCastException instead of taking the null path.
      LinearLayout actionBase = ViewBindings.findChildViewById(rootView, id);
      if (actionBase == null) {
        break missingId;
      }

      id = R.id.action_base_img;
      ImageView actionBaseImg = ViewBindings.findChildViewById(rootView, id);
      if (actionBaseImg == null) {
        break missingId;
      }

      id = R.id.action_ground_glass;
      LinearLayout actionGroundGlass = ViewBindings.findChildViewById(rootView, id);
      if (actionGroundGlass == null) {
        break missingId;
      }

      id = R.id.action_ground_glass_img;
      ImageView actionGroundGlassImg = ViewBindings.findChildViewById(rootView, id);
      if (actionGroundGlassImg == null) {
        break missingId;
      }

      id = R.id.mosaic_revoke;
      LinearLayout mosaicRevoke = ViewBindings.findChildViewById(rootView, id);
      if (mosaicRevoke == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a LinearLayout
      // surfaces here as ClassCastException.
      return new MosaicItemLayoutBinding((LinearLayout) rootView, actionBase, actionBaseImg,
          actionGroundGlass, actionGroundGlassImg, mosaicRevoke);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
