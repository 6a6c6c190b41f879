package com.belnofen.click.ido.screenCutImg.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Keeps a ScrollView as the root of a view binding and returns it unchanged from getRoot, holding
 * no references to child views.
 */
public final class SettingLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  public SettingLayoutBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

}
