/*
 * Collects the Wi-Fi name and password that the device will join and hands them to
 * OnAddDeviceListener.onGenerateQRCode when Next is pressed. On each resume the name field is
 * cleared and refilled from the phone's current network, and a voice prompt is scheduled one
 * second later. On Android O and later this happens only when both location permissions are
 * granted. The connected network's enctype decides whether Next stays disabled until a password is
 * typed. Text watchers on both fields keep Next, the clear button and the show-password box in
 * step with the input, and onPause cancels any pending or playing prompt.
 */
package com.tg.app.activity.device.add;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;

import com.base.BaseFragment;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.WifiAp;
import com.tg.app.R;
import com.tg.app.listener.OnAddDeviceListener;
import com.tg.appcommon.android.DeviceAddSoundConstants;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.SoundPlayerManager;

public class QRCodeAddFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "QRCodeAddFragment";

    public EditText wifiNameEdit;
    public EditText passwordEdit;
    public Activity activity;
    public CheckBox showPasswordCheck;
    public ImageButton clearPasswordButton;
    public OnAddDeviceListener listener;
    /**
     * Set by fillCurrentWifi; it is null until then, and the watchers treat null as a network that
     * needs no password.
     */
    public WifiAp connectedWifi;
    public Button nextButton;
    /**
     * Posts the delayed prompt download; releaseSound removes every pending callback on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SoundPlayerManager soundPlayer;


    public final void initView(View v) {
        wifiNameEdit = v.findViewById(R.id.wifi_name);
        v.findViewById(R.id.wifi_ls).setOnClickListener(this);
        passwordEdit = v.findViewById(R.id.wifi_password);
        nextButton = v.findViewById(R.id.next_step);
        nextButton.setOnClickListener(this);
        clearPasswordButton = v.findViewById(R.id.cleanpwd);
        clearPasswordButton.setOnClickListener(this);
        showPasswordCheck = v.findViewById(R.id.seapwd);
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching the transformation method resets the cursor, so it is put back at the
                // end, measured on the trimmed text.
                if (isChecked) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                int len = passwordEdit.getText().toString().trim().length();
                if (len > 0) {
                    passwordEdit.setSelection(len);
                }
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty password enables Next even when the name is empty; an empty one
                // disables Next only for enctype 1 and otherwise leaves its state as it was.
                if (editable.length() > 0) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                    showPasswordCheck.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                    showPasswordCheck.setVisibility(View.GONE);
                    if (connectedWifi != null && connectedWifi.enctype == 1) {
                        nextButton.setEnabled(false);
                    }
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
                // Next needs a name and, when the network's enctype is 1, a password as well.
                if (s.length() > 0 && (passwordEdit.length() > 0 || connectedWifi == null || connectedWifi.enctype != 1)) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.next_step) {
            String wifiName = wifiNameEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            // The password may be empty here, and the third argument is always null.
            if (wifiName.length() > 0) {
                if (listener != null) {
                    listener.onGenerateQRCode(wifiName, password, null);
                }
            }
        } else if (id == R.id.cleanpwd) {
            passwordEdit.setText("");
        } else if (id == R.id.wifi_ls) {
            openWifiSettings();
        }
    }

    public QRCodeAddFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_qrcode_add, container, false);
        activity = getActivity();
        initView(v);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the prompt scheduled in onResume if it has not run yet and destroys the player.
        releaseSound();
    }

    @Override
    public void onResume() {
        super.onResume();
        // fillCurrentWifi fills only an empty field, so clearing it first makes every resume
        // re-read the current network, for example after returning from the Wi-Fi picker.
        wifiNameEdit.setText("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PermissionUtil permission = new PermissionUtil(getActivity());
            // Without both location permissions, a settings dialog is shown and the name field
            // stays empty; below Android O the network is read without this check and no prompt is
            // played.
            if (permission.check(Manifest.permission.ACCESS_FINE_LOCATION) && permission.check(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                fillCurrentWifi();
                //播放选择wifi并输入密码的提示音
                playSoundDelayed(DeviceAddSoundConstants.WifiChoose(getActivity()));
            } else {
                permission.showDialog(getResources().getString(R.string.permission_settings_title), getResources().getString(R.string.permission_settings_location));
            }
        } else {

            fillCurrentWifi();
        }
    }

    /**
     * Destroys any earlier player before creating a new one, so only one prompt is held at a time;
     * the download and play start 1000 ms later on the main thread.
     */
    public final void playSoundDelayed(String url) {
        if (soundPlayer != null) {
            soundPlayer.destroy();
        }
        if (getActivity() == null) {
            return;
        }
        soundPlayer = SoundPlayerManager.create(getActivity());
        //延迟一秒播放
        mainHandler.postDelayed(() -> downloadSound(url), 1000);
    }

    /**
     * Removing the callbacks first keeps a pending downloadSound from running after the player is
     * destroyed.
     */
    public final void releaseSound(){
        mainHandler.removeCallbacksAndMessages(null);
        if(soundPlayer != null){
            soundPlayer.destroy();
        }
    }

    private void downloadSound(String sound){
        // Checked again because the fragment may have been detached during the one-second delay.
        if (getActivity() == null) {
            return;
        }
        if (soundPlayer != null) {
            soundPlayer.download(sound, true);
        }
    }

    /**
     * connectedWifi is assigned before setText so the name watcher sees the new enctype. The
     * explicit setEnabled that follows then fixes Next's state, e.g. enctype 1 with an empty
     * password leaves it disabled.
     */
    public final void fillCurrentWifi() {
        if (TextUtils.isEmpty(wifiNameEdit.getText())) {
            connectedWifi = NetworkUtil.getConnectWifiSSID(getContext());
            wifiNameEdit.setText(connectedWifi.ssid);
            if (connectedWifi.enctype == 1) {
                //需要输入密码后才能下一步
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }

        }
    }

    public final void openWifiSettings() {
        // Opens the system Wi-Fi picker; when the user returns, onResume refills the name from the
        // newly connected network.
        Intent intent = new Intent();
        //系统wifi列表TAG
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivity(intent);
    }

    public void setListener(OnAddDeviceListener listener) {
        this.listener = listener;
    }

}
