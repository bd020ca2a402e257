/*
 * Lets the user switch a camera between automatic (DHCP) and manual IP configuration, edit the
 * five addresses, and send the result to the device as command 1120. onCreate reads the device
 * info and the current config from the Intent, registers this activity as the camera listener,
 * then builds the views and fills them from that config. Mode clicks and field edits show the save
 * button and set hasChanges. saveIpConfig sends the command, and receiveIOCtrlData applies the
 * device's reply. goBack returns ipConfigResp to the caller, whether or not it was saved.
 */
package com.tg.app.activity.device.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaldefen.view.IPEditText;
import com.zaldefen.view.SettingItemView;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.Camera;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.SMsgAVIoctrlIPCONFIGRespBean;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;
import java.util.List;

public class NetworkSettingsActivity extends DeviceSettingsBaseActivity implements OnICameraListener, IPEditText.IpEditTextWatcher {

    /**
     * Intent extra key used both to receive the current config in onCreate and to return it from
     * goBack.
     */
    public static final String NETWORK_CONFIG = "ip_network_config";
    /**
     * Value of dhcpMode and bDhcpEnabled meaning automatic configuration; setDhcpMode writes 1 for
     * auto and 0 for manual.
     */
    public static final int DHCP_MODE = 1;

    public Camera camera;

    public IPEditText ipEdit;
    public IPEditText dns1Edit;
    public IPEditText spareDns1Edit;
    public IPEditText subnetMaskEdit;
    public IPEditText gatewayEdit;

    /**
     * Config received from the caller, null when the extra is absent; the edited fields are copied
     * into it only after the device reports success.
     */
    public SMsgAVIoctrlIPCONFIGRespBean ipConfigResp;
    public SettingItemView autoConfigItem;
    public SettingItemView manualConfigItem;

    public DeviceSettingsInfo deviceSettingsInfo;
    /**
     * Always equals the save button's visibility, because only setSaveButtonVisible writes it.
     */
    public boolean hasChanges = false;
    public int dhcpMode = DHCP_MODE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_network_settings);
        hideActionBar();

        deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        // camera stays null when the extra is missing or the hub has no camera for the uuid, and
        // the listener is registered only when one is found.
        camera = deviceSettingsInfo == null ? null : CameraHub.getInstance().getCamera(deviceSettingsInfo.uuid);
        if (null != camera) {
            camera.registerICameraListenerAndConnect(this);
        }
        ipConfigResp = getIntent().getParcelableExtra(NETWORK_CONFIG);
        // Views must exist before initData, which checks items and fills the IP fields.
        initView();
        initData();
    }

    @Override
    public void receiveIOCtrlData(int sessionId, byte[] data) {
        if (sessionId == 785) {
            // For session 785 the byte at index 3 is the result; 0 triggers the settings broadcast
            // on the UI thread.
            int result = data[3];
            TGLog.d("TG_", "type" + sessionId + ", result = " + result);
            completeSend();
            if (result == 0) {
                runOnUiThread(this::sendUpdateBroadcast);
            } else {
                TGThreadPool.executeOnUiThread(NetworkSettingsActivity::onSendFailed);
            }
        } else if (sessionId == Camera.IOTYPE_ERROR_RESP) {
            // The error response carries two little-endian ints: the command type at offset 0 and
            // the result at offset 4; type 1120 is the command saveIpConfig sends.
            int type = Packet.byteArrayToInt_Little(data, 0);
            int result = Packet.byteArrayToInt_Little(data, 4); // B 结果
            if (type == 1120) {
                TGLog.d("TCI_CMD_SET_IPCONFIG_REQ");
                TGToast.showToast(result == 0 ? R.string.alert_sound_custom_save_completed : R.string.alert_sound_custom_save_failed);
                // On success the mode and the current field text are copied into ipConfigResp, so
                // goBack hands back what the device accepted. On failure the save button that
                // saveIpConfig hid is shown again so the user can retry.
                if (0 == result) {
                    if (null != ipConfigResp) {
                        ipConfigResp.bDhcpEnabled = dhcpMode;
                        ipConfigResp.setIp(ipEdit.getIpText());
                        ipConfigResp.setDns1(dns1Edit.getIpText());
                        ipConfigResp.setDns2(spareDns1Edit.getIpText());
                        ipConfigResp.setGateway(gatewayEdit.getIpText());
                        ipConfigResp.setNetmask(subnetMaskEdit.getIpText());
                    }
                } else {
                    setSaveButtonVisible(true);
                }
            }
        }
    }

    @Override
    public void receiveUpdateConnectStates(int status) {
        TGLog.d("TG_", "===mDeviceSettingsInfo.deviceStatus = " + status);
        // Only the disconnected state triggers a callback; every other status is just logged.
        if (status == Camera.CONNECTION_STATE_DISCONNECTED) {
            TGThreadPool.executeOnUiThread(NetworkSettingsActivity::onDeviceReady);
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        initBackClick();
        modifyToolBar(R.string.txt_network_setting);
        initSaveButton();
        initConfigItems();
        initIpEditViews();
    }

    @Override
    public void change() {
        // Any reported edit marks the screen as changed by showing the save button.
        setSaveButtonVisible(true);
    }

    public final void initBackClick() {
        setClickBack(this::onBackClick);
    }

    private void onBackClick(View view) {
        List<String> list = collectIpValues();
        // The save prompt appears only with unsaved changes, a device on the network, and either
        // DHCP mode or all five addresses present. For example, manual mode with a blank gateway
        // makes collectIpValues return an empty list, so the screen closes without asking.
        if (hasChanges && TGDevice.getInstance().isNetwork(camera)) {
            if (list.size() != 0 || DHCP_MODE == dhcpMode) {
                DialogUtil.openDlalog(this, getString(R.string.txt_config_save), null, getString(R.string.saved), getString(R.string.txt_cannel_save), this::saveAndGoBack, this::onCancelClick, ResourcesUtil.getResources().getColor(R.color.drive_btn_record_selected));
                return;
            }
        }
        goBack();
    }

    @Override
    public void onSetupFailed() {

    }

    public static void onDeviceReady() {

    }

    public static void onSendFailed() {

    }

    private void saveAndGoBack(View view) {
        // The command is sent and the screen finishes at once, so the result Intent carries
        // ipConfigResp as it stands at that moment.
        saveIpConfig();
        goBack();
    }

    private void onCancelClick(View view) {
        goBack();
    }

    public final void goBack() {
        // Drops any pending timeRunable on the base class handler before finishing.
        mHandler.removeCallbacks(timeRunable);
        Intent intent = new Intent();
        // The result is RESULT_OK on every path, and the config may be null.
        intent.putExtra(NETWORK_CONFIG, ipConfigResp);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void initData() {
        if (ipConfigResp != null) {
            // With no config, dhcpMode keeps its initial DHCP_MODE, so the screen opens in auto
            // mode.
            dhcpMode = ipConfigResp.bDhcpEnabled;
            autoConfigItem.setCheck(dhcpMode == DHCP_MODE);
            manualConfigItem.setCheck(dhcpMode != DHCP_MODE);
        } else {
            autoConfigItem.setCheck(true);
            manualConfigItem.setCheck(false);
        }
        // Focus handling is turned off while fillIpFields writes the fields, and enableIpFocus
        // turns it back on 100 ms later on the UI thread.
        ipEdit.setFocusValid(false);
        dns1Edit.setFocusValid(false);
        spareDns1Edit.setFocusValid(false);
        subnetMaskEdit.setFocusValid(false);
        gatewayEdit.setFocusValid(false);
        // The address panel is hidden in auto mode and shown in manual mode.
        if (dhcpMode == DHCP_MODE) {
            findViewById(R.id.settings_network_info).setVisibility(View.GONE);
        } else {
            findViewById(R.id.settings_network_info).setVisibility(View.VISIBLE);
        }
        fillIpFields();
        TGThreadPool.executeOnUiThreadDelayed(this::enableIpFocus, 100L);
    }

    private void enableIpFocus() {
        ipEdit.setFocusValid(true);
        dns1Edit.setFocusValid(true);
        spareDns1Edit.setFocusValid(true);
        subnetMaskEdit.setFocusValid(true);
        gatewayEdit.setFocusValid(true);
    }

    public final void initIpEditViews() {
        ipEdit = findViewById(R.id.settings_ip);
        dns1Edit = findViewById(R.id.settings_nds);
        spareDns1Edit = findViewById(R.id.settings_spare_nds);
        subnetMaskEdit = findViewById(R.id.settings_subnet_mask);
        gatewayEdit = findViewById(R.id.settings_gateway);
        ipEdit.setIpEditTextWatcher(this);
        dns1Edit.setIpEditTextWatcher(this);
        spareDns1Edit.setIpEditTextWatcher(this);
        subnetMaskEdit.setIpEditTextWatcher(this);
        gatewayEdit.setIpEditTextWatcher(this);
    }

    /**
     * Returns either exactly five strings in the order ip, netmask, gateway, dns1, dns2, or an
     * empty list if any one is empty. In DHCP mode with a config, it reads the stored byte arrays
     * instead of the edit fields.
     */
    public final List<String> collectIpValues() {
        List<String> list = new ArrayList<>();
        String ip;
        String sub;
        String gateway;
        String firstDns;
        String secondDns;
        if (DHCP_MODE == dhcpMode && null != ipConfigResp) {
            ip = new String(ipConfigResp.ip);
            sub = new String(ipConfigResp.netmask);
            gateway = new String(ipConfigResp.gateway);
            firstDns = new String(ipConfigResp.dns1);
            secondDns = new String(ipConfigResp.dns2);
        } else {
            ip = ipEdit.getIpText();
            sub = subnetMaskEdit.getIpText();
            gateway = gatewayEdit.getIpText();
            firstDns = dns1Edit.getIpText();
            secondDns = spareDns1Edit.getIpText();
        }
        // All-or-nothing: one empty value, such as a blank second DNS, discards all five.
        if (!StringUtils.isEmpty(ip) && !StringUtils.isEmpty(sub) && !StringUtils.isEmpty(gateway)
                && !StringUtils.isEmpty(firstDns) && !StringUtils.isEmpty(secondDns)) {
            list.add(ip);
            list.add(sub);
            list.add(gateway);
            list.add(firstDns);
            list.add(secondDns);
        }
        return list;
    }

    public final void initConfigItems() {
        autoConfigItem = findViewById(R.id.tv_auto_config);
        manualConfigItem = findViewById(R.id.tv_manu_config);
        autoConfigItem.setOnClickListener(this::onAutoConfigClick);
        manualConfigItem.setOnClickListener(this::onManualConfigClick);
    }

    private void onAutoConfigClick(View view) {
        // Clicking the option that is already checked does nothing, so it does not show the save
        // button.
        if (!autoConfigItem.isCheck()) {
            setDhcpMode(true);
        }
    }

    private void onManualConfigClick(View view) {
        if (!manualConfigItem.isCheck()) {
            setDhcpMode(false);
        }
    }

    public final void saveIpConfig() {
        // The network check comes first, because the send below uses camera directly.
        if (!TGDevice.getInstance().isNetwork(camera)) {
            TGToast.showToast(R.string.txt_network_anomaly);
            return;
        }
        List<String> list = collectIpValues();
        // Manual mode needs all five addresses; DHCP mode may send an empty list, which the loop
        // below pads to five empty strings.
        if (DHCP_MODE != dhcpMode && list.size() == 0) {
            TGToast.showToast(R.string.txt_ip_invalid_save_failed);
            return;
        }
        // In DHCP mode the addresses may be missing; send empty values in their place.
        while (list.size() < 5) {
            list.add("");
        }
        // Hiding the button also clears hasChanges; a failed reply in receiveIOCtrlData shows it
        // again.
        setSaveButtonVisible(false);
        if (ipConfigResp != null) {
            // The argument order (mode, ip, netmask, gateway, dns1, dns2) follows the order of
            // collectIpValues. With no existing config, the static parseContentEx builds the
            // payload instead.
            camera.sendIOCtrl(1120, ipConfigResp.parseContent(dhcpMode, list.get(0), list.get(1), list.get(2), list.get(3), list.get(4)));
        } else {
            camera.sendIOCtrl(1120, SMsgAVIoctrlIPCONFIGRespBean.parseContentEx(dhcpMode, list.get(0), list.get(1), list.get(2), list.get(3), list.get(4)));
        }
    }

    private void onSaveClick(View view) {
        saveIpConfig();
    }

    public final void setSaveButtonVisible(boolean visible) {
        // Keeps hasChanges tied to the save button, so onBackClick's prompt follows what the user
        // sees.
        hasChanges = visible;
        findViewById(R.id.text_toolbar_right2).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void initSaveButton() {
        TextView moveTv = findViewById(R.id.text_toolbar_right2);
        moveTv.setText(R.string.saved);
        moveTv.setTextColor(Color.parseColor("#3BBEFF"));
        moveTv.setOnClickListener(this::onSaveClick);
    }

    public final void fillIpFields() {
        // Without a config the fields are left as the layout created them.
        if (ipConfigResp != null) {
            ipEdit.setIpText(new String(ipConfigResp.ip));
            subnetMaskEdit.setIpText(new String(ipConfigResp.netmask));
            dns1Edit.setIpText(new String(ipConfigResp.dns1));
            spareDns1Edit.setIpText(new String(ipConfigResp.dns2));
            gatewayEdit.setIpText(new String(ipConfigResp.gateway));
        }
    }

    public final void setDhcpMode(boolean auto) {
        autoConfigItem.setCheck(auto);
        manualConfigItem.setCheck(!auto);
        // Any explicit mode change counts as an unsaved change, even before an address is edited.
        this.dhcpMode = auto ? 1 : 0;
        findViewById(R.id.settings_network_info).setVisibility(auto ? View.GONE : View.VISIBLE);
        setSaveButtonVisible(true);
    }

    private void sendUpdateBroadcast() {
        // Runs on the UI thread after the device reports success for session 785.
        sendUpdateSettingBroadcast(deviceSettingsInfo);
    }
}
