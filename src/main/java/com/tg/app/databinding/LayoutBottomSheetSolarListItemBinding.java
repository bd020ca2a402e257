/*
 * Wraps a solar-variant bottom-sheet list item: a RelativeLayout root with an icon, a mark label,
 * a title, a LinearLayout around the title and a trailing image. inflate loads the layout and
 * passes its root to bind. bind checks the five ids in turn and returns a holder only when all of
 * them resolve; otherwise it throws naming the first unresolved id.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class LayoutBottomSheetSolarListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomSheetIcon;

  @NonNull
  public final TextView bottomSheetMark;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final LinearLayout llBottomSheetTitle;

  @NonNull
  public final ImageView swSettingsContent;

  public LayoutBottomSheetSolarListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomSheetIcon, @NonNull TextView bottomSheetMark,
      @NonNull TextView bottomSheetTitle, @NonNull LinearLayout llBottomSheetTitle,
      @NonNull ImageView swSettingsContent) {
    this.rootView = rootView;
    this.bottomSheetIcon = bottomSheetIcon;
    this.bottomSheetMark = bottomSheetMark;
    this.bottomSheetTitle = bottomSheetTitle;
    this.llBottomSheetTitle = llBottomSheetTitle;
    this.swSettingsContent = swSettingsContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetSolarListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is detached and has no container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSheetSolarListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams that match the parent
    // type; attachment is done afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bottom_sheet_solar_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetSolarListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.bottom_sheet_icon;
      ImageView bottomSheetIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetIcon == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_mark;
      TextView bottomSheetMark = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetMark == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      // findChildViewById searches the whole subtree below rootView, so the title is found whether
      // or not it sits inside ll_bottom_sheet_title.
      id = R.id.ll_bottom_sheet_title;
      LinearLayout llBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (llBottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.sw_settings_content;
      ImageView swSettingsContent = ViewBindings.findChildViewById(rootView, id);
      if (swSettingsContent == null) {
        break missingId;
      }

      return new LayoutBottomSheetSolarListItemBinding((RelativeLayout) rootView, bottomSheetIcon,
          bottomSheetMark, bottomSheetTitle, llBottomSheetTitle, swSettingsContent);
    }
    // Example: a layout lacking only bottom_sheet_mark stops at the second check with id set to
    // R.id.bottom_sheet_mark, and the exception text ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
