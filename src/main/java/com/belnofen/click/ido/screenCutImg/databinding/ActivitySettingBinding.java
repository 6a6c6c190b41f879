/*
 * Wraps an existing LinearLayout as a ViewBinding with no child fields; callers construct it
 * directly with the root, since there is no inflate or bind.
 */
package com.belnofen.click.ido.screenCutImg.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public ActivitySettingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
