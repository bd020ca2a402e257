/*
 * Detects a device share code on the clipboard, asks the user through a dialog whether to accept
 * it, and sends it to the backend to add the shared device. recognize defers work to the
 * activity's decor view, then recognizeFromClipboard either reuses pendingShareCode or reads,
 * normalizes and validates the clipboard text before showConfirmDialog. The dialog callbacks
 * decide whether addDevice runs at once (device list) or the code is kept in pendingShareCode for
 * a later recognize call outside login. The singleton's dialog and pendingShareCode are shared
 * across these steps, and every server outcome clears pendingShareCode.
 */
package com.brirolin.module.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.brirolin.base.toolkit.ClipboardUtils;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.http.entity.SimpleStatusBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class ShareCodeManager {
    public static final String TAG = "ShareCodeManager";
    public static final int MIN_CODE_LENGTH = 12;
    public static final String SHARE_CODE_PREFIX = "SC://";
    public static final String SEPARATOR = ":";
    /**
     * Volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public volatile static ShareCodeManager instance;

    public TGAlertDialog dialog;
    /**
     * Code accepted during login, consumed by the next recognize call made with isInLogin false;
     * an empty string or null means nothing is pending.
     */
    public String pendingShareCode;

    public static ShareCodeManager getInstance() {
        if (instance == null) {
            synchronized (ShareCodeManager.class) {
                if (instance == null) {
                    instance = new ShareCodeManager();
                }
            }
        }
        return instance;
    }

    public void dismissDialogIfNeeded() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * Login-flow entry: no known uuids, login dialog wording, isInLogin true and no refresh
     * callback.
     */
    public void recognize(Activity activity) {
        recognize(activity, null, false, true, null);
    }


    public void recognize(Activity activity, List<String> exitsUuids, boolean isInDeviceList,
                          boolean isInLogin, Runnable refresh) {
        if (isActivityGone(activity) || activity == null || activity.getWindow() == null
                || activity.getWindow().getDecorView() == null) {
            TGLog.i(TAG, "recognize: activity == null or env not support");
            return;
        }

        // Posting defers the clipboard read to a later pass of the UI thread's queue, by which
        // time the activity may be finishing, so recognizeFromClipboard checks it again.
        activity.getWindow().getDecorView().post(
                () -> recognizeFromClipboard(activity, isInLogin, refresh, exitsUuids, isInDeviceList));
    }


    private void recognizeFromClipboard(Activity activity, boolean isInLogin, Runnable refresh,
                                        List<String> exitsUuids, boolean isInDeviceList) {

        TGLog.i(TAG, "recognize: ...");

        if (isActivityGone(activity)) {
            TGLog.i(TAG, "recognize: activity destroyed.");
            return;
        }

        // A cached code takes precedence over the clipboard, which is not read at all in this
        // case.
        if (!TextUtils.isEmpty(pendingShareCode)) {
            if (isInLogin) {
                TGLog.i(TAG, "recognize: has share code cache , ignore it because in login process.");
                return;
            }

            TGLog.i(TAG, "recognize: has share code cache , use it");
            // The cached code is sent without showing the dialog again; addDevice clears
            // pendingShareCode on every server outcome.
            addDevice(pendingShareCode, refresh);
            return;
        }

        String string = ClipboardUtils.paste(activity);
        TGLog.i(TAG, "recognize: get content from clipboard");
        if (TextUtils.isEmpty(string)) {
            TGLog.i(TAG, "recognize: empty clipboard.");
            return;
        }

        TGLog.i(TAG, "recognize: pasteContent = [" + string + "]");
        string = string.trim().replace("\n", "");
        TGLog.i(TAG, "recognize: pasteContent (after fix) = [" + string + "]");

        if (!isShareCodeFormat(string)) {
            TGLog.i(TAG, "recognize: not a share code, skip");
            return;
        }

        String tempStr = string.replace(SHARE_CODE_PREFIX, "");
        TGLog.i(TAG, "recognize: tempStr = " + tempStr);
        String[] tempStrArr = tempStr.split(SEPARATOR);
        if (tempStrArr != null && tempStrArr.length >= 1) {
            for (String s : tempStrArr) {
                TGLog.i(TAG, "recognize: tempStrArr item = " + s);
            }

            String uuid = tempStrArr[0];
            TGLog.i(TAG, "recognize: uuid = " + uuid);
            TGLog.i(TAG, "recognize: exitsUuids = " + exitsUuids);
            if (TextUtils.isEmpty(uuid)) {
                TGLog.i(TAG, "recognize: parsing error " + "uuid null");
                ClipboardUtils.clear(activity);
                return;
            }

            // A device the caller already has is skipped silently, and the clipboard is cleared so
            // it is not offered again.
            if (exitsUuids != null && exitsUuids.size() > 0 && exitsUuids.contains(uuid)) {
                TGLog.i(TAG, "recognize: already exist this device");
                ClipboardUtils.clear(activity);
                return;
            }

            // The full normalized string, prefix included, is what the dialog later passes on to
            // addDevice.
            showConfirmDialog(activity, string, isInDeviceList, refresh);
        } else {
            TGLog.i(TAG, "recognize: parsing error " + "tempStrArr = null");
        }
    }

    /**
     * Checks only the prefix and length; the uuid field is validated by the caller.
     */
    public static boolean isShareCodeFormat(String s) {
        return !TextUtils.isEmpty(s)
                && s.startsWith(SHARE_CODE_PREFIX)
                && s.length() > MIN_CODE_LENGTH;
    }

    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }


    public final void showConfirmDialog(Activity activity, String share_code, boolean in_device_list, Runnable refresh) {
        if (isActivityGone(activity)) {
            return;
        }
        // Only one dialog is tracked, so one still showing is dismissed before the field is
        // replaced.
        dismissDialogIfNeeded();
        if (isActivityGone(activity)) {
            return;
        }

        // Not cancelable, so it closes only through the two buttons, whose handlers clear the
        // clipboard and the dialog reference.
        dialog = new TGAlertDialog(activity)
                .builder(R.layout.brirolin_dialog_receive_share_code)
                .setCancelable(false)
                .setMessage(ResourcesUtil.getString(in_device_list ?
                        R.string.share_code_received_in_list : R.string.share_code_received_in_login))
                .setPositiveButton(ResourcesUtil.getString(in_device_list ? R.string.share_code_received_sure : R.string.share_code_received_sure_2), v -> onDialogConfirmed(in_device_list, share_code, refresh, activity, v))
                .setNegativeButton(ResourcesUtil.getString(R.string.share_code_received_refuse), v -> onDialogRefused(activity, in_device_list, v));

        // If the activity is finishing, show is skipped and dialog stays assigned but not showing,
        // which dismissDialogIfNeeded handles through its isShowing check.
        if (!isActivityGone(activity)) {
            dialog.show();
        }
    }

    /**
     * Clearing the clipboard in both branches stops the same code being offered again on the next
     * recognize.
     */
    private void onDialogConfirmed(boolean in_device_list, String share_code, Runnable refresh, Activity activity, View v) {
        // 如果在设备列表里面点了确定，说明用户期望立刻添加，但是如果点击了添加后，后台没成功，就放弃了，不做缓冲
        if (in_device_list) {
            TGLog.i(TAG, "dialog: click OK, add device now");
            addDevice(share_code, refresh);
            // addDevice is asynchronous, so this runs right after the request is issued, before
            // any server result arrives.
            pendingShareCode = "";
        } else {
            // 如果在登录过程里面点了确定，就在下次打开后尝试去添加。
            TGLog.i(TAG, "dialog: click OK, will add device after login");
            pendingShareCode = share_code;
        }

        ClipboardUtils.clear(activity);
        dialog = null;
    }

    /**
     * In the login flow a refusal leaves any earlier pendingShareCode intact; only the device-list
     * path drops it.
     */
    private void onDialogRefused(Activity activity, boolean in_device_list, View v) {
        TGLog.i(TAG, "dialog: click refuse , clear clipboard.");
        ClipboardUtils.clear(activity);
        dialog = null;

        if (in_device_list) {
            pendingShareCode = "";
        }
    }

    /**
     * Sends the code as the "code" parameter; the request runs on the io scheduler and callbacks
     * are delivered on the main thread.
     */
    public void addDevice(String code, Runnable refresh) {
        TGLog.i(TAG, "addDevice: ...");
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        TGLog.i(TAG, "addDevice: params = " + params);
        TGHttp.getInstance().verifyShareCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<SimpleStatusBean>() {
                    @Override
                    public void onError(Throwable e) {
                        TGLog.i(TAG, "addDevice onError" + Log.getStackTraceString(e));
                        TGToast.showToast(e.getMessage());
                        // Each failure path shows the message and clears pendingShareCode, so a
                        // rejected code is not retried by a later recognize.
                        pendingShareCode = "";
                    }

                    @Override
                    public void onOtherError(String response) {
                        TGLog.i(TAG, "addDevice onOtherError " + response);
                        TGToast.showToast(response);
                        pendingShareCode = "";
                    }

                    @Override
                    public void onResponseError(int rspCode, String rspMsg) {
                        TGLog.i(TAG, "addDevice onResponseError " + " = " + rspCode + " , " + rspMsg);
                        TGToast.showToast(rspMsg);
                        pendingShareCode = "";
                    }

                    @Override
                    public void onSuccess(SimpleStatusBean bean) {
                        TGLog.i(TAG, "addDevice onSuccess, refresh device list now ");

                        if (refresh != null) {
                            // refresh is posted rather than run inline, so it executes after this
                            // callback has returned.
                            new Handler(Looper.getMainLooper()).post(refresh);
                        }
                        pendingShareCode = "";
                    }

                    @Override
                    public void onFinish() {
                        TGLog.i(TAG, "addDevice onFinish");
                    }
                });
    }

}
