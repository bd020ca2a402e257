/*
 * Binds the device-add helper layout: the inflate methods build it, and bind checks three required
 * children and wraps them with the root. The root is exposed twice, as rootView and as
 * deviceBusinessLayout, because the layout's root carries that ID. A missing child stops binding
 * with a NullPointerException naming it.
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

import com.zaldefen.view.RoundWebview;
import com.tg.app.R;

public final class ActivityDeviceAddHelperBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Same object as rootView, since bind takes both from the root it receives.
     */
    @NonNull
    public final RelativeLayout deviceBusinessLayout;

    @NonNull
    public final ImageView ivViewCancel;

    @NonNull
    public final RelativeLayout llLayout;

    @NonNull
    public final RoundWebview webview;

    public ActivityDeviceAddHelperBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout deviceBusinessLayout, @NonNull ImageView ivViewCancel,
            @NonNull RelativeLayout llLayout, @NonNull RoundWebview webview) {
        this.rootView = rootView;
        this.deviceBusinessLayout = deviceBusinessLayout;
        this.ivViewCancel = ivViewCancel;
        this.llLayout = llLayout;
        this.webview = webview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceAddHelperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceAddHelperBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always returns the layout's own root here; attaching to the parent, when
        // asked, is done separately below and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_device_add_helper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceAddHelperBinding bind(@NonNull View rootView) {
        // The root cannot be found with findChildViewById, which searches only descendants, so it
        // is cast directly; a root that is not a RelativeLayout throws a ClassCastException.
        RelativeLayout deviceBusinessLayout = (RelativeLayout) rootView;

        int id;
        missingId: {
            // Children are checked in the order iv_view_cancel, ll_layout, webview, and the first
            // null one ends the block.
            id = R.id.iv_view_cancel;
            ImageView ivViewCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivViewCancel == null) {
                break missingId;
            }

            id = R.id.ll_layout;
            RelativeLayout llLayout = ViewBindings.findChildViewById(rootView, id);
            if (llLayout == null) {
                break missingId;
            }

            id = R.id.webview;
            RoundWebview webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            return new ActivityDeviceAddHelperBinding((RelativeLayout) rootView,
                    deviceBusinessLayout, ivViewCancel, llLayout, webview);
        }
        // Example: if only webview is missing, the first two checks pass, id is R.id.webview at
        // the break, and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
