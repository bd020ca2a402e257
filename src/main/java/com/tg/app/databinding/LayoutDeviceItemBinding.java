/*
 * Gives typed, ready-made references to the views of the layout_device_item resource, so callers
 * reach its twenty child views without repeated lookups. An instance comes from one of the inflate
 * methods, which inflate the layout and pass the root to bind, or from calling bind directly on a
 * view inflated elsewhere. bind finds each child id in a fixed order and hands all twenty views
 * plus the CardView root to the constructor, or throws if any lookup fails. Every field is final
 * and set once in the constructor, so a binding keeps pointing at the same views for its whole
 * life.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dotview.DotTextView;
import com.joooonho.SelectableRoundedImageView;
import com.tg.app.R;

public final class LayoutDeviceItemBinding implements ViewBinding {
  /**
   * Outer view of the item; bind casts the view it receives to CardView, so the layout's top
   * element must be a CardView or bind fails with ClassCastException even after every child lookup
   * has succeeded.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView btnDeviceItemCarConnectNetwork;

  @NonNull
  public final TextView btnDeviceItemCarLocal;

  @NonNull
  public final ImageView btnDeviceListItemMore;

  @NonNull
  public final DotTextView customListItemDotView;

  @NonNull
  public final View deviceItemCarLineSpace;

  @NonNull
  public final ImageView deviceItemLowBattery;

  @NonNull
  public final TextView devicenametv;

  @NonNull
  public final ImageView ivCustomListItemIcon;

  @NonNull
  public final ImageView ivLifetimeTraffic;

  @NonNull
  public final LinearLayout ll4gDevice;

  @NonNull
  public final View maskView;

  @NonNull
  public final TextView offlinetv;

  @NonNull
  public final SelectableRoundedImageView previewiv;

  @NonNull
  public final RelativeLayout previewlayout;

  @NonNull
  public final RelativeLayout relDeviceCarFunction;

  @NonNull
  public final RelativeLayout rlCustomListItemIcon;

  @NonNull
  public final ImageView statusiv;

  @NonNull
  public final TextView tv4gDevice;

  @NonNull
  public final TextView tv4gErrorTip;

  @NonNull
  public final TextView tvDeviceItemAlert;

  public LayoutDeviceItemBinding(@NonNull CardView rootView,
      @NonNull TextView btnDeviceItemCarConnectNetwork, @NonNull TextView btnDeviceItemCarLocal,
      @NonNull ImageView btnDeviceListItemMore, @NonNull DotTextView customListItemDotView,
      @NonNull View deviceItemCarLineSpace, @NonNull ImageView deviceItemLowBattery,
      @NonNull TextView devicenametv, @NonNull ImageView ivCustomListItemIcon,
      @NonNull ImageView ivLifetimeTraffic, @NonNull LinearLayout ll4gDevice,
      @NonNull View maskView, @NonNull TextView offlinetv,
      @NonNull SelectableRoundedImageView previewiv, @NonNull RelativeLayout previewlayout,
      @NonNull RelativeLayout relDeviceCarFunction, @NonNull RelativeLayout rlCustomListItemIcon,
      @NonNull ImageView statusiv, @NonNull TextView tv4gDevice, @NonNull TextView tv4gErrorTip,
      @NonNull TextView tvDeviceItemAlert) {
    this.rootView = rootView;
    this.btnDeviceItemCarConnectNetwork = btnDeviceItemCarConnectNetwork;
    this.btnDeviceItemCarLocal = btnDeviceItemCarLocal;
    this.btnDeviceListItemMore = btnDeviceListItemMore;
    this.customListItemDotView = customListItemDotView;
    this.deviceItemCarLineSpace = deviceItemCarLineSpace;
    this.deviceItemLowBattery = deviceItemLowBattery;
    this.devicenametv = devicenametv;
    this.ivCustomListItemIcon = ivCustomListItemIcon;
    this.ivLifetimeTraffic = ivLifetimeTraffic;
    this.ll4gDevice = ll4gDevice;
    this.maskView = maskView;
    this.offlinetv = offlinetv;
    this.previewiv = previewiv;
    this.previewlayout = previewlayout;
    this.relDeviceCarFunction = relDeviceCarFunction;
    this.rlCustomListItemIcon = rlCustomListItemIcon;
    this.statusiv = statusiv;
    this.tv4gDevice = tv4gDevice;
    this.tv4gErrorTip = tv4gErrorTip;
    this.tvDeviceItemAlert = tvDeviceItemAlert;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and the
    // inflater returns the item's own root rather than the parent.
    View root = inflater.inflate(R.layout.layout_device_item, parent, false);
    // Attaching is done by hand after inflating; parent must be non-null whenever attachToParent
    // is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a layout missing one of the required ids fails here
    // exactly as it would for a view passed to bind by a caller.
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // The only successful exit is the return at the end of this block; falling out of it always
    // means one break fired.
    missingId: {
      id = R.id.btn_device_item_car_connect_network;
      TextView btnDeviceItemCarConnectNetwork = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceItemCarConnectNetwork == null) {
        break missingId;
      }

      id = R.id.btn_device_item_car_local;
      TextView btnDeviceItemCarLocal = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceItemCarLocal == null) {
        break missingId;
      }

      id = R.id.btn_device_list_item_more;
      ImageView btnDeviceListItemMore = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceListItemMore == null) {
        break missingId;
      }

      id = R.id.custom_list_item_dot_view;
      DotTextView customListItemDotView = ViewBindings.findChildViewById(rootView, id);
      if (customListItemDotView == null) {
        break missingId;
      }

      id = R.id.device_item_car_line_space;
      View deviceItemCarLineSpace = ViewBindings.findChildViewById(rootView, id);
      if (deviceItemCarLineSpace == null) {
        break missingId;
      }

      id = R.id.device_item_low_battery;
      ImageView deviceItemLowBattery = ViewBindings.findChildViewById(rootView, id);
      if (deviceItemLowBattery == null) {
        break missingId;
      }

      id = R.id.devicenametv;
      TextView devicenametv = ViewBindings.findChildViewById(rootView, id);
      if (devicenametv == null) {
        break missingId;
      }

      id = R.id.iv_custom_list_item_icon;
      ImageView ivCustomListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomListItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_lifetime_traffic;
      ImageView ivLifetimeTraffic = ViewBindings.findChildViewById(rootView, id);
      if (ivLifetimeTraffic == null) {
        break missingId;
      }

      id = R.id.ll_4g_device;
      LinearLayout ll4gDevice = ViewBindings.findChildViewById(rootView, id);
      if (ll4gDevice == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.offlinetv;
      TextView offlinetv = ViewBindings.findChildViewById(rootView, id);
      if (offlinetv == null) {
        break missingId;
      }

      id = R.id.previewiv;
      SelectableRoundedImageView previewiv = ViewBindings.findChildViewById(rootView, id);
      if (previewiv == null) {
        break missingId;
      }

      id = R.id.previewlayout;
      RelativeLayout previewlayout = ViewBindings.findChildViewById(rootView, id);
      if (previewlayout == null) {
        break missingId;
      }

      id = R.id.rel_device_car_function;
      RelativeLayout relDeviceCarFunction = ViewBindings.findChildViewById(rootView, id);
      if (relDeviceCarFunction == null) {
        break missingId;
      }

      id = R.id.rl_custom_list_item_icon;
      RelativeLayout rlCustomListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlCustomListItemIcon == null) {
        break missingId;
      }

      id = R.id.statusiv;
      ImageView statusiv = ViewBindings.findChildViewById(rootView, id);
      if (statusiv == null) {
        break missingId;
      }

      id = R.id.tv_4g_device;
      TextView tv4gDevice = ViewBindings.findChildViewById(rootView, id);
      if (tv4gDevice == null) {
        break missingId;
      }

      id = R.id.tv_4g_error_tip;
      TextView tv4gErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tv4gErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_device_item_alert;
      TextView tvDeviceItemAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceItemAlert == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null views, in the same order the
      // constructor takes its arguments.
      return new LayoutDeviceItemBinding((CardView) rootView, btnDeviceItemCarConnectNetwork,
          btnDeviceItemCarLocal, btnDeviceListItemMore, customListItemDotView,
          deviceItemCarLineSpace, deviceItemLowBattery, devicenametv, ivCustomListItemIcon,
          ivLifetimeTraffic, ll4gDevice, maskView, offlinetv, previewiv, previewlayout,
          relDeviceCarFunction, rlCustomListItemIcon, statusiv, tv4gDevice, tv4gErrorTip,
          tvDeviceItemAlert);
    }
    // getResourceName turns the numeric id into its resource name; for example, with both
    // mask_view and offlinetv absent, the checks stop at mask_view first, so the message ends with
    // a name of the form package:id/mask_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means a caller never receives a binding with an empty
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
