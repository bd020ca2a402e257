/*
 * Binds the access-point password screen's layout to typed fields for its buttons, input, error
 * display and shadow containers. The inflate overloads build the tree from the layout resource and
 * delegate to bind, and bind can also wrap a tree that already exists. bind looks up each child by
 * ID in a fixed order and throws on the first absent one, naming it, so a returned binding never
 * has a null field.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lijiankun24.shadowlayout.ShadowLayout;
import com.tg.app.R;

public final class ActivityEnterApPasswordBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Button btnGoToWifiSetting;

  @NonNull
  public final Button btnOldNext;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final ShadowLayout layoutEdit;

  @NonNull
  public final ShadowLayout layoutErrorTips;

  /**
   * Same object as rootLayout, since bind derives both from rootView.
   */
  @NonNull
  public final RelativeLayout loginNew;

  @NonNull
  public final ShadowLayout slRectangle;

  /**
   * Typed as plain View, so the toolbar ID may sit on any view class without a cast failure.
   */
  @NonNull
  public final View toolbar;

  /**
   * Only assigns the references; the presence checks happen in bind.
   */
  public ActivityEnterApPasswordBinding(@NonNull RelativeLayout rootLayout,
      @NonNull Button btnGoToWifiSetting, @NonNull Button btnOldNext, @NonNull CheckBox checkBox,
      @NonNull EditText edtPassword, @NonNull TextView errorTv, @NonNull ShadowLayout layoutEdit,
      @NonNull ShadowLayout layoutErrorTips, @NonNull RelativeLayout loginNew,
      @NonNull ShadowLayout slRectangle, @NonNull View toolbar) {
    this.rootLayout = rootLayout;
    this.btnGoToWifiSetting = btnGoToWifiSetting;
    this.btnOldNext = btnOldNext;
    this.checkBox = checkBox;
    this.edtPassword = edtPassword;
    this.errorTv = errorTv;
    this.layoutEdit = layoutEdit;
    this.layoutErrorTips = layoutErrorTips;
    this.loginNew = loginNew;
    this.slRectangle = slRectangle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityEnterApPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterApPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens on the next line. A null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_enter_ap_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a missing view throws while the root already sits
    // in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEnterApPasswordBinding bind(@NonNull View rootView) {
    // Tracks the ID of the view currently being looked up, so the throw below can name it.
    int id;
    missingId: {
      id = R.id.btn_go_to_wifi_setting;
      Button btnGoToWifiSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToWifiSetting == null) {
        break missingId;
      }

      id = R.id.btn_old_next;
      Button btnOldNext = ViewBindings.findChildViewById(rootView, id);
      if (btnOldNext == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.edt_password;
      EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.layout_edit;
      ShadowLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.layout_error_tips;
      ShadowLayout layoutErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutErrorTips == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a RelativeLayout throws
      // ClassCastException here, but only after the first seven lookups succeed. A missing
      // sl_rectangle or toolbar is reported only if this cast passes.
      RelativeLayout loginNew = (RelativeLayout) rootView;

      id = R.id.sl_rectangle;
      ShadowLayout slRectangle = ViewBindings.findChildViewById(rootView, id);
      if (slRectangle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityEnterApPasswordBinding((RelativeLayout) rootView, btnGoToWifiSetting,
          btnOldNext, checkBox, edtPassword, errorTv, layoutEdit, layoutErrorTips, loginNew,
          slRectangle, toolbar);
    }
    // Reached only through a break. It converts the numeric ID to its resource name, so a missing
    // edt_password gives a name ending in id/edt_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
