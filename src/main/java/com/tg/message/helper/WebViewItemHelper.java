/*
 * Wraps an Android WebView. It loads a page URL with the stored token and language added, sends
 * payment, intent, download and app-scheme links out of the WebView, and exposes a JsBridge object
 * named "android" to page script. Callers set the WebView, Activity, title view and webUrl first,
 * then call initWeb, which configures settings, installs both clients and loads the page;
 * removeView tears it down. Navigation updates the shared flags isPayRedirect, isUninstallWechat
 * and wasOnWechatPayPage plus currentUrl, and clears history when a loaded path matches the
 * initial one. File picks started by openImagePicker finish later through seleteH5File with the
 * stored ValueCallback.
 */
package com.tg.message.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welveto.custom.config.JsCallFunName;
import com.hjq.permissions.XXPermissions;
import com.module.appcommon.R;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.tg.appcommon.android.AbAppUtil;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.router.TGBusiness;
import com.tg.appcommon.util.GoogleUtils;
import com.tg.data.bean.DeviceSettingsInfo;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no lifecycle hooks of its own. The pick started by openImagePicker comes back to the owning
 * Activity's onActivityResult, which has to hand it to seleteH5File together with
 * getValueCallback().
 */
public class WebViewItemHelper {

    public static final String TAG = "WebViewHelper";
    public WebView webView;
    public TextView tvTitle;
    public Activity activity;
    public String webUrl;
    /**
     * Pending file-chooser callback stored by openImagePicker and later answered by seleteH5File.
     * WebView expects each chooser callback to receive a value, with null meaning nothing was
     * chosen.
     */
    public ValueCallback valueCallback;
    public DeviceSettingsInfo info;
    public final String ALIPAY_SCHEME = "alipays://platformapi/startApp?";
    /**
     * Set when a navigation URL contains service/pay_redirect. clearHistoryIfRedirected clears it
     * when the initial path loads again, and callers read it through isPayRedirectUrl.
     */
    public boolean isPayRedirect = false;
    public final String WEIXIN_SCHEME = "weixin://";
    public final String LINE_SCHEME = "line://app";
    /**
     * Set once a WEIXIN_SCHEME link is hit while that app is missing. From then on onPageFinished
     * skips pay-page tracking and clears history on every page; nothing in this class sets it back
     * to false.
     */
    public boolean isUninstallWechat = false;
    public final String WECHAT_PAY_URL = "https://payapp.weixin.qq.com/papay";
    /**
     * Request code that openImagePicker passes to startActivityForResult, so the Activity can tell
     * the pick result apart from others.
     */
    public static final int PICK_REQUEST_CODE = 10;
    public final String ALIPAY_GATEWAY_URL = "https://openapi.alipay.com/gateway";
    public final String PAYSSION_HOST = "www.payssion.com";
    public final String INTENT_SCHEME = "intent://";
    /**
     * True when the previous finished page was under WECHAT_PAY_URL. A second finish in a row on
     * such a page triggers fetchPayResult.
     */
    public boolean wasOnWechatPayPage = false;
    public OnPermissionListener permissionListener;
    public OnUploadUIListener onUploadUIListener;
    /**
     * Filled from the redirect_url query parameter whenever a WECHAT_PAY_URL link is loaded; it
     * becomes null if that parameter is absent.
     */
    public String redirectUrl = "";
    public OnWebViewClickListener webViewClickListener;
    /**
     * Set by the page's setTitle call so that later page titles passed to updateTitle no longer
     * overwrite it. onReceivedTitle does not check it.
     */
    public boolean titleFixed = false;
    /**
     * Last URL reported to onPageFinished.
     */
    public String currentUrl = "";

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setOnWebViewClickListener(OnWebViewClickListener webViewClickListener) {
        this.webViewClickListener = webViewClickListener;
    }

    /**
     * JsBridge captures this listener when initWeb builds it, so it must be set before initWeb to
     * take effect. When present, the page's closeWebview call goes here instead of finishing the
     * Activity.
     */
    public interface OnWebViewClickListener {
        /**
         * 关闭webview
         */
        void closeWebview();
    }

    /**
     * Receives styling requests from page script, which JsBridge forwards on the UI thread. Color
     * values are passed on as the raw strings sent by the page. JsBridge reads the field at call
     * time, so the listener can be set at any point.
     */
    public interface OnUploadUIListener {
        void updateStatusBarColor(String colorStr);

        void updateStatusBarTextColor(boolean b);

        void updateToolBarBackgroundColor(String colorStr);

        void updateToolBarTextColor(String colorStr);

        void updateBackBtnColor(boolean a);

        void setContentFullScreen(boolean b);
    }

    /**
     * openImagePicker reports false before asking for media permission and true right before
     * opening the picker.
     */
    public interface OnPermissionListener {
        void onPermission(boolean a);
    }

    public void setOnUploadUIListener(OnUploadUIListener onUploadUIListener) {
        this.onUploadUIListener = onUploadUIListener;
    }

    public void setOnPermissionListener(OnPermissionListener listener) {
        permissionListener = listener;
    }

    public void setRedirecUrl(String url) {
        redirectUrl = url;
    }

    public String getRedirecUrl() {
        return redirectUrl;
    }

    public void setContext(Activity context) {
        activity = context;
    }

    public void setDeviceSettingsInfo(DeviceSettingsInfo info) {
        this.info = info;
    }

    public DeviceSettingsInfo getDeviceSettingsInfo() {
        return info;
    }

    public boolean isPayRedirectUrl() {
        return isPayRedirect;
    }

    public ValueCallback getValueCallback() {
        return valueCallback;
    }

    public void setValueCallback(ValueCallback callback) {
        valueCallback = callback;
    }

    /**
     * Shows a notice dialog, not a toast, on the UI thread after a 500 ms delay.
     */
    public void showToast(final Context context, final int resid) {
        TGThreadPool.executeOnUiThreadDelayed(() -> showNoticeDialog(context, resid), 500);
    }

    /**
     * A null context does nothing. The single positive button has no handler, so pressing it only
     * dismisses the dialog.
     */
    public static void showNoticeDialog(Context context, int resid) {
        if (context != null) {
            new TGAlertDialog(context).builder()
                    .setTitle(R.string.dialog_notice)
                    .setMessage(resid)
                    .setPositiveButton(R.string.message_filter_submit, null)
                    .show();
        }
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Detaches the WebView from its parent before destroying it, because destroy is done after the
     * view is out of the hierarchy. The field is then nulled, so a second call returns false.
     * fetchPayResult or initWeb called afterwards would throw a NullPointerException on webView.
     */
    public boolean removeView() {
        TGLog.d(TAG, "removeView" + webView);
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.addJavascriptInterface(null, "");
            webView.clearHistory();
            webView.clearView();
            webView.loadUrl("about:blank");
            webView.removeAllViews();

            webView.destroy();
            webView = null;
            TGLog.d(TAG, "destroy");
            return true;
        }

        return false;
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    /**
     * Completes the pending file chooser and always returns null. A single data URI wins over
     * ClipData items: when both are present, only the data string is delivered. With neither, the
     * callback receives null. A null callback returns at once. A null Intent throws inside the
     * try, and the exception is only printed.
     */
    public String seleteH5File(Intent data, ValueCallback valueCallback) {
        TGLog.d(TAG, "data = " + data + ", valueCallback = " + valueCallback);
        if (valueCallback == null) {
            return null;
        }
        try {
            String dataString = data.getDataString();
            TGLog.d(TAG, "dataString = " + dataString);
            ClipData clipData = data.getClipData();
            Uri[] results = null;
            // Multi-select result: for two picked images, results gets length 2, holding each
            // item's Uri in order.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // Replaces any ClipData array built above with the single data URI.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
                TGLog.d(TAG, "results = " + results);
                valueCallback.onReceiveValue(results);
            } else {
                valueCallback.onReceiveValue(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String uriBuilderToString(final Uri.Builder uriBuilder) {
        Uri uri = uriBuilder.build();
        String ret = uri.toString();

        if (!TextUtils.isEmpty(uri.getEncodedFragment())) {
            String fragment = "#" + uri.getEncodedFragment();
            ret = ret
                    .replace(fragment, "")
                    .replace("?", fragment.contains("?") ? fragment.concat("&") : fragment.concat("?"));
        }

        return ret;
    }

    /**
     * First tries a plain ACTION_VIEW on the raw URI and starts it if anything resolves, without
     * returning. For "intent:" URLs it then parses the Intent and tries, in order: the Intent
     * itself, its browser_fallback_url in this WebView, then the store details page for its
     * package. It returns true as soon as one of these is started, and false otherwise.
     */
    public final boolean openIntentScheme(WebView view, String url) {
        TGLog.d(TAG, "intentSchme url = " + url);
        Uri uri = Uri.parse(url);
        PackageManager packageManager = TGApplicationBase.getApplicationContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        if (intent.resolveActivity(packageManager) != null) {
            activity.startActivity(intent);
        }

        if (url.startsWith("intent:")) {
            try {
                final Intent intentSchme = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Adding BROWSABLE and clearing the component and selector limits the launch to
                // activities that accept browsable links, rather than the one the page names.
                intentSchme.addCategory(Intent.CATEGORY_BROWSABLE);
                intentSchme.setComponent(null);
                intentSchme.setSelector(null);
                if (intentSchme.resolveActivity(packageManager) != null) {
                    TGLog.d(TAG, "startActivity intentSchme url = " + url);
                    activity.startActivity(intentSchme); //可以跳转其他应用
                    return true;
                } else {
                    String fallbackUrl = intentSchme.getStringExtra("browser_fallback_url");
                    if (fallbackUrl != null) {
                        view.loadUrl(fallbackUrl);
                        return true;
                    } else {
                        // Last resort: store details page for the package named in the parsed
                        // Intent.
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + intentSchme.getPackage()));
                        if (marketIntent.resolveActivity(packageManager) != null) {
                            activity.startActivity(marketIntent);
                            return true;
                        }
                    }
                }
            } catch (URISyntaxException e) {
                // A malformed intent URI is only logged, and the method falls through to return
                // false.
                Log.e("Payssion", "e:" + e.getMessage());
            }
        }

        return false;
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW, using request code 100. A null activity
     * makes this a no-op.
     */
    public final void openExternalUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (activity != null) {
            activity.startActivityForResult(intent, 100);
        }
    }

    /**
     * Without READ_MEDIA_IMAGES, it notifies the listener with false, asks for both media
     * permissions with a do-nothing callback, and ends the request at once. With the permission,
     * it notifies true, stores the callback for seleteH5File, and starts a local-only pick limited
     * to images and mp4 video.
     */
    public final void openImagePicker(ValueCallback valueCallback) {
        TGLog.i(TAG, "webveiw valueCallback: " + valueCallback);
        if (!XXPermissions.isGranted(activity, "android.permission.READ_MEDIA_IMAGES")) {
            String noStoragePermissionToFinish = ResourcesUtil.getString(R.string.no_storage_permission_to_finish);
            String showLocalAlbum = ResourcesUtil.getString(R.string.enable_permission_storage);
            if (permissionListener != null) {
                permissionListener.onPermission(false);
            }
            new PermissionUtil(activity).checkPermissionFirst(WebViewItemHelper::doNothing,
                    noStoragePermissionToFinish, showLocalAlbum,
                    new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"});

            // Answering null right away ends this chooser request. Because the grant callback is
            // doNothing, the picker does not reopen after a grant, and the page has to ask again.
            valueCallback.onReceiveValue(null);
            TGLog.i(TAG, "webveiw getfile: no permission");
            return;
        }

        if (permissionListener != null) {
            permissionListener.onPermission(true);
        }

        setValueCallback(valueCallback);

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/mp4"});
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        TGLog.i(TAG, "startActivityForResult");
        activity.startActivityForResult(intent, PICK_REQUEST_CODE);
    }

    /**
     * Scans every installed package for the one opened by LINE_SCHEME links. It returns false when
     * there is no PackageManager or when the lookup throws anything.
     */
    public boolean checkLineInstalled() {
        PackageManager pm = activity.getPackageManager();
        if (pm == null) {
            return false;
        }

        try {
            final List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            if (packageInfos != null) {
                for (PackageInfo packageInfo : packageInfos) {
                    if (TextUtils.equals("jp.naver.line.android", packageInfo.packageName)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            TGLog.i(TAG, "checkLineInstalled: e = " + e);
        }

        return false;
    }

    /**
     * Same as the three-argument form with an opaque background.
     */
    public void initWeb(boolean webChromeClient, boolean webViewClient) {
        initWeb(webChromeClient, webViewClient, false);
    }

    /**
     * evaluateJavascript hands back the expression's value as JSON text on the UI thread. For
     * example, it returns {"errcode":0,"openlink":"..."} when server.content is an object, and
     * "null" when it is undefined, which handlePayResult then parses.
     */
    public final void fetchPayResult() {
        webView.evaluateJavascript("javascript:(function() { return server.content; })();", this::handlePayResult);
    }

    /**
     * Returns without navigating when parsing yields null (for example from "null"), errcode is
     * non-zero, or openlink is empty. Otherwise it checks openlink against both payment schemes
     * independently and then always goes back one page.
     */
    private void handlePayResult(String jsonValue) {
        TGLog.i(TAG, "evaluateJavascript:" + jsonValue);
        SignPay signPay = JSON.parseObject(jsonValue, SignPay.class);

        if (signPay == null || signPay.errcode != 0 || TextUtils.isEmpty(signPay.openlink)) {
            return;
        }

        if (signPay.openlink.contains(ALIPAY_SCHEME)) {
            if (AppUtil.checkAliPayInstalled(TGApplicationBase.getApplicationContext())) {
                TGToast.showToast(com.module.commonui.R.string.uninstall_alipay);
            } else {
                //跳转
                openExternalUrl(signPay.openlink);
            }
        }

        if (signPay.openlink.contains(WEIXIN_SCHEME)) {
            if (AppUtil.checkWeiXinInstalled(TGApplicationBase.getApplicationContext())) {
                //跳转
                openExternalUrl(signPay.openlink);
            } else {
                TGToast.showToast(com.module.commonui.R.string.uninstall_wechat);
            }
        }

        // Leaves the pay page once the open link has been handled.
        webView.goBack();
    }


    /**
     * An empty webUrl returns before anything is touched: no clients, no bridge and no load.
     * Settings disable caching so every load hits the network, and fix text zoom at 100 so the
     * system font scale does not resize the page.
     */
    public void initWeb(boolean webChromeClient, boolean webViewClient, boolean isTransparentBackground) {
        if (StringUtils.isEmpty(webUrl)) {
            return;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);

        webSettings.setGeolocationEnabled(true);//启用地理定位
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许通过 javascript
        // This is a static setting, so it applies to every WebView in the process, not only this
        // one.
        WebView.setWebContentsDebuggingEnabled(false);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Hardware layer by default; a transparent background later switches it to software.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Lets frames from other origins inside this WebView keep their cookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);


        if (webChromeClient) {
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    TGLog.d(TAG, "onReceivedTitle : title = " + title);
                    if (!StringUtils.isEmpty(title) && tvTitle != null) {
                        tvTitle.setText(title);
                    }
                }

                // These openFileChooser overloads are not part of the public WebChromeClient API,
                // which is why they carry no @Override; older platform WebViews looked them up by
                // name.
                public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                    openImagePicker(uploadMsg);
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    openImagePicker(uploadMsg);
                }

                // Returning true tells WebView the app owns filePathCallback and will answer it,
                // either in openImagePicker or in seleteH5File.
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    openImagePicker(filePathCallback);
                    return true;
                }
            });
        }

        if (webViewClient) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (!isUninstallWechat) {
                        super.onPageFinished(view, url);
                        if (url.toLowerCase().contains(WECHAT_PAY_URL.toLowerCase())) {
                            if (wasOnWechatPayPage) {
                                fetchPayResult();
                            }

                            wasOnWechatPayPage = true;
                        } else {
                            wasOnWechatPayPage = false;
                        }

                    }

                    TGLog.i(TAG, "onPageFinished isUninstallWechat = %d, url  :%s，" +
                            " title = %s", isUninstallWechat, url, view.getTitle());

                    //卸载微信重定向
                    if (isUninstallWechat) {
                        view.clearHistory();
                    }

                    // Also clears history, and resets isPayRedirect, when this page's path matches
                    // the initial URL.
                    clearHistoryIfRedirected(url);

                    TGLog.i(TAG, "onPageFinished url  :%s，" +
                            " title = %s", url, view.getTitle());

                    // The title is read now and applied a second later on the UI thread;
                    // updateTitle skips it if the page has fixed its title.
                    final String title = view.getTitle();
                    currentUrl = url;

                    TGThreadPool.executeOnUiThreadDelayed(() -> updateTitle(title), 1000);

                    if (url.toLowerCase().startsWith(INTENT_SCHEME)) {
                        openIntentScheme(view, url);
                    }

                    TGLog.i(TAG, "onPageFinished url end");
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView iview, String url) {
                    TGLog.i(TAG, "url  :%s", url);
                    clearHistoryIfRedirected(url);

                    if (url.contains("service/pay_redirect")) {
                        isPayRedirect = true;
                        TGLog.i(TAG, "isPayRedirectUrl 1");
                    }

                    // Either payment scheme matched, checked case-insensitively.
                    if ((url.toLowerCase().contains(ALIPAY_SCHEME.toLowerCase()) || url.toLowerCase().contains(WEIXIN_SCHEME.toLowerCase()))) {
                        // 如果点击支付宝则先判断设备是否安装支付宝。
                        if (url.toLowerCase().contains(ALIPAY_SCHEME.toLowerCase()) && AppUtil.checkAliPayInstalled(TGApplicationBase.getApplicationContext())) {
                            return super.shouldOverrideUrlLoading(iview, url);
                        } else if (url.toLowerCase().contains(WEIXIN_SCHEME.toLowerCase()) && !AppUtil.checkWeiXinInstalled(TGApplicationBase.getApplicationContext())) {
                            // Missing payment app: show a notice, remember it for onPageFinished,
                            // and step back off the page that issued the link.
                            TGToast.showToast(com.module.commonui.R.string.uninstall_wechat);
                            isUninstallWechat = true;
                            iview.goBack();
                            return false;
                        } else {
                            // Hands the scheme URL to an external app, then goes back so the
                            // WebView leaves the page that issued it.
                            openExternalUrl(url);
                            iview.goBack();
                            TGLog.i(TAG, "iview.goBack()");
                            return false;
                        }
                    } else {
                        // shouldOpenInApp returns false for every URL, so this branch is taken for
                        // no URL.
                        if (shouldOpenInApp(url)) {
                            if (url.toLowerCase().contains(LINE_SCHEME.toLowerCase())) {
                                // When the app that handles LINE_SCHEME links is missing, it goes
                                // back and shows a notice dialog instead of launching.
                                if (!checkLineInstalled()) {
                                    iview.goBack();
                                    showToast(activity, com.module.commonui.R.string.line_app_not_installed);
                                    return false;
                                }
                            }

                            openExternalUrl(url);
                            iview.goBack();
                            TGLog.i(TAG, "iview.goBack()");
                            return false;
                        } else {
                            // The pay page is reloaded with a fixed Referer header, and its
                            // redirect_url parameter is saved in redirectUrl.
                            if (url.toLowerCase().contains(WECHAT_PAY_URL.toLowerCase())) {
                                Map<String, String> extraHeaders = new HashMap<>();
                                extraHeaders.put("Referer", "http://pay-referer.example");
                                Uri uri = Uri.parse(url);
                                redirectUrl = uri.getQueryParameter("redirect_url");
                                webView.loadUrl(url, extraHeaders);
                                return false;
                            } else {
                                // Download links go to an external viewer; returning true stops
                                // the WebView from loading them.
                                if (StringUtils.isDownloadUrl(url)) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    if (activity != null) {
                                        activity.startActivity(intent);
                                    }
                                    return true;
                                } else if (url.toLowerCase().startsWith(INTENT_SCHEME)) {
                                    // The WebView loads the URL only when openIntentScheme could
                                    // not start anything.
                                    return openIntentScheme(iview, url);
                                } else {
                                    TGLog.i(TAG, "url =  :%s", url);
                                    return super.shouldOverrideUrlLoading(iview, url);
                                }
                            }
                        }
                    }
                }
            });
        }

        // Token saved by the app's login; the log line shows only whether it is present.
        String token = PreferenceUtil.getString(TGApplicationBase.getApplicationContext(), "pre_token");
        TGLog.i(TAG, "web token :" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        // Exposed to page script as window.android. The bridge is built with the current activity
        // and listener, so later setter calls do not reach it.
        webView.addJavascriptInterface(new JsBridge(activity, webViewClickListener), "android"); //设置js接口JsBridge--
        // Language is set on the shared configuration before the URL is built from it.
        HttpConfigurations.getInstance().setLanguage(LanguageUtils.getLanguage(null));
        Uri.Builder uriBuilder = HttpConfigurations.getInstance().builderWithQueryParameter(webUrl, token);
        webUrl = uriBuilder.toString();

        webUrl = uriBuilderToString(uriBuilder);
        webUrl = webUrl.replace("//", "/");
        webUrl = webUrl.replace("https:/", "https://");
        webUrl = webUrl.replace("http:/", "http://");

        if (isTransparentBackground) {
            // A transparent background uses a software layer, replacing the hardware layer set
            // earlier.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.loadUrl(webUrl);
        TGLog.i(TAG, "mWebUrl : " + webUrl);
    }

    /**
     * Passed as the granted callback to PermissionUtil in openImagePicker, so a grant does not
     * reopen the picker.
     */
    public static void doNothing() {

    }

    private void updateTitle(final String title) {
        // Skips a missing title view, an empty title, "about:blank" in any case, and any title the
        // page fixed through setTitle.
        if (tvTitle != null && !TextUtils.isEmpty(title) && !StringUtils.equalsIgnoreCase("about:blank", title)
                && !titleFixed
        ) {
            TGLog.i(TAG, "===== title = %s", title);

            tvTitle.setText(title);
        }
    }


    /**
     * Returns false for every URL.
     */
    public final boolean shouldOpenInApp(String url) {
        return false;
    }

    /**
     * 加载的地址与初始地址路径相同时（Payssion 页面除外）清除 history
     */
    public final void clearHistoryIfRedirected(String url) {
        String urlPrefix = "";
        int indexofUrl = url.indexOf("?");
        if (indexofUrl > 0) {
            urlPrefix = url.substring(0, indexofUrl);
        }

        String webUrlPrefix = "";
        int indexofWebUrl = webUrl.indexOf("?");
        if (indexofWebUrl > 0) {
            webUrlPrefix = webUrl.substring(0, indexofWebUrl);
        }

        if (!StringUtils.isEmpty(webUrlPrefix) && !StringUtils.isEmpty(urlPrefix) && webUrlPrefix.contains(urlPrefix)) {
            if (!url.toLowerCase().contains(PAYSSION_HOST)) {
                TGLog.d(TAG, "clearHistory");
                if (webView != null) {
                    webView.clearHistory();
                }
                isPayRedirect = false;
            }
        }
    }

    /**
     * Shape of server.content read by fetchPayResult; handlePayResult acts only on errcode 0 with
     * a non-empty openlink.
     */
    public static class SignPay {
        public int errcode;
        public String openlink;
    }

    public static class StringPair {
        public String first;
        public String second;
    }

    public class JsBridge {
        public Activity activity;
        public OnWebViewClickListener listener;

        public JsBridge(Activity activity, OnWebViewClickListener webViewClickListener) {
            this.activity = activity;
            this.listener = webViewClickListener;
        }

        @JavascriptInterface
        public String jsCallFunc(String jsonParameter) {
            TGLog.i(TAG, "params = " + jsonParameter);
            if (StringUtils.isEmpty(jsonParameter)) {
                return null;
            }

            JSONObject jsonObject = JSON.parseObject(jsonParameter);
            if (jsonObject == null) {
                return null;
            }

            final String func = jsonObject.getString("funcName");
            if (StringUtils.isEmpty(func)) {
                return null;
            }

            return dispatchFunc(func, jsonObject.getString("callback"), jsonObject.getString("param"));
        }

        @JavascriptInterface
        public void jumpAddDevice() {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }

        @JavascriptInterface
        public void jumpDeviceList() {
            TGLog.i(TAG, "jumpDeviceList");
            if (!activity.isFinishing()) {
                TGBusiness.getAppModule().gotoAddDeviceHomePage(activity);
                activity.finish();
            }
        }

        /**
         * Returns "1" or "0" for funcImplemented, "" for getUserInfo and null for every other
         * name. UI work is posted to the UI thread. Most names are matched ignoring case, but
         * unregistration, wxShare, shareText, getUserInfo and deviceReset must match exactly.
         */
        public final String dispatchFunc(final String funcName, final String callback, final String param) {
            TGLog.i(TAG, "func = " + funcName + ", param = " + param);
            if (StringUtils.equalsIgnoreCase("funcImplemented", funcName)) {
                // param holds the function name being asked about; JsCallFunName.isJsFun decides
                // whether it counts as implemented.
                if (JsCallFunName.isJsFun(param)) {
                    return "1";
                } else {
                    return "0";
                }
            } else if (StringUtils.equalsIgnoreCase("inAppPurchase", funcName)) {
                JSONObject jsonObject = JSON.parseObject(param);
                String payType = jsonObject.getString("pay_type");
                // Only a GooglePay request on the Google channel goes further; any other pay type
                // is just logged.
                if (StringUtils.equalsIgnoreCase(payType, "GooglePay") && GoogleUtils.isGoogleChannel()) {
                    String merchantNumber = jsonObject.getString("merchant_number");
                    String contractPlanIdStr = jsonObject.getString("contract_plan_id");
                    // contract_plan_id carries two ids joined by "|"; for example "a|b" splits
                    // into "a" and "b".
                    if (!StringUtils.isEmpty(contractPlanIdStr) && contractPlanIdStr.contains("|")) {
                        String[] productIds = contractPlanIdStr.split("\\|");
                        String firstPlanId = productIds[0];
                        String secondPlanId = productIds[1];
                    }
                } else {
                    TGLog.i(TAG, "payType = " + payType);
                }
            } else if (StringUtils.equalsIgnoreCase("openWeChatMiniProgram", funcName)
                    || StringUtils.equalsIgnoreCase("wechatPay", funcName)) {
                // 不处理
            } else if (StringUtils.equalsIgnoreCase("throughAppNavigatePurchase", funcName)) {
                // Runs on the background pool, not the UI thread.
                TGThreadPool.execute(() -> handleAliPay(param));
            } else if (StringUtils.equalsIgnoreCase("openPageInBrowser", funcName)) {
                TGThreadPool.executeOnUiThread(() -> openBrowser(param));

            } else if (StringUtils.equalsIgnoreCase("openWebview", funcName)) {
                TGThreadPool.executeOnUiThread(() -> openWebviewPopup(param));

            } else if (StringUtils.equalsIgnoreCase("setBackButton", funcName)
                    || StringUtils.equalsIgnoreCase("setCloseButton", funcName)) {
                TGThreadPool.executeOnUiThread(() -> handleVisibility(param));
            } else if ("unregistration".equals(funcName)) {
                activity.runOnUiThread(this::unregister);
            } else if ("setTitle".equalsIgnoreCase(funcName)) {
                activity.runOnUiThread(() -> setPageTitle(param));
            } else if ("wxShare".equals(funcName)) {
                TGLog.d(TAG, "wxShare param = " + param);
            } else if ("shareText".equals(funcName)) {
                activity.runOnUiThread(() -> shareText(param));
            } else if ("closeWebview".equalsIgnoreCase(funcName)) {
                //关闭页面
                TGLog.d(TAG, "closeWebview");
                // The listener, when present, takes precedence. Otherwise the Activity finishes
                // with RESULT_FIRST_USER.
                if (listener != null) {
                    listener.closeWebview();
                } else {
                    activity.runOnUiThread(this::finishWithResult);
                }
            } else if ("getUserInfo".equals(funcName)) {
                return "";
            } else if ("deviceReset".equals(funcName)) {
            } else if ("updateStatusBarBackgroundColor".equalsIgnoreCase(funcName)) {
                activity.runOnUiThread(() -> handleStatusBarColor(param));
            } else if ("updateStatusBarTextWhite".equalsIgnoreCase(funcName)) {
                activity.runOnUiThread(() -> handleStatusBarTextWhite(param));
            } else if ("updateToolBarBackgroundColor".equalsIgnoreCase(funcName)) {
                activity.runOnUiThread(() -> handleToolBarBackgroundColor(param));
            } else if ("updateToolBarTextColor".equalsIgnoreCase(funcName)) {
                activity.runOnUiThread(() -> handleToolBarTextColor(param));
            } else if ("updateBackBtnWhite".equalsIgnoreCase(funcName)) {
                activity.runOnUiThread(() -> handleBackBtnWhite(param));
            } else if ("setContentFullScreen".equalsIgnoreCase(funcName)) { // 设置是否延展沉浸
                activity.runOnUiThread(() -> handleContentFullScreen(param));
            }
            return null;
        }

        /**
         * Only the exact string "true" gives true; any other non-empty value gives false, and an
         * empty value is ignored.
         */
        private void handleBackBtnWhite(final String param) {
            if (TextUtils.isEmpty(param)) {
                return;
            }

            if (onUploadUIListener != null) {
                onUploadUIListener.updateBackBtnColor("true".equals(param));
            }
        }

        private void handleContentFullScreen(final String param) {
            if (TextUtils.isEmpty(param)) {
                return;
            }

            if (onUploadUIListener != null) {
                onUploadUIListener.setContentFullScreen("true".equals(param));
            }
        }

        private void handleToolBarTextColor(final String param) {
            if (TextUtils.isEmpty(param)) {
                return;
            }

            if (onUploadUIListener != null) {
                onUploadUIListener.updateToolBarTextColor(param);
            }
        }

        private void handleToolBarBackgroundColor(final String param) {
            if (TextUtils.isEmpty(param)) {
                return;
            }

            if (onUploadUIListener != null) {
                onUploadUIListener.updateToolBarBackgroundColor(param);
            }
        }

        private void handleStatusBarTextWhite(String param) {
            // Unlike the other handlers, this one has no empty check, so a null or empty param
            // sends false.
            if (onUploadUIListener != null) {
                onUploadUIListener.updateStatusBarTextColor("true".equals(param));
            }
        }

        private void handleStatusBarColor(final String param) {
            if (TextUtils.isEmpty(param)) {
                return;
            }

            if (onUploadUIListener != null) {
                onUploadUIListener.updateStatusBarColor(param);
            }
        }

        /**
         * The caller's onActivityResult receives RESULT_FIRST_USER for a page-requested close.
         */
        private void finishWithResult() {
            if (!activity.isFinishing()) {
                TGLog.d(TAG, "setResult");
                activity.setResult(Activity.RESULT_FIRST_USER);
                activity.finish();
            }
        }

        /**
         * Expects {"title":"...","text":"..."}. Invalid JSON or empty text returns silently. The
         * share goes through a system chooser with no chooser title, and the title extra is added
         * only when it is present.
         */
        private void shareText(final String params) {
            JSONObject jsonObject;

            try {
                jsonObject = JSON.parseObject(params);
                if (jsonObject == null) {
                    return;
                }
            } catch (Throwable e) {
                return;
            }

            String title = "";
            if (jsonObject.containsKey("title")) {
                title = jsonObject.getString("title");
            }

            String content = "";
            if (jsonObject.containsKey("text")) {
                content = jsonObject.getString("text");
            }

            if (!TextUtils.isEmpty(content)) {
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);
                if (!TextUtils.isEmpty(title)) {
                    share_intent.putExtra(Intent.EXTRA_TITLE, title);
                }

                share_intent.putExtra(Intent.EXTRA_TEXT, content);
                share_intent.setType("text/plain"); //设置分享内容的类型
                share_intent = Intent.createChooser(share_intent, null);
                activity.startActivity(share_intent);
            }
        }

        /**
         * A non-empty title is shown and titleFixed is set, so later page titles from updateTitle
         * no longer replace it.
         */
        private void setPageTitle(String param) {
            if (activity.isFinishing() || tvTitle == null) {
                return;
            }

            if (!TextUtils.isEmpty(param)) {
                tvTitle.setText(param);
                titleFixed = true;
            }
        }

        /**
         * Finishes first, then clears the saved auto-login flags, username and password. The
         * preferences are still written, because finish does not stop this method.
         */
        private void unregister() {
            if (!activity.isFinishing()) {
                activity.finish();
                PreferenceUtil.setBoolean(TGApplicationBase.getApplicationContext(), "pre_auto_login", false);
                PreferenceUtil.setBoolean(TGApplicationBase.getApplicationContext(), "pre_auto_login_type", false);
                PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), "pre_user_password", "");
                PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), "pre_username", "");

                TGLog.d("TG_", "jsCallFuncImpl");
            }
        }

        /**
         * Expects {"url":"..."}; an empty url opens nothing.
         */
        private void openBrowser(String text) {
            JSONObject jsonObject = JSON.parseObject(text);
            String url = jsonObject.getString("url");
            if (!StringUtils.isEmpty(url)) {
                AbAppUtil.openServeByBrowser(activity, url);
            }
        }

        /**
         * A missing autoCloseCurrentWebview reads as false through getBooleanValue.
         */
        private void openWebviewPopup(String text) {
            JSONObject jsonObject = JSON.parseObject(text);
            boolean isPopUp = jsonObject.getBooleanValue("autoCloseCurrentWebview");
            String url = jsonObject.getString("url");

            TGBusiness.getAppModule().showWebPopWindow(activity, isPopUp, url);
        }

        /**
         * Expects {"payType":"AliPay","url":{"url":"..."}} and logs the nested URL.
         */
        public void handleAliPay(String text) {
            JSONObject jsonObject = JSON.parseObject(text);

            String payType = jsonObject.getString("payType");
            TGLog.i(TAG, "payType = " + payType);
            if (StringUtils.equals(payType, "AliPay")) {
                JSONObject obj = jsonObject.getObject("url", JSONObject.class);

                if (obj != null) {
                    String url = obj.getString("url");
                    TGLog.i(TAG, "url = " + url);

                    StringUtils.isEmpty(url);
                }
            }
        }

        /**
         * Reads the visible flag from {"visible":true}.
         */
        public void handleVisibility(String text) {
            JSONObject jsonObject = JSON.parseObject(text);
            jsonObject.getBoolean("visible").booleanValue();
        }
    }

}
