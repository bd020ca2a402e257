/*
 * Wraps the dialog_low_power_device_info layout so callers can reach its ten required child views,
 * such as carrier, signal, status and SIM number text, through final fields. inflate creates the
 * tree and hands it to bind, or a caller passes an existing tree to bind directly. bind finds each
 * child once, in a fixed order, and builds the binding only when all are present. The stored
 * references never change after construction, and a missing view raises an exception naming the
 * first absent id.
 */
package com.ixdevex.icam.feat.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdevex.icam.feat.device.R;

public final class DialogLowPowerDeviceInfoBinding implements ViewBinding {
  /**
   * Outermost view of the layout. bind casts its argument to ConstraintLayout, so a tree with
   * another root type fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView carrierText;

  @NonNull
  public final TextView closeBtn;

  @NonNull
  public final TextView deviceSignalLevel;

  @NonNull
  public final TextView deviceStatus;

  @NonNull
  public final TextView labelDeviceInfo;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final RelativeLayout rlCarrier;

  @NonNull
  public final RelativeLayout rlSimCard;

  @NonNull
  public final TextView simCardNumCopy;

  @NonNull
  public final TextView simCardNumText;

  public DialogLowPowerDeviceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView carrierText, @NonNull TextView closeBtn,
      @NonNull TextView deviceSignalLevel, @NonNull TextView deviceStatus,
      @NonNull TextView labelDeviceInfo, @NonNull LinearLayout llStatus,
      @NonNull RelativeLayout rlCarrier, @NonNull RelativeLayout rlSimCard,
      @NonNull TextView simCardNumCopy, @NonNull TextView simCardNumText) {
    this.rootView = rootView;
    this.carrierText = carrierText;
    this.closeBtn = closeBtn;
    this.deviceSignalLevel = deviceSignalLevel;
    this.deviceStatus = deviceStatus;
    this.labelDeviceInfo = labelDeviceInfo;
    this.llStatus = llStatus;
    this.rlCarrier = rlCarrier;
    this.rlSimCard = rlSimCard;
    this.simCardNumCopy = simCardNumCopy;
    this.simCardNumText = simCardNumText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root fixed at construction: the view inflate created, or the one given to bind.
    return rootView;
  }

  @NonNull
  public static DialogLowPowerDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLowPowerDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent can shape layout parameters while attaching is done
    // by hand below. A true attachToParent needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_low_power_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLowPowerDeviceInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the failing view. For example,
    // if rlSimCard is missing, seven lookups pass, id is left at R.id.rlSimCard, and the exception
    // reports that name.
    missingId: {
      id = R.id.carrierText;
      TextView carrierText = ViewBindings.findChildViewById(rootView, id);
      if (carrierText == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      TextView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.deviceSignalLevel;
      TextView deviceSignalLevel = ViewBindings.findChildViewById(rootView, id);
      if (deviceSignalLevel == null) {
        break missingId;
      }

      id = R.id.deviceStatus;
      TextView deviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatus == null) {
        break missingId;
      }

      id = R.id.labelDeviceInfo;
      TextView labelDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (labelDeviceInfo == null) {
        break missingId;
      }

      id = R.id.llStatus;
      LinearLayout llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.rlCarrier;
      RelativeLayout rlCarrier = ViewBindings.findChildViewById(rootView, id);
      if (rlCarrier == null) {
        break missingId;
      }

      id = R.id.rlSimCard;
      RelativeLayout rlSimCard = ViewBindings.findChildViewById(rootView, id);
      if (rlSimCard == null) {
        break missingId;
      }

      id = R.id.simCardNumCopy;
      TextView simCardNumCopy = ViewBindings.findChildViewById(rootView, id);
      if (simCardNumCopy == null) {
        break missingId;
      }

      id = R.id.simCardNumText;
      TextView simCardNumText = ViewBindings.findChildViewById(rootView, id);
      if (simCardNumText == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The arguments must match the constructor's
      // parameter order: seven of them are TextView and two are RelativeLayout, so a swap would
      // still compile.
      return new DialogLowPowerDeviceInfoBinding((ConstraintLayout) rootView, carrierText, closeBtn,
          deviceSignalLevel, deviceStatus, labelDeviceInfo, llStatus, rlCarrier, rlSimCard,
          simCardNumCopy, simCardNumText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its name, and the
    // unchecked NullPointerException does not force callers to catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
