/*
 * Connects the views of the R.layout.layout_device_item_passive layout to typed fields, so callers
 * reach each child without doing their own lookups. Both inflate overloads inflate the layout and
 * pass the new root to bind. bind searches for 26 required children by id and then builds the
 * object through the constructor. A binding returned by bind has every field set, because any id
 * that is not found stops bind with a NullPointerException naming that id. The fields are final,
 * so a binding stays tied to the one view tree it was built from, and a new tree needs a new bind
 * call.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dotview.DotTextView;
import com.zaldefen.view.HibernateCountdownView;
import com.joooonho.SelectableRoundedImageView;
import com.tg.app.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing this
 * concrete type.
 */
public final class LayoutDeviceItemPassiveBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it is given to CardView, so the layout's top
   * element must be a CardView or bind throws ClassCastException.
   */
  @NonNull
  public final CardView rootView;

  /**
   * Each child field holds the view that bind found under the root for the matching id.
   * findChildViewById is generic and its result is cast at the assignment in bind, so a field type
   * that does not match the view class in the layout fails there with ClassCastException.
   */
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
  public final RelativeLayout deviceListDoorbellEmpty;

  @NonNull
  public final ImageView deviceListDoorbellEmptyImg;

  @NonNull
  public final TextView deviceListDoorbellEmptyText;

  @NonNull
  public final RecyclerView deviceListDoorbellEvent;

  @NonNull
  public final TextView devicenametv;

  @NonNull
  public final HibernateCountdownView hibernateCountdown;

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

  @NonNull
  public final TextView tvDeviceItemPassive;

  public LayoutDeviceItemPassiveBinding(@NonNull CardView rootView,
      @NonNull TextView btnDeviceItemCarConnectNetwork, @NonNull TextView btnDeviceItemCarLocal,
      @NonNull ImageView btnDeviceListItemMore, @NonNull DotTextView customListItemDotView,
      @NonNull View deviceItemCarLineSpace, @NonNull ImageView deviceItemLowBattery,
      @NonNull RelativeLayout deviceListDoorbellEmpty, @NonNull ImageView deviceListDoorbellEmptyImg,
      @NonNull TextView deviceListDoorbellEmptyText, @NonNull RecyclerView deviceListDoorbellEvent,
      @NonNull TextView devicenametv, @NonNull HibernateCountdownView hibernateCountdown,
      @NonNull ImageView ivCustomListItemIcon, @NonNull ImageView ivLifetimeTraffic,
      @NonNull LinearLayout ll4gDevice, @NonNull View maskView, @NonNull TextView offlinetv,
      @NonNull SelectableRoundedImageView previewiv, @NonNull RelativeLayout previewlayout,
      @NonNull RelativeLayout relDeviceCarFunction, @NonNull RelativeLayout rlCustomListItemIcon,
      @NonNull ImageView statusiv, @NonNull TextView tv4gDevice, @NonNull TextView tv4gErrorTip,
      @NonNull TextView tvDeviceItemAlert, @NonNull TextView tvDeviceItemPassive) {
    this.rootView = rootView;
    this.btnDeviceItemCarConnectNetwork = btnDeviceItemCarConnectNetwork;
    this.btnDeviceItemCarLocal = btnDeviceItemCarLocal;
    this.btnDeviceListItemMore = btnDeviceListItemMore;
    this.customListItemDotView = customListItemDotView;
    this.deviceItemCarLineSpace = deviceItemCarLineSpace;
    this.deviceItemLowBattery = deviceItemLowBattery;
    this.deviceListDoorbellEmpty = deviceListDoorbellEmpty;
    this.deviceListDoorbellEmptyImg = deviceListDoorbellEmptyImg;
    this.deviceListDoorbellEmptyText = deviceListDoorbellEmptyText;
    this.deviceListDoorbellEvent = deviceListDoorbellEvent;
    this.devicenametv = devicenametv;
    this.hibernateCountdown = hibernateCountdown;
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
    this.tvDeviceItemPassive = tvDeviceItemPassive;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceItemPassiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container is available to turn the root's layout attributes into
    // LayoutParams. The three-argument form supplies one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceItemPassiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's LayoutParams
    // from parent while leaving the root detached. It also makes inflate return the layout's own
    // root rather than parent, which is what bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_device_item_passive, parent, false);
    // A true attachToParent requires a non-null parent, since parent.addView would otherwise throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceItemPassiveBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing ends the lookup with its id.
    int id;
    // The labeled block acts as a forward jump: each failed lookup breaks straight to the throw
    // below with id still holding that lookup's id. Lookups run in the listed order, so only the
    // first missing id is reported. For example, if device_list_doorbell_event is absent, the nine
    // lookups before it succeed and id holds R.id.device_list_doorbell_event at the break. The
    // message then names that resource even if later ids are missing too.
    missingId: {
      // ViewBindings.findChildViewById searches only among rootView's descendants, so a view with
      // the same id elsewhere in the window is never picked up.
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

      id = R.id.device_list_doorbell_empty;
      RelativeLayout deviceListDoorbellEmpty = ViewBindings.findChildViewById(rootView, id);
      if (deviceListDoorbellEmpty == null) {
        break missingId;
      }

      id = R.id.device_list_doorbell_empty_img;
      ImageView deviceListDoorbellEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (deviceListDoorbellEmptyImg == null) {
        break missingId;
      }

      id = R.id.device_list_doorbell_empty_text;
      TextView deviceListDoorbellEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (deviceListDoorbellEmptyText == null) {
        break missingId;
      }

      id = R.id.device_list_doorbell_event;
      RecyclerView deviceListDoorbellEvent = ViewBindings.findChildViewById(rootView, id);
      if (deviceListDoorbellEvent == null) {
        break missingId;
      }

      id = R.id.devicenametv;
      TextView devicenametv = ViewBindings.findChildViewById(rootView, id);
      if (devicenametv == null) {
        break missingId;
      }

      id = R.id.hibernate_countdown;
      HibernateCountdownView hibernateCountdown = ViewBindings.findChildViewById(rootView, id);
      if (hibernateCountdown == null) {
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

      id = R.id.tv_device_item_passive;
      TextView tvDeviceItemPassive = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceItemPassive == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded. The CardView cast is the last check, and the
      // only one that throws something other than NullPointerException.
      return new LayoutDeviceItemPassiveBinding((CardView) rootView,
          btnDeviceItemCarConnectNetwork, btnDeviceItemCarLocal, btnDeviceListItemMore,
          customListItemDotView, deviceItemCarLineSpace, deviceItemLowBattery,
          deviceListDoorbellEmpty, deviceListDoorbellEmptyImg, deviceListDoorbellEmptyText,
          deviceListDoorbellEvent, devicenametv, hibernateCountdown, ivCustomListItemIcon,
          ivLifetimeTraffic, ll4gDevice, maskView, offlinetv, previewiv, previewlayout,
          relDeviceCarFunction, rlCustomListItemIcon, statusiv, tv4gDevice, tv4gErrorTip,
          tvDeviceItemAlert, tvDeviceItemPassive);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error shows
    // the layout id's name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means inflate and bind never hand back a partial binding.
    // A layout edit that drops or renames any of these ids fails at the first bind call rather
    // than later, when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
