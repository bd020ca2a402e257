/*
 * Wraps a pre-position list item rooted in a ConstraintLayout that holds a checkbox, a rounded
 * image, a label, a background RelativeLayout and a second TextView. inflate loads the item layout
 * and hands the root to bind. bind resolves the five children by id in the order they are declared
 * and builds the holder only if all are present. Otherwise it throws an exception naming the first
 * id it did not find.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.joooonho.SelectableRoundedImageView;
import com.tg.app.R;

public final class LayoutBottomSheetPrePositionItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox prePositionItemCheckbox;

  @NonNull
  public final SelectableRoundedImageView prePositionItemImg;

  @NonNull
  public final TextView prePositionItemText;

  @NonNull
  public final RelativeLayout rlBkg;

  @NonNull
  public final TextView text;

  public LayoutBottomSheetPrePositionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox prePositionItemCheckbox,
      @NonNull SelectableRoundedImageView prePositionItemImg,
      @NonNull TextView prePositionItemText, @NonNull RelativeLayout rlBkg,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.prePositionItemCheckbox = prePositionItemCheckbox;
    this.prePositionItemImg = prePositionItemImg;
    this.prePositionItemText = prePositionItemText;
    this.rlBkg = rlBkg;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetPrePositionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without LayoutParams from a container; the caller must attach
    // it if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSheetPrePositionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build LayoutParams for the root; addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bottom_sheet_pre_position_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetPrePositionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in declaration order, so when several ids are missing only the first is
    // reported; for example, if both pre_position_item_img and text are absent, the message names
    // pre_position_item_img.
    missingId: {
      id = R.id.pre_position_item_checkbox;
      CheckBox prePositionItemCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (prePositionItemCheckbox == null) {
        break missingId;
      }

      id = R.id.pre_position_item_img;
      SelectableRoundedImageView prePositionItemImg = ViewBindings.findChildViewById(rootView, id);
      if (prePositionItemImg == null) {
        break missingId;
      }

      id = R.id.pre_position_item_text;
      TextView prePositionItemText = ViewBindings.findChildViewById(rootView, id);
      if (prePositionItemText == null) {
        break missingId;
      }

      id = R.id.rl_bkg;
      RelativeLayout rlBkg = ViewBindings.findChildViewById(rootView, id);
      if (rlBkg == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type fails here with
      // ClassCastException.
      return new LayoutBottomSheetPrePositionItemBinding((ConstraintLayout) rootView,
          prePositionItemCheckbox, prePositionItemImg, prePositionItemText, rlBkg, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
