/*
 * Binds a LinearLayout root to four pairs of children, each pair an ImageView and a LinearLayout.
 * bind looks up all eight by id in a fixed order and throws NullPointerException naming the first
 * one absent. The private constructor then stores each pair under field names that differ from the
 * ids: left_right becomes flipHorizontal, top_bottom becomes flipVertical, turn_lift becomes
 * rotateLeft and turn_right becomes rotateRight.
 */
package com.belnofen.click.ido.screenCutImg.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallelia.oneclick.screenCutImg.R;

public final class RotateItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView flipHorizontalImage;

  @NonNull
  public final LinearLayout flipHorizontalButton;

  @NonNull
  public final ImageView flipVerticalImage;

  @NonNull
  public final LinearLayout flipVerticalButton;

  @NonNull
  public final ImageView rotateLeftImage;

  @NonNull
  public final LinearLayout rotateLeftButton;

  @NonNull
  public final ImageView rotateRightImage;

  @NonNull
  public final LinearLayout rotateRightButton;

  /**
   * Arguments of different pairs share types. Passing them in the wrong pair order still compiles
   * and silently binds the flip and rotate fields to the wrong views.
   */
  private RotateItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView leftRightImg,
      @NonNull LinearLayout leftRightLayout, @NonNull ImageView topBottomImg,
      @NonNull LinearLayout topBottomLayout, @NonNull ImageView turnLiftImg,
      @NonNull LinearLayout turnLiftLayout, @NonNull ImageView turnRightImg,
      @NonNull LinearLayout turnRightLayout) {
    this.rootView = rootView;
    this.flipHorizontalImage = leftRightImg;
    this.flipHorizontalButton = leftRightLayout;
    this.flipVerticalImage = topBottomImg;
    this.flipVerticalButton = topBottomLayout;
    this.rotateLeftImage = turnLiftImg;
    this.rotateLeftButton = turnLiftLayout;
    this.rotateRightImage = turnRightImg;
    this.rotateRightButton = turnRightLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups alternate image then layout for each pair, and the first null stops the search. For
   * example, if turn_lift_img is missing, the turn_right ids are never checked and the message
   * names turn_lift_img.
   */
  @NonNull
  public static RotateItemLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.left_right_img;
      ImageView leftRightImg = ViewBindings.findChildViewById(rootView, id);
      if (leftRightImg == null) {
        break missingId;
      }

      id = R.id.left_right_layout;
      LinearLayout leftRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftRightLayout == null) {
        break missingId;
      }

      id = R.id.top_bottom_img;
      ImageView topBottomImg = ViewBindings.findChildViewById(rootView, id);
      if (topBottomImg == null) {
        break missingId;
      }

      id = R.id.top_bottom_layout;
      LinearLayout topBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBottomLayout == null) {
        break missingId;
      }

      id = R.id.turn_lift_img;
      ImageView turnLiftImg = ViewBindings.findChildViewById(rootView, id);
      if (turnLiftImg == null) {
        break missingId;
      }

      id = R.id.turn_lift_layout;
      LinearLayout turnLiftLayout = ViewBindings.findChildViewById(rootView, id);
      if (turnLiftLayout == null) {
        break missingId;
      }

      id = R.id.turn_right_img;
      ImageView turnRightImg = ViewBindings.findChildViewById(rootView, id);
      if (turnRightImg == null) {
        break missingId;
      }

      id = R.id.turn_right_layout;
      LinearLayout turnRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (turnRightLayout == null) {
        break missingId;
      }

      // Argument order must follow the constructor's pairs. The root cast runs last, so a root
      // that is not a LinearLayout throws ClassCastException only after all eight children are
      // found.
      return new RotateItemLayoutBinding((LinearLayout) rootView, leftRightImg, leftRightLayout,
          topBottomImg, topBottomLayout, turnLiftImg, turnLiftLayout, turnRightImg,
          turnRightLayout);
    }
    // The id left by the failed lookup is turned back into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
