/*
 * Binds the ap_add_tip_pop layout to typed fields: a close button, a top area, a left image and
 * five text views for numbered setup tips. inflate builds the tree and calls bind. bind looks the
 * eight children up by ID, in the order the fields are listed, and stores them with the root cast
 * to RelativeLayout. The first ID not found stops the lookups and is reported by name in a
 * NullPointerException. The holder never changes after construction; any text or click handling is
 * set by the caller on these fields.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ApAddTipPopBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * An ImageButton. The view with the add_close ID must be one, or the typed assignment in bind
   * throws a ClassCastException.
   */
  @NonNull
  public final ImageButton addClose;

  /**
   * A child RelativeLayout found by ID, separate from rootView even though both have the same
   * type.
   */
  @NonNull
  public final RelativeLayout apTipTop;

  @NonNull
  public final ImageView ivApTipLeft;

  @NonNull
  public final TextView tvApTipsSetupOneContent;

  /**
   * Steps one and two each have a title and a content view. Step three has only a title field
   * here, so there is no content view to fill for it.
   */
  @NonNull
  public final TextView tvApTipsSetupOneTitle;

  @NonNull
  public final TextView tvApTipsSetupThreeTitle;

  @NonNull
  public final TextView tvApTipsSetupTwoContent;

  @NonNull
  public final TextView tvApTipsSetupTwoTitle;

  /**
   * Stores the nine references as given, with no ID checks; bind is the checked path.
   */
  public ApAddTipPopBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton addClose,
      @NonNull RelativeLayout apTipTop, @NonNull ImageView ivApTipLeft,
      @NonNull TextView tvApTipsSetupOneContent, @NonNull TextView tvApTipsSetupOneTitle,
      @NonNull TextView tvApTipsSetupThreeTitle, @NonNull TextView tvApTipsSetupTwoContent,
      @NonNull TextView tvApTipsSetupTwoTitle) {
    this.rootView = rootView;
    this.addClose = addClose;
    this.apTipTop = apTipTop;
    this.ivApTipLeft = ivApTipLeft;
    this.tvApTipsSetupOneContent = tvApTipsSetupOneContent;
    this.tvApTipsSetupOneTitle = tvApTipsSetupOneTitle;
    this.tvApTipsSetupThreeTitle = tvApTipsSetupThreeTitle;
    this.tvApTipsSetupTwoContent = tvApTipsSetupTwoContent;
    this.tvApTipsSetupTwoTitle = tvApTipsSetupTwoTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApAddTipPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApAddTipPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but without attaching. attachToParent then adds
    // the root to the parent itself.
    View root = inflater.inflate(R.layout.ap_add_tip_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApAddTipPopBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block, leaving id at the failing ID. E.g.
    // if iv_ap_tip_left is absent, add_close and ap_tip_top are found first, then control jumps to
    // the error with id set to iv_ap_tip_left.
    missingId: {
      id = R.id.add_close;
      ImageButton addClose = ViewBindings.findChildViewById(rootView, id);
      if (addClose == null) {
        break missingId;
      }

      id = R.id.ap_tip_top;
      RelativeLayout apTipTop = ViewBindings.findChildViewById(rootView, id);
      if (apTipTop == null) {
        break missingId;
      }

      id = R.id.iv_ap_tip_left;
      ImageView ivApTipLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivApTipLeft == null) {
        break missingId;
      }

      id = R.id.tv_ap_tips_setup_one_content;
      TextView tvApTipsSetupOneContent = ViewBindings.findChildViewById(rootView, id);
      if (tvApTipsSetupOneContent == null) {
        break missingId;
      }

      id = R.id.tv_ap_tips_setup_one_title;
      TextView tvApTipsSetupOneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvApTipsSetupOneTitle == null) {
        break missingId;
      }

      id = R.id.tv_ap_tips_setup_three_title;
      TextView tvApTipsSetupThreeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvApTipsSetupThreeTitle == null) {
        break missingId;
      }

      id = R.id.tv_ap_tips_setup_two_content;
      TextView tvApTipsSetupTwoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvApTipsSetupTwoContent == null) {
        break missingId;
      }

      id = R.id.tv_ap_tips_setup_two_title;
      TextView tvApTipsSetupTwoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvApTipsSetupTwoTitle == null) {
        break missingId;
      }

      return new ApAddTipPopBinding((RelativeLayout) rootView, addClose, apTipTop, ivApTipLeft,
          tvApTipsSetupOneContent, tvApTipsSetupOneTitle, tvApTipsSetupThreeTitle,
          tvApTipsSetupTwoContent, tvApTipsSetupTwoTitle);
    }
    // Resolves the int ID to its resource name so the message names the view, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
