/*
 * Binds the ap_wifi_list_item layout, a RelativeLayout row with an image and a text view, to typed
 * fields. inflate builds one row and passes its root to bind. bind finds both children by ID and
 * throws a NullPointerException naming the first one missing. One instance holds the views of one
 * inflated row.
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

public final class ApWifiListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed ImageView, so the view with this ID must be an ImageView or subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ImageView imageButton2;

  @NonNull
  public final TextView itemResolution;

  /**
   * Only stores the given references; no ID checks are made here.
   */
  public ApWifiListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageButton2, @NonNull TextView itemResolution) {
    this.rootView = rootView;
    this.imageButton2 = imageButton2;
    this.itemResolution = itemResolution;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApWifiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApWifiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the row layout params suited to that
    // parent, while leaving it unattached for the caller to add.
    View root = inflater.inflate(R.layout.ap_wifi_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApWifiListItemBinding bind(@NonNull View rootView) {
    int id;
    // Two lookups in order. The first null breaks out with id naming it, so a row missing both
    // views reports imageButton2.
    missingId: {
      id = R.id.imageButton2;
      ImageView imageButton2 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton2 == null) {
        break missingId;
      }

      id = R.id.item_resolution;
      TextView itemResolution = ViewBindings.findChildViewById(rootView, id);
      if (itemResolution == null) {
        break missingId;
      }

      return new ApWifiListItemBinding((RelativeLayout) rootView, imageButton2, itemResolution);
    }
    // Maps the missing int ID to its resource name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
