/*
 * Binds a LinearLayout root to seven required children: a ColorGroup, an ImageView and five
 * ColorRadio views. bind looks each child up by id and throws NullPointerException naming the
 * first one absent. Otherwise it builds a binding whose final fields point at those views, and
 * getRoot returns the root that was passed in.
 */
package com.belnofen.click.ido.screenCutImg.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallelia.oneclick.screenCutImg.R;
import com.belnofen.click.ido.screenCutImg.view.ColorGroup;
import com.belnofen.click.ido.screenCutImg.view.ColorRadio;

public final class PaintItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ColorGroup colorGroup;

  @NonNull
  public final ImageView paintRevokeImg;

  @NonNull
  public final ColorRadio radBlack;

  @NonNull
  public final ColorRadio radGreen;

  @NonNull
  public final ColorRadio radRed;

  @NonNull
  public final ColorRadio radWhite;

  @NonNull
  public final ColorRadio radYellow;

  private PaintItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull ColorGroup colorGroup,
      @NonNull ImageView paintRevokeImg, @NonNull ColorRadio radBlack,
      @NonNull ColorRadio radGreen, @NonNull ColorRadio radRed, @NonNull ColorRadio radWhite,
      @NonNull ColorRadio radYellow) {
    this.rootView = rootView;
    this.colorGroup = colorGroup;
    this.paintRevokeImg = paintRevokeImg;
    this.radBlack = radBlack;
    this.radGreen = radGreen;
    this.radRed = radRed;
    this.radWhite = radWhite;
    this.radYellow = radYellow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks run as cg_colors, paint_revoke_img, then the five radios from rad_black to rad_yellow.
   * The first null wins, so if both rad_red and rad_white are absent, the message names rad_red
   * only.
   */
  @NonNull
  public static PaintItemLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.cg_colors;
      // The field is colorGroup although the id is cg_colors. A child with that id that is not a
      // ColorGroup throws ClassCastException on this assignment rather than taking the null path.
      ColorGroup colorGroup = ViewBindings.findChildViewById(rootView, id);
      if (colorGroup == null) {
        break missingId;
      }

      id = R.id.paint_revoke_img;
      ImageView paintRevokeImg = ViewBindings.findChildViewById(rootView, id);
      if (paintRevokeImg == null) {
        break missingId;
      }

      id = R.id.rad_black;
      ColorRadio radBlack = ViewBindings.findChildViewById(rootView, id);
      if (radBlack == null) {
        break missingId;
      }

      id = R.id.rad_green;
      ColorRadio radGreen = ViewBindings.findChildViewById(rootView, id);
      if (radGreen == null) {
        break missingId;
      }

      id = R.id.rad_red;
      ColorRadio radRed = ViewBindings.findChildViewById(rootView, id);
      if (radRed == null) {
        break missingId;
      }

      id = R.id.rad_white;
      ColorRadio radWhite = ViewBindings.findChildViewById(rootView, id);
      if (radWhite == null) {
        break missingId;
      }

      id = R.id.rad_yellow;
      ColorRadio radYellow = ViewBindings.findChildViewById(rootView, id);
      if (radYellow == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout throws ClassCastException only
      // after all seven children are found.
      return new PaintItemLayoutBinding((LinearLayout) rootView, colorGroup, paintRevokeImg,
          radBlack, radGreen, radRed, radWhite, radYellow);
    }
    // getResourceName turns the numeric id left by the failed lookup back into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
