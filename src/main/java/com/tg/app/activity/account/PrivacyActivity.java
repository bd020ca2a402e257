/*
 * Shows rows for the privacy policy, the user agreement and two server-hosted document lists; the
 * document rows are removed on the Google channel. Taps go through one onClick dispatcher keyed by
 * view id, and openDocument builds the URL that WebActivity opens. A long press on the app icon
 * can open an HTTP debugging list.
 */
package com.tg.app.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.blankj.utilcode.util.StringUtils;
import com.zaldefen.view.SettingItemTextView;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor;
import com.brirolin.core.trouble.shooting.http.DebuggingHttpListActivity;
import com.tg.app.R;
import com.tg.app.activity.WebActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.util.GoogleUtils;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    public SettingItemTextView personalInfoItem;
    public SettingItemTextView thirdPartyInfoItem;
    public SettingItemTextView agreementItem;
    public SettingItemTextView policyItem;

    @Override
    public void initView() {
        View appIconV = findViewById(R.id.app_icon);
        // The icon view may be absent from the layout, hence the null check; the other views are
        // looked up without one.
        if (appIconV != null) {
            appIconV.setOnLongClickListener(this::onAppIconLongClick);
        }

        View back_toolbar = findViewById(R.id.back_toolbar);
        back_toolbar.setOnClickListener(this);

        TextView deviceName = findViewById(R.id.device_name);
        deviceName.setText(R.string.privacy);

        policyItem = findViewById(R.id.policytv);
        policyItem.setOnClickListener(this);

        agreementItem = findViewById(R.id.agreementtv);
        agreementItem.setOnClickListener(this);

        modifyToolBar();

        personalInfoItem = findViewById(R.id.personalInformation);
        personalInfoItem.setOnClickListener(this);

        thirdPartyInfoItem = findViewById(R.id.thirdpartyInfoInventory);
        thirdPartyInfoItem.setOnClickListener(this);

        // GONE removes both document rows from the layout, not just from sight.
        if (GoogleUtils.isGoogleChannel()) {
            personalInfoItem.setVisibility(View.GONE);
            thirdPartyInfoItem.setVisibility(View.GONE);
        }
    }

    private boolean onAppIconLongClick(View v) {
        // The debugging list opens only while HttpLoggingInterceptor.enableCache is set. Either
        // way the handler returns true, which consumes the long press.
        if (!HttpLoggingInterceptor.enableCache) {
            TGLog.i("AboutActivity", "[onLongClick] launch-DebuggingHttpListActivity NOT ENABLE");
            return true;
        }

        TGLog.i("AboutActivity", "[onLongClick] launch-DebuggingHttpListActivity ...");

        startActivity(new Intent(PrivacyActivity.this, DebuggingHttpListActivity.class));
        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy);
        initView();
        hideActionBar();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.back_toolbar) {
            finish();
        } else if (vId == R.id.agreementtv) {
            // Agreement and policy share one helper and differ only by the integer passed: 1 for
            // the agreement row, 0 for the policy row.
            ActivityHelper.getAgreementForWebView(this, 1);
        } else if (vId == R.id.policytv) {
            ActivityHelper.getAgreementForWebView(this, 0);
        } else if (vId == R.id.personalInformation) {
            openDocument("personal-info-collection-list", StringUtils.getString(R.string.about_personal_information));
        } else if (vId == R.id.thirdpartyInfoInventory) {
            openDocument("third-party-info-sharing-list", StringUtils.getString(R.string.about_thirdparty_info_inventory));
        }
    }

    public final void openDocument(String code, String title) {
        // The URL is the static base plus the viewer path from global config, with code and title
        // added as query parameters that Uri.Builder encodes. The personal-information row gives
        // base+path?code=personal-info-collection-list&title=<encoded localised title>.
        Uri uri = Uri.parse(CoreApiUrl.TG_STATIC + TGGlobalConfigHelper.getInstance().getDocsViewerUrl());
        uri = uri.buildUpon().appendQueryParameter("code", code).appendQueryParameter("title", title).build();
        Intent intent = new Intent(this, WebActivity.class);
        // WebActivity receives the full URL and the same title under these extra keys.
        intent.putExtra("key_weburl", uri.toString());
        intent.putExtra("key_title", title);
        startActivity(intent);
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
