/*
 * Lets the user type a share code, checks its format locally, sends it to the server for
 * verification, and on success turns the screen into a confirmation. The submit button does two
 * jobs. submitShareCode reads the button's current label, so once a successful verification has
 * relabelled it, the next tap opens the add-device home page and finishes instead of submitting
 * again. The network call runs on an IO thread, and its callbacks arrive on the main thread, where
 * the views are changed.
 */
package com.brirolin.module.qrcode.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.module.qrcode.biz.R;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.http.entity.SimpleStatusBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class AddShareCodeActivity extends BaseActivity implements View.OnClickListener {
    public static final String logTag = "AddShareCodeActivity";
    public View successView;
    public Button submitButton;
    public EditText codeInput;
    /**
     * This is a strict lower bound on the whole code length, prefix included, so a valid code has
     * at least 13 characters.
     */
    public static final int shareCodeMinLength = 12;
    public static final String shareCodePrefix = "SC://";

    public static final String separator = ":";

    @Override
    public void initView() {
        RelativeLayout relativeLayout = findViewById(R.id.toolbar);
        ImageButton backBtn = relativeLayout.findViewById(R.id.back_toolbar);
        backBtn.setOnClickListener(this);
        codeInput = findViewById(R.id.change_nick_name_edit);
        // successView stays hidden until onSuccess shows it in place of codeInput.
        successView = findViewById(R.id.ll_success);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitButton = findViewById(R.id.btn_add);
        // Submit clicks go to submitShareCode through onAddButtonClick, while onClick only handles
        // the toolbar back button.
        submitButton.setOnClickListener(this::onAddButtonClick);
    }

    private void onAddButtonClick(View v) {
        submitShareCode();
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener; any other id falls
        // through and does nothing.
        int id = v.getId();
        if (id == R.id.back_toolbar) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disable window title from Android
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_share_code);
        hideActionBar();
        initView();
    }

    public final void submitShareCode() {
        String btnText = submitButton.getText().toString();
        // The label is compared, ignoring case, with the back_to_home string, which only onSuccess
        // sets. This comparison is what switches the button from submitting to going home.
        if (StringUtils.equalsIgnoreCase(btnText, getString(R.string.back_to_home))) {
            // back to home page
            TGBusiness.getAppModule().gotoAddDeviceHomePage(this);
            finish();
            return;
        }
        String content = codeInput.getText().toString();
        // Empty input gets its own hint. Any other input that fails the format check gets
        // share_code_correct_tip, and no request is sent.
        if (TextUtils.isEmpty(content)) {
            TGToast.showToast(R.string.add_share_tip);
            return;
        }
        if (!isValidShareCode(content)) {
            TGToast.showToast(R.string.share_code_correct_tip);
            return;
        }

        HashMap params = new HashMap<>();
        // The raw text, prefix included, is sent under the key "code".
        params.put("code", content);

        TGLog.i(logTag, "addDevice: params = " + params);

        // subscribeOn puts the request on the IO scheduler, and observeOn brings every callback
        // back to the main thread so they can touch views.
        TGHttp.getInstance().verifyShareCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<SimpleStatusBean>() {

                    // Every failure path ends in the same share_code_correct_tip toast: a thrown
                    // error, another error or a server response code. The screen is left unchanged
                    // so the user can edit the code and retry.
                    @Override
                    public void onError(Throwable e) {
                        TGLog.i(logTag, "addDevice onError" + Log.getStackTraceString(e));
                        TGToast.showToast(R.string.share_code_correct_tip);
                    }

                    @Override
                    public void onOtherError(String error) {
                        TGLog.i(logTag, "addDevice onOtherError " + error);
                        TGToast.showToast(R.string.share_code_correct_tip);
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        TGLog.i(logTag, "addDevice onResponseError  = " + code + " , " + msg);
                        TGToast.showToast(R.string.share_code_correct_tip);
                    }

                    @Override
                    public void onSuccess(SimpleStatusBean simpleStatusBean) {
                        TGLog.i(logTag, "addDevice onSuccess, refresh device list now ");
                        codeInput.setVisibility(View.GONE);
                        successView.setVisibility(View.VISIBLE);
                        submitButton.setText(R.string.back_to_home);
                    }

                    @Override
                    public void onFinish() {
                        TGLog.i(logTag, "addDevice onFinish");
                    }
                });

    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AddShareCodeActivity.class));
    }

    public static boolean isValidShareCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.startsWith(shareCodePrefix) && code.length() > shareCodeMinLength;
    }
}
