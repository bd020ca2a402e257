/*
 * Shows a toolbox menu whose entries open other screens or start uploads, with some entries shown
 * or hidden by locale. initView wires every button, hides the SIM entry unless the language is
 * Chinese, and lets showThaiPriceEntry make the price entry visible for Thailand. onClick chooses
 * an action by view id. The local-connect entry counts stored devices before opening the local
 * list, and the price entry builds a web URL from config and preferences. Each time the screen
 * resumes, local AP connect is turned off on CameraHub.
 */
package com.tg.app.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.log.collection.AppLogManager;
import com.tg.app.R;
import com.tg.app.activity.WebActivity;
import com.tg.app.activity.device.LocalDeviceListActivtiy;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.util.LogUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.util.UriUtil;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.TGLog;

public class ToolBoxActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ToolBoxActivity.class.getSimpleName();

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        TextView title = findViewById(R.id.device_name);
        title.setText(R.string.account_toolbox);
        findViewById(R.id.back_toolbar).setOnClickListener(this);
        // 本地直连
        findViewById(R.id.btn_toolbox_local).setOnClickListener(this);
        // 设备日志上报
        findViewById(R.id.btn_toolbox_device_logs).setOnClickListener(this);

        findViewById(R.id.btn_toolbox_sim).setOnClickListener(this);
        // The SIM check entry is kept only when LanguageUtils reports Chinese; otherwise it is
        // removed from layout.
        if (!LanguageUtils.isZh(this)) {
            findViewById(R.id.btn_toolbox_sim).setVisibility(View.GONE);
        }

        // 判断是否是泰国，是才显示价格入口
        showThaiPriceEntry();
        findViewById(R.id.btn_toolbox_price).setOnClickListener(this);

        // The app-log entry is forced visible whatever the layout says, and sends the app's own
        // logs through AppLogManager.
        findViewById(R.id.btn_app_log).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_app_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogManager.getInstance().upload(ToolBoxActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_toolbar) {
            finish();
        } else if (id == R.id.btn_toolbox_local) {
            // 本地直连
            LogUtils.matTrackCustomKVEvent(this, "event_click", "本地直连");
            // num stays 0 when the device box is unavailable. count() returns a long, which is
            // cast to int.
            int num = 0;
            if (ObjectBoxUtil.getDeviceItem() != null) {
                num = (int) ObjectBoxUtil.getDeviceItem().query()
                        .build()
                        .count();
            }
            // The same count is stored in preferences and also passed to the next screen as the
            // device_num extra.
            PreferenceUtil.setInt(getBaseContext(), "pre_device_local_num", num);
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LocalDeviceListActivtiy.class);
            intent.putExtra("device_num", num);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.btn_toolbox_device_logs) {
            // 上报设备日志
            startActivity(new Intent(getBaseContext(), ReportDeviceLogsActivity.class));
        } else if (id == R.id.btn_toolbox_sim) {
            UriUtil.openServePlayImpl(this, new Intent(), TGGlobalConfigHelper.getInstance().getSim_check(), "", 0);
        } else if (id == R.id.btn_toolbox_price) {
            Intent intent = new Intent(getBaseContext(), WebActivity.class);
            int user_id = PreferenceUtil.getInt(this, "pre_user_id");
            String url = TGGlobalConfigHelper.getInstance().getThaiLandServicePriceList();
            // When the config has no price-list path, this built-in path is used.
            if (StringUtils.isEmpty(url)) {
                url = "/webview/docs/thailand-service-price-list";
            }
            // The URL is built from the static host, the path, and a query with platform, app
            // version name and user_id. For example, user 42 ends in "&user_id=42".
            intent.putExtra("key_weburl", String.format("%s%s?platform=android&version=%s&user_id=%d", CoreApiUrl.TG_STATIC, url, AppUtil.getVersionName(this), user_id));
            intent.putExtra("key_title", getResources().getString(R.string.txt_price));
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tool_box);
        hideActionBar();
        initView();
        modifyToolBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only the first, so local AP connect is off
        // while the toolbox is in front.
        CameraHub.getInstance().setEnableLocalApConnect(false);
    }

    //判断是否是泰国，是才显示价格入口
    public final void showThaiPriceEntry() {
        String language = LanguageUtils.getCountry(this);
        TGLog.d(TAG, "getCentigrade language = country = " + language);

        // The country code is compared to "th" without regard to case. For any other country, the
        // entry keeps the visibility set in the layout.
        if (StringUtils.equalsIgnoreCase(language, "th")) {
            findViewById(R.id.btn_toolbox_price).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
