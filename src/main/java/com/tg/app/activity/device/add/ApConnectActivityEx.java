/*
 * Waits for a newly configured device to appear on the account, then passes the result on to the
 * naming step or to the failure page. A one-second tick on timerHandler runs a countdown of 150
 * ticks and asks the server for a match with the current token on every fifth tick. An
 * "add_device" broadcast or a successful query sets addSuccess and posts EVENT_SET_NAME. On the
 * Wi-Fi path the token comes from the launching intent. On the Bluetooth path the screen connects
 * to the device, finds a writable and a readable characteristic, and writes a packet holding the
 * SSID, password, user id and a fresh bind token; it switches to that token once the device
 * answers. The resumed flag gates both end steps, so onResume repeats whichever outcome arrived
 * while the screen was paused.
 */
package com.tg.app.activity.device.add;

import io.objectbox.query.QueryBuilder;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.base.BaseActivity;
import com.brirolin.ai.core.router.annotations.Destination;
import com.inuker.bluetooth.library.ClientManager;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.add.match.DeviceMatchQuery;
import com.brirolin.module.add.wifi.DeviceWiFiConfiguration;
import com.brirolin.module.core.wifi.scan.BizWiFiUtil;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.brirolin.module.core.wifi.scan.WifiToolkit;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.bean.WifiItem;
import com.tg.app.bean.WifiItem_;
import com.tg.app.camera.IOCtrlHeaderMsg;
import com.tg.app.camera.IOCtrlMsg;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;
import com.tg.app.util.LogUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.view.CustomCircleProgressBar;
import com.tg.appcommon.android.DeviceAddSoundConstants;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.SoundPlayerManager;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.http.entity.DeviceMatchBean;

import io.objectbox.Box;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 手机AP连接设备热点设置wifi
 */
@Destination(url = "router://brirolin-ai/binding/network/configure/reverse-qrcode")
public class ApConnectActivityEx extends BaseActivity {

    /**
     * Log tag used for lifecycle and GATT logging; most other logs in the class use a separate
     * literal tag.
     */
    public final static String TAG = "ApConnectActivityEx";

    /**
     * Intent extra naming the pairing path; onCreate acts only on the values "wifi" and
     * "device_bluetooth".
     */
    public static final String EXT_FROM_CONNECT = "ext_from_connect";
    /**
     * Intent extra carrying the bind token that the Wi-Fi path polls the server with.
     */
    public static final String EXT_BIND_TOKEN = "bind_token";
    /**
     * Intent extra with the bind start time in milliseconds; when it is absent, onCreate falls
     * back to the current time.
     */
    public static final String EXT_BIND_START_TIME = "ext_bind_statr_times";
    /**
     * Boolean intent extra, true by default, that turns the connect voice prompt on or off.
     */
    public static final String EXT_PLAY_SOUND = "EXT_PLAY_SOUND";

    public final boolean isDebug = false;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public AddDeviceReceiver receiver;
    public CustomCircleProgressBar progressBar;
    public TextView progressText;

    /**
     * Message code for timerHandler that opens the naming step; every sender removes any pending
     * copy first, so at most one is queued.
     */
    public static final int EVENT_SET_NAME = 1;

    /**
     * 超时计数
     */
    public static final int EVENT_ADD_MAX = 30;

    /**
     * Recreated on every resume by initSoundPlayer and destroyed by stopSound on pause.
     */
    public SoundPlayerManager soundPlayer;

    public boolean playSound = true;

    /**
     * Overwritten in onCreate from the intent, so this default holds only until then.
     */
    public String fromConnect = "wifi";
    /**
     * Token passed to the match query. It stays empty until the intent supplies one or a Bluetooth
     * write or read succeeds, and queryDeviceMatch does nothing while it is empty.
     */
    public String token;
    /**
     * Generated in connectWifi and sent to the device over Bluetooth; it is copied into token only
     * after the device acknowledges.
     */
    public String bindToken;
    public String deviceUuid;
    /**
     * Bluetooth address taken from the intent and set only on the Bluetooth path, which is why
     * onDestroy disconnects only when it is non-null.
     */
    public String macAddress;

    /**
     * Runs the delayed voice prompt; stopSound clears every pending post on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lets another part of the app report the new device id directly. A positive id that arrives
     * before timeout and before any other success takes the same route as a successful match
     * query.
     */
    public class AddDeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("add_device")) {
                deviceId = intent.getLongExtra("ext_device_id", 0);
                // An absent extra yields 0, so a broadcast without a device id is ignored.
                if (deviceId > 0) {
                    if (!timedOut) {
                        if (!addSuccess) {
                            // Removing first keeps a single EVENT_SET_NAME in the queue even if a
                            // query succeeds at the same moment.
                            timerHandler.removeMessages(EVENT_SET_NAME);
                            timerHandler.sendEmptyMessage(EVENT_SET_NAME);
                            addSuccess = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Server id of the matched device, passed to the naming screen; the broadcast sets only this,
     * not the uuid or type.
     */
    public long deviceId;
    /**
     * Set by the first success source; later broadcasts and query responses check it and do
     * nothing.
     */
    public boolean addSuccess = false;
    /**
     * Ticks elapsed in the countdown, also used as the progress bar value.
     */
    public int tickCount = 0;
    /**
     * Set when the countdown reaches its end; it blocks late broadcasts and makes onResume show
     * the failure page.
     */
    public boolean timedOut = false;
    /**
     * True between onResume and onPause; navigation runs only while it is true.
     */
    public boolean resumed = false;

    /**
     * Start of the binding, used to report how long it took; connectWifi resets it when the
     * Bluetooth packet is sent.
     */
    public long bindStartTime;

    /**
     * Message code for the one-second countdown tick; each tick schedules the next one.
     */
    public final static int MSG_TIMER = 0;
    /**
     * A no-argument Handler binds to the looper of the creating thread, here the main thread, so
     * ticks, broadcasts and UI updates all run on one thread.
     */
    @SuppressLint("HandlerLeak")
    public final Handler timerHandler = new Handler() {
        @SuppressLint("DefaultLocale")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_SET_NAME:
                    gotoSetNameActivity();
                    break;

                case MSG_TIMER:
                    TGLog.d("SelectBluetoothDeviceActivity", "isAddSuccess = " + addSuccess);
                    // Once a success is recorded the tick is not rescheduled, so the countdown
                    // stops.
                    if (!addSuccess) {

                        if (tickCount % 5 == 0) {
                            // 每5s查询一次
                            queryDeviceMatch();
                        }

                        // Traced: the first tick runs with tickCount 0, queries, and shows 149.
                        // The tick that finds tickCount at 150, about 151 seconds after start,
                        // reports failure and stops without rescheduling.
                        if (tickCount >= 5 * EVENT_ADD_MAX) {
                            showAddFailed();
                            timedOut = true;
                            break;
                        }
                        tickCount += 1;

                        // 30s后
                        if (tickCount >= EVENT_ADD_MAX) {
                            // The connect tip appears from the 30th tick onward and is hidden
                            // before that.
                            findViewById(R.id.rl_connect_tip).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.rl_connect_tip).setVisibility(View.GONE);
                        }

                        // Shows the remaining seconds; for example, tickCount 42 shows 108.
                        progressText.setText(String.format("%d", 5 * EVENT_ADD_MAX - tickCount));
                        progressBar.setProgress(tickCount);

                        timerHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                    }
                    break;
            }
        }
    };


    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    public String deviceType = "wifi";


    /**
     * The hardware back key goes through the same confirmation dialog as the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * 页面没有添加标题时直接返回并提示
     */
    public final void backWithoutTitle() {
        // Leaves at once only when the layout lacks the title view; otherwise it does nothing.
        if (getWindow().getDecorView().findViewById(R.id.tv_device_ap_add_title) == null) {
            super.onBackPressed();
            TGToast.showToast("dialog toast!!!!");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole countdown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_ap_connect_new);
        hideActionBar();
        // initView needs the content view set first, because it looks up the progress views.
        initView();

        receiver = new ApConnectActivityEx.AddDeviceReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("add_device");
        // Above API level TIRAMISU the receiver is registered as not exported, so it gets only
        // broadcasts sent from within the app.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        playSound = getIntent().getBooleanExtra(EXT_PLAY_SOUND, true);
        fromConnect = getIntent().getStringExtra(EXT_FROM_CONNECT);
        token = getIntent().getStringExtra(EXT_BIND_TOKEN);
        // Falls back to the current time when the caller passes no start time.
        this.bindStartTime = getIntent().getLongExtra(EXT_BIND_START_TIME, System.currentTimeMillis());
        deviceUuid = getIntent().getStringExtra("wifi_uuid");
        // Starts the countdown one second from now; the timer handler describes the tick sequence.
        timerHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);

        TGLog.i("SelectBluetoothDeviceActivity", "mUUID:" + deviceUuid);
        // Wi-Fi path: nothing is sent to the device here. The screen stamps the report start,
        // calls resetDeviceNetWork and starts a scan if Wi-Fi is on, then relies on polling with
        // the intent token.
        if (StringUtils.equalsIgnoreCase("wifi", fromConnect)) {
            DeviceAddReportBean reportBean = DeviceAddReport.getInstance().getReportBean();
            if (reportBean != null) {
                reportBean.connectLoadStart = System.currentTimeMillis();
                DeviceAddReport.getInstance().setReportBean(reportBean);
            }
            LogUtils.trackCustomBeginKVEvent(getBaseContext(), "bind_ap_new", "matching");
            TGLog.d("ApConnectActivityExwifi ====  " + WifiToolkit.getCurWifi());
            WiFiScanManager.scanner().resetDeviceNetWork(this);
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                wifiManager.startScan();
            }

        } else if (StringUtils.equalsIgnoreCase("device_bluetooth", fromConnect)) {
            // Bluetooth path: the match query can run only after the device acknowledges the
            // credentials packet, since that is when token gets the bind token.
            connectBluetooth();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all timer messages stops the ticks and any pending EVENT_SET_NAME after the
        // activity is gone.
        unregisterReceiver(receiver);
        timerHandler.removeCallbacksAndMessages(null);
        if (macAddress != null) {
            ClientManager.getClient().disconnect(macAddress);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing this defers any navigation until the next onResume.
        resumed = false;
        TGLog.i(TAG, "onPause");
        stopSound();
    }

    @Override
    public void onResume() {
        super.onResume();
        TGLog.i(TAG, "onResume");
        resumed = true;
        // Replays an outcome that arrived while the screen was paused; failure takes precedence
        // over success.
        if (timedOut) {
            showAddFailed();
        } else {
            if (addSuccess) {
                gotoSetNameActivity();
            }
        }
        // Restarts the voice prompt on each resume, after the stop in onPause.
        initSoundPlayer();
    }

    /**
     * Both branches end the activity. While paused it does nothing, and onResume calls it again
     * because timedOut is set.
     */
    public final void showAddFailed() {
        if (resumed) {
            reportConnectEnd();
            // Opened by the binding chain: it shows the failure itself.
            if (getIntent().getData() != null) {
                // Result code 2 marks failure for the caller; gotoSetNameActivity uses 1 for
                // success.
                setResult(RESULT_OK, new Intent().putExtra("param_device_binding_result", 2));
                finish();
                return;
            }
            // The last flag tells the failure page whether Bluetooth was the pairing path.
            ActivityHelper.gotoAddFailedActivity(this, null, deviceUuid, false, StringUtils.equalsIgnoreCase(fromConnect, "device_bluetooth"));
            finish();
        }
    }

    /**
     * Command type placed in the packet header of the credentials request.
     */
    public static final int IOTYPE_BLUETOOTH_REQ = 0x8006;
    /**
     * Cast to short because 0x8007 exceeds Short.MAX_VALUE. It becomes -32761, which matches the
     * signed value read from the response's first two bytes.
     */
    public static final short IOTYPE_BLUETOOTH_RESP = (short) 0x8007;

    /**
     * Builds the 244-byte request body (516 minus 272): SSID in bytes 0 to 63, password in 64 to
     * 127, user id in 128 to 131, token in 132 to 179, with bytes 180 to 243 left zero. Strings
     * use the platform default charset and are zero-padded to their field length.
     */
    public static byte[] parseContent(String ssid, String password, int UID, String token) {
        byte[] byData = new byte[516 - 272];

        try {
            //ssid 64字节
            byte[] ssid_tm = new byte[64];
            // A null value or one longer than its field makes the copy throw. The catch below logs
            // it, and the buffer comes back holding only the fields written before the failure.
            byte[] ssid_byte = ssid.getBytes();
            System.arraycopy(ssid_byte, 0, ssid_tm, 0, ssid_byte.length);
            Arrays.fill(ssid_tm, ssid_byte.length, 64, (byte) 0);
            System.arraycopy(ssid_tm, 0, byData, 0, 64);

            //password 64字节
            byte[] pass_byte = password.getBytes();
            byte[] pass_tm = new byte[64];
            System.arraycopy(pass_byte, 0, pass_tm, 0, pass_byte.length);
            Arrays.fill(pass_tm, pass_byte.length, 64, (byte) 0);
            System.arraycopy(pass_tm, 0, byData, 64, 64);
            //userId 4字节小端序
            System.arraycopy(Packet.intToByteArray_Little(UID), 0, byData, 128, 4);

            //token 48字节
            byte[] token_byte = token.getBytes();
            // A token of exactly 48 bytes fills the field with no zero byte after it.
            byte[] token_tm = new byte[48];
            System.arraycopy(token_byte, 0, token_tm, 0, token_byte.length);
            Arrays.fill(token_tm, token_byte.length, 48, (byte) 0);
            System.arraycopy(token_tm, 0, byData, 132, 48);
        } catch (Throwable e) {
            TGLog.e("AVIOCTRL", "error while EcpQrcodeContent parseContent = " + e);
        }
        // Returned even after a failure, so callers always get a 244-byte body.
        return byData;
    }

    /**
     * Puts the 8-byte header, built from the command type and the body size, in front of the body;
     * the result is what writeToBle sends.
     */
    public static byte[] sendIOCtrlPaket(String ssid, String password, int UID, String token) {
        IOCtrlMsg mIoCtrlMsg = new IOCtrlMsg(IOTYPE_BLUETOOTH_REQ, parseContent(ssid, password, UID, token));
        // 8字节头部 + 数据
        ByteBuffer bb = ByteBuffer.allocate(mIoCtrlMsg.ioCtrlBufSize + 8);
        byte[] iOCtrlHead = IOCtrlHeaderMsg.parseContent(mIoCtrlMsg.ioType, mIoCtrlMsg.ioCtrlBufSize);
        bb.put(iOCtrlHead);
        bb.put(mIoCtrlMsg.ioCtrlBuf);
        return bb.array();
    }

    /**
     * Toolbar back handler, wired in initView.
     */
    private void onBackClicked(View view) {
        showExitDialog();
    }

    /**
     * Confirming abandons the binding: it removes the device Wi-Fi entry, returns to the device
     * list and closes this screen.
     */
    private void onExitConfirmed(View view) {
        AddDeviceReportHelper.onEventClickByName("ApConnectActivityEx", "dialog_confirm_btn");
        BizWiFiUtil.removeDeviceWifi();
        ActivityHelper.gotoDeviceListPage(this);
        finish();
    }

    /**
     * Cancel only logs and records the click; the countdown keeps running.
     */
    public static void onCancelClicked(View view) {
        TGLog.d("v id =" + view.getId());
        AddDeviceReportHelper.onEventClickByName("ApConnectActivityEx", "dialog_cancel_btn");
    }

    /**
     * Shared by the hardware back key and the toolbar back button; the click report is recorded
     * before the dialog shows.
     */
    public final void showExitDialog() {
        AddDeviceReportHelper.onEventClickByName("ApConnectActivityEx", "back_toolbar");
        DialogUtil.openDlalog(this, R.string.notice_4g_car, R.string.confirm_to_add_4g_car, R.string.brirolin_confirm, R.string.cancle_add_4g_car, this::onExitConfirmed, ApConnectActivityEx::onCancelClicked);
    }

    /**
     * Runs only while resumed; otherwise onResume calls it again because addSuccess stays true.
     */
    public final void gotoSetNameActivity() {
        if (resumed) {
            reportConnectEnd();
            // The credentials come from the intent that opened the screen, not from the Bluetooth
            // exchange.
            String ssid = getIntent().getStringExtra("wifi_network");
            String password = getIntent().getStringExtra("wifi_network_pwd");
            WifiItem item = new WifiItem(ssid, password);
            TGLog.d("name = " + ssid);
            // Stores the network used for later pairing. A new entry is keyed by SSID in its uuid
            // field; if the SSID already exists, matched case-sensitively, only its password is
            // updated.
            if (!StringUtils.isEmpty(ssid) && !StringUtils.isEmpty(password)) {
                Box<WifiItem> wifiItem = ObjectBoxUtil.getWifiItem();
                if (wifiItem != null) {
                    WifiItem has = wifiItem.query().equal(WifiItem_.uuid, ssid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
                    if (has == null) {
                        TGLog.d("item.name = " + item.uuid);
                        wifiItem.put(item);
                    } else {
                        has.password = password;
                        TGLog.d("wifiItem.name = " + has.uuid);
                        wifiItem.put(has);
                    }
                }
            }

            // On the Bluetooth path bindStartTime was reset when the packet was sent, so the
            // reported time starts from that write.
            long useTime = System.currentTimeMillis() - bindStartTime;
            AddDeviceReportHelper.onEventLongTimeByName("ApConnectActivityEx", "bind_device", useTime);

            BizWiFiUtil.removeDeviceWifi();
            // Opened by the binding chain: the bound device goes back to it, which names it.
            if (getIntent().getData() != null) {
                setResult(RESULT_OK, new Intent().putExtra("param_device_binding_result", 1).putExtra("param_device_uuid", deviceUuid));
                finish();
                return;
            }
            // The naming screen gets the id, uuid and type. These are filled by the match query,
            // or only the id by the broadcast, with the uuid then left from the intent and the
            // type left at "wifi".
            Intent intent = new Intent(getBaseContext(), ApSetNameActivity.class);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("device_uuid", deviceUuid);
            intent.putExtra("device_type", deviceType);
            startActivity(intent);
            finish();
        }
    }

    public static void onMtuChanged(int status, Integer integer) {
    }

    /**
     * Candidate GATT services and characteristics. Matching uses contains rather than position, so
     * any listed characteristic counts inside any listed service.
     */
    public final List<UUID> serviceUuids = new ArrayList<>();
    public final List<UUID> writeUuids = new ArrayList<>();
    public final List<UUID> readUuids = new ArrayList<>();

    {
        // In each candidate entry the same characteristic is used for both writing and reading.
        serviceUuids.add(UUID.fromString("000000FF-0000-1000-8000-00805F9B34FB"));
        writeUuids.add(UUID.fromString("0000FF01-0000-1000-8000-00805F9B34FB"));
        readUuids.add(UUID.fromString("0000FF01-0000-1000-8000-00805F9B34FB"));

        serviceUuids.add(UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb"));
        writeUuids.add(UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb"));
        readUuids.add(UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb"));
    }

    public UUID serviceUuid = null;
    public UUID writeUuid = null;
    public UUID readUuid = null;

    /**
     * A write result code of 0 counts as acknowledgment: the sent bind token becomes the polling
     * token, and a query runs at once instead of waiting for the next fifth tick.
     */
    public final BleWriteResponse writeResponse = new BleWriteResponse() {
        @Override
        public void onResponse(int code) {
            TGLog.d("SelectBluetoothDeviceActivity", "mWriteRsp code === " + code);
            if (code == 0) {
                token = bindToken;
                queryDeviceMatch();
            }
        }
    };

    public final BleReadResponse readResponse = new BleReadResponse() {
        @Override
        public void onResponse(int code, byte[] data) {
            TGLog.d("SelectBluetoothDeviceActivity", "bleReadResponse code = " + code + ", bytes = " + Arrays.toString(data));
            if (code == 0) {
                // The first two bytes, little-endian, hold the command; only the response type
                // starts a query, and any other command is ignored.
                short command = Packet.byteArrayToShort_Little(data, 0);
                TGLog.d("SelectBluetoothDeviceActivity", "bleReadResponse command = [%x] " + command, command);
                switch (command) {
                    case IOTYPE_BLUETOOTH_RESP:
                        TGLog.d("SelectBluetoothDeviceActivity", "bleReadResponse bleBindToken = " + bindToken);
                        token = bindToken;
                        queryDeviceMatch();
                        break;
                }
            }
        }
    };

    /**
     * On success this clears earlier picks, requests a 256-byte MTU, then stops at the first
     * listed service that offers both a writable and a readable listed characteristic. connectWifi
     * then sends only if all three were found. A failed connect code leaves everything unchanged
     * and nothing is sent.
     */
    private void onGattProfileReceived(int code, BleGattProfile profile) {
        TGLog.d(TAG, "profile= " + String.format("profile:\n%s", profile) + ", code = " + code);
        if (code == 0) {
            serviceUuid = null;
            writeUuid = null;
            readUuid = null;
            List<BleGattService> services = profile.getServices();
            if (services == null) {
                return;
            }

            ClientManager.getClient().requestMtu(macAddress, 256, (status, mtu) -> {
                onMtuChanged(status, mtu);
            });

            for (BleGattService service : services) {
                UUID uuid = service.getUUID();
                if (serviceUuids.contains(uuid)) {
                    for (BleGattCharacter character : service.getCharacters()) {
                        UUID charUuid = character.getUuid();
                        int property = character.getProperty();
                        // The property bit must be set as well, so a listed characteristic that
                        // cannot be written is skipped.
                        if (writeUuids.contains(charUuid) && (property & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                            writeUuid = charUuid; // 写通道
                        }
                        if (readUuids.contains(charUuid) && (property & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            readUuid = charUuid; // 读通道
                        }
                        boolean writeFound = writeUuid != null;
                        boolean readFound = readUuid != null;
                        // Stops scanning characteristics once both channels are known.
                        if (writeFound && readFound) {
                            break;
                        }
                    }

                    if (writeUuid != null && readUuid != null) {
                        serviceUuid = uuid; // 服务uuid
                        TGLog.d(TAG, "MAC地址：" + macAddress
                                + "，服务UUID：" + serviceUuid
                                + "，写通道UUID：" + writeUuid
                                + "，读通道UUID：" + readUuid);
                        break;
                    }
                }
            }
            // connectWifi returns early unless the service, write and read UUIDs are all set.
            connectWifi();
        }
    }

    /**
     * Stamps the end time and device uuid into the shared report bean; it is called before
     * navigating on either outcome.
     */
    public final void reportConnectEnd() {
        DeviceAddReportBean reportBean = DeviceAddReport.getInstance().getReportBean();
        if (reportBean != null) {
            reportBean.connectLoadEnd = System.currentTimeMillis();
            reportBean.uuid = deviceUuid;
            DeviceAddReport.getInstance().setReportBean(reportBean);
        }
    }

    public final void connectBluetooth() {
        Intent chooseIntent = getIntent();
        macAddress = chooseIntent.getStringExtra("device_bluetooth");
        // Up to 3 connect attempts with a 20-second timeout, and up to 3 service discovery
        // attempts with a 10-second timeout.
        BleConnectOptions options = new BleConnectOptions
                .Builder().setConnectRetry(3).setConnectTimeout(20000).setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(10000).build();
        ClientManager.getClient().connect(macAddress, options,
                (code, profile) -> onGattProfileReceived(code, profile));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void onNetworkError() {
        TGLog.d("ApConnectActivityExcheckNetworkError name " + getIntent().getStringExtra("wifi_network"));
        BizWiFiUtil.removeDeviceWifi();
    }

    /**
     * Writes to the service and characteristic chosen in onGattProfileReceived; the result arrives
     * in writeResponse.
     */
    public final void writeToBle(byte[] data) {
        ClientManager.getClient().write(this.macAddress, this.serviceUuid, this.writeUuid, data, this.writeResponse);
        TGLog.d("SelectBluetoothDeviceActivity", "writeData2Ble  : " + data.length);
    }

    /**
     * Builds and sends the credentials packet. Nothing is sent when the SSID or password from the
     * intent is empty, which leaves the countdown to run out.
     */
    public final void connectWifi() {
        if (serviceUuid == null || writeUuid == null | readUuid == null) {
            return;
        }
        TGLog.d("SelectBluetoothDeviceActivity", "connectWifi");
        String ssid = getIntent().getStringExtra("wifi_network");
        String password = getIntent().getStringExtra("wifi_network_pwd");

        TGLog.d("SelectBluetoothDeviceActivity", "name = " + ssid);
        if (!StringUtils.isEmpty(ssid) && !StringUtils.isEmpty(password)) {
            // User id read from preferences, placed little-endian at bytes 128 to 131 of the body.
            int userId = PreferenceUtil.getInt(this, "pre_user_id");
            // A new bind token on each call; it becomes the polling token only after the device
            // answers.
            bindToken = DeviceWiFiConfiguration.createBindToken();
            TGLog.i("SelectBluetoothDeviceActivity", "Cs2Camera IOTYPE_USEREX_IPCAM_APLINK_SETWIFI_REQ");
            bindStartTime = System.currentTimeMillis();
            // The read request goes out before the write. Either a read reply carrying the
            // response command or a successful write switches polling to the new token.
            ClientManager.getClient().read(this.macAddress, this.serviceUuid, this.readUuid, this.readResponse);
            byte[] paket = sendIOCtrlPaket(ssid, password, userId, bindToken);
            writeToBle(paket);
        }
    }

    /**
     * Does nothing when the intent disabled sound. It replaces any previous player and plays the
     * prompt one second later through mainHandler, so a pause within that second cancels it.
     */
    public final void initSoundPlayer() {
        if (!playSound)
            return;

        if (soundPlayer != null) {
            soundPlayer.destroy();
            soundPlayer = null;
        }
        soundPlayer = SoundPlayerManager.create(this);
        mainHandler.postDelayed(() -> playConnectSound(), 1000);
    }

    /**
     * Plays nothing if no player exists when the delayed post runs.
     */
    private void playConnectSound() {
        if (soundPlayer != null) {
            soundPlayer.download(DeviceAddSoundConstants.WifiConnect(this), true);
        }
    }

    /**
     * Asks the server whether a device bound with the current token exists. It does nothing after
     * success or without a token. The callbacks check addSuccess again, because several queries
     * can be in flight at once.
     */
    public final void queryDeviceMatch() {
        TGLog.d("SelectBluetoothDeviceActivity", "ApConnectActivityEx matching" + token + ", isAddSuccess = " + addSuccess);
        if (!addSuccess && !StringUtils.isEmpty(token)) {
            DeviceMatchQuery.create().request(token, new DeviceMatchQuery.Callback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    TGLog.i("SelectBluetoothDeviceActivity", "[onError] errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                    // This server error code stops the countdown and shows a dialog whose button
                    // returns to the device list; other errors are only logged, and polling
                    // continues.
                    if (errorCode == 51935) {
                        timerHandler.removeMessages(MSG_TIMER);
                        new TGAlertDialog(ApConnectActivityEx.this).builder()
                                .setTitle(getString(R.string.dialog_notice))
                                .setMessage(TGGlobalConfigHelper.getInstance().getWoSeeError(ApConnectActivityEx.this))
                                .setPositiveButton(R.string.sure, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        // CLEAR_TOP with NEW_TASK removes the screens above an
                                        // existing device list instead of stacking a new one.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setClass(getBaseContext(), DeviceListActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).show();
                    }
                }


                @Override
                public void onSuccess(DeviceMatchBean bean) {
                    if (!addSuccess) {
                        // Keeps the default "wifi" type when the server sends none.
                        if (!TextUtils.isEmpty(bean.getDevice_type())) {
                            deviceType = bean.getDevice_type();
                        }
                        deviceId = bean.getId();
                        deviceUuid = bean.getUuid();
                        TGLog.i("SelectBluetoothDeviceActivity", "DeviceMatchQuery  uuid:" + deviceUuid);
                        // Same single-queue rule as in the broadcast receiver.
                        timerHandler.removeMessages(EVENT_SET_NAME);
                        timerHandler.sendEmptyMessage(EVENT_SET_NAME);
                        addSuccess = true;
                        // An offline device still counts as a success; the toast only asks the
                        // user to wait.
                        if (bean.getIs_online() == 0) {
                            Toast.makeText(getBaseContext(), R.string.device_app_succeed_wait_online, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Cancels the pending delayed prompt before destroying the player; it does nothing when sound
     * was disabled.
     */
    public final void stopSound() {
        if (!playSound)
            return;

        mainHandler.removeCallbacksAndMessages(null);
        if (soundPlayer != null) {
            soundPlayer.destroy();
        }
    }

    @Override
    public void initView() {
        progressBar = findViewById(R.id.loading_progress);
        progressText = findViewById(R.id.tv_progress);
        // The back arrow goes through the exit confirmation dialog.
        findViewById(R.id.back_toolbar).setOnClickListener(ApConnectActivityEx.this::onBackClicked);
    }

}
