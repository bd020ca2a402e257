/*
 * Binds the error layout's four required views (a buy button, two text views and an image) to
 * typed final fields. The two inflate methods lead to bind, which finds each child by id, in
 * order, and passes them to the constructor. If any view is missing, bind throws a
 * NullPointerException naming the first missing id.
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

public final class LayoutCameraShowErrorViewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button btnPlaybackViewBuy;

    @NonNull
    public final TextView cloudServiceDisable;

    @NonNull
    public final ImageView imageError;

    @NonNull
    public final TextView serviceDisableTips;

    public LayoutCameraShowErrorViewBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnPlaybackViewBuy, @NonNull TextView cloudServiceDisable,
            @NonNull ImageView imageError, @NonNull TextView serviceDisableTips) {
        this.rootView = rootView;
        this.btnPlaybackViewBuy = btnPlaybackViewBuy;
        this.cloudServiceDisable = cloudServiceDisable;
        this.imageError = imageError;
        this.serviceDisableTips = serviceDisableTips;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCameraShowErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCameraShowErrorViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the layout's own root comes back; parent, if given, only
        // supplies layout params. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.layout_camera_show_error_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCameraShowErrorViewBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves the id of the missing view ready
        // for the message below.
        missingId: {
            id = R.id.btn_playback_view_buy;
            Button btnPlaybackViewBuy = ViewBindings.findChildViewById(rootView, id);
            if (btnPlaybackViewBuy == null) {
                break missingId;
            }

            id = R.id.cloud_service_disable;
            TextView cloudServiceDisable = ViewBindings.findChildViewById(rootView, id);
            if (cloudServiceDisable == null) {
                break missingId;
            }

            id = R.id.image_error;
            ImageView imageError = ViewBindings.findChildViewById(rootView, id);
            if (imageError == null) {
                break missingId;
            }

            id = R.id.service_disable_tips;
            TextView serviceDisableTips = ViewBindings.findChildViewById(rootView, id);
            if (serviceDisableTips == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout. A layout whose root has another class throws
            // ClassCastException here, after all four lookups have succeeded.
            return new LayoutCameraShowErrorViewBinding((RelativeLayout) rootView, btnPlaybackViewBuy,
                    cloudServiceDisable, imageError, serviceDisableTips);
        }
        // Resolves the id to its resource name so the exception names the view, for example one
        // ending in :id/image_error.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
