/*
 * Binds the activity_cloud_service layout. inflate builds the tree and hands its root to bind,
 * which requires three children: a WebView, a linear layout and a toolbar. bind stores them with
 * the root cast to RelativeLayout, and the first child it cannot find aborts with an exception
 * that names its id.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityCloudServiceBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Found like any other child. Binding neither loads content into it nor changes its settings.
   */
  @NonNull
  public final WebView cloudServiceWebview;

  @NonNull
  public final LinearLayout llCameraPermission;

  /**
   * A plain View, so the toolbar id may refer to any view class.
   */
  @NonNull
  public final View toolbar;

  public ActivityCloudServiceBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView cloudServiceWebview, @NonNull LinearLayout llCameraPermission,
      @NonNull View toolbar) {
    this.rootView = rootView;
    this.cloudServiceWebview = cloudServiceWebview;
    this.llCameraPermission = llCameraPermission;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent's layout parameters but without attaching, then adds the root only
   * when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ActivityCloudServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cloud_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudServiceBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The lookup order is webview, then permission layout, then toolbar, so if both of the last
    // two are missing, only ll_camera_permission is reported.
    missingId: {
      id = R.id.cloud_service_webview;
      WebView cloudServiceWebview = ViewBindings.findChildViewById(rootView, id);
      if (cloudServiceWebview == null) {
        break missingId;
      }

      id = R.id.ll_camera_permission;
      LinearLayout llCameraPermission = ViewBindings.findChildViewById(rootView, id);
      if (llCameraPermission == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all three lookups have returned views, and rootView is cast here.
      return new ActivityCloudServiceBinding((RelativeLayout) rootView, cloudServiceWebview,
          llCameraPermission, toolbar);
    }
    // id still holds the id whose lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
