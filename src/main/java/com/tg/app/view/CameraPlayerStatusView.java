/*
 * A FrameLayout overlay for a camera player that shows nothing, an animated loading panel, or an
 * error panel chosen by an integer status code. setPlayerStatus is the central entry: it stores
 * the code, tells the status listener, then hides everything for STATUS_NONE, runs showLoading for
 * STATUS_LOADING, or resets the error panel with showErrorLayout and lets showErrorStatus fill in
 * text, images and buttons for that code. Button clicks go to the ACCameraPlayerViewClickListener,
 * and the status button's meaning depends on the stored playerStatus. Each constructor calls
 * initView to inflate the layout and bind the views. deviceItem and deviceUIHelper must be set by
 * the caller before any status or click that reads them.
 */
package com.tg.app.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.WifiAp;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.tg.app.R;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.DeviceUIHelper;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;

/**
 * The error status constants are not contiguous in declaration order: 20 is declared between 17
 * and 18, so check the full list before adding a new code.
 */
public class CameraPlayerStatusView extends FrameLayout {

    /**
     * Called from setPlayerStatus with every code, including STATUS_NONE and STATUS_LOADING,
     * before the views are changed.
     */
    public interface OnCameraPlayerStatusListener {
        void onStatusChanged(int status);
    }

    /**
     * 无状态
     */
    public final static int STATUS_NONE = 0;

    /**
     * 加载中
     */
    public final static int STATUS_LOADING = 1;

    /**
     * 网络错误
     */
    public final static int STATUS_ERROR_NETWORK_ERROR = 2;

    /**
     * 设备不在线
     */
    public final static int STATUS_ERROR_DEVICE_OFFLINE = 3;

    /**
     * 设备已关闭
     */
    public final static int STATUS_ERROR_DEVICE_OFF = 4;

    /**
     * 套餐已到期
     */
    public final static int STATUS_ERROR_DEVICE_SERVICE_EXPIRED = 5;

    /**
     * 设备无sdcard
     */
    public final static int STATUS_ERROR_SDCARD_NONE = 6;

    /**
     * 未开通云服务
     */
    public final static int STATUS_ERROR_CLOUD_SERVICE_NONE = 7;

    /**
     * sdcard无法连接
     */
    public final static int STATUS_ERROR_SDCARD_OFFLINE = 8;

    /**
     * sdcard无video
     */
    public final static int STATUS_ERROR_SDCARD_DATA_NONE = 9;

    /**
     * 所选时间段无视频
     */
    public final static int STATUS_ERROR_TIME_DATA_NONE = 10;

    /**
     * 视频播放结束
     */
    public final static int STATUS_ERROR_PLAY_END = 11;

    /**
     * 设备休眠中
     */
    public final static int STATUS_ERROR_DEVICE_SLEEP = 12;

    /**
     * 云上无video
     */
    public final static int STATUS_ERROR_CLOUD_DATA_NONE = 13;

    /**
     * 局域网连接失败
     */
    public final static int STATUS_ERROR_CAR_LOCAL_NETWORK_ERROR = 14;

    /**
     * 未开通云服务
     */
    public final static int STATUS_ERROR_CAR_SERVICE_NONE = 15;

    /**
     * 云上无video
     */
    public final static int STATUS_ERROR_CAR_DATA_NONE = 16;

    /**
     * 套餐过期，进行到期升级
     */
    public final static int STATUS_ERROR_CAR_PRIMARY = 17;

    /**
     * 基础套餐观看结束
     */
    public final static int STATUS_ERROR_CAR_PRIMARY_WATCH_END = 20;

    /**
     * 境外iccId用户提示
     */
    public final static int STATUS_ERROR_FOREIGN_ICC_ID_NOTICE = 18;

    /**
     * sd卡异常
     */
    public final static int STATUS_ERROR_SDCARD_EXCEPTION = 19;

    /**
     * 时间轴无video（AI云存）
     */
    public final static int STATUS_ERROR_TIME_DATA_AI_NONE = 21;

    /**
     * 云上无video（AI云存）
     */
    public static final int STATUS_ERROR_CLOUD_DATA_AI_NONE = 22;

    /**
     * 无学习课程服务
     */
    public static final int STATUS_ERROR_STUDY_SERVICE_NONE = 23;

    /**
     * Kept from initView and used for the finishing-activity check, Glide loads and the Wi-Fi SSID
     * lookup.
     */
    public Context context;

    public LinearLayout loadingLayout;
    public TextView loadingText;
    public ImageView loadingImage;
    /**
     * Its background is switched by state: a gray color plus the fade animation while loading, and
     * a fixed status color for errors.
     */
    public RelativeLayout statusLayout;

    public LinearLayout errorLayout;
    public Button statusButton;
    public TextView errorText;
    public TextView sleepText;
    public ImageView errorImage;
    /**
     * Shown only for statuses 21 and 22; showErrorStatus hides it for every other error code, and
     * hideAllViews hides it as well.
     */
    public ImageView errorAiImage;// 空显示
    public Button reconnectButton; // 重连按钮

    // 局域网设备异常
    public RelativeLayout carLocalErrorLayout;
    /**
     * Filled only in the STATUS_ERROR_CAR_LOCAL_NETWORK_ERROR branch, with a formatted hint that
     * names the expected hotspot.
     */
    public TextView carLocalErrorDesc;

    /**
     * The last code passed to setPlayerStatus; onStatusButtonClick reads it to decide which
     * listener callback one shared button should fire.
     */
    public int playerStatus;
    public ACCameraPlayerView.ACCameraPlayerViewClickListener playerViewClickListener;
    public OnCameraPlayerStatusListener statusListener;

    /**
     * Length of the loading fade, in milliseconds.
     */
    public static final int ANIM_DURATION = 1000;

    /**
     * Kept so that hideAllViews and showErrorLayout can cancel a fade that is still running when
     * the state leaves loading.
     */
    private ObjectAnimator loadingAnimator;
    /**
     * The layout's original sleep hint, captured in initView, because status 23 overwrites
     * sleepText with a study-service tip and status 12 must restore the original.
     */
    private CharSequence sleepDefaultText;

    public CameraPlayerStatusView(@NonNull Context context) {
        super(context);
        this.initView(context);
    }

    public CameraPlayerStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public CameraPlayerStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    /**
     * Both reconnect buttons, the one on the error panel and the one on the local-network panel,
     * share one handler. A click anywhere else on the overlay asks the listener to show the
     * navigation bar.
     */
    private void setListener(View rootView) {
        Button reconnectBtn = rootView.findViewById(R.id.btn_camera_player_status_reconnect_local);
        Button wifiSettingBtn = rootView.findViewById(R.id.btn_camera_player_status_setting_wifi);
        statusButton.setOnClickListener(this::onStatusButtonClick);
        reconnectButton.setOnClickListener(this::onReconnectClick);
        reconnectBtn.setOnClickListener(this::onReconnectClick);
        wifiSettingBtn.setOnClickListener(this::onWifiSettingsClick);
        this.setOnClickListener(this::onStatusLayoutClick);
    }

    //region Click Listener
    private void onStatusLayoutClick(View v) {
        notifyShowNav(true);
    }

    /**
     * The same statusButton is relabeled per status by showErrorStatus, so the switch must stay in
     * step with those labels. Nothing happens without a listener. The default branch covers
     * STATUS_ERROR_DEVICE_OFF, where the button reads as open device, and it requires
     * setDeviceUIHelper to have been called first.
     */
    private void onStatusButtonClick(View v) {
        if (playerViewClickListener != null) {
            switch (playerStatus) {
                case CameraPlayerStatusView.STATUS_ERROR_DEVICE_OFFLINE:
                    // 设备不在线一键帮助
                    playerViewClickListener.onHelpClick(false);
                    break;
                case CameraPlayerStatusView.STATUS_ERROR_NETWORK_ERROR:
                    // 一键帮助
                    playerViewClickListener.onHelpClick(true);
                    break;

                case CameraPlayerStatusView.STATUS_ERROR_DEVICE_SERVICE_EXPIRED:
                case CameraPlayerStatusView.STATUS_ERROR_CLOUD_SERVICE_NONE:
                case CameraPlayerStatusView.STATUS_ERROR_CAR_PRIMARY:
                case CameraPlayerStatusView.STATUS_ERROR_CAR_PRIMARY_WATCH_END:
                case CameraPlayerStatusView.STATUS_ERROR_STUDY_SERVICE_NONE:
                    // 开通服务
                    playerViewClickListener.onOpenServe();
                    break;
                default:
                    // 开机（通过控制按钮显示）
                    deviceUIHelper.setClickOpenDeviceBtn(true);
                    playerViewClickListener.onDeviceOpenClick();
                    break;
            }
        }
    }

    private void onWifiSettingsClick(View v) {
        if (playerViewClickListener != null) {
            playerViewClickListener.onWifiSettings();
        }
    }

    private void onReconnectClick(View v) {
        if (playerViewClickListener != null) {
            playerViewClickListener.onReconnectClick();
        }
    }
    //endregion

    //region Anim Listener
    public static final Float ALPHA_FULL = 1.0f;
    public static final Float ALPHA_DIM = 0.6f;

    /**
     * Equals ALPHA_FULL minus ALPHA_DIM, so dividing by it maps the animated range of 1.0 to 0.6
     * onto a loading-panel alpha of 0 to 1.
     */
    public static final Float ALPHA_RANGE = 0.4f;
    public static final int MAX_ALPHA = 255;
    /**
     * RGB components of the dark overlay color whose alpha follows the loading fade.
     */
    public static final int BG_RED = 30;
    public static final int BG_GREEN = 31;
    public static final int BG_BLUE = 36;

    /**
     * Couples two effects to one animated value. For example, alpha 0.8 gives a background alpha
     * of 204 and a loading-panel alpha of (1.0 - 0.8) / 0.4 = 0.5. At the start (1.0) the panel is
     * invisible on an opaque background; at the end (0.6) the panel is fully shown and the
     * background alpha is 153.
     */
    private void onLoadingAlphaUpdate(ValueAnimator valueAnimator) {
        Float alpha = (Float) valueAnimator.getAnimatedValue();
        // The cast truncates, so for example 0.6 * 255 = 153.0 gives 153.
        int bgAlpha = (int) (alpha * 255.0f);
        loadingLayout.setAlpha((ALPHA_FULL - alpha) / ALPHA_RANGE);
        int bgColor = Color.argb(bgAlpha, BG_RED, BG_GREEN, BG_BLUE);
        statusLayout.setBackgroundColor(bgColor);
    }
    //endregion

    public int getLoadingVisibility() {
        return loadingLayout.getVisibility();
    }

    /**
     * Bypasses the status codes. A later showErrorStatus with a known text id overwrites this
     * text.
     */
    public void setErrorText(String errorText) {
        this.errorText.setText(errorText);
        this.errorText.setVisibility(View.VISIBLE);
    }

    public int getPlayerStatus() {
        return playerStatus;
    }

    /**
     * Delegates with no text, so any loading text already shown is kept.
     */
    public void setLoadingVisibility(int visibility) {
        this.setLoadingVisibility(visibility, null);
    }

    public DeviceUIHelper deviceUIHelper;

    public void setDeviceUIHelper(DeviceUIHelper deviceUIHelper) {
        this.deviceUIHelper = deviceUIHelper;
    }

    public DeviceItem deviceItem;

    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }

    /**
     * Does nothing once the hosting activity is finishing or destroyed, so Glide is never started
     * on a dead context. The GIF is reloaded on every call, even when hiding. Any visibility other
     * than GONE, INVISIBLE included, becomes STATUS_LOADING. The text is replaced only when the
     * view is VISIBLE and the text is non-empty.
     */
    public void setLoadingVisibility(int visibility, String loadingTxt) {
        if (!AppUtil.isActivityFinishingOrDestroyed(context)) {
            if (DeviceHelper.isLockBell(deviceItem)) {
                Glide.with(context).asGif().load(Integer.valueOf(R.mipmap.icon_lockbell_camera_player_loading)).into(loadingImage);
            } else {
                Glide.with(context).asGif().load(Integer.valueOf(R.mipmap.icon_camera_player_loading)).into(loadingImage);
            }
            setPlayerStatus(visibility == View.GONE ? CameraPlayerStatusView.STATUS_NONE : CameraPlayerStatusView.STATUS_LOADING);
            if (visibility == View.VISIBLE && !StringUtils.isEmpty(loadingTxt)) {
                setLoadingText(loadingTxt);
            }
        }
    }

    /**
     * The listener is notified before the views change. Setting the same code again reruns the
     * full view update.
     */
    public void setPlayerStatus(int status) {
        this.playerStatus = status;

        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }

        if (status == STATUS_NONE) {
            hideAllViews();
        } else if (status == STATUS_LOADING) {
            showLoading();
        } else {
            showErrorLayout();
            // Error states hide the navigation bar, while loading and a tap on the overlay show
            // it.
            notifyShowNav(false);
            showErrorStatus(status);
        }
    }

    public void setLoadingText(String loadingText) {
        this.loadingText.setText(loadingText);
    }

    public void setOnCameraPlayerStatusListener(OnCameraPlayerStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setPlayerViewClickListener(ACCameraPlayerView.ACCameraPlayerViewClickListener playerViewClickListener) {
        this.playerViewClickListener = playerViewClickListener;
    }

    /**
     * Guarded by the loading panel being GONE, so repeated loading calls do not restart the fade.
     * Because showErrorLayout and hideAllViews set the panel to GONE, moving from an error state
     * or an empty state back to loading restarts the fade.
     */
    public final void showLoading() {
        if (loadingLayout.getVisibility() == FrameLayout.GONE) {
            // 设置成灰色背景
            statusLayout.setBackgroundResource(R.color.camera_player_status_color_gray);

            // 设置透明度渐变动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.getBackground(), "alpha", ALPHA_FULL, ALPHA_DIM);
            animator.addUpdateListener(this::onLoadingAlphaUpdate);
            animator.setDuration(ANIM_DURATION).start();
            loadingAnimator = animator;

            // 设置Visibility
            this.setVisibility(View.VISIBLE);
            this.errorLayout.setVisibility(GONE);
            this.carLocalErrorLayout.setVisibility(GONE);
            this.loadingLayout.setVisibility(View.VISIBLE);

            // 显示导航栏
            notifyShowNav(true);
        }
    }

    /**
     * Cancels the fade first, so a running animation cannot keep recoloring a hidden layout. The
     * overlay itself is set to GONE too.
     */
    public final void hideAllViews() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        this.carLocalErrorLayout.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
        this.errorImage.setVisibility(View.GONE);
        this.errorAiImage.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    /**
     * Resets the optional parts (buttons, sleep hint, error image, local-network panel) so that
     * showErrorStatus only has to switch on what the current code needs. errorText is not reset
     * here, so a code that sets no text id keeps the previous message.
     */
    public final void showErrorLayout() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        this.loadingLayout.setVisibility(View.GONE);
        this.statusLayout.setBackgroundResource(R.color.camera_player_status_color);
        this.setVisibility(View.VISIBLE);
        this.errorLayout.setVisibility(View.VISIBLE);
        this.statusButton.setVisibility(View.GONE);
        this.reconnectButton.setVisibility(View.GONE);
        this.sleepText.setVisibility(GONE);
        this.errorImage.setVisibility(View.GONE);
        this.carLocalErrorLayout.setVisibility(GONE);
    }

    public final void notifyShowNav(boolean isShow) {
        if (this.playerViewClickListener != null) {
            playerViewClickListener.onShowNav(isShow);
        }
    }

    /**
     * Chooses a string id per code and adjusts the controls for that code. A zero id means the
     * error text is left as it was. Codes not listed in the switch still get the reset panel and
     * the AI-image hide.
     */
    public final void showErrorStatus(int status) {
        TGLog.d("Camera-log", "[status] " + status);
        int errorTxtId = 0;
        switch (status) {
            case CameraPlayerStatusView.STATUS_ERROR_DEVICE_OFFLINE: {
                errorTxtId = R.string.live_offline;
                statusButton.setVisibility(View.VISIBLE);
                statusButton.setText(R.string.camera_play_error_help);
            }
            break;
            case CameraPlayerStatusView.STATUS_ERROR_NETWORK_ERROR: {
                errorTxtId = R.string.live_connection_error;
                this.statusButton.setText(R.string.camera_play_error_help);
                this.reconnectButton.setVisibility(View.VISIBLE);
                this.statusButton.setVisibility(View.VISIBLE);
            }
            break;
            case CameraPlayerStatusView.STATUS_ERROR_DEVICE_SERVICE_EXPIRED: {
                errorTxtId = R.string.sim_service_expired;
                statusButton.setVisibility(View.VISIBLE);
                statusButton.setText(R.string.extended_use_device);
            }
            break;
            case CameraPlayerStatusView.STATUS_ERROR_DEVICE_OFF: {
                errorTxtId = R.string.camera_closed;
                statusButton.setText(R.string.live_device_open);
                // Shared devices get no open-device button, so with the button hidden that default
                // click branch cannot fire for them.
                boolean isShare = DeviceHelper.isShare(deviceItem);
                this.statusButton.setVisibility(isShare ? View.GONE : View.VISIBLE);
            }
            break;
            case CameraPlayerStatusView.STATUS_ERROR_SDCARD_NONE:
            case CameraPlayerStatusView.STATUS_ERROR_SDCARD_OFFLINE: {
                errorTxtId = R.string.playback_no_sd_card;
            }
            break;
            case CameraPlayerStatusView.STATUS_ERROR_SDCARD_DATA_NONE: {
                errorTxtId = R.string.sd_playback_empty;
            }
            break;
            case CameraPlayerStatusView.STATUS_ERROR_TIME_DATA_NONE: {
                errorTxtId = R.string.no_video_please_to_scroll;
            }
            break;
            case CameraPlayerStatusView.STATUS_ERROR_PLAY_END: {
                errorTxtId = R.string.the_video_is_finished;
            }
            break;
            case CameraPlayerStatusView.STATUS_ERROR_DEVICE_SLEEP: {
                errorTxtId = R.string.camera_device_sleep;
                // Restores the layout's default hint, because status 23 writes a different text
                // into the same view.
                sleepText.setText(sleepDefaultText);
                sleepText.setVisibility(View.VISIBLE);
            }
            break;
            case CameraPlayerStatusView.STATUS_ERROR_CLOUD_SERVICE_NONE: {
                errorTxtId = R.string.playback_cloud_service_disable;

                statusButton.setText(R.string.open_now);
                statusButton.setVisibility(View.VISIBLE);
            }
            break;
            case CameraPlayerStatusView.STATUS_ERROR_CLOUD_DATA_NONE: {
                errorTxtId = R.string.cloud_playback_empty;
            }
            break;
            case CameraPlayerStatusView.STATUS_ERROR_TIME_DATA_AI_NONE: {
                errorAiImage.setVisibility(View.VISIBLE);
                errorTxtId = R.string.no_video_please_to_scroll_ai;
            }
            break;
            case CameraPlayerStatusView.STATUS_ERROR_CLOUD_DATA_AI_NONE: {
                errorTxtId = R.string.cloud_playback_ai_empty;
                errorAiImage.setVisibility(View.VISIBLE);
            }
            break;
            // Builds the expected hotspot name. If the phone's current SSID starts with the car AP
            // prefix, the car prefix with an underscore is used; otherwise, or with no SSID, the
            // generic prefix is used. The device uuid is appended when deviceItem is set. The
            // branch returns early, so the shared text and AI-image handling after the switch is
            // skipped.
            case STATUS_ERROR_CAR_LOCAL_NETWORK_ERROR: {
                carLocalErrorLayout.setVisibility(View.VISIBLE);
                String ssid;
                WifiAp connectWifi = NetworkUtil.getConnectWifiSSID(context);
                if (!TextUtils.isEmpty(connectWifi.ssid)) {
                    if (connectWifi.ssid.startsWith(ApScanConfiguration.INSTANCE.apCarNamePrefix())) {
                        ssid = ApScanConfiguration.INSTANCE.apCarNamePrefixEndsWithUnderLine();
                    } else {
                        ssid = ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine();
                    }
                } else {
                    ssid = ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine();
                }

                String deviceName = ssid;
                if (null != deviceItem) {
                    deviceName = ssid + deviceItem.uuid;
                }
                // The car_local_des resource is used as a format string that receives the built
                // device name.
                String localDesString = String.format(getResources().getString(R.string.car_local_des), deviceName);
                carLocalErrorDesc.setText(localDesString);

                errorText.setVisibility(View.GONE);
                return;
            }
            case STATUS_ERROR_CAR_SERVICE_NONE: {
                errorTxtId = R.string.playback_car_service_disable;
            }
            break;
            case STATUS_ERROR_CAR_DATA_NONE: {
                errorTxtId = R.string.cloud_playback_empty;
            }
            break;
            case STATUS_ERROR_CAR_PRIMARY: {
                errorTxtId = R.string.playback_car_service_primary;
                statusButton.setText(R.string.playback_car_service_upgrade);
                statusButton.setVisibility(View.VISIBLE);
            }
            break;
            // This code reuses the play-finished message text.
            case CameraPlayerStatusView.STATUS_ERROR_FOREIGN_ICC_ID_NOTICE:
                errorTxtId = R.string.the_video_is_finished;
                break;
            case CameraPlayerStatusView.STATUS_ERROR_SDCARD_EXCEPTION:
                errorTxtId = R.string.playback_exception_sd_card;
                break;
            case CameraPlayerStatusView.STATUS_ERROR_CAR_PRIMARY_WATCH_END:
                errorTxtId = R.string.playback_car_service_primary_watch_end;
                statusButton.setText(R.string.playback_car_service_upgrade);
                statusButton.setVisibility(View.VISIBLE);
                break;
            // The sleep-hint view is reused for the study-service tip, and the error image is
            // shown. The status button stays hidden for this code.
            case CameraPlayerStatusView.STATUS_ERROR_STUDY_SERVICE_NONE: {
                errorTxtId = R.string.learning_services_notpurchased;
                sleepText.setText(R.string.lamp_study_service_tip);
                sleepText.setVisibility(VISIBLE);
                errorImage.setVisibility(VISIBLE);
                statusButton.setVisibility(View.GONE);
            }
            break;
        }

        // 21 and 22 are STATUS_ERROR_TIME_DATA_AI_NONE and STATUS_ERROR_CLOUD_DATA_AI_NONE, the
        // only codes that show the AI image.
        if (status != 21 && status != 22) {
            errorAiImage.setVisibility(View.GONE);
        }
        // Resource ids are positive, so this check skips codes that chose no text.
        if (errorTxtId > 0) {
            errorText.setText(errorTxtId);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the layout with this view as its parent, so the children attach directly to the
     * overlay. sleepDefaultText must be read before any status changes sleepText. setListener runs
     * last because it uses the statusButton and reconnectButton fields bound above.
     */
    public final void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.camera_player_status, this);//绑定布局

        loadingText = rootView.findViewById(R.id.tv_camera_player_status_loading);//loading文字
        statusLayout = rootView.findViewById(R.id.rel_camera_player_status_status);
        loadingImage = rootView.findViewById(R.id.camera_player_status_loading); //loading图片
        loadingLayout = rootView.findViewById(R.id.ll_camera_player_status_loading);//loading布局
        errorLayout = rootView.findViewById(R.id.ll_camera_player_status_error);//状态栏布局
        statusButton = rootView.findViewById(R.id.btn_camera_player_status_status);//帮助/激活/立即开启
        errorText = rootView.findViewById(R.id.tv_camera_player_status_error);//状态内容
        sleepText = rootView.findViewById(R.id.tv_camera_player_status_sleep);//唤醒内容
        sleepDefaultText = sleepText.getText();
        errorImage = rootView.findViewById(R.id.image_error);//状态图片
        reconnectButton = rootView.findViewById(R.id.btn_camera_player_status_reconnect);//重连按钮

        // 车机在局域网中断开
        carLocalErrorLayout = rootView.findViewById(R.id.rel_car_local_error);//车在局域网中的布局
        carLocalErrorDesc = rootView.findViewById(R.id.tv_car_local_error_des);//车在局域网中的文字内容

        errorAiImage = rootView.findViewById(R.id.iv_camera_player_status_error_ai);
        setListener(rootView);
    }
}
