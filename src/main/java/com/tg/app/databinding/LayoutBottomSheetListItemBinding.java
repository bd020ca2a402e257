/*
 * Wraps an inflated bottom-sheet list item: a RelativeLayout root holding an icon, a title and a
 * trailing image. Both inflate overloads feed into bind, which looks up each child by id in a
 * fixed order and either builds the holder or throws naming the first id it could not find. The
 * fields are final, so a holder stays tied to the view tree it was bound from.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class LayoutBottomSheetListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomSheetIcon;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final ImageView swSettingsContent;

  public LayoutBottomSheetListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomSheetIcon, @NonNull TextView bottomSheetTitle,
      @NonNull ImageView swSettingsContent) {
    this.rootView = rootView;
    this.bottomSheetIcon = bottomSheetIcon;
    this.bottomSheetTitle = bottomSheetTitle;
    this.swSettingsContent = swSettingsContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSheetListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSheetListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root get LayoutParams that suit the
    // parent; attaching is done separately below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bottom_sheet_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSheetListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.bottom_sheet_icon;
      ImageView bottomSheetIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetIcon == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.sw_settings_content;
      ImageView swSettingsContent = ViewBindings.findChildViewById(rootView, id);
      if (swSettingsContent == null) {
        break missingId;
      }

      return new LayoutBottomSheetListItemBinding((RelativeLayout) rootView, bottomSheetIcon,
          bottomSheetTitle, swSettingsContent);
    }
    // Example: if the icon is found but the title is not, id still holds R.id.bottom_sheet_title,
    // and getResourceName turns it into the full package:id/bottom_sheet_title name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
