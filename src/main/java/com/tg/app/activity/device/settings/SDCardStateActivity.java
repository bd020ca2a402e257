/*
 * Shows a camera's SD card state and lets the user format the card over the camera's IO-control
 * channel. The activity connects through the camera from CameraHub and requests device info (816).
 * The 817 reply carries total and free sizes, which are written into deviceSettingsInfo and drive
 * updateSdcardStatus. Formatting sends 896 and shows a loading popup guarded by a three-minute
 * timer. A success byte in the 897 reply triggers a fresh device-info request, whose reply ends
 * the format. mIsFormating, mWaitingDeviceInfo, isInBackground and mustRequstStatus are shared
 * between these callbacks and the app foreground/background listener, so results that arrive in
 * the background are replayed on return.
 */
package com.tg.app.activity.device.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welveto.custom.app.AppStatusChangeListener;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.view.SDCardTipView;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.OnUiThreadDelayedStatusHelper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.app.AppStatusObserver;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;

public class SDCardStateActivity extends DeviceSettingsBaseActivity implements OnICameraListener  {

    public static final String LOG_TAG = "SDCardStateActivity-log";
    public ImageView sdcardImage;

    public TextView statusTv;

    public TextView explainTv;

    public SDCardTipView sdcardTipView;

    public TextView usetv;

    public PopupWindow pop;


    public View formatbt;
    // set after a successful format command, while waiting for the device info to return
    public boolean mWaitingDeviceInfo = false;

    /**
     * Tracks the five-second wait for a device-info reply: init resets it before each request,
     * setSuccess marks a received reply, and 817 replies are only processed while isFaild is
     * false.
     */
    public final OnUiThreadDelayedStatusHelper mDeviceInfoHelper = new OnUiThreadDelayedStatusHelper();

    /**
     * Counts onResume calls so that onResume can tell the first resume after onCreate from a later
     * return to the screen.
     */
    public int startCount = 0;

    /**
     * True from startFormat until a success or failure result is shown; several result paths check
     * it so that only one toast is shown per format.
     */
    public boolean mIsFormating = false;

    /**
     * Set and cleared only by mAppStatusListener; while true, format results are not toasted and
     * mustRequstStatus is set instead.
     */
    public boolean isInBackground = false;

    public DeviceSettingsInfo deviceSettingsInfo;

    public Camera camera;

    // device info must be requested again once the app returns to the foreground
    public boolean mustRequstStatus = false;

    public DeviceFeature deviceFeature = null;

    @Override
    public void receiveUpdateConnectStates(int status) {
        TGLog.d(LOG_TAG, "state = " + status);
        // On connect, ask for device info and arm the five-second timeout; any other state
        // schedules a check half a second later if the camera is still not connected.
        if (status == Camera.CONNECTION_STATE_CONNECTED) {
            camera.sendIOCtrl(816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            mDeviceInfoHelper.executeOnUiThreadDelayed(this::onDeviceInfoTimeout, 5000L);
        } else {
            if (camera.isNotConnected()) {
                TGThreadPool.executeOnUiThreadDelayed(this::retryConnectIfForeground, 500L);
            }
        }
    }
    /**
     * Despite the name, this does not reconnect: in the foreground it shows the "get failed"
     * state, and in the background it only dismisses the loading popup.
     */
    private void retryConnectIfForeground() {
        if (!TGApplicationBase.isBackGround()) {
            showGetInfoFailed();
        } else {
            onSetupFailed();
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DimenUtil.px2dp(this, this.getResources().getDisplayMetrics().heightPixels);

        setContentView(R.layout.activity_sdcard_state_s);
        hideActionBar();

        // Without the device-info extra, camera stays null, and most camera-dependent paths below
        // are skipped.
        deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        if (deviceSettingsInfo != null) {
            deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(deviceSettingsInfo.uuid);
        }

        if (deviceSettingsInfo == null) {
            camera = null;
        } else {
            camera = CameraHub.getInstance().getCamera(deviceSettingsInfo.uuid);
        }
        initView();
        backClickEvent();

        // Registered here and unregistered in onDestroy, so background and foreground changes are
        // tracked for the whole life of the activity.
        AppStatusObserver.getInstance().registerListener(mAppStatusListener);

        boolean isNetworkConnected = NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication());
        if (!isNetworkConnected) {
            TGToast.showToast(R.string.txt_network_anomaly);
        }
    }
    @Override
    public void onDestroy() {
        AppStatusObserver.getInstance().unregisterListener(mAppStatusListener);
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        startCount++;
        if (camera == null) {
            return;
        }
        TGLog.d(LOG_TAG, "startCount = " + startCount + ",camera.isNotConnected()" + camera.isNotConnected());
        // reconnect when coming back while a format is still in progress
        if (startCount > 1 && mIsFormating && camera.isNotConnected()
                && NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
            // startCount above 1 skips the first resume, because initView has already started the
            // connection at that point; later resumes reconnect only while a format is pending and
            // the phone has a network.
            camera.connect();
        }
    }

    @Override
    public void initView() {
        modifyToolBar(R.string.sdcard_state);
        sdcardImage = findViewById(R.id.image_sdcard);
        statusTv = findViewById(R.id.text_sdcard_status);
        explainTv = findViewById(R.id.text_explain);
        sdcardTipView = findViewById(R.id.sdcard_view_infomation);
        sdcardTipView.setOnClickListener(this::onSdcardTipClick);
        usetv = findViewById(R.id.usetv);
        formatbt = findViewById(R.id.formatbt);
        formatbt.setOnClickListener(this::showFormatConfirmDialog);
        // Registers this activity for connection and IO-control callbacks and starts the
        // connection; the connected callback then requests device info.
        if (camera != null) {
            camera.registerICameraListenerAndConnect(this);
        }
        // fromCamera true shows the placeholder "-" state while the camera is not yet connected;
        // otherwise the state is drawn from the sizes in the intent extra.
        updateSdcardStatus(true);
    }

    /**
     * Explains the card's state only for a card in use (total above 0) or a read-only card (total
     * -2); other states ignore the tap.
     */
    private void onSdcardTipClick(View view) {
        if (deviceSettingsInfo != null && deviceSettingsInfo.total > 0)
            DialogUtil.openDlalog(SDCardStateActivity.this, R.string.text_runing_video, R.string.sdcard_dialog_content, 0, R.string.sure, null, null);
        else if (deviceSettingsInfo != null && deviceSettingsInfo.total == -2)
            DialogUtil.openDlalog(SDCardStateActivity.this, R.string.sdcard_only_read_mode, R.string.sdcard_only_read_dialog_content, 0, R.string.sure, null, null);
    }

    private void showFormatConfirmDialog(View v) {
        // Refuses to offer formatting when TGDevice reports no network for this camera, so no
        // format command is sent that cannot arrive.
        if (!TGDevice.getInstance().isNetwork(camera)) {
            TGToast.showToast(R.string.txt_network_anomaly);
            return;
        }
        DialogUtil.openDlalog(SDCardStateActivity.this, R.string.sdcard_format_confirm,
                R.string.sdcard_empty_contents, R.string.brirolin_confirm, R.string.dialog_cancel,
                this::onFormatConfirm, null);
    }

    private void onFormatConfirm(View v) {
        startFormat();
    }

    @Override
    public void receiveIOCtrlData(final int sessionChannel, final byte[] data) {

        // IO-control data arrives off the main thread, but handling it touches views and the
        // popup, so it is posted to the UI thread.
        runOnUiThread(() -> handleIOCtrlData(sessionChannel, data));
    }

    private void handleIOCtrlData(int type, byte[] data) {
        TGLog.d(LOG_TAG, "type = " + type);
        TGLog.d(LOG_TAG, "camera isconnect = " + camera.isConnected());
        if (type == 897) { // format response

            // Byte 4 of the format reply holds the result; zero means the device accepted the
            // format, and any other value is treated as failure.
            byte result = data[4];
            TGLog.d(LOG_TAG, "result = " + result);
            if (result == (byte) 0x00) {

                // Success is not final yet: the card state is confirmed by a new device-info
                // reply, and mWaitingDeviceInfo tells that reply to report the format result.
                mWaitingDeviceInfo = true;
                mDeviceInfoHelper.init();
                camera.sendIOCtrl(816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                completeSend();
            } else {
                // In the background, the failure is not shown; mustRequstStatus makes the listener
                // fetch the state again when the app returns.
                if (!isInBackground) {
                    mIsFormating = false;
                    showErrorToast(R.string.format_failed);
                } else {
                    mustRequstStatus = true;
                }
            }
        } else if (type == 817) {// 设备信息
            TGLog.d(LOG_TAG, "mDeviceInfoHelper.isFaild() = " + mDeviceInfoHelper.isFaild());
            if (!mDeviceInfoHelper.isFaild()) {
                mDeviceInfoHelper.setSuccess();
                // Total and free are little-endian ints at byte offsets 40 and 44 of the
                // device-info reply; total also carries the special state codes tested in
                // updateSdcardStatus.
                int total = Packet.byteArrayToInt_Little(data, 40);
                int free = Packet.byteArrayToInt_Little(data, 44);

                // Any accepted device-info reply dismisses the loading popup and cancels the
                // format timer, whether or not a format was running.
                onSetupFailed();
                if (mWaitingDeviceInfo) {
                    if (!isInBackground) {
                        mIsFormating = false;
                        showToast(R.string.format_success);
                    } else {
                        mustRequstStatus = true;
                    }
                }

                // The new sizes are stored before the UI is redrawn and before they are broadcast
                // to other settings screens, so both see the same values.
                deviceSettingsInfo.free = free;
                deviceSettingsInfo.total = total;

                mWaitingDeviceInfo = false;
                TGLog.d(LOG_TAG, "mMustRequstStatus = " + mustRequstStatus);
                updateSdcardStatus(false);

                sendUpdateSettingBroadcast(deviceSettingsInfo);
            }
        }
    }

    /**
     * Locks the format button, the toolbar back button and the tip view while the loading popup is
     * up, so that no second action starts during a format.
     */
    public final void setControlsClickable(boolean isClickable) {
        formatbt.setClickable(isClickable);
        findViewById(R.id.back_toolbar).setClickable(isClickable);
        sdcardTipView.setClickable(isClickable);
    }

    /**
     * total selects the display: 0 means no card, -2 read-only, -1 or -4 error, -3 formatting, and
     * any other value is a working card with a usage percentage.
     */
    public final void updateSdcardStatus(boolean fromCamera) {
        // Only the call from initView passes fromCamera true; if the camera is not connected then,
        // placeholders are shown and a connection is started instead of showing possibly stale
        // extra data.
        if (camera != null && !camera.isConnected() && fromCamera) {
            sdcardImage.setImageResource(R.mipmap.sdcard3);
            statusTv.setText("-");
            usetv.setText("-");
            findViewById(R.id.text_tip).setVisibility(View.GONE);
            explainTv.setVisibility(View.GONE);
            sdcardTipView.setVisibility(View.GONE);
            statusTv.setTextColor(this.getResources().getColor(R.color.message_filter_item_text_normal_color));
            if (this.camera != null) {
                this.camera.connect();
            }
            return;
        }
        if (deviceSettingsInfo == null) {
            return;
        }
        if (deviceSettingsInfo.total == 0) { // no sdcard
            sdcardImage.setImageResource(R.mipmap.sdcard2);
            statusTv.setText(R.string.text_nosdcard);
            statusTv.setTextColor(this.getResources().getColor(R.color.alert_sound_custom_text_time_alert_color));
            usetv.setText("-");
            findViewById(R.id.text_tip).setVisibility(View.GONE);
            explainTv.setText(R.string.text_error_info);
            sdcardTipView.setVisibility(View.GONE);
        } else if (deviceSettingsInfo.total == -2) { // read only
            sdcardImage.setImageResource(R.mipmap.sdcard1);
            statusTv.setText(R.string.normal);
            statusTv.setTextColor(this.getResources().getColor(R.color.message_filter_item_text_normal_color));
            findViewById(R.id.text_tip).setVisibility(View.VISIBLE);
            explainTv.setText(R.string.text_explain);
            usetv.setText("-");
            sdcardTipView.setVisibility(View.VISIBLE);
            sdcardTipView.setBackground(R.drawable.sdcard_tip_bg2);
            sdcardTipView.setGif(this, R.mipmap.read);
            sdcardTipView.setText(R.string.sdcard_only_read);
            // A format that ends with the card read-only counts as a failed format, if the screen
            // is in the foreground.
            if (mIsFormating && !isInBackground) {
                mIsFormating = false;
                showErrorToast(R.string.format_failed);
            }
        } else if (deviceSettingsInfo.total == -1 || deviceSettingsInfo.total == -4) { //error
            sdcardTipView.setVisibility(View.GONE);
            sdcardImage.setImageResource(R.mipmap.sdcard1);
            statusTv.setText(R.string.settings_sdcard_error);
            statusTv.setTextColor(this.getResources().getColor(R.color.alert_sound_custom_text_time_alert_color));
            findViewById(R.id.text_tip).setVisibility(View.GONE);
            explainTv.setText(R.string.text_error_info2);
            usetv.setText("-");
            if (mIsFormating && !isInBackground) {
                mIsFormating = false;
                showErrorToast(R.string.format_failed);
            }
        } else if (deviceSettingsInfo.total == -3) { //formating
            TGLog.d(LOG_TAG, "格式化中");
        } else {
            sdcardImage.setImageResource(R.mipmap.sdcard1);
            statusTv.setText(R.string.normal);
            statusTv.setTextColor(this.getResources().getColor(R.color.message_filter_item_text_normal_color));
            findViewById(R.id.text_tip).setVisibility(View.GONE);
            explainTv.setText(R.string.text_explain);
            sdcardTipView.setVisibility(View.VISIBLE);
            sdcardTipView.setBackground(R.drawable.sdcard_tip_bg1);
            sdcardTipView.setGif(this, R.mipmap.run);
            sdcardTipView.setText(R.string.text_run_video);
            setUsageText(deviceSettingsInfo.total, deviceSettingsInfo.free);
            TGLog.d(LOG_TAG, "mIsFormating" + mIsFormating);
            // Reaching the normal-card branch while a format is pending is reported as success,
            // which covers a format that completed without a device-info reply reporting it.
            if (mIsFormating && !isInBackground) {
                mIsFormating = false;
                showToast(R.string.format_success);
            }
        }
    }

    public final boolean isSdStorageDetailShowing() {
        return deviceFeature != null && deviceFeature.isSDStorageDetailShowing;
    }

    @SuppressLint("SetTextI18n")
    public final void setUsageText(int total, int free) {
        // Percent is truncated, not rounded: total 1000, free 250 gives used 750, rate 75.0 and
        // text "75%"; with the detail feature on and total 30720, the text is "30GB(75%)". total
        // is never 0 here, because updateSdcardStatus handles 0 in an earlier branch.
        int used = total - free;
        float rate = used * 100.0f / total;
        int percent = (int) rate;
        int g = total / 1024;
        String text = percent + "%";
        if (isSdStorageDetailShowing()) {
            text = g + "GB(" + text + ")";
        }
        usetv.setText(text);
    }

    /**
     * Every failure toast also closes the loading popup and stops the format timer.
     */
    public final void showErrorToast(int textId) {
        showToast(textId);
        onSetupFailed();
    }

    @Override
    public void onSetupFailed() {
        // Cancels the pending format timeout before dismissing the popup, so a closed popup never
        // fires a late failure.
        mHandler.removeCallbacks(timeRunable);
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    /**
     * Hides the format button, so no format can start until device info is read again.
     */
    public final void showGetInfoFailed() {
        onSetupFailed();
        statusTv.setText(R.string.get_failed);
        statusTv.setTextColor(this.getResources().getColor(R.color.message_filter_item_text_normal_color));
        explainTv.setVisibility(View.VISIBLE);
        explainTv.setText(R.string.device_online_try_tip);
        formatbt.setVisibility(View.GONE);
        sdcardImage.setImageResource(R.mipmap.sdcard3);
        usetv.setText("-");
        sdcardTipView.setVisibility(View.GONE);
        if (mIsFormating && !isInBackground) {
            mIsFormating = false;
            showErrorToast(R.string.format_failed);
        }
    }

    @Override
    public void onTimeFinish() {
        if (camera != null) {
            TGLog.d(LOG_TAG, "onTimeFinish camera.isConnected：" + camera.isConnected());
            if (camera.isConnected()) {
                mIsFormating = false;
                showErrorToast(R.string.format_failed);
            } else {
                camera.connect();
            }
        }
    }

    /**
     * Without a format pending, the missing reply is shown as a failure to read info; during a
     * format, it ends the format, and the toast is shown only in the foreground.
     */
    private void onDeviceInfoTimeout() {
        if (!mIsFormating) {
            showGetInfoFailed();
        } else {
            mIsFormating = false;
            if (!isInBackground) {
                showErrorToast(R.string.format_failed);
            }
        }
    }

    /**
     * mIsFormating is set and the popup and three-minute timer are started before the command is
     * sent, so a fast reply finds the state ready.
     */
    public final void startFormat() {
        if (camera != null) {
            mIsFormating = true;
            showLoadingPopup(R.string.formating);
            mIsSetSuccess = false;
            mHandler.postDelayed(timeRunable, 180000L);
            camera.sendIOCtrl(896, AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
        }
    }

    public final void showLoadingPopup(int titleId) {
        // A finishing activity cannot show a popup window, so nothing is changed in that case.
        if (isFinishing()) {
            return;
        }
        setControlsClickable(false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_loading, null);

        pop = new PopupWindow(contentView, DimenUtil.dp2px(this, 225f),
                DimenUtil.dp2px(this, 170f), false);

        // Dims the whole window while the popup shows; restoreWindowAlpha undoes this and unlocks
        // the controls when the popup is dismissed.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        ImageView advView = contentView.findViewById(R.id.doorbell_loading);
        TextView loadTip = contentView.findViewById(R.id.load_tip);
        loadTip.setText(getString(titleId));
        ((AnimationDrawable) advView.getDrawable()).start();
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        View rootView = getWindow().getDecorView();

        pop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        pop.setOnDismissListener(this::restoreWindowAlpha);
    }

    /**
     * Runs on every popup dismissal, whether from success, failure or timeout, so controls are
     * never left locked once the popup is closed.
     */
    private void restoreWindowAlpha() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
        setControlsClickable(true);
    }

    public final AppStatusChangeListener mAppStatusListener = new AppStatusChangeListener() {
        @Override
        public void onStatusChange(Activity activity, int activityNumber, int currentStatus) {
            TGLog.d(LOG_TAG, "status = " + currentStatus + ", activityNumber" + activityNumber);
            // With zero activities and status 1, the app is treated as having gone to the
            // background.
            if (activityNumber == 0 && currentStatus == 1) {
                isInBackground = true;
            } else {
                // Only a status-2 event for an SDCardStateActivity marks the return to the
                // foreground; other activities' events leave the flag as it is.
                if (currentStatus == 2 && (activity instanceof SDCardStateActivity)) {
                    isInBackground = false;
                    TGLog.d(LOG_TAG, "mMustRequstStatus = " + mustRequstStatus + ", activityNumber" + activityNumber);
                    // Replays a result deferred while in the background by re-requesting device
                    // info, which then redraws the card state and shows the format result.
                    if (mustRequstStatus && TGDevice.getInstance().isNetwork(camera)) {
                        mustRequstStatus = false;
                        mDeviceInfoHelper.init();
                        camera.sendIOCtrl(816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                    }
                }
            }
        }
    };
}
