/*
 * Hosts a WebView page for a device's service purchase or management, picking its address from an
 * intent service type plus configured links, or taking an address and title straight from the
 * intent. onCreate resolves the address. openWebPage joins relative links to the static host, then
 * appends user, device, title and spm query parameters before initializing the web view and
 * toolbar. The web helper calls back through the upload-UI and permission listener interfaces to
 * recolor the status bar, toolbar, title and back button, and to toggle the permission banner.
 * adjustToolbarForStatusBar must run before setContentFullScreen(false), because it computes
 * contentTopOffset, the web view's top margin.
 */
package com.tg.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.hjq.permissions.XXPermissions;
import com.magicindicator.buildins.UIUtil;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.ClipboardUtils;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StatusNavUtils;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.tg.app.R;
import com.tg.app.activity.base.WebBaseActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.util.WebSoftInputHelper;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;

import com.tg.app.WebViewHelper;

public class CloudServiceActivity extends WebBaseActivity implements
        WebViewHelper.OnUploadUIListener,
        WebViewHelper.OnPermissionListener {
    /**
     * Optional intent string; appendSpmParameter adds it as the "spm" query parameter when it is
     * non-empty.
     */
    public static final String ARG_SPM = "arg_spm";
    /**
     * When this boolean extra is true, the toolbar back button opens the device list instead of
     * stepping back through web history.
     */
    public static final String ARG_GO_HOME = "arg_nav_home";
    public static final String CLOUD_SERVICE_FROM = "cloud_service_from";

    /**
     * Int extra that selects which configured link to open; the values are 1 to 8 below. A missing
     * extra defaults to 1, so with device info present the service-type branch in onCreate always
     * runs.
     */
    public static final String EXT_CLOUD_SERVICE_TYPE = "ext_cloud_service_type";
    public static final int EXT_CLOUD_SERVICE_TYPE_STORAGEORCAR = 1;
    public static final int EXT_CLOUD_SERVICE_TYPE_AI = 2;
    public static final int EXT_CLOUD_SERVICE_TYPE_SIM = 3;
    public static final int EXT_CLOUD_SERVICE_TYPE_SUPER_AI = 4;
    public static final int EXT_DOORBELL_SERVICE_TYPE_STORAGEORCAR = 5;
    public static final int EXT_LOCKBELL_SERVICE_TYPE_STORAGEORCAR = 6;
    public static final int EXT_BIRD_FEEDER_SERVICE_TYPE_STORAGEORCAR = 7;
    public static final int EXT_SIM_BIRD_FEEDER_SERVICE_STORAGEORCAR = 8;
    public ImageButton backButton;//后退按键
    public RelativeLayout toolbarLayout;//标题栏底色
    /**
     * Zero until adjustToolbarForStatusBar sets it to the status bar height plus 50dp.
     */
    public int contentTopOffset;//内容顶部，用于内容布局的偏移处理对全面屏和非全面屏之间进行处理
    /**
     * Returns 0 when the current theme declares windowFullscreen or when the system dimen resource
     * cannot be found; otherwise returns the system status bar height in pixels.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = 0;
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(new int[]{android.R.attr.windowFullscreen});
        boolean isFullscreen = typedArray.getBoolean(0, false);
        //全屏，不需要处理状态栏区域
        typedArray.recycle();
        if (isFullscreen) {
            return result;
        }

        //获取系统状态栏的高度
        resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    @Override
    public void onBackPressed() {
        // The result is set before removeView and super, so the caller receives RESULT_OK on a
        // hardware back press.
        setResult(RESULT_OK);
        removeView();
        super.onBackPressed();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TGLog.i("WebViewHelper", "CloudServiceActivity onCreate");
        // Window features must be requested before setContentView, or the request fails.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_service);
        WebSoftInputHelper.assistActivity(this);
        // Registers this activity with the shared helper, which later drives the update* color
        // methods and onPermission.
        webViewHelper.setOnUploadUIListener(this);
        webViewHelper.setOnPermissionListener(this);
        //去掉状态栏蒙版
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Content is laid out under a transparent status bar with dark icons;
        // adjustToolbarForStatusBar then pushes the toolbar below the bar.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        hideActionBar();

        toolbarLayout = findViewById(R.id.toolbar);

        backButton = findViewById(R.id.back_toolbar);

        tvTitle = findViewById(R.id.device_name);
        setTvTitle(tvTitle);
        // A long press copies the current page URL only when the log-enable preference is true;
        // returning false leaves the event unconsumed.
        tvTitle.setOnLongClickListener(v -> {

            boolean isLogEnable = PreferenceUtil
                    .getBoolean(TGApplicationBase.getApplication(), "com.tg.app.SP_PRE_LOG_ENABLE");
            if (isLogEnable) {
                String url = mWebview.getUrl();
                if (TextUtils.isEmpty(url)) {
                    TGToast.showToast("url empty ...");
                } else {
                    ClipboardUtils.copyToClipboard(v.getContext(), url);
                    TGToast.showToast("copied to clipboard");
                }
            }
            return false;
        });

        // The back button checks cases in order: go home if ARG_GO_HOME is set; after a pay
        // redirect, clear history and reload mWebUrl; otherwise go back in web history. With no
        // history left, it finishes, opening the device list first when mWebUrl holds the
        // authentication route tested below.
        findViewById(R.id.back_toolbar).setOnClickListener(v -> {
            if (getIntent().getBooleanExtra(ARG_GO_HOME, false)) {
                ActivityHelper.gotoDeviceListPage(CloudServiceActivity.this);
            } else {
                if (webViewHelper.isPayRedirectUrl() && mWebview != null) {
                    mWebview.clearHistory();
                    mWebview.loadUrl(mWebUrl);
                } else if (mWebview != null && mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    if (!TextUtils.isEmpty(mWebUrl) && mWebUrl.contains("#/pages/authentication/unicom?iccid=")) {
                        ActivityHelper.gotoDeviceListPage(CloudServiceActivity.this);
                    } else {
                        setResult(RESULT_OK);
                    }
                    removeView();
                    CloudServiceActivity.this.finish();
                }

            }
        });

        mWebview = findViewById(R.id.cloud_service_webview);
        webViewHelper.setWebView(mWebview);

        int userID = PreferenceUtil.getInt(this, "pre_user_id");
        String cloudServiceFrom = getIntent().getStringExtra(CLOUD_SERVICE_FROM);


        DeviceSettingsInfo deviceSettingsInfo = null;
        // If reading the parcelable fails, deviceSettingsInfo stays null and control goes to the
        // direct-URL branch at the end.
        try {
            deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        } catch (Exception e) {
            TGLog.i("WebBaseActivity", "webveiw getfile: no permission");
        }

        webViewHelper.setDeviceSettingsInfo(deviceSettingsInfo);
        int cloudType = getIntent().getIntExtra(EXT_CLOUD_SERVICE_TYPE, EXT_CLOUD_SERVICE_TYPE_STORAGEORCAR);
        // Each type branch reads its configured link, and a non-empty link opens through
        // openWebPage and returns. An empty link falls through to the shop address built below.
        if (cloudType > 0 && deviceSettingsInfo != null) {
            String url = null;
            // Used as the path segment in "/shop/<type>": "index" by default, "ai" for the AI
            // types, "sim" for the SIM types.
            String type = "index";
            if (cloudType == EXT_CLOUD_SERVICE_TYPE_STORAGEORCAR) {
                String title = "";
                type = "index";
                // The source extra is compared case-insensitively; from the setting page, a
                // different configured link is used.
                if (StringUtils.equalsIgnoreCase(cloudServiceFrom, "cloud_service_from_setting_page")) {
                    url = TGGlobalConfigHelper.getInstance().getPageStorageJumpLink();
                } else {
                    url = TGGlobalConfigHelper.getInstance().getStorageServiceDetail();
                }
                if (!StringUtils.isEmpty(url)) {
                    openWebPage(url, title, userID);
                    return;
                }
            } else if(cloudType == EXT_DOORBELL_SERVICE_TYPE_STORAGEORCAR) {
                String title = "";
                url = TGGlobalConfigHelper.getInstance().getStorageServiceDetailDoorbell();
                type = "index";
                if (!StringUtils.isEmpty(url)) {
                    openWebPage(url, title, userID);
                    return;
                }
            }  else if(cloudType == EXT_LOCKBELL_SERVICE_TYPE_STORAGEORCAR) {
                String title = "";
                url = TGGlobalConfigHelper.getInstance().getLockbellServiceDetail();
                type = "index";
                if (!StringUtils.isEmpty(url)) {
                    openWebPage(url, title, userID);
                    return;
                }
            }  else if(cloudType == EXT_BIRD_FEEDER_SERVICE_TYPE_STORAGEORCAR) {
                String title = "";

                url = TGGlobalConfigHelper.getInstance().getBirdfeederServiceDetail();
                type = "index";

                if (!StringUtils.isEmpty(url)) {
                    openWebPage(url, title, userID);
                    return;
                }
            } else if (cloudType == EXT_CLOUD_SERVICE_TYPE_AI || cloudType == EXT_CLOUD_SERVICE_TYPE_SUPER_AI) {
                String title = getString(R.string.settings_device_ai);

                if (StringUtils.equalsIgnoreCase(cloudServiceFrom, "cloud_service_from_setting_page")) {
                    url = TGGlobalConfigHelper.getInstance().getPageAiJumpLink();
                } else {
                    url = TGGlobalConfigHelper.getInstance().getAiServiceDetail();
                }
                // Super AI starts from the AI link chosen above and replaces it only when its own
                // link is non-empty.
                if (cloudType == EXT_CLOUD_SERVICE_TYPE_SUPER_AI) {
                    String superAiUrl;
                    if (StringUtils.equalsIgnoreCase(cloudServiceFrom, "cloud_service_from_setting_page")) {
                        superAiUrl = TGGlobalConfigHelper.getInstance().getSetPageSuperAiJumpLink();
                    } else {
                        superAiUrl = TGGlobalConfigHelper.getInstance().getSuperAiService();
                    }
                    // 超级AI链接为空时沿用AI链接
                    if (!StringUtils.isEmpty(superAiUrl)) {
                        url = superAiUrl;
                    }
                }
                if (!StringUtils.isEmpty(url)) {
                    openWebPage(url, title, userID);
                    return;
                }
                // Set only after the return check, so "ai" is used only when every candidate link
                // was empty.
                type = "ai";

            } else if (cloudType == EXT_CLOUD_SERVICE_TYPE_SIM) {
                String title = getString(R.string.settings_device_sim);
                type = "sim";
                if (StringUtils.equalsIgnoreCase(cloudServiceFrom, "cloud_service_from_setting_page")) {
                    url = TGGlobalConfigHelper.getInstance().getPageSimJumpLink();
                } else {
                    url = TGGlobalConfigHelper.getInstance().getSimServiceDetail();
                }
                if (!StringUtils.isEmpty(url)) {
                    openWebPage(url, title, userID);
                    return ;
                }
            } else if (cloudType == EXT_SIM_BIRD_FEEDER_SERVICE_STORAGEORCAR) {
                String title = getString(R.string.device_4g_birdfeede);

                url = TGGlobalConfigHelper.getInstance().getSimBirdFeederServiceBuy();
                type = "sim";
                if (!StringUtils.isEmpty(url)) {
                    openWebPage(url, title, userID);
                    return;
                }
            }
            // Fallback address. For example, host "H/", type "sim", user 7 and device 9 lose the
            // trailing slash and give "H/shop/sim?user_id=7&device_id=9".
            String host = CoreApiUrl.TG_HOST;
            if (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            mWebUrl = String.format("%s/shop/%s?user_id=%d&device_id=%d", host, type, userID,
                    deviceSettingsInfo.deviceID, AppUtil.getVersionName(this));
            // Both SIM types also need the device uuid, which is added as an extra query
            // parameter.
            if (cloudType == EXT_CLOUD_SERVICE_TYPE_SIM
                    || cloudType == EXT_SIM_BIRD_FEEDER_SERVICE_STORAGEORCAR) {
                mWebUrl = String.format("%s&uuid=%s", mWebUrl, deviceSettingsInfo.uuid);
            }
            // Unlike openWebPage, this path does not call appendSpmParameter, so the spm extra is
            // not added here.
            if (TextUtils.isEmpty(mWebUrl)) return;
            TGLog.d("WebViewHelper", "mWeburl =" + mWebUrl);
            initWeb();
            modifyToolBar();
            adjustToolbarForStatusBar();
            setContentFullScreen(false);
        } else {
            //  url,title直接映射
            String url = getIntent().getStringExtra("key_weburl");
            String title = getIntent().getStringExtra("key_title");
            openWebPage(url, title, userID);
        }
    }

    @Override
    public void onDestroy() {
        removeView();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this activity and loads any redirect URL the helper is holding.
        loadRedirectUrl();
    }

    @Override
    public void onPermission(boolean isOK) {
        if (isOK) {
            findViewById(R.id.ll_camera_permission).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_camera_permission).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, the banner is hidden once READ_MEDIA_IMAGES is granted, such as after
        // returning from system settings. It is never shown from here.
        if (XXPermissions.isGranted(this, "android.permission.READ_MEDIA_IMAGES")) {
            findViewById(R.id.ll_camera_permission).setVisibility(View.GONE);
        }
    }

    public void setBackButton(boolean isShow) {
        if (backButton != null) {
            backButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setContentFullScreen(boolean fullscreen) {
        // The cast requires the web view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebview
                .getLayoutParams();
        // Full screen lets the page start under the toolbar at margin 0; otherwise it starts at
        // contentTopOffset.
        layoutParams.topMargin = fullscreen ? 0 : contentTopOffset;
        mWebview.setLayoutParams(layoutParams);
    }

    @Override
    public void updateBackBtnColor(boolean isLight) {
        backButton.setImageResource(isLight ? R.drawable.ic_back_btn_white : R.drawable.ic_back_btn);
    }

    @Override
    public void updateStatusBarColor(String webStatusbarColor) {
        // -1 marks a failed parse, so a null or unparseable web color leaves the current color
        // unchanged. The same holds for the toolbar and title colors below.
        int argb = -1;
        try {
            argb = Color.parseColor(webStatusbarColor);
        } catch (Throwable ignored) {
        }

        if (argb == -1) {
            return;
        }

        StatusNavUtils.setStatusBarColor(this, argb);
    }

    @Override
    public void updateStatusBarTextColor(boolean isLight) {
        StatusBarUtil.setLightStatusBar(this, isLight);
    }

    @Override
    public void updateToolBarBackgroundColor(String webToobarColor) {
        int argb = -1;
        try {
            argb = Color.parseColor(webToobarColor);
        } catch (Throwable ignored) {
        }

        if (argb == -1) {
            return;
        }
        toolbarLayout.setBackgroundColor(argb);
    }

    @Override
    public void updateToolBarTextColor(String webToobarTitleColor) {
        int argb = -1;
        try {
            argb = Color.parseColor(webToobarTitleColor);
        } catch (Throwable ignored) {
        }

        if (argb == -1) {
            return;
        }
        tvTitle.setTextColor(argb);
    }

    /**
     * 用于状态栏的适配
     */
    public final void adjustToolbarForStatusBar() {
        // The height is 0 under a fullscreen theme, so the toolbar then sits at the top.
        int statusHeight = getStatusBarHeight(this);
        View toolbar = findViewById(R.id.toolbar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar
                .getLayoutParams();
        layoutParams.topMargin = statusHeight;
        toolbar.setLayoutParams(layoutParams);
        // The offset is the status bar plus the 50dp toolbar. For example, a 48px bar at density 2
        // gives 48 + 100 = 148px.
        contentTopOffset = statusHeight + UIUtil.dip2px(this, 50);
    }

    public final void appendSpmParameter() {
        String spm = getIntent().getStringExtra(ARG_SPM);
        if (TextUtils.isEmpty(spm)) {
            return;
        }
        // Uri.Builder encodes the value and places it in the query before any "#" fragment, not
        // inside a hash route.
        Uri uri = Uri.parse(mWebUrl);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("spm", spm);
        mWebUrl = builder.toString();
    }

    public final void loadRedirectUrl() {
        // The redirect is consumed once: it is loaded and then cleared, so a later intent does not
        // reload it.
        String redirecUrl = webViewHelper.getRedirecUrl();
        if (!TextUtils.isEmpty(redirecUrl)) {
            mWebview.loadUrl(redirecUrl);
            webViewHelper.setRedirecUrl("");
        }
    }

    public final void openWebPage(String url, String title, int userID) {
        tvTitle.setText(title);
        EnvironmentProxy.initStatic();
        String staticHost = CoreApiUrl.TG_STATIC;

        if (!TextUtils.isEmpty(url)) {
            // Relative links are joined to the static host. "/#/" becomes "#/", and one slash is
            // dropped when both sides have one. For example, with host "S/", "/pay" gives "S/pay"
            // and "/#/pay" gives "S/#/pay".
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (url.startsWith("/#/")) {
                    url = url.replace("/#/", "#/");
                }
                if (staticHost.endsWith("/") && url.startsWith("/")) {
                    staticHost = staticHost.substring(0, staticHost.length() - 1);
                }
                mWebUrl = String.format("%s%s", staticHost, url);
            } else {
                mWebUrl = url;
            }

            // For "S/#/pay", Uri treats "/pay" as the fragment, so these parameters go before "#",
            // as in "S/?user_id=7#/pay".
            Uri uri = Uri.parse(mWebUrl);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("user_id", String.valueOf(userID));

            // Device info comes from the helper, set in onCreate. device_id is added whenever that
            // info exists, uuid only when non-empty, and id only when orderId is not -1.
            DeviceSettingsInfo deviceSettingsInfo = this.webViewHelper.getDeviceSettingsInfo();
            if (deviceSettingsInfo != null) {
                builder.appendQueryParameter("device_id", String.valueOf(deviceSettingsInfo.deviceID));
                if (!TextUtils.isEmpty(deviceSettingsInfo.uuid)) {
                    builder.appendQueryParameter("uuid", deviceSettingsInfo.uuid);
                }
                if (deviceSettingsInfo.orderId != -1) {
                    builder.appendQueryParameter("id", String.valueOf(deviceSettingsInfo.orderId));
                }
            }
            if (!StringUtils.isEmpty(title)) {
                builder.appendQueryParameter("title", title);
            }
            mWebUrl = builder.toString();
        } else {
            // With no URL given, the helper's pending redirect URL is used. If that is also empty,
            // the method returns before touching the web view.
            mWebUrl = webViewHelper.getRedirecUrl();
        }
        if (TextUtils.isEmpty(mWebUrl)) return;
        TGLog.d("WebViewHelper", "mWeburl =" + mWebUrl);
        // spm is appended last because appendSpmParameter reads and rewrites the finished mWebUrl.
        // initWeb and the layout calls follow once the address is final.
        appendSpmParameter();
        initWeb();
        modifyToolBar();
        adjustToolbarForStatusBar();
        setContentFullScreen(false);
        TGLog.d("SPM_WEB", mWebUrl);
    }
}
