/*
 * Lets the user share one device, whose id arrives as the intent extra "ext_device_id", with
 * another account entered as a phone number or email address. onCreate sets the layout, reads the
 * id and then calls initView, which wires the toolbar back button, the input field, the share
 * button and the clear button. Typing toggles the clear button and enables sharing only for input
 * that AccountValidatorUtil accepts as mobile or email. Pressing share checks the trimmed text
 * again and hands it to shareToAccount, which posts it with the device id and closes the screen on
 * success.
 */
package com.tg.app.activity.device.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.app.R;
import com.tg.appcommon.android.AccountValidatorUtil;
import com.tg.data.http.entity.ShareDeviceBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ShareActivity extends BaseActivity {


    public EditText phoneEdit;
    public Button shareButton;
    public ImageButton clearButton;
    /**
     * Device to share; stays -1 when the intent carries no "ext_device_id" extra, and in that case
     * -1 is sent as text.
     */
    public long device_id;

    @Override
    public void initView() {
        RelativeLayout layout = findViewById(R.id.toolbar);
        TextView titleView = layout.findViewById(R.id.device_name);
        titleView.setText(getString(R.string.share_to));
        ImageButton bt = layout.findViewById(R.id.back_toolbar);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        phoneEdit = findViewById(R.id.share_phone);
        // The watcher reads clearButton and shareButton, which are looked up further down in this
        // method, so it depends on no text change firing before those lookups finish.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed before both checks, so text made only of spaces counts as
                // empty: the clear button hides and sharing stays disabled.
                String mobile = s.toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                if (AccountValidatorUtil.isEmail(mobile) || AccountValidatorUtil.isMobile(mobile)) {
                    shareButton.setEnabled(true);
                } else {
                    shareButton.setEnabled(false);
                }
            }
        });

        // Only an insertion whose text equals a single space is dropped by returning an empty
        // string; returning null accepts any other input as typed, so a pasted string containing
        // spaces still passes.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        // setFilters replaces any filters the field already had rather than adding to them.
        phoneEdit.setFilters(new InputFilter[]{inputFilter});

        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The same mobile-or-email check runs again here, so shareToAccount is reached
                // only with text that passed it; otherwise a format-error toast is shown.
                String account = phoneEdit.getText().toString().trim();
                if (AccountValidatorUtil.isMobile(account) || AccountValidatorUtil.isEmail(account)) {

                    shareToAccount(account);
                } else {
                    Toast.makeText(ShareActivity.this, R.string.tips_account_format_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        clearButton = findViewById(R.id.share_clear_edit);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);

        hideActionBar();

        // The id is read once here, with -1 used when the extra is absent.
        device_id = getIntent().getLongExtra("ext_device_id", -1);
        initView();
        modifyToolBar();
    }
    /**
     * Sends the account and the device id as string parameters; the request runs on an IO thread
     * and the callbacks run on the main thread so they can show toasts and finish the activity.
     */
    public final void shareToAccount(String account) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("device_id", String.valueOf(device_id));
        TGHttp.getInstance().shareDevice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<ShareDeviceBean>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(ShareDeviceBean shareDeviceBean) {
                        // Success shows a fixed message and closes the screen; neither error path
                        // finishes, so the user can correct the account and retry.
                        Toast.makeText(getApplicationContext(), getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onOtherError(String error) {
                        Toast.makeText(getApplicationContext(), getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponseError(int code, String errorInfo) {
                        // A server-side rejection shows the server's own errorInfo text, while
                        // other failures show the generic share_failed string.
                        Toast.makeText(getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
