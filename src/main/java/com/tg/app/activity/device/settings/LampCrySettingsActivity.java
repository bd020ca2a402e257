/*
 * Configures a lamp's cry alert: an on/off switch plus a choice of three tones, each of which can
 * also be previewed locally. The device's camera is looked up by uuid or built from the passed
 * device item, and once connected it is asked for the alarm-tone capability and the current lamp
 * state. Both the switch and a tone pick send command 1152, and the result code in the reply
 * decides whether the pending choice is committed or rolled back. currentMusic is the tone shown
 * on screen and savedMusic is the last tone the device confirmed. updateLampUi redraws the switch,
 * the list visibility and the radio marks from these values.
 */
package com.tg.app.activity.device.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemTextViewEx;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.appcommon.android.MediaPlayerHelper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.AlarmToneCapBean;
import com.tg.data.media.OnICameraListener;

import java.nio.charset.StandardCharsets;

public class LampCrySettingsActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    /**
     * Rows for tones 1 to 3. Each row's left button previews the tone and its right marker selects
     * it.
     */
    public SettingItemTextViewEx musicItem1, musicItem2, musicItem3;
    public TextView titleView;
    public LinearLayout contentLayout;
    public DeviceItem deviceItem;
    public Camera camera;
    /**
     * Filled from capability replies. Its file formats and codecs are sent with each tone
     * selection.
     */
    public AlarmToneCapBean alarmToneCap;

    /**
     * Indexed by tone number minus one, so tone 1 previews and sends the first entry.
     */
    public static final String[] musicUrls = {
            "https://static01-cdn.vendor.example/sound-desk-lamp/Crymusic001-artist_one.wav",
            "https://static01-cdn.vendor.example/sound-desk-lamp/Crymusic002-artist_two.wav",
            "https://static01-cdn.vendor.example/sound-desk-lamp/Crymusic003-artist_three.wav"
    };
    public int extraStatus = 0;
    public int currentMusic = 1;
    /**
     * Last tone the device accepted. currentMusic is restored from it when a selection fails.
     */
    public int savedMusic = 1;
    public SettingItemSwitchView callSwitch;
    /**
     * 1 when the cry alert is on and 0 otherwise, as reported by the device or committed after a
     * successful command.
     */
    public short switchState = 0;
    public final MediaPlayerHelper mediaPlayer = new MediaPlayerHelper();

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cry_setting);
        // Intent data comes first because initCamera may build the camera from deviceItem, and
        // alarmToneCap must exist before capability replies arrive.
        getIntentData();
        initCamera();
        initView();
        backClickEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != camera) {
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != camera) {
            camera.registerICameraListener(this);
        }
    }

    /**
     * A failed setup rolls the tone back to the last confirmed one and redraws without firing the
     * switch listener.
     */
    @Override
    public void onSetupFailed() {
        currentMusic = savedMusic;
        updateLampUi(switchState, currentMusic, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any preview still playing once the screen is no longer visible.
        mediaPlayer.releaseMediaPlayer();
    }

    public final void getIntentData() {
        deviceItem = getIntent().getParcelableExtra("ext_device_info");
        alarmToneCap = new AlarmToneCapBean(deviceItem.uuid, true);
    }
    private void restoreMusicSelection() {
        currentMusic = savedMusic;
        updateLampUi(switchState, currentMusic, false);
    }
    private void saveMusicSelection() {
        switchState = (short) (callSwitch.isChecked() ? 1 : 0);
        savedMusic = currentMusic;
        updateLampUi(switchState, currentMusic, false);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initView() {
        musicItem1 = findViewById(R.id.rl_music_1);
        musicItem2 = findViewById(R.id.rl_music_2);
        musicItem3 = findViewById(R.id.rl_music_3);
        titleView = findViewById(R.id.tv_title);
        contentLayout = findViewById(R.id.ll_layout);
        musicItem1.setName(getString(R.string.music) + "1");
        musicItem2.setName(getString(R.string.music) + "2");
        musicItem3.setName(getString(R.string.music) + "3");
        musicItem1.getRightArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the tone, then redraws at once with the new choice. If the network check
                // failed, currentMusic has already been reverted, so the redraw shows the old
                // choice.
                setAlarmTone(1);
                updateLampUi(switchState, currentMusic, true);
            }
        });
        musicItem1.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.playSound(musicUrls[0]);
            }
        });
        musicItem2.getRightArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setAlarmTone(2);
                updateLampUi(switchState, currentMusic, true);
            }
        });
        musicItem2.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.playSound(musicUrls[1]);
            }
        });
        musicItem3.getRightArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setAlarmTone(3);
                updateLampUi(switchState, currentMusic, true);
            }
        });
        musicItem3.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.playSound(musicUrls[2]);
            }
        });
        callSwitch = findViewById(R.id.rl_switch_call);
        callSwitch.setOnCheckedChangeListener(switchListener);
        hideMusicViews();
    }

    /**
     * Runs both for user taps and for setChecked calls made while this listener is attached.
     */
    public CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            TGLog.d("compoundButton = " + b);
            // When offline, the toggle is flipped back and nothing is sent.
            if (!TGDevice.getInstance().isNetwork(camera)) {
                showToast(R.string.txt_network_anomaly);
                callSwitch.setChecked(!callSwitch.isChecked());
                return;
            }
            // The tone rows stay hidden until the device's reply triggers a redraw with the
            // confirmed state.
            hideMusicViews();
            sendLampSwitch((byte) ((callSwitch.isChecked()) ? 1 : 0));
        }
    };

    public final void hideMusicViews() {
        contentLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }

    /**
     * Tries the uuid extra first and falls back to a camera built from deviceItem. A connected
     * camera is queried at once. Otherwise connect() is called, and the same queries run from
     * receiveUpdateConnectStates once it reports connected.
     */
    public final void initCamera() {
        String uid = getIntent().getStringExtra("camera_ext_uuid");
        camera = CameraHub.getInstance().getCamera(uid);
        if (camera == null) {
            camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(deviceItem));
        }
        camera.registerICameraListener(this);
        if (camera.isConnected()) {
            CameraHelper.getAlarmToneCap(camera);
            CameraHelper.getHintTone(camera, 2);
        } else {
            camera.connect();
        }
    }

    // 1053: alarm tone capability, 1155: lamp state, 1: result of a sent command
    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        if (type == 1053) {
            alarmToneCap.receiveIOCtrlData(data);
        } else if (type == 1155) {
            // Little-endian layout: bytes 0-1 hold the switch state, bytes 2-3 the extra status
            // and bytes 4-7 the selected tone. The reported tone also becomes the confirmed one.
            switchState = Packet.byteArrayToShort_Little(data, 0);
            extraStatus = Packet.byteArrayToShort_Little(data, 2);
            currentMusic = Packet.byteArrayToInt_Little(data, 4);
            savedMusic = currentMusic;
            updateLampUi(switchState, currentMusic, false);
            TGLog.d("type = " + type + ", curPos  = " + currentMusic);
        } else if (type == Camera.IOTYPE_ERROR_RESP) {
            completeSend();
            // Reply layout: bytes 0-3 hold the command type being answered and bytes 4-7 its
            // result, where 0 means success. Only replies to 1152 update the selection.
            int result = Packet.byteArrayToInt_Little(data, 0);
            int ret = Packet.byteArrayToInt_Little(data, 4);
            if (result == 1152) {
                TGLog.d("TG_", "mDeviceSettingsInfo.deviceStatus=========result =" + ret);
                TGToast.showToast(ret == 0 ? R.string.setting_success : R.string.setting_fail);
                if (ret == 0) {
                    // Posted to the UI thread so the switch is read and the state changed there.
                    // Success commits the switch state and the tone; failure restores the last
                    // confirmed tone.
                    runOnUiThread(() -> saveMusicSelection());
                } else {
                    runOnUiThread(() -> restoreMusicSelection());
                }
            }
        }
    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        if (state == Camera.CONNECTION_STATE_CONNECTED) {
            CameraHelper.getAlarmToneCap(camera);
            CameraHelper.getHintTone(camera, 2);
        }
    }

    /**
     * Byte 1 turns the alert on and 0 turns it off. startSendui runs first, and completeSend is
     * called in the reply handler.
     */
    public final void sendLampSwitch(byte b) {
        startSendui();
        camera.sendIOCtrl(1152, AVIOCTRLDEFs.Tcis_SetAlarmTone_Req.parseLampSwitch(b, (short) 2));
    }

    /**
     * i ranges from 1 to 3. savedMusic takes the previous choice before currentMusic changes, so a
     * later failure reply or the offline check can restore it. Example: with tone 1 confirmed,
     * picking 3 sets savedMusic to 1 and currentMusic to 3; a non-zero result then puts
     * currentMusic back to 1.
     */
    public final void setAlarmTone(int i) {
        String url = musicUrls[i - 1];
        savedMusic = currentMusic;
        currentMusic = i;

        byte[] Buffer = url.getBytes(StandardCharsets.UTF_8);
        if (!TGDevice.getInstance().isNetwork(camera)) {
            currentMusic = savedMusic;
            showToast(R.string.txt_network_anomaly);
            return;
        }
        if (null != camera) {
            startSendui();
            // The int 1 is converted to little-endian bytes, and the first two bytes are read back
            // as the short hint id.
            short hintId = Packet.byteArrayToShort_Little(Packet.intToByteArray_Little(1), 0);
            byte[] data = AVIOCTRLDEFs.Tcis_SetAlarmTone_Req.parseLampMusicContent(i, hintId, alarmToneCap.fileFormats, alarmToneCap.audioCodecs, Buffer);
            camera.sendIOCtrl(1152, data);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    /**
     * Posts the redraw to the UI thread. With track false, the switch listener is detached while
     * the switch is set, so restoring device state does not send another command; with track true
     * it stays attached. Example: status 1 and music 2 check the switch, show the tone list and
     * mark only row 2.
     */
    public final void updateLampUi(short status, int music, boolean track) {
        TGThreadPool.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                musicItem1.setRightArrow(R.drawable.ic_brirolin_global_icon_radio_btn_no);
                musicItem2.setRightArrow(R.drawable.ic_brirolin_global_icon_radio_btn_no);
                musicItem3.setRightArrow(R.drawable.ic_brirolin_global_icon_radio_btn_no);
                if (!track) {
                    callSwitch.setOnCheckedChangeListener(null);
                }
                callSwitch.setChecked(status == 1);
                callSwitch.setOnCheckedChangeListener(switchListener);
                if (status == 1) {
                    contentLayout.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    hideMusicViews();
                }
                if (music == 1) {
                    musicItem1.setRightArrow(R.drawable.ic_brirolin_global_icon_radio_btn_yes);
                } else if (music == 2) {
                    musicItem2.setRightArrow(R.drawable.ic_brirolin_global_icon_radio_btn_yes);
                } else if (music == 3) {
                    musicItem3.setRightArrow(R.drawable.ic_brirolin_global_icon_radio_btn_yes);
                }
            }
        });
    }
}
