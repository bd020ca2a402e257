/*
 * Binds the views of R.layout.activity_guard_exception, whose root is a RelativeLayout, to
 * fourteen typed final fields. The inflate overloads inflate the layout detached, optionally add
 * it to a parent, and pass the root to bind. bind looks up each ID in order, breaks out on the
 * first absent one and throws a NullPointerException carrying its resource name, and calls the
 * constructor only once all fourteen are found. The root is cast to RelativeLayout at the end, so
 * any other root type throws ClassCastException after the lookups.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemTextViewEx;
import com.tg.app.R;

/**
 * Every field is final and assigned once in the constructor; after bind returns, each holds a view
 * found in the same inflated tree as rootView.
 */
public final class ActivityGuardExceptionBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final SettingItemTextViewEx aiSettingDesc;

    @NonNull
    public final SettingItemTextViewEx aiSettingTime;

    @NonNull
    public final Button btnPlaybackViewBuy;

    @NonNull
    public final TextView cloudServiceDisable;

    @NonNull
    public final ImageView imageError;

    @NonNull
    public final LinearLayout ll1;

    @NonNull
    public final LinearLayout llAiTime;

    @NonNull
    public final LinearLayout llLayout;

    @NonNull
    public final LinearLayout llPlaybackViewCloudServiceNone;

    @NonNull
    public final SettingItemSwitchView swSettingsDevicePictureStatus;

    /**
     * Typed as plain View, so whatever kind of view carries R.id.toolbar in the layout is
     * accepted, and callers must cast it themselves to use anything beyond View methods.
     */
    @NonNull
    public final View toolbar;

    @NonNull
    public final TextView txtEndTime;

    @NonNull
    public final TextView txtNextDayTime;

    @NonNull
    public final TextView txtStartTime;

    /**
     * Assigns each argument without checking it; only bind guarantees that none is null.
     */
    public ActivityGuardExceptionBinding(@NonNull RelativeLayout rootView,
        @NonNull SettingItemTextViewEx aiSettingDesc,
        @NonNull SettingItemTextViewEx aiSettingTime, @NonNull Button btnPlaybackViewBuy,
        @NonNull TextView cloudServiceDisable, @NonNull ImageView imageError,
        @NonNull LinearLayout ll1, @NonNull LinearLayout llAiTime, @NonNull LinearLayout llLayout,
        @NonNull LinearLayout llPlaybackViewCloudServiceNone,
        @NonNull SettingItemSwitchView swSettingsDevicePictureStatus, @NonNull View toolbar,
        @NonNull TextView txtEndTime, @NonNull TextView txtNextDayTime,
        @NonNull TextView txtStartTime) {
        this.rootView = rootView;
        this.aiSettingDesc = aiSettingDesc;
        this.aiSettingTime = aiSettingTime;
        this.btnPlaybackViewBuy = btnPlaybackViewBuy;
        this.cloudServiceDisable = cloudServiceDisable;
        this.imageError = imageError;
        this.ll1 = ll1;
        this.llAiTime = llAiTime;
        this.llLayout = llLayout;
        this.llPlaybackViewCloudServiceNone = llPlaybackViewCloudServiceNone;
        this.swSettingsDevicePictureStatus = swSettingsDevicePictureStatus;
        this.toolbar = toolbar;
        this.txtEndTime = txtEndTime;
        this.txtNextDayTime = txtNextDayTime;
        this.txtStartTime = txtStartTime;
    }

    /**
     * Returns rootView narrowed to RelativeLayout, saving callers a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGuardExceptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGuardExceptionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false even when a parent is given lets the parent shape the
        // root's layout params while inflate returns the new root that bind expects, not the
        // parent.
        View root = inflater.inflate(R.layout.activity_guard_exception, parent, false);
        // attachToParent true with a null parent throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGuardExceptionBinding bind(@NonNull View rootView) {
        // id is assigned before every lookup so that, after a break, it names the missing view;
        // lookups follow declaration order, so ai_setting_desc is checked first and txt_start_time
        // last.
        int id;
        missingId: {
            id = R.id.ai_setting_desc;
            SettingItemTextViewEx aiSettingDesc = ViewBindings.findChildViewById(rootView, id);
            if (aiSettingDesc == null) {
                break missingId;
            }

            id = R.id.ai_setting_time;
            SettingItemTextViewEx aiSettingTime = ViewBindings.findChildViewById(rootView, id);
            if (aiSettingTime == null) {
                break missingId;
            }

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

            id = R.id.ll_1;
            LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
            if (ll1 == null) {
                break missingId;
            }

            id = R.id.ll_ai_time;
            LinearLayout llAiTime = ViewBindings.findChildViewById(rootView, id);
            if (llAiTime == null) {
                break missingId;
            }

            id = R.id.ll_layout;
            LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
            if (llLayout == null) {
                break missingId;
            }

            id = R.id.ll_playback_view_cloud_service_none;
            LinearLayout llPlaybackViewCloudServiceNone = ViewBindings.findChildViewById(rootView, id);
            if (llPlaybackViewCloudServiceNone == null) {
                break missingId;
            }

            id = R.id.sw_settings_device_picture_status;
            SettingItemSwitchView swSettingsDevicePictureStatus = ViewBindings.findChildViewById(rootView, id);
            if (swSettingsDevicePictureStatus == null) {
                break missingId;
            }

            // With no type narrowing here, this check fails only when no descendant carries the ID
            // at all.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.txt_end_time;
            TextView txtEndTime = ViewBindings.findChildViewById(rootView, id);
            if (txtEndTime == null) {
                break missingId;
            }

            id = R.id.txt_next_day_time;
            TextView txtNextDayTime = ViewBindings.findChildViewById(rootView, id);
            if (txtNextDayTime == null) {
                break missingId;
            }

            id = R.id.txt_start_time;
            TextView txtStartTime = ViewBindings.findChildViewById(rootView, id);
            if (txtStartTime == null) {
                break missingId;
            }

            // The root cast happens only now, after all fourteen views were found; a root of
            // another type fails here with ClassCastException.
            return new ActivityGuardExceptionBinding((RelativeLayout) rootView, aiSettingDesc,
                aiSettingTime, btnPlaybackViewBuy, cloudServiceDisable, imageError, ll1, llAiTime,
                llLayout, llPlaybackViewCloudServiceNone, swSettingsDevicePictureStatus, toolbar,
                txtEndTime, txtNextDayTime, txtStartTime);
        }
        // getResourceName turns the saved integer ID into a readable name, so a missing
        // txt_end_time yields a message ending in ":id/txt_end_time".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
