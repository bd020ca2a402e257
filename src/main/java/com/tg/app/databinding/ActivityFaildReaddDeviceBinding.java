/*
 * Binds the activity_faild_readd_device layout to typed fields for its two buttons, icon, labels,
 * two inner sections and two shadow containers. The one-argument inflate calls the three-argument
 * overload with no parent, which inflates the resource and delegates to bind. bind checks twelve
 * children by ID in order and throws at the first one missing, naming it, so every field of a
 * constructed binding is set. The field set is the same as in the class for
 * activity_faild_readd_device2, but the two classes bind different layout resources.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lijiankun24.shadowlayout.ShadowLayout;
import com.tg.app.R;

public final class ActivityFaildReaddDeviceBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Button add;

  @NonNull
  public final Button addWechat;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appInfoTip;

  @NonNull
  public final TextView appName;

  @NonNull
  public final RelativeLayout rlLayoutFrist;

  @NonNull
  public final RelativeLayout rlLayoutSecond;

  @NonNull
  public final ShadowLayout s2Rectangle;

  @NonNull
  public final ShadowLayout slRectangle;

  @NonNull
  public final TextView textInfoReadd;

  /**
   * A plain View type, so any view class may carry the toolbar ID.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvAboutShareInfo;

  /**
   * Assigns the fields with no checks, so the non-null guarantee depends on callers going through
   * bind.
   */
  public ActivityFaildReaddDeviceBinding(@NonNull RelativeLayout rootLayout, @NonNull Button add,
      @NonNull Button addWechat, @NonNull ImageView appIcon, @NonNull TextView appInfoTip,
      @NonNull TextView appName, @NonNull RelativeLayout rlLayoutFrist,
      @NonNull RelativeLayout rlLayoutSecond, @NonNull ShadowLayout s2Rectangle,
      @NonNull ShadowLayout slRectangle, @NonNull TextView textInfoReadd, @NonNull View toolbar,
      @NonNull TextView tvAboutShareInfo) {
    this.rootLayout = rootLayout;
    this.add = add;
    this.addWechat = addWechat;
    this.appIcon = appIcon;
    this.appInfoTip = appInfoTip;
    this.appName = appName;
    this.rlLayoutFrist = rlLayoutFrist;
    this.rlLayoutSecond = rlLayoutSecond;
    this.s2Rectangle = s2Rectangle;
    this.slRectangle = slRectangle;
    this.textInfoReadd = textInfoReadd;
    this.toolbar = toolbar;
    this.tvAboutShareInfo = tvAboutShareInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityFaildReaddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root receives no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaildReaddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The parent is used only for layout params, and
    // addView below performs the attach, so a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_faild_readd_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after attachment, so a failed lookup leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFaildReaddDeviceBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a lookup fails it holds the ID that the message
    // reports.
    int id;
    // A null result at any step breaks to the throw and skips construction. Only the first missing
    // ID in this order is reported. For example, if rl_layout_second and s2_rectangle are both
    // absent, rl_layout_second is named.
    missingId: {
      id = R.id.add;
      Button add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.add_wechat;
      Button addWechat = ViewBindings.findChildViewById(rootView, id);
      if (addWechat == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_info_tip;
      TextView appInfoTip = ViewBindings.findChildViewById(rootView, id);
      if (appInfoTip == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.rl_layout_frist;
      RelativeLayout rlLayoutFrist = ViewBindings.findChildViewById(rootView, id);
      if (rlLayoutFrist == null) {
        break missingId;
      }

      id = R.id.rl_layout_second;
      RelativeLayout rlLayoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (rlLayoutSecond == null) {
        break missingId;
      }

      id = R.id.s2_rectangle;
      ShadowLayout s2Rectangle = ViewBindings.findChildViewById(rootView, id);
      if (s2Rectangle == null) {
        break missingId;
      }

      id = R.id.sl_rectangle;
      ShadowLayout slRectangle = ViewBindings.findChildViewById(rootView, id);
      if (slRectangle == null) {
        break missingId;
      }

      id = R.id.text_info_readd;
      TextView textInfoReadd = ViewBindings.findChildViewById(rootView, id);
      if (textInfoReadd == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_about_share_info;
      TextView tvAboutShareInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutShareInfo == null) {
        break missingId;
      }

      // The root comes from a cast, not a lookup, so a root that is not a RelativeLayout throws
      // ClassCastException here, after all child lookups have succeeded.
      return new ActivityFaildReaddDeviceBinding((RelativeLayout) rootView, add, addWechat, appIcon,
          appInfoTip, appName, rlLayoutFrist, rlLayoutSecond, s2Rectangle, slRectangle,
          textInfoReadd, toolbar, tvAboutShareInfo);
    }
    // Maps the numeric ID to its resource name for the message, and throws
    // Resources.NotFoundException if the ID is not known to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
