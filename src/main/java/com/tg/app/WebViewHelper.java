package com.tg.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import com.alipay.sdk.app.PayTask;
import com.welveto.custom.config.JsCallFunName;
import com.hjq.permissions.XXPermissions;
import com.module.appcommon.R;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.add.ResetDeviceActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.GoogleBillPayer;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.util.DateUtils;
import com.tg.appcommon.android.AbAppUtil;
import com.tg.appcommon.android.GetSystemMsgUtil;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.router.TGBusiness;
import com.tg.appcommon.util.GoogleUtils;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.loginex.helper.LoginHelper;
import com.tg.wxapi.WXAPIHelper;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.jetbrains.annotations.Nullable;

public class WebViewHelper {
    public static final String TAG = "WebViewHelper";
    /**
     * Request code for the ACTION_PICK intent started by openImagePicker; the hosting activity
     * sees the pick result under this code.
     */
    public static final int REQUEST_CODE_PICK = 10;

    /**
     * Set through setWebView before initWeb, and set to null by removeView, after which removeView
     * returns false.
     */
    public WebView webView;
    /**
     * Starts as the caller's URL and is rewritten by initWeb to carry the token query and
     * normalized slashes. clearHistoryIfNeeded and JsBridge.fromOpenedHost compare against this
     * rewritten value.
     */
    public String webUrl;
    public Activity activity;
    public final String intentScheme = "intent://";
    public TextView titleView;
    /**
     * Holds the file-chooser callback from the most recent openImagePicker call that got
     * permission, so the pick result can be delivered to it later.
     */
    public ValueCallback valueCallback;
    /**
     * True after one onPageFinished for the wechatPayUrl page. A second consecutive finish on that
     * page triggers fetchServerContent, and any other URL resets it.
     */
    public boolean wechatPayPageLoaded = false;

    public String getRedirecUrl() {
        return redirectUrl;
    }

    public void setRedirecUrl(String redirecUrl) {
        this.redirectUrl = redirecUrl;
    }

    /**
     * Filled from the redirect_url query parameter when shouldOverrideUrlLoading meets the
     * wechatPayUrl page, and empty otherwise.
     */
    public String redirectUrl = "";


    /**
     * Once JsBridge.updateTitle sets this, titles reported by loaded pages no longer overwrite
     * titleView. Nothing in this class clears it again.
     */
    public boolean titleLocked = false;

    public void setTvTitle(TextView titleView) {
        this.titleView = titleView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }


    /**
     * Also creates the billing client for the activity, so this must run before any inAppPurchase
     * command reaches googleBillPayer.
     */
    public void setContext(Activity context) {
        this.activity = context;
        this.googleBillPayer.createClient(activity);

    }

    /**
     * initWeb reads this listener once when it builds the JsBridge, so it has to be set before
     * initWeb to take effect.
     */
    public void setOnWebViewClickListener(OnWebViewClickListener listener){
        webViewClickListener = listener;
    }


    /**
     * Only resetDevice reads this; when it is null the deviceReset command does nothing.
     */
    public DeviceSettingsInfo info;

    public void setDeviceSettingsInfo(DeviceSettingsInfo info) {
        this.info = info;
    }

    public DeviceSettingsInfo getDeviceSettingsInfo() {
        return info;
    }



    public ValueCallback getValueCallback(){
        return valueCallback;
    }

    public void setValueCallback(ValueCallback callback){
        valueCallback = callback;
    }

    /**
     * Same as the three-argument form with an opaque background.
     */
    public void initWeb(boolean isChromeClient, boolean isViewClient) {
        initWeb(isChromeClient, isViewClient, false);
    }

    /**
     * Does nothing when webUrl is empty: no settings, clients or bridge are installed and nothing
     * loads. The activity and webView must be set first, because the PayerMaxSchemeHelper and the
     * JsBridge capture the activity here.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    public void initWeb(boolean isChromeClient, boolean isViewClient, boolean isTransparentBg) {
        if (StringUtils.isEmpty(webUrl)) {
            return;
        }
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);

        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // A fixed 100 percent text zoom keeps page text from following the system font-size
        // setting.
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        WebView.setWebContentsDebuggingEnabled(false);

        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Hardware layer by default; the transparent-background branch below switches this to a
        // software layer.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Third-party cookies are accepted for this WebView only, through the process-wide
        // CookieManager.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);

        if (isChromeClient) {
            this.webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    TGLog.d(TAG, "onReceivedTitle : title = " + title);
                    // Empty titles are ignored, and a title set by the page through setTitle
                    // (titleLocked) is never replaced.
                    if (!StringUtils.isEmpty(title)) {
                        if (titleView != null && !titleLocked) {
                            titleView.setText(title);
                        }
                    }
                }

                // These two openFileChooser overloads carry no @Override. Like onShowFileChooser,
                // both route to openImagePicker.
                public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                    openImagePicker(uploadMsg);
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    openImagePicker(uploadMsg);

                }

                // Returning true tells the WebView that this code owns valueCallback and will call
                // onReceiveValue on it, which openImagePicker or seleteH5File does.
                public boolean onShowFileChooser (WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                    openImagePicker(valueCallback);

                    return true;
                }

            });
        }

        // Built on every initWeb call with the current activity; shouldOverrideUrlLoading asks it
        // about URLs that no earlier branch handled.
        payerMaxSchemeHelper = new PayerMaxSchemeHelper(activity);

        if (isViewClient) {
            this.webView.setWebViewClient(new WebViewClient() {

                // Skips empty and "about:blank" titles and respects titleLocked, so a blank
                // interstitial page never blanks the toolbar.
                private void updateTitleText(String title) {
                    if (titleView != null && !TextUtils.isEmpty(title) && !StringUtils.equalsIgnoreCase("about:blank", title)) {
                        if (!titleLocked) {
                            TGLog.i(TAG, "===== title = %s", title);
                            titleView.setText(title);
                        }
                    }
                }

                public void onPageFinished(WebView view, String url) {

                        // The wechatPayUrl tracking runs only while uninstallWechat is false.
                        // Example: two finishes in a row on a URL containing wechatPayUrl set the
                        // flag on the first and call fetchServerContent on the second.
                        if (!uninstallWechat) {
                            super.onPageFinished(view, url);
                            if (url.toLowerCase().contains(wechatPayUrl.toLowerCase())) {
                                if (wechatPayPageLoaded) {
                                    fetchServerContent();
                                }
                                wechatPayPageLoaded = true;
                            } else {
                                wechatPayPageLoaded = false;
                            }
                        }

                    TGLog.i(TAG, "onPageFinished isUninstallWechat = %d, url  :%s， title = %s", uninstallWechat, url, view.getTitle());
                    if (uninstallWechat) {
                        view.clearHistory();
                    }

                    clearHistoryIfNeeded(url);
                    TGLog.i(TAG, "onPageFinished url  :%s， title = %s", url, view.getTitle());

                    String title = view.getTitle();
                    // currentUrl always holds the last finished URL, exposed through
                    // getCurrentUrl.
                    currentUrl = url;
                    // The title is read now but applied after one second on the UI thread, and is
                    // checked again against titleLocked at that moment.
                    TGThreadPool.executeOnUiThreadDelayed(() -> updateTitleText(title), 1000);

                    if (url.toLowerCase().startsWith("intent://")) {
                        handleIntentScheme(view, url);
                    }
                    TGLog.i(TAG, "onPageFinished url end");
                }

                public boolean shouldOverrideUrlLoading(WebView iview, String url) {
                    TGLog.i(TAG, "url  :%s", url);

                    // Runs first for every navigation, so returning to the opened page's base URL
                    // drops history and clears payRedirect before any branch below decides.
                    clearHistoryIfNeeded(url);

                    // payRedirect stays true until clearHistoryIfNeeded resets it;
                    // isPayRedirectUrl lets the caller check it.
                    if (url.contains("service/pay_redirect")) {
                        payRedirect = true;
                        TGLog.i(TAG, "isPayRedirectUrl 1");
                    }

                    // Payment schemes are matched case-insensitively anywhere in the URL. An
                    // alipayScheme link with its app installed goes to the default handling. A
                    // weixinScheme link without its app shows a toast and goes back. Every other
                    // match is opened externally and the WebView steps back.
                    if (url.toLowerCase().contains(alipayScheme.toLowerCase()) || url.toLowerCase().contains(weixinScheme.toLowerCase())) {

                        if (url.toLowerCase().contains(alipayScheme.toLowerCase())
                                && AppUtil.checkAliPayInstalled(TGApplicationBase.getApplicationContext())) {
                            return super.shouldOverrideUrlLoading(iview, url);
                        }
                        if (url.toLowerCase().contains(weixinScheme.toLowerCase())
                                && !AppUtil.checkWeiXinInstalled(TGApplicationBase.getApplicationContext())) {
                            TGToast.showToast(com.tg.app.R.string.uninstall_wechat);
                            uninstallWechat = true;
                            // uninstallWechat is set before goBack so the onPageFinished that
                            // follows skips the payment-page tracking and clears history.
                            iview.goBack();
                            return false;
                        }
                        openExternalUrl(url);
                        iview.goBack();
                        TGLog.i(TAG, "iview.goBack()");
                        return false;
                    }


                    // Whitelist entries take priority over the download, intent and PayerMax
                    // checks. A lineScheme link opens only if checkLineInstalled finds the app;
                    // otherwise the notice dialog appears 500 ms later.
                    if (isWhitelisted(url)) {
                        if (url.toLowerCase().contains(lineScheme.toLowerCase()) && !checkLineInstalled()) {
                            iview.goBack();
                            showToast(activity, com.tg.app.R.string.line_app_not_installed);
                        } else {
                            openExternalUrl(url);
                            iview.goBack();
                            TGLog.i(TAG, "iview.goBack()");
                        }
                        return false;
                    } else {
                        // The payment page is reloaded with an extra Referer header, and its
                        // redirect_url parameter is kept in redirectUrl for the caller.
                        if (url.toLowerCase().contains(wechatPayUrl.toLowerCase())) {
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("Referer", "http://vendor.example");
                            Uri uri = Uri.parse(url);
                            redirectUrl = uri.getQueryParameter("redirect_url");
                            webView.loadUrl(url, extraHeaders);
                            return false;
                        } else if (StringUtils.isDownloadUrl(url)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (activity != null) {
                                activity.startActivity(intent);
                            }
                            return true;
                        } else if (url.toLowerCase().startsWith(intentScheme)) {
                            return handleIntentScheme(iview, url);
                        } else if (payerMaxSchemeHelper.shouldOverrideUrlLoadingInner(iview,url)) {
                            return true;
                        } else {
                            TGLog.i(TAG, "url =  :%s", url);
                            return super.shouldOverrideUrlLoading(iview, url);
                        }
                    }
                }
            });
        }

        // The token stored under "pre_token" is added to the start URL as a query parameter by
        // HttpConfigurations; the log shows only whether it is empty.
        String sToken = PreferenceUtil.getString(TGApplicationBase.getApplicationContext(), "pre_token");
        TGLog.i(TAG, "web token :" + (StringUtils.isEmpty(sToken) ? "empty" : "***"));
        // The bridge is created once per initWeb call with the activity and click listener current
        // at that moment, and jsBridge keeps a reference to it.
        jsBridge = new JsBridge(activity, webViewClickListener);
        this.webView.addJavascriptInterface(jsBridge, "android");
        HttpConfigurations.getInstance().setLanguage(LanguageUtils.getLanguage(null));

        // The language is set on HttpConfigurations just before, so the URL built here can carry
        // it along with the token.
        Uri.Builder builder = HttpConfigurations.getInstance().builderWithQueryParameter(this.webUrl, sToken);
        this.webUrl = builder.toString();
        // uriBuilderToString also moves any fragment in front of the query, overwriting the value
        // from the line above.
        webUrl = uriBuilderToString(builder);
        webUrl = webUrl.replace("//", "/");
        webUrl = webUrl.replace("https:/", "https://");
        webUrl = webUrl.replace("http:/", "http://");

        // A zero color is fully transparent. The software layer replaces the hardware layer set
        // earlier.
        if (isTransparentBg) {
            webView.setBackgroundColor(0);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.webView.loadUrl(webUrl);
        TGLog.i(TAG, "mWebUrl : " + webUrl);
    }

    /**
     * Tries, in order: a plain ACTION_VIEW on the whole URL; the parsed intent: URI; its
     * browser_fallback_url loaded in the WebView; then a market details page for the intent's
     * package. It returns true as soon as one of these is started, and false when none resolves or
     * the URI cannot be parsed.
     */
    public final boolean handleIntentScheme(WebView view, String url) {
        TGLog.d(TAG, "intentSchme url = " + url);
        Uri uri = Uri.parse(url);
        Context context = TGApplicationBase.getApplicationContext();
        PackageManager packageManager = context.getPackageManager();

        Intent viewIntent = new Intent(Intent.ACTION_VIEW).setData(uri);
        // resolveActivity uses the application context's package manager, but the launch goes
        // through the activity field, which must be set.
        if (viewIntent.resolveActivity(packageManager) != null) {
            activity.startActivity(viewIntent);
            return true;
        }
        // Only URLs that start with the lowercase "intent:" reach Intent.parseUri; other schemes
        // that failed the first check return false.
        if (url.startsWith("intent:")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Adding CATEGORY_BROWSABLE and clearing the component and selector limits the
                // parsed intent to activities that accept browsable links, instead of any explicit
                // target written into the URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                if (intent.resolveActivity(packageManager) != null) {
                    TGLog.d(TAG, "startActivity intentSchme url = " + url);
                    activity.startActivity(intent);
                    return true;
                }
                // browser_fallback_url is the standard extra an intent: URI carries for when no
                // app can handle it; it is loaded in this WebView.
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                if (fallbackUrl != null) {
                    view.loadUrl(fallbackUrl);
                    return true;
                }
                Intent marketIntent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + intent.getPackage()));
                if (marketIntent.resolveActivity(packageManager) != null) {
                    activity.startActivity(marketIntent);
                    return true;
                }
            } catch (URISyntaxException e) {
                Log.e("Payssion", "e:" + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Created in initWeb; shouldOverrideUrlLoading dereferences it, so the view client only works
     * after initWeb has run.
     */
    public PayerMaxSchemeHelper payerMaxSchemeHelper;

    public String getCurrentUrl() {
        return currentUrl;
    }

    public String currentUrl = "";

    /**
     * No-op passed to PermissionUtil as the after-check action in openImagePicker.
     */
    public static void doNothing() {
    }

    /**
     * A null context shows nothing. The dialog has a single button with no click listener, so
     * pressing it only dismisses the dialog.
     */
    public static void showNoticeDialog(Context context, int messageResId) {
        if (context != null) {
            new TGAlertDialog(context).builder().setTitle(R.string.dialog_notice).setMessage(messageResId)
                    .setPositiveButton(R.string.message_filter_submit, null).show();
        }
    }

    /**
     * Despite the name this shows the notice dialog, not a toast, 500 ms later on the UI thread.
     */
    public void showToast(Context context, int messageResId) {
        TGThreadPool.executeOnUiThreadDelayed(() -> showNoticeDialog(context, messageResId), 500L);
    }

    /**
     * Only READ_MEDIA_IMAGES is checked, but both image and video read permissions are requested.
     * Without permission, the listener hears false, the request dialog starts, and the callback
     * gets null at once, because the WebView waits for onReceiveValue and a null value ends that
     * file-chooser request. With permission, the callback is stored and ACTION_PICK starts for
     * REQUEST_CODE_PICK.
     */
    public final void openImagePicker(ValueCallback valueCallback) {
        TGLog.i(TAG, "webveiw valueCallback: " + valueCallback);
        boolean isGranted = XXPermissions.isGranted(activity, "android.permission.READ_MEDIA_IMAGES");
        if (!isGranted) {
            String noPermissionStr = ResourcesUtil.getString(R.string.no_storage_permission_to_finish);
            String enablePermissionStr = ResourcesUtil.getString(R.string.enable_permission_storage);
            if (permissionListener != null) {
                permissionListener.onPermission(false);
            }
            new PermissionUtil(activity)
                    .checkPermissionFirst(WebViewHelper::doNothing, noPermissionStr, enablePermissionStr,
                            new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"});

            valueCallback.onReceiveValue(null);
            TGLog.i(TAG, "webveiw getfile: no permission");
            return;
        }
        if (permissionListener != null) {
            permissionListener.onPermission(true);
        }

        this.valueCallback = valueCallback;
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/mp4"});
        i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        TGLog.i(TAG, "startActivityForResult");
        activity.startActivityForResult(i , REQUEST_CODE_PICK);
    }

    public String seleteH5File(Intent data, ValueCallback valueCallback) {
        TGLog.d(TAG, "data = " + data + ", valueCallback = " + valueCallback);
        if (valueCallback == null)
            return null;
        try {
            String dataString = data.getDataString();
            TGLog.d(TAG, "dataString = " + dataString);
            ClipData clipData = data.getClipData();
            Uri[] results = null;
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    results[i] = clipData.getItemAt(i).getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
                TGLog.d(TAG, "results = " + results);
                valueCallback.onReceiveValue(results);
            } else {
                valueCallback.onReceiveValue(results);
            }
        } catch (Exception exception) {
            // Any exception, including a null data Intent, is printed and swallowed before the
            // callback is called, so that callback is never answered.
            exception.printStackTrace();
        }
        return null;
    }

    public void setOnPermissionListener(OnPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    /**
     * Opened for result with request code 100, though nothing here reads that result. With no
     * activity the URL is silently dropped.
     */
    public final void openExternalUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (activity != null) {
            activity.startActivityForResult(intent, 100);
        }
    }
    public final void clearHistoryIfNeeded(String url) {
        int index = url.indexOf("?");
        String baseUrl = "";
        if (index > 0) {
            baseUrl = url.substring(0, index);
        }
        int webQueryIndex = webUrl.indexOf("?");
        String webBaseUrl = "";
        if (webQueryIndex > 0) {
            webBaseUrl = webUrl.substring(0, webQueryIndex);
        }

        if (!StringUtils.isEmpty(webBaseUrl) && !StringUtils.isEmpty(baseUrl) && webBaseUrl.contains(baseUrl) &&
                !url.toLowerCase().contains(payssionHost)) {
            TGLog.d(TAG, "clearHistory");
            webView.clearHistory();
            payRedirect = false;
        }
    }

    public String uriBuilderToString(Uri.Builder builder) {
        Uri uri = builder.build();
        String uriString = uri.toString();
        // Moves the fragment in front of the query so that the page keeps the query parameters.
        if (!TextUtils.isEmpty(uri.getEncodedFragment())) {
            String temp = "#" + uri.getEncodedFragment();
            String token = temp.contains("?") ? "&" : "?";
            // String.replace swaps every '?' left in the string, not just the first one.
            uriString = uriString.replace(temp, "").replace("?", temp + token);
        }
        return uriString;
    }

    /**
     * Plain substring match against the lowercased URL, so whitelist entries only match if they
     * are written in lowercase. An empty list means no URL is whitelisted.
     */
    public final boolean isWhitelisted(String url) {
        List<String> whiteList = TGGlobalConfigHelper.getInstance().getWhitelist();
        if (whiteList.size() == 0) {
            return false;
        }
        for (int i = 0; i < whiteList.size(); i++) {
            String whiteUrl = whiteList.get(i);
            TGLog.i(TAG, "url = " + whiteUrl);
            if (url.toLowerCase().contains(whiteUrl)) {
                return true;
            }
        }
        return false;
    }

    public class JsBridge {

        /**
         * Holds the activity passed in at initWeb; the outer class's activity field is not re-read
         * after that.
         */
        public Activity activity;

        public OnWebViewClickListener clickListener;

        public JsBridge(Activity activity, OnWebViewClickListener listener) {
            this.activity = activity;
            this.clickListener = listener;
        }


        /**
         * Whether the page now shown comes from the host of the page the app opened: a page the
         * WebView went on to from another host gets no answer. getUrl answers on the UI thread only.
         */
        private boolean fromOpenedHost() {
            FutureTask<String> shown = new FutureTask<>(() -> webView == null ? null : webView.getUrl());
            // The caller blocks in get() until the UI thread has run the task. If the WebView is
            // gone, its null URL makes parsing fail, and the method returns false.
            activity.runOnUiThread(shown);
            try {
                return StringUtils.equalsIgnoreCase(Uri.parse(webUrl).getHost(), Uri.parse(shown.get()).getHost());
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Expects JSON with "funcName", "callback" and "param". param is read as a string, so a
         * nested object reaches dispatch as JSON text. Empty input, a page from another host, bad
         * JSON or a missing funcName all return null to JavaScript. Example:
         * {"funcName":"funcImplemented","param":"setTitle"} returns "1" or "0".
         */
        @JavascriptInterface
        public String jsCallFunc(String jsonStr) {
            TGLog.i(TAG, "params = " + jsonStr);
            if (StringUtils.isEmpty(jsonStr) || !fromOpenedHost()) {
                return null;
            }

            JSONObject jsonObject = null;
            try {
                jsonObject = JSON.parseObject(jsonStr);
            } catch (Exception e) {
                TGLog.i(TAG, " jsCallFunc json error= " + e.getMessage());
            }
            if (jsonObject == null) {
                return null;
            }
            String func = jsonObject.getString("funcName");
            String callback = jsonObject.getString("callback");
            String param = jsonObject.getString("param");
            if (StringUtils.isEmpty(func)) {
                return null;
            }
            // The host check is done here; dispatch itself checks nothing and can be called
            // directly.
            return dispatch(func, callback, param);
        }

        @JavascriptInterface
        public void jumpAddDevice() {
            // Finishes the hosting activity when the shown page came from the opened host.
            if (fromOpenedHost() && !activity.isFinishing()) {
                activity.finish();
            }
        }

        @JavascriptInterface
        public void jumpDeviceList() {
            TGLog.i(TAG, "jumpDeviceList");
            if (fromOpenedHost() && !activity.isFinishing()) {
                Intent intent = new Intent();
                // CLEAR_TOP with NEW_TASK brings the device list to the front and removes the
                // activities above it before this one finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(TGApplicationBase.getApplicationContext(), DeviceListActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }

        /**
         * param must be JSON with a boolean "visible". Any func other than setBackButton is
         * treated as the close button.
         */
        private void setButtonVisible(String param, String func) {
            JSONObject jsonObject = JSON.parseObject(param);
            boolean visible = jsonObject.getBoolean("visible");
            if (StringUtils.equalsIgnoreCase("setBackButton", func)) {
                ActivityHelper.setBackButton(activity, visible);
            } else {
                ActivityHelper.setCloseButton(activity, visible);
            }
        }

        private void setToolBarBackgroundColor(String color) {
            if (!TextUtils.isEmpty(color) && onUploadUIListener != null) {
                onUploadUIListener.updateToolBarBackgroundColor(color);
            }
        }

        private void setToolBarTextColor(String color) {
            if (!TextUtils.isEmpty(color) && onUploadUIListener != null) {
                onUploadUIListener.updateToolBarTextColor(color);
            }
        }

        /**
         * Only the exact string "true" makes the status bar text white; anything else, including
         * null, makes it not white.
         */
        private void setStatusBarTextWhite(String value) {
            if (onUploadUIListener != null) {
                onUploadUIListener.updateStatusBarTextColor("true".equals(value));
            }
        }

        private void setStatusBarColor(String color) {
            if (!TextUtils.isEmpty(color) && onUploadUIListener != null) {
                onUploadUIListener.updateStatusBarColor(color);
            }
        }

        private void setBackBtnWhite(String value) {
            if (!TextUtils.isEmpty(value) && onUploadUIListener != null) {
                onUploadUIListener.updateBackBtnColor("true".equals(value));
            }
        }

        private void setFullScreen(String value) {
            if (!TextUtils.isEmpty(value) && onUploadUIListener != null) {
                onUploadUIListener.setContentFullScreen("true".equals(value));
            }
        }

        /**
         * Function names are matched one by one, some ignoring case and some exactly, as each
         * comparison shows. Only funcImplemented and getUserInfo return a value to JavaScript.
         * Everything else starts work, often on the UI thread or a pool thread, and returns null
         * at once. Unknown names also return null.
         */
        public final String dispatch(String func, String callback, String param) {
            TGLog.i(TAG, "func = " + func + ", param = " + param);
            if (StringUtils.equalsIgnoreCase("funcImplemented", func)) {
                if (JsCallFunName.isJsFun(param)) {
                    return "1";
                } else {
                    return "0";
                }
            } else if (StringUtils.equalsIgnoreCase("inAppPurchase", func)) {

                JSONObject jsonObject = JSON.parseObject(param);
                String payType = jsonObject.getString("pay_type");

                // Billing starts only for pay_type "GooglePay" on the channel GoogleUtils accepts.
                // contract_plan_id may hold "plan|offer". Example: "p1|o1" sends planId "p1" and
                // sub "o1", and "p1" alone sends an empty sub.
                if (StringUtils.equalsIgnoreCase(payType, "GooglePay") && GoogleUtils.isGoogleChannel()) {
                    String orderId = jsonObject.getString("merchant_number");
                    String planId = jsonObject.getString("contract_plan_id");
                    String sub = "";
                    if (!StringUtils.isEmpty(planId) && planId.contains("|")) {
                        String[] subs = planId.split("\\|");
                        planId = subs[0];
                        sub = subs[1];
                    }
                    googleBillPayer.onQuerySkuDetailsAsync(planId,orderId, sub);
                } else {
                    TGLog.i(TAG, "payType = " + payType);
                }

            } else if (StringUtils.equalsIgnoreCase("openWeChatMiniProgram", func)) {
                WXAPIHelper.openWeChatMiniProgram(param);
            } else if (StringUtils.equalsIgnoreCase("wechatPay", func)) {
                WXAPIHelper.launchMiniProgram(param);
            } else if (StringUtils.equalsIgnoreCase("throughAppNavigatePurchase", func)) {
                // payWithAliPay runs on a pool thread because the payment call waits for the whole
                // payment flow.
                TGThreadPool.execute(() -> payWithAliPay(param));
            } else if (StringUtils.equalsIgnoreCase("openPageInBrowser", func)) {
                TGThreadPool.executeOnUiThread(() -> openPageInBrowser(param));
            } else if (StringUtils.equalsIgnoreCase("openWebview", func)) {
                TGThreadPool.executeOnUiThread(() -> openWebview(param));
            } else if (StringUtils.equalsIgnoreCase("setBackButton", func) ||
                    StringUtils.equalsIgnoreCase("setCloseButton", func)) {
                TGThreadPool.executeOnUiThread(() -> setButtonVisible(param, func));
            } else if ("unregistration".equals(func)) {
                activity.runOnUiThread(this::unregister);
            } else if ("setTitle".equalsIgnoreCase(func)) {
                activity.runOnUiThread(() -> updateTitle(param));
            } else if ("wxShare".equals(func)){
                TGLog.d(TAG, "wxShare param = " + param);
                WXAPIHelper.shareImg(param, false);
            } else if ("goToAppPage".equals(func)){
                // param looks like
                // {"pageName":"MessagePage","playload":{"index":3,"type":"incorrect-sitting-posture"}}.
                // index defaults to 0 and type to empty when their keys are absent, and an empty
                // pageName returns null.
                TGLog.d(TAG, "goToAppPage param = " + param);
                JSONObject jsonObject = null;
                try{
                    jsonObject = JSON.parseObject(param);
                } catch (Throwable e) {
                    TGLog.d(TAG,"goCloudStorage exception = " + e.getMessage());
                }
                if(jsonObject == null){
                    TGLog.d(TAG,"goCloudStorage param shareJson = null");
                    return null;
                }
                String pageName = "";
                if(jsonObject.containsKey("pageName"))
                    pageName = jsonObject.getString("pageName");
                if(pageName == null || pageName.isEmpty())
                    return null;
                JSONObject playloadJson = null;
                playloadJson = JSON.parseObject(jsonObject.containsKey("playload") ? jsonObject.getString("playload") : "");
                int index = 0;
                if(playloadJson != null && playloadJson.containsKey("index"))
                    index = playloadJson.getIntValue("index");
                String type = "";
                if(playloadJson != null && playloadJson.containsKey("type"))
                    type = playloadJson.getString("type");

                if(pageName.equals("MessagePage")){
                    // Opens messages of type "bad_posture" only when the type matches and
                    // DateUtils.castToLocalDate turns index into a date; deviceItem comes from
                    // setDeviceItem.
                    if(DateUtils.castToLocalDate(index) != null && type != null && type.equals("incorrect-sitting-posture")){
                        TGBusiness.getAppModule().goToMessageActivityByType(activity,deviceItem,"bad_posture",DateUtils.castToLocalDate(index));
                    }else{
                        TGLog.e(TAG, "goToAppPage MessagePage date = null or formate error");
                    }
                }else if(pageName.equals("CloudPlayBackPage")){
                    // Passes the raw index to goToStudyPage and needs type "study-duration".
                    if(type != null && type.equals("study-duration")){
                        TGBusiness.getAppModule().goToStudyPage(this.activity,deviceItem,index);
                    }else{
                        TGLog.e(TAG, "goToAppPage CloudPlayBackPage date = null ");
                    }
                }

            } else if ("shareText".equals(func)) {
                activity.runOnUiThread(() -> shareText(param));
            } else if ("closeWebview".equalsIgnoreCase(func)) {
                TGLog.d(TAG, "closeWebview");
                // A registered click listener takes over closing; without one the activity
                // finishes with result code 1.
                if (clickListener != null) {
                    clickListener.closeWebview();
                } else {
                    activity.runOnUiThread(this::finishWithResult);
                }
            } else if ("getUserInfo".equals(func)) {
                // Returns JSON such as {"deviceModel":"Brand Model","systemVersion":"Android 14"},
                // built from the system info helper.
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.systemVersion = String.format("Android %s", GetSystemMsgUtil.getSystemVersion());
                deviceInfo.deviceModel = String.format("%s %s", GetSystemMsgUtil.getDeviceBrand(), GetSystemMsgUtil.getSystemModel());
                String info = JSON.toJSONString(deviceInfo);
                TGLog.i(TAG, "getUserInfo = " + info);
                return info;
            } else if ("deviceReset".equals(func)) {
                activity.runOnUiThread(this::resetDevice);
            } else if ("updateStatusBarBackgroundColor".equalsIgnoreCase(func)) {
                activity.runOnUiThread(() -> setStatusBarColor(param));
            } else if ("updateStatusBarTextWhite".equalsIgnoreCase(func)) {
                activity.runOnUiThread(() -> setStatusBarTextWhite(param));
            } else if ("updateToolBarBackgroundColor".equalsIgnoreCase(func)) {
                activity.runOnUiThread(() -> setToolBarBackgroundColor(param));
            } else if ("updateToolBarTextColor".equalsIgnoreCase(func)) {
                activity.runOnUiThread(() -> setToolBarTextColor(param));
            } else if ("updateBackBtnWhite".equalsIgnoreCase(func)) {
                activity.runOnUiThread(() -> setBackBtnWhite(param));
            } else if ("setContentFullScreen".equalsIgnoreCase(func)) {
                activity.runOnUiThread(() -> setFullScreen(param));
            }
            return null;
        }

        /**
         * Finishes the current screen, then clears the saved auto-login flags, credentials, user
         * id and every stored copy of the token (HTTP config, global object, "pre_token"). Only
         * after all that does it open login, so the login screen starts without a stored token. It
         * does nothing while the activity is already finishing.
         */
        private void unregister() {
            if (!activity.isFinishing()) {
                activity.finish();

                PreferenceUtil.setBoolean(TGApplicationBase.getApplicationContext(), "pre_auto_login", false);
                PreferenceUtil.setBoolean(TGApplicationBase.getApplicationContext(), "pre_auto_login_type", false);
                PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), "pre_user_password", "");
                PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), "pre_username", "");
                LoginHelper.saveLastLoginChannel("");
                PreferenceUtil.setInt(activity, "pre_user_id", 0);
                HttpConfigurations.getInstance().setUserToken("");
                TGApplicationBase.getInstance().putGlobalObject("TGApp_token", "");
                PreferenceUtil.setString(TGApplicationBase.getApplication().getBaseContext(), "pre_token", "");
                TGLog.d("TG_", "jsCallFuncImpl");
                ActivityHelper.startLoginActivity(activity);
            }
        }

        private void finishWithResult() {
            if (!activity.isFinishing()) {
                TGLog.d(TAG, "setResult");
                // Result code 1 lets the caller tell a page-requested close apart from a normal
                // back press.
                activity.setResult(1);

                activity.finish();
            }
        }

        /**
         * param needs a non-empty "text"; "title" is optional. Bad JSON or empty text shares
         * nothing. Otherwise a plain-text ACTION_SEND goes through the system chooser.
         */
        private void shareText(String param) {
            JSONObject shareJson = null;
            try {
                shareJson = JSON.parseObject(param);
            } catch (Throwable e) {

            }
            if (shareJson == null) {
                return;
            }
            String title = "";
            if (shareJson.containsKey("title")) {
                title = shareJson.getString("title");
            }

            String text = "";
            if (shareJson.containsKey("text")) {
                text = shareJson.getString("text");
            }
            if (!TextUtils.isEmpty(text)) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                if (!TextUtils.isEmpty(title)) {
                    shareIntent.putExtra(Intent.EXTRA_TITLE, title);
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                shareIntent.setType("text/plain");
                activity.startActivity(Intent.createChooser(shareIntent, null));
            }

        }

        /**
         * Sets titleLocked so that later titles reported by the WebView cannot overwrite the title
         * the page asked for.
         */
        private void updateTitle(String title) {
            if (!activity.isFinishing() && titleView != null && !TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleLocked = true;
            }
        }

        /**
         * Needs info from setDeviceSettingsInfo; the prepared intent is handed to ActivityHelper
         * together with the device uuid.
         */
        private void resetDevice() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(activity, ResetDeviceActivity.class);

            if (info != null) {
                ActivityHelper.jump2ResetDeviceActivity(activity, info.uuid, intent);
            }
        }

        /**
         * param carries "url" and "autoCloseCurrentWebview". When the most recent activity is a
         * CameraViewActivity, closing is forced on. The local activity here is the app's last
         * activity; the popup still opens from the bridge's activity.
         */
        private void openWebview(String param) {
            JSONObject jsonObject = JSON.parseObject(param);
            boolean autoCloseCurrentWebview = jsonObject.getBooleanValue("autoCloseCurrentWebview");
            String w = jsonObject.getString("url");
            Activity activity = TGApplicationBase.getAppLifecycleCallbacks().getLastActivity();
            if (activity instanceof CameraViewActivity) {
                autoCloseCurrentWebview = true;
            }
            ActivityHelper.showWebPopWindow(this.activity, autoCloseCurrentWebview, w);
        }

        private void openPageInBrowser(String param) {
            JSONObject paramObj = JSON.parseObject(param);

            String url = paramObj.getString("url");
            if (!StringUtils.isEmpty(url)) {
                AbAppUtil.openServeByBrowser(activity, url);
            }
        }

        /**
         * Expects {"payType":"AliPay","url":{"url":"<order string>"}}. Other payType values or an
         * empty order string do nothing. The Alipay SDK's payV2 blocks this pool thread until the
         * flow ends. A resultStatus of "9000" is only logged as success, and nothing is reported
         * back to the page.
         */
        private void payWithAliPay(String param) {
            JSONObject paramObj = JSON.parseObject(param);
            String payType = paramObj.getString("payType");
            TGLog.i(TAG, "payType = " + payType);
            if (StringUtils.equals(payType, "AliPay")) {
                JSONObject urlObj = paramObj.getObject("url", JSONObject.class);
                if (urlObj != null) {
                    String url = urlObj.getString("url");
                    TGLog.i(TAG, "url = " + url);

                    if (!StringUtils.isEmpty(url)) {
                        PayTask pay = new PayTask(activity);
                        Map<String, String> result = pay.payV2(url, true);
                        if (result != null) {
                            String resultStatus = result.get("resultStatus");
                            TGLog.i(TAG, "resultStatus = " + resultStatus);

                            if (StringUtils.equals(resultStatus, "9000")) {
                                TGLog.i(TAG, "resultStatus = suc");
                            } else
                                TGLog.i(TAG, "resultStatus = fail");
                        }
                    }

                }
            }

        }


    }

    /**
     * Serialized by the getUserInfo command; fastjson writes both public fields as JSON keys.
     */
    public static class DeviceInfo {
        public String deviceModel;
        public String systemVersion;
    }

    /**
     * Carries page requests for status bar, toolbar, back button and full-screen changes. dispatch
     * always calls it on the UI thread, and only when it has been set.
     */
    public interface OnUploadUIListener {
        void updateStatusBarColor(String color);

        void updateStatusBarTextColor(boolean isWhite);

        void updateToolBarBackgroundColor(String color);

        void updateToolBarTextColor(String color);

        void updateBackBtnColor(boolean isWhite);

        void setContentFullScreen(boolean isFullScreen);
    }

    public OnUploadUIListener onUploadUIListener;

    public void setOnUploadUIListener(OnUploadUIListener onUploadUIListener) {
        this.onUploadUIListener = onUploadUIListener;
    }

    public OnPermissionListener permissionListener;

    /**
     * Set when a navigation URL contains "service/pay_redirect"; cleared when clearHistoryIfNeeded
     * sees the opened page's base URL again.
     */
    public boolean payRedirect = false;

    public boolean isPayRedirectUrl() {
        return payRedirect;
    }

    /**
     * Scans the installed package list for the package name checked below; a missing package
     * manager or any thrown error counts as not installed.
     */
    public boolean checkLineInstalled() {
        PackageManager manager = activity.getPackageManager();
        if (manager == null) {
            return false;
        }

        try {
            List<PackageInfo> list = manager.getInstalledPackages(0);
            if (list != null) {
                for (PackageInfo info : list) {
                    if (TextUtils.equals("jp.naver.line.android", info.packageName)) {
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
     * Shape of the JSON returned by the page's server.content; handlePayResult acts only when
     * errcode is 0 and openlink is not empty.
     */
    public static class SignPay {
        public int errcode;
        public String openlink;
    }

    /**
     * Receives the evaluateJavascript result as JSON text. When openlink carries one of the
     * payment schemes, it checks that scheme's app and either shows a toast or opens the link,
     * then steps the WebView back.
     */
    private void handlePayResult(String result) {

        TGLog.i(TAG, "evaluateJavascript:" + result);
        SignPay signPay = JSON.parseObject(result, SignPay.class);
        if (signPay != null && signPay.errcode == 0 && !TextUtils.isEmpty(signPay.openlink)) {
            if (signPay.openlink.contains(alipayScheme)) {
                if (AppUtil.checkAliPayInstalled(TGApplicationBase.getApplicationContext())) {
                    TGToast.showToast(com.tg.app.R.string.uninstall_alipay);
                } else {
                    openExternalUrl(signPay.openlink);
                }
            }
            if (signPay.openlink.contains(weixinScheme)) {
                if (!AppUtil.checkWeiXinInstalled(TGApplicationBase.getApplicationContext())) {

                    TGToast.showToast(com.tg.app.R.string.uninstall_wechat);
                } else {
                    openExternalUrl(signPay.openlink);
                }
            }
            webView.goBack();
        }
    }

    public boolean uninstallWechat = false;

    public final String weixinScheme = "weixin://";

    /**
     * Matched case-insensitively in shouldOverrideUrlLoading but case-sensitively in
     * handlePayResult.
     */
    public final String alipayScheme = "alipays://platformapi/startApp?";

    public final String lineScheme = "line://app";

    /**
     * URLs containing this host never trigger clearHistoryIfNeeded.
     */
    public final String payssionHost = "www.payssion.com";

    /**
     * Prefix of the payment page that gets the extra Referer header and the two-finish content
     * fetch.
     */
    public final String wechatPayUrl = "https://payapp.weixin.qq.com/papay";

    public final String alipayGatewayUrl = "https://openapi.alipay.com/gateway";

    /**
     * Reads server.content from the current page; the WebView delivers the value to
     * handlePayResult on the UI thread.
     */
    public final void fetchServerContent() {
        webView.evaluateJavascript("javascript:(function() { return server.content; })();", this::handlePayResult);
    }

    public void jsCallFunc() {
        if (jsBridge != null) {
            String sampleData = "{\"funcName\":\"goToAppPage\",\"param\":{\"pageName\":\"CloudPlayBackPage\",\"playload\":{\"index\":-1,\"date\":\"06-18\",\"type\":\"study-duration\"}}}";
            jsBridge.jsCallFunc(sampleData);
        }
    }

    /**
     * Ends the billing connection first, then detaches the WebView from its parent before
     * destroying it. The field is set to null, so a second call returns false. Afterwards initWeb
     * needs a new WebView through setWebView.
     */
    public boolean removeView() {
        TGLog.d(TAG, "removeView" + webView);
        this.googleBillPayer.endConn();
        if (webView != null) {

            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.addJavascriptInterface(null, "");
            webView.clearHistory();
            webView.clearView();
            // Loading about:blank before destroy stops the old page's scripts and media from
            // running on.
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            TGLog.d(TAG, "destroy");
            return true;
        }
        return false;
    }

    /**
     * Set by initWeb and used by the no-argument jsCallFunc; null before initWeb.
     */
    public JsBridge jsBridge;
    /**
     * Passed to the message and study pages opened by the goToAppPage command; may be null.
     */
    public DeviceItem deviceItem;

    public void setDeviceItem(@Nullable DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }


    /**
     * Told false when openImagePicker lacks media permission and true when it can start the
     * picker.
     */
    public interface OnPermissionListener {
        void onPermission(boolean value);
    }

    /**
     * When set before initWeb, closeWebview from the page calls this instead of finishing the
     * activity.
     */
    public interface OnWebViewClickListener {
        void closeWebview();
    }

    public OnWebViewClickListener webViewClickListener;
    /**
     * Created with this helper; setContext creates its client, and removeView ends its connection.
     */
    public final GoogleBillPayer googleBillPayer = new GoogleBillPayer();
}
