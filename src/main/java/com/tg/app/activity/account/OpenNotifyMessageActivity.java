/*
 * Shows one button that asks for notification permission through XXPermissions. Both the granted
 * and the denied callback have empty bodies, so the screen does not change with the result.
 */
package com.tg.app.activity.account;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tg.app.R;

import java.util.List;

public class OpenNotifyMessageActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void initView() {
        findViewById(R.id.login).setOnClickListener(this);
        modifyToolBar(R.string.new_notification);
    }


    @Override
    public void onClick(View v) {
        // Only the view with id login triggers the request; the activity listens for clicks on
        // that single view.
        if (v.getId() == R.id.login) {
            XXPermissions.with(this)
                    // 申请单个权限
                    .permission(Permission.NOTIFICATION_SERVICE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {

                        }
                    });
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before initView, which looks up the button by id.
        setContentView(R.layout.activity_open_notifymessage);
        initView();
        hideActionBar();
    }


    /**
     * 是否可以设置状态栏颜色
     */
    @Override
    public boolean shouldSetStatusBarColor() {
        // Opts this screen in to the base class's status bar colouring.
        return true;
    }

}
