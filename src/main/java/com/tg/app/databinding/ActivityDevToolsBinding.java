/*
 * Turns the dev-tools screen layout into an object whose final fields each point to one named view
 * in that layout. The inflate methods build the layout and pass its root to bind, and bind looks
 * up every required child by ID, in a fixed order, before running the constructor. If any lookup
 * fails, no binding is returned and a NullPointerException names the first missing ID. After
 * construction nothing changes, so the fields act as a fixed index into one inflated view tree.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldefen.view.MoreClickView;
import com.tg.app.R;

/**
 * All fields are final and set only in the constructor, so one binding always refers to one
 * inflated tree; inflating again yields a new binding with new views.
 */
public final class ActivityDevToolsBinding implements ViewBinding {
    /**
     * The outermost view of the layout, the same object that bind received and that getRoot
     * returns.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageButton backToolbar;

    /**
     * Typed as MoreClickView, so the view with ID debug_enable must be that class or a subclass,
     * or bind fails with a ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final MoreClickView debugEnable;

    @NonNull
    public final TextView deviceName;

    @NonNull
    public final TextView gitCommitVersionValueTv;

    @NonNull
    public final Switch httpInterceptSwitch;

    @NonNull
    public final TextView httpInterceptTv;

    @NonNull
    public final RelativeLayout layoutDebug;

    @NonNull
    public final TextView layoutLog;

    @NonNull
    public final TextView layoutLoggingUpload;

    @NonNull
    public final TextView layoutNetworkDetection;

    @NonNull
    public final TextView layoutServerEnv;

    @NonNull
    public final RelativeLayout llPopup;

    @NonNull
    public final TextView modifyWebHost;

    @NonNull
    public final Switch openAdSwitch;

    @NonNull
    public final Switch popUpSwitch;

    @NonNull
    public final TextView restartAppTv;

    @NonNull
    public final Switch saveVideoDataSwitch;

    @NonNull
    public final Spinner serverSelect;

    @NonNull
    public final Spinner spTvTalkBack2way;

    @NonNull
    public final Switch switchLog;

    /**
     * Here the toolbar is a RelativeLayout child, unlike the plain View toolbar in the
     * call-notification binding, so each layout decides its own type.
     */
    @NonNull
    public final RelativeLayout toolbar;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final TextView tvApAddAfterQrcode;

    @NonNull
    public final Switch tvApAddAfterQrcodeSwitch;

    @NonNull
    public final TextView tvOpenAd;

    @NonNull
    public final TextView tvSaveVideoData;

    @NonNull
    public final TextView tvTalkBack2way;

    /**
     * Stores the references without checking them; the NonNull annotations are not enforced at run
     * time, so only bind guarantees that none of the 28 arguments is null.
     */
    public ActivityDevToolsBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backToolbar,
            @NonNull MoreClickView debugEnable, @NonNull TextView deviceName,
            @NonNull TextView gitCommitVersionValueTv, @NonNull Switch httpInterceptSwitch,
            @NonNull TextView httpInterceptTv, @NonNull RelativeLayout layoutDebug,
            @NonNull TextView layoutLog, @NonNull TextView layoutLoggingUpload,
            @NonNull TextView layoutNetworkDetection, @NonNull TextView layoutServerEnv,
            @NonNull RelativeLayout llPopup, @NonNull TextView modifyWebHost,
            @NonNull Switch openAdSwitch, @NonNull Switch popUpSwitch,
            @NonNull TextView restartAppTv, @NonNull Switch saveVideoDataSwitch,
            @NonNull Spinner serverSelect, @NonNull Spinner spTvTalkBack2way,
            @NonNull Switch switchLog, @NonNull RelativeLayout toolbar,
            @NonNull LinearLayout topLayout, @NonNull TextView tvApAddAfterQrcode,
            @NonNull Switch tvApAddAfterQrcodeSwitch, @NonNull TextView tvOpenAd,
            @NonNull TextView tvSaveVideoData, @NonNull TextView tvTalkBack2way) {
        this.rootView = rootView;
        this.backToolbar = backToolbar;
        this.debugEnable = debugEnable;
        this.deviceName = deviceName;
        this.gitCommitVersionValueTv = gitCommitVersionValueTv;
        this.httpInterceptSwitch = httpInterceptSwitch;
        this.httpInterceptTv = httpInterceptTv;
        this.layoutDebug = layoutDebug;
        this.layoutLog = layoutLog;
        this.layoutLoggingUpload = layoutLoggingUpload;
        this.layoutNetworkDetection = layoutNetworkDetection;
        this.layoutServerEnv = layoutServerEnv;
        this.llPopup = llPopup;
        this.modifyWebHost = modifyWebHost;
        this.openAdSwitch = openAdSwitch;
        this.popUpSwitch = popUpSwitch;
        this.restartAppTv = restartAppTv;
        this.saveVideoDataSwitch = saveVideoDataSwitch;
        this.serverSelect = serverSelect;
        this.spTvTalkBack2way = spTvTalkBack2way;
        this.switchLog = switchLog;
        this.toolbar = toolbar;
        this.topLayout = topLayout;
        this.tvApAddAfterQrcode = tvApAddAfterQrcode;
        this.tvApAddAfterQrcodeSwitch = tvApAddAfterQrcodeSwitch;
        this.tvOpenAd = tvOpenAd;
        this.tvSaveVideoData = tvSaveVideoData;
        this.tvTalkBack2way = tvTalkBack2way;
    }

    /**
     * Satisfies ViewBinding by returning the stored root; callers attach this view, not any child,
     * to show the screen.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has no parent to build layout params from, so the root's layout
     * attributes are not applied until the caller adds the root to a container.
     */
    @NonNull
    public static ActivityDevToolsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDevToolsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout's own root and not
        // the parent; the parent is used only to build the root's layout params.
        View root = inflater.inflate(R.layout.activity_dev_tools, parent, false);
        // Attaching is done by hand after inflating; passing true with a null parent throws a
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a bind failure still leaves the root added to the parent.
        return bind(root);
    }

    /**
     * Walks the required children one by one and builds the binding only when every lookup finds a
     * view; the first missing ID ends the walk and becomes the exception message.
     */
    @NonNull
    public static ActivityDevToolsBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a check breaks out it still holds the ID of the
        // view that was not found.
        int id;
        // A labelled block lets every null check jump straight to the error code below; only a run
        // with no break reaches the return.
        missingId: {
            id = R.id.back_toolbar;
            // findChildViewById searches the root's descendants, not the root itself; the result
            // is cast to the variable's type, so a view of another class with this ID throws a
            // ClassCastException.
            ImageButton backToolbar = ViewBindings.findChildViewById(rootView, id);
            if (backToolbar == null) {
                break missingId;
            }

            id = R.id.debug_enable;
            MoreClickView debugEnable = ViewBindings.findChildViewById(rootView, id);
            if (debugEnable == null) {
                break missingId;
            }

            id = R.id.device_name;
            TextView deviceName = ViewBindings.findChildViewById(rootView, id);
            if (deviceName == null) {
                break missingId;
            }

            // The lookup uses this ID exactly as spelled, with its double underscore, while the
            // field name drops it; renaming one does not rename the other.
            id = R.id.git_commit_version__value_tv;
            TextView gitCommitVersionValueTv = ViewBindings.findChildViewById(rootView, id);
            if (gitCommitVersionValueTv == null) {
                break missingId;
            }

            id = R.id.http_intercept_switch;
            Switch httpInterceptSwitch = ViewBindings.findChildViewById(rootView, id);
            if (httpInterceptSwitch == null) {
                break missingId;
            }

            id = R.id.http_intercept_tv;
            TextView httpInterceptTv = ViewBindings.findChildViewById(rootView, id);
            if (httpInterceptTv == null) {
                break missingId;
            }

            id = R.id.layout_debug;
            RelativeLayout layoutDebug = ViewBindings.findChildViewById(rootView, id);
            if (layoutDebug == null) {
                break missingId;
            }

            id = R.id.layout_log;
            TextView layoutLog = ViewBindings.findChildViewById(rootView, id);
            if (layoutLog == null) {
                break missingId;
            }

            id = R.id.layout_logging_upload;
            TextView layoutLoggingUpload = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoggingUpload == null) {
                break missingId;
            }

            id = R.id.layout_network_detection;
            TextView layoutNetworkDetection = ViewBindings.findChildViewById(rootView, id);
            if (layoutNetworkDetection == null) {
                break missingId;
            }

            id = R.id.layout_server_env;
            TextView layoutServerEnv = ViewBindings.findChildViewById(rootView, id);
            if (layoutServerEnv == null) {
                break missingId;
            }

            // This ID and popUpSwitch below are camel-case in the layout, so their field names
            // match the IDs unchanged.
            id = R.id.llPopup;
            RelativeLayout llPopup = ViewBindings.findChildViewById(rootView, id);
            if (llPopup == null) {
                break missingId;
            }

            id = R.id.modify_web_host;
            TextView modifyWebHost = ViewBindings.findChildViewById(rootView, id);
            if (modifyWebHost == null) {
                break missingId;
            }

            id = R.id.open_ad_switch;
            Switch openAdSwitch = ViewBindings.findChildViewById(rootView, id);
            if (openAdSwitch == null) {
                break missingId;
            }

            id = R.id.popUpSwitch;
            Switch popUpSwitch = ViewBindings.findChildViewById(rootView, id);
            if (popUpSwitch == null) {
                break missingId;
            }

            id = R.id.restart_app_tv;
            TextView restartAppTv = ViewBindings.findChildViewById(rootView, id);
            if (restartAppTv == null) {
                break missingId;
            }

            id = R.id.save_video_data_switch;
            Switch saveVideoDataSwitch = ViewBindings.findChildViewById(rootView, id);
            if (saveVideoDataSwitch == null) {
                break missingId;
            }

            id = R.id.server_select;
            Spinner serverSelect = ViewBindings.findChildViewById(rootView, id);
            if (serverSelect == null) {
                break missingId;
            }

            id = R.id.sp_tv_talk_back2way;
            Spinner spTvTalkBack2way = ViewBindings.findChildViewById(rootView, id);
            if (spTvTalkBack2way == null) {
                break missingId;
            }

            id = R.id.switch_log;
            Switch switchLog = ViewBindings.findChildViewById(rootView, id);
            if (switchLog == null) {
                break missingId;
            }

            id = R.id.toolbar;
            RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.top_layout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.tv_ap_add_after_qrcode;
            TextView tvApAddAfterQrcode = ViewBindings.findChildViewById(rootView, id);
            if (tvApAddAfterQrcode == null) {
                break missingId;
            }

            id = R.id.tv_ap_add_after_qrcode_switch;
            Switch tvApAddAfterQrcodeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvApAddAfterQrcodeSwitch == null) {
                break missingId;
            }

            id = R.id.tv_open_ad;
            TextView tvOpenAd = ViewBindings.findChildViewById(rootView, id);
            if (tvOpenAd == null) {
                break missingId;
            }

            id = R.id.tv_save_video_data;
            TextView tvSaveVideoData = ViewBindings.findChildViewById(rootView, id);
            if (tvSaveVideoData == null) {
                break missingId;
            }

            id = R.id.tv_talk_back2way;
            TextView tvTalkBack2way = ViewBindings.findChildViewById(rootView, id);
            if (tvTalkBack2way == null) {
                break missingId;
            }

            // Reached only when all 27 lookups returned views; the root is cast to RelativeLayout,
            // so a layout whose root is another type fails here with a ClassCastException.
            return new ActivityDevToolsBinding((RelativeLayout) rootView, backToolbar, debugEnable,
                    deviceName, gitCommitVersionValueTv, httpInterceptSwitch, httpInterceptTv,
                    layoutDebug, layoutLog, layoutLoggingUpload, layoutNetworkDetection,
                    layoutServerEnv, llPopup, modifyWebHost, openAdSwitch, popUpSwitch,
                    restartAppTv, saveVideoDataSwitch, serverSelect, spTvTalkBack2way, switchLog,
                    toolbar, topLayout, tvApAddAfterQrcode, tvApAddAfterQrcodeSwitch, tvOpenAd,
                    tvSaveVideoData, tvTalkBack2way);
        }
        // Example: if layout_log is absent, the ninth check breaks with id equal to
        // R.id.layout_log, getResourceName returns a name of the form package:id/layout_log, and
        // the message becomes Missing required view with ID: followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps bind's NonNull promise, and because the checks
        // run in order, only the first missing view is reported even if several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
