/*
 * Binds the views of R.layout.layout_device_item_tv_mode to typed fields in the same way as the
 * passive binding: inflate builds the view tree, bind finds 18 required children by id, and the
 * constructor stores them. Its set of views differs, with btnDeviceListItemSetting and
 * insidePreviewLayoutContainer added. It has no doorbell event list, hibernate countdown, lifetime
 * traffic, 4g or passive text views. A missing id stops bind with a NullPointerException naming
 * that id, so a binding returned by bind has no null fields.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dotview.DotTextView;
import com.joooonho.SelectableRoundedImageView;
import com.tg.app.R;

public final class LayoutDeviceItemTvModeBinding implements ViewBinding {
  /**
   * bind casts the supplied root to CardView, so layout_device_item_tv_mode must have a CardView
   * as its top element or bind throws ClassCastException.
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
  public final ImageView btnDeviceListItemSetting;

  @NonNull
  public final DotTextView customListItemDotView;

  @NonNull
  public final View deviceItemCarLineSpace;

  @NonNull
  public final ImageView deviceItemLowBattery;

  @NonNull
  public final TextView devicenametv;

  @NonNull
  public final RelativeLayout insidePreviewLayoutContainer;

  @NonNull
  public final ImageView ivCustomListItemIcon;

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
  public final TextView tvDeviceItemAlert;

  /**
   * Assigns without checking for null. Only bind verifies that the views exist, so callers who use
   * this constructor directly carry that duty.
   */
  public LayoutDeviceItemTvModeBinding(@NonNull CardView rootView,
      @NonNull TextView btnDeviceItemCarConnectNetwork, @NonNull TextView btnDeviceItemCarLocal,
      @NonNull ImageView btnDeviceListItemMore, @NonNull ImageView btnDeviceListItemSetting,
      @NonNull DotTextView customListItemDotView, @NonNull View deviceItemCarLineSpace,
      @NonNull ImageView deviceItemLowBattery, @NonNull TextView devicenametv,
      @NonNull RelativeLayout insidePreviewLayoutContainer, @NonNull ImageView ivCustomListItemIcon,
      @NonNull View maskView, @NonNull TextView offlinetv,
      @NonNull SelectableRoundedImageView previewiv, @NonNull RelativeLayout previewlayout,
      @NonNull RelativeLayout relDeviceCarFunction, @NonNull RelativeLayout rlCustomListItemIcon,
      @NonNull ImageView statusiv, @NonNull TextView tvDeviceItemAlert) {
    this.rootView = rootView;
    this.btnDeviceItemCarConnectNetwork = btnDeviceItemCarConnectNetwork;
    this.btnDeviceItemCarLocal = btnDeviceItemCarLocal;
    this.btnDeviceListItemMore = btnDeviceListItemMore;
    this.btnDeviceListItemSetting = btnDeviceListItemSetting;
    this.customListItemDotView = customListItemDotView;
    this.deviceItemCarLineSpace = deviceItemCarLineSpace;
    this.deviceItemLowBattery = deviceItemLowBattery;
    this.devicenametv = devicenametv;
    this.insidePreviewLayoutContainer = insidePreviewLayoutContainer;
    this.ivCustomListItemIcon = ivCustomListItemIcon;
    this.maskView = maskView;
    this.offlinetv = offlinetv;
    this.previewiv = previewiv;
    this.previewlayout = previewlayout;
    this.relDeviceCarFunction = relDeviceCarFunction;
    this.rlCustomListItemIcon = rlCustomListItemIcon;
    this.statusiv = statusiv;
    this.tvDeviceItemAlert = tvDeviceItemAlert;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceItemTvModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container turns the root's layout attributes into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceItemTvModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself, which bind
    // requires. When attachToParent is true the root is added to parent afterwards, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.layout_device_item_tv_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceItemTvModeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing ends the lookup with its id.
    int id;
    // Each lookup overwrites id before it is tested, so at a break id names the failed lookup. For
    // example, if btn_device_list_item_setting is missing, the three lookups before it pass and
    // the error names btn_device_list_item_setting, whatever else is also missing.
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

      id = R.id.btn_device_list_item_setting;
      ImageView btnDeviceListItemSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceListItemSetting == null) {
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

      id = R.id.inside_preview_layout_container;
      RelativeLayout insidePreviewLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (insidePreviewLayoutContainer == null) {
        break missingId;
      }

      id = R.id.iv_custom_list_item_icon;
      ImageView ivCustomListItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomListItemIcon == null) {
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

      id = R.id.tv_device_item_alert;
      TextView tvDeviceItemAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceItemAlert == null) {
        break missingId;
      }

      // Reached only after all 18 lookups found a view. The cast to CardView can still throw
      // ClassCastException if the root is another type.
      return new LayoutDeviceItemTvModeBinding((CardView) rootView, btnDeviceItemCarConnectNetwork,
          btnDeviceItemCarLocal, btnDeviceListItemMore, btnDeviceListItemSetting,
          customListItemDotView, deviceItemCarLineSpace, deviceItemLowBattery, devicenametv,
          insidePreviewLayoutContainer, ivCustomListItemIcon, maskView, offlinetv, previewiv,
          previewlayout, relDeviceCarFunction, rlCustomListItemIcon, statusiv, tvDeviceItemAlert);
    }
    // getResourceName gives the id's package:type/entry name for the message. A layout edit that
    // removes or renames any of the 18 ids therefore fails at the first bind, with the id named,
    // rather than later when a field is used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
