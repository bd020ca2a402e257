/*
 * Binds the views of the activity_video_auto_play layout to typed final fields: three
 * RelativeLayouts, three ImageViews and a toolbar. inflate builds the view tree from the layout
 * and hands the root to bind. bind can also be called directly on a root inflated elsewhere. bind
 * either returns a complete binding or throws NullPointerException naming the first missing ID.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityVideoAutoPlayBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout close;

  @NonNull
  public final ImageView closeChoose;

  @NonNull
  public final ImageView g4gWifi;

  @NonNull
  public final RelativeLayout ggWifi;

  /**
   * Typed as plain View, so any view class carrying the toolbar ID is accepted. Code that needs a
   * specific type has to cast it.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final RelativeLayout wifi;

  @NonNull
  public final ImageView wifiChoose;

  public ActivityVideoAutoPlayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout close, @NonNull ImageView closeChoose, @NonNull ImageView g4gWifi,
      @NonNull RelativeLayout ggWifi, @NonNull View toolbar, @NonNull RelativeLayout wifi,
      @NonNull ImageView wifiChoose) {
    this.rootView = rootView;
    this.close = close;
    this.closeChoose = closeChoose;
    this.g4gWifi = g4gWifi;
    this.ggWifi = ggWifi;
    this.toolbar = toolbar;
    this.wifi = wifi;
    this.wifiChoose = wifiChoose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoAutoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the returned root is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoAutoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation. attachToParent only triggers the addView
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_auto_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoAutoPlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order close, close_choose, g4g_wifi, gg_wifi, toolbar, wifi, wifi_choose.
    // For example, if both gg_wifi and wifi were absent, the message would name gg_wifi, because
    // the break happens before wifi is searched.
    missingId: {
      id = R.id.close;
      RelativeLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close_choose;
      ImageView closeChoose = ViewBindings.findChildViewById(rootView, id);
      if (closeChoose == null) {
        break missingId;
      }

      id = R.id.g4g_wifi;
      ImageView g4gWifi = ViewBindings.findChildViewById(rootView, id);
      if (g4gWifi == null) {
        break missingId;
      }

      id = R.id.gg_wifi;
      RelativeLayout ggWifi = ViewBindings.findChildViewById(rootView, id);
      if (ggWifi == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wifi;
      RelativeLayout wifi = ViewBindings.findChildViewById(rootView, id);
      if (wifi == null) {
        break missingId;
      }

      id = R.id.wifi_choose;
      ImageView wifiChoose = ViewBindings.findChildViewById(rootView, id);
      if (wifiChoose == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast assumes the layout root is a
      // RelativeLayout.
      return new ActivityVideoAutoPlayBinding((RelativeLayout) rootView, close, closeChoose,
          g4gWifi, ggWifi, toolbar, wifi, wifiChoose);
    }
    // id still holds the value assigned just before the failed lookup. That is why each lookup
    // must set id first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
