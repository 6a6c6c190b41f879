/*
 * Wraps an existing RelativeLayout as a ViewBinding with no child fields; it has a public
 * constructor and no inflate or bind, so callers supply the root.
 */
package com.belnofen.click.ido.screenCutImg.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityGetMediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  public ActivityGetMediaBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
