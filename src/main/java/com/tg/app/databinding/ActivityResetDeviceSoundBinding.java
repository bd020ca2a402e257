/*
 * Holds typed references to the views of the reset-device-sound layout, so callers reach them
 * without looking each one up. Either inflate overload produces the root view and hands it to
 * bind. bind finds the ten required child views by ID in a fixed order and passes them, with the
 * root, to the constructor. It stops at the first absent view and throws a NullPointerException
 * naming that view's resource, so a binding that is returned never has a null field.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lijiankun24.shadowlayout.ShadowLayout;
import com.tg.app.R;

public final class ActivityResetDeviceSoundBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView appIcon;

  @NonNull
  public final CheckBox cbMessageFilterDeviceAll;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final RelativeLayout llInfo2;

  @NonNull
  public final Button next;

  @NonNull
  public final ShadowLayout r1ShadowLayout;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView txtInfo1;

  @NonNull
  public final TextView txtInfo2;

  /**
   * Only stores the references and checks nothing, so the non-null guarantee holds only for
   * instances built through bind.
   */
  public ActivityResetDeviceSoundBinding(@NonNull RelativeLayout root,
      @NonNull TextView appIcon, @NonNull CheckBox cbMessageFilterDeviceAll,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull RelativeLayout llInfo2,
      @NonNull Button next, @NonNull ShadowLayout r1ShadowLayout, @NonNull View toolbar,
      @NonNull TextView txtInfo1, @NonNull TextView txtInfo2) {
    this.root = root;
    this.appIcon = appIcon;
    this.cbMessageFilterDeviceAll = cbMessageFilterDeviceAll;
    this.image1 = image1;
    this.image2 = image2;
    this.llInfo2 = llInfo2;
    this.next = next;
    this.r1ShadowLayout = r1ShadowLayout;
    this.toolbar = toolbar;
    this.txtInfo1 = txtInfo1;
    this.txtInfo2 = txtInfo2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityResetDeviceSoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached anywhere and gets no layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetDeviceSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for parent
    // while leaving the attach step to the check below.
    View root = inflater.inflate(R.layout.activity_reset_device_sound, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetDeviceSoundBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the check, so a break out of this labeled block
    // leaves id on the first missing view. For example, if app_icon is found but
    // cb_message_filter_device_all is not, the error names the checkbox and the remaining eight
    // IDs are never checked.
    missingId: {
      id = R.id.app_icon;
      TextView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.cb_message_filter_device_all;
      CheckBox cbMessageFilterDeviceAll = ViewBindings.findChildViewById(rootView, id);
      if (cbMessageFilterDeviceAll == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.ll_info_2;
      RelativeLayout llInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (llInfo2 == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.r1_shadow_layout;
      ShadowLayout r1ShadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (r1ShadowLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_info_1;
      TextView txtInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo1 == null) {
        break missingId;
      }

      id = R.id.txt_info_2;
      TextView txtInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo2 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException, after all ten lookups have succeeded.
      return new ActivityResetDeviceSoundBinding((RelativeLayout) rootView, appIcon,
          cbMessageFilterDeviceAll, image1, image2, llInfo2, next, r1ShadowLayout, toolbar,
          txtInfo1, txtInfo2);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
