/*
 * Drives the search-and-connect step of adding a device, in one of several modes picked by the
 * integer add-device type in the arguments. In type 2 the list shows Wi-Fi networks as JSON
 * strings and the user picks one, types a password and sends it to an already connected camera
 * over an IO control command. In the other types a UDP socket searches for devices for 30 seconds,
 * adding each new serial number to the shared result list, and tapping a device's add action binds
 * it to the account over the network. The shared list backs the adapter, the count label, item
 * clicks and binding, and results are reported through the listener.
 */
package com.tg.app.activity.device.add;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.welveto.custom.base.UDPDevice;
import com.base.BaseFragment;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.base.toolkit.WifiAp;
import com.brirolin.module.add.bind.DeviceBinding;
import com.brirolin.module.add.wifi.DeviceWiFiConfiguration;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.adapter.WifiListAdapter;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.listener.OnAddDeviceListener;
import com.tg.app.util.LogUtils;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.BindDeviceBean;
import com.tg.network.socket.TGUDPSocket;
import com.tg.network.socket.UDPLanSocket;
import com.tg.network.socket.UDPWifiSocket;

import java.util.ArrayList;

/**
 * Implements the list adapter's add callback so that taps on a row's add action arrive in
 * onAddDeviceClick.
 */
public class SearchConnectFragment extends BaseFragment implements View.OnClickListener, WifiListAdapter.OnAddWifiDeviceClickListener {

    public static final String TAG = "SearchConnectFragment";
    /**
     * Shared with the adapter as its backing list: it holds JSON-encoded Wi-Fi entries in type 2
     * and serial numbers in the other types.
     */
    public ArrayList<String> searchResults;
    public TextView tipsText;
    public LinearLayout wifiLayout;
    public ListView deviceListView;
    public WifiListAdapter wifiListAdapter;
    /**
     * Stays null in type 2, where no search runs.
     */
    public TGUDPSocket udpSocket;
    public int addDeviceType = 0;
    public WifiAp selectedWifi;
    public EditText wifiNameEdit;
    public EditText wifiPasswordEdit;
    public ImageView clearButton;
    public Button sendWifiButton;
    public Camera camera;
    public CheckBox showPasswordCheckBox;
    public TextView wifiNumText;
    /**
     * Created anew on every send and then passed to the listener, so it always belongs to the most
     * recent attempt.
     */
    public String bindToken;

    public OnAddDeviceListener listener;

    /**
     * Callers supply "ext_lan_search_result" (the initial list) and "ext_add_device_type" in the
     * bundle, which onCreate reads.
     */
    public static SearchConnectFragment newInstance(Bundle arguments) {
        SearchConnectFragment fragment = new SearchConnectFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchResults = getArguments().getStringArrayList("ext_lan_search_result");
            addDeviceType = getArguments().getInt("ext_add_device_type", 0);

            // Type 3 uses the LAN socket; every type other than 2 and 3 uses the Wi-Fi socket, so
            // type 4 searches as well.
            if (addDeviceType != 2) {
                if (addDeviceType == 3) {
                    udpSocket = new UDPLanSocket(getContext());
                } else {
                    udpSocket = new UDPWifiSocket(getContext());
                }
                udpSocket.setOnReceiveUDPSocketLister(new TGUDPSocket.OnReceiveUDPSocketLister() {
                    @Override
                    public void onReceive(UDPDevice device) {
                        // Results are posted to the fragment's handler so that the list and its
                        // adapter are only changed on that handler's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A serial number is added once and only when the device reports
                                // state 0, so repeated replies from the same device don't grow the
                                // list.
                                if ((!searchResults.contains(device.sn)) && (device.state == 0)) {
                                    searchResults.add(device.sn);
                                }
                                wifiListAdapter.notifyDataSetChanged();
                                // The label needs getString, which only works while the fragment
                                // is attached, so the update is skipped once it has detached.
                                if (isAdded()) {
                                    wifiNumText.setText(String.format(getString(R.string.search_wifi_device_num), searchResults.size()));
                                }
                            }
                        });
                    }
                });
                udpSocket.startUDPSocket();
                udpSocket.startSearchDevice();
                // Stops the search after 30 seconds; onDetach stops it earlier if the fragment
                // goes away first.
                handler.sendEmptyMessageDelayed(MSG_STOP_SEARCH, 30000L);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_search_connect, container ,false);
        tipsText = rootView.findViewById(R.id.tv_search_connect_tips);
        // Types 2 and 4 use one list view and every other type uses another, so tipsText and the
        // visible list depend on the type set in onCreate.
        if (addDeviceType == 2 || addDeviceType == 4) {
            deviceListView = rootView.findViewById(R.id.search_connect_list);
        } else {
            deviceListView = rootView.findViewById(R.id.search_wifi_device_list);
        }
        wifiLayout = rootView.findViewById(R.id.ll_search_connect_wifi);
        wifiNameEdit = rootView.findViewById(R.id.edt_search_connect_wifi_name);
        wifiPasswordEdit = rootView.findViewById(R.id.edt_search_connect_wifi_password);
        showPasswordCheckBox = rootView.findViewById(R.id.checkbox_search_connect);
        sendWifiButton = rootView.findViewById(R.id.btn_search_connect_send_wifi_info);
        clearButton = rootView.findViewById(R.id.iv_search_connect_clear);
        wifiNumText = rootView.findViewById(R.id.search_wifi_num_text_view);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (addDeviceType == 2 || addDeviceType == 4) {
            tipsText.setText(R.string.search_connect_tips_ap);
        } else {
            tipsText.setText(R.string.search_connect_tips_lan);
            wifiLayout.setVisibility(View.GONE);
        }
        // The adapter gets the same list instance that the socket callback fills, so
        // notifyDataSetChanged is enough to show new entries.
        wifiListAdapter = new WifiListAdapter(searchResults, getContext(), this, addDeviceType);
        deviceListView.setAdapter(wifiListAdapter);
        deviceListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            onWifiItemClick(parent, view, position, id);
        });
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    wifiPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    wifiPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Switching the transformation method moves the cursor back to the start, so it is
                // put after the last character again, except when the trimmed text is empty.
                int length = wifiPasswordEdit.getText().toString().trim().length();
                if (length > 0) {
                    wifiPasswordEdit.setSelection(length);
                }
            }
        });
        deviceListView.setVisibility(View.VISIBLE);
        wifiPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    clearButton.setVisibility(View.GONE);
                    // An empty password only blocks sending in type 2 and only for a selected
                    // network that is not open; in other types the button keeps its last state.
                    if (addDeviceType == 2) {
                        // enctype 1 is an open network that needs no password
                        if (selectedWifi == null || selectedWifi.enctype == 1) {
                            sendWifiButton.setEnabled(true);
                        } else {
                            sendWifiButton.setEnabled(false);
                        }
                    }
                } else{
                    sendWifiButton.setEnabled(true);
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        wifiNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
              // When the name is cleared the button is disabled, and the text is set to "" with
              // this watcher removed so that the reset does not call back into afterTextChanged.
              if(TextUtils.isEmpty(s.toString())){
                  sendWifiButton.setEnabled(false);
                  wifiNameEdit.removeTextChangedListener(this);
                  wifiNameEdit.setText("");
                  wifiNameEdit.addTextChangedListener(this);
              }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiPasswordEdit.setText("");
            }
        });
        sendWifiButton.setOnClickListener(this);
        // Type 2 hides the device count because its list holds networks, not found devices; other
        // types hide the tips and show the count instead.
        if (addDeviceType == 2) {
            wifiNumText.setVisibility(View.GONE);
        } else {
            tipsText.setVisibility(View.GONE);
            wifiNumText.setText(String.format(getString(R.string.search_wifi_device_num), searchResults.size()));
        }
    }

    /**
     * Index i maps straight into searchResults, which the adapter also shows, so list order and
     * positions stay in step.
     */
    private void onWifiItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String ssid;

        if (addDeviceType == 2) {
            this.selectedWifi = JSON.parseObject(searchResults.get(i), WifiAp.class);
            ssid = this.selectedWifi.ssid;
            TGLog.i(TAG, "OnItemClickListener: " + this.searchResults.get(i));
            // Uses the same rule as the password watcher: an open network (enctype 1) can be sent
            // with no password, so the button is enabled at once.
            if (this.selectedWifi == null || this.selectedWifi.enctype == 1) {
                sendWifiButton.setEnabled(true);
            } else {
                sendWifiButton.setEnabled(false);
            }
        } else {
            ssid = searchResults.get(i);
            sendWifiButton.setEnabled(true);
        }
        // Setting the name runs the name watcher, which only acts when the text is empty.
        wifiNameEdit.setText(ssid);
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled here. The listener is told about connecting with the new
        // bind token and code 17 even when sendIoCtrl had no connected camera and sent nothing.
        if (v.getId() == R.id.btn_search_connect_send_wifi_info) {
            sendIoCtrl();
            if (listener != null) {
                listener.onDeviceConnecting(bindToken, 17);
            }
        }
    }

    /**
     * Reads the typed SSID and password and the stored user id, then packs them with a fresh bind
     * token into the command payload.
     */
    public void sendIoCtrl() {
        String ssid = wifiNameEdit.getText().toString();
        String password = wifiPasswordEdit.getText().toString();
        int userId = PreferenceUtil.getInt(getActivity(), "pre_user_id");
        bindToken = DeviceWiFiConfiguration.createBindToken();
        // A missing user id (zero or negative) is only logged and uploaded when local AP connect
        // is off; the send then goes ahead with that id.
        if (userId <= 0 && !CameraHub.getInstance().isEnableLocalApConnect()) {
            String username = PreferenceUtil.getString(getActivity(), "pre_username");
            LogUtils.uploadLogE("app 添加", String.format("uuid:%s 用户名:%s  用户id 为0", camera != null ? camera.uid : null, username));
        }
        // Nothing goes to the device unless camera has been set and reports the connected state.
        if (camera != null && camera.connectionState == Camera.CONNECTION_STATE_CONNECTED) {
            byte[] content = AVIOCTRLDEFs.EcpQrcodeContent.parseContent(ssid, password, userId, bindToken);
            camera.sendIOCtrl(32774, content);
            // Three seconds after sending, the process is unbound from any specific network, so
            // later traffic uses the system default network again.
            TGThreadPool.getMainHandler().postDelayed(() -> {
                resetProcessNetwork();
            }, 3000);
        }
    }

    /**
     * Binds the device with this serial number in "lan" mode while a loading indicator is shown;
     * the outcome goes to the listener through onSetDeviceName or onAddDeviceFailed.
     */
    public final void bindDevice(String sn) {
        showLoading();

        DeviceBinding.create().request(sn, "lan", new DeviceBinding.Callback() {
            @Override
            public void onSuccess(BindDeviceBean data) {
                hideLoading();
                if (listener == null) {
                    return;
                }

                LogUtils.matTrackCustomKVEvent(getContext(), "device_add", "CCS");
                // Passes the server's device id, auth status, ICCID and notice flag on with an
                // empty name, so the next step can ask for one.
                listener.onSetDeviceName(data.getId(), "", data.getAuth_status(), data.getIccid(), data.getIs_notice_free_combo());
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // For this error code the loading indicator stays up and a dialog shows a
                // configured message; confirming clears the stack down to the device list and
                // closes the current activity.
                if (errCode == 51935) {
                    new TGAlertDialog(getActivity()).builder()
                            .setTitle(getString(R.string.dialog_notice))
                            .setMessage(TGGlobalConfigHelper.getInstance().getWoSeeError(getActivity()))
                            .setPositiveButton(R.string.sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent toDeviceList = new Intent();
                                    toDeviceList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    toDeviceList.setClass(getActivity(), DeviceListActivity.class);
                                    startActivity(toDeviceList);
                                    getActivity().finish();
                                }
                            }).show();
                    return;
                }
                hideLoading();
                // The toast uses the application context, so it still works if the fragment's
                // activity has gone by the time the callback runs.
                Toast.makeText(TGApplicationBase.getApplication(), errMsg, Toast.LENGTH_SHORT).show();
                if (listener == null) {
                    return;
                }

                LogUtils.matTrackCustomKVEvent(getContext(), "device_add", "CCF");
                listener.onAddDeviceFailed(0);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (udpSocket != null) {
            udpSocket.stopUDPSocket();
        }
    }

    public static final int MSG_STOP_SEARCH = 1;

    /**
     * Created as a field initializer, so it exists before onCreate posts to it and schedules the
     * stop message.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_STOP_SEARCH) {
                if (udpSocket != null) {
                    udpSocket.stopUDPSocket();
                }
            }
            // Returning false lets the handler's own handleMessage run as well.
            return false;
        }
    });


    /**
     * 重置应用进程的网络。
     */
    public static void resetProcessNetwork() {
        // Passing null to setProcessDefaultNetwork clears any network the process was bound to.
        ConnectivityManager.setProcessDefaultNetwork(null);
    }

    @Override
    public void onAddDeviceClick(int position) {
        bindDevice(searchResults.get(position));
    }

    public void setListener(OnAddDeviceListener listener) {
        this.listener = listener;
    }
}
