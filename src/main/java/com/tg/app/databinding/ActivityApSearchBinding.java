/*
 * Gives typed access to the views of the activity_ap_search layout. Both inflate overloads end in
 * bind, which checks each required child by id in a fixed order. bind either returns a binding
 * holding all of them or throws with the name of the first missing id. rlApSearch is not searched
 * for: it is the root view itself, so rootView and rlApSearch are the same object.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lijiankun24.shadowlayout.ShadowLayout;
import com.tg.app.R;

public final class ActivityApSearchBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnApSearchSetWifi;

  @NonNull
  public final TextView connectWifi;

  @NonNull
  public final TextView connectWifiDesc;

  @NonNull
  public final RelativeLayout rlApSearch;

  @NonNull
  public final ShadowLayout slRectangle;

  @NonNull
  public final TextView textSdcardStatus;

  /**
   * This field is typed only as View, so callers must cast it to use anything more specific.
   */
  @NonNull
  public final View toolbar;

  public ActivityApSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnApSearchSetWifi, @NonNull TextView connectWifi,
      @NonNull TextView connectWifiDesc, @NonNull RelativeLayout rlApSearch,
      @NonNull ShadowLayout slRectangle, @NonNull TextView textSdcardStatus,
      @NonNull View toolbar) {
    this.rootView = rootView;
    this.btnApSearchSetWifi = btnApSearchSetWifi;
    this.connectWifi = connectWifi;
    this.connectWifiDesc = connectWifiDesc;
    this.rlApSearch = rlApSearch;
    this.slRectangle = slRectangle;
    this.textSdcardStatus = textSdcardStatus;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from the
    // parent without attaching. The optional attach below then happens once.
    View root = inflater.inflate(R.layout.activity_ap_search, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApSearchBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported.
    int id;
    missingId: {
      // id is updated ahead of every lookup, so the first missing view in this order is the one
      // reported. Views after it are never searched.
      id = R.id.btn_ap_search_set_wifi;
      Button btnApSearchSetWifi = ViewBindings.findChildViewById(rootView, id);
      if (btnApSearchSetWifi == null) {
        break missingId;
      }

      id = R.id.connect_wifi;
      TextView connectWifi = ViewBindings.findChildViewById(rootView, id);
      if (connectWifi == null) {
        break missingId;
      }

      id = R.id.connect_wifi_desc;
      TextView connectWifiDesc = ViewBindings.findChildViewById(rootView, id);
      if (connectWifiDesc == null) {
        break missingId;
      }

      // There is no lookup or null check here: the root is cast and reused. This step cannot raise
      // the missing-view exception, but a root that is not a RelativeLayout fails the cast.
      RelativeLayout rlApSearch = (RelativeLayout) rootView;

      id = R.id.sl_rectangle;
      ShadowLayout slRectangle = ViewBindings.findChildViewById(rootView, id);
      if (slRectangle == null) {
        break missingId;
      }

      id = R.id.text_sdcard_status;
      TextView textSdcardStatus = ViewBindings.findChildViewById(rootView, id);
      if (textSdcardStatus == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityApSearchBinding((RelativeLayout) rootView, btnApSearchSetWifi,
          connectWifi, connectWifiDesc, rlApSearch, slRectangle, textSdcardStatus, toolbar);
    }
    // Resolves the numeric id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
