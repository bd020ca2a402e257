/*
 * Binds the activity_simple_device_list layout to a holder with a RecyclerView and the root
 * RelativeLayout. inflate builds the tree and passes it to bind. bind looks up only the
 * RecyclerView by ID and uses the root itself as the second field. A missing RecyclerView raises
 * NullPointerException naming its ID.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivitySimpleDeviceListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewSimpleDeviceList;

  /**
   * Refers to the same object as rootView, so changes through either field affect one view.
   */
  @NonNull
  public final RelativeLayout relSimpleDeviceList;

  public ActivitySimpleDeviceListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerviewSimpleDeviceList,
      @NonNull RelativeLayout relSimpleDeviceList) {
    this.rootView = rootView;
    this.recyclerviewSimpleDeviceList = recyclerviewSimpleDeviceList;
    this.relSimpleDeviceList = relSimpleDeviceList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_simple_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleDeviceListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerview_simple_device_list;
      // Searched among descendants of rootView, so the RecyclerView cannot be the root itself.
      RecyclerView recyclerviewSimpleDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewSimpleDeviceList == null) {
        break missingId;
      }

      // Taken by cast rather than lookup, because findChildViewById skips the root view. A root
      // that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout relSimpleDeviceList = (RelativeLayout) rootView;

      return new ActivitySimpleDeviceListBinding((RelativeLayout) rootView,
          recyclerviewSimpleDeviceList, relSimpleDeviceList);
    }
    // With a single lookup, the only ID this message can name is recyclerview_simple_device_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
