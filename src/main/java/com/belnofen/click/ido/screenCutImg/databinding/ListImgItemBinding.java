/*
 * Holds a CardView as a binding root and returns that same instance from getRoot; the binding
 * keeps no references to any child views.
 */
package com.belnofen.click.ido.screenCutImg.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ListImgItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  public ListImgItemBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

}
