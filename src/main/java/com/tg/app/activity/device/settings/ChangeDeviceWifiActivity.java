/*
 * Lets the user move a connected camera to another Wi-Fi network. On create it looks up the camera
 * for the device passed in the intent and asks it for the access points it can see. The reply
 * fills a list, and tapping an entry prefills the SSID field. Sending the form posts the
 * credentials and then drives a chain of delayed handler messages: disconnect after 7 s, replace
 * the camera 5 s later, then poll the new camera's connection until it can be asked which SSID it
 * is on. Timeouts show a failure toast or a retry view, and a wrong-password connection state
 * fetches the device password from the server and resends it.
 */
package com.tg.app.activity.device.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.WifiAp;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.tg.app.R;
import com.tg.app.adapter.DeviceWifiAdapter;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.view.MsgCenterToast;
import com.brirolin.base.toolkit.CustomInputStream;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.media.OnICameraListener;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangeDeviceWifiActivity extends BaseActivity implements OnICameraListener, DeviceWifiAdapter.OnAddWifiDeviceClickListener, View.OnClickListener {
    public static final String TAG = "ChangeDeviceWifiActivity";
    /**
     * Codes for the delayed steps run by the handler below. Each step posts the next one, and
     * replies in receiveIOCtrlData remove pending codes to end a chain early.
     */
    public static final int MSG_CHECK_CONNECTION = 0;
    public static final int MSG_WAIT_DISCONNECT = 1;
    public static final int MSG_WAIT_WIFI_LIST = 2;
    public static final int MSG_WIFI_SET_TIMEOUT = 3;
    public static final int MSG_WIFI_LIST_TIMEOUT = 4;

    public ListView wifiListView;
    /**
     * Adapter's backing list. It is only refilled on the UI thread, and an entry's status of 1
     * marks the network the device is on.
     */
    public final ArrayList<WifiAp> wifiList = new ArrayList<>();
    public DeviceWifiAdapter wifiAdapter;

    public DeviceItem deviceItem;
    /**
     * SSID the device reports as current, taken from the status-1 entry of a list reply or from
     * the result of a change. It decides whether a change succeeded and whether a tapped row is
     * the current network.
     */
    public String currentSsid;

    public EditText ssidEdit;
    public EditText passwordEdit;
    public ImageView clearButton;
    public Button sendWifiButton;
    public LinearLayout wifiInputLayout;
    public View retryLayout, retryButton;
    public View tipsView;
    public View searchLayout;

    public Camera camera;
    /**
     * Last tapped row; its enctype decides whether an empty password disables the send button.
     */
    public WifiAp selectedWifi;

    /**
     * The handler is created while the activity is constructed, so its steps run on that thread's
     * looper, the main thread, and may touch views directly.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Polls until the camera is connected: it reconnects, re-registers and checks
                // again in 10 s. Once connected it sends 836 with four zero bytes and posts no
                // further check. The 837 reply then removes any checks still pending.
                case MSG_CHECK_CONNECTION:
                    TGLog.d("isConnect=" + camera.isConnected());
                    if (!camera.isConnected()) {
                        camera.connect();
                        camera.registerICameraListener(ChangeDeviceWifiActivity.this);
                        handler.sendEmptyMessageDelayed(MSG_CHECK_CONNECTION, 10000);
                    } else {
                        camera.sendIOCtrl(836, new byte[4]);
                    }
                    break;
                // Posted 7 s after the credentials are sent. It drops the link and the listener,
                // then schedules the camera replacement 5 s later.
                case MSG_WAIT_DISCONNECT:
                    TGLog.d("WAIT_FOR_DISCONNECTION");
                    camera.disconnect();
                    camera.unregisterICameraListener(ChangeDeviceWifiActivity.this);
                    handler.sendEmptyMessageDelayed(MSG_WAIT_WIFI_LIST, 5000);
                    break;
                case MSG_WAIT_WIFI_LIST:
                    TGLog.d("WAIT_FOR_CREATE_NEW_CAMERA device.p2p_id " + deviceItem.p2p_id);
                    // For a device with no p2p id that is neither a lock-bell relay nor WebRTC,
                    // the chain stops here, so only the set-timeout can report an outcome.
                    if (TextUtils.isEmpty(deviceItem.p2p_id) && !DeviceHelper.isExistLockBellRelay(deviceItem) && !DeviceTypeHelper.isWebrtc(deviceItem.attrs))
                        return false;
                    // Replace the old camera with a fresh one for the device after it switched networks
                    CameraHub.getInstance().removeCamera(camera);
                    camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(deviceItem));
                    // The first check of the new camera comes 20 s later; after that the check
                    // step repeats every 10 s until the camera connects.
                    handler.sendEmptyMessageDelayed(MSG_CHECK_CONNECTION, 20 * 1000);
                    break;
                // Fires 500 s after sending unless an 837 reply removed it. It reports failure and
                // reconnects whichever camera the chain left in the field.
                case MSG_WIFI_SET_TIMEOUT:
                    TGLog.d("CHANGE_WIFI_TIME_OUT");
                    hideLoading();
                    MsgCenterToast.show(ChangeDeviceWifiActivity.this, getString(R.string.change_wifi_failed));
                    if (!camera.isConnected()) {
                        camera.connect();
                        camera.registerICameraListener(ChangeDeviceWifiActivity.this);
                    }
                    break;
                // Fires 60 s after a list request with no 833 reply. Unlike the not-connected case
                // in onCreate, the retry button is shown here.
                case MSG_WIFI_LIST_TIMEOUT:
                    hideLoading();
                    retryButton.setVisibility(View.VISIBLE);
                    showRetryView(true);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * The list view replaces the search layout only when at least one entry exists. With an empty
     * list the search layout stays, but the adapter is still notified.
     */
    private void refreshWifiList() {
        hideLoading();
        if (wifiList.size() > 0) {
            wifiListView.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        }
        this.wifiAdapter.notifyDataSetChanged();
    }

    private void onPasswordVisibilityChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Uses the trimmed length, so for "abc  " the caret lands at 3, before the trailing
        // spaces.
        int length = passwordEdit.getText().toString().trim().length();
        if (length > 0) {
            passwordEdit.setSelection(length);
        }
    }

    /**
     * A reported SSID that differs from the current one counts as success and marks only the
     * matching rows with status 1. An equal SSID means the device stayed put, which is reported as
     * failure. For example, current "home" and reply "office" succeeds, while reply "home" fails.
     */
    private void onSetWifiResult(String ssid) {
        hideLoading();

        if (!TextUtils.equals(ssid, currentSsid)) {
            for (int i = 0; i < wifiList.size(); i++) {
                if (TextUtils.equals(ssid, wifiList.get(i).ssid)) {
                    wifiList.get(i).status = 1;
                } else {
                    wifiList.get(i).status = 0;
                }
            }
            MsgCenterToast.show(this, getString(R.string.setting_success));
            currentSsid = ssid;
            wifiAdapter.notifyDataSetChanged();
        } else {
            MsgCenterToast.show(this, getString(R.string.change_wifi_failed));
        }
    }

    private void onRetryClick(View view) {
        showRetryView(false);
        requestWifiList();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        TextView deviceName = findViewById(R.id.device_name);
        deviceName.setText(R.string.setting_wifi);
        ImageButton back = findViewById(R.id.back_toolbar);
        back.setOnClickListener(this);
        wifiListView = findViewById(R.id.search_connect_list);
        wifiAdapter = new DeviceWifiAdapter(wifiList, this, this);
        wifiListView.setAdapter(wifiAdapter);
        ssidEdit = findViewById(R.id.edt_search_connect_wifi_name);
        passwordEdit = findViewById(R.id.edt_search_connect_wifi_password);
        CheckBox checkboxSearchConnect = findViewById(R.id.checkbox_search_connect);
        clearButton = findViewById(R.id.iv_search_connect_clear);
        this.sendWifiButton = findViewById(R.id.btn_search_connect_send_wifi_info);
        this.sendWifiButton.setOnClickListener(this);
        this.sendWifiButton.setEnabled(true);
        this.wifiInputLayout = findViewById(R.id.ll_search_connect_wifi);
        retryLayout = findViewById(R.id.change_camera_wifi_search_retry_layout);
        tipsView = findViewById(R.id.setting_change_device_wifi_tips_text_view);
        retryButton = findViewById(R.id.btn_change_camera_wifi_search_retry);
        searchLayout = findViewById(R.id.change_camera_wifi_search_layout);
        checkboxSearchConnect.setOnCheckedChangeListener((compoundButton, checked) -> {
            onPasswordVisibilityChanged(compoundButton, checked);
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty password disables sending only when a row is selected and its enctype
                // is not 1. Typing any character re-enables it.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                    if (ChangeDeviceWifiActivity.this.selectedWifi != null && ChangeDeviceWifiActivity.this.selectedWifi.enctype != 1) {
                        ChangeDeviceWifiActivity.this.sendWifiButton.setEnabled(false);
                    }
                } else {
                    ChangeDeviceWifiActivity.this.sendWifiButton.setEnabled(true);
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        ssidEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty SSID enables sending, which can override the password watcher's
                // disabling.
                ChangeDeviceWifiActivity.this.sendWifiButton.setEnabled(!TextUtils.isEmpty(editable.toString()));
            }
        });
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeDeviceWifiActivity.this.passwordEdit.setText("");
            }
        });
        this.retryButton.setOnClickListener(view -> {
            onRetryClick(view);
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_toolbar) {
            finish();
        } else if (id == R.id.btn_search_connect_send_wifi_info) {
            // Taps are ignored unless the camera is in the connected state.
            if (camera != null && camera.connectionState == Camera.CONNECTION_STATE_CONNECTED) {
                showLoading();
                // The timeout is armed before sending: 500000 ms is 500 s.
                handler.sendEmptyMessageDelayed(MSG_WIFI_SET_TIMEOUT, 500000);
                // The payload is built from the trimmed SSID and password.
                camera.sendIOCtrl(32774, AVIOCTRLDEFs.EcpQrcodeContent.parseContent(ssidEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), 1, "change"));
                // MSG_WAIT_DISCONNECT starts the reconnect chain 7 s later.
                handler.sendEmptyMessageDelayed(MSG_WAIT_DISCONNECT, 7000);
            }
        }
    }

    /**
     * Sends 832 with four zero bytes and arms a 60 s timeout, which the 833 reply cancels. With no
     * camera, nothing is sent.
     */
    public final void requestWifiList() {
        if (null == camera) {
            return;
        }

        camera.sendIOCtrl(832, new byte[4]);
        handler.sendEmptyMessageDelayed(MSG_WIFI_LIST_TIMEOUT, 60000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_device_wifi);
        initView();
        hideActionBar();
        deviceItem = getIntent().getParcelableExtra("ext_device_info");
        // The camera is looked up by uuid. A missing device item leaves it null, so nothing is
        // requested. A camera that is not connected gets the retry view without a button.
        camera = deviceItem == null ? null : CameraHub.getInstance().getCamera(deviceItem.uuid);
        if (camera != null) {
            camera.registerICameraListener(this);
            if (!camera.isConnected()) {
                retryButton.setVisibility(View.GONE);
                showRetryView(true);
                return;
            }
            camera.registerICameraListener(ChangeDeviceWifiActivity.this);
            requestWifiList();
        }
        modifyToolBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears every pending step so no delayed chain message runs after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Tapping the current network collapses the input form. Any other network opens the form
        // and prefills its SSID, and setText fires the SSID watcher, which enables sending.
        // Sending is then disabled again for enctype other than 1 until a password is typed.
        selectedWifi = this.wifiList.get(position);
        String ssid = this.selectedWifi.ssid;
        if (!TextUtils.equals(this.currentSsid, ssid)) {
            if (this.wifiInputLayout.getVisibility() == View.GONE) {
                this.wifiInputLayout.setVisibility(View.VISIBLE);
            }
            this.ssidEdit.setText(ssid);
            this.ssidEdit.setSelection(ssid.length());
            if (selectedWifi != null && this.selectedWifi.enctype != 1) {
                this.sendWifiButton.setEnabled(false);
            }
        } else if (this.wifiInputLayout.getVisibility() == View.VISIBLE) {
            this.wifiInputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listener registration follows the activity's visibility and is restored in onResume.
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
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        if (type == 833) {
            // The list is replaced after parsing, so a reply with no usable entries empties the
            // screen.
            ArrayList<WifiAp> parsedList = new ArrayList<>();
            handler.removeMessages(MSG_WIFI_LIST_TIMEOUT);
            CustomInputStream.InputStream inputStream = new CustomInputStream.InputStream(data);
            // The entry count is read as an int with its byte order swapped. A zero or negative
            // count leaves the parsed list empty. Each entry is a 32-byte SSID followed by four
            // single bytes.
            int reverseBytes = Integer.reverseBytes(inputStream.getInt());
            if (reverseBytes > 0) {
                for (int i = 0; i < reverseBytes; i++) {
                    WifiAp wifiAp = new WifiAp();
                    wifiAp.ssid = inputStream.getString(32);
                    wifiAp.mode = inputStream.getByte();
                    wifiAp.enctype = inputStream.getByte();
                    wifiAp.signal = inputStream.getByte();
                    wifiAp.status = inputStream.getByte();
                    TGLog.i(TAG, "status=" + wifiAp.status);
                    // Skip hidden networks and the device's own access points
                    if (!TextUtils.isEmpty(wifiAp.ssid) && !wifiAp.ssid.startsWith(ApScanConfiguration.INSTANCE.apNamePrefix())) {
                        parsedList.add(wifiAp);
                        // More than one status-1 entry leaves currentSsid at the last one.
                        if (wifiAp.status == 1) {
                            currentSsid = wifiAp.ssid;
                            TGLog.i(ChangeDeviceWifiActivity.TAG, "currentWifi=" + currentSsid);
                        }
                    }

                }
            }
            // The list is filled, shown and the adapter notified on the UI thread.
            runOnUiThread(() -> {
                wifiList.clear();
                wifiList.addAll(parsedList);
                refreshWifiList();
            });
        } else if (type == 837) {
            TGLog.i(TAG, "IOTYPE_USER_IPCAM_GETWIFI_RESP");
            // The SSID is a zero-terminated string in the first 32 bytes
            byte[] byteArrayData = new byte[32];
            // Assumes at least 32 bytes of data. Bytes 'a','b',0 give length 2 and the SSID "ab",
            // decoded with the platform default charset.
            System.arraycopy(data, 0, byteArrayData, 0, byteArrayData.length);
            int length = 0;
            for (int i = 0; i < byteArrayData.length && byteArrayData[i] != 0; i++)
                length++;
            byte[] ssidBytes = new byte[length];
            System.arraycopy(byteArrayData, 0, ssidBytes, 0, ssidBytes.length);
            String ssid = new String(ssidBytes);
            TGLog.i(TAG, ssid);
            // Cancelling both the polling and the timeout makes this reply the only outcome
            // reported for the change.
            handler.removeMessages(MSG_CHECK_CONNECTION);
            handler.removeMessages(MSG_WIFI_SET_TIMEOUT);
            runOnUiThread(() -> onSetWifiResult(ssid));
        }
    }

    /**
     * Fetches the device password by device id on an I/O thread and applies it on the main thread.
     * Nothing is applied when the camera or the response is null.
     */
    public final void fetchPasswordAndResend() {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", String.valueOf(deviceItem.id));
        TGHttp.getInstance().getDevicePassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ClientObserver<DeviceItem>() {
            @Override
            public void onSuccess(DeviceItem data) {
                if (camera == null || data == null) {
                    return;
                }
                camera.disableLanSearch(data.password);
                camera.reSendPwd();
            }
        });
    }

    /**
     * The retry layout and the tips plus search views are shown as mutually exclusive sets.
     */
    public final void showRetryView(boolean show) {
        if (show) {
            tipsView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
        } else {
            retryLayout.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the wrong-password state is acted on; other states are ignored.
     */
    private void handleConnectState(int state) {
        if (state == Camera.CONNECTION_STATE_WRONG_PASSWORD)
            fetchPasswordAndResend();
    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        runOnUiThread(() -> handleConnectState(state));
    }
}
