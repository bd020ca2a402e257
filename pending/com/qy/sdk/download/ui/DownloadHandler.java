/*
 * Handles clicks and impressions for app-download ads. onAdClick first tries the ad's deep link.
 * If starting that activity throws, fetchDownloadUrl either fetches the click URL through
 * ApkInfoFetcher, when the interaction type is 2 and there is no download URL, or goes straight to
 * startDownload. startDownload launches the app if it is already present; otherwise it builds a
 * DownloadInfo once, registers a receiver, and then either dispatches the download (downloadType
 * 1, asking first on non-wifi networks) or hands off to the interaction listener or an
 * InstallTask. The static access methods let callback classes in the same package reach the
 * private steps, and destroy clears the shared context so the status and control calls fall back
 * or do nothing.
 */
package com.qy.sdk.download.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qy.sdk.ads.compliance.QYApkInfo;
import com.qy.sdk.app.AppPackageUtil;
import com.qy.sdk.common.model.AdConfig;
import com.qy.sdk.common.model.AdInfo;
import com.qy.sdk.common.model.builder.ActionBuilder;
import com.qy.sdk.common.util.NetUtil;
import com.qy.sdk.core.receiver.DownloadDispatcher;
import com.qy.sdk.core.receiver.InstallTask;
import com.qy.sdk.core.receiver.QYReceiver2;
import com.qy.sdk.download.DownloadService;
import com.qy.sdk.download.dl.DownloadInfo;
import com.qy.sdk.net.ApkInfoFetcher;
import com.qy.sdk.widget.AuthDialog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadHandler extends BaseDownloadHandler {
    /**
     * Registered in startDownload and registered again whenever it is missing or reports itself
     * released.
     */
    public QYReceiver2 receiver;
    public Context context;
    /**
     * Built on the first startDownload and reused after that; while it is null, getAppStatus and
     * getProgress return the values stored on adInfo.
     */
    public DownloadInfo downloadInfo;
    public AuthDialog dialog;
    /**
     * While a previous task reports it is running, startDownload will not start another one.
     */
    public InstallTask installTask;

    public DownloadHandler(AdInfo adInfo, AdConfig adConfig, Context context) {
        super(adInfo,adConfig);
        this.context = context;
        // Only when the ad has no package name and the installed check comes back false does
        // adInfo resolve its package name from the context.
        if(this.adInfo!=null && TextUtils.isEmpty(this.adInfo.packageName)){
            if(!AppPackageUtil.isInstalled(context,this.adInfo.packageName))
                this.adInfo.resolvePackageName(context);
        }
    }

    //供同包回调类调用
    public static void accessShowWifiWarning(DownloadHandler downloadHandler) {
        downloadHandler.showWifiWarning();
    }

    public static void accessStartDownload(DownloadHandler downloadHandler, Context context) {
        downloadHandler.startDownload(context);
    }

    public static void accessExtractUrls(DownloadHandler downloadHandler, Object jo) {
        downloadHandler.extractUrls(jo);
    }

    public static boolean accessTryLaunchInstalled(DownloadHandler downloadHandler, Context context) {
        return downloadHandler.tryLaunchInstalled(context);
    }

    /**
     * Walks the JSON depth-first. Any string under a key containing "clickid" becomes the click
     * id, and the first string starting with "http" fills downloadUrl if it is still empty. The
     * return leaves only the current object, so enclosing calls keep scanning and can still pick
     * up later clickid keys; downloadUrl is not overwritten because it is no longer empty.
     * Exceptions are swallowed.
     */
    private void extractUrls(Object jo) {//递归查找clickid及首个http地址
        try {
            if (jo instanceof JSONObject) {
                Iterator<String> keys = ((JSONObject) jo).keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object obj = ((JSONObject) jo).opt(key);
                    if(obj instanceof String){
                        if(key.contains("clickid")){
                            adInfo.setClickId((String) obj);
                        }
                        if(((String) obj).startsWith("http") && TextUtils.isEmpty(adInfo.downloadUrl)){
                            adInfo.downloadUrl = (String) obj;
                            return;
                        }
                    }else{
                        extractUrls(obj);
                    }
                }
            }
            if (jo instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) jo).length(); i++) {
                    extractUrls(((JSONArray) jo).opt(i));
                }
            }
        } catch (Exception e) {
        }
    }

    private void openApp(Context context) {
        if (adInfo == null)
            return;
        adInfo.reportAppOpen(context);
    }

    /**
     * Returns true only after it has launched the app. With downloadType 0 it checks installation
     * through the given context. With downloadType 1 it uses the handler's context and also
     * accepts a version-code match, for example getVersionCode returning 120 when
     * adInfo.versionCode is "120". Any other downloadType returns false.
     */
    private boolean tryLaunchInstalled(Context context) {
        if (adConfig.downloadType == 0) {
            if (AppPackageUtil.isInstalled(context, adInfo.packageName)) {
                AppPackageUtil.launchApp(context, adInfo.packageName);
                return true;
            } else {
                return false;
            }
        } else if (adConfig.downloadType == 1) {
            if (AppPackageUtil.isInstalled(this.context, adInfo.packageName)) {
                AppPackageUtil.launchApp(context, adInfo.packageName);
                return true;
            } else {
                int i = AppPackageUtil.getVersionCode(this.context, adInfo.packageName);
                if (String.valueOf(i).equals(adInfo.versionCode)) {
                    AppPackageUtil.launchApp(context, adInfo.packageName);
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    private void startDownload(Context context) {
        if (tryLaunchInstalled(context)) {//app已经存在，直接打开
            openApp(context);
            return;
        }
        if (TextUtils.isEmpty(adInfo.downloadUrl))
            return;
        // Macros are replaced in place, so every later step, including the DownloadInfo built
        // below, sees the expanded URL.
        adInfo.downloadUrl = adInfo.replaceMacros(adInfo.downloadUrl);

        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo.Builder()
                    .setPid(adInfo.pid)
                    .setUrl(adInfo.downloadUrl)
                    .setIconurl(adInfo.iconUrl)
                    .setTitle(adInfo.title)
                    .setPackageName(adInfo.packageName)
                    .setReportInfo(adInfo.getReportInfo())
                    .build();
        }
        if (receiver == null || receiver.isReleased()) {
            receiver = DownloadDispatcher.registerReceiver(this.context, this);
        }
        // With downloadType 1 and a non-zero networkLimit, a non-wifi connection stops here and
        // only shows the confirmation dialog.
        if (adConfig.downloadType == 1) {
            if (adConfig.networkLimit != 0 && !NetUtil.isWifi(this.context)) {
                showWifiWarning();
                return;
            }
            DownloadDispatcher.startDownload(this.context, downloadInfo);
        } else {
            if (interactionListener != null) {
                // The listener route is taken only at SDK version code 333 or above, and it
                // replaces the InstallTask path completely.
                if (NetUtil.getSdkVersionCode() >= 333) {
                    interactionListener.onAction(new ActionBuilder().setContext(context)
                            .setCallback(new DownloadActionCallback(this)).build());
                    return;
                }
            }
            if(installTask!=null && installTask.isRunning())
                return;
            this.installTask = new InstallTask();
            // installTask is replaced before this null check, so a null adInfo or adConfig leaves
            // a new task that was never started.
            if(adInfo!=null && adConfig!=null) {
                installTask.start(this.context, QYApkInfo.jsonToObject(adInfo.apkInfoJson), downloadInfo,
                        adInfo.installExtra, adConfig.networkLimit, adConfig.installOption);
            }
        }
    }

    /**
     * The dialog is created once and then reused; each call attaches a new listener and posts a
     * new 3000 ms timeout task. If the base handler is null, nothing is shown.
     */
    private void showAdDialog(Context context) {
        if (dialog == null) {
            dialog = new AuthDialog(context, adInfo, adConfig);
        }
        if (dialog != null && handler != null) {
            dialog.setListener(new AuthDialogListener(this, context));
            dialog.show();
            handler.postDelayed(new AuthDialogTimeoutTask(this), 3000);
        }
    }

    private void fetchDownloadUrl() {
        if (context == null)
            return;
        if (adInfo.interactionType == 2 && TextUtils.isEmpty(adInfo.downloadUrl)) {//没有下载地址，自己去取一下
            adInfo.clickUrl = adInfo.replaceMacros(adInfo.clickUrl);
            // The fetched result comes back through DownloadUrlCallback, which holds this handler.
            new ApkInfoFetcher().fetch(adInfo.clickUrl, new DownloadUrlCallback(this));
        } else {
            startDownload(context);
        }
    }

    private void showWifiWarning(){
        // Any Exception or Error while building or showing the dialog is swallowed, which silently
        // ends the download flow for this click.
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(context,
                    android.R.style.Theme_DeviceDefault_Light_Dialog);
            builder.setIcon(null);
            builder.setTitle("当前非wifi,继续下载");
            builder.setMessage("点击确定");
            builder.setPositiveButton("确定", new WifiConfirmListener(this));
            builder.setNegativeButton("取消", new WifiCancelListener(this));
            builder.show();
        }catch (Exception | Error e){
        }
    }

    @Override
    public void onAdClick(Context context) {
        super.onAdClick(context);
        // When contextMode is "1", the constructor's context is kept; otherwise the click's
        // context replaces it for all later steps.
        if(adConfig!=null && !"1".equals(adConfig.contextMode)){
            this.context = context;
        }
        if(adInfo == null || context == null)
            return;

        adInfo.deepLink = adInfo.replaceMacros(adInfo.deepLink);
        Uri uri = Uri.parse(adInfo.deepLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context == null)
            return;
        try {
            context.startActivity(intent);
        } catch (Exception e) {//直接打开失败，取首跳地址
            fetchDownloadUrl();
        }
    }

    @Override
    public void onAdShow(Context context) {
        super.onAdShow(context);
        if(adConfig!=null && !"1".equals(adConfig.contextMode)){
            this.context = context;
        }
        // An authDialogSwitch of 0 turns the dialog off; otherwise it appears only when the
        // package is installed or a downloaded APK path for it exists.
        if(adConfig.authDialogSwitch == 0)
            return;

        if (!TextUtils.isEmpty(adInfo.packageName) && this.context != null
                && (AppPackageUtil.isInstalled(this.context, adInfo.packageName)
                || !TextUtils.isEmpty(AppPackageUtil.getDownloadedApkPath(this.context, adInfo.packageName)))) {
            //当前应用存在
            showAdDialog(this.context);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Once context is null, the status and progress calls return adInfo's stored values, pause
        // and resume do nothing, and fetchDownloadUrl returns at once.
        if (context != null) {
            context = null;
        }
        if (dialog != null) {
            // The dialog is dismissed but kept, so a later showAdDialog reuses it.
            dialog.dismiss();
        }
    }

    @Override
    public int getAppStatus() {
        // Reads live status from the download store by id; otherwise it falls back to
        // adInfo.appStatus.
        if (context != null && downloadInfo != null) {
            return DownloadInfo.getStatus(context, downloadInfo.getId());
        }
        return adInfo.appStatus;
    }

    @Override
    public int getProgress() {
        if (context != null && downloadInfo != null) {
            return DownloadInfo.getProgress(context, downloadInfo.getId());
        }
        return adInfo.progress;
    }

    @Override
    public void pauseDownload() {
        if (context != null && downloadInfo != null) {
            DownloadService.pause(context, downloadInfo.getId());
        }
    }

    @Override
    public void resumeDownload() {
        if (context != null && downloadInfo != null) {
            DownloadService.resume(context, downloadInfo.getId());
        }
    }
}
