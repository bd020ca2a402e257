/*
 * Binds the device_add_ap_item_new row layout, a RelativeLayout root holding two TextViews and a
 * Button that bind requires by id, with deviceWifiRl pointing at the root itself. inflate builds
 * the row from the layout and passes it to bind. bind looks the children up in field order and
 * throws a NullPointerException naming the first id it cannot find. Compared with
 * DeviceAddApItemBinding, it adds deviceAddApCameraUuid and has no ImageView.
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

import com.tg.app.R;

public final class DeviceAddApItemNewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView deviceAddApCameraName;

    @NonNull
    public final TextView deviceAddApCameraUuid;

    @NonNull
    public final Button deviceAddApSelect;

    /**
     * Set from rootView in bind rather than looked up, so it is the same RelativeLayout object as
     * rootView and can never be reported missing.
     */
    @NonNull
    public final RelativeLayout deviceWifiRl;

    public DeviceAddApItemNewBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView deviceAddApCameraName,
            @NonNull TextView deviceAddApCameraUuid,
            @NonNull Button deviceAddApSelect,
            @NonNull RelativeLayout deviceWifiRl) {
        this.rootView = rootView;
        this.deviceAddApCameraName = deviceAddApCameraName;
        this.deviceAddApCameraUuid = deviceAddApCameraUuid;
        this.deviceAddApSelect = deviceAddApSelect;
        this.deviceWifiRl = deviceWifiRl;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceAddApItemNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceAddApItemNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the layout root as the returned view; the manual addView below then
        // attaches it when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.device_add_ap_item_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceAddApItemNewBinding bind(@NonNull View rootView) {
        int id = R.id.device_add_ap_camera_name;
        TextView deviceAddApCameraName = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (deviceAddApCameraName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Looked up only after device_add_ap_camera_name was found; when both views are missing,
        // the exception names device_add_ap_camera_name, the earlier id.
        id = R.id.device_add_ap_camera_uuid;
        TextView deviceAddApCameraUuid = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (deviceAddApCameraUuid == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.device_add_ap_select;
        Button deviceAddApSelect = (Button) ViewBindings.findChildViewById(rootView, id);
        if (deviceAddApSelect == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The RelativeLayout cast happens here, after all three lookups, so a root of another type
        // fails with ClassCastException only once every child is found; the repeated cast in the
        // next statement then cannot fail.
        RelativeLayout deviceWifiRl = (RelativeLayout) rootView;

        return new DeviceAddApItemNewBinding((RelativeLayout) rootView,
                deviceAddApCameraName, deviceAddApCameraUuid, deviceAddApSelect, deviceWifiRl);
    }
}
