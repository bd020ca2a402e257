/*
 * Lets the user edit their nickname. onCreate reads the stored nickname into originalNickName
 * before initView puts it in the field. The toolbar submit button closes the screen for an
 * unchanged name and rejects an empty one. Any other name goes to submitNickName, which sends it
 * through TGHttp and, on success, stores it locally and finishes. A clear button is shown only
 * while the field has text.
 */
package com.tg.app.activity.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.app.R;
import com.tg.data.http.entity.ModifyNickNameBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ChangeNickNameActivity extends BaseActivity implements View.OnClickListener {

    public EditText nickNameEdit;
    /**
     * Set in onCreate before initView runs, and compared later with the trimmed input to detect no
     * change.
     */
    public String originalNickName;

    @Override
    public void initView() {

        RelativeLayout top_toolbar = findViewById(R.id.toolbar);
        TextView newPwdText = top_toolbar.findViewById(R.id.device_name);
        ImageButton backImg = top_toolbar.findViewById(R.id.back_toolbar);
        nickNameEdit = findViewById(R.id.change_nick_name_edit_text);
        ImageButton deleteImg = findViewById(R.id.delete_edit_text);//一键删除按钮
        nickNameEdit.setText(originalNickName);

        // Sets the clear button's starting visibility for the loaded name; the watcher below keeps
        // it in step with later edits.
        if (!TextUtils.isEmpty(nickNameEdit.getText().toString())) {
            deleteImg.setVisibility(View.VISIBLE);
        }
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    deleteImg.setVisibility(View.VISIBLE);
                } else {
                    deleteImg.setVisibility(View.GONE);
                }
            }
        });

        TextView submit = top_toolbar.findViewById(R.id.toolbar_select);
        submit.setOnClickListener(this);
        backImg.setOnClickListener(this);
        newPwdText.setText(R.string.set_nick_name);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickNameEdit.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_toolbar) {
            finish();
        } else if (id == R.id.toolbar_select) {
            String nickName = nickNameEdit.getText().toString().trim();
            // Example: a stored "Tom" and input " Tom " trim to equal strings, so the screen
            // closes without a request.
            if (TextUtils.equals(nickName, originalNickName)) {
                //如果昵称没有发生改变直接关闭页面
                finish();
                return;
            }
            // Whitespace-only input trims to empty and is rejected here with a toast.
            if (TextUtils.isEmpty(nickName)) {//昵称不能为空
                Toast.makeText(this, R.string.change_nick_name_is_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            submitNickName(nickNameEdit.getText().toString().trim());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_nick_name);
        hideActionBar();
        originalNickName = PreferenceUtil.getString(getBaseContext(), "pre_user_nick_name");
        initView();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //页面加载出后自动获取焦点切弹出软键盘
        focusAndShowKeyboard(nickNameEdit);
        String nickName = nickNameEdit.getText().toString().trim();
        // Puts the cursor at the trimmed text length, so a loaded nickname is edited from its end
        // rather than its start.
        if (nickName.length() > 0) {
            nickNameEdit.setSelection(nickName.length());
        }
    }


    public final void submitNickName(String nickName) {

        showLoading();
        // The request body has a single nickname entry.
        HashMap<String, String> map = new HashMap<>();
        map.put("nickname", nickName);

        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // toasts and finish() below touch the UI safely.
        TGHttp.getInstance().modifyNickName(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<ModifyNickNameBean>() {
                    @Override
                    public void onSuccess(ModifyNickNameBean bean) {
                        Toast.makeText(com.tg.app.activity.account.ChangeNickNameActivity.this, R.string.modify_success, Toast.LENGTH_SHORT).show();
                        // The local copy is updated only after the server accepts the name;
                        // AccountAndSafeActivity shows it again on resume.
                        PreferenceUtil.setString(getBaseContext(), "pre_user_nick_name", nickName);
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        // Hides the loading indicator that submitNickName showed before sending.
                        hideLoading();
                    }

                    @Override
                    public void onOtherError(String throwable) {
                        // On either error path the screen stays open with the typed name, so the
                        // user can submit again.
                        Toast.makeText(com.tg.app.activity.account.ChangeNickNameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        Toast.makeText(com.tg.app.activity.account.ChangeNickNameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public final void focusAndShowKeyboard(EditText et) {

        et.requestFocus();
        // ALWAYS_VISIBLE asks the window to show the soft keyboard whenever it gains focus, after
        // the request above has given the field input focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }


    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
