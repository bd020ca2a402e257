/*
 * Shows a QR code that carries the Wi-Fi name, password, user id and a fresh bind token for a
 * camera to scan, and meanwhile polls a server match query for the device. onCreate reads the
 * arguments and starts a one-second tick on messageHandler. onActivityCreated draws the code and
 * raises the screen to full brightness, saving the previous mode and level so that onPause and the
 * confirm path can put them back. A successful match stores the returned uuid and posts message 1,
 * which stops polling and opens ApSetNameActivity. The confirm button instead hands the bind token
 * to the calling activity, to a listener or to the connect screen.
 */
package com.tg.app.activity.device.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.base.BaseFragment;
import com.bumptech.glide.Glide;
import com.brirolin.base.toolkit.ScreenBrightUtils;
import com.brirolin.module.add.match.DeviceMatchQuery;
import com.brirolin.module.add.wifi.DeviceWiFiConfiguration;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.listener.OnAddDeviceListener;
import com.tg.appcommon.android.DeviceAddSoundConstants;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.SoundPlayerManager;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.http.entity.DeviceMatchBean;

public class QRCodeImageFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "QRCodeImageFragment";
    /**
     * Argument keys: 1 holds the SSID, 2 the password, 3 the uuid and PARAM4_KEY the device type,
     * as written by newInstance and read back in onCreate.
     */
    public static final String PARAM1_KEY = "param1";//NOSONAR
    public static final String PARAM2_KEY = "param2";//NOSONAR
    public static final String PARAM3_KEY = "param3";//NOSONAR
    public ImageView qrCodeImageView;

    public String wifiSsid;
    public String wifiPassword;
    /**
     * Created anew by each generateQrCode call and embedded in the code; the confirm button passes
     * on this same value, so it must already be set when that button is used.
     */
    public String bindToken;
    /**
     * Starts as the uuid argument, is sent in each match request, and is overwritten with the uuid
     * returned by a successful match.
     */
    public String deviceUuid;
    /**
     * Keeps the uuid argument unchanged after deviceUuid has been replaced.
     */
    public String initialUuid;
    public String deviceType;
    public OnAddDeviceListener listener;
    public CheckBox checkBox;
    public SoundPlayerManager soundPlayerManager;
    /**
     * When false, restartSound and releaseSound return at once, so no scan prompt plays; the value
     * is also passed on to the connect screen.
     */
    public boolean playSound = true;
    /**
     * Screen mode and brightness read by adjustScreenBrightness before it forces full brightness;
     * onPause, onResume and the confirm button all rely on these saved values.
     */
    public int originalScreenMode;
    public int originalBrightness;
    /**
     * Runs the delayed scan prompt; releaseSound clears all of its callbacks, which cancels a
     * prompt that is still waiting.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final String PARAM4_KEY = "param4";//NOSONAR

    /**
     * Set once a match succeeds; after that, ticks stop rescheduling and later match results are
     * ignored.
     */
    public boolean isMatched = false;
    /**
     * Counts one-second ticks so that only every fifth one sends a request.
     */
    public int pollCount = 0;

    public static final int REQUEST_CODE_NONE = 0;
    /**
     * Uses what 0 for polling, one tick per second, and what 1 for navigation, which opens the
     * naming screen after a match.
     */
    @SuppressLint("HandlerLeak")
    public final Handler messageHandler = new Handler() {
        @SuppressLint("DefaultLocale")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_CODE_NONE:
                    // Poll the match query every fifth tick until the device is matched
                    if (!isMatched) {
                        // The first tick comes one second after onCreate with pollCount 0, so
                        // requests go out at ticks 0, 5 and 10, about 1, 6 and 11 seconds in.
                        if (pollCount % 5 == 0) {
                            requestDeviceMatch();
                        }
                        pollCount++;
                        // Rescheduling only while unmatched keeps the loop alive; once isMatched
                        // is true, the chain ends after the current tick.
                        messageHandler.sendEmptyMessageDelayed(REQUEST_CODE_NONE, 1000);
                    }
                    break;
                // Posted by the match success callback.
                case 1:
                    gotoApSetName();
                    break;
                default:
            }
        }

    };

    public QRCodeImageFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the four values into the argument bundle so that onCreate can read them back.
     */
    public static QRCodeImageFragment newInstance(String ssid, String password, String uuid, String deviceType) {
        QRCodeImageFragment fragment = new QRCodeImageFragment();
        Bundle args = new Bundle();
        args.putString(PARAM1_KEY, ssid);
        args.putString(PARAM2_KEY, password);
        args.putString(PARAM3_KEY, uuid);
        args.putString(PARAM4_KEY, deviceType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs one second after restartSound; it does nothing if the fragment has left its activity or
     * no player exists.
     */
    private void playScanSound() {
        if (getActivity() == null) {
            return;
        }
        if (soundPlayerManager != null) {
            soundPlayerManager.download(DeviceAddSoundConstants.WifiScan(getActivity()), true);
        }
    }

    /**
     * Called from onCreateView; qrCodeImageView and checkBox must be bound here before
     * generateQrCode and onClick use them. The same view serves both as checkBox and as a click
     * source.
     */
    public final void initView(View view) {
        qrCodeImageView = view.findViewById(R.id.qrcode_image_view);
        view.findViewById(R.id.hear_tips_button).setOnClickListener(this);
        ImageView imageView = view.findViewById(R.id.scan_image_view);
        Glide.with(mActivity).asGif().load(R.mipmap.scan).into(imageView);
        checkBox = view.findViewById(R.id.nothing_hear_text_view);
        view.findViewById(R.id.nothing_hear_text_view).setOnClickListener(this);
    }

    /**
     * Runs after onCreateView, so the image view exists when the code is drawn; the brightness is
     * saved and raised only after that.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        generateQrCode();
        adjustScreenBrightness();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hear_tips_button) {
            // Until the box is ticked, a toast is shown and nothing else happens.
            if (!checkBox.isChecked()) {
                TGToast.showToast(R.string.txt_checkbox_tip);
                return;
            }
            // Puts back the screen mode and brightness saved by adjustScreenBrightness before
            // leaving on this path.
            ScreenBrightUtils.setScreenMode(mActivity, originalScreenMode);
            ScreenBrightUtils.setScreenBrightness(mActivity, originalBrightness);
            // Opened by the binding chain: the token the camera read goes back to it.
            if (mActivity.getIntent().getData() != null) {
                mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra(ApConnectActivityEx.EXT_BIND_TOKEN, bindToken));
                mActivity.finish();
                return;
            }
            // Only one of the two routes runs. With the scan-AP setting on, the listener gets the
            // token. Otherwise the connect screen opens with the Wi-Fi details, the possibly
            // matched uuid and the token. After generateQrCode, an empty password arrives there as
            // the text "null".
            if (TGGlobalConfigHelper.getInstance().isAddDeviceByScanAp()) {
                if (listener != null) {
                    listener.onDeviceConnecting(bindToken, 16);
                }
            } else {
                ActivityHelper.goToConnectActivity(getActivity(), wifiSsid, wifiPassword, deviceUuid, bindToken, 0L, "scan", playSound, null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, these fields stay null.
        if (getArguments() != null) {
            wifiSsid = getArguments().getString(PARAM1_KEY);
            wifiPassword = getArguments().getString(PARAM2_KEY);
            initialUuid = deviceUuid = getArguments().getString(PARAM3_KEY);
            deviceType = getArguments().getString(PARAM4_KEY);
        }
        TGLog.d("ssi = " + wifiSsid + ", uuid = " + deviceUuid);
        setupToolbar();
        // Starts the polling chain; the first tick fires one second later.
        messageHandler.sendEmptyMessageDelayed(REQUEST_CODE_NONE, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_qrcode_image, container, false);
        mActivity = getActivity();
        initView(view);
        return view;
    }

    @Override
    public void onDetach() {
        TGLog.d("onDetach");
        super.onDetach();
        // Clearing every message also drops a pending what 1, so no navigation starts after the
        // fragment is detached.
        messageHandler.removeMessages(REQUEST_CODE_NONE);
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseSound();
        // Puts back the saved screen settings whenever the page leaves the foreground.
        ScreenBrightUtils.setScreenMode(mActivity, originalScreenMode);
        ScreenBrightUtils.setScreenBrightness(mActivity, originalBrightness);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
        restartSound();
        // Repeats the brightness raise that onPause undid, using the mode saved in
        // adjustScreenBrightness rather than reading it again.
        if (originalScreenMode == 1) {
            ScreenBrightUtils.setScreenMode(mActivity, 0);
        }
        ScreenBrightUtils.setScreenBrightness(mActivity, 255);
    }

    /**
     * Destroys any previous player first so that each resume has a single player, then schedules
     * the scan prompt one second later.
     */
    public final void restartSound() {
        if (!playSound) {
            return;
        }
        if (soundPlayerManager != null) {
            soundPlayerManager.destroy();
        }
        if (getActivity() == null) {
            return;
        }
        soundPlayerManager = SoundPlayerManager.create(getActivity());
        mainHandler.postDelayed(this::playScanSound, 1000);
    }

    /**
     * Asks the server about deviceUuid; the ticks call it again until a success sets isMatched.
     */
    public final void requestDeviceMatch() {
        TGLog.d("QRCodeImageFragment matching");
        if (isMatched) {
            return;
        }
        DeviceMatchQuery.create().request(deviceUuid, new DeviceMatchQuery.Callback() {
            @Override
            public void onSuccess(DeviceMatchBean bean) {
                // Ignored once matched or when the fragment is detached from its activity.
                // Removing any queued what 1 before sending one keeps a single navigation pending.
                if (!isMatched && getActivity() != null) {
                    deviceUuid = bean.getUuid();
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessage(1);
                    isMatched = true;
                }
            }

            @Override
            public void onError(int errorCode, String errorStr) {
                // Only this error code shows the dialog and stops polling. Any other error is
                // dropped and polling continues.
                if (errorCode == 0xcadf && getActivity() != null) {
                    // Stops further ticks; the dialog's only button leads back to the device list.
                    messageHandler.removeMessages(REQUEST_CODE_NONE);
                    new TGAlertDialog(getActivity()).builder()
                            .setTitle(getString(R.string.dialog_notice))
                            .setMessage(TGGlobalConfigHelper.getInstance().getWoSeeError(getActivity()))
                            .setPositiveButton(R.string.sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    // With CLEAR_TOP, any activities above an existing device list
                                    // in the task are closed; the host activity is then finished
                                    // as well.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClass(getActivity(), DeviceListActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }).show();
                }
            }
        });
    }


    /**
     * Applies only when the host is ScanQrcodeActivity. It sets the back icon and title, hides the
     * right button and sends the back button to the device list page. It runs from onCreate and
     * again on each resume.
     */
    public final void setupToolbar() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ScanQrcodeActivity) {
            ScanQrcodeActivity scanQrcodeActivity = (ScanQrcodeActivity) activity;
            scanQrcodeActivity.setToolbar(R.drawable.ic_back_btn, ResourcesUtil.getString(R.string.txt_scan_add_type));
            if (scanQrcodeActivity.getRightButton() != null) {
                scanQrcodeActivity.getRightButton().setVisibility(View.INVISIBLE);
            }
            if (scanQrcodeActivity.getBackButton() != null) {
                scanQrcodeActivity.getBackButton().setOnClickListener(this::onBackClicked);
            }
        }
    }

    /**
     * Cancels a waiting scan prompt and destroys the player; restartSound creates a new one on the
     * next resume.
     */
    public final void releaseSound() {
        if (!playSound) {
            return;
        }
        mainHandler.removeCallbacksAndMessages(null);
        if (soundPlayerManager != null) {
            soundPlayerManager.destroy();
        }
    }

    /**
     * Saves the current mode and brightness first, then switches mode 1 to 0 and sets the
     * brightness to 255.
     */
    public final void adjustScreenBrightness() {
        originalScreenMode = ScreenBrightUtils.getScreenMode(mActivity);
        originalBrightness = ScreenBrightUtils.getScreenBrightness(mActivity);
        if (originalScreenMode == 1) {
            ScreenBrightUtils.setScreenMode(mActivity, 0);
        }
        ScreenBrightUtils.setScreenBrightness(mActivity, 255);
    }

    /**
     * Clears both message kinds so that no further ticks or duplicate navigation follow, then
     * opens the naming screen with device id 0 and the device type from the arguments.
     */
    public final void gotoApSetName() {
        messageHandler.removeMessages(REQUEST_CODE_NONE);
        messageHandler.removeMessages(1);
        Intent intent = new Intent(getContext(), ApSetNameActivity.class);
        intent.putExtra("device_id", 0);
        intent.putExtra("device_type", deviceType);
        // This sends the uuid returned by the match.
        intent.putExtra("device_uuid", deviceUuid);
        startActivity(intent);
    }

    /**
     * The user id comes from a saved int, or -1 when none is stored, and is turned into text. An
     * empty password is replaced by the text "null", and that replacement stays in wifiPassword.
     * The code is square: if getScreenWidth returns 1080, the bitmap is 1070 by 1070.
     */
    public final void generateQrCode() {
        String userId = String.valueOf(mActivity.getSharedPreferences("iCam365", Context.MODE_PRIVATE).getInt("pre_user_id", -1));
        if (TextUtils.isEmpty(wifiPassword)) {
            wifiPassword = "null";
        }
        bindToken = DeviceWiFiConfiguration.createBindToken();
        String wifiConfig = DeviceWiFiConfiguration.createWiFiConfig(wifiSsid, wifiPassword, userId, bindToken);
        Bitmap bitmap = DeviceWiFiConfiguration.createQrCode(wifiConfig, getScreenWidth() - 10, getScreenWidth() - 10);
        qrCodeImageView.setImageBitmap(bitmap);
    }

    private void onBackClicked(View view) {
        ActivityHelper.gotoDeviceListPage(getActivity());
    }

    public void setListener(OnAddDeviceListener listener) {
        this.listener = listener;
    }

    public void setPlaySound(boolean playSound) {
        this.playSound = playSound;
    }


}
