/*
 * Shows the app's about screen: title and version text, an advert switch, and links to the policy,
 * agreement, info lists, about-us and contact-us pages. onCreate inflates the layout and calls
 * initView to bind views and listeners, then asks for upgrade info. The requestUpgrade listener
 * passes that reply to showVersionStatus, which paints the version tip. onClick dispatches taps by
 * view id. Tapping the logo quickly enough reveals the advert switch, and long-pressing the app
 * icon opens the HTTP debugging list when HttpLoggingInterceptor caching is on.
 */
package com.tg.app.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welveto.custom.base.AppVersionBean;
import com.base.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.zaldefen.view.SettingItemSwitchView;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor;
import com.brirolin.core.trouble.shooting.http.DebuggingHttpListActivity;
import com.brirolin.module.upgrade.AppUpgradeManager;
import com.brirolin.module.upgrade.AppUpgradeRequestListener;
import com.tg.app.R;
import com.tg.app.activity.WebActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.util.UriUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.util.GoogleUtils;
import com.tg.icam.core.feat.advert.AdvertConfig;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    public TextView aboutMeText;
    public TextView contactUsText;
    public TextView versionTipsText;
    public TextView policyText;
    public TextView agreementText;
    public TextView personalInfoText;//个人信息
    public TextView thirdPartyInfoText;//第三方信息共享清单

    public SettingItemSwitchView adSwitch;//广告总开关
    public SettingItemSwitchView individuationAdSwitch;//个性化广告开关

    public String versionName;
    /**
     * Time of the previous logo tap in epoch milliseconds; starting at 0 makes the first tap
     * always count as the start of a new run.
     */
    public long lastClickTime = 0;
    /**
     * Length of the current run of logo taps, each within CLICK_INTERVAL_MS of the one before it.
     */
    public int clickCount = 0;
    public static final long CLICK_INTERVAL_MS = 500; // 定义点击间隔时间（毫秒）
    public static final int CLICK_COUNT_THRESHOLD = 5; // 定义需要的点击次数阈值

    /**
     * Returns true in both branches, so the long press is consumed whether or not the debug list
     * opens.
     */
    private boolean onAppIconLongClick(View v) {
        if (!HttpLoggingInterceptor.enableCache) {
            TGLog.i("AboutActivity", "[onLongClick] launch-DebuggingHttpListActivity NOT ENABLE");
            return true;
        }
        TGLog.i("AboutActivity", "[onLongClick] launch-DebuggingHttpListActivity ...");
        startActivity(new Intent(com.tg.app.activity.account.AboutActivity.this, DebuggingHttpListActivity.class));
        return true;
    }

    @Override
    public void initView() {
        // Null-checked, so a layout without app_icon simply gets no debug long-press.
        View iconImageView = findViewById(R.id.app_icon);
        if (iconImageView != null) {
            iconImageView.setOnLongClickListener(this::onAppIconLongClick);
        }

        versionTipsText = findViewById(R.id.tv_about_version_tips);
        ImageButton back = findViewById(R.id.back_toolbar);
        back.setOnClickListener(this);
        TextView textView = findViewById(R.id.device_name);
        findViewById(R.id.rl_about_layout).setOnClickListener(this);
        String about_title = getString(R.string.about_title);
        String app_name = getString(R.string.app_name);
        // String.format fills the app name into the about_title template before it is shown in the
        // toolbar title.
        about_title = String.format(about_title, app_name);
        textView.setText(about_title);

        TextView versionTv = findViewById(R.id.tv_about_version);
        versionName = AppUtil.getVersionName(this);

        String aboutVersion = String.format(getString(R.string.about_version), versionName);
        versionTv.setText(aboutVersion);

        adSwitch = findViewById(R.id.adMenu);
        // The switch starts from the stored local advert flag, and every toggle is written
        // straight back through AdvertConfig.setLocalEnable.
        adSwitch.setChecked(AdvertConfig.getLocalEnable());
        adSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AdvertConfig.setLocalEnable(isChecked);
        });
        individuationAdSwitch = findViewById(R.id.individuationAdMenu);

        contactUsText = findViewById(R.id.contact_us);
        contactUsText.setOnClickListener(this);

        aboutMeText = findViewById(R.id.about_me);
        aboutMeText.setOnClickListener(this);


        policyText = findViewById(R.id.policytv);
        policyText.setOnClickListener(this);
        agreementText = findViewById(R.id.agreementtv);
        agreementText.setOnClickListener(this);
        findViewById(R.id.logoRoot).setOnClickListener(this);
        
        // About-us and contact-us rows are shown only when the global config enables them and the
        // app is on the Google channel; otherwise they are GONE.
        setAboutMeVisible(TGGlobalConfigHelper.getInstance().isShow_about_us() && GoogleUtils.isGoogleChannel());
        setContactUsVisible(TGGlobalConfigHelper.getInstance().isShow_contact_us() && GoogleUtils.isGoogleChannel());

        modifyToolBar();

        personalInfoText = findViewById(R.id.personalInformation);
        personalInfoText.setOnClickListener(this);
        thirdPartyInfoText = findViewById(R.id.thirdpartyInfoInventory);
        thirdPartyInfoText.setOnClickListener(this);
        // On the Google channel both info-list rows are hidden; on other channels they keep their
        // layout visibility.
        if (GoogleUtils.isGoogleChannel()) {
            personalInfoText.setVisibility(View.GONE);
            thirdPartyInfoText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_toolbar) {
            finish();
        } else if (id == R.id.rl_about_layout) {
            // Outside the Google channel the version row repeats the upgrade request; on it,
            // AppUtil.launchGooglePlay is called instead.
            if(!GoogleUtils.isGoogleChannel()){
                requestUpgrade();
            } else {
                AppUtil.launchGooglePlay(getBaseContext());
            }
        } else if (id == R.id.agreementtv) {
            ActivityHelper.getAgreementForWebView(this, 1);
        } else if (id == R.id.policytv) {
            ActivityHelper.getAgreementForWebView(this, 0);
        } else if (id == R.id.personalInformation) {
            openWebDocument("personal-info-collection-list", StringUtils.getString(R.string.about_personal_information));
        } else if (id == R.id.thirdpartyInfoInventory) {
            openWebDocument("third-party-info-sharing-list", StringUtils.getString(R.string.about_thirdparty_info_inventory));
        } else if (id == R.id.about_me) {
            openAboutUs();
        } else if (id == R.id.contact_us) {
            openContactUs();
        } else if (id == R.id.logoRoot) {
            // Example with taps at 0, 300, 600, 900 and 1200 ms: the first gap from lastClickTime
            // 0 is huge, so clickCount is 1, then it climbs to 2, 3, 4 and 5, and at 5 the ad
            // switch appears. Any gap over 500 ms resets the count to 1; a gap of exactly 500
            // still continues the run. Nothing here hides the switch again.
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime > CLICK_INTERVAL_MS) {
                clickCount = 1;
            } else {
                clickCount++;
                if (clickCount >= CLICK_COUNT_THRESHOLD) {
                    adSwitch.setVisibility(View.VISIBLE);
                }
            }
            lastClickTime = clickTime;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which Android enforces by throwing
        // otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        initView();
        hideActionBar();
        // The upgrade check runs on every create, so the version tip is filled without a tap.
        requestUpgrade();
    }

    public final void openContactUs() {
        final Intent intent = new Intent();
        final String contactUs = TGGlobalConfigHelper.getInstance().getContact_us_link();
        UriUtil.openServePlayImpl(this, intent, contactUs, ResourcesUtil.getString(R.string.about_contactus), 0);

    }

    /**
     * 打开信息清单文档
     */
    public final void openWebDocument(String code, String title) {
        // The docs-viewer path from global config is appended to CoreApiUrl.TG_STATIC. Uri.Builder
        // then adds code and title as encoded query parameters, giving, for example,
        // ...?code=personal-info-collection-list&title=....
        String path = CoreApiUrl.TG_STATIC + TGGlobalConfigHelper.getInstance().getDocsViewerUrl();
        String url = Uri.parse(path).buildUpon()
                .appendQueryParameter("code", code)
                .appendQueryParameter("title", title)
                .toString();
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("key_weburl", url);
        // The same title also goes to WebActivity as its heading, separate from the query
        // parameter.
        intent.putExtra("key_title", title);
        this.startActivity(intent);
    }

    public final void openAboutUs() {
        final Intent intent = new Intent();
        final String aboutUs = TGGlobalConfigHelper.getInstance().getAbout_us_link();
        UriUtil.openServePlayImpl(this, intent, aboutUs, ResourcesUtil.getString(R.string.about_icam), 0);

    }

    /**
     * Compares the local int version code, widened to long, with the server's version_no. Example:
     * local 120 and server 121 give the new-version tip, plus the upgrade dialog off the Google
     * channel. Local 121 and server 121 give the latest-version text and a toast.
     */
    public final void showVersionStatus(AppVersionBean bean) {
        int versionCode = AppUtil.getVersionCode(getBaseContext());
        long versionCodeServer = bean.getVersion_no();
        if (versionCode < versionCodeServer) {
            versionTipsText.setText(R.string.newtip);
            versionTipsText.setTextColor(getResources().getColor(R.color.white));
            versionTipsText.setBackgroundResource(R.drawable.shape_about_version_new);
            if(!GoogleUtils.isGoogleChannel()){
                AppUpgradeManager.showUpgradeDialog(this, bean);
            }
        } else {
            String currentVersionState = getString(R.string.about_version_lastest);
            versionTipsText.setTextColor(getResources().getColor(R.color.about_version_normal_color));
            versionTipsText.setBackgroundColor(getResources().getColor(R.color.white));
            versionTipsText.setText(currentVersionState);
            showToast(currentVersionState);
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    public final void setContactUsVisible(boolean isVisible) {
        contactUsText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public final void setAboutMeVisible(boolean isVisible) {
        aboutMeText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * A successful reply with a null bean is ignored, leaving the version tip as it was. A failure
     * only toasts its message.
     */
    public final void requestUpgrade() {
        AppUpgradeManager.requestUpgrade(new AppUpgradeRequestListener() {
            @Override
            public void onSuccess(AppVersionBean bean) {
                if (bean != null) {
                    showVersionStatus(bean);
                }
            }

            @Override
            public void onFailed(String msg) {
                AboutActivity.this.showToast(msg);
            }
        });
    }
}
