/*
 * Binds the device_add_ap_item row layout, a RelativeLayout root with a TextView, a Button and an
 * ImageView that bind requires by id. inflate produces the row and calls bind. bind checks the
 * three children in order and throws a NullPointerException naming the first missing id.
 * deviceWifiRl is not a separate child but the root itself, so the binding holds four distinct
 * views across five fields.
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

import com.tg.app.R;

public final class DeviceAddApItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView deviceAddApCameraName;

    @NonNull
    public final Button deviceAddApSelect;

    /**
     * This is the same object as rootView; bind assigns it from the root rather than from a
     * lookup, so it can never be missing.
     */
    @NonNull
    public final RelativeLayout deviceWifiRl;

    @NonNull
    public final ImageView imageButton2;

    public DeviceAddApItemBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView deviceAddApCameraName,
            @NonNull Button deviceAddApSelect,
            @NonNull RelativeLayout deviceWifiRl,
            @NonNull ImageView imageButton2) {
        this.rootView = rootView;
        this.deviceAddApCameraName = deviceAddApCameraName;
        this.deviceAddApSelect = deviceAddApSelect;
        this.deviceWifiRl = deviceWifiRl;
        this.imageButton2 = imageButton2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceAddApItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceAddApItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_add_ap_item, parent, false);
        // attachToParent true with a null parent throws NullPointerException at this addView,
        // before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceAddApItemBinding bind(@NonNull View rootView) {
        int id = R.id.device_add_ap_camera_name;
        TextView deviceAddApCameraName = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (deviceAddApCameraName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.device_add_ap_select;
        Button deviceAddApSelect = (Button) ViewBindings.findChildViewById(rootView, id);
        if (deviceAddApSelect == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // No id lookup happens here because the root view is reused, so this step cannot produce
        // the missing-view exception, and id still holds R.id.device_add_ap_select until the next
        // assignment.
        RelativeLayout deviceWifiRl = (RelativeLayout) rootView;

        id = R.id.imageButton2;
        ImageView imageButton2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageButton2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // If rootView were not a RelativeLayout, the cast for deviceWifiRl above would already
        // have thrown ClassCastException, so this second cast cannot fail.
        return new DeviceAddApItemBinding((RelativeLayout) rootView, deviceAddApCameraName, deviceAddApSelect, deviceWifiRl, imageButton2);
    }
}
