/*
 * Holds references to the views of the activity_main layout, with the root exposed a second time
 * as constraintLayout. Either inflate method inflates the layout, can attach it to a parent, and
 * calls bind. bind casts the root, looks up nine children by id in a fixed order, and either
 * builds the instance or throws, naming the first id it could not find.
 */
package com.belnofen.click.ido.screenCutImg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.vallelia.oneclick.screenCutImg.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView and getRoot(); it is taken from the root cast in bind rather than
   * looked up among the children.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView i1;

  @NonNull
  public final ImageView i2;

  /**
   * Set from id initadv_layout. Likewise, settingImage comes from iv_setting, settingTabLayout
   * from settingLayout, and viewPager from viewpager.
   */
  @NonNull
  public final RelativeLayout initAdvLayout;

  @NonNull
  public final AppCompatImageView settingImage;

  @NonNull
  public final CommonTabLayout settingTabLayout;

  @NonNull
  public final RelativeLayout tabLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Neighbouring parameters share types, as with i1 and i2 or tabLayout and titleLayout, so a
   * swapped call still compiles; bind must pass them in this order.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView i1, @NonNull ImageView i2,
      @NonNull RelativeLayout initadvLayout, @NonNull AppCompatImageView ivSetting,
      @NonNull CommonTabLayout settingLayout, @NonNull RelativeLayout tabLayout,
      @NonNull RelativeLayout titleLayout, @NonNull TextView titleText,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.i1 = i1;
    this.i2 = i2;
    this.initAdvLayout = initadvLayout;
    this.settingImage = ivSetting;
    this.settingTabLayout = settingLayout;
    this.tabLayout = tabLayout;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
    this.viewPager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent; the root's layout_ attributes are ignored until it is added to a
   * container.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. attachToRoot is false so bind receives the layout
    // root. addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails here
      // with ClassCastException rather than with a missing-view error.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // If i1 and i2 are found but initadv_layout is not, id still holds R.id.initadv_layout when
      // the block is left.
      id = R.id.i1;
      ImageView i1 = ViewBindings.findChildViewById(rootView, id);
      if (i1 == null) {
        break missingId;
      }

      id = R.id.i2;
      ImageView i2 = ViewBindings.findChildViewById(rootView, id);
      if (i2 == null) {
        break missingId;
      }

      id = R.id.initadv_layout;
      RelativeLayout initadvLayout = ViewBindings.findChildViewById(rootView, id);
      if (initadvLayout == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.settingLayout;
      CommonTabLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      RelativeLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // This second cast succeeds whenever the earlier one did, so rootView and constraintLayout
      // hold the same object.
      return new ActivityMainBinding((ConstraintLayout) rootView, constraintLayout, i1, i2,
          initadvLayout, ivSetting, settingLayout, tabLayout, titleLayout, titleText, viewpager);
    }
    // Reached only through a break; the int id becomes its package:type/entry resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
