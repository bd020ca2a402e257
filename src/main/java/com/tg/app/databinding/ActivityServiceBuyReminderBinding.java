/*
 * Binds the activity_service_buy_reminder layout's views to typed final fields of one holder.
 * inflate builds the tree and passes it to bind. bind checks eight required children in a fixed
 * order, then wraps the RelativeLayout root. If any child is absent, bind throws
 * NullPointerException naming the first missing ID, and no holder is built.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ns.yc.yccardviewlib.shadow.ShadowLayout;
import com.tg.app.R;

public final class ActivityServiceBuyReminderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final Button buy;

  @NonNull
  public final TextView later;

  /**
   * Uses the ShadowLayout from com.ns.yc.yccardviewlib.shadow, a different class from the
   * ShadowLayout the select-bluetooth and share-email-result holders use. The view under
   * layout_edit must be this exact class.
   */
  @NonNull
  public final ShadowLayout layoutEdit;

  @NonNull
  public final TextView tips1;

  @NonNull
  public final TextView tips3;

  /**
   * Held as plain View, so any view class under the toolbar ID satisfies the lookup.
   */
  @NonNull
  public final View toolbar;

  public ActivityServiceBuyReminderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appIcon, @NonNull LinearLayout bottomContainer, @NonNull Button buy,
      @NonNull TextView later, @NonNull ShadowLayout layoutEdit, @NonNull TextView tips1,
      @NonNull TextView tips3, @NonNull View toolbar) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.bottomContainer = bottomContainer;
    this.buy = buy;
    this.later = later;
    this.layoutEdit = layoutEdit;
    this.tips1 = tips1;
    this.tips3 = tips3;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceBuyReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceBuyReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the branch below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_service_buy_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceBuyReminderBinding bind(@NonNull View rootView) {
    int id;
    // The check order decides which ID is reported: if both buy and later are missing, only buy is
    // named, since its break comes first.
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.buy;
      Button buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.later;
      TextView later = ViewBindings.findChildViewById(rootView, id);
      if (later == null) {
        break missingId;
      }

      id = R.id.layout_edit;
      ShadowLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.tips_1;
      TextView tips1 = ViewBindings.findChildViewById(rootView, id);
      if (tips1 == null) {
        break missingId;
      }

      id = R.id.tips_3;
      TextView tips3 = ViewBindings.findChildViewById(rootView, id);
      if (tips3 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when all eight lookups succeed. The root must be a RelativeLayout or this
      // cast throws ClassCastException.
      return new ActivityServiceBuyReminderBinding((RelativeLayout) rootView, appIcon,
          bottomContainer, buy, later, layoutEdit, tips1, tips3, toolbar);
    }
    // id holds the ID of the failed lookup. getResourceName turns it into a readable name such as
    // package:id/tips_3 for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
