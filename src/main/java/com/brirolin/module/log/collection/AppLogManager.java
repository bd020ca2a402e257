/*
 * Drives an upload of the app's runtime logs from an Activity, plus a background variant with no
 * UI. upload shows a non-cancelable loading dialog and hands off to RuntimeLogging.upload.
 * onUploadResult then closes the dialog and shows a success or failure alert whose only button
 * finishes the Activity. uploadSilence runs the same upload from the thread pool and only logs the
 * outcome. The singleton holds the one loadingDialog reference that showLoading and dismissLoading
 * share.
 */
package com.brirolin.module.log.collection;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zaldefen.view.LoadingDialog;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;

public class AppLogManager {

    public final static String TAG = "AppLogManager";

    public volatile static AppLogManager instance;

    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking: because the field is volatile, threads that skip the lock still see
     * a fully built instance.
     */
    public static AppLogManager getInstance() {
        if (instance == null) {
            synchronized (AppLogManager.class) {
                if (instance == null) {
                    instance = new AppLogManager();
                }
            }
        }
        return instance;
    }

    public static void onSuccessConfirmed(Activity activity, View view) {
        activity.finish();
    }

    public static void onFailureConfirmed(Activity activity, View view) {
        activity.finish();
    }

    public static void showUploadFailedDialog(Activity activity, String errorMsg) {
        TGAlertDialog tgAlertDialog = new TGAlertDialog(activity).builder();
        tgAlertDialog.setCancelable(false)
                .setTitle(ResourcesUtil.getString(R.string.uploading_failed))
                .setMessage(errorMsg)
                .setPositiveButton(ResourcesUtil.getString(R.string.sure), view -> onFailureConfirmed(activity, view))
                .show();
    }

    public static void showUploadSuccessDialog(Activity activity, String prefix, String label) {
        TGAlertDialog tgAlertDialog = new TGAlertDialog(activity).builder();
        tgAlertDialog.setCancelable(false)
                .setTitle(ResourcesUtil.getString(R.string.uploading_ok))
                .setMessage(prefix + ResourcesUtil.getString(R.string.upload_application_log_tag) + "["
                        + label + "]\n\n " +
                        ResourcesUtil.getString(R.string.provide_curren_page_screenshot_for_developer))
                .setPositiveButton(ResourcesUtil.getString(R.string.sure), view -> onSuccessConfirmed(activity, view))
                .show();
    }

    public static void logUploadResult(String from, Resp resp) {
        TGLog.i(TAG, "[uploadSilence] from = " + from);
        TGLog.i(TAG, "[uploadSilence] resp = " + resp);
    }

    public LoadingDialog loadingDialog;

    /**
     * dismissLoading runs first and always clears the field, so the null check below passes and
     * each call builds a new dialog. The dialog is only shown while the Activity is neither
     * finishing nor destroyed.
     */
    public final void showLoading(Activity activity) {
        dismissLoading();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setMsg(com.module.commonui.R.string.uploading);
            loadingDialog.setCancelable(false);
        }
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            loadingDialog.show();
        }

    }

    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        loadingDialog = null;
    }

    public void upload(Activity activity) {
        TGLog.i(TAG, "[upload] show loading");
        showLoading(activity);
        AppLogManager that = this;
        // RuntimeLogging delivers the result through a main-looper handler, so onUploadResult can
        // dismiss the dialog directly.
        RuntimeLogging.upload(resp -> that.onUploadResult(activity, resp));
    }

    private void onUploadResult(Activity activity, Resp<String> resp) {
        dismissLoading();
        if (resp.isSuccess()) {
            String label = resp.getData();
            notifyUploadSuccess(activity, label);
        } else {
            // For example, a throttled call arrives with code -1 and message "too frequently",
            // which gives "Failed: -1, too frequently".
            String errorMsg = "Failed: " + resp.getCode() + ", " + resp.getMessage();
            notifyUploadFailed(activity, errorMsg);
        }
    }

    public final void notifyUploadSuccess(Activity activity, String label) {
        // When the configured host contains "test", a marker line and a blank line are put in
        // front of the success message; otherwise the prefix is empty.
        String prefix = CoreApiUrl.TG_HOST.contains("test") ? "<测试环境>\n\n" : "";
        activity.runOnUiThread(() -> showUploadSuccessDialog(activity, prefix, label));
    }

    public final void notifyUploadFailed(Activity activity, String errorMsg) {
        activity.runOnUiThread(() -> showUploadFailedDialog(activity, errorMsg));
    }

    /**
     * Returns at once. The upload, including its two-minute throttle, runs on the pool, and its
     * result, success or failure, is only written to the log.
     */
    public void uploadSilence(String from) {
        TGThreadPool.execute(() -> uploadSilenceInternal(from));
    }

    public static void uploadSilenceInternal(String from) {
        RuntimeLogging.upload(resp -> logUploadResult(from, resp));
    }

}
