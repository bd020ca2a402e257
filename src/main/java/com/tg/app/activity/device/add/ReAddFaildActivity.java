/*
 * Page for a device that already has an owner. It reads the device uuid from the intent, asks the
 * server for the owner name and for a share image, and offers a share request, a reset route and a
 * way back to the device list. Each network call sends the uuid in a map, runs on the io scheduler
 * and reports on the main thread. The share image address starts as a fixed default and is
 * replaced by the server's answer; the local path is then worked out on a worker pool and kept in
 * imagePath.
 */
package com.tg.app.activity.device.add;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.brirolin.ai.core.router.annotations.Destination;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.util.GoogleUtils;
import com.tg.data.http.entity.EmptyBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

@Destination(url = "router://brirolin-ai/binding/result/bound-by-other")
public class ReAddFaildActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Default share image address, used when the image request fails.
     */
    public static final String SHARE_IMAGE_URL = "https://media.example/cloud_server/app/images/device_share/2021/04/23/客厅-share_device_to_an_account.png";

    /**
     * Holds the default until the share image request succeeds.
     */
    public String shareImageUrl;
    /**
     * Written from a worker thread by downloadShareImage.
     */
    public String imagePath;
    /**
     * Device uuid sent in every request on this page and to the reset screen; it is null if
     * neither intent key is present.
     */
    public String wifiUuid;
    public TextView ownerTextView;

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    /**
     * Works out the local path for the current shareImageUrl off the main thread; it runs after
     * both the success and the error of fetchShareImage.
     */
    public final void downloadShareImage() {
        TGThreadPool.execute(() -> {
            imagePath = ImageUtils.getDownloadPath(shareImageUrl);
            TGLog.d("path ===" + imagePath);
        });
    }

    @Override
    public void initView() {
        ownerTextView = findViewById(R.id.app_name);
        findViewById(R.id.back_toolbar).setOnClickListener(v -> gotoDeviceList(v));
        findViewById(R.id.add).setOnClickListener(v -> gotoResetDevice(v));
        findViewById(R.id.add_wechat).setOnClickListener(v -> onAddWechatClicked(v));
        modifyToolBar(null, false);
        // Any non-empty language that does not start with zh-cn turns the share button into a mail
        // request with a mail icon; an empty language keeps the layout text.
        String language = LanguageUtils.getLanguage(TGApplicationBase.getApplicationContext());
        if (!TextUtils.isEmpty(language) && !language.startsWith("zh-cn")) {
            Button button = findViewById(R.id.add_wechat);
            button.setText(R.string.txt_mail_request);
            button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_mail), null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_toolbar) {
            finish();
        } else if (i == R.id.rl_about_layout) {
            if (GoogleUtils.isGoogleChannel()) {
                final String address = "market://details?id=" + getPackageName();
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse(address));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        } else if (i == R.id.agreementtv) {
            // The agreement item passes 1 and the policy item passes 0.
            ActivityHelper.getAgreementForWebView(ReAddFaildActivity.this, 1);
        } else if (i == R.id.policytv) {
            ActivityHelper.getAgreementForWebView(ReAddFaildActivity.this, 0);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int height = getResources().getDisplayMetrics().heightPixels;
        DimenUtil.px2dp(ReAddFaildActivity.this, height);
        setContentView(R.layout.activity_faild_readd_device);
        initView();
        // The first key wins; the second is read only when wifi_uuid is absent.
        if (null != getIntent()) {
            wifiUuid = getIntent().getStringExtra("wifi_uuid");
            // the binding chain names the device by its own key
            if (wifiUuid == null) wifiUuid = getIntent().getStringExtra("param_device_uuid");
        }
        // Both requests only start here. Their callbacks arrive on the main thread after onCreate
        // returns, so the default set below is already in place, and a successful answer overrides
        // it.
        fetchShareImage();
        hideActionBar();
        queryOwner();
        shareImageUrl = SHARE_IMAGE_URL;
    }


    /**
     * Asks the server to share the device. Success opens ShareFinishActivity, a response error
     * shows its message as a toast, and other errors are only logged.
     */
    public final void requestShareApp() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uuid", wifiUuid);
        TGHttp.getInstance().getShareApp(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<EmptyBean>() {
                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        TGLog.d("errorInfo = " + errorInfo);
                        TGToast.showToast(errorInfo);
                    }

                    @Override
                    public void onSuccess(EmptyBean emptyBean) {
                        TGLog.d("EmptyBean = " + emptyBean);
                        Intent intent = new Intent(ReAddFaildActivity.this, ShareFinishActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onOtherError(String error) {
                        TGLog.d("error = " + error);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public final void fetchShareImage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uuid", wifiUuid);
        TGHttp.getInstance().getShareImg(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<String>() {
                    @Override
                    public void onSuccess(String url) {
                        shareImageUrl = url;
                        downloadShareImage();
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        downloadShareImage();
                    }
                });
    }

    /**
     * Fills the owner text with the returned content through a format string. A null content
     * leaves the text as laid out, and a response error is shown as a toast.
     */
    public final void queryOwner() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uuid", wifiUuid);
        TGHttp.getInstance().getQueryOwner(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<String>() {
                    @Override
                    public void onSuccess(String content) {
                        TGLog.d("content = " + content);
                        if (null != content) {
                            String format = String.format(getString(R.string.txt_device_owner_info_1), content);
                            ownerTextView.setText(format);
                        }
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        showToast(errorInfo);
                    }
                });
    }

    private void gotoDeviceList(View v) {
        ActivityHelper.gotoDeviceListPage(this);
    }

    /**
     * Passes the uuid on with no extra data.
     */
    private void gotoResetDevice(View v) {
        ActivityHelper.jump2ResetDeviceActivity(this, wifiUuid, null);
    }

    private void onAddWechatClicked(View v) {
        requestShareApp();
    }


}
