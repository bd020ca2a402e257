/*
 * Decides when to offer an app upgrade and how an already downloaded APK gets installed.
 * checkUpgrade continues only on Wi-Fi and at most once per calendar day, using the
 * "pre_app_updated_at" preference. It then calls fetchAndShowUpgrade, which uses requestUpgrade
 * and compares the remote version number with the installed version code before opening
 * UpgradeDialogActivity. Optional upgrades are shown at most MAX_DIALOG_SHOW_COUNT times per
 * local/remote version pair, and forced ones are shown on every check. The static
 * pendingInstallFilePath links DownloadService, which fills it when a verified download finishes
 * while the app is in background, with checkPendingInstallFileIfNeeded, which installs the file
 * and clears the path.
 */
package com.brirolin.module.upgrade;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.welveto.custom.base.AppVersionBean;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppUpgradeManager {

    public static final String TAG_PREFIX = "AppUpgrade#";
    public static final String TAG = TAG_PREFIX + "Manager";
    /**
     * Held only in this process's memory, so it is lost if the process dies; an empty string means
     * no APK is waiting.
     */
    public static String pendingInstallFilePath = "";
    /**
     * An optional upgrade dialog is opened while the stored count for a version pair is below this
     * value, so with 2 it is shown twice.
     */
    public static final int MAX_DIALOG_SHOW_COUNT = 2;

    /**
     * The path is cleared only after installApk returns without throwing, so a failed attempt
     * keeps it for the next call. A missing file is logged and also keeps the path.
     */
    public static void checkPendingInstallFileIfNeeded() {
        TGLog.i(TAG, "checkPendingInstallFileIfNeeded: pendingInstallFilePath = " + pendingInstallFilePath);
        if (TextUtils.isEmpty(pendingInstallFilePath)) {
            return;
        }
        File downloadFile = new File(pendingInstallFilePath);
        if (downloadFile.exists()) {
            TGLog.i(TAG, "checkPendingInstallFileIfNeeded: install pending apk");
            try {
                AppUtil.instanllApk(downloadFile, TGApplicationBase.getApplicationContext());
                pendingInstallFilePath = "";
            } catch (Throwable e) {
                TGLog.i(TAG, "checkPendingInstallFileIfNeeded: install failed, e = " + e);
            }
        } else {
            TGLog.i(TAG, "checkPendingInstallFileIfNeeded: apk not exist !");
        }
    }

    /**
     * Gate before any network call. Off Wi-Fi nothing happens; otherwise the stored day string is
     * compared with today's date, so a stored value equal to today skips the request while an
     * empty or older value triggers it.
     */
    public static void checkUpgrade(Activity hostActivity) {
        if (!isWifi(hostActivity)) {
            TGLog.i(TAG, "[checkUpgrade] not wifi , skip");
            return;
        }
        String lastCheckDay = PreferenceUtil.getString(hostActivity, "pre_app_updated_at");
        TGLog.i(TAG, "[checkUpgrade] today = " + DateUtil.getTodayDate());
        TGLog.i(TAG, "[checkUpgrade] lastCheckDay = " + lastCheckDay);
        if (!TextUtils.equals(lastCheckDay, DateUtil.getTodayDate())) {
            TGLog.i(TAG, "[checkUpgrade] checking ...");
            fetchAndShowUpgrade(hostActivity);
        } else {
            TGLog.i(TAG, "[checkUpgrade] not check, lastCheckDay = " + lastCheckDay);
        }
    }

    /**
     * Any exception is turned into false, including the one getType throws when there is no active
     * network, so no connection and errors are handled like mobile data.
     */
    public static boolean isWifi(Context mContext) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            } else {
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The request runs on the RxJava io scheduler and callbacks are delivered on the Android main
     * thread; the params map is sent empty. Both error callbacks collapse into onFailed with a
     * text message, and each listener call is skipped when the listener is null.
     */
    public static void requestUpgrade(AppUpgradeRequestListener requestListener) {
        Map<String, String> params = new HashMap<>();
        TGHttp.getInstance().getAppVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<AppVersionBean>() {
                    @Override
                    public void onOtherError(String error) {
                        super.onOtherError(error);
                        TGLog.i(TAG, "[requestUpgrade] onOtherError: error = " + error);
                        if (requestListener != null) {
                            requestListener.onFailed(error);
                        }
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        super.onResponseError(errorCode, errorInfo);
                        TGLog.i(TAG, "[requestUpgrade] onResponseError: errorCode = " + errorCode + " , errorInfo = " + errorInfo);
                        if (requestListener != null) {
                            // Code and info are joined into one string because the listener only
                            // accepts a message.
                            requestListener.onFailed("errorCode = " + errorCode + " , errorInfo = " + errorInfo);
                        }
                    }

                    @Override
                    public void onSuccess(AppVersionBean content) {
                        TGLog.i(TAG, "[requestUpgrade] onSuccess: content = " + content);
                        if (requestListener != null) {
                            requestListener.onSuccess(content);
                        }
                    }
                });
    }

    /**
     * DownloadService calls this when a verified APK finishes while the app is in background.
     */
    public static void setPendingInstallFilePath(String downloadFilePath) {
        AppUpgradeManager.pendingInstallFilePath = downloadFilePath;
    }

    public static void showUpgradeDialog(Activity hostActivity, AppVersionBean content) {
        UpgradeDialogActivity.startSelf(hostActivity, content);
    }

    /**
     * A null, finishing or destroyed activity counts as not alive, so no dialog is launched from
     * it.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        return !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * Issues the request unconditionally; the Wi-Fi and once-a-day gate lives only in
     * checkUpgrade.
     */
    public static void fetchAndShowUpgrade(Activity hostActivity) {
        requestUpgrade(new AppUpgradeRequestListener() {
            @Override
            public void onSuccess(AppVersionBean content) {
                TGLog.i(TAG, "[getVersionData] onSuccess: content = " + content);
                if (!isActivityAlive(hostActivity)) {
                    return;
                }
                if (content == null) {
                    TGLog.i(TAG, "[getVersionData] onSuccess: content = null");
                    return;
                }
                // The callback already runs on the main thread, where runOnUiThread executes the
                // action immediately instead of posting it.
                hostActivity.runOnUiThread(() -> handleVersionResponse(content));
            }

            private void handleVersionResponse(AppVersionBean versionBean) {
                // Only optional upgrades record today's date. A forced response leaves the key
                // unchanged, so a later checkUpgrade on the same day fetches again.
                if (versionBean.getForced_upgrade() == 0) {
                    TGLog.i(TAG, "[getVersionData] onSuccess: not forced, so will NOT check today !");
                    PreferenceUtil.setString(hostActivity, "pre_app_updated_at", DateUtil.getTodayDate());
                }

                int local_version = AppUtil.getVersionCode(hostActivity);
                TGLog.i(TAG, "[getVersionData] onSuccess: local version code is " + local_version);
                TGLog.i(TAG, "[getVersionData] onSuccess: remote version code is " + versionBean.getVersion_no());
                // Only a strictly higher remote version number opens the dialog; an equal or lower
                // number does nothing.
                if (versionBean.getVersion_no() > local_version) {
                    if (versionBean.getForced_upgrade() == 0) {
                        // 对话框是否显示过
                        // 旧版本+新版本
                        String dialog_version_key = local_version + "---" + versionBean.getVersion_no();
                        int times = PreferenceUtil.getInt(hostActivity, dialog_version_key, 0);
                        TGLog.i(TAG, "[getVersionData] onSuccess: already show dialog before for this remote version count = " + times);
                        // 不强制更新
                        if (times < MAX_DIALOG_SHOW_COUNT) {
                            TGLog.i(TAG, "[getVersionData] onSuccess: show dialog for not-forced upgrade");
                            UpgradeDialogActivity.startSelf(hostActivity, versionBean);
                            times++;
                            PreferenceUtil.setInt(hostActivity, dialog_version_key, times);
                        } else {
                            TGLog.i(TAG, "[getVersionData] onSuccess: already show for this remote version ");
                        }
                    } else {
                        // 强制更新
                        TGLog.i(TAG, "[getVersionData] onSuccess: directly show dialog for upgrade");
                        // Forced upgrades bypass the counter and open the dialog on every
                        // successful check.
                        UpgradeDialogActivity.startSelf(hostActivity, versionBean);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                // Failures are only logged and the date key is not written, so the next
                // checkUpgrade that day retries.
                TGLog.i(TAG, "[getVersionData] onFailed: msg = " + msg);
            }
        });
    }

}
