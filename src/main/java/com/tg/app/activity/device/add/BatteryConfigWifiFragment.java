/*
 * Wi-Fi step of the battery add flow: the user confirms the network name and password the camera
 * should join. Next hands both to BatteryQRCodeFragment by replacing the fragment in
 * fl_lan_add_container. Each onResume clears the SSID field and refills it from the currently
 * connected network. As a result, coming back from the system Wi-Fi picker shows the newly chosen
 * network while the typed password stays.
 */
package com.tg.app.activity.device.add;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.WifiAp;
import com.tg.app.R;
import com.tg.appcommon.android.PermissionUtil;

public class BatteryConfigWifiFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = BatteryConfigWifiFragment.class.getSimpleName();
    public Button nextButton;
    public EditText ssidEdit;
    public EditText passwordEdit;
    public WifiAp connectedWifi;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_battery_config_wifi_changed:
                openWifiPicker();
                break;
            case R.id.btn_battery_add_next:
                String ssid = ssidEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                // Next does nothing while the SSID is empty. The password may be empty and is
                // passed on as it is.
                if (ssid.length() > 0) {
                    BatteryQRCodeFragment mFragment = new BatteryQRCodeFragment(ssid, password);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.fl_lan_add_container, mFragment, BatteryQRCodeFragment.TAG)
                            .commitAllowingStateLoss();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_battery_config_wifi, container, false);
        ssidEdit = v.findViewById(R.id.edt_battery_config_wifi_ssid);
        passwordEdit = v.findViewById(R.id.edt_battery_config_wifi_password);
        nextButton = v.findViewById(R.id.btn_battery_add_next);
        nextButton.setOnClickListener(this);
        v.findViewById(R.id.tv_battery_config_wifi_changed).setOnClickListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // just clear ssid, the password is kept
        ssidEdit.setText("");

        // From Android 8.0 on, the field is filled only when both location permissions are
        // granted. Otherwise a dialog asks for them and the SSID field stays empty. Older versions
        // fill it without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PermissionUtil permissionHelper = new PermissionUtil(getActivity());
            if (permissionHelper.check(Manifest.permission.ACCESS_FINE_LOCATION)
                    && permissionHelper.check(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                fillCurrentSsid();
            } else {
                permissionHelper.showDialog(getResources().getString(R.string.permission_settings_title), getResources().getString(R.string.permission_settings_location));
            }
        } else {
            fillCurrentSsid();
        }
    }

    /**
     * Opens the system Wi-Fi picker through its intent action. No result is read back;
     * fillCurrentSsid in onResume picks up the chosen network when the user returns.
     */
    public final void openWifiPicker() {
        Intent intent = new Intent();
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivity(intent);
    }

    public final void fillCurrentSsid() {
        // Only an empty field is filled, so text typed by the user is not overwritten here.
        // Because onResume empties the field first, the fill happens on every resume.
        if (TextUtils.isEmpty(ssidEdit.getText())) {
            connectedWifi = NetworkUtil.getConnectWifiSSID(getContext());
            ssidEdit.setText(connectedWifi.ssid);
        }
    }
}
