/*
 * Holds direct references to the views of the activity_edit layout so callers read them as fields
 * instead of looking them up. Either inflate method inflates the layout, can add the root to a
 * parent, and hands the root to bind. bind finds each required child by resource id in a fixed
 * order, wraps three included sub-layouts in their own binding classes, and passes everything to
 * the private constructor. If any child is missing, bind builds nothing and throws with the name
 * of the first missing id. Every field is final and set once.
 */
package com.belnofen.click.ido.screenCutImg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallelia.oneclick.screenCutImg.R;
import com.belnofen.click.ido.screenCutImg.view.crop.CropImageView;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.belnofen.click.ido.screenCutImg.view.mosaic.MosaicView;
import com.belnofen.click.ido.screenCutImg.view.paint.PaintView;

public final class ActivityEditBinding implements ViewBinding {
  /**
   * The layout root passed to bind, already cast to CoordinatorLayout; getRoot returns it, and
   * every view field was found below it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CropImageView cropView;

  /**
   * Set from the view with id cut_img. Other fields also differ from their ids: saveButton comes
   * from edit_save, frameLayout from frameLayout2, paintIndicator from tag_img and paintText from
   * tag_text.
   */
  @NonNull
  public final ImageView cutIndicator;

  @NonNull
  public final LinearLayout cutLayout;

  @NonNull
  public final TextView cutText;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final TextView editTitle;

  @NonNull
  public final Toolbar editToolbar;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageViewTouch itemImageView;

  @NonNull
  public final ImageView mosaicIndicator;

  @NonNull
  public final LinearLayout mosaicLayout;

  /**
   * Not a view but the binding built over the included view with id mosaicListView; the children
   * of that view are reached through this object.
   */
  @NonNull
  public final MosaicItemLayoutBinding mosaicListView;

  @NonNull
  public final TextView mosaicText;

  @NonNull
  public final MosaicView mosaicView;

  @NonNull
  public final PaintItemLayoutBinding paintListView;

  @NonNull
  public final PaintView paintView;

  @NonNull
  public final ImageView rotateIndicator;

  /**
   * Holds the LinearLayout with id rotate_layout, while the field named rotateLayout holds the
   * binding for rotateListView.
   */
  @NonNull
  public final LinearLayout rotateTab;

  @NonNull
  public final RotateItemLayoutBinding rotateLayout;

  @NonNull
  public final TextView rotateText;

  @NonNull
  public final LinearLayout showBottomLayout;

  @NonNull
  public final ImageView paintIndicator;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final TextView paintText;

  /**
   * Parameters carry the layout-id names and are stored under the field names shown in the
   * assignments. Many parameters share a type, so a reordered call would still compile; bind must
   * pass them in exactly this order.
   */
  private ActivityEditBinding(@NonNull CoordinatorLayout rootView, @NonNull CropImageView cropView,
      @NonNull ImageView cutImg, @NonNull LinearLayout cutLayout, @NonNull TextView cutText,
      @NonNull TextView editSave, @NonNull TextView editTitle, @NonNull Toolbar editToolbar,
      @NonNull FrameLayout frameLayout, @NonNull ImageViewTouch itemImageView,
      @NonNull ImageView mosaicImg, @NonNull LinearLayout mosaicLayout,
      @NonNull MosaicItemLayoutBinding mosaicListView, @NonNull TextView mosaicText,
      @NonNull MosaicView mosaicView, @NonNull PaintItemLayoutBinding paintListView,
      @NonNull PaintView paintView, @NonNull ImageView rotateImg, @NonNull LinearLayout rotateLayout,
      @NonNull RotateItemLayoutBinding rotateListView, @NonNull TextView rotateText,
      @NonNull LinearLayout showBottomLayout, @NonNull ImageView tagImg, @NonNull LinearLayout tagLayout,
      @NonNull TextView tagText) {
    this.rootView = rootView;
    this.cropView = cropView;
    this.cutIndicator = cutImg;
    this.cutLayout = cutLayout;
    this.cutText = cutText;
    this.saveButton = editSave;
    this.editTitle = editTitle;
    this.editToolbar = editToolbar;
    this.frameLayout = frameLayout;
    this.itemImageView = itemImageView;
    this.mosaicIndicator = mosaicImg;
    this.mosaicLayout = mosaicLayout;
    this.mosaicListView = mosaicListView;
    this.mosaicText = mosaicText;
    this.mosaicView = mosaicView;
    this.paintListView = paintListView;
    this.paintView = paintView;
    this.rotateIndicator = rotateImg;
    // The rotate_layout LinearLayout goes to rotateTab and the rotateListView binding goes to
    // rotateLayout; their types differ, so these two targets cannot be swapped without a compile
    // error.
    this.rotateTab = rotateLayout;
    this.rotateLayout = rotateListView;
    this.rotateText = rotateText;
    this.showBottomLayout = showBottomLayout;
    this.paintIndicator = tagImg;
    this.tagLayout = tagLayout;
    this.paintText = tagText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are ignored until something adds it
   * to a container.
   */
  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets LayoutParams built from it. attachToRoot is always
    // false so the inflater returns the layout root itself rather than the parent. Attaching is
    // done separately below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_edit, parent, false);
    // A non-null parent is required whenever attachToParent is true, because addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Collects every required child before any instance exists, so a returned binding never holds a
   * null field. If rootView is not a ViewGroup, the library lookup finds nothing and cropView is
   * reported missing.
   */
  @NonNull
  public static ActivityEditBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    // The only normal exit is the return inside this block, so the code after it runs solely after
    // a break from a failed lookup.
    missingId: {
      // Each id is stored before its lookup. If cropView is found but cut_img is not, id holds
      // R.id.cut_img when the block is left, and later ids are never checked.
      id = R.id.cropView;
      CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.cut_img;
      ImageView cutImg = ViewBindings.findChildViewById(rootView, id);
      if (cutImg == null) {
        break missingId;
      }

      id = R.id.cut_layout;
      LinearLayout cutLayout = ViewBindings.findChildViewById(rootView, id);
      if (cutLayout == null) {
        break missingId;
      }

      id = R.id.cut_text;
      TextView cutText = ViewBindings.findChildViewById(rootView, id);
      if (cutText == null) {
        break missingId;
      }

      id = R.id.edit_save;
      TextView editSave = ViewBindings.findChildViewById(rootView, id);
      if (editSave == null) {
        break missingId;
      }

      id = R.id.edit_title;
      TextView editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.edit_toolbar;
      Toolbar editToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editToolbar == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.itemImageView;
      ImageViewTouch itemImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemImageView == null) {
        break missingId;
      }

      id = R.id.mosaic_img;
      ImageView mosaicImg = ViewBindings.findChildViewById(rootView, id);
      if (mosaicImg == null) {
        break missingId;
      }

      id = R.id.mosaic_layout;
      LinearLayout mosaicLayout = ViewBindings.findChildViewById(rootView, id);
      if (mosaicLayout == null) {
        break missingId;
      }

      id = R.id.mosaicListView;
      // Looked up as a plain View because only the included layout's own binding needs its
      // concrete type.
      View mosaicListView = ViewBindings.findChildViewById(rootView, id);
      if (mosaicListView == null) {
        break missingId;
      }
      // The sub-binding is built right after its view is found, and the field stores this wrapper
      // rather than the View.
      MosaicItemLayoutBinding binding_mosaicListView = MosaicItemLayoutBinding.bind(mosaicListView);

      id = R.id.mosaic_text;
      TextView mosaicText = ViewBindings.findChildViewById(rootView, id);
      if (mosaicText == null) {
        break missingId;
      }

      id = R.id.mosaicView;
      MosaicView mosaicView = ViewBindings.findChildViewById(rootView, id);
      if (mosaicView == null) {
        break missingId;
      }

      id = R.id.paintListView;
      View paintListView = ViewBindings.findChildViewById(rootView, id);
      if (paintListView == null) {
        break missingId;
      }
      // Same pattern as the mosaic list: the found view is wrapped by PaintItemLayoutBinding.bind
      // and only the wrapper is kept.
      PaintItemLayoutBinding binding_paintListView = PaintItemLayoutBinding.bind(paintListView);

      id = R.id.paintView;
      PaintView paintView = ViewBindings.findChildViewById(rootView, id);
      if (paintView == null) {
        break missingId;
      }

      id = R.id.rotate_img;
      ImageView rotateImg = ViewBindings.findChildViewById(rootView, id);
      if (rotateImg == null) {
        break missingId;
      }

      id = R.id.rotate_layout;
      LinearLayout rotateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rotateLayout == null) {
        break missingId;
      }

      id = R.id.rotateListView;
      View rotateListView = ViewBindings.findChildViewById(rootView, id);
      if (rotateListView == null) {
        break missingId;
      }
      // This wrapper ends up in the field named rotateLayout.
      RotateItemLayoutBinding binding_rotateListView = RotateItemLayoutBinding.bind(rotateListView);

      id = R.id.rotate_text;
      TextView rotateText = ViewBindings.findChildViewById(rootView, id);
      if (rotateText == null) {
        break missingId;
      }

      id = R.id.show_bottom_layout;
      LinearLayout showBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (showBottomLayout == null) {
        break missingId;
      }

      id = R.id.tag_img;
      ImageView tagImg = ViewBindings.findChildViewById(rootView, id);
      if (tagImg == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      // Argument order must match the constructor parameter by parameter. A root that is not a
      // CoordinatorLayout fails at this cast with ClassCastException, after every child lookup has
      // passed.
      return new ActivityEditBinding((CoordinatorLayout) rootView, cropView, cutImg, cutLayout,
          cutText, editSave, editTitle, editToolbar, frameLayout, itemImageView, mosaicImg,
          mosaicLayout, binding_mosaicListView, mosaicText, mosaicView, binding_paintListView,
          paintView, rotateImg, rotateLayout, binding_rotateListView, rotateText, showBottomLayout,
          tagImg, tagLayout, tagText);
    }
    // getResourceName turns the int in id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception is raised instead of returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
