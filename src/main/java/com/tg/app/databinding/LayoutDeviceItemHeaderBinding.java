/*
 * Gives a typed reference to the single button in the layout_device_item_header resource, whose
 * root must be a RelativeLayout. The inflate methods inflate that layout and pass the root to
 * bind, which finds the button or throws naming its id.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class LayoutDeviceItemHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnDeviceListMore;

  public LayoutDeviceItemHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnDeviceListMore) {
    this.rootView = rootView;
    this.btnDeviceListMore = btnDeviceListMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_device_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceItemHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_device_list_more;
      ImageButton btnDeviceListMore = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceListMore == null) {
        break missingId;
      }

      return new LayoutDeviceItemHeaderBinding((RelativeLayout) rootView, btnDeviceListMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
