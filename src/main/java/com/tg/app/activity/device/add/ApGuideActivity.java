/*
 * Shows the reset or power-on guide that comes before access-point pairing and routes the user on
 * when the guide is done. onCreate reads the guide type and device type, picks one of three guide
 * views, logs the start of binding and launches the location permission guide if needed. onResume
 * checks the location service and Wi-Fi, starts a Wi-Fi scan, and plays a voice prompt only for
 * the normal guide. goToDeviceList either returns RESULT_OK to a caller that opened this screen
 * with a data link, or opens ApDeviceListActivity.
 */
package com.tg.app.activity.device.add;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.BaseActivity;
import com.brirolin.ai.core.router.annotations.Destination;
import com.brirolin.module.add.guide.OnApResetFinishListener;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.brirolin.module.device.type.doorbell.DoorbellGuideView;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.util.LogUtils;
import com.tg.appcommon.android.DeviceAddSoundConstants;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.SoundPlayerManager;
import com.tg.data.helper.DeviceTypeHelper;

import java.util.HashMap;

@Destination(url = "router://brirolin-ai/binding/prepare")
public class ApGuideActivity extends BaseActivity {

    public static final String TAG = "ApGuideActivityTAG";
    /**
     * Intent extra key read into guideType; when absent the value is 0, which matches none of the
     * constants below and gives the normal guide without its reset view.
     */
    public static final String AP_GUIDE_TYPE = "ap_guide_type";
    /**
     * 设备重置
     */
    public static final int DEVICE_RESET = 1;

    /**
     * 门锁数据重置
     */
    public static final int DEVICE_DOOR_LOCK = 2;

    /**
     * 台灯数据重置
     */
    public static final int DEVICE_LAMP_LOCK = 3;

    public SoundPlayerManager soundPlayer;
    /**
     * Only one of the three guide views is created per launch, chosen in initView; the other two
     * stay null.
     */
    public NormalApGuideView normalGuideView;
    public DoorbellGuideView doorbellGuideView;

    /**
     * 门锁数据重置
     */
    public AddLockBellGuideView lockBellGuideView;

    /**
     * Main-thread handler for the delayed guide sound; stopSound removes everything queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int guideType = 0;
    public String deviceType;

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        // Device type is checked before guide type, so a doorbell gets the doorbell guide even
        // when DEVICE_DOOR_LOCK is passed. Both fields must be read from the intent before this
        // runs, as onCreate does.
        RelativeLayout root = findViewById(R.id.root);
        if (DeviceTypeHelper.isDoorBell(deviceType)) {
            doorbellGuideView = new DoorbellGuideView(this);
            doorbellGuideView.setOnApResetFinishListener(new OnApResetFinishListener() {
                @Override
                public void onHowToResetClick() {

                }

                @Override
                public void onFinishSetting() {
                    // When this flag is set, the doorbell follows the same path as the other
                    // guides. Otherwise it goes straight to ApSetWifiActivityEx with the device
                    // type and the Wi-Fi uuid, empty when there is no intent, and this screen
                    // closes.
                    if (DeviceProgressFragment.addWifiDeviceByApAfterScanQRCode()) {
                        goToDeviceList();
                    } else {
                        Intent i = new Intent(ApGuideActivity.this, ApSetWifiActivityEx.class);
                        i.putExtra("device_type", deviceType);
                        String uuid = getIntent() != null ? getIntent().getStringExtra("wifi_uuid") : "";
                        i.putExtra("wifi_uuid", uuid);
                        startActivity(i);
                        finish();
                    }
                }
            });
            root.addView(doorbellGuideView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else if (guideType == DEVICE_DOOR_LOCK) {
            lockBellGuideView = new AddLockBellGuideView(this);
            lockBellGuideView.setOnApResetFinishListener(new OnApResetFinishListener() {
                @Override
                public void onHowToResetClick() {

                }

                @Override
                public void onFinishSetting() {
                    goToDeviceList();
                }
            });
            root.addView(lockBellGuideView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            normalGuideView = new NormalApGuideView(this);
            normalGuideView.setOnApResetFinishListener(new OnApResetFinishListener() {
                @Override
                public void onHowToResetClick() {
                    // Only the normal guide replays the reset prompt on request; the doorbell and
                    // lock guides leave this callback empty.
                    playGuideSound(DeviceAddSoundConstants.WifiReset(ApGuideActivity.this));
                }

                @Override
                public void onFinishSetting() {
                    goToDeviceList();
                }
            });
            root.addView(normalGuideView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the location guide without granting also closes this screen; any other result
        // keeps it open.
        if (requestCode == LocationGrantGuideActivity.REQUEST_CODE && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_ap_guide);
        hideActionBar();
        // Read before initView, which chooses the guide view from these two values.
        guideType = getIntent().getIntExtra(AP_GUIDE_TYPE, 0);
        deviceType = getIntent().getStringExtra("device_type");
        initView();
        HashMap<String, String> params = new HashMap<>();
        params.put("mode", "bind_app");
        params.put("event", "bind_start");
        LogUtils.uploadLog(params);

        // Without fine location the permission guide is launched, and a cancellation there comes
        // back through onActivityResult.
        boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            LocationGrantGuideActivity.launch(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopSound();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The location service must be on before Wi-Fi is checked, or the GPS dialog is shown
        // instead. If Wi-Fi is off the user is asked to enable it; if it is on, a scan is started.
        if (WiFiScanManager.scanner().isLocationEnabled(ApGuideActivity.this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                DialogUtil.openWifi(ActivityHelper.getActivityContext(ApGuideActivity.this));
            } else {
                wifiManager.startScan();
            }
        } else {
            DialogUtil.openGpsService(ApGuideActivity.this);
        }

        boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // The reset guide switches the normal view to its reset layout, plays the reset prompt,
        // then returns so the power prompt does not play as well.
        if (guideType == DEVICE_RESET) {
            if (normalGuideView != null) {
                normalGuideView.showResetDeviceType();
            }
            // instanceof is false for null, so the sound plays only when the normal guide exists
            // and location permission is granted; the doorbell and lock guides stay silent.
            if (hasPermission && normalGuideView instanceof NormalApGuideView) {
                playGuideSound(DeviceAddSoundConstants.WifiReset(ApGuideActivity.this));
            }
            return;
        }
        if (hasPermission && normalGuideView instanceof NormalApGuideView) {
            playGuideSound(DeviceAddSoundConstants.WifiPower(ApGuideActivity.this));
        }
    }

    /**
     * Replaces any current player and plays the file 1000 ms later; onPause cancels a prompt that
     * is still waiting.
     */
    public final void playGuideSound(String filename) {
        if (null != soundPlayer) {
            soundPlayer.destroy();
        }
        soundPlayer = SoundPlayerManager.create(this);
        handler.postDelayed(() ->
            playSound(filename)
        , 1000);
    }

    private void playSound(String filename) {
        if (null != soundPlayer) {
            soundPlayer.download(filename, true);
        }
    }

    public final void stopSound() {
        // Null removes every queued prompt, not only the most recent one.
        handler.removeCallbacksAndMessages(null);
        if (null != soundPlayer) {
            soundPlayer.destroy();
        }
    }

    public final void goToDeviceList() {
        // Opened by the binding chain (its link is the intent's data): the device is ready, the chain goes on.
        if (getIntent().getData() != null) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // The device list reads the device type under the ApSetWifiActivity_EXT_DEVICE_TYPE key,
        // so that extra is copied from this intent; the device_type extra read in onCreate is not
        // passed on.
        final Intent apIntent = new Intent(getBaseContext(), ApDeviceListActivity.class);
        apIntent.putExtra("ApSetWifiActivity_EXT_DEVICE_TYPE", getIntent().getStringExtra("ApSetWifiActivity_EXT_DEVICE_TYPE"));
        startActivity(apIntent);
        finish();
    }

}
