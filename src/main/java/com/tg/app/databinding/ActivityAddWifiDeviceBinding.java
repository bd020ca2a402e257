/*
 * Holds typed references to the views of the activity_add_wifi_device layout, so callers read
 * fields instead of looking views up by ID. A caller gets an instance from inflate, which inflates
 * the layout and hands its root to bind, or calls bind directly on a view already inflated from
 * that layout. bind looks up each required child in turn. It builds the binding only when all of
 * them are found and throws on the first one that is missing. Every field is final and set once in
 * the constructor, so a binding always refers to a single view tree.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityAddWifiDeviceBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the passed root to that class; getRoot returns this same
   * object on every call.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout apAddRel;

  @NonNull
  public final Button backToolbar;

  @NonNull
  public final RelativeLayout bluetoothAdd;

  @NonNull
  public final TextView bluetoothAddText;

  @NonNull
  public final ImageView bluetoothArrow;

  @NonNull
  public final ImageView bluetoothIcon;

  @NonNull
  public final ImageView imgAp;

  @NonNull
  public final ImageView imgAppArrow;

  @NonNull
  public final ImageView imgQrcode;

  @NonNull
  public final ImageView imgQrcodeArrow;

  @NonNull
  public final ImageView ivChooseLan;

  @NonNull
  public final ImageView ivChooseLanArrow;

  @NonNull
  public final RelativeLayout qrcodeAddRel;

  /**
   * Declared as plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View qrcodeWiredSpLine;

  @NonNull
  public final RelativeLayout rlChooseLan;

  @NonNull
  public final TextView textApAdd;

  @NonNull
  public final TextView textQrcodeAdd;

  @NonNull
  public final TextView tvChooseLan;

  public ActivityAddWifiDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout apAddRel, @NonNull Button backToolbar,
      @NonNull RelativeLayout bluetoothAdd, @NonNull TextView bluetoothAddText,
      @NonNull ImageView bluetoothArrow, @NonNull ImageView bluetoothIcon, @NonNull ImageView imgAp,
      @NonNull ImageView imgAppArrow, @NonNull ImageView imgQrcode,
      @NonNull ImageView imgQrcodeArrow, @NonNull ImageView ivChooseLan,
      @NonNull ImageView ivChooseLanArrow, @NonNull RelativeLayout qrcodeAddRel,
      @NonNull View qrcodeWiredSpLine, @NonNull RelativeLayout rlChooseLan,
      @NonNull TextView textApAdd, @NonNull TextView textQrcodeAdd, @NonNull TextView tvChooseLan) {
    this.rootView = rootView;
    this.apAddRel = apAddRel;
    this.backToolbar = backToolbar;
    this.bluetoothAdd = bluetoothAdd;
    this.bluetoothAddText = bluetoothAddText;
    this.bluetoothArrow = bluetoothArrow;
    this.bluetoothIcon = bluetoothIcon;
    this.imgAp = imgAp;
    this.imgAppArrow = imgAppArrow;
    this.imgQrcode = imgQrcode;
    this.imgQrcodeArrow = imgQrcodeArrow;
    this.ivChooseLan = ivChooseLan;
    this.ivChooseLanArrow = ivChooseLanArrow;
    this.qrcodeAddRel = qrcodeAddRel;
    this.qrcodeWiredSpLine = qrcodeWiredSpLine;
    this.rlChooseLan = rlChooseLan;
    this.textApAdd = textApAdd;
    this.textQrcodeAdd = textQrcodeAdd;
    this.tvChooseLan = tvChooseLan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddWifiDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from one; use the three-argument form when the
    // root will go into a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddWifiDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so bind receives the layout root rather than the
    // parent that an attaching inflate would return; a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_add_wifi_device, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind fails if the inflated layout lacks any required ID, so the layout and these lookups
    // must change together.
    return bind(root);
  }

  @NonNull
  public static ActivityAddWifiDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id for the error below.
    int id;
    missingId: {
      // Lookups run in statement order and stop at the first miss, so with both bluetooth_add and
      // img_ap absent the error names bluetooth_add.
      id = R.id.ap_add_rel;
      RelativeLayout apAddRel = ViewBindings.findChildViewById(rootView, id);
      if (apAddRel == null) {
        break missingId;
      }

      id = R.id.back_toolbar;
      Button backToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backToolbar == null) {
        break missingId;
      }

      id = R.id.bluetooth_add;
      RelativeLayout bluetoothAdd = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothAdd == null) {
        break missingId;
      }

      id = R.id.bluetooth_add_text;
      TextView bluetoothAddText = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothAddText == null) {
        break missingId;
      }

      id = R.id.bluetooth_arrow;
      ImageView bluetoothArrow = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothArrow == null) {
        break missingId;
      }

      id = R.id.bluetooth_icon;
      ImageView bluetoothIcon = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothIcon == null) {
        break missingId;
      }

      id = R.id.img_ap;
      ImageView imgAp = ViewBindings.findChildViewById(rootView, id);
      if (imgAp == null) {
        break missingId;
      }

      id = R.id.img_app_arrow;
      ImageView imgAppArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgAppArrow == null) {
        break missingId;
      }

      id = R.id.img_qrcode;
      ImageView imgQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrcode == null) {
        break missingId;
      }

      id = R.id.img_qrcode_arrow;
      ImageView imgQrcodeArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgQrcodeArrow == null) {
        break missingId;
      }

      id = R.id.iv_choose_lan;
      ImageView ivChooseLan = ViewBindings.findChildViewById(rootView, id);
      if (ivChooseLan == null) {
        break missingId;
      }

      id = R.id.iv_choose_lan_arrow;
      ImageView ivChooseLanArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivChooseLanArrow == null) {
        break missingId;
      }

      id = R.id.qrcode_add_rel;
      RelativeLayout qrcodeAddRel = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeAddRel == null) {
        break missingId;
      }

      id = R.id.qrcode_wired_sp_line;
      View qrcodeWiredSpLine = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeWiredSpLine == null) {
        break missingId;
      }

      id = R.id.rl_choose_lan;
      RelativeLayout rlChooseLan = ViewBindings.findChildViewById(rootView, id);
      if (rlChooseLan == null) {
        break missingId;
      }

      id = R.id.text_ap_add;
      TextView textApAdd = ViewBindings.findChildViewById(rootView, id);
      if (textApAdd == null) {
        break missingId;
      }

      id = R.id.text_qrcode_add;
      TextView textQrcodeAdd = ViewBindings.findChildViewById(rootView, id);
      if (textQrcodeAdd == null) {
        break missingId;
      }

      id = R.id.tv_choose_lan;
      TextView tvChooseLan = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseLan == null) {
        break missingId;
      }

      // Reached only when every lookup found a view, so every argument here is non-null.
      return new ActivityAddWifiDeviceBinding((LinearLayout) rootView, apAddRel, backToolbar,
          bluetoothAdd, bluetoothAddText, bluetoothArrow, bluetoothIcon, imgAp, imgAppArrow,
          imgQrcode, imgQrcodeArrow, ivChooseLan, ivChooseLanArrow, qrcodeAddRel, qrcodeWiredSpLine,
          rlChooseLan, textApAdd, textQrcodeAdd, tvChooseLan);
    }
    // Turns the numeric ID into its resource name, in the package:id/entry form, so the message is
    // readable; getResourceName throws Resources.NotFoundException for an ID these resources do
    // not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a missing required view as a NullPointerException carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
