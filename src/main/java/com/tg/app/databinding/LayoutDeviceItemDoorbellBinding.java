/*
 * Gives typed references to the views of the layout_device_item_doorbell resource, an item that
 * pairs the usual name, status and preview views with a RecyclerView and an empty-state group. The
 * inflate methods inflate that layout and feed the root to bind; bind can also be called on a view
 * inflated elsewhere. bind checks seventeen child ids one after another, then constructs the
 * binding with the CardView root, or throws naming the first id it could not find. All fields are
 * final and assigned once, so the binding holds the same views for as long as it is kept.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.joooonho.SelectableRoundedImageView;
import com.tg.app.R;

public final class LayoutDeviceItemDoorbellBinding implements ViewBinding {
  /**
   * bind casts its argument to CardView only after all child lookups pass, so a layout whose top
   * element is another type fails late with ClassCastException.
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
  public final View deviceItemCarLineSpace;

  @NonNull
  public final ImageView deviceItemLowBattery;

  @NonNull
  public final RelativeLayout deviceListDoorbellEmpty;

  @NonNull
  public final ImageView deviceListDoorbellEmptyImg;

  @NonNull
  public final TextView deviceListDoorbellEmptyText;

  /**
   * bind only locates this RecyclerView; nothing here sets an adapter or layout manager, so the
   * caller must do that before it shows anything.
   */
  @NonNull
  public final RecyclerView deviceListDoorbellEvent;

  @NonNull
  public final TextView devicenametv;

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
  public final ImageView statusiv;

  @NonNull
  public final TextView tvDeviceItemAlert;

  public LayoutDeviceItemDoorbellBinding(@NonNull CardView rootView,
      @NonNull TextView btnDeviceItemCarConnectNetwork, @NonNull TextView btnDeviceItemCarLocal,
      @NonNull ImageView btnDeviceListItemMore, @NonNull View deviceItemCarLineSpace,
      @NonNull ImageView deviceItemLowBattery, @NonNull RelativeLayout deviceListDoorbellEmpty,
      @NonNull ImageView deviceListDoorbellEmptyImg,
      @NonNull TextView deviceListDoorbellEmptyText,
      @NonNull RecyclerView deviceListDoorbellEvent, @NonNull TextView devicenametv,
      @NonNull View maskView, @NonNull TextView offlinetv,
      @NonNull SelectableRoundedImageView previewiv, @NonNull RelativeLayout previewlayout,
      @NonNull RelativeLayout relDeviceCarFunction, @NonNull ImageView statusiv,
      @NonNull TextView tvDeviceItemAlert) {
    this.rootView = rootView;
    this.btnDeviceItemCarConnectNetwork = btnDeviceItemCarConnectNetwork;
    this.btnDeviceItemCarLocal = btnDeviceItemCarLocal;
    this.btnDeviceListItemMore = btnDeviceListItemMore;
    this.deviceItemCarLineSpace = deviceItemCarLineSpace;
    this.deviceItemLowBattery = deviceItemLowBattery;
    this.deviceListDoorbellEmpty = deviceListDoorbellEmpty;
    this.deviceListDoorbellEmptyImg = deviceListDoorbellEmptyImg;
    this.deviceListDoorbellEmptyText = deviceListDoorbellEmptyText;
    this.deviceListDoorbellEvent = deviceListDoorbellEvent;
    this.devicenametv = devicenametv;
    this.maskView = maskView;
    this.offlinetv = offlinetv;
    this.previewiv = previewiv;
    this.previewlayout = previewlayout;
    this.relDeviceCarFunction = relDeviceCarFunction;
    this.statusiv = statusiv;
    this.tvDeviceItemAlert = tvDeviceItemAlert;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceItemDoorbellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceItemDoorbellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to the parent, which lets the inflater return the item root itself
    // while still using parent for layout params.
    View root = inflater.inflate(R.layout.layout_device_item_doorbell, parent, false);
    // The add is done manually here, so a true attachToParent needs a non-null parent or addView
    // has nothing to be called on.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceItemDoorbellBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Only the return at the end of this block leaves bind normally; any code after the block runs
    // because a lookup came back null.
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

      // All seventeen lookups succeeded, so every argument passed here is non-null.
      return new LayoutDeviceItemDoorbellBinding((CardView) rootView, btnDeviceItemCarConnectNetwork,
          btnDeviceItemCarLocal, btnDeviceListItemMore, deviceItemCarLineSpace,
          deviceItemLowBattery, deviceListDoorbellEmpty, deviceListDoorbellEmptyImg,
          deviceListDoorbellEmptyText, deviceListDoorbellEvent, devicenametv, maskView, offlinetv,
          previewiv, previewlayout, relDeviceCarFunction, statusiv, tvDeviceItemAlert);
    }
    // Converts the failing numeric id to its resource name for the message; for example, if
    // device_list_doorbell_event is absent, the earlier checks pass and the message ends with a
    // name of the form package:id/device_list_doorbell_event.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by exception rather than a null result, so no binding with an
    // empty field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
