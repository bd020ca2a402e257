/*
 * Live-view screen for a lock bell: it hides PTZ controls, restyles the talk button as recording
 * starts and stops, shows door state and a low-battery icon, and runs a remote door-open flow. The
 * password button opens the password popup when a lock password is set; the popup calls
 * checkLockBellPassword, which fetches a token for the device uid, and openDoor sends it to the
 * camera and arms a 15-second timeout. pwdCheckState is shared by setPwdResult and that timeout so
 * only the first of them reports a result per attempt.
 */
package com.tg.app.activity.device.ui.cameraview;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ns.yc.yccardviewlib.shadow.ShadowLayout;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.fragment.PwdDialogFragmentHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.LockBellTokenBean;
import com.tg.login.R;
import com.tg.loginex.helper.LockBellUserHelper;
import com.tg.loginex.helper.LoginHelper;

public class LockBellLiveFragment extends CameraLiveViewFragment implements PwdDialogFragmentHelper.LockBellPwdListener {

    /**
     * Set by setPwdResult once it has forwarded an answer; the pending timeout then reports
     * nothing.
     */
    public static final int STATE_DONE = 1;

    /**
     * Set by the timeout after it reported code 99; a later setPwdResult call is then ignored.
     */
    public static final int STATE_CHECKING = 2;
    /**
     * Set by openDoor at the start of each attempt; setPwdResult and the timeout act only in this
     * state.
     */
    public static final int STATE_IDLE = 0;

    public TextView speakingText;
    public TextView doorStatusText;
    public ShadowLayout shadowLayout2;
    public ImageView batteryIcon;

    public LinearLayout speakingLayout;

    public ShadowLayout shadowLayout1;

    /**
     * Owns the password popup and shows its results; it receives the device item in both onCreate
     * and onCreateView.
     */
    public final PwdDialogFragmentHelper pwdDialogHelper = new PwdDialogFragmentHelper();

    public int pwdCheckState = STATE_IDLE;

    /**
     * One fixed Runnable instance, so openDoor can remove a still-pending timeout with
     * removeCallbacks before posting a new one.
     */
    private final Runnable pwdTimeout = this::checkLockBellPasswordImpl;

    /**
     * Cached result of DeviceHelper.isSetLockPWD for the device item; decides between the password
     * popup and the no-password dialog.
     */
    public boolean hasLockPassword;

    public static LockBellLiveFragment newInstance(@NonNull DeviceFeature deviceFeature, DeviceItem deviceItem, boolean needSuggest) {
        LockBellLiveFragment lockBellLiveFragment = new LockBellLiveFragment();
        // Packs the feature, device item and suggestion flag into the fragment arguments via
        // newBundle.
        lockBellLiveFragment.setArguments(newBundle(deviceFeature, deviceItem, needSuggest));
        return lockBellLiveFragment;
    }

    /**
     * Empty override: PTZ command flag changes have no effect in this fragment.
     */
    @Override public void setSendPTZCmd(boolean isSendPTZCmd) {
    }

    /**
     * Empty override: password text passed in here is not shown on this screen.
     */
    @Override public void setPasswordText(String msg) {}

    /**
     * Reports GONE as the PTZ control visibility for this screen.
     */
    @Override public int getPtzControlViewVisible() {
        return View.GONE;
    }

    @Override public void onConfigurationChanged(final @NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override public void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mDeviceItem != null) {
            pwdDialogHelper.setDeviceItem(mDeviceItem);
            hasLockPassword = DeviceHelper.isSetLockPWD(mDeviceItem);
            // If the first read finds no password, the flag is read again through
            // refreshLockPwdFlag with the same device item.
            if (!hasLockPassword) {
                refreshLockPwdFlag();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility") @RequiresApi(api = Build.VERSION_CODES.O) @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // inflate view.
        View view = inflater.inflate(com.tg.app.R.layout.fragment_lockdell_live, container, false);
        // init button
        cameraViewLayout = view.findViewById(com.tg.app.R.id.cameraview);
        btnSpeaking = view.findViewById(com.tg.app.R.id.btn_camera_live_speaking);
        btnSpeaking.setFrom("from_lock_bell");
        btnSpeaking.setRecordAudioListener(this);
        recordViewIcon = view.findViewById(com.tg.app.R.id.record_view_icon_inside);
        speakingLayout = view.findViewById(com.tg.app.R.id.ll_camera_live_speaking);
        speakingText = view.findViewById(com.tg.app.R.id.tv_camera_live_speaking);
        batteryIcon = view.findViewById(com.tg.app.R.id.iv_battery_status);
        doorStatusText = view.findViewById(com.tg.app.R.id.tx_door_status);
        // Talk buttons start disabled and not recording until setClicked(true) is called.
        setClicked(false);
        // The popup hands the entered password back through checkLockBellPassword.
        pwdDialogHelper.setLockBellPwdListener(this);
        if (mDeviceItem != null) {
            pwdDialogHelper.setDeviceItem(mDeviceItem);
        }
        // init password button action.
        LinearLayout passwordButton = view.findViewById(com.tg.app.R.id.ll_lockbell_password);
        passwordButton.setOnClickListener(this::onPasswordClick);
        shadowLayout1 = view.findViewById(com.tg.app.R.id.r1_shadow_layout);
        shadowLayout2 = view.findViewById(com.tg.app.R.id.r2_shadow_layout);
        // 0.6 matches the unclicked look that setBkg(false) restores.
        shadowLayout1.setAlpha(0.6F);
        shadowLayout2.setAlpha(0.6F);
        return view;
    }

    // ----------------------------------------------------------------------------
    // RecordAudioView.RecordAudioListener
    @Override public void onRecordStart() {
        // Without a connected camera the press is ignored entirely: super.onRecordStart is not
        // called and the button keeps its idle look.
        if (mCamera == null || !mCamera.isConnected()) {
            return;
        }
        TGLog.d("onRecordStart == ");
        super.onRecordStart();
        if (recordViewIcon != null) {
            recordViewIcon.setImageResource(com.tg.app.R.drawable.ic_brirolin_global_icon_phone_white);
        }
        if (speakingLayout != null) {
            speakingLayout.setBackgroundResource(com.tg.app.R.drawable.global_rounded_lockbell_btn_background);
        }
        if (speakingText != null) {
            speakingText.setText(com.tg.app.R.string.doorbell_hangup);
            speakingText.setTextColor(ResourcesUtil.getResources().getColor(com.tg.app.R.color.white));
        }
    }

    @Override public void onRecordStop() {
        TGLog.d("onRecordStop == ");
        // Unlike onRecordStart this has no connection check, so the idle look is restored even
        // after a disconnect.
        super.onRecordStop();
        if (recordViewIcon != null) {
            recordViewIcon.setImageResource(com.tg.app.R.drawable.ic_brirolin_global_icon_microphone_gray);
        }
        if (speakingLayout != null) {
            speakingLayout.setBackgroundResource(com.tg.app.R.drawable.shape_lock_dell_thumb);
        }
        if (speakingText != null) {
            speakingText.setText(com.tg.app.R.string.click_to_talk);
            speakingText.setTextColor(ResourcesUtil.getResources().getColor(com.tg.app.R.color.white));
        }
    }

    //设置透明度
    public void setBkg(boolean isClick) {
        // Needs onCreateView to have run, since both shadow layouts are assigned there; clicked
        // means fully opaque, otherwise 0.6.
        if (isClick) {
            shadowLayout1.setAlpha(1.0F);
            shadowLayout2.setAlpha(1.0F);
        } else {
            shadowLayout1.setAlpha(0.6F);
            shadowLayout2.setAlpha(0.6F);
        }
    }

    @Override
    public void setClicked(boolean isClick) {
        if (btnSpeaking != null) {
            // Long-press recording stays off in both states; only enabled and clickable follow
            // isClick.
            btnSpeaking.setLongClickRecord(false);
            btnSpeaking.setClickable(isClick);
            btnSpeaking.setEnabled(isClick);
        }
        if (btnSpeakingLand != null) {
            btnSpeakingLand.setLongClickRecord(false);
            btnSpeakingLand.setClickable(isClick);
            btnSpeakingLand.setEnabled(isClick);
            if (!isClick) {
                btnSpeakingLand.stopRecordAudio();
            }
        }
        // Disabling also stops any recording on the portrait button and hides lightView.
        if (!isClick) {
            if (lightView != null) {
                lightView.setVisibility(View.GONE);
            }
            if (btnSpeaking != null) {
                btnSpeaking.stopRecordAudio();
            }
        }
    }

    public void setLockBellState(final int state) {
        TGLog.d("state = " + state);
        // Only 0 reads as locked; any other value, such as 1 or -1, shows the opened text and
        // colour.
        if (0 == state) {
            doorStatusText.setTextColor(getResources().getColor(com.tg.app.R.color.lock_door_status_close_color));
            doorStatusText.setText(com.tg.app.R.string.txt_status_door_locked);
        } else {
            doorStatusText.setTextColor(getResources().getColor(com.tg.app.R.color.lock_door_status_open_color));
            doorStatusText.setText(com.tg.app.R.string.txt_status_door_opened);
        }
        doorStatusText.setVisibility(View.VISIBLE);
    }

    public void updateBatteryStatus(final int isLowPower, final int percent) {
        // Both -1 hides the icon, as does any percent above 20; otherwise the low-battery icon is
        // shown. Example: percent 15 shows it, and percent -1 with isLowPower 0 also shows it,
        // since -1 is not above 20.
        if (percent == -1 && isLowPower == -1) {
            batteryIcon.setVisibility(View.GONE);
        } else if (percent > 20){
            batteryIcon.setVisibility(View.GONE);
        } else {
            if (batteryIcon.getVisibility() == View.GONE){
                batteryIcon.setVisibility(View.VISIBLE);
            }
            batteryIcon.setImageResource(com.tg.app.R.drawable.icon_camera_player_battery_svg10);
        }
    }

    // ----------------------------------------------------------------------------
    private void onPasswordClick(final View button) {
        // Taps do nothing unless the camera is connected.
        if (mCamera != null && mCamera.isConnected()) {
            if (hasLockPassword) {
                showPwdPopup();
            } else {
                postNoLockPasswordDialog();
            }
        }
    }

    public void getLockBellState() {
        if (mCamera != null && mCamera.isConnected()) {
            // Without a connected camera no request for the state is sent.
            mCamera.sendIOCtrl(1116,
                    AVIOCTRLDEFs.Tcis_GetOsdReq.parseContent());
        }
    }

    public final void refreshLockPwdFlag() {
        hasLockPassword = DeviceHelper.isSetLockPWD(mDeviceItem);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void showPwdPopup() {
        pwdDialogHelper.showPopupWindow(requireActivity());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void checkLockBellPassword(final String pwd) {
        // The device item's uuid is preferred; the camera's uid is the fallback when the item is
        // missing or its uuid is empty.
        String uid = mDeviceItem == null ? "" : mDeviceItem.uuid;
        if (StringUtils.isEmpty(uid) && mCamera != null) {
            uid = mCamera.uid;
        }

        if (StringUtils.isEmpty(uid)) {
            // With no uid at all, no request is made and result code 1 goes straight to the popup
            // on the UI thread.
            TGThreadPool.executeOnUiThread(this::setPwdSuccessOnUi);
            return;
        }

        LockBellUserHelper.getLockBellPassword(uid, pwd, new LoginHelper.LoginListener<LockBellTokenBean>() {
            @Override @RequiresApi(api = Build.VERSION_CODES.O)
            public void onError(final int errCode, final String errMsg) {
                // Request errors post result code 1 to the popup on the UI thread.
                TGThreadPool.executeOnUiThread(this::notifyPwdFailed);
            }

            private void notifyPwdFailed() {
                pwdDialogHelper.setPwdResult(requireActivity(), 1);
            }

            @Override public void onFinish() {}

            @Override @RequiresApi(api = Build.VERSION_CODES.O)
            public void onSuccess(final LockBellTokenBean lockBellTokenBean) {
                // The token goes to openDoor on whatever thread runs this callback; openDoor posts
                // its timeout to the main thread itself.
                openDoor(lockBellTokenBean.token, lockBellTokenBean.owner_user_id);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setPwdResult(final int result) {
        TGLog.d("LockBellLiveFragment result = " + result);
        TGLog.trace();
        TGThreadPool.executeOnUiThread(() -> {
            // Only the first answer per attempt is forwarded: afterwards the state is DONE, and if
            // the timeout already moved it to CHECKING the answer is dropped.
            if (pwdCheckState == STATE_IDLE) {
                pwdCheckState = STATE_DONE;
                pwdDialogHelper.setPwdResult(requireActivity(), result);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void openDoor(final String token, final int userId) {
        // The timeout below is armed even when nothing was sent, so an attempt with a disconnected
        // camera ends with code 99 after 15 seconds.
        if (mCamera != null && mCamera.isConnected()) {
            mCamera.sendIOCtrl(1114,
                    AVIOCTRLDEFs.Tcis_OpenTheDoor.parseContent(userId, token));
        }
        // Resetting to IDLE lets the next answer or this attempt's timeout act.
        pwdCheckState = STATE_IDLE;
        // report a timeout result if no answer arrives within 15 seconds; an earlier attempt's
        // timeout is dropped so it cannot fire during this one
        TGThreadPool.getMainHandler().removeCallbacks(pwdTimeout);
        TGThreadPool.executeOnUiThreadDelayed(pwdTimeout,
                15000L);
    }

    private void setPwdSuccessOnUi() {
        pwdDialogHelper.setPwdResult(requireActivity(), 1);
    }

    /**
     * Runs 15 s after openDoor; reports code 99 only if no answer has moved the state away from
     * IDLE and the fragment is still added.
     */
    private void checkLockBellPasswordImpl() {
        if (pwdCheckState == STATE_IDLE && isAdded()) {
            // Once CHECKING, any answer arriving after the timeout is ignored by setPwdResult.
            pwdCheckState = STATE_CHECKING;
            TGLog.d("checkLockBellPasswordImpl");
            TGLog.trace();
            pwdDialogHelper.setPwdResult(requireActivity(),
                    99);
        }
    }

    public final void postNoLockPasswordDialog() {
        // The dialog is built and shown on the UI thread, whatever thread calls this.
        TGThreadPool.executeOnUiThread(this::showNoLockPasswordDialog);
    }

    private void showNoLockPasswordDialog() {
        // need to set password
        new TGAlertDialog(getContext()).builder(R.layout.dialog_custom_style2)
                .setMessage(com.tg.app.R.string.remote_no_lock_password)
                .setPositiveButton(R.string.sure, LockBellLiveFragment::onDialogOkClicked)
                .show();
    }

    /**
     * Empty click handler for the dialog's confirm button.
     */
    public static void onDialogOkClicked(final View v) {
    }

    public void dismissDialogFragment() {
        // Forwards to the popup helper, which owns the password dialog.
        pwdDialogHelper.dismissDialogFragment();
    }
}
