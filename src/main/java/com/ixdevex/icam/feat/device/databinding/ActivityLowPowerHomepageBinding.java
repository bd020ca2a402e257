/*
 * Wraps the activity_low_power_homepage layout so callers can reach its twenty required child
 * views, including battery, signal and online status text, through final fields. inflate creates
 * the tree from the layout and passes it to bind, or a caller hands an existing tree to bind
 * directly. bind looks up each child once, in a fixed order, and stops at the first one missing.
 * The binding is built only when all twenty are found, and its references never change afterward.
 * Any absent view produces an exception that carries the resource name of the first missing id.
 */
package com.ixdevex.icam.feat.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.TGBatteryView;
import com.ixdevex.icam.feat.device.R;

public final class ActivityLowPowerHomepageBinding implements ViewBinding {
  /**
   * Outermost view of the layout. bind casts the root it receives to RelativeLayout, so a tree
   * with a different root type fails with a ClassCastException before any field is set.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout allMessage;

  @NonNull
  public final LinearLayoutCompat batterItem;

  @NonNull
  public final AppCompatTextView batterText;

  /**
   * Found through R.id.battery_view, so this field's name does not match its layout id. Renaming
   * either side needs the lookup in bind changed with it.
   */
  @NonNull
  public final TGBatteryView batteryView;

  @NonNull
  public final LinearLayoutCompat bottom;

  @NonNull
  public final AppCompatTextView cardProvider;

  /**
   * Declared as plain View, so any view class carrying this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View cardProviderDivision;

  @NonNull
  public final AppCompatTextView deviceName;

  @NonNull
  public final AppCompatImageView deviceSetting;

  @NonNull
  public final AppCompatTextView deviceType;

  @NonNull
  public final AppCompatImageView goBack;

  @NonNull
  public final LinearLayoutCompat header;

  @NonNull
  public final LinearLayoutCompat liveItem;

  @NonNull
  public final LinearLayoutCompat llStatusLayout;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final AppCompatTextView online;

  /**
   * Also a plain View, which accepts whatever view type the layout uses for this id.
   */
  @NonNull
  public final View onlineDivision;

  @NonNull
  public final RecyclerView serviceList;

  @NonNull
  public final AppCompatImageView sharedDevice;

  @NonNull
  public final AppCompatTextView signal;

  public ActivityLowPowerHomepageBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout allMessage, @NonNull LinearLayoutCompat batterItem,
      @NonNull AppCompatTextView batterText, @NonNull TGBatteryView batteryView,
      @NonNull LinearLayoutCompat bottom, @NonNull AppCompatTextView cardProvider,
      @NonNull View cardProviderDivision, @NonNull AppCompatTextView deviceName,
      @NonNull AppCompatImageView deviceSetting, @NonNull AppCompatTextView deviceType,
      @NonNull AppCompatImageView goBack, @NonNull LinearLayoutCompat header,
      @NonNull LinearLayoutCompat liveItem, @NonNull LinearLayoutCompat llStatusLayout,
      @NonNull RecyclerView messageList, @NonNull AppCompatTextView online,
      @NonNull View onlineDivision, @NonNull RecyclerView serviceList,
      @NonNull AppCompatImageView sharedDevice, @NonNull AppCompatTextView signal) {
    this.rootView = rootView;
    this.allMessage = allMessage;
    this.batterItem = batterItem;
    this.batterText = batterText;
    this.batteryView = batteryView;
    this.bottom = bottom;
    this.cardProvider = cardProvider;
    this.cardProviderDivision = cardProviderDivision;
    this.deviceName = deviceName;
    this.deviceSetting = deviceSetting;
    this.deviceType = deviceType;
    this.goBack = goBack;
    this.header = header;
    this.liveItem = liveItem;
    this.llStatusLayout = llStatusLayout;
    this.messageList = messageList;
    this.online = online;
    this.onlineDivision = onlineDivision;
    this.serviceList = serviceList;
    this.sharedDevice = sharedDevice;
    this.signal = signal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root fixed at construction: the view inflate created, or the one given to bind.
    return rootView;
  }

  @NonNull
  public static ActivityLowPowerHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout parameters from a container and
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLowPowerHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so layout parameters can still be generated
    // for it while attaching happens by hand below. A true attachToParent requires a non-null
    // parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_low_power_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLowPowerHomepageBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so after a break it still holds the failing id. For
    // example, if only signal is absent, all nineteen earlier lookups pass, the break happens at
    // the last check, and the message names the signal resource.
    missingId: {
      id = R.id.allMessage;
      // findChildViewById searches below rootView and yields null when nothing carries the id.
      ConstraintLayout allMessage = ViewBindings.findChildViewById(rootView, id);
      if (allMessage == null) {
        break missingId;
      }

      id = R.id.batterItem;
      LinearLayoutCompat batterItem = ViewBindings.findChildViewById(rootView, id);
      if (batterItem == null) {
        break missingId;
      }

      id = R.id.batterText;
      AppCompatTextView batterText = ViewBindings.findChildViewById(rootView, id);
      if (batterText == null) {
        break missingId;
      }

      id = R.id.battery_view;
      TGBatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.bottom;
      LinearLayoutCompat bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.cardProvider;
      AppCompatTextView cardProvider = ViewBindings.findChildViewById(rootView, id);
      if (cardProvider == null) {
        break missingId;
      }

      id = R.id.cardProviderDivision;
      View cardProviderDivision = ViewBindings.findChildViewById(rootView, id);
      if (cardProviderDivision == null) {
        break missingId;
      }

      id = R.id.deviceName;
      AppCompatTextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceSetting;
      AppCompatImageView deviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (deviceSetting == null) {
        break missingId;
      }

      id = R.id.deviceType;
      AppCompatTextView deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }

      id = R.id.goBack;
      AppCompatImageView goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayoutCompat header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.liveItem;
      LinearLayoutCompat liveItem = ViewBindings.findChildViewById(rootView, id);
      if (liveItem == null) {
        break missingId;
      }

      id = R.id.llStatusLayout;
      LinearLayoutCompat llStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (llStatusLayout == null) {
        break missingId;
      }

      id = R.id.messageList;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.online;
      AppCompatTextView online = ViewBindings.findChildViewById(rootView, id);
      if (online == null) {
        break missingId;
      }

      id = R.id.onlineDivision;
      View onlineDivision = ViewBindings.findChildViewById(rootView, id);
      if (onlineDivision == null) {
        break missingId;
      }

      id = R.id.serviceList;
      RecyclerView serviceList = ViewBindings.findChildViewById(rootView, id);
      if (serviceList == null) {
        break missingId;
      }

      id = R.id.sharedDevice;
      AppCompatImageView sharedDevice = ViewBindings.findChildViewById(rootView, id);
      if (sharedDevice == null) {
        break missingId;
      }

      id = R.id.signal;
      AppCompatTextView signal = ViewBindings.findChildViewById(rootView, id);
      if (signal == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The arguments must keep the constructor's
      // parameter order, since many share a type; for example, online, signal and cardProvider are
      // all AppCompatTextView, and swapping them would still compile.
      return new ActivityLowPowerHomepageBinding((RelativeLayout) rootView, allMessage, batterItem,
          batterText, batteryView, bottom, cardProvider, cardProviderDivision, deviceName,
          deviceSetting, deviceType, goBack, header, liveItem, llStatusLayout, messageList, online,
          onlineDivision, serviceList, sharedDevice, signal);
    }
    // Reached only through a break. getResourceName converts the numeric id into a readable name,
    // and the failure is an unchecked NullPointerException rather than a checked exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
