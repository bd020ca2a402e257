/*
 * Shows a landing page for downloading an app. The constructor inflates the layout and wires
 * listeners for the cover, privacy link, permission list, back button and download button.
 * bindIntent reads a serialized DownloadInfo under "data" and a JSON of short keys, fills in
 * defaults, builds an apk-info JSON for QYApkInfo and fills the views. When auto-download is 1, it
 * launches an installed app or starts the download, asking first on mobile networks when
 * downloadSetting is non-zero. The listener classes read the public fields directly, so they only
 * act on what bindIntent has set. The lifecycle hooks do nothing, and back is never intercepted.
 */
package com.qy.sdk.download.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qy.sdk.ads.compliance.QYApkInfo;
import com.qy.sdk.app.AppPackageUtil;
import com.qy.sdk.common.util.NetUtil;
import com.qy.sdk.core.receiver.DownloadDispatcher;
import com.qy.sdk.download.dl.DownloadInfo;
import com.qy.sdk.img.QYImageView;
import com.qy.sdk.page.base.PageLifecycle;
import com.wangmai.appsdkdex.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

//下载落地页
public class DownloadPage implements PageLifecycle {
    public TextView briefView;
    public TextView titleView;
    public TextView descView;
    public TextView briefTitleView;
    public View backButton;
    public Button downloadButton;
    public QYImageView coverImage;
    public QYImageView iconImage;
    public View rootView;
    public Activity activity;
    public String appName;
    public String versionName;
    public String versionCode;
    public String authorName;
    public String publishDate;
    public String packageName;
    /**
     * Treated as kilobytes: it is shifted right by 10 for sizeText and multiplied by 1024 for
     * fileSize.
     */
    public int appSize;
    public String sizeText;
    public String apkInfoJson;
    /**
     * 0 allows downloading on any network; any other value makes a non-wifi download wait for the
     * confirmation dialog.
     */
    public int downloadSetting = 0;
    /**
     * Only a value of 1 makes bindIntent launch or download the app without a tap.
     */
    public int autoDownload = 0;
    public QYApkInfo apkInfo;
    public DownloadInfo downloadInfo;
    public String description;
    public TextView privacyView;
    public TextView authView;
    public TextView pageTitleView;
    public View coverContainer;
    /**
     * Replaced when the JSON's "pr" value is non-empty, and written into the apk-info JSON as
     * privacyAgreement.
     */
    public String privacyUrl = "https://privacy.tencent.com/";
    /**
     * Replaced when the JSON's "at" value is non-empty.
     */
    public String authUrl = "https://privacy.tencent.com/";

    public DownloadPage(Activity activity) {
        this.activity = activity;
        // Inflated without a parent; getView returns this root for the host to attach.
        rootView = LayoutInflater.from(activity).inflate(R.layout.qy_download_layout, null);
        backButton = rootView.findViewById(R.id.back);
        downloadButton = rootView.findViewById(R.id.download);
        coverImage = rootView.findViewById(R.id.cover);
        iconImage = rootView.findViewById(R.id.icon);
        titleView = rootView.findViewById(R.id.title);
        pageTitleView = rootView.findViewById(R.id.pagetitle);
        briefTitleView = rootView.findViewById(R.id.brief_title);
        descView = rootView.findViewById(R.id.desc);
        briefView = rootView.findViewById(R.id.brief);
        privacyView = rootView.findViewById(R.id.privatey);
        authView = rootView.findViewById(R.id.auth);
        coverContainer = rootView.findViewById(R.id.cover_container);
        coverContainer.setOnClickListener(new CoverClickListener(this));
        privacyView.setOnClickListener(new PrivacyClickListener(this));//隐私协议
        authView.setOnClickListener(new AuthClickListener(this));//权限列表
        backButton.setOnClickListener(new BackClickListener(this));//返回
        downloadButton.setOnClickListener(new DownloadClickListener(this));//下载按钮
    }

    /**
     * Parses the same year-month-day pattern that defaultDate writes. A null string or any other
     * format falls back to the current time minus 86,400,000 ms, which is one day.
     */
    private long parseDate(String datestr){
        DateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            Date date = formatter.parse(datestr);
            return date.getTime();
        }catch (Exception e){
        }
        return System.currentTimeMillis() - 24 * 60 * 60 * 1000;
    }

    /**
     * Produces yesterday's date in the pattern parseDate reads, so the default publish date
     * round-trips to a timestamp.
     */
    private String defaultDate(){
        DateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        return formatter.format(date);
    }

    /**
     * The confirm button continues the download through InstallDialogClickListener, and any
     * failure to build or show the dialog is swallowed.
     */
    private void showWifiDialog(){
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                    android.R.style.Theme_DeviceDefault_Light_Dialog);
            builder.setIcon(null);
            builder.setTitle("当前非wifi,继续下载");
            builder.setMessage("点击确定");
            builder.setPositiveButton("确定", new InstallDialogClickListener(this));
            builder.setNegativeButton("取消", new InstallDialogCancelListener(this));
            builder.show();
        }catch (Exception | Error e){
        }
    }

    @Override
    public void bindIntent(Intent intent) {
        if (activity == null)
            return;
        // Any exception ends binding silently, leaving the remaining views unfilled and no
        // download started.
        try {
            Bundle args = intent.getExtras();
            if (args != null) {
                // Stays null when the intent has no extras, and the install listener then does
                // nothing.
                downloadInfo = (DownloadInfo) args.getSerializable("data");
            }
            String json = intent.getStringExtra("json");
            if (json != null) {
                JSONObject jo = new JSONObject(json);
                String cover = jo.optString("c", "");
                String title = jo.optString("t", "");
                description = jo.optString("d", "");
                String icon = jo.optString("i", "");
                versionName = jo.optString("vn", "");
                versionCode = jo.optString("vc", "");
                appName = jo.optString("bn", "");
                appSize = jo.optInt("az", 0);
                authorName = jo.optString("dv", "");
                publishDate = jo.optString("ut", "");
                String privacy = jo.optString("pr", "");
                String auth = jo.optString("at", "");
                packageName = jo.optString("pn", "");
                downloadSetting = jo.optInt("dls", 0);
                autoDownload = jo.optInt("aad", 0);
                int width = jo.optInt("wi", 0);
                int height = jo.optInt("hi", 0);
                if (!TextUtils.isEmpty(privacy)) {
                    privacyUrl = privacy;
                }
                if (!TextUtils.isEmpty(auth)) {
                    authUrl = auth;
                }
                // A missing, zero or negative size becomes 30000.
                if (appSize <= 0) {
                    appSize = 30000;
                }
                // For example, 30000 >> 10 gives "29", while fileSize below becomes 30000 * 1024 =
                // 30,720,000.
                sizeText = String.valueOf(appSize >> 10);
                // A height of -1 means match parent; otherwise the height is fixed at 300 dp, for
                // example 900 px at density 3.
                if (height > width) {//高大于宽,图片全屏展示
                    coverImage.getLayoutParams().height = -1;
                } else {//定高
                    coverImage.getLayoutParams().height = (int) (300 * activity.getResources().getDisplayMetrics().density);
                }
                // The title fills in for a missing app name and a missing author; a missing
                // publish date becomes yesterday.
                if (TextUtils.isEmpty(appName)) {
                    appName = title;
                }
                if (TextUtils.isEmpty(publishDate)) {
                    publishDate = defaultDate();
                }
                if (TextUtils.isEmpty(versionName)) {
                    versionName = "3.2.1";
                }
                if (TextUtils.isEmpty(authorName)) {
                    authorName = title;
                }

                // The permission list is fixed here and is not read from the intent JSON.
                JSONArray ja = new JSONArray();
                ja.put("android.permission.READ_EXTERNAL_STORAGE");
                ja.put("android.permission.CAMERA");
                ja.put("android.permission.WRITE_EXTERNAL_STORAGE");
                ja.put("android.permission.INTERNET");
                ja.put("android.permission.ACCESS_NETWORK_STATE");
                ja.put("android.permission.ACCESS_WIFI_STATE");
                ja.put("android.permission.CHANGE_WIFI_STATE");
                ja.put("android.permission.ACCESS_FINE_LOCATION");
                ja.put("android.permission.ACCESS_COARSE_LOCATION");
                ja.put("android.permission.READ_PHONE_STATE");
                ja.put("android.permission.VIBRATE");
                ja.put("android.permission.WAKE_LOCK");
                ja.put("android.permission.GET_TASKS");
                ja.put("android.permission.USE_CREDENTIALS");
                ja.put("android.permission.BLUETOOTH");
                ja.put("android.permission.RECEIVE_BOOT_COMPLETED");

                // Wrapped as {"ret":0,"data":{...}}, the shape passed to QYApkInfo.jsonToObject.
                JSONObject top = new JSONObject();
                top.put("ret", 0);
                JSONObject data = new JSONObject();
                data.put("iconUrl", icon);
                data.put("appName", appName);
                data.put("versionName", versionName);
                data.put("authorName", authorName);
                data.put("permissions", ja);
                data.put("privacyAgreement", privacyUrl);
                // The publish time is stored as milliseconds, and fileSize in bytes.
                data.put("apkPublishTime", parseDate(publishDate));
                data.put("fileSize", (long) appSize * 1024);
                top.put("data", data);
                apkInfoJson = top.toString();
                apkInfo = QYApkInfo.jsonToObject(apkInfoJson);

                briefView.setText("更新时间：" + publishDate + " | " + "应用版本：" + versionName + " | "
                        + "开发者：" + authorName);
                coverImage.setImageUrl(cover);
                pageTitleView.setText(title);
                briefTitleView.setText("应用名称：" + appName);
                iconImage.setImageUrl(icon);
                titleView.setText(title);
                descView.setText(description);
                if (autoDownload == 1) {//静默下载
                    // Launches the app if it is installed or if its version code equals the "vc"
                    // value as a string.
                    if (AppPackageUtil.isInstalled(activity, packageName) || String.valueOf(AppPackageUtil.getVersionCode(activity, packageName)).equals(versionCode)){//已安装，直接拉起
                        AppPackageUtil.launchApp(activity, packageName);
                    }else{
                        if(downloadSetting == 0 || NetUtil.isWifi(activity)){
                            DownloadDispatcher.startDownload(activity, downloadInfo);//wifi环境下直接下载
                        }else{
                            showWifiDialog();//移动网络下弹窗提示
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean interceptBack() {
        return false;
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * The page does nothing on pause, resume, destroy or back press.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Shows a bottom-aligned sheet listing twelve fixed permissions and their uses. The text
     * scrolls inside its TextView, and the close button gets the dialog so it can dismiss it.
     * Errors are swallowed.
     */
    public void showAuthDialog(){
        try{
            final Dialog dialog = new Dialog(activity, R.style.QYDownloadDialogStyle);
            View authView = LayoutInflater.from(activity).inflate(R.layout.qy_app_auth_dialog, null);
            authView.findViewById(R.id.close).setOnClickListener(new AuthDialogCloseListener(this,dialog));
            TextView textView = authView.findViewById(R.id.app_auth);
            textView.setText("" +
                    "此应用程序需要访问一下内容：" + "\n" +
                    "1.修改存储卡中的内容" + "\n" +
                    "2.录制音频" + "\n" +
                    "3.显示在其他应用上面" + "\n" +
                    "4.读取通话状态和移动网络" + "\n" +
                    "5.新建/修改/删除日历" + "\n" +
                    "6.访问地理位置信息" + "\n" +
                    "7.读取联系人" + "\n" +
                    "8.访问大致位置" + "\n" +
                    "9.修改系统配置" + "\n" +
                    "10.读取电话号码" + "\n" +
                    "11.相机" + "\n" +
                    "12.读取存储卡的内容" + "\n" +
                    "权限用途说明：" + "\n" +
                    "1.允许应用修改存储卡中的内容：例如文件" + "\n" +
                    "2.允许应用录制音频" + "\n" +
                    "3.在其他应用的上层显示弹框或者界面" + "\n" +
                    "4.允许获取本机号码，通话状态" + "\n" +
                    "5.允许新建，修改联系人" + "\n" +
                    "6.允许基于gps等资源获取位置信息，可能会增加耗电" + "\n" +
                    "7.允许读取，保存联系人相关信息" + "\n" +
                    "8.允许基于基站等资源获取位置信息" + "\n" +
                    "9.允许修改系统设置" + "\n" +
                    "10.允许访问设备上的电话号码" + "\n" +
                    "11.允许拍照片和视频" + "\n" +
                    "12.允许读取存储卡上的内容：例如文件");
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Raises the window 10 px above the bottom edge.
            attributes.y = 10;
            window.setAttributes(attributes);
            dialog.setContentView(authView);
            Window win = dialog.getWindow();
            // Width -1 (match parent) and height -2 (wrap content) are set after setContentView so
            // the window takes the full width.
            win.setLayout(-1, -2);
            // A transparent window background lets the layout's own background show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        }catch (Exception | Error e){
        }
    }
}
