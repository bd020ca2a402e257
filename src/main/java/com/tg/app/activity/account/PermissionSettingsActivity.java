/*
 * Lists five permissions (location, camera, photos and video, microphone, notifications) as rows
 * marked enabled or closed. Each time the screen resumes, every row is re-read from the current
 * grant state, so changes made elsewhere show on return. Tapping a row requests its permission
 * only when it is not held, and the request callback updates that row at once. updateItemState
 * decides how a row looks in both states.
 */
package com.tg.app.activity.account;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.base.BaseActivity;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zaldefen.view.SettingItemTextView;
import com.tg.app.R;
import com.tg.app.helper.NotifyPermissionHelper;
import com.tg.appcommon.android.PermissionUtil;

import java.util.List;

public class PermissionSettingsActivity extends BaseActivity {

    public SettingItemTextView locationItem;
    public SettingItemTextView cameraItem;
    public SettingItemTextView photosVideoItem;
    public SettingItemTextView microphoneItem;
    public SettingItemTextView messageItem;

    /**
     * Used only by the media row, which requests through a different helper than the other rows.
     */
    public PermissionUtil permissionUtil;

    /**
     * 是否可以设置状态栏颜色
     */
    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        locationItem = findViewById(R.id.setting_item_location);
        locationItem.setOnClickListener(this::requestLocationPermission);

        cameraItem = findViewById(R.id.setting_item_camera);
        cameraItem.setOnClickListener(this::requestCameraPermission);

        View backImg = findViewById(R.id.back_toolbar);
        // The back button and every row are wired through method references to the private
        // handlers below.
        backImg.setOnClickListener(this::closePage);

        photosVideoItem = findViewById(R.id.setting_item_photos_video);
        photosVideoItem.setOnClickListener(this::requestMediaPermission);

        microphoneItem = findViewById(R.id.setting_item_microphone);
        microphoneItem.setOnClickListener(this::requestMicrophonePermission);

        messageItem = findViewById(R.id.setting_item_message);
        messageItem.setOnClickListener(this::requestNotificationPermission);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_permission_settings);
        // Created before initView so the helper exists before any row can be tapped.
        permissionUtil = new PermissionUtil(this);
        hideActionBar();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The location row reflects fine location only; coarse location alone leaves the row
        // closed.
        boolean isLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        updateItemState(locationItem, isLocation);

        boolean isCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        updateItemState(cameraItem, isCamera);

        boolean isMicrophone = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        updateItemState(microphoneItem, isMicrophone);

        // The three media permissions are checked in one call, and its result drives a single row.
        if (XXPermissions.isGranted(this, Permission.READ_MEDIA_VIDEO,
                Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_AUDIO)) {
            updateItemState(photosVideoItem, true);
        } else {
            updateItemState(photosVideoItem, false);
        }

        if (XXPermissions.isGranted(this, Permission.NOTIFICATION_SERVICE)) {
            updateItemState(messageItem, true);
        } else {
            updateItemState(messageItem, false);
        }
    }

    /**
     * Label, text colour and background are set in both branches, so a row never keeps part of its
     * previous look.
     */
    public final void updateItemState(SettingItemTextView item, boolean state) {
        if (state) {
            item.setContent(R.string.is_enabled);
            item.setContentTextColor(getResources().getColor(R.color.permission_enable));
            item.setContentBackground(R.drawable.btn_background_eafaee);
        } else {
            item.setContent(R.string.permissions_settings_close);
            item.setContentBackground(R.drawable.btn_background_gray);
            item.setContentTextColor(getResources().getColor(R.color.permission_no_enable));
        }
    }

    private void requestLocationPermission(View view) {
        // If the permission is already held, the tap does nothing; onResume has already marked the
        // row enabled.
        if (!XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)) {
            // The helper reports the outcome through this listener. A denial marks the row closed
            // and a grant marks it enabled, ahead of the next onResume refresh.
            NotifyPermissionHelper.openPermission(this, new NotifyPermissionHelper.NotifyPermissionListener() {
                @Override
                public void onNotifictaionDenied(List<String> permissions) {
                    updateItemState(locationItem, false);
                }

                @Override
                public void onNotifictaionGranted(List<String> permissions, boolean isAll) {
                    updateItemState(locationItem, true);
                }
            }, Permission.ACCESS_FINE_LOCATION);
        }
    }


    private void requestCameraPermission(View view) {
        if (!XXPermissions.isGranted(this, Permission.CAMERA)) {
            NotifyPermissionHelper.openPermission(this, new NotifyPermissionHelper.NotifyPermissionListener() {
                @Override
                public void onNotifictaionDenied(List<String> permissions) {
                    updateItemState(cameraItem, false);
                }

                @Override
                public void onNotifictaionGranted(List<String> permissions, boolean isAll) {
                    updateItemState(cameraItem, true);
                }
            }, Permission.CAMERA);
        }
    }

    private void closePage(View view) {
        this.finish();
    }

    private void requestMediaPermission(View view) {
        if (!XXPermissions.isGranted(this, Permission.READ_MEDIA_VIDEO,
                Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_AUDIO)) {
            // Only a grant callback is given, because the second argument is null. A denial
            // therefore leaves the row as it is until onResume re-reads the state.
            permissionUtil.checkPermissionFirst(this::markPhotosVideoGranted,
                    null, true, "", "",
                    new String[]{Permission.READ_MEDIA_VIDEO, Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_AUDIO});
        }

    }

    /**
     * Grant callback for the media request above.
     */
    private void markPhotosVideoGranted() {
        updateItemState(photosVideoItem, true);
    }

    private void requestMicrophonePermission(View view) {
        if (!XXPermissions.isGranted(this, Permission.RECORD_AUDIO)) {
            NotifyPermissionHelper.openPermission(this, new NotifyPermissionHelper.NotifyPermissionListener() {
                @Override
                public void onNotifictaionDenied(List<String> permissions) {
                    updateItemState(microphoneItem, false);
                }

                @Override
                public void onNotifictaionGranted(List<String> permissions, boolean isAll) {
                    updateItemState(microphoneItem, true);
                }
            }, Permission.RECORD_AUDIO);
        }
    }

    private void requestNotificationPermission(View view) {
        // Notifications go through openNotifyPermission, which takes no permission name, unlike
        // the location, camera and microphone rows.
        if (!XXPermissions.isGranted(this, Permission.NOTIFICATION_SERVICE)) {
            NotifyPermissionHelper.openNotifyPermission(this, new NotifyPermissionHelper.NotifyPermissionListener() {
                @Override
                public void onNotifictaionDenied(List<String> permissions) {
                    updateItemState(messageItem, false);
                }

                @Override
                public void onNotifictaionGranted(List<String> permissions, boolean isAll) {
                    updateItemState(messageItem, true);
                }
            });
        }
    }
}
