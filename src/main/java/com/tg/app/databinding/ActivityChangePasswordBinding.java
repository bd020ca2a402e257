/*
 * Binds the activity_change_password layout to typed fields. inflate turns the layout into a view
 * tree and hands its root to bind, which finds eight required children by id in a fixed order and
 * gives them, with the root, to the constructor. A missing child stops bind with an exception that
 * names that child's id, so a binding is never built from part of the layout.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * The layout's top view, taken from bind's argument by a cast that fails for any class other
   * than RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button changePasswordBtnConfirm;

  @NonNull
  public final EditText changePasswordEditNewPassword;

  @NonNull
  public final EditText changePasswordEditNewPasswordConfirm;

  @NonNull
  public final EditText changePasswordEditOldPass;

  @NonNull
  public final TextView changePasswordTextNewPassword;

  @NonNull
  public final TextView changePasswordTextOldPassword;

  @NonNull
  public final TextView changePasswordTextTips;

  /**
   * A plain View, so any class under the toolbar id passes without a type check.
   */
  @NonNull
  public final View toolbar;

  /**
   * Only assigns fields, with no lookups or checks, so bind is the path that ensures every
   * argument comes from one tree.
   */
  public ActivityChangePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull Button changePasswordBtnConfirm, @NonNull EditText changePasswordEditNewPassword,
      @NonNull EditText changePasswordEditNewPasswordConfirm,
      @NonNull EditText changePasswordEditOldPass,
      @NonNull TextView changePasswordTextNewPassword,
      @NonNull TextView changePasswordTextOldPassword, @NonNull TextView changePasswordTextTips,
      @NonNull View toolbar) {
    this.rootView = rootView;
    this.changePasswordBtnConfirm = changePasswordBtnConfirm;
    this.changePasswordEditNewPassword = changePasswordEditNewPassword;
    this.changePasswordEditNewPasswordConfirm = changePasswordEditNewPasswordConfirm;
    this.changePasswordEditOldPass = changePasswordEditOldPass;
    this.changePasswordTextNewPassword = changePasswordTextNewPassword;
    this.changePasswordTextOldPassword = changePasswordTextOldPassword;
    this.changePasswordTextTips = changePasswordTextTips;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root carries no container layout parameters and is left
   * unattached.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent only to get layout parameters, then attaches manually when attachToParent
   * is true, in which case parent must not be null.
   */
  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Each lookup sets id before searching, so after a break the variable names exactly the view
    // that was not found.
    missingId: {
      id = R.id.change_password_btn_confirm;
      Button changePasswordBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordBtnConfirm == null) {
        break missingId;
      }

      id = R.id.change_password_edit_new_password;
      EditText changePasswordEditNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordEditNewPassword == null) {
        break missingId;
      }

      id = R.id.change_password_edit_new_password_confirm;
      // This lookup and the one before it share a prefix but use different ids, and each is
      // checked separately.
      EditText changePasswordEditNewPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordEditNewPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.change_password_edit_old_pass;
      EditText changePasswordEditOldPass = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordEditOldPass == null) {
        break missingId;
      }

      id = R.id.change_password_text_new_password;
      TextView changePasswordTextNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordTextNewPassword == null) {
        break missingId;
      }

      id = R.id.change_password_text_old_password;
      TextView changePasswordTextOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordTextOldPassword == null) {
        break missingId;
      }

      id = R.id.change_password_text_tips;
      TextView changePasswordTextTips = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordTextTips == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed, and this is where rootView is cast.
      return new ActivityChangePasswordBinding((RelativeLayout) rootView, changePasswordBtnConfirm,
          changePasswordEditNewPassword, changePasswordEditNewPasswordConfirm,
          changePasswordEditOldPass, changePasswordTextNewPassword, changePasswordTextOldPassword,
          changePasswordTextTips, toolbar);
    }
    // If change_password_text_tips is missing, the six lookups before it have passed and the
    // toolbar is never checked. The message then gives the tips view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
