/*
 * Keeps a NestedScrollView as the root of a view binding and returns it unchanged from getRoot,
 * holding no references to child views.
 */
package com.belnofen.click.ido.screenCutImg.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ListImgLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  public ListImgLayoutBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

}
