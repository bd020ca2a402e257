/*
 * Abstract base for the live camera control panel. onCreate reads the device feature, device item
 * and orientation from arguments built by newBundle, then takes the camera from CameraHub when
 * none is set. onViewCreated attaches click handlers to whichever optional views a subclass has
 * assigned, and updateDeviceFeature attaches them again. Talkback runs in one of two modes, an AEC
 * click-to-toggle or a press-and-hold panel; both share isRecordingTalk and report start and stop
 * to recordAudioListener. A portrait-only web view is driven through WebViewHelper, and closing
 * the device can first go through a confirmation dialog.
 */
package com.tg.app.activity.device.ui.cameraview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zaldefen.view.BreathingLightView;
import com.zaldefen.view.RecordAudioView;
import com.zaldefen.view.RoundWebview;
import com.ns.yc.yccardviewlib.shadow.ShadowLayout;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.feature.video.call.dispatch.VideoChatRequestDistribution;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.activity.base.CameraBaseActivity;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.AppHelper;
import com.tg.app.helper.CameraViewHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.view.MsgCenterToast;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;

import com.tg.app.WebViewHelper;
import java.util.List;

import kotlin.Unit;

/**
 * 视频播放控制View UI
 *
 */
@SuppressWarnings({"ALL","NewApi"})
public abstract class CameraLiveViewFragment extends CameraBaseFragment implements RecordAudioView.IRecordAudioListener {
    public static final String LOG_TAG = "CameraPlayerView";

    // Bundle key written by newBundle and read back in onCreate.
    public static final String EXT_DEVICE_FEATURE = "device_feature";

    // Prefix joined with the camera uid to form the preference key that stores when the alarm
    // voice was last sent. The bird and eagle buttons share this key, so they also share one
    // throttle.
    public static final String BIRD_FEEDER_REPELLER_SHOW_TIME = "Bird_Feeder_Repeller_";

    // Within this class it is set to true only by the onGranted callback in
    // requestAudioPermission, and nothing here sets it back to false.
    public boolean hasAudioPermission;

    public DeviceFeature deviceFeature;

    // A value of 0 means normal, as read by isCameraNormalStatus. The player view listener
    // registered in onCreate keeps it current through setCameraPlayerStatus.
    public int playerStatus = 0;

    // This and the other view fields stay null unless a subclass assigns them. Every bind method
    // and visibility helper checks for null first and skips a missing view.
    public FrameLayout callGroup;
    public FrameLayout eagleCallGroup;
    /**
     * 截图
     */
    public FrameLayout screenshotGroup;

    public FrameLayout bottomControlView;

    public BreathingLightView lightView;
    // Set to true in onAudioPermissionGranted and cleared by stopTalkIfActive.
    // updateMicrophoneIcon draws the microphone from it.
    public boolean isRecordingTalk;

    /**
     * 语音View
     * 小屏语音
     */
    public RecordAudioView btnSpeaking;
    /**
     * 横屏语音
     */

    public RecordAudioView btnSpeakingLand;

    public ImageView recordViewIcon;
    public ShadowLayout recordViewShadowLayout;
    public ShadowLayout birdViewShadowLayout;
    public View birdViewBtn;
    public FrameLayout screenCapGroup;

    /**
     * 画质
     */
    public FrameLayout qualityGroup;
    public TextView  qualityText;

    public ImageView microphone;
    public ImageView microphoneBackground;
    public TextView pressMicrophone;
    public ImageView pressMicrophoneClose;

    public FrameLayout microphoneGroup;
    public FrameLayout pressMicrophoneGroup;
    /**
     * 关闭
     */
    public FrameLayout closeCameraGroup;
    public RelativeLayout relMicPhone;
    public View cameraViewLayout;

    public View mPlayerResolutionLayout;

    // When this is empty, showWebView removes the web view and does not load anything.
    public String webUrl = "";
    // A value of 0 means no explicit height. The posted step in showWebView then leaves the layout
    // height as it is.
    public int webViewHeight = 0;
    // Holds the web view that removeView and showWebView load into and detach.
    public final WebViewHelper webViewHelper = new WebViewHelper();

    // Receives record start and stop events and requests to show or hide the permission dialog. It
    // is set through setRecordAudioListener.
    public RecordAudioView.IRecordAudioListener recordAudioListener;

    // Created once, when the first web view is created in code, and reused for every later one.
    public RelativeLayout.LayoutParams webViewLayoutParams = null;
    public RelativeLayout rlWebView;
    public RoundWebview webView;
    public OnBottomControlViewListener onBottomControlViewListener;

    // Decides through getNeedHint whether the close button asks for confirmation first.
    public final DeviceCloseDialogLocalConfig closeDialogConfig = new DeviceCloseDialogLocalConfig();
    public DeviceCloseDialog closeDialog = null;

    // These keys must match the ones onCreate reads. The device item and landscape flag use
    // literal keys, not constants.
    public static Bundle newBundle(DeviceFeature deviceFeature, DeviceItem deviceItem, boolean isLandscape) {
        Bundle args = new Bundle();
        args.putParcelable(CameraLiveViewFragment.EXT_DEVICE_FEATURE, deviceFeature);
        args.putParcelable("ext_device_info", deviceItem);
        args.putBoolean("ext_is_landscape", isLandscape);
        return args;
    }

    // Does nothing here; subclasses that have a PTZ control override it.
    public void setPtzControlViewVisible(boolean visible) {}

    public abstract int getPtzControlViewVisible();

    public abstract void setSendPTZCmd(boolean isSendPTZCmd);

    // Needs cameraViewLayout to be assigned, because it is used without a null check. Landscape
    // gives a transparent background and any other orientation gives light gray.
    @Override
    public void configurationView(int screenType) {
        isLandscape = (screenType == Configuration.ORIENTATION_LANDSCAPE);
        if (isLandscape) {
            cameraViewLayout.setBackgroundResource(R.color.transparent);
        } else {
            cameraViewLayout.setBackgroundResource(R.color.global_customize_fixed_color_light_gray);
        }

    }

    // Only stores the URL. showWebView has to be called for it to take effect.
    public void setWebUrl(String url) {
        webUrl = url;
    }

    public void setWebHeight(int webHeight) {
        webViewHeight = webHeight;
    }

    // The helper's removeView runs once or twice. If the first call returns false, the helper is
    // given the current webView and asked again. The field is then cleared so that the next
    // showWebView builds a new view.
    public void removeView() {
        TGLog.d(LOG_TAG, "removeView");
        if (!webViewHelper.removeView()) {
            webViewHelper.setWebView(webView);
        }
        webViewHelper.removeView();

        webView = null;
    }

    // Runs as a posted task, so the radius is applied after the view has been added to rlWebView.
    private void roundWebViewCornersPosted() {
        if (webView != null) {
            webView.setRadius(10);
        }
    }

    public boolean isCameraNormalStatus() {

        return playerStatus == 0;
    }

    // Throws if mDeviceItem is still null, because no argument supplied it.
    public boolean isDeviceOpened() {
        return mDeviceItem.is_open == 1;
    }

    // Stores false under global key 7 first. The choice is forwarded only when the host is a
    // CameraViewActivity; any other host just drops it.
    public final void selectResolution(String resolution) {
        FragmentActivity activity = getActivity();
        TGApplicationBase.getInstance().putGlobalObject(7, false);
        if (activity instanceof CameraViewActivity) {
            ((CameraViewActivity) activity).onSelectResolutionClick(resolution);
        }
    }

    // The steps run in a fixed order. The activity's open-webview flag wins and removes the view,
    // then visibility is set, then an empty URL removes the view. After that the view is created
    // if missing, bound to the helper and loaded, and finally its height is fixed in a posted
    // task.
    public void showWebView() {
        String url = webUrl;
        CameraBaseActivity activity = (CameraBaseActivity) getActivity();
        if (activity != null && activity.isOpenWebview()) {
            removeView();
            return;
        }

        // Visible only when the URL is non-empty and the screen is in portrait. For example, a
        // landscape screen with a valid URL gives GONE.
        if (rlWebView != null) {
            rlWebView.setVisibility(!StringUtils.isEmpty(url) && !isLandscape ?
                    View.VISIBLE : View.GONE);
        }
        if (webView != null) {
            webView.setVisibility(!StringUtils.isEmpty(url) && !isLandscape ?
                    View.VISIBLE : View.GONE);
        }

        if (StringUtils.isEmpty(url)) {
            removeView();
            return;
        }

        webViewHelper.setContext(getActivity());

        webViewHelper.setOnWebViewClickListener(this::onWebViewClicked);
        // A new view is built only after removeView has cleared the field, or when initWebView
        // found none.
        if (this.webView == null) {
            this.webView = new RoundWebview(getContext());
            if (webViewLayoutParams == null) {
                webViewLayoutParams = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                                .WRAP_CONTENT);
                // Both branches give webViewHeight, so with 0 the new view starts at zero height
                // instead of the WRAP_CONTENT set above.
                webViewLayoutParams.height = (webViewHeight == 0) ? 0 : webViewHeight;
            }
            webView.setLayoutParams(webViewLayoutParams);
            // rlWebView must already be set by initWebView, or this line throws.
            this.rlWebView.addView(this.webView);

            if (this.webView != null) {
                this.webView.setVisibility(View.VISIBLE);
            }
            webView.post(this::roundWebViewCornersPosted);
        }

        webViewHelper.setWebView(this.webView);
        webViewHelper.setWebUrl(url);
        webViewHelper.initWeb(true, true);
        // Posted so that it runs after the view is attached. It reads the view's current params so
        // that their other settings are kept, and only the height is replaced.
        webView.post(() -> {
            if (webViewHeight != 0 && webView != null) {
                webViewLayoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                webViewLayoutParams.height = webViewHeight;
                webView.setLayoutParams(webViewLayoutParams);
            }
        });
    }

    // Can only hide the microphone row. Showing it again is left to setSpeakingShow.
    public void hideMic() {
        if (!DeviceFeatureHelper.supportSpeaker(deviceFeature)) {
            if (relMicPhone != null) {
                relMicPhone.setVisibility(View.GONE);
            }
        }
    }

    // The row is shown only when the device supports a speaker and two-way talkback is off.
    // Two-way talkback or no speaker both hide it.
    public void setSpeakingShow() {
        if (relMicPhone == null) {
            return;
        }

        if (DeviceFeatureHelper.supportSpeaker(deviceFeature)) {
            boolean isTwoWay = CameraViewHelper.isTalkback2W(getContext());
            relMicPhone.setVisibility(!isTwoWay ? View.VISIBLE : View.GONE);
        } else {
            relMicPhone.setVisibility(View.GONE);
        }
    }

    // Talkback is shown only when the speaker is supported and the call came from a double click;
    // the non-short-circuit & still evaluates both sides. In landscape the microphone row is
    // always hidden and the resolution list follows playerShow. In portrait the row goes through
    // setSpeakingShow. controlViewShow is only logged.
    public void adjustInfoView(boolean isDoubleClick, boolean controlViewShow, boolean
            playerShow) {
        TGLog.d("controlViewShow = " + controlViewShow);
        boolean showAudioTalkback = DeviceFeatureHelper.supportSpeaker((deviceFeature));
        showAudioTalkback = showAudioTalkback & isDoubleClick;
        if (isLandscape) {
            if (relMicPhone != null) {
                relMicPhone.setVisibility(View.GONE);
            }

            mPlayerResolutionLayout.setVisibility(!playerShow ? View.GONE : View.VISIBLE);
        } else {//竖屏

            if (relMicPhone != null) {
                if (showAudioTalkback) {
                    setSpeakingShow();
                } else {
                    relMicPhone.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 初始化web
     *
     * @param view rootView
     */
    public void initWebView(View view) {
        // The layout must contain both ids, and the web view must be a RoundWebview. The corner
        // radius is posted to run after layout.
        rlWebView = view.findViewById(R.id.rl_webview);
        webView = view.findViewById(R.id.cloud_service_webview);
        webView.post(this::roundWebViewCorners);
    }

    // Acts only in landscape while the resolution list is visible. Each option is matched by its
    // label text. For example, a list holding just the fhd and sd labels shows those two, and
    // highlights whichever label comes first. The list must not be empty, because
    // highlightResolution reads element 0.
    public void setResolutionInfo(List<String> resolutionList) {
        if (isLandscape && mPlayerResolutionLayout.getVisibility() == View.VISIBLE) {
            TextView uhdTv = mPlayerResolutionLayout.findViewById(R.id
                    .camera_live_player_resolution_uhd);
            TextView fhdTv = mPlayerResolutionLayout.findViewById(R.id
                    .camera_live_player_resolution_fhd);
            TextView hdTv = mPlayerResolutionLayout.findViewById(R.id
                    .camera_live_player_resolution_hd);
            TextView sdTv = mPlayerResolutionLayout.findViewById(R.id
                    .camera_live_player_resolution_sd);
            uhdTv.setVisibility(resolutionList.contains(uhdTv.getText().toString()) ?
                    View.VISIBLE : View.GONE);
            fhdTv.setVisibility(resolutionList.contains(fhdTv.getText().toString()) ?
                    View.VISIBLE : View.GONE);
            hdTv.setVisibility(resolutionList.contains(hdTv.getText().toString()) ?
                    View.VISIBLE : View.GONE);
            sdTv.setVisibility(resolutionList.contains(sdTv.getText().toString()) ?
                    View.VISIBLE : View.GONE);
            highlightResolution(resolutionList, uhdTv);
            highlightResolution(resolutionList, fhdTv);
            highlightResolution(resolutionList, hdTv);
            highlightResolution(resolutionList, sdTv);

            //设置不同的点击事件
            uhdTv.setOnClickListener(v -> {
                selectResolution(uhdTv.getText().toString());
            });
            fhdTv.setOnClickListener(v -> {
                selectResolution(fhdTv.getText().toString());
            });
            hdTv.setOnClickListener(v -> {
                selectResolution(hdTv.getText().toString());
            });
            sdTv.setOnClickListener(v -> {
                selectResolution(sdTv.getText().toString());
            });
        }
    }

    // Does nothing when the subclass did not assign the view. The bind methods that follow behave
    // the same way.
    public final void bindScreenshotGroup() {
        if (screenshotGroup != null) {
            this.screenshotGroup.setOnClickListener(this::onScreenshotGroupClick);
        }
    }

    public final void bindScreenCapGroup() {
        if (screenCapGroup != null) {
            screenCapGroup.setOnClickListener(this::onScreenCapGroupClick);
        }
    }

    public final void bindQualityGroup() {
        if (qualityGroup != null) {
            qualityGroup.setOnClickListener(this::onQualityGroupClick);
        }
    }

    public void setQualityText(String qualityStr) {
        if (qualityText != null) {
            qualityText.setText(qualityStr);
        }
    }


    // Long-press recording is turned off only when both the device feature and the app report AEC
    // support. Disabling the buttons also stops any recording in progress on both buttons and
    // hides the breathing light.
    public void setClicked(boolean isClick) {
        boolean longClickRecord = !(DeviceFeatureHelper.isAec(deviceFeature) && AppHelper
                .supportAec(mDeviceItem));
        if (btnSpeaking != null) {
            btnSpeaking.setLongClickRecord(longClickRecord);
            btnSpeaking.setClickable(isClick);
            btnSpeaking.setEnabled(isClick);
        }
        if (btnSpeakingLand != null) {
            btnSpeakingLand.setLongClickRecord(longClickRecord);
            btnSpeakingLand.setClickable(isClick);
            btnSpeakingLand.setEnabled(isClick);

            if (!isClick) {
                btnSpeakingLand.stopRecordAudio();
            }
        }
        if (!isClick) {
            if (lightView != null) {
                lightView.setVisibility(View.GONE);
            }

            stopBtnSpeakingRecord();
        }
    }

    // hasAudioPermission is set only inside the onGranted callback of this request. The check
    // below therefore sees whatever that callback has set by the time request returns.
    @Override
    public void onRecordStart() {
        requestAudioPermission();

        TGLog.d("device_feature", "onRecordStart hasAudioPermission = " + hasAudioPermission);
        if (hasAudioPermission) {
            if (recordAudioListener != null) {
                recordAudioListener.onRecordStart();
            }
            if (!isLandscape) {
                if (lightView != null) {
                    lightView.setVisibility(View.VISIBLE);
                }
            }

            // A selected button here means the press is still held, so the pressed look is
            // applied.
            if (btnSpeaking != null && btnSpeaking.isSelected()) {
                setBtnSpeakingDown();
            }
        } else {

            // Without permission the button is deselected so that it does not stay in the pressed
            // state.
            if (btnSpeaking != null) {
                btnSpeaking.setSelected(false);
            }
        }
    }

    // The stop is forwarded only when permission was held, but the light, the selection and the
    // icon are always reset. If isRecordingTalk is also set, stopTalkIfActive sends the listener a
    // second onRecordStop.
    @Override
    public void onRecordStop() {
        if (hasAudioPermission) {
            if (recordAudioListener != null) {
                recordAudioListener.onRecordStop();
            }
        }

        if (lightView != null) {
            lightView.setVisibility(View.GONE);
        }

        if (btnSpeaking != null) {
            btnSpeaking.setSelected(false);
        }

        setBtnSpeakingUp();
        stopTalkIfActive();
        updateMicrophoneIcon();
    }

    // Passes each sample on so that the breathing light can follow the input volume.
    public void calculateVolume(short encode) {
        if (lightView != null) {
            lightView.calculateVolume(encode);
        }
    }

    // The listener returns false, so the RecordAudioView still gets the event and handles its own
    // recording. Down shows the pressed look, up, cancel and pointer-up restore it, and any other
    // action such as a move sets the white icon.
    public void setBtnSpeakingOnTouchListener() {
        if (btnSpeaking == null) {
            return;
        }

        this.btnSpeaking.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setBtnSpeakingDown();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                setBtnSpeakingUp();
            } else {
                if (recordViewIcon != null) {
                    recordViewIcon.setImageResource(R.drawable.ic_brirolin_global_icon_microphone_white);
                }
            }
            return false;
        });
    }

    // Shown only when the feature reports birdFeederRepeller as 1. A null feature hides it.
    public void setBirdViewShadowLayout() {
        if (birdViewShadowLayout != null) {
            birdViewShadowLayout.setVisibility(deviceFeature != null && deviceFeature.birdFeederRepeller == 1 ?
                    View.VISIBLE : View.GONE);
        }
        if (birdViewBtn != null) {
            birdViewBtn.setOnClickListener(this::onBirdViewClick);
        }
    }

    // Sends the alarm only when the camera is connected and the last send is more than 10 whole
    // seconds old. Because of integer division, a gap of 10 900 ms gives 10, which is not greater
    // than 10, so the user is asked to try later; a gap of 11 000 ms sends.
    private void onBirdViewClick(View view) {
        TGLog.i("birdFeederRepeller", "birdFeederRepeller:birdViewBtn");
        if (mCamera != null && mCamera.isConnected()) {

            long currenTime = System.currentTimeMillis();
            long cmd_interval = PreferenceUtil.getLong(TGApplicationBase.getApplicationContext(), BIRD_FEEDER_REPELLER_SHOW_TIME + mCamera.uid);
            if ((currenTime - cmd_interval) / 1000L > 10) {
                CameraHelper.setAppAlarmReq(mCamera);
                PreferenceUtil.setLong(TGApplicationBase.getApplicationContext(), BIRD_FEEDER_REPELLER_SHOW_TIME + mCamera.uid, currenTime);
                TGToast.showToast(getString(R.string.device_play_alarm_voice_message));
            } else {
                TGToast.showToast(getString(R.string.device_play_alarm_voice_message_again_later));
            }
        } else {
            TGToast.showToast(R.string.tips_device_offline);
        }
    }

    // Released look: a gray icon and the normal shadow.
    public void setBtnSpeakingUp() {
        if (recordViewIcon != null) {
            recordViewIcon.setImageResource(R.drawable.ic_brirolin_global_icon_microphone_gray);
        }
        if (recordViewShadowLayout != null) {
            recordViewShadowLayout.setShadowColor(getResources().getColor(R.color.white_rounded_btn_shadow_color));
        }
    }


    public final void stopBtnSpeakingRecord() {
        if (btnSpeaking != null) {
            btnSpeaking.stopRecordAudio();
        }
    }

    // Pressed look: a white icon and the highlighted shadow.
    public void setBtnSpeakingDown() {
        if (recordViewIcon != null) {
            recordViewIcon.setImageResource(R.drawable.ic_brirolin_global_icon_microphone_white);
        }
        if (recordViewShadowLayout != null) {
            recordViewShadowLayout.setShadowColor(getResources().getColor(R.color.global_customize_fixed_color_shadow));
        }
    }

    private void roundWebViewCorners() {
        if (webView != null) {
            webView.setRadius(10);
        }
    }

    // The helper's click callback is moved to the UI thread because onWebViewClosed changes view
    // visibility.
    private void onWebViewClicked() {
        TGThreadPool.executeOnUiThread(this::onWebViewClosed);
    }

    private void onScreenCapGroupClick(View view) {
        if (onBottomControlViewListener != null) {
            onBottomControlViewListener.onScreencapClick();
        }
    }

    // Assumes the host is a CameraViewActivity, because the cast fails for any other activity. It
    // clears the activity's open-webview flag and lets the activity redraw its own web view before
    // the local container is hidden.
    private void onWebViewClosed() {
        CameraViewActivity activity = (CameraViewActivity) getActivity();
        if (activity != null) {
            activity.setOpenWebview(false);
            activity.showWebView();
        }
        rlWebView.setVisibility(View.GONE);
    }

    private void onScreenshotGroupClick(View view) {
        if (onBottomControlViewListener != null) {
            onBottomControlViewListener.onScreenshotClick();
        }
    }

    private void onQualityGroupClick(View view) {

        if (onBottomControlViewListener != null) {
            onBottomControlViewListener.onQualityClick();
        }
    }

    // The flag is cleared before the callback runs, so a nested call made from the listener does
    // nothing.
    public final void stopTalkIfActive() {
        if (isRecordingTalk) {
            isRecordingTalk = false;
            if (recordAudioListener != null) {
                recordAudioListener.onRecordStop();
            }
        }
    }

    public final void bindMicrophoneGroup() {
        if (microphoneGroup != null) {
            microphoneGroup.setOnClickListener(this::onMicrophoneGroupClick);
        }
    }

    // With AEC, a click toggles talk on or off. Without AEC, a click while talking is ignored, and
    // a click while idle opens the press-and-hold panel.
    private void onMicrophoneGroupClick(View view) {

        final boolean isAec = DeviceFeatureHelper.isAec(deviceFeature) && AppHelper.supportAec(mDeviceItem);

        if (isRecordingTalk) {
            if (isAec) {
                stopTalkIfActive();
                updateMicrophoneIcon();
            }
            return;
        }

        if (isAec) {
            checkMicPermissionAndStart();
            updateMicrophoneIcon();
        } else {
            bindPressMicrophone();
        }
    }

    // Shows the panel and reattaches its listeners on every call.
    @SuppressLint("ClickableViewAccessibility")
    public final void bindPressMicrophone() {
        if (pressMicrophoneGroup != null) {
            pressMicrophoneGroup.setVisibility(View.VISIBLE);
        }
        if (pressMicrophoneClose != null) {
            pressMicrophoneClose.setOnClickListener(this::onPressMicrophoneCloseClick);
        }
        if (pressMicrophone != null) {
            pressMicrophone.setOnTouchListener(this::onPressMicrophoneTouch);
        }
    }

    // A press starts talk through the permission check and changes the hint text. Release or
    // cancel stops talk. The method returns false so that the view's default touch handling still
    // runs.
    private boolean onPressMicrophoneTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressMicrophone.setText(getString(R.string.talk_hand_end));
                checkMicPermissionAndStart();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pressMicrophone.setText(getString(R.string.dialog_talk_hold));
                stopTalkIfActive();
                break;
        }
        return false;
    }

    // Only hides the panel; any talk in progress is not stopped here.
    private void onPressMicrophoneCloseClick(View view) {
        pressMicrophoneGroup.setVisibility(View.GONE);
    }

    public final void updateMicrophoneIcon() {
        // The lock bell's page binds neither microphoneBackground nor microphone: it has no icon to update.
        if (microphoneBackground == null || microphone == null) {
            return;
        }
        microphoneBackground.setVisibility(isRecordingTalk ? View.VISIBLE : View.GONE);
        microphone.setImageResource(isRecordingTalk ? R.drawable.ic_player_control_microphone_white : R.drawable.ic_player_control_microphone_black);
    }

    // When RECORD_AUDIO is still denied, the listener is asked to show its permission dialog
    // first. checkPermissionFirst then calls onAudioPermissionGranted once the permission is held,
    // passing the two texts for the never-ask and settings cases.
    public final void checkMicPermissionAndStart() {

        String permissionNeverAskDesc = getContext().getString(com.module.appcommon.R.string.no_permission_to_work_with_talk);

        String permissionSetTipsDesc = getContext().getString(com.module.appcommon.R.string.enable_permission_mic);
        PermissionUtil permissionUtil = new PermissionUtil(getContext());
        if (permissionUtil.findDeniedPermissions(new String[]{Manifest.permission.RECORD_AUDIO}).size() > 0) {
            if (recordAudioListener != null) {
                recordAudioListener.showAudioPermissionDialog(true);
            }
        }
        permissionUtil.checkPermissionFirst(Manifest.permission.RECORD_AUDIO, this::onAudioPermissionGranted, null, false, permissionNeverAskDesc, permissionSetTipsDesc);

    }

    // Talk state is set only when a listener exists, so with no listener the grant changes
    // nothing.
    private void onAudioPermissionGranted() {
        if (recordAudioListener != null) {
            isRecordingTalk = true;
            recordAudioListener.showAudioPermissionDialog(false);
            recordAudioListener.onRecordStart();
        }
    }

    // Uses XXPermissions. A grant sets hasAudioPermission, and a denial shows a toast only while
    // the fragment is still attached to an activity.
    public final void requestAudioPermission() {
        TGLog.d("device_feature", "requestAudioPermission");
        XXPermissions.with(getActivity()).permission(Manifest.permission.RECORD_AUDIO).request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {

                FragmentActivity activity = getActivity();
                if (activity != null) {
                    MsgCenterToast.show(activity, R.string.audio_permission_deny);
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean never) {
                hasAudioPermission = true;
                TGLog.d("device_feature", "requestAudioPermission = " + hasAudioPermission);
            }
        });
    }

    // The first list entry is treated as the current resolution and gets the highlight color;
    // every other option is white.
    public final void highlightResolution(List<String> supportList, TextView optionTv) {
        if (supportList.get(0).equals(optionTv.getText().toString())) {
            optionTv.setTextColor(getResources().getColor(R.color.message_body_textcolor));
        } else {
            optionTv.setTextColor(getResources().getColor(R.color.white));
        }
    }


    // A camera already set before onCreate is kept, and the hub is queried only when one is
    // missing. The player status listener keeps playerStatus in step with the player view.
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            deviceFeature = getArguments().getParcelable(EXT_DEVICE_FEATURE);
            mDeviceItem = getArguments().getParcelable("ext_device_info");
            isLandscape = getArguments().getBoolean("ext_is_landscape");
        }

        if (mCamera == null && mDeviceItem != null) {
            mCamera = CameraHub.getInstance().getCamera(mDeviceItem.uuid);
        }

        setCameraListener();
        CameraBaseActivity activity = (CameraBaseActivity) getActivity();
        if (activity != null) {
            ACCameraPlayerView playerView = activity.getPlayerView();
            if (playerView != null) {
                playerView.setLiveViewShow(true, true);
                playerView.setOnCameraPlayerStatusListener(this::setCameraPlayerStatus);
                TGLog.d("播放器状态", "Live 初始化状态" + playerStatus);
            }
        }

        TGLog.i(LOG_TAG, "onCreate");

    }


    // Setting the frame buffer minimum to 0 cuts the live buffering delay. A connected camera
    // enables the talk buttons, asks for the environment on a local connection when the feature
    // has no uuid, and sends the setup command. connectImpl runs whenever a camera exists,
    // whatever its connection state.
    @Override
    public void onResume() {
        super.onResume();
        isFirstRun = false;
        TGLog.i(LOG_TAG, "onResume ");

        CameraBaseActivity baseActivity = (CameraBaseActivity) getActivity();

        if (baseActivity.getPlayerView() != null && baseActivity.getPlayerView().getMediaSync() != null) {
            baseActivity.getPlayerView().getMediaSync().setFrameBufferMin(0);
        }

        if (null != mCamera) {
            if (mCamera.isConnected()) {
                setClicked(true);
                if (baseActivity.isLocalConnect() && (deviceFeature == null || TextUtils.isEmpty(deviceFeature.uuid))) {
                    baseActivity.getGetEnv();
                }
                setEnterSetupCMD();
            }
            baseActivity.isMicrophoneClose();

            ActivityHelper.connectImpl(baseActivity, mCamera, true);
        }

        if (mCamera != null && mCamera.isConnected()) {
            setClicked(true);
        }

        // Reapplies the background for the orientation current on resume.
        configurationView(getResources().getConfiguration().orientation);
    }

    // Subclasses must assign the view fields before this runs, for example in onCreateView, or the
    // null checks skip binding. updateDeviceFeature rebinds part of them later.
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.bindScreenshotGroup();
        this.bindScreenCapGroup();
        this.bindQualityGroup();
        this.bindMicrophoneGroup();
        this.bindCallGroup();
        this.setupEagleCallGroup();
        this.bindCloseCameraGroup();
    }

    public void setupEagleCallGroup() {
        if (this.eagleCallGroup != null) {
            this.eagleCallGroup.setOnClickListener(this::onEagleCallClick);
        }
    }

    // Uses the same throttle and preference key as the bird button, so pressing either one blocks
    // the other for the same 10 seconds.
    private void onEagleCallClick(View view) {
        TGLog.i("birdFeederRepeller", "birdFeederRepeller:birdViewBtn");
        if (mCamera != null && mCamera.isConnected()) {

            long currenTime = System.currentTimeMillis();
            long cmd_interval = PreferenceUtil.getLong(TGApplicationBase.getApplicationContext(), BIRD_FEEDER_REPELLER_SHOW_TIME + mCamera.uid);
            if ((currenTime - cmd_interval) / 1000L > 10) {
                CameraHelper.setAppAlarmReq(mCamera);
                PreferenceUtil.setLong(TGApplicationBase.getApplicationContext(), BIRD_FEEDER_REPELLER_SHOW_TIME + mCamera.uid, currenTime);
                TGToast.showToast(getString(R.string.device_play_alarm_voice_message));
            } else {
                TGToast.showToast(getString(R.string.device_play_alarm_voice_message_again_later));
            }
        } else {
            TGToast.showToast(R.string.tips_device_offline);
        }
    }

    // Does nothing before the fragment's view exists, so calls made from updateDeviceFeature
    // before onViewCreated are skipped.
    public final void bindCloseCameraGroup() {
        View contentView = getView();
        if (contentView == null) {
            return;
        }

        if (this.closeCameraGroup == null) {
            return;
        }

        this.closeCameraGroup.setOnClickListener(this::onCloseCameraClick);
    }

    // Ignored when the device is already closed. Otherwise it asks first or closes at once,
    // depending on the stored hint setting.
    private void onCloseCameraClick(View view) {
        if (!isDeviceOpened()) {
            return;
        }

        if (this.closeDialogConfig.getNeedHint()) {
            this.getDeviceCloseDialog().show(this);
        } else {
            this.closeDevice();
        }
    }

    public final void bindCallGroup() {
        if (this.callGroup != null) {
            this.callGroup.setOnClickListener(this::onCallGroupClick);
        }
    }

    // mDeviceItem must be set, because its uuid is read without a null check.
    private void onCallGroupClick(View view) {
        VideoChatRequestDistribution.INSTANCE.launch(view.getContext(), this.mDeviceItem.uuid, -1L);
    }

    // Built lazily, with the close callback attached once, so repeated clicks reuse the same
    // dialog.
    public final DeviceCloseDialog getDeviceCloseDialog() {
        if (this.closeDialog == null) {
            this.closeDialog = new DeviceCloseDialog();
            this.closeDialog.setClosedCallback(this::onDeviceCloseConfirmed);
        }
        return this.closeDialog;
    }

    // When the callback passes true, the hint is turned off and later closes skip the dialog. null
    // is returned to satisfy the Kotlin Unit return type.
    private Unit onDeviceCloseConfirmed(Boolean shouldShowNextTime) {
        this.closeDialogConfig.setNeedHint(!shouldShowNextTime);
        this.closeDevice();
        return null;
    }

    // The close command is sent even when mDeviceItem is null. With an item, it is marked closed
    // and a "device_status" broadcast carries JSON of the form {"device_id": id, "type":
    // "DEVICE_SHUTDOWN"} under "key_data".
    public void closeDevice() {
        if (mCamera != null) {
            mCamera.setCloseCMD(0);
        }

        if (mDeviceItem == null) {
            return;
        }

        this.mDeviceItem.is_open = 0;

        Intent updateIntent = new Intent();
        updateIntent.setAction("device_status");
        JSONObject json = new JSONObject();
        json.put("device_id", this.mDeviceItem.id);
        json.put("type", "DEVICE_SHUTDOWN");

        updateIntent.putExtra("key_data", json.toJSONString());
        requireContext().sendBroadcast(updateIntent);
    }

    // Re-layouts for the new orientation and stops portrait recording so that it does not keep
    // running across the rotation.
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configurationView(newConfig.orientation);

        stopBtnSpeakingRecord();
    }

    public void setBottomControlViewListener(OnBottomControlViewListener onBottomControlViewListener) {
        this.onBottomControlViewListener = onBottomControlViewListener;
    }

    public void setRecordAudioListener(RecordAudioView.IRecordAudioListener recordAudioListener) {
        this.recordAudioListener = recordAudioListener;
    }


    // Forwards the dialog request from the record views to the outer listener.
    @Override
    public void showAudioPermissionDialog(boolean show) {
        if (recordAudioListener != null) {
            recordAudioListener.showAudioPermissionDialog(show);
        }
    }

    // Rebinds only the microphone, call, eagle and close handlers. hideMic can hide the microphone
    // row but never shows it again.
    public void updateDeviceFeature(DeviceFeature deviceFeature) {
        this.deviceFeature = deviceFeature;

        hideMic();
        bindMicrophoneGroup();

        bindCallGroup();
        this.setupEagleCallGroup();
        bindCloseCameraGroup();
    }

    // Logs the previous status, then stores the new one.
    public void setCameraPlayerStatus(int cameraStatus) {
        TGLog.d("播放器状态", "Live 状态更新" + playerStatus);
        playerStatus = cameraStatus;
    }

    // Ends portrait push-to-talk recording when the fragment loses focus.
    @Override
    public void onPause() {
        super.onPause();

        stopBtnSpeakingRecord();
    }

}
