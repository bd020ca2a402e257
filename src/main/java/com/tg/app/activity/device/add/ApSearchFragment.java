/*
 * Guides adding a camera through its own Wi-Fi access point: after the user returns from the
 * system Wi-Fi picker, it checks that the phone is on a 2.4 GHz network whose SSID carries the
 * configured AP prefix, then broadcasts a UDP search and connects a Cs2Camera. Every asynchronous
 * step funnels into wifiHandler, which runs a 2 s UDP timeout and a 60 s overall failure timer and
 * decides the outcome. Depending on CameraHub's local-AP flag, a connection either stores the
 * device in ObjectBox and reports it, or asks the camera for the Wi-Fi networks it sees and hands
 * that list to the OnAddDeviceListener. onStop tears down the socket, the camera listener and all
 * pending messages.
 */
package com.tg.app.activity.device.add;

import io.objectbox.query.QueryBuilder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.welveto.custom.base.UDPDevice;
import com.base.BaseFragment;
import com.zaldefen.view.PopupWindowHelper;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.WifiAp;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.app.R;
import com.tg.app.camera.Camera;
import com.tg.app.camera.Cs2Camera;
import com.tg.app.listener.OnAddDeviceListener;
import com.tg.app.util.LogUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.brirolin.base.toolkit.CustomInputStream;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceItem_;
import com.tg.data.media.OnICameraListener;
import com.tg.network.socket.TGUDPSocket;
import com.tg.network.socket.UDPWifiSocket;

import java.util.ArrayList;

public class ApSearchFragment extends BaseFragment implements OnICameraListener, View.OnClickListener {

    public static final String TAG = ApSearchFragment.class.getSimpleName();
    public TGUDPSocket udpSocket;
    /**
     * Skips the onResume that follows creation, so the AP check runs only when the user comes back
     * to this screen, for example from the Wi-Fi picker opened in onClick.
     */
    public boolean isFirst = true;
    public Camera mCamera;
    public static final int MSG_CONNECTED = 1;
    public static final int MSG_SEARCH_FAILED = 2;
    public static final int MSG_AP_LIST_READY = 3;
    public static final int MSG_UDP_TIMEOUT = 4;
    public OnAddDeviceListener searchListener;
    /**
     * Reused across replies: each 833 response clears it before parsing, and it holds one JSON
     * string per access point with a non-empty SSID.
     */
    public final ArrayList<String> apList = new ArrayList<>();
    public PopupWindowHelper mPopupWindowUtil;

    /**
     * Replaced by the p2pid of the UDP reply; if the 2 s UDP timeout fires first, connectCamera
     * uses whatever value the field already holds.
     */
    public String p2pID = "BRIROLIN-000500-CYEEJ";
    public String mSsid;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setListener(OnAddDeviceListener searchListener) {
        this.searchListener = searchListener;
    }

    @SuppressLint("HandlerLeak")
    public final Handler wifiHandler = new Handler() {
        @SuppressLint("DefaultLocale")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECTED:
                    // With local AP connect, connection success drops the pending 60 s failure timer.
                    // Otherwise the timer stays until the AP list reply arrives.
                    if (CameraHub.getInstance().isEnableLocalApConnect()) {
                        wifiHandler.removeMessages(MSG_SEARCH_FAILED);
                        //RemoteAP功能
                        //保存设备信息
                        saveLocalDeviceItem();
                        hideLoading();
                        // The device just saved is read back by the camera uid (case-sensitive,
                        // first match) to get its database id; if ObjectBox is unavailable or no
                        // row matches, the listener is not called.
                        if (searchListener != null && ObjectBoxUtil.getDeviceItem() != null) {
                            DeviceItem deviceItem = ObjectBoxUtil.getDeviceItem().query().equal(DeviceItem_.uuid, mCamera.uid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
                            if (deviceItem != null) {
                                //自动返回设备列表
                                searchListener.onSetDeviceName(deviceItem.id, mCamera.uid, 0, "", 1);
                            }
                        }
                    } else {
                        requestApList();
                    }
                    break;
                // Reached from the 60 s timer, from a zero or negative AP count, or immediately
                // when the phone is not on a prefixed AP; it hides loading, notifies the listener,
                // shows the setup tips and uploads a log line with the stored user id.
                case MSG_SEARCH_FAILED:

                    hideLoading();

                    if (searchListener != null) {
                        searchListener.onSearchFailed();
                    }
                    showApTipPopup();
                    LogUtils.uploadLogN("ApSearch", String.format("用户ID：%d，进行一次有线搜索，未搜索到设备",
                            PreferenceUtil.getInt(getContext(), "pre_user_id")));

                    break;
                // Sent after parsing even when every entry was filtered out; in that case the
                // failure timer is still cancelled and loading hidden, but nothing is forwarded.
                case MSG_AP_LIST_READY:
                    wifiHandler.removeMessages(MSG_SEARCH_FAILED);
                    hideLoading();
                    if (apList.size() > 0) {
                        if (searchListener != null) {
                            // Unregistering here means this fragment stops receiving camera
                            // callbacks once the list has been handed over.
                            mCamera.unregisterICameraListener(ApSearchFragment.this);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("ext_lan_search_result", apList);
                            searchListener.onSearchDevice(bundle);
                        }
                    }
                    break;
                // The UDP search got no reply within 2 s: the socket is closed and the camera
                // connection still proceeds, using the current p2pID.
                case MSG_UDP_TIMEOUT:
                    if (udpSocket != null) {
                        udpSocket.stopUDPSocket();
                    }
                    connectCamera();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return getApSearchDeviceView(inflater, container);
    }

    @SuppressLint("SetTextI18n")
    private View getApSearchDeviceView(final LayoutInflater inflater, final ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_ap_search, container, false);
        TextView connectPower = view.findViewById(R.id.connect_power);
        if (connectPower != null) {
            connectPower.setText(String.format(getString(R.string.open_device_wifi),
                    ApScanConfiguration.INSTANCE.apNamePrefix()));
        }
        view.findViewById(R.id.btn_ap_search_set_wifi).setOnClickListener(this);
        view.findViewById(R.id.how_to_connect_device).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.how_to_connect_device) {
            showApTipPopup();
        } else if (i == R.id.btn_ap_search_set_wifi) {
            Intent intent = new Intent();
            intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
            startActivity(intent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else {
            // Each later resume restarts the whole flow: the listener is told a search begins,
            // then the current Wi-Fi is checked.
            if (searchListener != null) {
                searchListener.onSearchDeviceBegin();
            }
            checkApConnection();
        }
    }

    /**
     * Listens on client port 7997 and routes each discovered device to onUdpDeviceFound; the
     * listener is attached before startSearch opens the socket.
     */
    public final void setupUdpSearch() {
        udpSocket = new UDPWifiSocket(getActivity());
        udpSocket.setClientPort(7997);
        udpSocket.setOnReceiveUDPSocketLister(this::onUdpDeviceFound);
        startSearch();
    }

    /**
     * Stopping the socket and cancelling the 2 s timeout before connecting keeps MSG_UDP_TIMEOUT
     * from starting a second connectCamera for the same search.
     */
    private void onUdpDeviceFound(UDPDevice device) {
        //获取p2pID
        p2pID = device.p2pid;
        TGLog.i(TAG, "OnReceiveUDPSocketLister = " + JSON.toJSONString(device));
        udpSocket.stopUDPSocket();
        //注销2秒超时
        wifiHandler.removeMessages(MSG_UDP_TIMEOUT);
        connectCamera();
    }

    /**
     * Shows loading that stays until a handler outcome hides it, then starts the socket and the
     * broadcast and arms the 2 s fallback.
     */
    public final void startSearch() {
        showLoading();
        udpSocket.startUDPSocket();
        udpSocket.startSearchDevice();
        //注册2秒超时
        wifiHandler.sendEmptyMessageDelayed(MSG_UDP_TIMEOUT, 2000);
    }

    /*保存本地设备到数据库*/
    public final void saveLocalDeviceItem() {
        // The name suffix is the stored local count plus one, e.g. a stored 2 gives a suffix of 3.
        int localNum = PreferenceUtil.getInt(mActivity, "pre_device_local_num", 0) + 1;
        DeviceItem deviceItem = new DeviceItem();
        deviceItem.name = getString(R.string.camera) + localNum;
        deviceItem.p2p_id = p2pID;
        deviceItem.uuid = mCamera.uid;
        deviceItem.password = "12345";
        deviceItem.device_type = "wifi";
        // Nothing is saved when the ObjectBox box is unavailable; MSG_CONNECTED then also finds no
        // row and skips the listener.
        if (ObjectBoxUtil.getDeviceItem() != null) {
            ObjectBoxUtil.getDeviceItem().put(deviceItem);
        }
    }

    public final void connectCamera() {
        WiFiScanManager.scanner().setCameraUseWifiData(mActivity);
        // Built fresh on every call from mSsid, which checkApConnection sets, and the current
        // p2pID.
        mCamera = new Cs2Camera(mSsid, p2pID, "icam365", "12345");
        mCamera.registerICameraListener(this);
        mCamera.enableLanSearch();
        // Armed before connect() so a camera that never reports CONNECTION_STATE_CONNECTED still
        // ends in MSG_SEARCH_FAILED after 60 000 ms.
        wifiHandler.sendEmptyMessageDelayed(MSG_SEARCH_FAILED, 60 * 1000);
        mCamera.connect();
    }

    public final void showApTipPopup() {
        // Returns early when a tip popup is already visible or the activity is finishing, so
        // repeated failures do not stack popups or target a dead window.
        if (mPopupWindowUtil != null && mPopupWindowUtil.isShowing()) {
            return;
        }
        if (AppUtil.isActivityFinishingOrDestroyed(getActivity())) {
            return;
        }
        // Fills the second setup step text with the AP name prefix and wires the close button,
        // touch interceptor and dismiss handling.
        PopupWindowHelper popupWindowUtil = new PopupWindowHelper() {
            @Override
            public void initView(@NonNull View view) {
                final TextView textView = view.findViewById(R.id.tv_ap_tips_setup_two_content);
                String apNamePrefix = ApScanConfiguration.INSTANCE.apNamePrefix();
                String content = String.format(ApSearchFragment.this.getResources().getString(R.string.ap_tips_setup_two_description), apNamePrefix);
                textView.setText(content);
            }

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public void setPopupWindowListener(@NonNull View view) {
                ImageButton ib = view.findViewById(R.id.add_close);
                ib.setOnClickListener(this::onCloseClicked);
                mPopupWindowUtil.getPopupWindow().setTouchInterceptor(this::onPopupTouch);
                // On dismiss, the activity's window attributes are restored through
                // setOldAttributes.
                mPopupWindowUtil.setOnDismissListener(this::restoreWindowAttributes);
            }

            private void restoreWindowAttributes() {
                mPopupWindowUtil.setOldAttributes(ApSearchFragment.this.getActivity());
            }

            // touches are never intercepted
            private boolean onPopupTouch(View v, MotionEvent event) {
                return false;
            }

            private void onCloseClicked(View v) {
                mPopupWindowUtil.dismissPopupWindow();
            }

            @Override
            public void setTouchable() {
                mPopupWindowUtil.setTouchableImpl(true, false, false);
            }
        };
        // Assigned before showing because the listener setup callback above reads mPopupWindowUtil
        // rather than a local.
        mPopupWindowUtil = popupWindowUtil;
        mPopupWindowUtil.showPopupWindow(getActivity(), R.layout.ap_add_tip_pop, getView(), Gravity.CENTER);
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mCamera != null) {
            mCamera.unregisterICameraListener(this);
        }
        if (udpSocket != null) {
            udpSocket.stopUDPSocket();
        }
        // A null token removes every pending message, so the 2 s and 60 s timers cannot fire after
        // the fragment stops.
        wifiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void receiveUpdateConnectStates(int i) {
        // Only the connected state is acted on; other states are ignored, leaving the 60 s timer
        // to report failure. Posting to the handler moves the work onto the handler's thread.
        if (i == Camera.CONNECTION_STATE_CONNECTED) {
            wifiHandler.sendEmptyMessage(MSG_CONNECTED);
        }
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        if (mCamera != null) {
            // AP list response
            if (type == 833) {
                // Cleared before validation, so a null or short reply leaves the list empty and,
                // with no message sent, only the 60 s timer ends the search.
                apList.clear();
                if (data == null || data.length < 4) {
                    return;
                }
                CustomInputStream.InputStream pInputStream = new CustomInputStream.InputStream(data);
                // The count is byte-swapped after reading: if getInt returns 0x02000000,
                // reverseBytes yields 2.
                int len = Integer.reverseBytes(pInputStream.getInt());
                // each entry: 32-byte ssid followed by mode, enctype, signal and status bytes
                int maxLen = (data.length - 4) / 36;
                // A count larger than the payload holds is capped, e.g. an 80-byte reply gives (80
                // - 4) / 36 = 2 entries at most, so reading never runs past the data.
                if (len > maxLen) {
                    len = maxLen;
                }
                // A zero or negative count reports the search as failed.
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        WifiAp ap = new WifiAp();
                        ap.ssid = pInputStream.getString(32);
                        ap.mode = pInputStream.getByte();
                        ap.enctype = pInputStream.getByte();
                        ap.signal = pInputStream.getByte();
                        ap.status = pInputStream.getByte();
                        // Entries with an empty SSID are dropped, so apList can end up smaller
                        // than len or even empty.
                        if (!TextUtils.isEmpty(ap.ssid)) {
                            apList.add(JSON.toJSONString(ap));
                        }
                    }
                    wifiHandler.sendEmptyMessage(MSG_AP_LIST_READY);
                } else {
                    // The pending 60 s timer is removed first so the failure is not reported
                    // twice.
                    wifiHandler.removeMessages(MSG_SEARCH_FAILED);
                    wifiHandler.sendEmptyMessage(MSG_SEARCH_FAILED);
                }
            }
        }
    }


    /**
     * Sends IO control 832 with a four-byte zero payload; the reply comes back as type 833 in
     * receiveIOCtrlData. Does nothing before connectCamera has created a camera.
     */
    public final void requestApList() {
        if (mCamera != null) {
            // AP list request
            mCamera.sendIOCtrl(832, new byte[4]);
        }
    }

    public final void checkApConnection() {
        // getFrequency gives the current link's frequency in MHz, used below to accept only the
        // 2.4 GHz band.
        WifiManager wifiMgr = (WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = wifiMgr.getConnectionInfo();
        WifiAp ap = NetworkUtil.getConnectWifiSSID(getContext());
        // Only networks whose SSID begins with the configured AP name prefix count as a camera
        // hotspot; any other network, or none, goes straight to MSG_SEARCH_FAILED.
        if (!TextUtils.isEmpty(ap.ssid) && ap.ssid.startsWith(ApScanConfiguration.INSTANCE.apNamePrefix())) {
            //RemoteAP功能
            //判断本地设备存在，否则提示已存在、
            if (CameraHub.getInstance().isEnableLocalApConnect() && ObjectBoxUtil.getDeviceItem() != null) {
                // With local AP connect on, a stored device whose uuid equals this SSID
                // (case-sensitive) means it was already added; once confirmed, the dialog ends the
                // flow through onSearchFailed.
                long count = ObjectBoxUtil.getDeviceItem().query().equal(DeviceItem_.uuid, ap.ssid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().count();
                if (count > 0) {
                    new TGAlertDialog(mActivity).builder()
                            .setTitle(R.string.ap_add_deivce_error)
                            .setMessage(R.string.ap_add_deivce_exist)
                            .setPositiveButton(R.string.brirolin_confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (searchListener != null) {
                                        searchListener.onSearchFailed();
                                    }
                                }
                            }).show();

                    return;
                }
            }

            int frequency = mWifiInfo.getFrequency();
            // Bounds are exclusive: 2437 MHz passes, while exactly 2400 or a 5 GHz value such as
            // 5180 reports failure without searching.
            if (frequency > 2400 && frequency < 2500) {
                mSsid = ap.ssid;
                setupUdpSearch();
            } else {
                if (searchListener != null) {
                    searchListener.onSearchFailed();
                }
            }
        } else {
            wifiHandler.sendEmptyMessage(MSG_SEARCH_FAILED);
        }

    }
}
