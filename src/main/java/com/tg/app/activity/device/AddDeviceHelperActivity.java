/*
 * Full-screen popup that shows a web page in a RoundWebview, set up from intent extras. Two modes
 * are chosen from one extra. Device-tip mode uses the tip layout and can override height, margins,
 * centering and corner radius once the views are posted. The other mode uses the add-helper layout
 * with square corners, and its business area closes the popup. In both modes the close icon
 * finishes the activity, and its visibility comes from an extra.
 */
package com.tg.app.activity.device;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zaldefen.view.RoundWebview;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.app.activity.base.WebBaseActivity;

import com.tg.app.WebViewHelper;

public class AddDeviceHelperActivity extends Activity {
    public String webUrl;
    /**
     * Only an initial value; onCreate replaces it with the extra and falls back to "bottom" when
     * the extra is empty.
     */
    public String popupPosition = POPUP_POSITION_BOTTOM_BOTTOM;
    public String fromDeviceTip;
    public static final String POPUP_POSITION_BOTTOM_CENTER = "center";
    public static final String POPUP_POSITION_BOTTOM_BOTTOM = "bottom";
    public static final String KEY_WEB_HEIGHT = "key_web_height";
    public static final String KEY_WEB_MARGIN = "key_web_margin";
    public static final String KEY_SHOW_CLOSE = "key_show_close_btn";
    public static final String KEY_POPUP_POSITION = "key_popup_position";
    public static final String KEY_POPUP_TRANSPARENT = "key_popup_transparent";
    public static final String KEY_FROM_DEVICE_TIP = "key_from_device_tip";

    public int webHeight = 0;
    public boolean showCloseButton = true;
    public int webMargin = 0;
    public boolean popupTransparent = false;
    public final WebViewHelper webViewHelper = new WebViewHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromDeviceTip = getIntent().getStringExtra(KEY_FROM_DEVICE_TIP);
        // Device-tip mode applies only when the extra's value equals the key string itself,
        // "key_from_device_tip", ignoring case.
        if (StringUtils.equalsIgnoreCase(fromDeviceTip, KEY_FROM_DEVICE_TIP)) {
            setContentView(R.layout.activity_device_tip_helper);
        } else {
            setContentView(R.layout.activity_device_add_helper);
        }
        // Forces the window to fill the screen in both directions, whatever the theme sets.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        webUrl = getIntent().getStringExtra(WebBaseActivity.KEY_WEBURL);
        popupPosition = getIntent().getStringExtra(KEY_POPUP_POSITION);
        popupTransparent = getIntent().getBooleanExtra(KEY_POPUP_TRANSPARENT, false);
        // getStringExtra returns null when the extra is absent, so a missing or empty position
        // becomes "bottom".
        if (StringUtils.isEmpty(popupPosition)) {
            popupPosition = POPUP_POSITION_BOTTOM_BOTTOM;
        }
        // 0 means no override: height keeps the layout's value and no margins are added unless the
        // popup is centered.
        webHeight = getIntent().getIntExtra(KEY_WEB_HEIGHT, 0);
        webMargin = getIntent().getIntExtra(KEY_WEB_MARGIN, 0);
        showCloseButton = getIntent().getBooleanExtra(KEY_SHOW_CLOSE, true);
        // Must run after every extra is read, because initView uses webUrl, popupTransparent,
        // webHeight, webMargin and popupPosition.
        initView();
        if (!StringUtils.equalsIgnoreCase(fromDeviceTip, KEY_FROM_DEVICE_TIP)) {
            // The business click handler is registered only outside device-tip mode.
            findViewById(R.id.device_business_layout).setOnClickListener(this::onBusinessClick);
        }
        findViewById(R.id.iv_view_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.iv_view_cancel).setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
    }

    public void initView() {
        RoundWebview webView = findViewById(R.id.webview);
        webViewHelper.setContext(this);
        webViewHelper.setWebView(webView);
        webViewHelper.setWebUrl(webUrl);
        webViewHelper.initWeb(true, true, popupTransparent);
        if (StringUtils.equalsIgnoreCase(fromDeviceTip, KEY_FROM_DEVICE_TIP)) {
            // The height change is posted, so it is applied after the current layout pass instead
            // of during inflation.
            webView.post(() -> applyWebHeight(webView));
            // Margins run when a margin is given or the popup is centered. The radius is the
            // margin converted from px to dp. For example, a centered popup with margin 0 gets
            // radius 0.
            if (webMargin != 0 || StringUtils.equalsIgnoreCase(popupPosition, POPUP_POSITION_BOTTOM_CENTER)) {
                RelativeLayout llLayout = findViewById(R.id.ll_layout);
                llLayout.post(() -> applyLayoutMargins(llLayout));
                webView.setRadius(DimenUtil.px2dp(this, webMargin));
            }
        } else {
            webView.setRadius(0);
        }
    }

    private void applyWebHeight(RoundWebview webView) {
        // webHeight is in pixels; a value of 0 keeps the layout's own height.
        if (webHeight != 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            layoutParams.height = webHeight;
            webView.setLayoutParams(layoutParams);
        }
    }

    private void applyLayoutMargins(RelativeLayout layout) {
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        rl.topMargin = webMargin;
        rl.leftMargin = webMargin;
        rl.bottomMargin = webMargin;
        rl.rightMargin = webMargin;
        // Centering swaps the bottom alignment for CENTER_IN_PARENT. The same margin is applied on
        // all four sides in both cases.
        if (StringUtils.equalsIgnoreCase(popupPosition, POPUP_POSITION_BOTTOM_CENTER)) {
            rl.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        layout.setLayoutParams(rl);
    }

    @Override
    public void onDestroy() {
        // Removes the helper's web view before the activity's own teardown.
        webViewHelper.removeView();
        super.onDestroy();
    }

    private void onBusinessClick(View view) {
        finish();
    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Lets callers change close-icon visibility after onCreate set it from the extra.
     */
    public void setCloseButton(boolean show) {
        findViewById(R.id.iv_view_cancel).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
