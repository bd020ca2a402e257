/*
 * Drives a camera picture-settings screen: it reads the device info and feature record from the
 * launching intent and the ObjectBox store, connects or reuses the camera, and shows rotate,
 * watermark, data-entry, channel-exchange and close-up rows whose visibility depends on those
 * records. Each row click hands off to DeviceSettingHelper.doJump with its own request code. The
 * watermark row is driven by the shared osdConfig field, which is filled either by parsing a
 * binary OSD reply from the camera on session 887 or by a result returned from the watermark
 * screen, and is written to ObjectBox after parsing. Camera listener registration follows the
 * lifecycle (connect and resume add it, pause drops it), and a settings broadcast receiver lives
 * from onCreate to onDestroy.
 */
package com.tg.app.activity.device.settings;

import io.objectbox.query.QueryBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zaldefen.view.SettingItemTextView;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.brirolin.module.device.feature.DeviceFeature_;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.util.LogUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.GetOsdRespBean;
import com.tg.data.http.entity.GetOsdRespBean_;
import com.tg.data.http.entity.OsdItem;
import com.tg.data.http.entity.OsdItem_;
import com.tg.data.media.OnICameraListener;

import io.objectbox.Box;

import java.util.List;

/**
 * Implements OnICameraListener so the camera can deliver connection changes and IO-control replies
 * to this screen.
 */
public class PictureSettingsActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    public static final String TAG = "PictureSettingsActivity";

    public SettingItemTextView rotateItem;

    public SettingItemTextView watermarkItem;

    public SettingItemTextView dataEntryItem;

    public SettingItemTextView exchangeItem;

    public SettingItemTextView humanoidEnlargementItem;

    public Camera camera;

    public DeviceSettingsInfo deviceSettingsInfo;

    public DeviceItem deviceItem;

    public DeviceFeature deviceFeature;

    /**
     * Last known OSD configuration; it stays null until a camera reply is parsed or a result comes
     * back, and while null the watermark row is hidden.
     */
    public GetOsdRespBean osdConfig;

    public DeviceFeature deviceFeatureExtra;

    /**
     * Returned by DeviceSettingHelper.registerReceiver in onCreate and unregistered in onDestroy.
     */
    public DeviceSettingHelper.DeviceSettingsBroadcastReceiver settingsReceiver;

    /**
     * Passes the current osdConfig to the next screen under "osd_config_data"; onActivityResult
     * reads an updated config back under the same key.
     */
    private void onNetworkServiceClick(View v) {
        Intent jumpIntent = new Intent();
        jumpIntent.putExtra("osd_config_data", osdConfig);
        DeviceSettingHelper.doJump(
                jumpIntent, this, 32, deviceSettingsInfo, deviceItem, watermarkItem.getName());
        LogUtils.onEventClickByName("device_settings", "rotate");
    }

    private void onRotateClick(View v) {
        DeviceSettingHelper.doJump( this, 5, deviceSettingsInfo, deviceItem, rotateItem.getName());
        LogUtils.onEventClickByName("device_settings", "rotate");
    }

    private void onDataEntryClick(View v) {
        DeviceSettingHelper.doJump( new Intent(), this, 301, deviceSettingsInfo, deviceItem, dataEntryItem.getName());
        LogUtils.onEventClickByName("device_settings", "rotate");
    }

    /**
     * Only the "Intent_action_device_settings" action is handled; the incoming info takes over the
     * current record id before it replaces deviceSettingsInfo, then it is persisted and the rotate
     * label is refreshed.
     */
    private void onDeviceSettingsBroadcast(Context context, Intent intent) {
        if ("Intent_action_device_settings".equals(intent.getAction())) {
            DeviceSettingsInfo updateInfo = intent.getParcelableExtra("settings_ext_device_info");
            if (updateInfo != null) {
                updateInfo.id = deviceSettingsInfo.id;
                deviceSettingsInfo = updateInfo;
                DeviceSettingHelper.updateSettings(null, updateInfo);
                updateRotateContent();
            }
        }
    }

    /**
     * Reads the settings info and device item from the intent, looks up the feature record by
     * exact-case uuid, then calls connectCamera, which may replace the camera found here with one
     * looked up through the device item. The feature query reads deviceSettingsInfo.uuid, so the
     * intent is expected to carry the settings info.
     */
    public final void getIntentData() {
        deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        camera = deviceSettingsInfo == null ? null : CameraHub.getInstance().getCamera(deviceSettingsInfo.uuid);
        deviceItem = getIntent().getParcelableExtra("ext_device_info");

        Box<DeviceFeature> deviceFeatureBox = DeviceFeatureObjectBox.getDeviceFeature();
        if (deviceFeatureBox != null) {
            deviceFeature = deviceFeatureBox.query()
                    .equal(DeviceFeature_.uuid,deviceSettingsInfo.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
        }
        connectCamera();
    }

    /**
     * A missing feature record means no rotate support; an empty rotateVideo value counts as
     * supported, as does any value other than "no" in any case. For example "NO" gives false and
     * "" gives true.
     */
    public final boolean hasRotate() {
        if (deviceFeature == null) {
            return false;
        } else if (StringUtils.isEmpty(deviceFeature.rotateVideo)) {
            return true;
        } else {
            return !StringUtils.equalsIgnoreCase("no", deviceFeature.rotateVideo);
        }
    }

    public final void initData() {
        if (deviceSettingsInfo != null) {
            updateRotateContent();
        }
    }

    /**
     * Must run after getIntentData, because updateItemVisibility and the close-up visibility test
     * read deviceFeature and deviceItem.
     */
    @Override
    public void initView() {
        backClickEvent();
        humanoidEnlargementItem = findViewById(R.id.rl_humanoid_enlargement);
        watermarkItem = findViewById(R.id.rl_settings_network_service);
        dataEntryItem = findViewById(R.id.rl_settings_change_data_entry);
        rotateItem = findViewById(R.id.rl_settings_rotate);
        exchangeItem = findViewById(R.id.rl_settings_exchange);
        updateItemVisibility();
        bindClickListeners();
        humanoidEnlargementItem.setVisibility(DeviceFeatureHelper.supportTrackingCloseup(deviceFeature) ? View.VISIBLE : View.GONE );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TGLog.i(TAG, "onActivityResult");
        // Cancelled results, or results without data, leave osdConfig and the rows untouched; an
        // OK result without a config still redraws the watermark row with the old config.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        GetOsdRespBean osdConfigData = data.getParcelableExtra("osd_config_data");
        if(osdConfigData != null) {
            osdConfig = osdConfigData;
        }
        showWaterMarkSetting();
        DeviceSettingHelper.hideLineViewOfLastItem((LinearLayout) findViewById(R.id.settings_base), 1);
    }

    /**
     * Order matters: the window feature must be requested before setContentView, the views must
     * exist before initView binds them, and the intent data must be loaded before initView and
     * initData read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_picture_settings);
        hideActionBar();
        getIntentData();
        initView();
        initData();
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(settingsReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Camera callbacks stop while the screen is hidden; onResume registers the listener again.
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera != null) {
            camera.registerICameraListener(this);
        }
        // Labels are refreshed on every resume so values changed while another screen was open are
        // shown again.
        updateRotateContent();
        updateDataEntry();
        showWaterMarkSetting();
        DeviceSettingHelper.hideLineViewOfLastItem((LinearLayout) findViewById(R.id.settings_base), 1);
    }

    @Override
    public void onSetupFailed() {

    }

    @Override
    public void receiveIOCtrlData(int sessionId, byte[] data) {
        // Session 887 carries an OSD reply; it is parsed on the thread that delivered the
        // callback, and only the view update is posted to the UI thread.
        if (sessionId == 887) {
            parseOsdData(data);
            TGThreadPool.executeOnUiThread(() -> showWaterMarkSetting());
        } else if(sessionId == 1) {
            int cmdId = Packet.byteArrayToInt_Little(data, 0);
            int result = Packet.byteArrayToInt_Little(data, 4);
            if(cmdId == 1120) {
                TGLog.d("TCI_CMD_SET_IPCONFIG_REQ");
                TGToast.showToast((result == 0 ? R.string.alert_sound_custom_save_completed : R.string.alert_sound_custom_save_failed));
            }
        }
    }

    @Override
    public void receiveUpdateConnectStates(int status) {
        // Connection changes are ignored while the phone reports no network.
        if (!NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
            return;
        }
        switch (status) {
            // Once connected, the watermark settings are requested from the camera.
            case Camera.CONNECTION_STATE_CONNECTED:
                if (camera != null) {
                    CameraHelper.getWaterMask(camera);
                }
                break;
            // On disconnect or failure, the device status falls back to the device item's is_open
            // value.
            case Camera.CONNECTION_STATE_DISCONNECTED:
            case Camera.CONNECTION_STATE_CONNECT_FAILED:
                if (deviceSettingsInfo != null && deviceItem != null) {
                    deviceSettingsInfo.deviceStatus = deviceItem.is_open;
                }
                break;
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    /**
     * The row shows only when showWatermark accepts the config; its label reads open when
     * osdConfig.open holds an item index and closed when it is -1, as set by parseOsdData.
     */
    public final void showWaterMarkSetting() {
        boolean hasWaterMark = showWatermark();
        if (hasWaterMark) {
            watermarkItem.setContent(osdConfig.open != -1 ? R.string.txt_open_water_mark : R.string.txt_close_water_mark);
        }
        findViewById(R.id.rl_settings_network_service).setVisibility(hasWaterMark ? View.VISIBLE : View.GONE);
        DeviceSettingHelper.hideLineViewOfLastItem((LinearLayout) findViewById(R.id.settings_base), 1);
    }

    /**
     * Decides from the config's eCharEncoding and the app language: 1 always shows the row, 0
     * needs a language starting with "en", 2 and 3 also accept "zh-cn" in any case, and any other
     * encoding or an empty language hides it. For example encoding 2 with "zh-CN" shows the row,
     * while encoding 0 with "zh-CN" hides it.
     */
    public final boolean showWatermark() {
        if (osdConfig == null) return false;

        String language;
        switch (osdConfig.eCharEncoding) {
            case 0:
                language = LanguageUtils.getLanguage(getBaseContext());
                TGLog.d("languagexxx ===== " + language);
                if (StringUtils.isEmpty(language)) return false;
                return language.startsWith("en");
            case 2:
            case 3:
                language = LanguageUtils.getLanguage(getBaseContext());
                TGLog.d("language ===== " + language);
                if (StringUtils.isEmpty(language)) return false;
                return language.equalsIgnoreCase("zh-cn") || language.startsWith("en");
            case 1:
                return true;
            default:
                return false;
        }
    }

    /**
     * A camera found by the device item's uuid wins over the one from getIntentData; if none is
     * found, it is looked up again with a basic copy of the device item.
     */
    public final void connectCamera() {
        if (deviceItem != null) {
            camera = CameraHub.getInstance().getCamera(deviceItem.uuid);
            if (camera == null) {
                camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(deviceItem));
            }
        }

        if (camera != null) {
            camera.registerICameraListener(this);
        }

        if (camera != null && NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
            // Shared devices are never connected from here; others connect if not yet connected,
            // and an already connected camera gets the watermark request at once, since otherwise
            // only the CONNECTED branch of receiveUpdateConnectStates sends it.
            if (deviceItem == null || !deviceItem.isShare()) {
                if (!camera.isConnected()) {
                    camera.connect();
                } else {
                    if (camera != null) {
                        CameraHelper.getWaterMask(camera);
                    }
                }
            }
        }
    }

    /**
     * Restores a cached config by exact-case uuid, replaces its items with the stored OsdItem rows
     * when both the header count and the query result are non-empty, then re-encodes each item's
     * text to bytes with the config's encoding. It returns early, with items unchanged, if either
     * box is unavailable or no config is stored.
     */
    public final void loadOsdConfig() {
        Box<GetOsdRespBean> osdRespBeanBox = ObjectBoxUtil.getGetOsdRespBean();
        if (osdRespBeanBox != null) {
            osdConfig = osdRespBeanBox.query()
                    .equal(GetOsdRespBean_.uuid, deviceSettingsInfo.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
        }
        if(osdConfig == null) return;
        Box<OsdItem> osdItemBox = ObjectBoxUtil.getOsdItem();
        if(osdItemBox == null) return;
        if (osdConfig.nItems > 0) {
            List<OsdItem> osdItems = osdItemBox.query()
                    .equal(OsdItem_.uuid, deviceSettingsInfo.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().find();

            if (osdItems.size() > 0) {
                osdConfig.nItems = osdItems.size();
                osdConfig.items.clear();
                osdConfig.items.addAll(osdItems);
            }
        }

        for (OsdItem item : osdConfig.items) {
            item.data = StringUtils.toByte(item.text, osdConfig.eCharEncoding);
        }
    }

    /**
     * Rotate is hidden for shared cameras, car devices, passive doorbells and devices without
     * rotate support; the exchange row needs multi-channel support.
     */
    public final void updateItemVisibility() {
        boolean shared = isCameraShared();
        if (shared || DeviceHelper.isCar(deviceItem) || !hasRotate() || DeviceHelper.isPassiveDoorBellDevice(deviceItem)) {
            rotateItem.setVisibility(View.GONE);
        } else {
            rotateItem.setVisibility(View.VISIBLE);
        }
        exchangeItem.setVisibility(!DeviceHelper.supportMultiChannels(deviceFeature,deviceItem) ? View.GONE : View.VISIBLE);
    }


    /**
     * Takes the uuid from the first available of settings info, feature record and device item;
     * with none of them the new config gets no uuid. It runs right after osdConfig is replaced,
     * before any item copies that uuid.
     */
    public final void setOsdUuid() {
        if (deviceSettingsInfo != null) {
            osdConfig.setUuid(deviceSettingsInfo.uuid);
        } else if (deviceFeature != null) {
            osdConfig.setUuid(deviceFeature.uuid);
        } else if (deviceItem != null) {
            osdConfig.setUuid(deviceItem.uuid);
        }
    }

    /**
     * Reads a 16-byte little-endian header (int supported types at 0, short encoding at 4, short
     * max text length at 6, int max items at 8, int item count at 12), then items of at least 20
     * bytes each. The previous osdConfig is discarded even when the reply holds no items.
     */
    public final void parseOsdData(byte[] data) {
        // Replies shorter than the header are ignored and the old config is kept.
        if (data == null || data.length < 16) {
            return;
        }
        osdConfig = new GetOsdRespBean();

        setOsdUuid();

        osdConfig.fSupportedTypes = Packet.byteArrayToInt_Little(data, 0); //support osd types
        osdConfig.eCharEncoding = Packet.byteArrayToShort_Little(data, 4);
        osdConfig.nMaxTextLength = Packet.byteArrayToShort_Little(data, 6);
        // A zero max text length falls back to 32.
        if (osdConfig.nMaxTextLength == 0) {
            osdConfig.nMaxTextLength = 32;
        }

        osdConfig.nMaxOsdItems = Packet.byteArrayToInt_Little(data, 8);
        osdConfig.nItems = Packet.byteArrayToInt_Little(data, 12);

        int offset = 16;
        int order = 0;
        // -1 marks that no qualifying type 1 item was seen; showWaterMarkSetting reads open == -1
        // as closed.
        osdConfig.open = -1;
        osdConfig.txtIndex = -1;

        for (int i = 0; i < osdConfig.nItems; i++, order++) {
            // Stops when fewer than 20 bytes remain, the fixed part of one item: 8 bytes of id,
            // flags and type, 8 position bytes and a 4-byte length.
            if (data.length - offset < 20) {
                break;
            }
            OsdItem feature = new OsdItem();
            feature.setUuid(osdConfig.getUuid());

            feature.itemId = Packet.byteArrayToShort_Little(data, offset);
            TGLog.d("osdItem.id = " + feature.itemId);
            offset += 2;

            feature.flags = Packet.byteArrayToShort_Little(data, offset);
            offset += 2;

            feature.type = Packet.byteArrayToInt_Little(data, offset);
            offset += 4;

            // With flags 1 the 8 position bytes hold x, y, one alignment byte and 3 reserved
            // bytes; otherwise an int is read as pos and all 8 bytes are skipped.
            if (feature.flags == 1) {
                feature.x = Packet.byteArrayToShort_Little(data, offset);
                offset += 2;

                feature.y = Packet.byteArrayToShort_Little(data, offset);
                offset += 2;

                feature.alignment = data[offset];
                offset++;

                System.arraycopy(data, offset, feature.reserved, 0, 3);
                offset += 3;
            } else {
                feature.pos = Packet.byteArrayToInt_Little(data, offset);
                offset += 8;
            }

            feature.len = Packet.byteArrayToInt_Little(data, offset);
            offset += 4;

            // A type 1 item sets open to its index unless its flags are 2 or 4.
            if (feature.type == 1) {
                if (feature.flags != 2
                        && feature.flags != 4) {
                    osdConfig.open = order;
                }
            }

            // Text bytes are copied only when the declared length fits in what is left, so an
            // oversized length leaves data and text unset.
            if (feature.len > 0 && feature.len <= data.length - offset) {
                feature.data = new byte[feature.len];
                System.arraycopy(data, offset, feature.data, 0, feature.data.length);
                feature.text = StringUtils.toString(feature.data, osdConfig.eCharEncoding);
            }

            // txtIndex ends at the last type 1 item, while text keeps the first non-empty one.
            if (feature.type == 1) {
                osdConfig.txtIndex = order;
                if (feature.len > 0 && StringUtils.isEmpty(osdConfig.text)) {
                    osdConfig.text = StringUtils.toString(feature.data, osdConfig.eCharEncoding);
                    TGLog.d(" === code = " + StringUtils.GuessEncoding(feature.data) + ", mGetOsdRespBean.eCharEncoding = " + osdConfig.eCharEncoding);
                }
            }
            TGLog.d("mGetOsdRespBean.eCharEncoding = " + osdConfig.eCharEncoding + ",data === " + osdConfig.text + ", osdItem.type = " + feature.type);

            // item text is padded to a multiple of 4 bytes
            int len = feature.len % 4 == 0 ? feature.len : feature.len / 4 * 4 + 4;
            // The item is kept even if its padded text then overruns the buffer; a len of 5 rounds
            // up to 8 skipped bytes while 8 stays 8, and a result that is negative or past the end
            // stops the loop after this item.
            osdConfig.items.add(feature);
            if (len < 0 || len > data.length - offset) {
                break;
            }
            offset += len;
        }

        // The parsed config is persisted every time, including after an early break.
        saveOsdConfig();
    }

    public final void saveOsdConfig() {
        ObjectBoxUtil.updateSodRespBeanBox(osdConfig);
    }

    public final boolean isCameraShared() {
        return camera != null && camera.isShared;
    }

    /**
     * videoMode 0 shows forward and 3 shows opposite; any other value passes 0 as the resource to
     * setContent.
     */
    public final void updateRotateContent() {
        int contentRes = 0;
        int status = deviceSettingsInfo.videoMode;
        if (status == 0) {
            contentRes = R.string.forward_direction;
        } else if (status == 3) {
            contentRes = R.string.opposite_direction;
        }
        rotateItem.setContent(contentRes);
    }

    public final void updateDataEntry() {
        PreferenceUtil.getBoolean(this, "pre_settings_picture_uuid_" + deviceSettingsInfo.uuid);
        dataEntryItem.setContent("");
    }

    /**
     * Each row opens its screen through DeviceSettingHelper.doJump with its own request code:
     * rotate 5, watermark 32, data entry 301, exchange 318, close-up 319.
     */
    public final void bindClickListeners() {
        rotateItem.setOnClickListener(this::onRotateClick);
        watermarkItem.setOnClickListener(this::onNetworkServiceClick);
        dataEntryItem.setOnClickListener(this::onDataEntryClick);
        exchangeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent jumpIntent = new Intent();
                DeviceSettingHelper.doJump(
                        jumpIntent, PictureSettingsActivity.this, 318,
                        deviceSettingsInfo, deviceItem, exchangeItem.getName());
                LogUtils.onEventClickByName("device_settings", "rotate");
            }
        });
        humanoidEnlargementItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent jumpIntent = new Intent();
                DeviceSettingHelper.doJump(
                        jumpIntent, PictureSettingsActivity.this, 319,
                        deviceSettingsInfo, deviceItem, humanoidEnlargementItem.getName());
                LogUtils.onEventClickByName("device_settings", "rotate");
            }
        });
    }

    private void registerReceiver() {
        settingsReceiver = DeviceSettingHelper.registerReceiver(this, this::onDeviceSettingsBroadcast);
    }
}
