/*
 * Binds the activity_share_email_result layout's two text views, button, shadow container and
 * toolbar to one holder. inflate creates the tree and passes it to bind. bind checks the five
 * required children in order and wraps the RelativeLayout root. On the first missing one it throws
 * NullPointerException with that ID's resource name.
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

public final class ActivityShareEmailResultBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Held as a TextView, so the view under app_icon must be a TextView for bind to succeed.
   */
  @NonNull
  public final TextView appIcon;

  @NonNull
  public final TextView appIcon2;

  @NonNull
  public final Button next;

  /**
   * The com.lijiankun24.shadowlayout ShadowLayout; a view of another class under r1_shadow_layout
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final ShadowLayout r1ShadowLayout;

  /**
   * Plain View, so any class under the toolbar ID is accepted.
   */
  @NonNull
  public final View toolbar;

  public ActivityShareEmailResultBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView appIcon, @NonNull TextView appIcon2, @NonNull Button next,
      @NonNull ShadowLayout r1ShadowLayout, @NonNull View toolbar) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appIcon2 = appIcon2;
    this.next = next;
    this.r1ShadowLayout = r1ShadowLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareEmailResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareEmailResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. Attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_share_email_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareEmailResultBinding bind(@NonNull View rootView) {
    int id;
    // The order app_icon, app_icon2, next, r1_shadow_layout, toolbar sets which ID is reported
    // when several are missing.
    missingId: {
      id = R.id.app_icon;
      TextView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_icon2;
      TextView appIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (appIcon2 == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.r1_shadow_layout;
      ShadowLayout r1ShadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (r1ShadowLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when every lookup found a view. The root must be a RelativeLayout for this
      // cast.
      return new ActivityShareEmailResultBinding((RelativeLayout) rootView, appIcon, appIcon2,
          next, r1ShadowLayout, toolbar);
    }
    // id still holds the failed lookup's ID, such as R.id.next, and getResourceName turns it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
