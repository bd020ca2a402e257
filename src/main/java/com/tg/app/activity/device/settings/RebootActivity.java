/*
 * Runs a device reboot screen. Tapping the reboot area sends the reboot command at once if the
 * camera is connected; otherwise it connects first, and the connection callback sends the command
 * once CONNECTED arrives. A countdown, 90 seconds by default, then shows progress. From 60 seconds
 * down, on every third second, it either reconnects locally or fetches the device password from
 * the server to detect the camera coming back, and a connect during the countdown counts as
 * success. Each tick stores a DeviceReboot record keyed by the camera uid in an ObjectBox box, so
 * reopening the screen can resume the countdown from the record's start time. Success, the end of
 * the countdown, or having no network removes that record. The flags isReboot, sended and
 * isSuccess are shared between the tap handler, the connection callbacks, the timer and the HTTP
 * callback.
 */
package com.tg.app.activity.device.settings;

import io.objectbox.query.QueryBuilder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.bean.DeviceReboot;
import com.tg.app.bean.DeviceReboot_;
import com.tg.app.camera.Camera;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.view.CustomCircleProgressBar;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.media.OnICameraListener;
import com.tg.network.socket.http.TGHttp;

import io.objectbox.Box;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class RebootActivity extends DeviceSettingsBaseActivity implements OnICameraListener {
    public static final String TAG = "RebootActivity";

    public CustomCircleProgressBar progressBar;
    public TextView progressText;
    public CountDownTimer countDownTimer;

    /**
     * Countdown length in seconds. onCreate also uses it as the window in which a stored record is
     * still resumed, and sendReboot resets it to 90.
     */
    public int countDownCounters = 90;
    /**
     * Tick period in milliseconds, passed to CountDownTimer.
     */
    public int timeInterval = 1000;

    public TextView statusText;
    public TextView errorText;
    public ImageView statusImage;
    public ImageView connectLoadingImage;
    public View rebootLayout;
    public DeviceItem mDeviceItem;

    public Camera camera;
    public Box<DeviceReboot> rebootBox;
    public DeviceReboot deviceReboot;

    /**
     * Set true once a password fetch has either confirmed a connection or triggered a reconnect
     * with a new password. While it is true, onTick makes no further attempts; sendReboot clears
     * it.
     */
    public boolean sended = false;
    /**
     * Set by showRebootSuccess and cleared on each tap. onFinish shows the failure view only while
     * it is false.
     */
    public boolean isSuccess = false;
    public int remindStep = 1;

    /**
     * True while a reboot has been requested or is counting down, and connection callbacks act
     * only when it is set. showRebootReady and clearRebootRecord clear it.
     */
    public boolean isReboot = false;

    /**
     * Set when the server password differs from camera.checkPwd. It is reset by any state other
     * than connected, connecting or wrong password.
     */
    public boolean isPasswordError = false;

    @Override
    public void initView() {

        // 顶部标题栏
        modifyToolBar(R.string.device_reboot);

        rebootLayout = this.findViewById(R.id.reboot_layout);
        progressBar = this.findViewById(R.id.reboot_progress);
        statusImage = this.findViewById(R.id.iv_reboot_status_img);
        statusText = this.findViewById(R.id.tv_reboot_status_text);
        progressText = this.findViewById(R.id.tv_reboot_progress);
        errorText = findViewById(R.id.tv_reboot_error);
        connectLoadingImage = this.findViewById(R.id.iv_device_reboot_connect_loadding);

        rebootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps only show a toast and leave every flag unchanged.
                if(!TGDevice.getInstance().isNetwork(camera)){
                    TGToast.showToast(R.string.txt_network_anomaly);
                    return;
                }
                isSuccess = false;
                errorText.setVisibility(View.GONE);
                if (camera != null) {
                    remindStep = 1;
                    isReboot = true;
                    // When not connected, the command is sent later by receiveUpdateConnectStates.
                    // That callback sees isReboot set and the progress bar still hidden, so it
                    // calls sendReboot.
                    if (camera != null && camera.isConnected()) {
                        sendReboot();
                    } else if (camera != null) {
                        camera.connect();
                        statusImage.setVisibility(View.GONE);
                        statusText.setText(R.string.reboot_connecting);
                        showConnecting();
                    }
                }
            }
        });
        backClickEvent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reboot);
        mDeviceItem = getIntent().getParcelableExtra("ext_device_info");
        hideActionBar();
        initView();


        rebootBox = ObjectBoxUtil.getDeviceReboot();
        camera = CameraHub.getInstance().getCamera(getIntent().getStringExtra("camera_ext_uuid"));

        // 避免离线时的问题
        if (camera != null && !NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
            // Without network a stored record cannot be checked, so it is removed before the
            // camera is connected.
            clearRebootRecord();
        }

        if (camera != null) {
            camera.registerICameraListenerAndConnect(this);
            if (NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {

                if (rebootBox != null) {

                    deviceReboot = rebootBox.query().equal(DeviceReboot_.uuid, camera.uid, QueryBuilder.StringOrder.CASE_SENSITIVE)
                            .build()
                            .findFirst();

                    if (deviceReboot != null) {

                        // 重启记录仍在倒计时范围内时继续倒计时
                        long offset = (System.currentTimeMillis() - deviceReboot.createdAt) / 1000L;
                        // Resume rule, for example: a record made 30 s ago with the camera not
                        // connected gives 30 < 90, so the countdown resumes at 60 s. If the camera
                        // is already connected, the countdown resumes only when the record is
                        // under 25 s old; otherwise the record is cleared.
                        if (((offset < countDownCounters) && !camera.isConnected()) ||
                                (camera.isConnected() && offset < 25)) {
                            startCountdown((int) (countDownCounters - offset));
                        } else {
                            clearRebootRecord();
                        }
                    }
                }
            } else {
                clearRebootRecord();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick from saving records after the screen is gone. Nulling
        // rebootBox turns any later save or clear into a no-op.
        if (countDownTimer != null) countDownTimer.cancel();
        if (camera != null) camera.unregisterICameraListener(this);
        deviceReboot = null;
        rebootBox = null;
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {

    }

    @Override
    public void onSetupFailed() {

    }

    @Override
    public void receiveUpdateConnectStates(int status) {
        // Connection states may arrive off the UI thread, so every view change is posted to it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // 连接成功后，判断是否需要发送
                if (status == Camera.CONNECTION_STATE_CONNECTED) {
                    if (isReboot) {
                        // A visible progress bar means the countdown is running and the command
                        // was already sent, so a connection now means the device is back. A hidden
                        // bar means this was the connect made before sending.
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            showRebootSuccess();
                        } else {
                            sendReboot();
                        }
                    }
                } else if (status == Camera.CONNECTION_STATE_WRONG_PASSWORD) {
                    // Asks the server for the current password; fetchDevicePassword reconnects if
                    // it has changed.
                    fetchDevicePassword();
                } else if (status != Camera.CONNECTION_STATE_CONNECTING) {

                    // 判断当前是不是重启
                    if (progressBar.getVisibility() != View.VISIBLE && isReboot) {
                        showRebootReady();
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(R.string.reboot_connect_error);
                        connectLoadingImage.setAnimation(null);
                        connectLoadingImage.setVisibility(View.GONE);
                    }
                    isPasswordError = false;
                }
            }
        });
        TGLog.i(TAG, "Cs2Camera receiveUpdateConnectStates " + status );
    }

    /**
     * 显示不在重启记录
     */
    public final void showRebootReady() {
        statusImage.setVisibility(View.VISIBLE);
        statusImage.setImageResource(R.mipmap.icon_device_reboot);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.device_reboot_btn_mark);
        isReboot = false;
    }

    /**
     * 显示倒计时
     */
    public final void startCountdown(int seconds) {
        isReboot = true;
        connectLoadingImage.setAnimation(null);
        connectLoadingImage.setVisibility(View.GONE);
        statusImage.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        rebootLayout.setClickable(false);
        rebootLayout.setEnabled(false);
        errorText.setVisibility(View.GONE);
        // Runs for seconds × 1000 ms. onTick receives the remaining milliseconds, so counter is
        // the whole number of seconds left, rounded down. For example, 59 999 ms gives 59.
        countDownTimer = new CountDownTimer((seconds * 1000), timeInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                int counter = (int) (millisUntilFinished / 1000L);
                progressBar.setProgress(counter);
                progressText.setText(String.format("%d", counter));
                // 剩余60秒内每3秒尝试连接一次
                if (counter <= 60 && !sended && counter % 3 == 0) {
                    TGLog.i(TAG, "getPassword");

                    if (CameraHub.getInstance().isEnableLocalApConnect()) {
                        if (!camera.isConnected()) {
                            camera.connect();
                        }
                    } else {
                        fetchDevicePassword();
                    }
                }
                // The same record is put on every tick and its createdAt is not touched, so it
                // keeps the start time that onCreate needs for resuming.
                saveRebootRecord();
            }

            @Override
            public void onFinish() {
                // Success cancels the timer, so onFinish normally runs only when no success came.
                // The record is cleared either way.
                if (!isSuccess) {
                    showRebootFailure();
                }
                clearRebootRecord();
            }
        }.start();
    }

    public final void sendReboot() {
        // Sends command 32784 with a single zero byte, then restarts the full 90 s countdown with
        // probing re-enabled.
        camera.sendIOCtrl(32784, new byte[1]);
        countDownCounters = 90;
        sended = false;
        startCountdown(countDownCounters);
        // Refreshes the start time of a record loaded in onCreate so resume math starts from this
        // send. A new record gets its time on its first save.
        if (deviceReboot != null) {
            deviceReboot.createdAt = System.currentTimeMillis();
        }
    }

    public final void showConnecting() {
        // A full turn every 900 ms, repeating until startCountdown or a connect failure removes
        // the animation.
        Animation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(900);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        connectLoadingImage.startAnimation(animation);
        connectLoadingImage.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the id of the DeviceItem passed as the "ext_device_info" extra, so that extra must be
     * present.
     */
    public final void fetchDevicePassword() {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", String.valueOf(mDeviceItem.id));
        TGHttp.getInstance().getDevicePassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<DeviceItem>() {
                    @Override
                    public void onSuccess(DeviceItem data) {
                        if (camera != null) {
                            // A live connection means the device is back: sended blocks further
                            // probes and success is shown. Otherwise, if the server password
                            // differs from checkPwd, it is handed to the camera and a reconnect
                            // follows. If the password matches and there is no connection, nothing
                            // happens and a later tick tries again.
                            if(camera.isConnected()){
                                sended = true;
                                showRebootSuccess();
                            }else if (!TextUtils.equals(data.password, camera.checkPwd)) {
                                camera.disableLanSearch(data.password);
                                isPasswordError = true;
                            }
                            if (isPasswordError) {
                                sended = true;
                                camera.connect();
                            }
                        }
                    }

                });
    }

    /**
     * 显示成功
     */
    public final void showRebootSuccess() {
        // Cancelling the timer keeps onFinish from showing failure. The tap area is re-enabled so
        // another reboot can be started.
        progressBar.setProgress(0);
        isSuccess = true;
        if (countDownTimer != null) countDownTimer.cancel();
        clearRebootRecord();
        statusImage.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        statusImage.setImageResource(R.mipmap.icon_device_reboot_success);
        statusText.setText(R.string.device_reboot_success);
        rebootLayout.setClickable(true);
        rebootLayout.setEnabled(true);
    }

    /**
     * 显示失败
     */
    public final void showRebootFailure() {
        // Only onFinish calls this, and it clears the record right afterwards.
        statusImage.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        statusImage.setImageResource(R.mipmap.icon_device_reboot_failure);
        statusText.setText(R.string.device_reboot_failure);
        errorText.setText(R.string.reboot_reboot_error);
        errorText.setVisibility(View.VISIBLE);
        rebootLayout.setClickable(true);
        rebootLayout.setEnabled(true);
    }

    /**
     * Looks the record up again by camera.uid instead of using deviceReboot, so the stored row is
     * removed even when another instance wrote it. camera must be non-null whenever rebootBox is
     * set.
     */
    public final void clearRebootRecord() {
        isReboot = false;
        if (rebootBox != null) {
            // 移除当前的记录
            DeviceReboot reboot = rebootBox.query().equal(DeviceReboot_.uuid, camera.uid, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .build()
                    .findFirst();
            if (reboot != null) {
                rebootBox.remove(reboot);
            }
        }
    }

    /**
     * 保存当前重启记录
     */
    public final void saveRebootRecord() {
        if (rebootBox != null) {
            // A record is created only if none was loaded in onCreate or made on an earlier tick,
            // which preserves the first createdAt.
            if (deviceReboot == null) {
                deviceReboot = new DeviceReboot();
                deviceReboot.uuid = camera.uid;
                deviceReboot.createdAt = System.currentTimeMillis();
            }
            rebootBox.put(deviceReboot);
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
