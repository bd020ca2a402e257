/*
 * Shows the details of one event message and handles the actions a user can take on it. The layout
 * is inflated and wired once at construction. Each call to refresh(holder) then stores the holder
 * and fills the view in one of three modes picked by its display type: a map position, service
 * information, or media with download and full-screen playback entries. Click handlers, the
 * download flow and the network calls all read the stored holder, so refresh must run before any
 * of them. setActivity, setSavedInstanceState and setMessagePlayerView supply the host objects
 * used by the dialog, the map and saving media. Every request subscribes on the IO scheduler and
 * delivers its callbacks on the Android main thread.
 */
package com.tg.message.msg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.XXPermissions;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.module.statistics.BrirolinBizEventReport;
import com.brirolin.module.statistics.BrirolinBizStatisticsConstants;
import com.tg.appcommon.android.ClickableSpanHelper;
import com.tg.appcommon.android.FontUtil;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.business.IAppModule;
import com.tg.appcommon.car.IMapView;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.helper.DeviceTypeStorage;
import com.tg.data.http.entity.EmptyBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.data.http.entity.ShouldAiFeedbackBean;
import com.tg.data.http.entity.SimilarityBean;
import com.tg.message.R;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The view fields are public and are bound in initView, except mapView, which is bound in refresh,
 * and nextButton and correctionEditText, which are bound when the similarity dialog hands its view
 * to initScanInput.
 */
public class MessageInfoView extends FrameLayout {

    public static final String LOG_TAG = "MessagePlay#MessageInfoView";
    public static final int DEFAULT_TAG_LIMIT = 12;

    // 顶部栏容器
    public View topContainer;
    // 地图容器
    public FrameLayout mapContainer;
    // 地图 View
    public IMapView mapView;
    public Button nextButton;
    public EditText correctionEditText;
    public View addressLine;
    public TextView addressView;
    // 顶部栏返回按钮
    public ImageView backButton;
    // 判断是否为下载视频的状态
    public boolean videoDownloadMode = false;
    /**
     * Set only by showDownloadResult(true). Once it is true, taps on the download line are ignored
     * and switchToVideoDownloadMode leaves the saved label in place.
     */
    public boolean downloadCompleted = false;
    public TextView messageDetailView;
    // 消息标签
    public TextView eventTypeView;
    public ImageView aiIcon;
    public TextView dateView;
    public TextView timeView;
    public TextView deviceNameView;
    public ImageView deviceIconView;
    public View deviceLine;
    public TextView downloadTypeView;
    // 全屏播放容器
    public View fullVideoLine;
    public View downloadLine;
    public ImageView downloadStatusIcon;
    public ImageView downloadArrowIcon;
    // 设置告警通知
    public TextView alertSettingView;
    public Activity activity;
    /**
     * Handed to mapView.init in the map branch of refresh, so it must be set before refresh runs.
     */
    public Bundle savedInstanceState;
    public MessagePlayerView playerView;
    /**
     * Null until the first refresh; click handlers and request helpers dereference it without a
     * check.
     */
    public MessageDataHolder dataHolder;
    public int statusBarHeight;
    public AISimilarityView similarityView;
    public View feedbackView;
    public View feedbackYesView;
    public View feedbackNoView;
    /**
     * Holds the dialog opened by showSimilarityDialog; each reportCorrect callback dismisses it
     * and clears it.
     */
    public AISimilarityDialogFragment similarityDialog;
    public View cloudServiceAdView;
    // 事件是否发生在一分钟内
    public boolean isLive = false;


    /**
     * Both arguments are in seconds. Example: curTime 1000 with startTime 950 gives 50, which is
     * within the limit and returns true; startTime 930 gives 70 and returns false. A startTime
     * later than curTime gives a negative difference and also returns true.
     */
    public static boolean inAMinute(long curTime, long startTime) {
        return curTime - startTime <= 60;
    }

    /**
     * A disabled button is also dimmed to 40% opacity so its state is visible.
     */
    public static void setButtonEnable(@NonNull Button view, boolean enable) {

        view.setEnabled(enable);
        view.setAlpha(enable ? 1 : 0.4f);
    }

    public MessageInfoView(Context context) {
        super(context);
        initView(context);
    }

    public MessageInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with this view as the parent, so every later findViewById searches the inflated
     * tree. similarityView must be looked up before its inaccurate control is wired.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_message_info_two, this);

        similarityView = findViewById(R.id.ai_similarity);
        cloudServiceAdView = findViewById(R.id.cloud_service_ad_view);
        deviceLine = findViewById(R.id.line_device);
        addressLine = findViewById(R.id.line_address);
        addressView = findViewById(R.id.tv_address);

        feedbackView = findViewById(R.id.ai_feedback_view);
        feedbackYesView = findViewById(R.id.ai_feedback_yes);
        feedbackNoView = findViewById(R.id.ai_feedback_no);
        feedbackYesView.setOnClickListener(this::onFeedbackYesClick);
        feedbackNoView.setOnClickListener(this::onFeedbackNoClick);


        backButton = findViewById(R.id.back_btn);
        topContainer = findViewById(R.id.top_container);

        mapContainer = findViewById(R.id.map_container);

        similarityView.getInaccurate().setOnClickListener(this::onSimilarityInaccurateClick);

        // Starts from the app's own dimension and switches to the platform's status_bar_height
        // when getIdentifier finds it (an id above 0). The result becomes the top bar's margin,
        // and the cast requires top_container's parent in the layout to be a RelativeLayout.
        statusBarHeight = (int) getResources().getDimension(R.dimen.status_bar_height);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        topContainer.setLayoutParams(layoutParams);

        backButton.setOnClickListener(this::onBackClick);
        messageDetailView = findViewById(R.id.tv_message_detail);
        eventTypeView = findViewById(R.id.tv_event_type);
        aiIcon = findViewById(R.id.icon_ai);
        dateView = findViewById(R.id.tv_date);
        timeView = findViewById(R.id.tv_time);
        deviceIconView = findViewById(R.id.icon_device);
        deviceNameView = findViewById(R.id.tv_device_name);

        downloadLine = findViewById(R.id.line_download);
        downloadTypeView = findViewById(R.id.download_type_tv);
        fullVideoLine = findViewById(R.id.line_full_video);
        downloadStatusIcon = findViewById(R.id.icon_download_status);
        downloadArrowIcon = findViewById(R.id.icon_arrow_download);
        // 全屏播放视频
        fullVideoLine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onServeClick();
            }
        });
        // 下载视频
        downloadLine.setOnClickListener(this::onDownloadClick);

        alertSettingView = findViewById(R.id.tv_alert_setting);
        // Wraps the existing text in a clickable span. The LinkMovementMethod on the next line is
        // what lets taps reach the span.
        alertSettingView.setText(ClickableSpanHelper.getClickableSpanForMessage(alertSettingView.getText().toString(), this::onAlertSettingClick));
        alertSettingView.setMovementMethod(LinkMovementMethod.getInstance());

        if (dataHolder != null && DeviceItemHelper.isLowPowerCar(dataHolder.getDeviceItem())) {
            fullVideoLine.setVisibility(GONE);
        }
    }

    private void onFeedbackYesClick(View view) {
        postAiFeedback(true);
    }

    private void onFeedbackNoClick(View view) {
        postAiFeedback(false);
    }

    /**
     * Does nothing when the view is not hosted directly by an Activity context.
     */
    private void onBackClick(View view) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    private void onDownloadClick(View view) {
        if (!downloadCompleted) {
            saveMedia();
        }
    }

    /**
     * Tags for low or high temperature and humidity open the temperature and humidity screen;
     * every other tag opens notification settings. A missing device item gives a network error
     * toast, and a missing event message returns silently. Both jumps cast the context to
     * Activity.
     */
    private void onAlertSettingClick(View view) {
        if (dataHolder.getDeviceItem() == null) {
            TGToast.showToast(R.string.network_error);
            return;
        }

        IAppModule appModule = TGBusiness.getAppModule();
        if (dataHolder.getEventMessage() == null) {
            return;
        }

        if (TextUtils.equals(dataHolder.getEventMessage().getTag(), "tempL") ||
            TextUtils.equals(dataHolder.getEventMessage().getTag(), "tempH") ||
            TextUtils.equals(dataHolder.getEventMessage().getTag(), "humidL") ||
            TextUtils.equals(dataHolder.getEventMessage().getTag(), "humidH")
        ) {

            appModule.jump2TemperatureHumidityActivity((Activity) getContext(), dataHolder.getDeviceItem(), dataHolder.getDeviceSettingsInfo());

        } else {
            appModule.jump2NotificationActivity((Activity) getContext(), dataHolder.getDeviceItem(), dataHolder.getDeviceSettingsInfo());
        }
    }

    /**
     * Used as the similarity dialog's listener and receives the dialog's view. The next button
     * starts disabled, and the watcher below enables it only while the text is non-empty, so an
     * empty label cannot be sent.
     */
    private void initScanInput(View view) {
        nextButton = view.findViewById(R.id.btn_scan_qrcode_next);
        setButtonEnable(nextButton, false);
        correctionEditText = view.findViewById(R.id.edt_scan_qrcode_uuid);
        FontUtil.SetEditTextHintFontSize(correctionEditText, 14);
        correctionEditText.setTextIsSelectable(true);
        nextButton.setOnClickListener(this::onCorrectClick);

        correctionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setButtonEnable(nextButton, s.length() != 0);
            }
        });

    }

    /**
     * Sends the event's uuid and image path together with the typed text as the corrected label;
     * reportCorrect's callbacks close the dialog.
     */
    private void onCorrectClick(View view) {
        String uuid = correctionEditText.getText().toString();
        MessageDataBean.ItemsBean itemsBean = dataHolder.getEventMessage();
        reportCorrect(itemsBean.getUuid(), itemsBean.getImage_path(), uuid);
    }


    /**
     * A failure leaves downloadCompleted false, so the download line can still be tapped to retry.
     * Both outcomes hide the arrow icon.
     */
    private void showDownloadResult(boolean success) {
        if (success) {
            downloadCompleted = true;
            downloadStatusIcon.setImageResource(R.drawable.brirolin_ic_global_success);
            downloadStatusIcon.setVisibility(VISIBLE);
            downloadTypeView.setText(R.string.video_is_saved_to_album);
            downloadTypeView.setTextColor(getResources().getColor(R.color.global_customize_main_color));
            downloadArrowIcon.setVisibility(View.GONE);
        } else {
            downloadStatusIcon.setImageResource(R.drawable.brirolin_ic_global_failed);
            downloadStatusIcon.setVisibility(VISIBLE);
            downloadTypeView.setText(R.string.video_is_download_failed);
            downloadTypeView.setTextColor(getResources().getColor(R.color.global_customize_fixed_color_error));
            downloadArrowIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Records the ad click statistic first, then opens cloud service payment for the device of the
     * holder captured when refresh wired this listener.
     */
    private void onCloudServiceAdClick(MessageDataHolder holder, View view) {
        BrirolinBizEventReport.reportEvent(getContext(), BrirolinBizStatisticsConstants.Message_Detail_Cloud_Service_Ad_Click_Count);

        TGBusiness.getAppModule().launchCloudServicePay(view.getContext(), holder.getDeviceItem());
    }

    /**
     * These lifecycle forwards act only after refresh has created a map view in the position mode;
     * otherwise mapView is null and they do nothing.
     */
    public void onDestroy() {
        if (mapView != null) {
            mapView.destroy();
        }
    }

    public void onPause() {
        if (mapView != null) {
            mapView.pause();
        }
    }

    public void onResume() {
        if (mapView != null) {
            mapView.resume();
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (mapView != null) {
            mapView.saveInstanceState(savedInstanceState);
        }
    }


    /**
     * Returns without a request when the event has no request id. sub_tag is sent as the tag when
     * present, else tag. Errors are only logged, so the feedback panel stays visible and can be
     * tapped again.
     */
    public void postAiFeedback(boolean isAccurate) {
        MessageDataBean.ItemsBean entity = dataHolder.getEventMessage();
        if (entity == null || TextUtils.isEmpty(entity.getRequestid())) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_id", entity.getDevice_id());
        if (!TextUtils.isEmpty(entity.getSub_tag())) {
            map.put("tag", entity.getSub_tag());
        } else {
            map.put("tag", entity.getTag());
        }
        map.put("image_path", entity.getImage_path());
        map.put("request_id", entity.getRequestid());
        map.put("ossid", entity.getOssid());
        map.put("accurate", isAccurate);

        TGHttp.getInstance()
            .postAiFeedback(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ClientObserver<ShouldAiFeedbackBean>() {
                @Override
                public void onResponseError(int errorCode, String errorInfo) {
                    super.onResponseError(errorCode, errorInfo);
                    Log.i("asdasdasdsadsdds", "onResponseError: errorCode = " + errorCode);
                    Log.i("asdasdasdsadsdds", "onResponseError: errorInfo = " + errorInfo);
                }

                @Override
                public void onOtherError(String error) {
                    Log.i("asdasdasdsadsdds", "onOtherError: error = " + error);
                }

                @Override
                public void onSuccess(ShouldAiFeedbackBean content) {
                    Log.i("asdasdasdsadsdds", "onSuccess: content = " + content);
                    // Runs on the main thread through the view's queue; it hides the panel and
                    // picks the toast text from the accuracy answer.
                    feedbackView.post(() -> {
                        showFeedbackSubmitted(isAccurate);
                    });
                }

                private void showFeedbackSubmitted(boolean isAccurate) {
                    feedbackView.setVisibility(GONE);
                    if (isAccurate) {
                        TGToast.showToast(R.string.label_feedback_been_submit);
                    } else {
                        TGToast.showToast(R.string.label_feedback_been_submit_2);
                    }
                }
            });
    }

    /**
     * The cloud service ad is handled before the null-event check, so it can appear even when the
     * holder has no event message. With no event message the method returns early and leaves every
     * other view as it was inflated.
     */
    public void refresh(final MessageDataHolder dataHolder) {
        this.dataHolder = dataHolder;

        boolean shouldShowCloudServiceAd = dataHolder.shouldShowCloudServiceAd();
        if (shouldShowCloudServiceAd) {
            BrirolinBizEventReport.reportEvent(getContext(), BrirolinBizStatisticsConstants.Message_Detail_Cloud_Service_Ad_View_Count);
            cloudServiceAdView.setVisibility(View.VISIBLE);
            cloudServiceAdView.setOnClickListener((v) -> {
                onCloudServiceAdClick(dataHolder, v);
            });
        }

        final int displayType = dataHolder.getDisplayType();
        final MessageDataBean.ItemsBean entity = dataHolder.getEventMessage();

        if (entity == null) {
            return;
        }

        // 300 is the position mode, 100 is service information, and any other value is treated as
        // a media message.
        switch (displayType) {
            case 300:
                // 显示位置信息：隐藏下载和全屏播放入口，返回按钮变白色，显示地图定位
                topContainer.setVisibility(VISIBLE);

                // In this mode the detail text is made visible and then hidden again below, so it
                // ends up hidden together with the feedback, download and full-video entries.
                findViewById(R.id.top_bar_alpha_bg).setVisibility(VISIBLE);
                messageDetailView.setVisibility(VISIBLE);
                fullVideoLine.setVisibility(View.GONE);
                downloadLine.setVisibility(View.GONE);

                feedbackView.setVisibility(View.GONE);
                messageDetailView.setVisibility(GONE);

                backButton.setImageResource(R.drawable.ic_back_btn_white);

                // The map view may be null, in which case the map container is hidden. init has to
                // run before the view is added to the container.
                mapView = TGBusiness.getCarModule().getMapView(getContext(), "map_from_message");
                if (mapView != null) {
                    mapContainer.setVisibility(VISIBLE);

                    mapView.init(savedInstanceState);
                    mapContainer.addView(mapView);

                    // pos holds longitude, latitude and zoom, in that order. Example:
                    // "120.1,30.2,15" gives latitude 30.2, longitude 120.1 and zoom 15. Any other
                    // number of parts shows no marker, and each part must parse as a number.
                    String[] position = entity.getPos().split(",");
                    if (position.length == 3) {
                        double latitude = Double.parseDouble(position[1]);
                        double longitude = Double.parseDouble(position[0]);
                        float zoom = Float.parseFloat(position[2]);
                        if (mapView != null) {
                            mapView.showMarker(latitude, longitude, zoom);
                        }
                    }
                } else {
                    mapContainer.setVisibility(GONE);
                }

                // The address row appears only when the event carries a non-empty address.
                if (!TextUtils.isEmpty(entity.getAddr())) {
                    addressLine.setVisibility(VISIBLE);
                    addressView.setText(entity.getAddr());
                } else {
                    addressLine.setVisibility(View.GONE);
                }


                break;
            // Service mode shows tag_msg as bold detail text (hidden when it is empty) and hides
            // the media entries.
            case 100:
                // 显示服务信息
                topContainer.setVisibility(VISIBLE);


                messageDetailView.setVisibility(VISIBLE);
                messageDetailView.setTypeface(null, Typeface.BOLD);
                eventTypeView.setTypeface(null, Typeface.BOLD);

                fullVideoLine.setVisibility(View.GONE);
                downloadLine.setVisibility(View.GONE);

                feedbackView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.getTag_msg())) {
                    messageDetailView.setText(entity.getTag_msg());
                } else {
                    messageDetailView.setVisibility(GONE);
                }

                // The service button appears only when both its name and its URL are present; its
                // click goes through onServeClick.
                if (!TextUtils.isEmpty(entity.getBtn_name()) && !TextUtils.isEmpty(entity.getUrl())) {
                    findViewById(R.id.service_btn_layout).setVisibility(VISIBLE);
                    TextView serviceBtn = findViewById(R.id.btn_service);
                    serviceBtn.setText(entity.getBtn_name());
                    serviceBtn.setOnClickListener(this::onServeButtonClick);
                }
                // Notice messages hide the link to alert settings.
                if (TextUtils.equals(dataHolder.getEventMessage().getMessage_type(), "notice")) {
                    alertSettingView.setVisibility(GONE);
                }

                break;
            // Media mode hides the top bar and starts with the picture download label;
            // switchToVideoDownloadMode later replaces that label.
            default:
                topContainer.setVisibility(View.GONE);
                messageDetailView.setVisibility(GONE);
                fullVideoLine.setVisibility(VISIBLE);
                downloadLine.setVisibility(VISIBLE);

                feedbackView.setVisibility(GONE);
                downloadTypeView.setText(R.string.label_download_pic);
                break;
        }

        // The full-video checks after the switch run in order, and the last matching one wins,
        // including in the map and service modes. Example: a lamp device whose holder reports no
        // full-video entry still ends up with the entry visible, unless the low-power car check at
        // the end hides it again.
        if (!dataHolder.shouldShowFullVideoEntry()) {
            fullVideoLine.setVisibility(GONE);
        }

        if (dataHolder.getDeviceItem() != null) {
            IAppModule appModule = TGBusiness.getAppModule();
            if (appModule.isLamp(dataHolder.getDeviceItem())) {
                fullVideoLine.setVisibility(View.VISIBLE);
            } else if (appModule.isNoMedia(dataHolder.getDeviceItem())) {
                // 无媒体设备没有服务时隐藏全屏播放
                if (!DeviceItemHelper.hasServe(dataHolder.getDeviceItem())) {
                    fullVideoLine.setVisibility(View.GONE);
                }
            }
        }

        // The lookup may return null, and the label logic below handles that case.
        MessageDisplay mapping = MessageDisplayMapping.get(dataHolder.getEventMessage().getTag());

        // The event's own AI flag sets the icon first. mapping.isAi replaces it only when tag_name
        // is empty and a mapping exists.
        aiIcon.setVisibility(entity.isIs_ai_tag() ? VISIBLE : GONE);
        // The device type saved for the event's uuid selects the car icon, the lock icon, or the
        // camera icon as a fallback.
        String deviceType = DeviceTypeStorage.readDeviceType(getContext(), entity.getUuid());
        if (DeviceTypeHelper.isCar(deviceType)) {
            this.deviceIconView.setImageResource(R.drawable.ic_brirolin_global_icon_message_device_type_car);
        } else if (DeviceTypeHelper.isLockBell(deviceType)) {
            this.deviceIconView.setImageResource(R.drawable.ic_brirolin_global_icon_message_device_type_lock);
        } else {
            this.deviceIconView.setImageResource(R.drawable.ic_brirolin_global_icon_message_device_type_ipc);
        }

        // Label priority is tag_name, then tag_msg, then the mapping's string resource. The last
        // two apply only when a mapping exists, so with no tag_name and no mapping the label keeps
        // its inflated text.
        if (!TextUtils.isEmpty(entity.getTag_name())) {
            eventTypeView.setText(entity.getTag_name());
        } else if (mapping != null) {
            if (!TextUtils.isEmpty(entity.getTag_msg())) {
                eventTypeView.setText(entity.getTag_msg());
            } else {
                eventTypeView.setText(mapping.msgLabelResId);
            }
            aiIcon.setVisibility(mapping.isAi ? VISIBLE : GONE);
        }

        // Only the date is set, and only when start_time is non-empty; timeView is not filled
        // here.
        if (!TextUtils.isEmpty(dataHolder.getEventMessage().getStart_time())) {
            dateView.setText(dataHolder.getEventMessage().getStart_time());
        }
        deviceNameView.setText(dataHolder.getEventMessage().getNickname());

        // Once hidden here, the device row is not shown again by a later refresh.
        if (dataHolder.noDeviceInfo()) {
            deviceLine.setVisibility(GONE);
        }

        // Milliseconds are converted to seconds to match start_ts. An event that started within
        // the last minute gets the live label, and any older one gets the cloud playback label.
        long curTime = System.currentTimeMillis() / 1000;
        isLive = inAMinute(curTime, dataHolder.getEventMessage().getStart_ts());

        TextView fullVideoTv = findViewById(R.id.full_video_tv);
        fullVideoTv.setText(isLive ? R.string.message_play_live : R.string.message_cloud_service_playback);


        // The feedback check runs only when the bird similarity panel did not take over. A true
        // result can still leave that panel hidden when no entry parsed.
        boolean hasSimilarity = updateSimilarityView();
        if (!hasSimilarity) {
            checkAiFeedback();
        }

        // The match is case-insensitive and recolors both the label and the whole view's
        // background.
        if (StringUtils.equalsIgnoreCase(entity.getTag(), "tumble")) {
            eventTypeView.setTextColor(getResources().getColor(R.color.global_customize_fixed_color_no_setting));
            setBackgroundColor(ResourcesUtil.getResources().getColor(R.color.global_customize_fixed_color_tumble));
        }

        if (dataHolder != null && DeviceItemHelper.isLowPowerCar(dataHolder.getDeviceItem())) {
            fullVideoLine.setVisibility(GONE);
        }
    }

    /**
     * Requires a request id. A successful response, which has an empty body, is the signal to show
     * the feedback panel; both error callbacks are empty, so the panel stays hidden as refresh
     * left it.
     */
    public final void checkAiFeedback() {
        MessageDataBean.ItemsBean entity = dataHolder.getEventMessage();
        if (entity == null || TextUtils.isEmpty(entity.getRequestid())) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("device_id", entity.getDevice_id());
        map.put("request_id", entity.getRequestid());

        TGHttp.getInstance()
            .shouldAiFeedback(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ClientObserver<EmptyBean>() {
                @Override
                public void onResponseError(int errorCode, String errorInfo) {

                }

                @Override
                public void onOtherError(String error) {

                }

                @Override
                public void onSuccess(EmptyBean content) {
                    feedbackView.post(new Runnable() {
                        @Override
                        public void run() {
                            feedbackView.setVisibility(VISIBLE);
                        }
                    });
                }
            });
    }


    /**
     * Whatever the outcome, the similarity dialog is dismissed and its reference cleared; only
     * success also shows a confirmation toast.
     */
    public void reportCorrect(String uuid, String path, String name) {

        HashMap<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("image_path", path);
        map.put("label", name);

        TGHttp.getInstance()
            .reportCorrect(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ClientObserver<EmptyBean>() {
                @Override
                public void onResponseError(int errorCode, String errorInfo) {
                    TGLog.i(LOG_TAG, "onResponseError: errorCode = " + errorCode + " , errorInfo = " + errorInfo);
                    if (similarityDialog != null) {
                        similarityDialog.dismiss();
                        similarityDialog = null;
                    }
                }

                @Override
                public void onOtherError(String error) {
                    TGLog.i(LOG_TAG, "onOtherError: error = " + error);
                    if (similarityDialog != null) {
                        similarityDialog.dismiss();
                        similarityDialog = null;
                    }
                }

                @Override
                public void onSuccess(EmptyBean content) {
                    TGThreadPool.executeOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TGToast.showToast(R.string.feedback_birdfeeder);
                            if (similarityDialog != null) {
                                similarityDialog.dismiss();
                                similarityDialog = null;
                            }
                        }
                    });
                }
            });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setMessagePlayerView(MessagePlayerView playerView) {
        this.playerView = playerView;
    }

    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    /**
     * 切换到下载视频模式。
     * 如果已下载完成，则不更新下载提示文字。
     */
    public void switchToVideoDownloadMode() {
        TGLog.i(LOG_TAG, "[switchToVideoDownloadMode] ");
        // The flag is set even after a completed download, so a later saveMedia targets the video.
        // Posting lets the label change be requested from any thread.
        videoDownloadMode = true;
        if (downloadCompleted) {
            TGLog.i(LOG_TAG, "[switchToVideoDownloadMode] ignore because download before.");
            return;
        }
        downloadTypeView.post(this::showDownloadVideoLabel);
    }

    private void showDownloadVideoLabel() {
        downloadTypeView.setText(R.string.label_download_video_local);
    }

    /**
     * Does nothing when the icon was never bound; otherwise the result UI is applied on the view's
     * queue.
     */
    public void updateDownloadStatus(boolean success) {
        TGLog.i(LOG_TAG, "updateDownloadStatus: " + success);
        if (downloadStatusIcon != null) {
            downloadStatusIcon.post(() -> showDownloadResult(success));
        }
    }

    public static void onPermissionGranted() {
        //存储权限申请回调
    }

    /**
     * Both media read permissions must be granted. If either is missing, it asks for them and
     * returns without saving, so the user has to tap again. The mode flag picks saving the video
     * or the cover through playerView. A false result, or a missing player, shows the
     * still-downloading toast and leaves downloadCompleted false.
     */
    public final void saveMedia() {
        boolean allGranted = XXPermissions.isGranted(getContext(), "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        if (!allGranted) {
            String msg = getContext().getString(com.module.appcommon.R.string.no_storage_permission_to_finish);
            String reqMsg = getContext().getString(com.module.appcommon.R.string.enable_permission_storage);
            new PermissionUtil(getContext()).checkPermissionFirst(MessageInfoView::onPermissionGranted, msg, reqMsg, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"});
            TGLog.i(LOG_TAG, "saveCoverToSdCard: no permission");
            return;
        }

        TGLog.i(LOG_TAG, "[download] isVideoDownloadMode = " + videoDownloadMode);
        if (videoDownloadMode) {
            if (playerView != null && playerView.saveVideo()) {
                updateDownloadStatus(true);
                Toast.makeText(getContext(), R.string.label_video_been_saved, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.video_is_downloading, Toast.LENGTH_SHORT).show();
            }

        } else {
            if (playerView != null && playerView.saveCover()) {
                updateDownloadStatus(true);
                Toast.makeText(getContext(), R.string.label_picture_been_saved, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.video_is_downloading, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onSimilarityInaccurateClick(View view) {
        showSimilarityDialog();
    }

    private void onServeButtonClick(View view) {
        onServeClick();
    }

    /**
     * When the event has a URL, only notice messages open the serve player, with device_id parsed
     * as a long, and any other type does nothing. Without a URL it needs a device item and passes
     * the isLive value from the last refresh to the generic serve handler.
     */
    public final void onServeClick() {
        if (dataHolder.getEventMessage() == null) return;
        if (dataHolder.getEventMessage() != null && !TextUtils.isEmpty(dataHolder.getEventMessage().getUrl())) {
            if (TextUtils.equals(dataHolder.getEventMessage().getMessage_type(), "notice")) {
                TGBusiness.getAppModule().openServePlay((Activity) getContext(), dataHolder.getEventMessage().getUrl(), Long.parseLong(dataHolder.getEventMessage().getDevice_id()), dataHolder.getEventMessage().getUuid(), 0, 1);
            }
        } else if (dataHolder.getDeviceItem() == null) {
            TGToast.showToast(R.string.message_device_no_found);
        } else {
            TGBusiness.getAppModule().onClickServeBtn((Activity) getContext(), isLive, dataHolder.getDeviceItem(), dataHolder.getEventMessage(), false);
        }
    }

    /**
     * Skips the request when the list is null or empty. device_id falls back to 0 when there is no
     * device item. The map is converted to a JSON object so that the name list can be added under
     * "birds", and a successful reply is handed to the similarity view.
     */
    public final void loadWikiUrl(List<String> similarities) {
        if (similarities == null || similarities.size() <= 0) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        DeviceItem item = dataHolder.getDeviceItem();
        map.put("device_id", String.valueOf(item == null ? 0L : item.id));
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(map));
        jsonObject.put("birds", similarities);
        TGHttp.getInstance()
            .getWikiUrl(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ClientObserver<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> content) {
                    TGLog.d("content = " + content);
                    similarityView.setName(content);
                }
            });
    }

    /**
     * Applies only to bird tags that carry a similarity degree or a subclass, and the similarity
     * degree wins when both are set. Entries are comma-separated "name_progress" pairs. Example:
     * "sparrow_80,finch_15" yields two beans, sparrow with 80 and finch with 15, and the names
     * list [sparrow, finch]. An entry such as "a_b_c" splits into three parts and is skipped.
     */
    public final boolean updateSimilarityView() {
        MessageDataBean.ItemsBean entity = dataHolder.getEventMessage();
        if (entity == null || !StringUtils.equalsIgnoreCase(entity.getTag(), "bird")) {
            similarityView.setVisibility(View.GONE);
            return false;
        }

        if (StringUtils.isEmpty(entity.getSimilarityDegree()) && StringUtils.isEmpty(entity.getSubclass())) {
            similarityView.setVisibility(View.GONE);
            return false;
        }
        String key;
        String similarityDegree = entity.getSimilarityDegree();
        String subclass = entity.getSubclass();
        if (!StringUtils.isEmpty(similarityDegree)) {
            key = similarityDegree;
        } else {
            key = subclass;
        }
        String[] split = key.split(",");

        List<String> res = new ArrayList<>();
        if (split != null) {
            List<SimilarityBean> data = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                String[] kv = split[i].split("_");
                if (kv != null && kv.length == 2) {
                    SimilarityBean bean = new SimilarityBean();
                    bean.setName(kv[0]);
                    res.add(kv[0]);
                    bean.setProgress(kv[1]);
                    data.add(bean);
                }
            }
            similarityView.setSimilarityList(data);
            similarityView.setVisibility(data.size() == 0 ? GONE : VISIBLE);
        }
        loadWikiUrl(res);
        return true;
    }

    /**
     * Needs setActivity first. Each call creates a new dialog and replaces the stored reference,
     * and the dialog passes its view to initScanInput so the correction inputs get bound.
     */
    public final void showSimilarityDialog() {
        similarityDialog = AISimilarityDialogFragment.newInstance();
        similarityDialog.setBlurDialogListener(this::initScanInput);
        similarityDialog.show(activity.getFragmentManager(), "name");
    }


}
