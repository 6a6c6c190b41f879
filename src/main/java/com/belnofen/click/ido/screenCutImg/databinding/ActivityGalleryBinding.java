/*
 * Holds references to the seven required child views of the activity_gallery layout. The inflate
 * methods inflate the layout, can attach it to a parent, and pass the root to bind. bind looks up
 * each child by id in a fixed order and either builds the instance or throws, naming the first id
 * it could not find.
 */
package com.belnofen.click.ido.screenCutImg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallelia.oneclick.screenCutImg.R;
import com.belnofen.click.ido.screenCutImg.view.ViewPagerFixed;

public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView galleryDelete;

  @NonNull
  public final TextView galleryEdit;

  @NonNull
  public final TextView galleryShare;

  @NonNull
  public final TextView galleryTitle;

  @NonNull
  public final Toolbar galleryToolbar;

  @NonNull
  public final LinearLayout showBottomLayout;

  /**
   * Typed as ViewPagerFixed, so the view with id viewPager must be of that class; a view of
   * another class makes bind fail with ClassCastException.
   */
  @NonNull
  public final ViewPagerFixed viewPager;

  /**
   * Four consecutive TextView parameters mean a reordered call would still compile, so bind must
   * keep exactly this order.
   */
  private ActivityGalleryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView galleryDelete, @NonNull TextView galleryEdit, @NonNull TextView galleryShare,
      @NonNull TextView galleryTitle, @NonNull Toolbar galleryToolbar,
      @NonNull LinearLayout showBottomLayout, @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.galleryDelete = galleryDelete;
    this.galleryEdit = galleryEdit;
    this.galleryShare = galleryShare;
    this.galleryTitle = galleryTitle;
    this.galleryToolbar = galleryToolbar;
    this.showBottomLayout = showBottomLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes are ignored until it is added to a
   * container.
   */
  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. attachToRoot stays false so the returned view is the
    // layout root, not the parent. addView below does the attaching and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    // Falling out of this block happens only by break, with id naming the failed lookup. For
    // example, it holds R.id.gallery_share if the first two views were found but that one was not.
    missingId: {
      id = R.id.gallery_delete;
      TextView galleryDelete = ViewBindings.findChildViewById(rootView, id);
      if (galleryDelete == null) {
        break missingId;
      }

      id = R.id.gallery_edit;
      TextView galleryEdit = ViewBindings.findChildViewById(rootView, id);
      if (galleryEdit == null) {
        break missingId;
      }

      id = R.id.gallery_share;
      TextView galleryShare = ViewBindings.findChildViewById(rootView, id);
      if (galleryShare == null) {
        break missingId;
      }

      id = R.id.gallery_title;
      TextView galleryTitle = ViewBindings.findChildViewById(rootView, id);
      if (galleryTitle == null) {
        break missingId;
      }

      id = R.id.gallery_toolbar;
      Toolbar galleryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (galleryToolbar == null) {
        break missingId;
      }

      id = R.id.show_bottom_layout;
      LinearLayout showBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (showBottomLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPagerFixed viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; otherwise this cast throws ClassCastException after
      // all seven lookups have succeeded.
      return new ActivityGalleryBinding((CoordinatorLayout) rootView, galleryDelete, galleryEdit,
          galleryShare, galleryTitle, galleryToolbar, showBottomLayout, viewPager);
    }
    // Converts the int id into its package:type/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
