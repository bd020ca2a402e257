/*
 * Binds fragment_scan_qrcode, which holds a camera switch button, a permission panel, a bottom
 * image, a tips text and a QrCodeRecognitionView under a RelativeLayout root. inflate builds the
 * view tree and passes it to bind. bind finds each of the five child views by id and fails on the
 * first one that is missing. The finished object keeps the views in final fields, and getRoot
 * returns the root.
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

import com.brirolin.module.qrcode.scan.QrCodeRecognitionView;
import com.tg.app.R;

public final class FragmentScanQrcodeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton cameraChanged;

  @NonNull
  public final LinearLayout llCameraPermission;

  @NonNull
  public final ImageView scanBottom;

  @NonNull
  public final TextView tvScanQrcodeUuidTips;

  /**
   * A view from the qrcode scan module, found like any other child; bind only checks that it
   * exists under the root.
   */
  @NonNull
  public final QrCodeRecognitionView zxingview;

  public FragmentScanQrcodeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton cameraChanged, @NonNull LinearLayout llCameraPermission,
      @NonNull ImageView scanBottom, @NonNull TextView tvScanQrcodeUuidTips,
      @NonNull QrCodeRecognitionView zxingview) {
    this.rootView = rootView;
    this.cameraChanged = cameraChanged;
    this.llCameraPermission = llCameraPermission;
    this.scanBottom = scanBottom;
    this.tvScanQrcodeUuidTips = tvScanQrcodeUuidTips;
    this.zxingview = zxingview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only gives layout parameters and the attach is done
    // below; attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scan_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanQrcodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.camera_changed;
      ImageButton cameraChanged = ViewBindings.findChildViewById(rootView, id);
      if (cameraChanged == null) {
        break missingId;
      }

      id = R.id.ll_camera_permission;
      LinearLayout llCameraPermission = ViewBindings.findChildViewById(rootView, id);
      if (llCameraPermission == null) {
        break missingId;
      }

      id = R.id.scan_bottom;
      ImageView scanBottom = ViewBindings.findChildViewById(rootView, id);
      if (scanBottom == null) {
        break missingId;
      }

      id = R.id.tv_scan_qrcode_uuid_tips;
      TextView tvScanQrcodeUuidTips = ViewBindings.findChildViewById(rootView, id);
      if (tvScanQrcodeUuidTips == null) {
        break missingId;
      }

      id = R.id.zxingview;
      QrCodeRecognitionView zxingview = ViewBindings.findChildViewById(rootView, id);
      if (zxingview == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, not the missing-view
      // error.
      return new FragmentScanQrcodeBinding((RelativeLayout) rootView, cameraChanged,
          llCameraPermission, scanBottom, tvScanQrcodeUuidTips, zxingview);
    }
    // Reached only through a break, so id names the view that was not found, and the exception
    // message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
