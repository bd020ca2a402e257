/*
 * Binds the views of the activity_network_detection layout, whose root is a LinearLayout, to final
 * fields. Both inflate overloads inflate that layout and hand the root to bind. bind finds the six
 * required children by id in a fixed order and throws, naming the first id it cannot find, before
 * any binding is built.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityNetworkDetectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton backToolbar;

  @NonNull
  public final Button btTrace;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvResult;

  /**
   * Assigns the references without checks; only bind guarantees they are non-null.
   */
  public ActivityNetworkDetectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backToolbar, @NonNull Button btTrace, @NonNull TextView deviceName,
      @NonNull ScrollView scrollView, @NonNull RelativeLayout toolbar, @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.backToolbar = backToolbar;
    this.btTrace = btTrace;
    this.deviceName = deviceName;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than
    // parent, while parent is still used for the root's layout parameters. addView attaches the
    // root when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_network_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkDetectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.back_toolbar;
      ImageButton backToolbar = ViewBindings.findChildViewById(rootView, id);
      if (backToolbar == null) {
        break missingId;
      }

      id = R.id.bt_trace;
      Button btTrace = ViewBindings.findChildViewById(rootView, id);
      if (btTrace == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Here toolbar is typed RelativeLayout, so a view of another type carrying this id fails
      // with ClassCastException at this assignment, not with the missing-view error.
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // rootView is cast without a lookup because it is the root, not a child. A root that is not
      // a LinearLayout throws ClassCastException here, and only after all six lookups have
      // succeeded.
      return new ActivityNetworkDetectionBinding((LinearLayout) rootView, backToolbar, btTrace,
          deviceName, scrollView, toolbar, tvResult);
    }
    // Reached only through a break, so id holds the first id not found. For example, if bt_trace
    // was found but device_name was not, the message names device_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
