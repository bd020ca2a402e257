/*
 * Binds the account screen's layout. Each inflate path, or a direct bind call, resolves every
 * required button, text view, frame and toolbar under the root once and stores them in final
 * fields. bind checks the views one after another and stops at the first ID it cannot find,
 * throwing instead of returning a partly filled object. The root is exposed through getRoot and
 * must be a RelativeLayout.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityAccountBinding implements ViewBinding {
  /**
   * Top of the inflated layout, returned by getRoot; bind casts the root it receives to this type.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button about;

  @NonNull
  public final Button btnAccountToolbox;

  @NonNull
  public final Button deviceInfo;

  @NonNull
  public final Button help;

  @NonNull
  public final FrameLayout lfAbout;

  @NonNull
  public final FrameLayout lfVideoplay;

  @NonNull
  public final Button logout;

  @NonNull
  public final TextView networktv;

  @NonNull
  public final Button notification;

  /**
   * Held only as View, so callers must cast it to use any more specific type.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvAccountAppVersion;

  @NonNull
  public final Button videoPlayAuto;

  /**
   * Only assigns fields. Nothing here checks for null, so the guarantee that every view exists
   * comes from bind.
   */
  public ActivityAccountBinding(@NonNull RelativeLayout rootView, @NonNull Button about,
      @NonNull Button btnAccountToolbox, @NonNull Button deviceInfo, @NonNull Button help,
      @NonNull FrameLayout lfAbout, @NonNull FrameLayout lfVideoplay, @NonNull Button logout,
      @NonNull TextView networktv, @NonNull Button notification, @NonNull View toolbar,
      @NonNull TextView tvAccountAppVersion, @NonNull Button videoPlayAuto) {
    this.rootView = rootView;
    this.about = about;
    this.btnAccountToolbox = btnAccountToolbox;
    this.deviceInfo = deviceInfo;
    this.help = help;
    this.lfAbout = lfAbout;
    this.lfVideoplay = lfVideoplay;
    this.logout = logout;
    this.networktv = networktv;
    this.notification = notification;
    this.toolbar = toolbar;
    this.tvAccountAppVersion = tvAccountAppVersion;
    this.videoPlayAuto = videoPlayAuto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is not attached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so this call returns the layout root itself. When a parent
    // is given, it only shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null jumps past the constructor call to the error path below, with
    // id still naming that view.
    missingId: {
      id = R.id.about;
      // The result is cast to the declared type at this assignment, so a view with this ID but of
      // another class throws a ClassCastException instead of returning null.
      Button about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.btn_account_toolbox;
      Button btnAccountToolbox = ViewBindings.findChildViewById(rootView, id);
      if (btnAccountToolbox == null) {
        break missingId;
      }

      id = R.id.device_info;
      Button deviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfo == null) {
        break missingId;
      }

      id = R.id.help;
      Button help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.lf_about;
      FrameLayout lfAbout = ViewBindings.findChildViewById(rootView, id);
      if (lfAbout == null) {
        break missingId;
      }

      id = R.id.lf_videoplay;
      FrameLayout lfVideoplay = ViewBindings.findChildViewById(rootView, id);
      if (lfVideoplay == null) {
        break missingId;
      }

      id = R.id.logout;
      Button logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.networktv;
      TextView networktv = ViewBindings.findChildViewById(rootView, id);
      if (networktv == null) {
        break missingId;
      }

      id = R.id.notification;
      Button notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_account_app_version;
      TextView tvAccountAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountAppVersion == null) {
        break missingId;
      }

      id = R.id.video_play_auto;
      Button videoPlayAuto = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayAuto == null) {
        break missingId;
      }

      // Every view was found. Casting the root fails with a ClassCastException if the layout's top
      // view is not a RelativeLayout.
      return new ActivityAccountBinding((RelativeLayout) rootView, about, btnAccountToolbox,
          deviceInfo, help, lfAbout, lfVideoplay, logout, networktv, notification, toolbar,
          tvAccountAppVersion, videoPlayAuto);
    }
    // For example, if about and btn_account_toolbox exist but device_info does not, id equals
    // R.id.device_info here and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
