package com.belnofen.click.ido.screenCutImg.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a FrameLayout as a binding root and returns that same instance from getRoot; the binding
 * keeps no references to any child views.
 */
public final class RotateLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public RotateLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
