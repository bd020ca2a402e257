/*
 * Guides the user onto a device's own Wi-Fi access point, then opens CameraViewActivity. On the
 * first resume, the check runs only if the launch intent asks for a local connection. On later
 * resumes, such as returning from the Wi-Fi picker, the current SSID is compared with the names
 * built from the device uuid; a match leads to the band check, and a mismatch shows a tips popup.
 * On 2.4 GHz a UDP search runs, and the first reply or the 5-second timeout stops it and opens the
 * camera view. INIT_SEARCH_STATUS makes sure only one of the reply, timeout and back paths acts.
 */
package com.tg.app.activity.device.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welveto.custom.base.UDPDevice;
import com.base.BaseActivity;
import com.zaldefen.view.PopupWindowHelper;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.base.toolkit.WifiAp;
import com.tg.app.R;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.network.socket.TGUDPSocket;
import com.tg.network.socket.UDPWifiSocket;

import java.util.ArrayList;
import java.util.List;

public class ApSearchActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ApSearchActivityTAG";

    public static final String PREFIX = "Dashcam";
    public static final String PREFIX_AICAM = "AICAM";

    public static final String DRIVE_LOCAL_CONNECT = "ApSearchActivity_drive_local_connect";
    public static final String FROM_CAR_AP_SEARCH = "from_car_ap_search";
    public Intent intent;
    public DeviceItem mDevice;
    /**
     * Tells the first onResume apart from later ones, which happen after the user returns from
     * Wi-Fi settings.
     */
    public boolean isFirst = true;
    /**
     * True while a search is pending; the reply handler, the timeout and back each clear it, so
     * whichever runs first wins.
     */
    public boolean INIT_SEARCH_STATUS = true;
    public TGUDPSocket udpSocket;

    public PopupWindowHelper popupHelper;

    /**
     * Builds the SSIDs the device may broadcast. A uuid "AICAM_9" gives ["AICAM_9"], and "123"
     * gives ["Dashcam_123", "AICAM_123"]. The prefix test here is case-sensitive, while the later
     * SSID match ignores case.
     */
    public static List<String> getDeviceWifi(@NonNull String uuid){
        List<String> listWifi = new ArrayList<>();
        if(!TextUtils.isEmpty(uuid) &&(uuid.startsWith(PREFIX) || uuid.startsWith(PREFIX_AICAM))){
            listWifi.add(uuid);
        }else{
            listWifi.add(PREFIX + "_" + uuid);
            listWifi.add(PREFIX_AICAM + "_" + uuid);
        }
        return listWifi;
    }

    @Override
    public void initView() {
        RelativeLayout layout = findViewById(R.id.toolbar);
        layout.findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClicked);
        TextView textView = layout.findViewById(R.id.device_name);
        textView.setText(R.string.car_local_connect_title);
        modifyToolBar();

        findViewById(R.id.btn_ap_search_set_wifi).setOnClickListener(this);
        TextView connect_wifi_text = findViewById(R.id.connect_wifi);
        // The shown name always uses the Dashcam prefix, even for devices that broadcast under
        // AICAM.
        String deviceUUID = "Dashcam_" + mDevice.uuid;
        String connect_wifi_deviceuuid = getString(R.string.wifi_connect_deviceuuid);
        String connect_text = connect_wifi_deviceuuid + ":" + deviceUUID;
        SpannableString spannableString = new SpannableString(connect_text);
        // The span starts one past the label, skipping the colon, so only the SSID is coloured.
        // With a 7-character label, colouring starts at index 8.
        spannableString.setSpan(new ForegroundColorSpan(ResourcesUtil.getResources().getColor(com.module.appcommon.R.color.car_local_connect_color)), connect_wifi_deviceuuid.length() + 1, connect_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        connect_wifi_text.setText(spannableString);

        TextView connect_wifi_desc = findViewById(R.id.connect_wifi_desc);
        String text = connect_wifi_desc.getText().toString();
        SpannableString spannable = new SpannableString(text);
        int centerSplitIndex = text.indexOf(":");
        // Colours the text after the first colon; with no colon, or a colon at index 0, the text
        // stays plain.
        if(centerSplitIndex > 0){
            spannable.setSpan(new ForegroundColorSpan(ResourcesUtil.getResources().getColor(com.module.appcommon.R.color.car_local_connect_color)), centerSplitIndex + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        connect_wifi_desc.setText(spannable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ap_search_set_wifi) {
            Intent wifiSettingsIntent = new Intent();
            // Opens the system network picker; when the user comes back, onResume runs
            // checkWifiConnection because isFirst is already false.
            wifiSettingsIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            startActivity(wifiSettingsIntent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ap_search);
        intent = getIntent();
        // mDevice must be set before initView, which reads mDevice.uuid without a null check.
        mDevice = intent.getParcelableExtra("ext_device_info");
        hideActionBar();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            if(intent == null) {
                intent = getIntent();
            }

            boolean isDriveLocalConnect = intent.getBooleanExtra(DRIVE_LOCAL_CONNECT, false);
            TGLog.i(TAG, "isDriveLocalConnect:" + isDriveLocalConnect);
            if (isDriveLocalConnect) {
                checkBandAndSearch();
            }
        } else {
            checkWifiConnection();
        }

    }
    public final void search() {
        showLoading();
        // The socket is started before the search broadcast is sent through it.
        udpSocket.startUDPSocket();
        udpSocket.startSearchDevice();
        // The timeout is never cancelled; it relies on INIT_SEARCH_STATUS being false to do
        // nothing once a reply or back has already been handled.
        TGThreadPool.executeOnUiThreadDelayed(this::onSearchTimeout, 5000L);
    }

    public final void showApTipsPopup(){
        if (popupHelper != null && popupHelper.isShowing()) {
            return;
        }

        if(AppUtil.isActivityFinishingOrDestroyed(this)){
            return;
        }

        popupHelper = new PopupWindowHelper() {
            @Override
            public void initView(@NonNull View contentView) {
                TextView setupTwoDescription = contentView.findViewById(R.id.tv_ap_tips_setup_two_content);
                // Fills the format placeholder with "Dashcam" and then replaces the literal XXXXX
                // with the device uuid.
                String result = String.format(ApSearchActivity.this.getResources().getString(R.string.ap_tips_setup_two_description), "Dashcam").replace("XXXXX", mDevice.uuid);
                setupTwoDescription.setText(result);
                TextView tv_ap_tips_setup_three_title = contentView.findViewById(R.id.tv_ap_tips_setup_three_title);
                if (tv_ap_tips_setup_three_title != null) {
                    tv_ap_tips_setup_three_title.setText(R.string.wifi_connect_returnapp);
                }
            }

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public void setPopupWindowListener(@NonNull View view) {
                ImageButton closeIcon =  view.findViewById(R.id.add_close);
                closeIcon.setOnClickListener(this::onCloseClicked);

                // Returning false lets every touch reach the popup's normal handling.
                popupHelper.getPopupWindow().setTouchInterceptor((v, event) -> onPopupTouch(v, event));

                // On dismiss, the activity window attributes are put back.
                popupHelper.setOnDismissListener(this::restoreWindowAttributes);
            }

            private void restoreWindowAttributes() {
                popupHelper.setOldAttributes(ApSearchActivity.this);
            }

            public static boolean onPopupTouch(View v, MotionEvent event) {
                return false;
            }

            private void onCloseClicked(View view) {
                popupHelper.dismissPopupWindow();
            }

            @Override
            public void setTouchable() {
                popupHelper.setTouchableImpl(true, false, false);
            }
        };

        popupHelper.showPopupWindow(this, R.layout.ap_add_tip_pop, null, Gravity.CENTER);
    }

    public final void goToCameraView() {
        // Reuses the launch intent, so ext_device_info and the other incoming extras travel on to
        // the camera view.
        intent.setClass(this, CameraViewActivity.class);
        intent.putExtra(FROM_CAR_AP_SEARCH, true);
        startActivity(intent);
        finish();
    }

    public final void checkWifiConnection() {
        WifiAp wifiAp = NetworkUtil.getConnectWifiSSID(this);
        List<String> wifiList = getDeviceWifi(mDevice.uuid);
        // The result is handled on the UI thread, where the popup and navigation happen.
        TGThreadPool.executeOnUiThread(()-> onWifiChecked(wifiList, wifiAp));
    }

    private void onWifiChecked(List<String> wifiList, WifiAp wifiAp) {
        boolean isDeviceAp = false;
        final int count = wifiList.size();
        for(int i = 0; i < count; i++) {
            // Ignores case, so a current SSID of "dashcam_123" matches "Dashcam_123".
            if (StringUtils.equalsIgnoreCase(wifiAp.ssid, wifiList.get(i))) {
                isDeviceAp = true;
                break;
            }
        }

        if (isDeviceAp) {
            checkBandAndSearch();
        } else {
            hideLoading();
            showApTipsPopup();
        }
    }

    public final void startApSearch() {
        // Rearms the one-shot flag and stops any earlier socket, so only the new one on client
        // port 7997 reports devices.
        INIT_SEARCH_STATUS = true;
        if (udpSocket != null) {
            udpSocket.stopUDPSocket();
        }
        udpSocket = new UDPWifiSocket(this);
        udpSocket.setClientPort(7997);
        udpSocket.setOnReceiveUDPSocketLister(this::onUdpDeviceReceived);
        search();
    }

    private void onUdpDeviceReceived(UDPDevice device){
        TGLog.i(TAG, "setOnReceiveUDPSocketLister:" + device.p2pid + ", INIT_SEARCH_STATUS = " + INIT_SEARCH_STATUS);
        // Moves handling onto the UI thread, where the timeout also runs, so the flag is checked
        // and cleared on one thread.
        TGThreadPool.executeOnUiThread(()->handleUdpDevice(device));
    }

    private void handleUdpDevice(UDPDevice device){

        // Only the first reply is acted on; later replies find the flag false and are dropped.
        if (INIT_SEARCH_STATUS) {
            INIT_SEARCH_STATUS = false;
            TGLog.i(TAG, "setOnReceiveUDPSocketLister device.p2pid:" + device.p2pid + "， mDevice.p2p_id = " + mDevice.p2p_id);
            // An empty p2pid keeps the existing p2p_id, but the camera view is still opened.
            if (!StringUtils.isEmpty(device.p2pid)) {
                mDevice.p2p_id = device.p2pid;

                if (intent != null) {
                    // Writes the updated device back into the intent that goToCameraView forwards.
                    intent.putExtra("ext_device_info", mDevice);
                }
            }
            stopSearchAndEnterCamera();
        }
    }

    private void onSearchTimeout() {
        TGLog.i(TAG, "executeOnUiThreadDelayed device.p2pid:" + mDevice.p2p_id + ", INIT_SEARCH_STATUS = " + INIT_SEARCH_STATUS + "， mDevice.p2p_id = " + mDevice.p2p_id);
        if (INIT_SEARCH_STATUS) {
            INIT_SEARCH_STATUS = false;
            stopSearchAndEnterCamera();
        }
    }

    public final void checkBandAndSearch(){
        Context applicationContext = getApplicationContext();
        WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // Frequency is in MHz: 2437 starts the UDP search, while 5180 skips it and opens the
        // camera view directly.
        int frequency = info.getFrequency();
        TGLog.i(TAG, "frequency:" + frequency);
        // Only search over UDP when connected on the 2.4 GHz band
        if (frequency > 2400 && frequency < 2500) {
            startApSearch();
        }else{
            goToCameraView();
        }
    }

    public final void stopSearchAndEnterCamera() {
        // udpSocket is non-null here because both callers run only after startApSearch created it.
        udpSocket.stopUDPSocket();
        hideLoading();
        goToCameraView();
    }

    @Override
    public void onBackPressed() {
        onBackClicked(null);
    }

    private void onBackClicked(View view) {
        // Clearing the flag stops a pending timeout or late reply from opening the camera view
        // after the user has left.
        INIT_SEARCH_STATUS = false;
        if (udpSocket != null) {
            udpSocket.stopUDPSocket();
        }
        finish();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
