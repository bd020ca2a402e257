/*
 * Turns socket events that arrive as app-internal broadcasts into app broadcasts, a logout dialog
 * or firmware-record updates. SocketEventReceiver reads the event name and JSON parameter from
 * each broadcast. Most events are posted as Message codes to ServiceHandler, which sends the
 * matching broadcast on the main thread. The doorbell and device_update_status events are handled
 * in the receiver itself. onCreate builds the handler before registering the receiver, and
 * onDestroy unregisters it.
 */
package com.tg.app.socket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.welveto.custom.base.UpdateStatus;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.app.bean.FirmwareUpgrade;
import com.tg.app.bean.FirmwareUpgrade_;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.helper.LogoutDialogHelper;

import io.objectbox.Box;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SocketIoService extends Service {

    public static final String TAG = "SocketIoService";
    public static final int MSG_RESERVED_7 = 7;
    /**
     * These what codes are shared by SocketEventReceiver, which posts them, and ServiceHandler,
     * which switches on them, so each value must stay distinct.
     */
    public static final int MSG_UNBIND = 5;
    public static final int MSG_SOCKET_CONNECTED = 1;
    public static final int MSG_USER_OFFLINE = 9;
    public static final int MSG_ADD_DEVICE = 4;
    public static final int MSG_DEVICE_STATUS = 6;
    public static final String CANCELLED = "cancelled";
    public static final int MSG_DEVICE_SHARE = 8;

    public static final int MSG_RESERVED_3 = 3;
    public static final int MSG_RESERVED_2 = 2;

    /**
     * Assigned in onCreate and checked for null in onDestroy before it is unregistered.
     */
    public SocketEventReceiver socketEventReceiver;
    /**
     * Runs on the main looper; SocketEventReceiver posts to it, so it must exist before the
     * receiver is registered.
     */
    public ServiceHandler serviceHandler;

    /**
     * Each handled code becomes one sendBroadcast call; codes without a case fall to default and
     * are dropped.
     */
    public class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_DEVICE:
                    TGLog.d(TAG, "handler add");
                    // obj is the parsed socket parameter, or null when it failed to parse, in
                    // which case nothing is broadcast.
                    JSONObject addDevData = (JSONObject) msg.obj;
                    if (addDevData == null) {
                        break;
                    }
                    Intent intent_add = new Intent("add_device");
                    // optLong yields 0 when device_id is absent, so listeners get 0 rather than a
                    // missing extra.
                    intent_add.putExtra("ext_device_id", addDevData.optLong("device_id"));
                    sendBroadcast(intent_add);
                    break;
                case MSG_UNBIND:
                    TGLog.d(TAG, "handler unbind");
                    Intent intent_unbind = new Intent("unbind");
                    sendBroadcast(intent_unbind);
                    break;
                case MSG_SOCKET_CONNECTED: {/**连接成功后发送已连接广播*/
                    Intent intent = new Intent("ACTION_SOCKET_CONNCETED");
                    sendBroadcast(intent);
                    break;
                }
                case MSG_USER_OFFLINE: {/**用户下线*/
                    Intent intent = new Intent();
                    intent.setAction("ACTION_intent_user_offline");
                    sendBroadcast(intent);
                    // The receiver posts this code only with a non-null object whose type is
                    // remote_login, so showLogoutDialog can read it without a null check.
                    JSONObject userData = (JSONObject) msg.obj;
                    showLogoutDialog(userData);
                    break;
                }
                case MSG_DEVICE_SHARE: {/**Socket 接收广播 device_share 设备分享*/
                    Intent intent = new Intent();
                    intent.setAction("INTENT_action_device_share");
                    sendBroadcast(intent);
                    break;
                }
                case MSG_DEVICE_STATUS:
                    TGLog.d(TAG, "handler device status");
                    JSONObject devStatusData = (JSONObject) msg.obj;
                    if (devStatusData == null) {
                        break;
                    }
                    Intent intent_device_status = new Intent("device_status");
                    // The whole object is passed as a string, since JSONObject is not a Parcelable
                    // extra; listeners must parse it again.
                    intent_device_status.putExtra("key_data", devStatusData.toString());
                    sendBroadcast(intent_device_status);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Formats the event's time field on the calling thread, then shows the dialog through the UI
     * thread; time is final so the Runnable can capture it.
     */
    public final void showLogoutDialog(JSONObject obj) {
        final String time = DateUtil.getStrToTimeHm(obj.optString("time"));
        TGThreadPool.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogoutDialogHelper.getInstance().showLogoutDialog(time);
            }
        });
    }

    public class SocketEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras come from the sender's broadcast; the event picks the branch below and
            // param holds its JSON body.
            String event = intent.getStringExtra("com.brirolin.socket.io.SOCKET_EVENT");
            String param = intent.getStringExtra("com.brirolin.socket.io.SOCKET_PARAM");
            TGLog.i(TAG, "onReceive: " + event + " param: " + param);
            JSONObject jsonObject = null;
            // A param that fails to parse is only logged; jsonObject is left null and events
            // that read it are dropped.
            try {
                jsonObject = new JSONObject(param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Events are matched by exact string, and any unknown event falls to default with no
            // effect.
            switch (event) {
                case "add_device": {
                    // jsonObject may be null here; ServiceHandler drops MSG_ADD_DEVICE when it is.
                    Message msg_device_obtainMessage = serviceHandler.obtainMessage(MSG_ADD_DEVICE, jsonObject);
                    serviceHandler.sendMessage(msg_device_obtainMessage);
                    break;
                }
                case "unbind": {
                    serviceHandler.sendEmptyMessage(MSG_UNBIND);
                    break;
                }
                case "doorbell": {
                    if (jsonObject == null) {
                        break;
                    }
                    Intent intent_topic = new Intent();
                    // setPackage limits delivery of the push broadcast to receivers in this app.
                    intent_topic.setPackage(getApplicationContext().getPackageName());
                    intent_topic.setAction("com.brirolin.push.action.RECEIVE");
                    intent_topic.putExtra("extra", jsonObject.toString());
                    sendBroadcast(intent_topic);
                    break;
                }
                case "account_status": {
                    // Only the remote_login type, matched without regard to case, leads to the
                    // offline broadcast and logout dialog; other account_status types are ignored.
                    if (jsonObject != null && "remote_login".equalsIgnoreCase(jsonObject.optString("type"))) {
                        Message msg_userOffline = serviceHandler.obtainMessage(MSG_USER_OFFLINE, jsonObject);
                        serviceHandler.sendMessage(msg_userOffline);
                    }
                    break;
                }
                case "device_share": {
                    Message msg_device_obtainMessage = serviceHandler.obtainMessage(MSG_DEVICE_SHARE, jsonObject);
                    serviceHandler.sendMessage(msg_device_obtainMessage);
                    break;
                }
                case "device_status": {
                    Message msg_device_status = serviceHandler.obtainMessage(MSG_DEVICE_STATUS, jsonObject);
                    serviceHandler.sendMessage(msg_device_status);
                    break;
                }
                case "device_update_status": {
                    if (jsonObject == null) {
                        break;
                    }
                    // fastjson maps the JSON fields onto UpdateStatus by name, and update_status
                    // and device_id are read from it below.
                    UpdateStatus updateStatus = JSON.parseObject(jsonObject.toString(), UpdateStatus.class);
                    Box<FirmwareUpgrade> upgradeBox = ObjectBoxUtil.getFirmwareUpgrade();
                    TGLog.i(TAG, "onReceive: NOTIFY_DEVICE_UPDATE_STATUS " + updateStatus.update_status);
                    // Only status 10 writes to the store; other statuses are only logged.
                    if (upgradeBox != null && updateStatus.update_status == 10) {
                        // findFirst returns the first stored row for this device id, or null when
                        // none exists, in which case nothing is saved.
                        FirmwareUpgrade firmware = upgradeBox.query().equal(FirmwareUpgrade_.deviceId, updateStatus.device_id).build().findFirst();
                        if (firmware != null) {
                            firmware.progress = 100;
                            firmware.status = updateStatus.update_status;
                            // The finish time string is turned into epoch millis for updated_at.
                            firmware.updated_at = DateUtil.get2MillisYMDHHMMSS(updateStatus.update_finish_time);
                            // put on an entity that already has an id updates that row rather than
                            // adding a new one.
                            upgradeBox.put(firmware);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TGLog.i(TAG, "SocketIoService create");
        // The main looper makes handleMessage run on the UI thread; the handler is created before
        // the receiver is registered so onReceive never sees it null.
        serviceHandler = new ServiceHandler(Looper.getMainLooper());
        IntentFilter intentFilter =  new IntentFilter();
        intentFilter.addAction("com.brirolin.socket.io.SOCKET_EVENT_ACTION");
        socketEventReceiver = new SocketEventReceiver();
        // From API 33 a runtime receiver must declare its export state, and RECEIVER_NOT_EXPORTED
        // limits it to broadcasts from this app. Older versions take no flag; ContextCompat limits
        // them with the signature permission the manifest declares for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(socketEventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, socketEventReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering lets the receiver stop getting socket events after the service ends.
        if (socketEventReceiver != null) {
            unregisterReceiver(socketEventReceiver);
        }
    }
}
