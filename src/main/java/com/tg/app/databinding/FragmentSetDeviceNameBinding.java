/*
 * Binds fragment_set_device_name, which holds a submit button, a name field, two icons and three
 * text views inside a ConstraintLayout root. inflate creates the tree and passes it to bind. bind
 * finds the seven children by id in a fixed order and throws naming the first one that is missing.
 * Otherwise it builds an object whose final fields and getRoot give typed access to those views.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class FragmentSetDeviceNameBinding implements ViewBinding {
  /**
   * The ConstraintLayout that bind received, also returned by getRoot, so callers get it without
   * casting.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnSetDeviceNameSubmit;

  @NonNull
  public final EditText edtSetDeviceName;

  @NonNull
  public final TextView howToConnectDevice;

  @NonNull
  public final ImageView ivApSearch;

  @NonNull
  public final ImageView ivSetNameClear;

  @NonNull
  public final TextView tvSetDeviceDescription;

  @NonNull
  public final TextView tvSetDeviceTitle;

  /**
   * Copies all eight views into the final fields without any checks; bind is what ensures each one
   * exists.
   */
  public FragmentSetDeviceNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSetDeviceNameSubmit, @NonNull EditText edtSetDeviceName,
      @NonNull TextView howToConnectDevice, @NonNull ImageView ivApSearch,
      @NonNull ImageView ivSetNameClear, @NonNull TextView tvSetDeviceDescription,
      @NonNull TextView tvSetDeviceTitle) {
    this.rootView = rootView;
    this.btnSetDeviceNameSubmit = btnSetDeviceNameSubmit;
    this.edtSetDeviceName = edtSetDeviceName;
    this.howToConnectDevice = howToConnectDevice;
    this.ivApSearch = ivApSearch;
    this.ivSetNameClear = ivSetNameClear;
    this.tvSetDeviceDescription = tvSetDeviceDescription;
    this.tvSetDeviceTitle = tvSetDeviceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetDeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no container layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a parent only provides layout parameters and attaching happens
    // below; passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_set_device_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetDeviceNameBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup skips the return and falls through to the exception below,
    // with id naming the missing view.
    missingId: {
      id = R.id.btn_set_device_name_submit;
      Button btnSetDeviceNameSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDeviceNameSubmit == null) {
        break missingId;
      }

      id = R.id.edt_set_device_name;
      EditText edtSetDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (edtSetDeviceName == null) {
        break missingId;
      }

      id = R.id.how_to_connect_device;
      TextView howToConnectDevice = ViewBindings.findChildViewById(rootView, id);
      if (howToConnectDevice == null) {
        break missingId;
      }

      id = R.id.iv_ap_search;
      ImageView ivApSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivApSearch == null) {
        break missingId;
      }

      id = R.id.iv_set_name_clear;
      ImageView ivSetNameClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSetNameClear == null) {
        break missingId;
      }

      id = R.id.tv_set_device_description;
      TextView tvSetDeviceDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSetDeviceDescription == null) {
        break missingId;
      }

      id = R.id.tv_set_device_title;
      TextView tvSetDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSetDeviceTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even though
      // every child lookup succeeded.
      return new FragmentSetDeviceNameBinding((ConstraintLayout) rootView, btnSetDeviceNameSubmit,
          edtSetDeviceName, howToConnectDevice, ivApSearch, ivSetNameClear, tvSetDeviceDescription,
          tvSetDeviceTitle);
    }
    // getResourceName maps the id left by the failed lookup to its resource name, so the exception
    // states which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
