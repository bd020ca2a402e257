/*
 * Maps the views of the activity_auto_track layout, including two custom setting-item views, to
 * typed final fields. Either inflate overload, or a direct call with an existing root, ends in
 * bind. bind finds seven children by id in a fixed order and builds the binding only when all are
 * present. listLayout is taken from the root itself, so it and rootView are the same object. A
 * missing child stops the search at once and raises an exception naming its id.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.SettingItemCheckBoxViewEx;
import com.zaldefen.view.SettingItemSwitchViewEx;
import com.tg.app.R;

public final class ActivityAutoTrackBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout autoTrackTop;

  @NonNull
  public final ImageButton backToolbar;

  @NonNull
  public final SettingItemCheckBoxViewEx cbAutoTrack;

  @NonNull
  public final TextView hintTitle;

  @NonNull
  public final ImageView ivAutoTrack;

  @NonNull
  public final RelativeLayout listLayout;

  @NonNull
  public final SettingItemSwitchViewEx swAutoTrack;

  @NonNull
  public final RelativeLayout toolbar;

  public ActivityAutoTrackBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout autoTrackTop, @NonNull ImageButton backToolbar,
      @NonNull SettingItemCheckBoxViewEx cbAutoTrack, @NonNull TextView hintTitle,
      @NonNull ImageView ivAutoTrack, @NonNull RelativeLayout listLayout,
      @NonNull SettingItemSwitchViewEx swAutoTrack, @NonNull RelativeLayout toolbar) {
    this.rootView = rootView;
    this.autoTrackTop = autoTrackTop;
    this.backToolbar = backToolbar;
    this.cbAutoTrack = cbAutoTrack;
    this.hintTitle = hintTitle;
    this.ivAutoTrack = ivAutoTrack;
    this.listLayout = listLayout;
    this.swAutoTrack = swAutoTrack;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. With attachToParent true the root is then added
    // once by hand, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_auto_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoTrackBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported.
    int id;
    missingId: {
      // Before each lookup, id is set to the id being sought. For example, if auto_track_top and
      // back_toolbar are found but cb_auto_track is not, the break leaves id at cb_auto_track and
      // the exception names it.
      id = R.id.auto_track_top;
      LinearLayout autoTrackTop = ViewBindings.findChildViewById(rootView, id);
      if (autoTrackTop == null) {
        break missingId;
      }

      id = R.id.back_toolbar;
      ImageButton backToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backToolbar == null) {
        break missingId;
      }

      id = R.id.cb_auto_track;
      SettingItemCheckBoxViewEx cbAutoTrack = ViewBindings.findChildViewById(rootView, id);
      if (cbAutoTrack == null) {
        break missingId;
      }

      id = R.id.hintTitle;
      TextView hintTitle = ViewBindings.findChildViewById(rootView, id);
      if (hintTitle == null) {
        break missingId;
      }

      id = R.id.iv_auto_track;
      ImageView ivAutoTrack = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoTrack == null) {
        break missingId;
      }

      // There is no lookup or null check here: the root is cast and reused. This step cannot
      // trigger the missing-view exception, though a root that is not a RelativeLayout fails the
      // cast.
      RelativeLayout listLayout = (RelativeLayout) rootView;

      id = R.id.sw_auto_track;
      SettingItemSwitchViewEx swAutoTrack = ViewBindings.findChildViewById(rootView, id);
      if (swAutoTrack == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is reached only when all seven lookups found their views.
      return new ActivityAutoTrackBinding((RelativeLayout) rootView, autoTrackTop, backToolbar,
          cbAutoTrack, hintTitle, ivAutoTrack, listLayout, swAutoTrack, toolbar);
    }
    // getResourceName maps the failed numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
