/*
 * Binds a wireless network list row: the RelativeLayout root plus a lock icon, a name text, a
 * signal icon and one more image view, all found by ID. inflate creates the row from its layout,
 * optionally adds it to a parent, and calls bind, which checks the four children in order. When
 * one is absent, bind throws with the resource name of the first absent ID.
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

public final class DeviceWifiListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView deviceWifiLockImageView;

  @NonNull
  public final TextView deviceWifiNameTextView;

  /**
   * Same object as rootView; the root is exposed under both names.
   */
  @NonNull
  public final RelativeLayout deviceWifiRl;

  @NonNull
  public final ImageView deviceWifiSignalImageView;

  /**
   * Declared as ImageView, so the view with this ID may be an ImageView or any subclass of it,
   * such as ImageButton.
   */
  @NonNull
  public final ImageView imageButton2;

  public DeviceWifiListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deviceWifiLockImageView, @NonNull TextView deviceWifiNameTextView,
      @NonNull RelativeLayout deviceWifiRl, @NonNull ImageView deviceWifiSignalImageView,
      @NonNull ImageView imageButton2) {
    this.rootView = rootView;
    this.deviceWifiLockImageView = deviceWifiLockImageView;
    this.deviceWifiNameTextView = deviceWifiNameTextView;
    this.deviceWifiRl = deviceWifiRl;
    this.deviceWifiSignalImageView = deviceWifiSignalImageView;
    this.imageButton2 = imageButton2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceWifiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root carries no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceWifiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; callers passing attachToParent true must
    // also pass a parent, since attaching goes through parent.addView.
    View root = inflater.inflate(R.layout.device_wifi_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceWifiListItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so the first missing view can be named in the exception.
    int id;
    // Exiting this block by break skips the constructor and falls through to the exception built
    // from the last assigned id.
    missingId: {
      id = R.id.device_wifi_lock_image_view;
      ImageView deviceWifiLockImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceWifiLockImageView == null) {
        break missingId;
      }

      id = R.id.device_wifi_name_text_view;
      TextView deviceWifiNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceWifiNameTextView == null) {
        break missingId;
      }

      // The root is cast between lookups; since the lock and name lookups come first, their
      // absence is reported before a root that is not a RelativeLayout would throw
      // ClassCastException.
      RelativeLayout deviceWifiRl = (RelativeLayout) rootView;

      id = R.id.device_wifi_signal_image_view;
      ImageView deviceWifiSignalImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceWifiSignalImageView == null) {
        break missingId;
      }

      // The lookup order of lock, name, signal and then this ID decides which ID the exception
      // names when more than one is missing.
      id = R.id.imageButton2;
      ImageView imageButton2 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton2 == null) {
        break missingId;
      }

      return new DeviceWifiListItemBinding((RelativeLayout) rootView, deviceWifiLockImageView,
          deviceWifiNameTextView, deviceWifiRl, deviceWifiSignalImageView, imageButton2);
    }
    // getResourceName maps the failed integer ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
