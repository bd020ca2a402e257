/*
 * Binds the call-notification settings web layout: a WebView, a button, a checkbox, a toolbar and
 * a bottom LinearLayout under a RelativeLayout root. The inflate methods build the layout and hand
 * its root to bind. bind checks the five children in a fixed order and either returns a binding
 * holding them or throws a NullPointerException naming the first ID it could not find. The fields
 * never change after construction.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tg.app.R;

public final class ActivityDeviceCallNotificationSettingsWebBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button btnGoToSetting;

    @NonNull
    public final CheckBox cbListener;

    @NonNull
    public final WebView cloudServiceWebview;

    /**
     * Typed as plain View, so a view of any class with ID toolbar satisfies the lookup; code that
     * needs a specific widget type must cast it.
     */
    @NonNull
    public final View toolbar;

    @NonNull
    public final LinearLayout webBottom;

    public ActivityDeviceCallNotificationSettingsWebBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnGoToSetting, @NonNull CheckBox cbListener,
            @NonNull WebView cloudServiceWebview, @NonNull View toolbar,
            @NonNull LinearLayout webBottom) {
        this.rootView = rootView;
        this.btnGoToSetting = btnGoToSetting;
        this.cbListener = cbListener;
        this.cloudServiceWebview = cloudServiceWebview;
        this.toolbar = toolbar;
        this.webBottom = webBottom;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceCallNotificationSettingsWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceCallNotificationSettingsWebBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated without attaching, and is added to the parent only when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_device_call_notification_settings_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceCallNotificationSettingsWebBinding bind(@NonNull View rootView) {
        // Lookups run as btn_go_to_setting, cb_listener, cloud_service_webview, toolbar,
        // web_bottom; id tracks the current one for the error message.
        int id;
        missingId: {
            id = R.id.btn_go_to_setting;
            Button btnGoToSetting = ViewBindings.findChildViewById(rootView, id);
            if (btnGoToSetting == null) {
                break missingId;
            }

            id = R.id.cb_listener;
            CheckBox cbListener = ViewBindings.findChildViewById(rootView, id);
            if (cbListener == null) {
                break missingId;
            }

            id = R.id.cloud_service_webview;
            // The found view is cast to WebView on assignment, so a different class with this ID
            // throws a ClassCastException rather than the missing-view error.
            WebView cloudServiceWebview = ViewBindings.findChildViewById(rootView, id);
            if (cloudServiceWebview == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.web_bottom;
            LinearLayout webBottom = ViewBindings.findChildViewById(rootView, id);
            if (webBottom == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only here, after all five children were found, so
            // a wrong root type is reported only after the children pass.
            return new ActivityDeviceCallNotificationSettingsWebBinding((RelativeLayout) rootView,
                    btnGoToSetting, cbListener, cloudServiceWebview, toolbar, webBottom);
        }
        // Example: if cb_listener and web_bottom are both missing, the second check breaks first,
        // so only cb_listener's resource name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
