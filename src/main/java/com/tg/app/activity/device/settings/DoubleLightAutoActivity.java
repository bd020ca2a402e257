/*
 * Lets the user pick one of three night-light modes for a camera and plays a looping preview of
 * how each mode behaves at night. The device info from the intent gives the starting mode, which
 * initData maps to a list row and animates. A row tap sends the mode command to the camera, checks
 * that row at once and restarts the preview. A reply of type 32789 commits currentMode into the
 * shared device info and broadcasts it, while onSetupFailed rolls back to previousMode. Device
 * modes (0 infrared, 1 full color, 2 double) and list rows (0 double, 1 infrared, 2 full color)
 * are numbered differently, so each step between them goes through a mapping.
 */
package com.tg.app.activity.device.settings;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welveto.custom.base.SettingData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.joooonho.SelectableRoundedImageView;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.SettingAdapter;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.transform.GrayscaleTransformation;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;

/**
 * 双光夜视模式设置
 */
public class DoubleLightAutoActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    /**
     * Rows in fixed order double, infrared, full color, filled once in initData; each row's index
     * is the position used by clicks, setFlag and clickPosition.
     */
    public final ArrayList<SettingData> settingList = new ArrayList<>();
    public Camera camera;
    public DeviceSettingsInfo info;
    public SettingAdapter adapter;
    public SelectableRoundedImageView nightImage;
    public SelectableRoundedImageView nightMask;
    public View lightLayout;
    public ImageView nightLightImage;
    public TextView tipsText;

    /**
     * 当前灯光模式
     */
    public int currentMode;
    /**
     * 之前灯光模式
     */
    public int previousMode;

    /**
     * List row of the selected mode, not a device mode; onRestart uses it to restart the preview
     * after onStop has emptied the handler.
     */
    public int clickPosition;

    /**
     * Preview steps run by the handler. A double or infrared cycle posts RESET at 0 ms, BODY at
     * 2000 ms, and LIGHT_ON or LIGHT_OFF at 3000 ms.
     */
    public static final int MSG_RESET = 0;
    public static final int MSG_BODY = 1;
    public static final int MSG_LIGHT_ON = 2;
    public static final int MSG_LIGHT_OFF = 3;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the activity, the main thread, which lets each step touch views directly. Every
     * preview starter clears it first, so a new cycle replaces the old one instead of interleaving
     * with it.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_RESET:
                    resetNightVisionView();
                    break;
                case MSG_BODY:
                    showNightBodyView();
                    break;
                // The lit frame stays for 2000 ms and then the cycle restarts, so the double
                // preview repeats every 5 s (steps at 0, 2 and 3 s, restart at 5 s) until the
                // handler is cleared.
                case MSG_LIGHT_ON:
                    showLightOnView();
                    //2s后循环播放
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setDoubleModeView();
                        }
                    },2000);
                    break;
                // Same 5 s loop for infrared; the gray body frame from MSG_BODY stays on screen
                // because showLightOffView leaves the night image alone.
                case MSG_LIGHT_OFF:
                    showLightOffView();
                    //2s后循环播放
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setInfraredModeView();
                        }
                    },2000);
                    break;
            }
        }
    };

    /**
     * 初始化页面
     */
    @Override
    public void initView() {
        modifyToolBar(R.string.settings_double_light);
        // Must run before initData, which fills the list and calls setFlag, and setFlag notifies
        // this adapter.
        adapter = new SettingAdapter(settingList, this);
        adapter.setFirstNormal(true);
        ListView listView = findViewById(R.id.double_light_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onModeItemClick(parent, view, position, id));
        nightImage = findViewById(R.id.night_vision_night);
        nightMask = findViewById(R.id.night_vision_night_mask);
        lightLayout = findViewById(R.id.night_vision_night_light_layout);
        nightLightImage = findViewById(R.id.night_vision_night_light);
        tipsText = findViewById(R.id.night_vision_night_tips);
    }

    /**
     * When the camera is offline, a toast is shown and neither the checks nor the mode change.
     * Otherwise the command is sent, the preview restarts and the row is checked right away,
     * before the camera confirms; a failure is undone later by onSetupFailed.
     */
    private void onModeItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!TGDevice.getInstance().isNetwork(camera)) {
            TGToast.showToast(R.string.txt_network_anomaly);
            return;
        }
        clickPosition = position;
        switch (clickPosition) {
            case 0:
                sendDoubleModeCMD();
                setDoubleModeView();
                break;
            case 1:
                sendInfraredModeCMD();
                setInfraredModeView();
                break;
            case 2:
                sendFullColorModeCMD();
                setFullColorModeView();
                break;
        }
        setFlag(clickPosition);
    }

    public void sendFullColorModeCMD() {
        sendDoubleLightCMD(1);
    }

    public void sendInfraredModeCMD() {
        sendDoubleLightCMD(0);
    }

    public void sendDoubleModeCMD() {
        sendDoubleLightCMD(2);
    }

    /**
     * 发送灯光模式设置命令
     *
     * @param mode 0:红外模式;1:全彩模式;2:双光模式
     */
    public final void sendDoubleLightCMD(int mode) {
        // With no camera, nothing is sent and both modes stay as they were. Otherwise previousMode
        // keeps the old mode so onSetupFailed can restore it; the request goes out as type 32788
        // and its reply is handled in receiveIOCtrlData.
        if (camera != null) {
            previousMode = currentMode;
            currentMode = mode;
            camera.sendIOCtrl(32788,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetDoubleLightReq.parseContent(mode));
        }
    }

    /**
     * Expects info and camera to be set already by onCreate. For a stored doubleLight of 1 (full
     * color), the three rows are built, then applyDoubleLightMode(1) checks row 2 and shows the
     * always-on picture.
     */
    public final void initData() {
        int mode = -1;
        if (info != null) {
            mode = info.doubleLight;
        }
        SettingData infraredMode = new SettingData(getString(R.string.settings_double_light_infrared),
                getString(R.string.double_light_infrared_desc),
                0);
        SettingData doubleMode = new SettingData(getString(R.string.settings_double_light_double),
                getString(R.string.double_light_double_desc),
                0);
        SettingData fullColorMode = new SettingData(getString(R.string.settings_double_light_full_color),
                getString(R.string.double_light_full_color_desc),
                0);
        settingList.add(doubleMode);
        settingList.add(infraredMode);
        settingList.add(fullColorMode);
        // When info is absent or holds -1, double mode is requested and assumed. Without info the
        // camera is null too, so only the local state becomes 2.
        if (mode == -1) {
            sendDoubleModeCMD();
            mode = 2;
        }
        // Both start equal, overwriting what sendDoubleModeCMD stored, so a later failure reverts
        // to this starting mode.
        previousMode = mode;
        currentMode = mode;
        applyDoubleLightMode(mode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature must be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_light_auto);
        // Runs before the camera lookup and initData, because initData fills and notifies the
        // adapter created here.
        initView();
        // 初始化摄像机
        info = getIntent().getParcelableExtra("settings_ext_device_info");
        camera = info == null ? null : CameraHub.getInstance().getCamera(info.uuid);
        if (camera != null) {
            // Registering here lets the reply to a command sent by initData reach this activity;
            // onResume registers again each time the screen returns.
            camera.registerICameraListenerAndConnect(this);
        }
        initData();
        backClickEvent();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera != null) {
            camera.registerICameraListenerAndConnect(this);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The handler was emptied in onStop, so the preview for the checked row is started again;
        // row 2 (full color) is a static picture, not a loop.
        switch (clickPosition) {
            case 0:
                setDoubleModeView();
                break;
            case 1:
                setInfraredModeView();
                break;
            case 2:
                setFullColorModeView();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops every queued step and restart runnable so no preview work runs while the screen is
        // hidden.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSetupFailed() {
        // 恢复为之前修改前的
        currentMode = previousMode;
        // applyDoubleLightMode also rechecks the matching row and rewrites info.doubleLight.
        // previousMode is left as it is, so a second failure reverts to the same mode.
        applyDoubleLightMode(previousMode);
    }

    public void setDoubleModeView() {
        // Clearing first keeps a running infrared loop or a pending restart runnable from mixing
        // with this cycle.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_RESET);
        handler.sendEmptyMessageDelayed(MSG_BODY, 2000);
        handler.sendEmptyMessageDelayed(MSG_LIGHT_ON, 3000);
    }

    public void setInfraredModeView() {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_RESET);
        handler.sendEmptyMessageDelayed(MSG_BODY, 2000);
        handler.sendEmptyMessageDelayed(MSG_LIGHT_OFF, 3000);
    }

    /**
     * No animation here: the old queue is cleared and a single lit frame is drawn.
     */
    public void setFullColorModeView() {
        handler.removeCallbacksAndMessages(null);
        showAlwaysOnView();
    }

    /**
     * First frame of each cycle: the gray night picture with the mask and light row hidden.
     */
    public final void resetNightVisionView() {
        loadGrayImage(R.mipmap.night_vision_night);
        nightMask.setVisibility(View.GONE);
        lightLayout.setVisibility(View.GONE);
    }

    /**
     * Takes a device mode, not a row. Example: mode 0 (infrared) starts the infrared loop and sets
     * clickPosition to row 1; mode 2 gives row 0 and mode 1 gives row 2. Any other value starts no
     * preview and is passed to setFlag unchanged.
     */
    public final void applyDoubleLightMode(int mode) {
        clickPosition = mode;
        if (clickPosition == 2) {
            clickPosition = 0;
            setDoubleModeView();
        } else if (clickPosition == 1) {
            setFullColorModeView();
            clickPosition = 2;
        } else if (clickPosition == 0) {
            setInfraredModeView();
            clickPosition = 1;
        }
        setFlag(clickPosition);
    }

    /**
     * Takes a row and writes the matching device mode into info (row 0 to 2, 1 to 0, 2 to 1, other
     * values unchanged). It then checks only that row, so an out-of-range row leaves every row
     * unchecked.
     */
    public final void setFlag(int position) {
        if (info != null) {
            info.doubleLight = position == 0 ? 2 : position == 1 ? 0 : position == 2 ? 1 : position;
        }
        for (int i = 0; i < settingList.size(); i++) {
            if (i == position) {
                settingList.get(i).setFlag(1);
            } else {
                settingList.get(i).setFlag(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread after the camera's reply; the confirmed currentMode is stored in
     * info and the updated info is broadcast.
     */
    private void onDoubleLightSet() {
        completeSend();
        if (info != null) {
            info.doubleLight = currentMode;
        }
        sendUpdateSettingBroadcast(info);
    }

    @Override
    public void receiveIOCtrlData(int avIOCtrlMsgType, @NonNull byte[] data) {
        // Only the double-light reply type is handled here; all other message types are ignored.
        if (avIOCtrlMsgType == 32789) {
            runOnUiThread(() -> onDoubleLightSet());
        }
    }

    @Override
    public void receiveUpdateConnectStates(int states) {
        TGLog.d("state = " + states);
    }

    public final void showNightBodyView() {
        loadGrayImage(R.mipmap.night_vision_night_body);
    }

    /**
     * Full color only: the night picture is set directly, without the grayscale filter, together
     * with the mask and the lit bulb. The light row is made visible only when LanguageUtils.isZh
     * is true; otherwise it keeps its last visibility.
     */
    public final void showAlwaysOnView() {
        nightImage.setImageResource(R.mipmap.night_vision_night);
        nightMask.setVisibility(View.VISIBLE);
        if (LanguageUtils.isZh(this)) {
            lightLayout.setVisibility(View.VISIBLE);
        }
        nightLightImage.setImageResource(R.mipmap.night_vision_night_light_on);
        tipsText.setText(R.string.night_vision_night_tips_light_always);
    }

    /**
     * Last frame of the double loop: the body picture in normal color replaces the gray one, with
     * the mask and the lit bulb.
     */
    public final void showLightOnView() {
        nightImage.setImageResource(R.mipmap.night_vision_night_body);
        nightMask.setVisibility(View.VISIBLE);
        if (LanguageUtils.isZh(this)) {
            lightLayout.setVisibility(View.VISIBLE);
        }
        nightLightImage.setImageResource(R.mipmap.night_vision_night_light_on);
        tipsText.setText(R.string.night_vision_night_tips_light_on);
    }

    /**
     * Keeps the gray body frame from the previous step and hides the mask, showing the bulb off.
     */
    public final void showLightOffView() {
        nightMask.setVisibility(View.GONE);
        if (LanguageUtils.isZh(this)) {
            lightLayout.setVisibility(View.VISIBLE);
        }
        nightLightImage.setImageResource(R.mipmap.night_vision_night_light_off);
        tipsText.setText(R.string.night_vision_night_tips_light_off);
    }

    /**
     * Loads a resource through Glide into nightImage with a grayscale transform and no animation.
     * It is skipped once the activity is finishing. A failed or cleared load leaves the current
     * image in place.
     */
    @SuppressLint("CheckResult")
    public final void loadGrayImage(final int drawable) {
        if (isFinishing()) {
            return;
        }
        RequestOptions options = new RequestOptions().dontAnimate();
        // The return value is ignored, relying on apply changing options in place.
        options.apply(RequestOptions.bitmapTransform(new GrayscaleTransformation()));
        Glide.with(this)
                .load(drawable)
                .apply(options)
                .into(new CustomViewTarget<ImageView, Drawable>(nightImage) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    @Override
                    public void onResourceCleared(@Nullable Drawable errorDrawable) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        nightImage.setImageDrawable(resource);
                    }
                });
    }

}
