/*
 * Holds a list row whose root is a swipe menu layout, with a delete button and a title text view
 * found inside it. The inflate overloads create the row from its layout, optionally add it to a
 * parent, and pass it to bind, which resolves the two children in order and throws naming the
 * first missing ID.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class DeviceShareListItemBinding implements ViewBinding {
  @NonNull
  public final com.tg.app.view.SwipeMenuLayout rootView;

  @NonNull
  public final Button btnDeviceShareItemDelete;

  @NonNull
  public final TextView rvDeviceShareListItemTitle;

  /**
   * Refers to the same view as rootView; bind fills both from casts of the one root.
   */
  @NonNull
  public final com.tg.app.view.SwipeMenuLayout smlDeviceShareItem;

  public DeviceShareListItemBinding(@NonNull com.tg.app.view.SwipeMenuLayout rootView,
      @NonNull Button btnDeviceShareItemDelete, @NonNull TextView rvDeviceShareListItemTitle,
      @NonNull com.tg.app.view.SwipeMenuLayout smlDeviceShareItem) {
    this.rootView = rootView;
    this.btnDeviceShareItemDelete = btnDeviceShareItemDelete;
    this.rvDeviceShareListItemTitle = rvDeviceShareListItemTitle;
    this.smlDeviceShareItem = smlDeviceShareItem;
  }

  @Override
  @NonNull
  public com.tg.app.view.SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceShareListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the row's root gets no layout parameters from a parent and
    // must be given them when added later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceShareListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attachment is done by addView, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.device_share_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceShareListItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_device_share_item_delete;
      Button btnDeviceShareItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceShareItemDelete == null) {
        break missingId;
      }

      id = R.id.rv_device_share_list_item_title;
      TextView rvDeviceShareListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceShareListItemTitle == null) {
        break missingId;
      }

      // This cast comes after both child lookups, so a missing child is reported before a root of
      // the wrong class would raise ClassCastException.
      com.tg.app.view.SwipeMenuLayout smlDeviceShareItem = (com.tg.app.view.SwipeMenuLayout) rootView;

      // The root is cast again for the rootView argument, giving the same object as
      // smlDeviceShareItem.
      return new DeviceShareListItemBinding((com.tg.app.view.SwipeMenuLayout) rootView,
          btnDeviceShareItemDelete, rvDeviceShareListItemTitle, smlDeviceShareItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
