/*
 * A custom FrameLayout that shows the detail page of one event message: it inflates its layout,
 * binds the fields of a MessageDataHolder to labels and setting rows, and may host a map marker
 * for messages that carry a position. After construction, the host hands in the Activity, saved
 * state and player view through setters, then calls refresh, which stores the holder that every
 * later click handler and network call reads. The click handlers route to service, notification or
 * storage pages. saveMedia saves a video or a cover image through the player view and tracks
 * progress in two flags. reportCorrect, postAiFeedback and checkAiFeedback send AI feedback
 * requests on an io scheduler and handle the results on the main thread.
 */
package com.tg.message.msg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.XXPermissions;
import com.zaldefen.view.SettingItemTextViewEx;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.data.structure.Ret;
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
import com.tg.data.http.entity.DeviceBannerBean;
import com.tg.data.http.entity.EmptyBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.data.http.entity.ShouldAiFeedbackBean;
import com.tg.message.R;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * The constructors call initView, which calls the overridable hooks getLayoutResID and
 * initOtherView during construction. A subclass override therefore runs before the subclass's own
 * field initializers have executed.
 */
public class NewMessageInfoView extends FrameLayout {

    public static final String logTag = "MessagePlay#NewMessageInfoView";

    /**
     * Stays null until setActivity is called. It is used as the fragment manager source in
     * showSimilarityDialog, as the context for the banner row, and as the origin for the storage
     * page jump.
     */
    public Activity activity;
    /**
     * Handed to mapView.init when refresh builds a map, so setSavedInstanceState has to be called
     * before refresh for the map to restore its state.
     */
    public Bundle savedInstanceState;
    /**
     * Recreated on every refresh whose display type is 300. The lifecycle forwarders below act on
     * whichever instance is current, and do nothing while it is null.
     */
    public IMapView mapView; //地图

    public FrameLayout mapContainer;

    // section: device info
    public TextView eventTypeTv;
    public TextView dateTv;
    public TextView timeTv;
    public TextView deviceNameTv;
    public SettingItemTextViewEx shareServiceItem;
    public SettingItemTextViewEx cloudServiceItem;
    public SettingItemTextViewEx navLiveItem;
    public SettingItemTextViewEx downloadItem;
    public TextView alertSettingTv;

    public View deviceTypeLayout;

    public View fullVideoLayout;

    public View normalMessageLayout;  // 普通消息布局

    // section: top container
    public View topContainer;
    public ImageView backButton;
    /**
     * Created by showSimilarityDialog. Every outcome of reportCorrect dismisses it and sets it
     * back to null.
     */
    public AISimilarityDialogFragment similarityDialog; //Ai消息相似度反馈

    // section: msg desc

    public View msgDescContainer;

    /**
     * Set through setMessagePlayerView. saveMedia saves nothing while it is null, and
     * handleVideoSaveResult posts its UI update through it.
     */
    public NewMessagePlayerView messagePlayerView; // 注入的播放器布局

    /**
     * Assigned by refresh, even when the holder passed in is null. The click handlers, saveMedia
     * and the feedback calls dereference it directly, so they expect refresh to have supplied a
     * non-null holder first.
     */
    public MessageDataHolder messageDataHolder;

    public ImageView arrowDownloadIcon;
    public ImageView downloadStatusIcon; //下载状态指示图标

    /**
     * Pixel height of the status bar, worked out in initView and used as the top margin of
     * topContainer.
     */
    public int statusBarHeight;
    /**
     * True from the moment saveMedia starts a video save until handleVideoSaveResult receives the
     * result. While it is true, further download taps only show the "downloading" toast.
     */
    public boolean videoDownloadMode = false;
    /**
     * Set once a video or picture save succeeds and never cleared in this class, so later download
     * taps only repeat the "already saved" toast.
     */
    public boolean mediaSaved = false;
    /**
     * Messages whose tag equals this value get a picture-download row, no live row and no share
     * row in refresh.
     */
    public static final String TAG_HOMEWORK = "snapshot";
    public DeviceBannerBean deviceBanner;
    public NewMessageInfoView(Context context) {
        super(context);
        initView(context);
    }

    public NewMessageInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewMessageInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Hook that supplies the inflated layout. initView calls it during construction.
     */
    public int getLayoutResID() {
        return R.layout.layout_new_message_info;
    }

    /**
     * Hook that runs right after inflation and before the shared views are looked up. This version
     * only finds the normal message layout.
     */
    public void initOtherView() {
        TGLog.i(logTag, "initOtherView: ");

        normalMessageLayout = findViewById(R.id.normal_message_layout);
    }

    /**
     * Hook that runs as the last step of a refresh that was not cut short by an early return.
     */
    public void initOtherViewData() {
        TGLog.i(logTag, "initOtherViewData: ");
    }

    /**
     * Gives deviceTypeLayout a 10dp top margin and msgDescContainer 10dp top and bottom margins.
     * Only LinearLayout and RelativeLayout params are changed; params of any other type are left
     * as they are.
     */
    public void adjustViewHeight() {
        // 设置文字边距
        ViewGroup.LayoutParams layoutParams = deviceTypeLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = DimenUtil.dp2px(getContext(), 10);
            deviceTypeLayout.setLayoutParams(layoutParams);
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = DimenUtil.dp2px(getContext(), 10);
            deviceTypeLayout.setLayoutParams(layoutParams);
        }

        // findViewById returns null when the layout has no view with that id, so the description
        // block is treated as optional.
        if (msgDescContainer != null) {
            ViewGroup.LayoutParams layoutParamsMsg = msgDescContainer.getLayoutParams();
            if (layoutParamsMsg instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParamsMsg).topMargin = DimenUtil.dp2px(getContext(), 10);
                ((LinearLayout.LayoutParams) layoutParamsMsg).bottomMargin = DimenUtil.dp2px(getContext(), 10);
                msgDescContainer.setLayoutParams(layoutParamsMsg);
            } else if (layoutParamsMsg instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParamsMsg).topMargin = DimenUtil.dp2px(getContext(), 10);
                ((RelativeLayout.LayoutParams) layoutParamsMsg).bottomMargin = DimenUtil.dp2px(getContext(), 10);
                msgDescContainer.setLayoutParams(layoutParamsMsg);
            }
        }
        // Asks for a new layout pass so the changed margins are measured again.
        requestLayout();
    }

    public final void initView(Context context) {
        // Inflating with this view as the root attaches the layout's children directly to this
        // FrameLayout, so the findViewById calls below search them.
        View view = LayoutInflater.from(context).inflate(getLayoutResID(), NewMessageInfoView.this);
        initOtherView();
        deviceTypeLayout = findViewById(R.id.line_device);
        msgDescContainer = findViewById(R.id.rl_message_desc);
        shareServiceItem = findViewById(R.id.share_service);
        cloudServiceItem = findViewById(R.id.cloud_service_item);
        backButton = findViewById(R.id.back_btn);
        topContainer = findViewById(R.id.top_container);
        mapContainer = findViewById(R.id.map_container);
        downloadItem = findViewById(R.id.line_download);
        navLiveItem = findViewById(R.id.navLive);

        // The live row is shown with no mark and no arrow.
        navLiveItem.showMarkView(false);
        navLiveItem.showArrow(false);

        // Starts from the app's own dimension as a fallback. It is then replaced by the platform's
        // status_bar_height when getIdentifier finds it, since getIdentifier returns 0 when the
        // resource is absent.
        statusBarHeight = (int) getResources().getDimension(R.dimen.status_bar_height); // 默认状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId); //实际状态栏高度
        }

        // 设置状态的margin
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;

        topContainer.setLayoutParams(layoutParams);

        backButton.setOnClickListener(this::onBackClick);
        eventTypeTv = findViewById(R.id.tv_event_type);
        dateTv = findViewById(R.id.tv_date);
        timeTv = findViewById(R.id.tv_time);
        deviceNameTv = findViewById(R.id.tv_device_name);
        fullVideoLayout = findViewById(R.id.line_full_video);
        downloadStatusIcon = findViewById(R.id.icon_download_status);
        arrowDownloadIcon = findViewById(R.id.icon_arrow_download);

        fullVideoLayout.setOnClickListener(this::onFullVideoClick);

        alertSettingTv = findViewById(R.id.tv_alert_setting);
        if (alertSettingTv != null) {
            // Turns the label's text into a span that calls onAlertSettingClick. The
            // LinkMovementMethod set below lets the span receive touch events.
            CharSequence clickableText = ClickableSpanHelper.getClickableSpanForMessage(alertSettingTv.getText().toString(), this::onAlertSettingClick);
            alertSettingTv.setText(clickableText);
        }
        alertSettingTv.setMovementMethod(LinkMovementMethod.getInstance());

        // During construction messageDataHolder is still null unless initOtherView assigned it, so
        // this normally does nothing here. refresh repeats the same low-power check.
        if (messageDataHolder != null && DeviceItemHelper.isLowPowerCar(messageDataHolder.getDeviceItem())) {
            fullVideoLayout.setVisibility(GONE);
        }
    }

    /**
     * Takes both values in seconds and is true when firstTs is at most 60 seconds after secondTs.
     * For example, 1000 and 950 give 50, which is true, while 1000 and 900 give 100, which is
     * false. Because the difference is not made absolute, any firstTs earlier than secondTs also
     * yields true.
     */
    public static boolean inAMinute(long firstTs, long secondTs) {
        return (firstTs - secondTs) <= 60;
    }

    /**
     * True when top2 lies above the bottom edge top1 + height1. With top1 100 and height1 50, a
     * top2 of 140 gives true (140 < 150), while a top2 of 150 gives false.
     */
    public boolean isTopOverlapping(int top1, int height1, int top2) {
        TGLog.i(logTag,"isTopOverlapping: top1 = "+top1+", height1 = "+height1+", top2 = "+top2);
        return top2 < (top1 + height1);
    }

    /**
     * Binds the whole page from the holder in a fixed order: download and share rows, then the
     * live row, then the display-type layout, the full-video entry, title, date and time, device
     * name, the live/playback label, the tumble colours, and finally the share row. A null holder
     * or device item returns before any view is touched. A null event message returns after the
     * row setup.
     */
    public void refresh(MessageDataHolder holder) {
        messageDataHolder = holder;
        if (messageDataHolder == null) {
            return;
        }
        DeviceItem deviceItem = holder.mDeviceItem;
        if (deviceItem == null) {
            return;
        }

        // For the snapshot tag, the download row becomes a picture download with a plain dark
        // arrow and no background (0). The lock styling below is skipped.
        if(holder.eventMessage.getTag().equals(TAG_HOMEWORK)){
            downloadItem.setName(R.string.label_download_pic);
            downloadItem.showMarkView(false);
            downloadItem.setRightArrow(R.drawable.ic_brirolin_global_right_arrow_dark_black);
            downloadItem.setRightArrowBackGround(0);
            downloadItem.showArrow(true);
        }else {
            // haveStorage decides the styling for both rows. When it is false, each row gets the
            // mark view plus a lock icon on a rounded background. When it is true, each row gets a
            // plain arrow with no background.
            boolean showLock = deviceItem.haveStorage ? false : true;
            downloadItem.showMarkView(showLock);
            shareServiceItem.showMarkView(showLock);
            if (deviceItem.haveStorage) {
                downloadItem.setRightArrow(R.drawable.ic_brirolin_global_right_arrow_dark_black);
                downloadItem.setRightArrowBackGround(0);

                shareServiceItem.setRightArrow(R.drawable.ic_brirolin_global_right_arrow_dark_black);
                shareServiceItem.setRightArrowBackGround(0);

                downloadItem.showArrow(true);
                shareServiceItem.showArrow(true);
            } else {
                downloadItem.setRightArrow(R.drawable.ic_brirolin_service_lock);
                downloadItem.setRightArrowBackGround(R.drawable.round_btn_background_r5);
                downloadItem.showArrow(true);
                shareServiceItem.showArrow(true);

                shareServiceItem.setRightArrow(R.drawable.ic_brirolin_service_lock);
                shareServiceItem.setRightArrowBackGround(R.drawable.round_btn_background_r5);
            }
        }


        if(holder.eventMessage.getTag().equals(TAG_HOMEWORK)){
            navLiveItem.setVisibility(GONE);
        }else {
            // The live row shows only when none of the three DeviceItemHelper checks holds and
            // upgradeStatus is not 3.
            boolean visible = !DeviceItemHelper.isSimpleFeedDevice(deviceItem) && !DeviceItemHelper.isPassiveDoorBellDevice(deviceItem) && !DeviceItemHelper.isPassiveLockBell(deviceItem) && deviceItem.upgradeStatus != 3;
            navLiveItem.setVisibility(visible ?VISIBLE:GONE);
        }
        // The display type picks the header. 300 shows a map with a white back button, 100 shows
        // the top bar with an optional service button, and any other value hides the top
        // container. All three branches hide the full-video entry.
        int displayType = holder.getDisplayType();
        MessageDataBean.ItemsBean eventMessage = holder.getEventMessage();
        if (eventMessage == null) {
            return;
        }
        // 带位置信息的消息：显示地图
        if (displayType == 300) {
            topContainer.setVisibility(VISIBLE);
            findViewById(R.id.top_bar_alpha_bg).setVisibility(VISIBLE);
            fullVideoLayout.setVisibility(GONE);
            backButton.setImageResource(R.drawable.ic_back_btn_white);

            // The previous map is detached and destroyed before a new one is requested, so
            // repeated refreshes never leave two map views in the container.
            if (mapView != null) {
                mapContainer.removeView(mapView);
                mapView.destroy();
            }
            mapView = TGBusiness.getCarModule().getMapView(this.getContext(), "map_from_message");
            // getMapView may yield null. In that case the container is hidden and no marker is
            // drawn.
            if (mapView != null) {
                mapContainer.setVisibility(VISIBLE);
                mapView.init(savedInstanceState);
                mapContainer.addView(mapView);

                double lat = 0;
                double lng = 0;
                float angleCar = 0;
                // Expects pos as "lat,lng,angle". For example, "31.2,121.5,90" gives lat 31.2, lng
                // 121.5 and angle 90, and showMarker receives lng before lat. Any other number of
                // parts leaves the map without a marker. A non-numeric part throws
                // NumberFormatException from the parse calls.
                String[] gpsInfo = eventMessage.getPos().split(",");
                if (gpsInfo.length == 3) {
                    lng = Double.parseDouble(gpsInfo[1]);
                    lat = Double.parseDouble(gpsInfo[0]);
                    angleCar = Float.parseFloat(gpsInfo[2]);
                    if (mapView != null) {
                        mapView.showMarker(lng, lat, angleCar);
                    }
                }
            } else {
                mapContainer.setVisibility(GONE);
            }
        } else if (displayType == 100) {
            topContainer.setVisibility(View.VISIBLE);
            eventTypeTv.setTypeface(null, Typeface.BOLD);
            fullVideoLayout.setVisibility(GONE);

            // The service button is shown only when both the button name and the URL are
            // non-empty. Otherwise its layout keeps its inflated visibility.
            if (!TextUtils.isEmpty(eventMessage.getBtn_name()) && !TextUtils.isEmpty(eventMessage.getUrl())) {
                findViewById(R.id.service_btn_layout).setVisibility(VISIBLE);
                TextView serve = findViewById(R.id.btn_service);
                serve.setText(eventMessage.getBtn_name());
                serve.setOnClickListener(this::onServiceButtonClick);
            }
            // Messages of type "notice" hide the alert-settings link.
            if (TextUtils.equals(messageDataHolder.getEventMessage().getMessage_type(), "notice")) {
                alertSettingTv.setVisibility(GONE);
            }
        } else {
            topContainer.setVisibility(GONE);
            fullVideoLayout.setVisibility(GONE);
        }

        // Each check from here on can only hide the full-video entry.
        if (!messageDataHolder.shouldShowFullVideoEntry()) {
            fullVideoLayout.setVisibility(GONE);
        }

        if (messageDataHolder.getDeviceItem() != null) {
            IAppModule iAppModule = TGBusiness.getAppModule();
            // Lamp devices always lose the entry. No-media devices lose it only when hasServe
            // reports false.
            if (iAppModule.isLamp(messageDataHolder.getDeviceItem())) {
                fullVideoLayout.setVisibility(GONE);
            } else if (iAppModule.isNoMedia(messageDataHolder.getDeviceItem())) {
                if (!DeviceItemHelper.hasServe(messageDataHolder.getDeviceItem())) {
                    fullVideoLayout.setVisibility(GONE);
                }
            }
        }

        // The title comes from the first non-empty source among summary title, tag name, and
        // tag_msg. When none is set, the mapped label resource is used. If there is also no
        // mapping for the tag, the title keeps its previous text.
        MessageDisplay messageDisplay = MessageDisplayMapping.get(messageDataHolder.getEventMessage().getTag());
        if (!TextUtils.isEmpty(eventMessage.getSummaryTitle())) {
            eventTypeTv.setText(eventMessage.getSummaryTitle());
        } else if (!TextUtils.isEmpty(eventMessage.getTag_name())) {
            eventTypeTv.setText(eventMessage.getTag_name());
        } else {
            if (messageDisplay != null) {
                if (!TextUtils.isEmpty(eventMessage.getTag_msg())) {
                    eventTypeTv.setText(eventMessage.getTag_msg());
                } else {
                    eventTypeTv.setText(messageDisplay.msgLabelResId);
                }
            }
        }
        // start_time is expected as one date part and one time part separated by a single space,
        // such as "yyyy-MM-dd HH:mm:ss". That value shows "yyyy.MM.dd" in the date field and
        // "HH:mm:ss" in the time field. Any other shape leaves both fields unchanged.
        if (!TextUtils.isEmpty(messageDataHolder.getEventMessage().getStart_time())) {
            String[] date = messageDataHolder.getEventMessage().getStart_time().split(" ");
            if (date != null && date.length == 2) {
                String dateDisplay = date[0].replace("-", ".");
                dateTv.setText(dateDisplay);
                timeTv.setText(date[1]);
            }
        }

        deviceNameTv.setText(messageDataHolder.getEventMessage().getNickname());

        if (messageDataHolder.noDeviceInfo()) {
            deviceTypeLayout.setVisibility(GONE);
        }

        // Current epoch seconds are compared with the message's start_ts. A message that started
        // within the last 60 seconds switches the entry label to live, and isLive is later passed
        // to onClickServeBtn.
        isLive = inAMinute(System.currentTimeMillis() / 1000, messageDataHolder.getEventMessage().getStart_ts());

        ((TextView) findViewById(R.id.full_video_tv)).setText(isLive ? R.string.message_play_live : R.string.message_cloud_service_playback);

        // The tumble tag, matched without regard to case, recolours the title and the whole view's
        // background.
        if (StringUtils.equalsIgnoreCase(eventMessage.getTag(), "tumble")) {
            eventTypeTv.setTextColor(getResources().getColor(R.color.global_customize_fixed_color_no_setting));
            setBackgroundColor(ResourcesUtil.getResources().getColor(R.color.global_customize_fixed_color_tumble));
        }
        if (messageDataHolder != null && DeviceItemHelper.isLowPowerCar(messageDataHolder.getDeviceItem())) {
            fullVideoLayout.setVisibility(GONE);
        }
        if(holder.eventMessage.getTag().equals(TAG_HOMEWORK)){
            shareServiceItem.setVisibility(GONE);
        }else {
            // The share row is hidden when getShare() is true.
            shareServiceItem.setVisibility(holder.getShare() ? GONE : VISIBLE);
        }
        initOtherViewData();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A View gets no Activity lifecycle callbacks, so the host must call onResume, onPause,
     * onDestroy and onSaveInstanceState for the map to follow its lifecycle.
     */
    public void onResume() {
        if (mapView != null) {
            mapView.resume();
        }
    }

    public void onPause() {
        if (mapView != null) {
            mapView.pause();
        }
    }

    public void onDestroy() {
        if (mapView != null) {
            mapView.destroy();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.saveInstanceState(outState);
        }
    }

    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    public void setMessagePlayerView(NewMessagePlayerView messagePlayerView) {
        this.messagePlayerView = messagePlayerView;
    }

    // UI interaction related

    private void onServiceButtonClick(View view) {
        openServicePage();
    }

    /**
     * Closes the page only when the view's context is an Activity. Otherwise the tap does nothing.
     */
    private void onBackClick(View view) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }


    /**
     * The four temperature and humidity tags open the temperature/humidity screen, and every other
     * tag opens the notification screen, each with the holder's device settings. Without a device
     * item the user sees a network-error toast. The context is cast to Activity for both jumps.
     */
    private void onAlertSettingClick(View view) {
        if (messageDataHolder.getDeviceItem() != null) {
            IAppModule iAppModule = TGBusiness.getAppModule();
            if (messageDataHolder.getEventMessage() == null) {
                return;
            }
            if (TextUtils.equals(messageDataHolder.getEventMessage().getTag(), "tempL") ||
                    TextUtils.equals(messageDataHolder.getEventMessage().getTag(), "tempH") ||
                    TextUtils.equals(messageDataHolder.getEventMessage().getTag(), "humidL") ||
                    TextUtils.equals(messageDataHolder.getEventMessage().getTag(), "humidH")) {
                iAppModule.jump2TemperatureHumidityActivity((Activity) getContext(), messageDataHolder.getDeviceItem(), messageDataHolder.getDeviceSettingsInfo());
            } else {
                iAppModule.jump2NotificationActivity((Activity) getContext(), messageDataHolder.getDeviceItem(), messageDataHolder.getDeviceSettingsInfo());
            }
        } else {
            TGToast.showToast(R.string.network_error);
        }
    }

    /**
     * Written by refresh. It decides the full-video label and is forwarded by openServicePage.
     */
    public boolean isLive = false;

    /**
     * Shared by the service button and the full-video entry. When the message has a URL, only
     * "notice" messages act, opening the serve player with device_id parsed as a long; other types
     * with a URL do nothing. Without a URL, the device item is required and onClickServeBtn
     * receives isLive.
     */
    public final void openServicePage() {
        if (messageDataHolder.getEventMessage() == null) {
            return;
        }
        if (messageDataHolder.getEventMessage() != null && !TextUtils.isEmpty(messageDataHolder.getEventMessage().getUrl())) {
            if (TextUtils.equals(messageDataHolder.getEventMessage().getMessage_type(), "notice")) {
                // Long.parseLong throws NumberFormatException if device_id is not numeric.
                TGBusiness.getAppModule().openServePlay((Activity) getContext(), messageDataHolder.getEventMessage().getUrl(), Long.parseLong(messageDataHolder.getEventMessage().getDevice_id()), messageDataHolder.getEventMessage().getUuid(), 0, 1);
            }
        } else {
            if (messageDataHolder.getDeviceItem() == null) {
                TGToast.showToast(R.string.message_device_no_found);
                return;
            }
            IAppModule appModule=TGBusiness.getAppModule();
            appModule.onClickServeBtn((Activity) getContext(), isLive, messageDataHolder.getDeviceItem(), messageDataHolder.getEventMessage(),false);
        }
    }

    private void onFullVideoClick(View view) {
        openServicePage();
    }

    /**
     * Stores the banner and only ever makes the cloud row visible, when the banner is of the
     * service-tip type. In other cases the row's visibility is not changed. adjustHeight runs
     * afterwards in every case.
     */
    public void setDeviceBean(DeviceBannerBean deviceBanner) {
        this.deviceBanner =deviceBanner;
        if (deviceBanner != null && deviceBanner.isServiceTipType()) {
            cloudServiceItem.setVisibility(View.VISIBLE);
            showDeviceBannerState(this.activity, deviceBanner, cloudServiceItem,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Identifiers are taken from the event message first. If either the uuid or
                    // the device id is empty, both come from the device item instead. If the
                    // device item is also missing, deviceID stays 0.
                    MessageDataBean.ItemsBean eventBean = messageDataHolder.eventMessage;
                    String uuid,deviceId;
                    if(eventBean==null){
                        uuid = "";
                    }else {
                        uuid = eventBean.getUuid();
                    }
                    if(eventBean==null){
                        deviceId = "";
                    }else {
                        deviceId = eventBean.getDevice_id();
                    }

                    long deviceID = 0;
                    if(StringUtils.isEmpty(uuid)||StringUtils.isEmpty(deviceId)){
                        DeviceItem deviceItem = messageDataHolder.getDeviceItem();
                        if(deviceItem!=null){
                            uuid = deviceItem.uuid;
                            deviceID = deviceItem.id;
                        }

                    }else {
                        // An unparsable device_id is swallowed, so the page opens with deviceID 0.
                        // For example, uuid "u1" with device_id "abc" opens with "u1" and 0.
                        try {
                            deviceID = Long.parseLong(deviceId);
                        }catch (Exception e){

                        }
                    }
                    TGBusiness.getAppModule().goToSentryServicePage(activity, uuid, deviceID,2, "message.details_cloudstorage.usageextension");
                }

            });
        }
        adjustHeight();
    }

    /**
     * Empty hook that setDeviceBean calls after applying the banner.
     */
    public void adjustHeight() {

    }

    /**
     * Requires activity to be set. initScanView is registered as the dialog's listener and
     * receives the dialog's root view to wire the correction input.
     */
    public final void showSimilarityDialog() {
        similarityDialog = AISimilarityDialogFragment.newInstance();
        similarityDialog.setBlurDialogListener(NewMessageInfoView.this::initScanView);
        similarityDialog.show(activity.getFragmentManager(), "name");
    }

    public void onClickDownload() {
        saveMedia();
    }


    public EditText scanUuidEdit;
    public Button scanNextButton;
    /**
     * With a device item, the result is true when the device lacks the cloud sentry server.
     * Without one, the holder decides. With no holder at all, the result is true.
     */
    public boolean shouldShowCloudServiceAd() {
        DeviceItem tempDeviceItem= messageDataHolder!=null ?messageDataHolder.getDeviceItem():null;
        if(tempDeviceItem!=null){
            return !DeviceItemHelper.isHasCloudSentryServer(tempDeviceItem);
        }else {
            return messageDataHolder != null ? messageDataHolder.shouldShowCloudServiceAd(false) : true;
        }

    }

    /**
     * A disabled button is drawn at 40% opacity and an enabled one at full opacity.
     */
    public static void setButtonEnable(@NonNull Button button, boolean enable) {
        button.setEnabled(enable);
        button.setAlpha(enable ? 1 : 0.4f);
    }

    /**
     * The Next button starts disabled. The text watcher then keeps it enabled only while the field
     * is non-empty.
     */
    private void initScanView(View rootView) {

        scanNextButton = rootView.findViewById(R.id.btn_scan_qrcode_next);
        setButtonEnable(scanNextButton, false);
        scanUuidEdit = rootView.findViewById(R.id.edt_scan_qrcode_uuid);
        FontUtil.SetEditTextHintFontSize(scanUuidEdit, 14);
        scanUuidEdit.setTextIsSelectable(true);
        scanNextButton.setOnClickListener(this::onCorrectClick);
        scanUuidEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit disables the button first, and afterTextChanged re-enables it for
                // non-empty input. Clearing the field therefore leaves it disabled.
                setButtonEnable(scanNextButton, false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                if (TextUtils.isEmpty(input)) {
                    setButtonEnable(scanNextButton, false);
                    return;
                }
                setButtonEnable(scanNextButton, true);
            }
        });
    }

    /**
     * Sends the typed label together with the message's uuid and image path. The resulting request
     * closes the similarity dialog.
     */
    private void onCorrectClick(View view) {
        String label = scanUuidEdit.getText().toString();
        MessageDataBean.ItemsBean awsMessage = messageDataHolder.getEventMessage();
        reportCorrect(awsMessage.getUuid(), awsMessage.getImage_path(), label);
    }

    /**
     * 切换到视频下载模式
     */
    public void switchToVideoDownloadMode() {
        // Only logs. saveMedia sets videoDownloadMode itself when a video save starts.
        TGLog.i(logTag, "[switchToVideoDownloadMode] ");
    }


    /**
     * 更新下载状态UI
     */
    public void updateDownloadStatus(boolean success) {
        // Posting through the icon's handler makes the call usable from any thread. Nothing
        // happens when the layout has no status icon.
        TGLog.i(logTag, "updateDownloadStatus: " + success);
        if (downloadStatusIcon != null) {
            downloadStatusIcon.post(() -> showDownloadResult(success));
        }
    }

    /**
     * 显示下载结果（成功或失败）
     */
    private void showDownloadResult(boolean success) {
        // The download arrow is replaced by a success or failure icon.
        if (success) {
            downloadStatusIcon.setImageResource(R.drawable.brirolin_ic_global_success);
        } else {
            downloadStatusIcon.setImageResource(R.drawable.brirolin_ic_global_failed);
        }
        downloadStatusIcon.setVisibility(VISIBLE);
        arrowDownloadIcon.setVisibility(GONE);
    }

    /**
     * 处理视频保存结果
     */
    private void handleVideoSaveResult(Ret ret) {
        // Results that arrive outside download mode are dropped. The flag is cleared right away,
        // while the toast and icon update are posted to the player view's thread.
        if (!videoDownloadMode) {
            return; // 不在下载模式，忽略结果
        }

        // 更新UI显示保存结果（切换回主线程）
        messagePlayerView.post(() -> onVideoSaved(ret));

        // 退出下载模式
        videoDownloadMode = false;
    }


    /**
     * 显示视频保存结果
     */
    private void onVideoSaved(Ret ret) {
        // Success marks the media as saved, so later taps on download only repeat the "saved"
        // toast. Failure leaves mediaSaved false, so the user can try again.
        if (ret.getSuccess()) {
            mediaSaved = true;
            updateDownloadStatus(true);
            Toast.makeText(getContext(), R.string.label_video_been_saved, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.video_is_download_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the uuid, image_path and label on an io thread and handles the reply on the main
     * thread. Success, response errors and other errors all dismiss the similarity dialog and
     * clear the reference. Only success also shows the feedback toast.
     */
    public void reportCorrect(String uuid, String image_path, String label) {
        HashMap<String, String> edgeCorrectBody = new HashMap<>();
        edgeCorrectBody.put("uuid", uuid);
        edgeCorrectBody.put("image_path", image_path);
        edgeCorrectBody.put("label", label);
        TGHttp.getInstance().reportCorrect(edgeCorrectBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<EmptyBean>() {

                    @Override
                    public void onOtherError(String error) {
                        TGLog.i(logTag, "onOtherError: error = " + error);
                        if(similarityDialog!=null){
                            similarityDialog.dismiss();
                            similarityDialog = null;
                        }
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        TGLog.i(logTag, "onResponseError: errorCode = " + errorCode + " , errorInfo = " + errorInfo);
                        if(similarityDialog!=null){
                            similarityDialog.dismiss();
                            similarityDialog = null;
                        }
                    }

                    @Override
                    public void onSuccess(EmptyBean emptyBean) {
                        TGThreadPool.executeOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TGToast.showToast(R.string.feedback_birdfeeder);
                                if(similarityDialog!=null){
                                    similarityDialog.dismiss();
                                    similarityDialog = null;
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Does nothing unless the message carries a request id. The tag sent is sub_tag when it is
     * present and tag otherwise, and accurate travels as a Boolean in the Object-valued map. The
     * outcome is only written to the log.
     */
    public void postAiFeedback(boolean accurate){
        MessageDataBean.ItemsBean eventMessage = messageDataHolder.getEventMessage();
        if (eventMessage == null)
            return;
        if (!TextUtils.isEmpty(eventMessage.getRequestid())) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("device_id", eventMessage.getDevice_id());
            if (!TextUtils.isEmpty(eventMessage.getSub_tag())){
                map.put("tag", eventMessage.getSub_tag());
            }else {
                map.put("tag", eventMessage.getTag());
            }

            map.put("image_path", eventMessage.getImage_path());
            map.put("request_id", eventMessage.getRequestid());
            map.put("ossid", eventMessage.getOssid());
            map.put("accurate", accurate);
            TGHttp.getInstance().postAiFeedback(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClientObserver<ShouldAiFeedbackBean>() {
                        @Override
                        public void onSuccess(ShouldAiFeedbackBean shouldAiFeedbackBean) {

                        }

                        @Override
                        public void onOtherError(String error) {
                            Log.i("asdasdasdsadsdds","onOtherError: error = " +error);
                        }

                        @Override
                        public void onResponseError(int errorCode, String errorInfo) {
                            super.onResponseError(errorCode, errorInfo);
                            Log.i("asdasdasdsadsdds","onResponseError: errorCode = " +errorCode);
                            Log.i("asdasdasdsadsdds","onResponseError: errorInfo = " +errorInfo);
                        }
                    });
        }
    }
    /**
     * Sends device_id and request_id for messages that have a request id. All three callbacks are
     * empty, so the reply does not change this view.
     */
    public final void checkAiFeedback() {
        MessageDataBean.ItemsBean eventMessage = messageDataHolder.getEventMessage();
        if (eventMessage == null)
            return;
        if (!TextUtils.isEmpty(eventMessage.getRequestid())) {
            HashMap<String, String> edgeCorrectBody = new HashMap<>();
            edgeCorrectBody.put("device_id", eventMessage.getDevice_id());
            edgeCorrectBody.put("request_id", eventMessage.getRequestid());
            TGHttp.getInstance().shouldAiFeedback(edgeCorrectBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClientObserver<EmptyBean>() {

                        @Override
                        public void onOtherError(String error) {
                        }

                        @Override
                        public void onResponseError(int errorCode, String errorInfo) {
                        }

                        @Override
                        public void onSuccess(EmptyBean emptyBean) {
                        }
                    });
        }
    }

    /**
     * Empty callback handed to the permission prompt in saveMedia. Granting permission does not
     * resume the save, so the user must tap download again.
     */
    public static void onPermissionResult() {

    }

    /**
     * The media permissions are checked first; without them the user is prompted and the method
     * returns. After that, isPay selects an asynchronous video save or a synchronous cover save.
     * mediaSaved and videoDownloadMode stop repeated taps from starting a second save.
     */
    public final void saveMedia() {
        if (!XXPermissions.isGranted(getContext(), "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO")) {
            String noPermission = getContext().getString(com.module.appcommon.R.string.no_storage_permission_to_finish);
            String enablePermission = getContext().getString(com.module.appcommon.R.string.enable_permission_storage);

            new PermissionUtil(getContext()).checkPermissionFirst(
                    NewMessageInfoView::onPermissionResult, noPermission, enablePermission,
                    new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"});
            TGLog.i(logTag, "saveCoverToSdCard: no permission");
            return;
        }

        TGLog.i(logTag, "[download] isVideoDownloadMode = " + videoDownloadMode);
        if (messageDataHolder.isPay()) {
            if (mediaSaved) {
                Toast.makeText(getContext(), R.string.label_video_been_saved, Toast.LENGTH_SHORT).show();
            } else if (videoDownloadMode) {
                Toast.makeText(getContext(), R.string.video_is_downloading, Toast.LENGTH_SHORT).show();
            } else {
                if (messagePlayerView != null) {
                    // 切换到下载模式
                    videoDownloadMode = true;
                    messagePlayerView.saveVideo(result -> {
                        handleVideoSaveResult(result);
                    });
                }
            }
        } else {
            if (mediaSaved) {
                Toast.makeText(getContext(), R.string.label_picture_been_saved, Toast.LENGTH_SHORT).show();
            } else {
                // saveCover reports its result directly, so the icon and toast are updated in the
                // same call. A missing player view is reported as a failure.
                if (messagePlayerView != null && messagePlayerView.saveCover()) {
                    mediaSaved = true;
                    updateDownloadStatus(true);
                    Toast.makeText(getContext(), R.string.label_picture_been_saved, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.video_is_download_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    public SettingItemTextViewEx getDownloadView(){
        return downloadItem;
    }
    public SettingItemTextViewEx getShareServiceView(){
        return shareServiceItem;
    }
    public SettingItemTextViewEx getNavLive(){
        return navLiveItem;
    }

    public static final int defaultSpacing = 12;

    /**
     * Styles a setting row from banner fields and skips any field that is empty. Each colour is
     * parsed with Color.parseColor; an invalid value throws IllegalArgumentException, which is
     * logged, and the remaining fields are still applied. The button text falls back to the
     * extended-storage string. The listener is attached only when it is non-null.
     */
    public static void showDeviceBannerState(final Context context, final DeviceBannerBean deviceBanner, SettingItemTextViewEx backClick, View.OnClickListener onClickListener) {
        if (!StringUtils.isEmpty(deviceBanner.view_bg_color)) {
            try {
                int color = Color.parseColor(deviceBanner.view_bg_color);
                // The parsed colour is passed for both colour arguments of the rounded background.
                backClick.setItemBackground(context, R.drawable.global_rounded_btn_background_fff6e9_r10, color, color);
            } catch (IllegalArgumentException illE) {
                TGLog.d(logTag, "IllegalArgumentException:" + illE.getLocalizedMessage());
            }
        }
        if (!StringUtils.isEmpty(deviceBanner.button_bg_color)) {
            try {
                int color = Color.parseColor(deviceBanner.button_bg_color);
                backClick.setContentBackground(context, R.drawable.global_rounded_btn_background_r20, color, color);
            } catch (IllegalArgumentException illE) {
                TGLog.d(logTag, "IllegalArgumentException:" + illE.getLocalizedMessage());
            }
        }
        if (!StringUtils.isEmpty(deviceBanner.icon)) {
            // The icon is loaded from the banner's URL. Once it arrives, applyArrowSize resizes
            // the left arrow.
            backClick.setLeftArrowUrl(deviceBanner.icon, bitmap -> applyArrowSize(backClick, bitmap));
        }
        String buttonText = deviceBanner.button_text;
        if (StringUtils.isEmpty(buttonText)) {
            buttonText = ResourcesUtil.getString(R.string.extended_storage);
        }
        backClick.setContent(buttonText);
        backClick.showContent(true);
        // Rich text takes precedence. When it is set, msg and msg_color are not applied.
        if (StringUtils.isEmpty(deviceBanner.rich_text_msg)) {
            if (!StringUtils.isEmpty(deviceBanner.msg)) {
                backClick.setName(deviceBanner.msg);
                backClick.showMarkView(false);
            }
            if (!StringUtils.isEmpty(deviceBanner.msg_color)) {
                try {
                    backClick.setNameColor(Color.parseColor(deviceBanner.msg_color));
                } catch (IllegalArgumentException illE) {
                    TGLog.d(logTag, "IllegalArgumentException:" + illE.getLocalizedMessage());
                }
            }
        } else {
            backClick.setRichText(deviceBanner.rich_text_msg);
        }
        if (!StringUtils.isEmpty(deviceBanner.button_color)) {
            try {
                int color = Color.parseColor(deviceBanner.button_color);
                backClick.setContentTextColor(color);
                backClick.setRightArrowColor(color);
            } catch (IllegalArgumentException illE) {
                TGLog.d(logTag, "IllegalArgumentException:" + illE.getLocalizedMessage());
            }
        }
        if (null != onClickListener) {
            backClick.setOnClickListener(onClickListener);
        }
    }

    /**
     * A null bitmap, for example from a failed load, leaves the arrow at its current size.
     */
    public static void applyArrowSize(SettingItemTextViewEx backClick, Bitmap bitmap) {
        if (bitmap != null) {
            backClick.setLeftArrowSize();
        }
    }
}
