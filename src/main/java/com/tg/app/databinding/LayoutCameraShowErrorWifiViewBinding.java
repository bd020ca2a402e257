/*
 * Binds the Wi-Fi error layout's six required views (a buy button, an image and four text views)
 * to typed final fields. Both inflate methods lead to bind, which finds each child by id in a
 * fixed order and passes them to the constructor. If any view is missing, bind throws a
 * NullPointerException naming the first one not found. The layout differs from the plain error
 * view by two extra tip text views.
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

/**
 * Four of its ids are the same as those in LayoutCameraShowErrorViewBinding. Each binding searches
 * only its own inflated tree, so the shared ids refer to different view objects.
 */
public final class LayoutCameraShowErrorWifiViewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button btnPlaybackViewBuy;

    @NonNull
    public final TextView cloudServiceDisable;

    @NonNull
    public final ImageView imageError;

    @NonNull
    public final TextView serviceDisableStableTips;

    @NonNull
    public final TextView serviceDisableTips;

    @NonNull
    public final TextView serviceDisableWorryTips;

    public LayoutCameraShowErrorWifiViewBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnPlaybackViewBuy, @NonNull TextView cloudServiceDisable,
            @NonNull ImageView imageError, @NonNull TextView serviceDisableStableTips,
            @NonNull TextView serviceDisableTips, @NonNull TextView serviceDisableWorryTips) {
        this.rootView = rootView;
        this.btnPlaybackViewBuy = btnPlaybackViewBuy;
        this.cloudServiceDisable = cloudServiceDisable;
        this.imageError = imageError;
        this.serviceDisableStableTips = serviceDisableStableTips;
        this.serviceDisableTips = serviceDisableTips;
        this.serviceDisableWorryTips = serviceDisableWorryTips;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCameraShowErrorWifiViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCameraShowErrorWifiViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that bind receives the layout's own root. parent
        // must be non-null when attachToParent is true, and the root stays attached to it even if
        // bind then throws.
        View root = inflater.inflate(R.layout.layout_camera_show_error_wifi_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCameraShowErrorWifiViewBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a failed lookup breaks out with id still holding the id just searched
        // for, so the code after the block reports that view.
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

            // Each assignment casts the generic lookup result, so a view with this id but a class
            // other than TextView throws ClassCastException before the null check.
            id = R.id.service_disable_stable_tips;
            TextView serviceDisableStableTips = ViewBindings.findChildViewById(rootView, id);
            if (serviceDisableStableTips == null) {
                break missingId;
            }

            id = R.id.service_disable_tips;
            TextView serviceDisableTips = ViewBindings.findChildViewById(rootView, id);
            if (serviceDisableTips == null) {
                break missingId;
            }

            id = R.id.service_disable_worry_tips;
            TextView serviceDisableWorryTips = ViewBindings.findChildViewById(rootView, id);
            if (serviceDisableWorryTips == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded. The arguments must keep the
            // constructor's order because five of them are TextView and a swap would still
            // compile.
            return new LayoutCameraShowErrorWifiViewBinding((RelativeLayout) rootView, btnPlaybackViewBuy,
                    cloudServiceDisable, imageError, serviceDisableStableTips, serviceDisableTips, serviceDisableWorryTips
                    );
        }
        // Resolves the id to its package:type/entry name. For example, a missing worry-tips view
        // is reported with a name ending in :id/service_disable_worry_tips.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
