/*
 * Edits a camera's on-screen text watermark from the OSD config passed in the intent: a switch
 * shows or hides it, and a bottom popup edits its text. Input in the popup is cut to the device's
 * byte limit for the configured character encoding. Each change is sent as one OsdItem with IO
 * control 884. Only a reply that arrives as Camera.IOTYPE_ERROR_RESP with request type 0 copies
 * the pending text and item into the cached config. Pressing back returns that cached config as
 * the activity result; onCreate must run getIntentData before initView because the views read
 * mGetOsdRespBean.
 */
package com.tg.app.activity.device.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldefen.view.PopupWindowHelper;
import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemTextView;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.Camera;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.GetOsdRespBean;
import com.tg.data.http.entity.OsdItem;
import com.tg.data.http.entity.SetOsdReqBean;
import com.tg.data.media.OnICameraListener;

/**
 * Acts as the camera listener, registered in initCamera and on each resume and removed on pause,
 * so replies reach receiveIOCtrlData only while this screen is active.
 */
public class WaterMarkActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    public static final String TAG = "WaterMarkActivityTAG";
    public static final String OSD_DATA = "osd_config_data";

    /**
     * Falls back to 2 when no config arrives; the popup's byte check and the encoding check before
     * saving both use this value.
     */
    public int charEncoding; // 字符编码方式
    /**
     * Falls back to 32 when the config is missing or its nMaxTextLength is 0 or negative.
     */
    public int maxTextLength; // 输入文字最大的字节数

    public SettingItemSwitchView waterMarkSwitch;
    public SettingItemTextView contentItemView;
    public TextView waterMarkTextView;
    /**
     * Holds the text of the last request sent; it reaches mGetOsdRespBean.text only after a type 0
     * reply.
     */
    public String waterMarkText;
    public boolean isWaterMarkOn;
    public Camera camera;
    public DeviceItem deviceItem;
    /**
     * May be null if the intent lacks OSD_DATA; its open field is the index of the shown item, and
     * -1 means the watermark is closed.
     */
    public GetOsdRespBean mGetOsdRespBean;
    /**
     * The last item sent to the camera; updateItemList merges it by itemId, so a send must come
     * before a reply is handled.
     */
    public OsdItem currentOsdItem;
    public PopupWindowHelper popupWindowHelper;
    public EditText editText;

    /**
     * Ignores every request type except 0; for 0 it commits the pending text and item to the
     * cache, then shows either the text or the placeholder, which uses the alert color when the
     * text is empty.
     */
    private void updateWaterMarkView(int requestType) {
        if (requestType == 0) {
            if (mGetOsdRespBean != null) {
                mGetOsdRespBean.text = waterMarkText;
                updateItemList();
            }
            if (StringUtils.isEmpty(waterMarkText)) {
                waterMarkTextView.setText(R.string.txt_please_input_water_mark_content);
                contentItemView.setContent(R.string.txt_please_input_water_mark_content);
                contentItemView.setContentTextColor(getResources().getColor(R.color.alert_sound_custom_text_time_alert_color));
            } else {
                waterMarkTextView.setText(waterMarkText);
                contentItemView.setContent(waterMarkText);
                contentItemView.setContentTextColor(getResources().getColor(R.color.device_add_type_description_color));
            }
        }
    }

    /**
     * The switch has already toggled when this runs; when offline it is flipped back, so the rows
     * keep their old visibility and no request goes out.
     */
    private void onSwitchClick(View v) {
        isWaterMarkOn = waterMarkSwitch.isChecked();
        boolean isNetwork = TGDevice.getInstance().isNetwork(camera);
        if (!isNetwork) {
            TGToast.showToast(R.string.txt_network_anomaly);
            waterMarkSwitch.setChecked(!isWaterMarkOn);
            isWaterMarkOn = !isWaterMarkOn;
        }
        waterMarkTextView.setVisibility(isWaterMarkOn ? View.VISIBLE : View.GONE);
        contentItemView.setVisibility(isWaterMarkOn ? View.VISIBLE : View.GONE);
        waterMarkSwitch.showLine(isWaterMarkOn);

        // A request is sent only when online, a config exists and txtIndex > -1, because
        // updateOsdState reads items at txtIndex.
        if (isNetwork) {
            if (mGetOsdRespBean != null) {
                if (mGetOsdRespBean.txtIndex > -1) {
                    updateOsdState(isWaterMarkOn);
                }
            }
        }
    }

    public final void getIntentData() {
        DeviceSettingsInfo deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        // A camera found by the settings info uuid is replaced in initCamera whenever deviceItem
        // is present.
        camera = deviceSettingsInfo == null ? null : CameraHub.getInstance().getCamera(deviceSettingsInfo.uuid);
        deviceItem = getIntent().getParcelableExtra("ext_device_info");
        mGetOsdRespBean = getIntent().getParcelableExtra(OSD_DATA);
        // For example, nMaxTextLength 0 gives 32, and 20 stays 20.
        maxTextLength = mGetOsdRespBean != null && mGetOsdRespBean.nMaxTextLength > 0 ? mGetOsdRespBean.nMaxTextLength : 32;
        charEncoding = mGetOsdRespBean == null ? 2 : mGetOsdRespBean.eCharEncoding;
        initCamera();
    }

    @Override
    public void initView() {
        modifyToolBar(R.string.txt_sod_watermark);
        contentItemView = findViewById(R.id.rl_settings_notification_settings);
        waterMarkTextView = findViewById(R.id.tv_water_mark);
        waterMarkSwitch = findViewById(R.id.rl_settings_water_mark);

        // With no config, the switch keeps its layout default and the rows are hidden below.
        if (mGetOsdRespBean != null) {
            waterMarkSwitch.setChecked(!isWaterMarkClosed());
            if (!StringUtils.isEmpty(mGetOsdRespBean.text)) {
                waterMarkTextView.setText(mGetOsdRespBean.text);
                contentItemView.setContent(mGetOsdRespBean.text);
                contentItemView.setContentTextColor(getResources().getColor(R.color.device_add_type_description_color));
            }
        }
        setListeners();
        boolean show = mGetOsdRespBean != null && !isWaterMarkClosed();
        waterMarkTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        contentItemView.setVisibility(show ? View.VISIBLE : View.GONE);
        waterMarkSwitch.showLine(show);
    }

    /**
     * Returning the cached config lets the caller pick up text or on/off changes confirmed while
     * this screen was open.
     */
    @Override
    public boolean onBackClick() {
        Intent intent = new Intent();
        intent.putExtra(OSD_DATA, mGetOsdRespBean);
        setResult(RESULT_OK, intent);
        return true;
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_water_mark);
        hideActionBar();
        // getIntentData must come before initView, which reads the config and the camera fields it
        // fills.
        getIntentData();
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
            camera.registerICameraListenerAndConnect(this);
        }
    }

    @Override
    public void receiveIOCtrlData(int sessionId, byte[] ctrlData) {
        // Reads a little-endian int from bytes 4 to 7 of the payload as the request type, then
        // switches to the UI thread because the update touches views.
        if (sessionId == Camera.IOTYPE_ERROR_RESP) {
            int requestType = Packet.byteArrayToInt_Little(ctrlData, 4);
            TGLog.d("TCI_CMD_SET_IPCONFIG_REQ" + requestType);
            updateOnUiThread(requestType);
        }
    }

    @Override
    public void receiveUpdateConnectStates(int ConnectState) {
        TGLog.d("state = " + ConnectState);
    }

    /**
     * Looks the camera up by the device uuid first, and builds one from a basic copy of the device
     * only when that lookup fails.
     */
    public final void initCamera() {
        if (deviceItem != null) {
            camera = CameraHub.getInstance().getCamera(deviceItem.uuid);
            if (camera == null) {
                camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(deviceItem));
            }
        }
        if (camera != null) {
            camera.registerICameraListenerAndConnect(this);
        }
    }

    /**
     * Sends nothing when offline, or when the text is empty and there is no current text to clear.
     * When the watermark is open and the trimmed text equals the cached text, it also stops; for
     * example "  Door " becomes "Door" and is not resent if the cached text is "Door".
     */
    public final void saveWaterMark(String text) {
        boolean isNetWork = TGDevice.getInstance().isNetwork(camera);
        if (!isNetWork) {
            TGToast.showToast(R.string.txt_network_anomaly);
            return;
        }

        if (StringUtils.isEmpty(text)) {
            if (this.mGetOsdRespBean == null || StringUtils.isEmpty(this.mGetOsdRespBean.text)) {
                return;
            }
        }
        if (!StringUtils.isEmpty(text)) {
            text = text.trim();
        }
        TGLog.d("text == " + text);
        // When open, the item at index open is reused with flags 0 and re-encoded with the
        // config's encoding. Otherwise a new item gets a unique id, or 0 without items, and
        // encoding 2 when there is no config.
        if (mGetOsdRespBean != null && !isWaterMarkClosed()) {
            if (StringUtils.equals(text, mGetOsdRespBean.text)) {
                return;
            }
            currentOsdItem = mGetOsdRespBean.items.get(mGetOsdRespBean.open);
            currentOsdItem.flags = 0;
            currentOsdItem.data = StringUtils.toByte(text, mGetOsdRespBean.eCharEncoding);
            currentOsdItem.text = text;
            // Length is the encoded byte count, or 0 when encoding yields null.
            currentOsdItem.len = currentOsdItem.data == null ? 0 : currentOsdItem.data.length;
        } else {
            currentOsdItem = new OsdItem();
            currentOsdItem.itemId = mGetOsdRespBean == null || mGetOsdRespBean.items == null ? 0
                    : mGetOsdRespBean.getUniqueItemId();
            currentOsdItem.data = StringUtils.toByte(text, mGetOsdRespBean == null ? 2 : mGetOsdRespBean.eCharEncoding);
            currentOsdItem.len = currentOsdItem.data == null ? 0 : currentOsdItem.data.length;
            currentOsdItem.text = text;
        }

        if (currentOsdItem.data != null) {
            TGLog.d("1 == + code " + StringUtils.GuessEncoding(currentOsdItem.data));
        }
        // Kept as pending; updateWaterMarkView copies it into the config only when the reply
        // arrives.
        waterMarkText = text;
        camera.sendIOCtrl(884, SetOsdReqBean.parseContent(currentOsdItem));
    }

    public final void setListeners() {
        contentItemView.setOnClickListener(this::onContentClick);
        waterMarkSwitch.setSwitchOnClickListener(this::onSwitchClick);
    }

    public final void showEditPopup() {

        popupWindowHelper = new PopupWindowHelper() {
            @Override
            public void initView(@NonNull View view) {
                editText = view.findViewById(R.id.edt_scan_qrcode_uuid);
                String defManualContent = ResourcesUtil.getString(R.string.txt_please_input_water_mark_content);
                String curInputContent = waterMarkTextView.getText().toString();
                // Prefills the field only when the label shows real text, not the placeholder.
                if (!defManualContent.equals(curInputContent)) {
                    editText.setText(waterMarkTextView.getText());
                }

                Log.i(TAG, "init edit-text: currentCharEncoding(): " + charEncoding);
                Log.i(TAG, "init edit-text:     CHAR_ENCODING_US_ASCII = 0");
                Log.i(TAG, "init edit-text:     CHAR_ENCODING_UTF8     = 1");
                Log.i(TAG, "init edit-text:     CHAR_ENCODING_GB2312   = 2");
                Log.i(TAG, "init edit-text:     CHAR_ENCODING_GBK      = 3");
                Log.i(TAG, "init edit-text: maxTextByteLength: " + maxTextLength);

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Measures the trimmed text in bytes of charEncoding; if encoding fails,
                        // the input is left untouched.
                        if (s != null && s.toString() != null) {
                            String strString = s.toString().trim();
                            byte[] data = StringUtils.toByte(strString, charEncoding);
                            if (data == null) {
                                return;
                            }

                            Log.i(TAG, "afterTextChanged: bytes length: " + data.length);
                            Log.i(TAG, "afterTextChanged: max length: " + maxTextLength);

                            // 随便输入的话，检测到如果包含中文也截断
                            boolean containsChineseUnderAscii = (charEncoding == 0)
                                    && StringUtils.isContainChinese(strString);

                            Log.i(TAG, "afterTextChanged: containsChineseUnderAscii = " + containsChineseUnderAscii);

                            // Removes the one code point just before the cursor. Deleting changes
                            // the Editable, which runs this watcher again until the text fits.
                            // Example: with a limit of 32, typing a 33rd ASCII character at the
                            // end gives selectionStart 33, offset 32, and delete(32, 33).
                            if (data.length > maxTextLength || containsChineseUnderAscii) {
                                try {
                                    int selectionStart = editText.getSelectionStart();
                                    int codePoint = s.toString().codePointCount(0, selectionStart);
                                    int offset = s.toString().offsetByCodePoints(0, codePoint - 1);

                                    Log.i(TAG, "afterTextChanged: selectionStart: " + selectionStart);
                                    Log.i(TAG, "afterTextChanged: codePoint: " + codePoint);
                                    Log.i(TAG, "afterTextChanged: offset: " + offset);
                                    Log.i(TAG, "afterTextChanged: total.length: " + s.length());

                                    // With the cursor at 0, offsetByCodePoints gets -1 and throws,
                                    // and the catch below absorbs it.
                                    if (offset >= 0 && offset < s.length()) {
                                        Log.e(TAG, "afterTextChanged: delete before: " + s);
                                        s.delete(offset, selectionStart);
                                        Log.e(TAG, "afterTextChanged: delete after: " + s);
                                    } else {
                                        Log.e(TAG, "afterTextChanged: failed to delete because offset error !");
                                    }
                                } catch (Throwable e) {
                                    Log.e(TAG, "afterTextChanged: error = " + e.toString());
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void setPopupWindowListener(@NonNull View view) {
                view.findViewById(R.id.btn_pos).setOnClickListener(this::onPosClick);
                view.findViewById(R.id.btn_neg).setOnClickListener(this::onNegClick);
                popupWindowHelper.setOnDismissListener(this::onDismiss);
            }

            // Non-empty text with emoji or characters that charEncoding cannot hold keeps the
            // popup open. Empty text passes on to saveWaterMark, which may clear an existing
            // watermark; the popup closes even when the save sends nothing.
            private void onPosClick(View v) {
                String str = editText.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    if (StringUtils.containsEmoji(str)) {
                        TGToast.showToast(R.string.not_support_encoding_with_your_enter);
                        return;
                    } else if (!StringUtils.checkStringWithEncoding(editText.getText().toString(), charEncoding)) {
                        TGToast.showToast(R.string.not_support_encoding_with_your_enter);
                        return;
                    }
                }
                saveWaterMark(editText.getText().toString());
                popupWindowHelper.dismissPopupWindow();
            }

            private void onNegClick(View v) {
                popupWindowHelper.dismissPopupWindow();
            }

            // Restores the window attributes that were changed while the popup was showing.
            private void onDismiss() {
                popupWindowHelper.setOldAttributes(WaterMarkActivity.this);
            }
        };
        popupWindowHelper.showPopupWindow(this, R.layout.water_mark_pop, findViewById(R.id.rl_bkg), Gravity.BOTTOM);

    }


    /**
     * Flags 0 shows the item and 2 hides it; updateItemList turns flags 2 into open = -1. The text
     * is reset to the cached text so the reply does not change it.
     */
    public final void updateOsdState(boolean isOpen) {
        currentOsdItem = mGetOsdRespBean.items.get(mGetOsdRespBean.txtIndex);
        currentOsdItem.flags = isOpen ? (short) 0 : (short) 2;
        waterMarkText = mGetOsdRespBean.text;
        camera.sendIOCtrl(884, SetOsdReqBean.parseContent(currentOsdItem));
    }

    /**
     * Matches by itemId and copies only len and flags; open becomes that index, or -1 for flags 2.
     * For example, with ids [1, 5] and item 5 sent with flags 0, open becomes 1. An unmatched item
     * is appended and open is left unchanged.
     */
    public final void updateItemList() {
        short changeItemId = currentOsdItem.itemId;
        if (mGetOsdRespBean.items == null) {
            mGetOsdRespBean.items = new ArrayList<>();
        }
        for (int i = 0; i < mGetOsdRespBean.items.size(); i++) {
            if (mGetOsdRespBean.items.get(i).itemId == changeItemId) {
                mGetOsdRespBean.items.get(i).len = currentOsdItem.len;
                mGetOsdRespBean.items.get(i).flags = currentOsdItem.flags;
                mGetOsdRespBean.open = currentOsdItem.flags == 2 ? -1 : i;
                return;
            }
        }
        mGetOsdRespBean.items.add(currentOsdItem);
    }

    private void onContentClick(View v) {
        showEditPopup();
    }

    public final boolean isWaterMarkClosed() {
        // Requires a non-null config, so callers check mGetOsdRespBean first.
        return mGetOsdRespBean.open == -1;
    }

    public final void updateOnUiThread(int requestType) {
        TGThreadPool.executeOnUiThread(() -> updateWaterMarkView(requestType));
    }
}
