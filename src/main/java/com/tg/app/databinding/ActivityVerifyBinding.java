/*
 * Binds the views of the activity_verify layout to typed final fields, so callers reach them
 * without doing their own lookups. Either call inflate, which ends by calling bind, or pass an
 * already inflated root straight to bind. bind looks up each child ID in a fixed order. It either
 * returns a binding that holds all eight views plus the RelativeLayout root, or throws with the
 * first ID it could not find. Each field is set once in the constructor and never reassigned.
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

import com.tg.app.R;
import com.tg.app.view.VerifyCodeView;

public final class ActivityVerifyBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns. bind casts whatever view it
   * receives to RelativeLayout, so a root of another class fails there with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView devideForReg;

  @NonNull
  public final TextView hintTitle;

  @NonNull
  public final Button login;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tvVerifySendMsg;

  @NonNull
  public final TextView verifyActivityTips;

  @NonNull
  public final VerifyCodeView verifyCodeView;

  public ActivityVerifyBinding(@NonNull RelativeLayout rootView, @NonNull TextView devideForReg,
      @NonNull TextView hintTitle, @NonNull Button login, @NonNull TextView textView17,
      @NonNull TextView textView9, @NonNull TextView tvVerifySendMsg,
      @NonNull TextView verifyActivityTips, @NonNull VerifyCodeView verifyCodeView) {
    this.rootView = rootView;
    this.devideForReg = devideForReg;
    this.hintTitle = hintTitle;
    this.login = login;
    this.textView17 = textView17;
    this.textView9 = textView9;
    this.tvVerifySendMsg = tvVerifySendMsg;
    this.verifyActivityTips = verifyActivityTips;
    this.verifyCodeView = verifyCodeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that fit it, but attaching is
    // done by hand below. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before its lookup, so breaking out of this block leaves id
    // naming the missing view. Only the first null in this order is reported; the IDs after it are
    // not checked.
    missingId: {
      id = R.id.devide_for_reg;
      TextView devideForReg = ViewBindings.findChildViewById(rootView, id);
      if (devideForReg == null) {
        break missingId;
      }

      id = R.id.hintTitle;
      TextView hintTitle = ViewBindings.findChildViewById(rootView, id);
      if (hintTitle == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tv_verify_send_msg;
      TextView tvVerifySendMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifySendMsg == null) {
        break missingId;
      }

      id = R.id.verify_activity_tips;
      TextView verifyActivityTips = ViewBindings.findChildViewById(rootView, id);
      if (verifyActivityTips == null) {
        break missingId;
      }

      id = R.id.verify_code_view;
      VerifyCodeView verifyCodeView = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeView == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new ActivityVerifyBinding((RelativeLayout) rootView, devideForReg, hintTitle, login,
          textView17, textView9, tvVerifySendMsg, verifyActivityTips, verifyCodeView);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. It throws
    // Resources.NotFoundException instead if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
