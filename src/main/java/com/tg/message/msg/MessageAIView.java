/*
 * Card for a single super AI event. It inflates its layout once, and refresh fills the icon,
 * label, device name, date and time from the holder's event item. refresh also decides whether the
 * video button means live view or cloud playback. Three click paths use the same holder: buy opens
 * the pay flow, the video line opens playback, and the alert-setting link opens settings.
 * setMessagePlayManager must be called before refresh or any click, because the holder is used
 * without a null check.
 */
package com.tg.message.msg;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brirolin.module.statistics.BrirolinBizEventReport;
import com.brirolin.module.statistics.BrirolinBizStatisticsConstants;
import com.tg.appcommon.android.ClickableSpanHelper;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.business.IAppModule;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.message.R;

public class MessageAIView extends FrameLayout {


    public static final int LINE_LIMIT = 4;

    /**
     * 优化非标Look 按键后，目前可能是直播也可能是云回放
     */
    public boolean isLive = false;

    public View fullVideoLine;

    public static final String TAG = "MessagePlay#MessageAIView";
    public MessageDataHolder messageDataHolder;

    public ImageView iconView;
    public TextView labelView;
    public TextView deviceNameView;
    public TextView dateView;
    public TextView timeView;
    public TextView alertSettingView;
    public View buyButton;

    public MessageAIView(Context context) {
        super(context);
        initViews(context);
    }

    public MessageAIView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MessageAIView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Without a device only a network-error toast shows; without an event nothing happens. The
     * four temperature and humidity tags open the temperature/humidity screen, and all other tags
     * open notification settings. The context must be an Activity for the casts.
     */
    private void onAlertSettingClick(View view) {

        // 跳转到通知需要首先获取当前的device‘
        if (messageDataHolder.getDeviceItem() != null) {
            IAppModule appModule = TGBusiness.getAppModule();

            if (messageDataHolder.getEventMessage() == null){
                return;
            }

            if (TextUtils.equals(messageDataHolder.getEventMessage().getTag(), "tempL")
                    || TextUtils.equals(messageDataHolder.getEventMessage().getTag(), "tempH")
                    || TextUtils.equals(messageDataHolder.getEventMessage().getTag(), "humidL")
                    || TextUtils.equals(messageDataHolder.getEventMessage().getTag(), "humidH")) {
                appModule.jump2TemperatureHumidityActivity(((Activity) getContext()), messageDataHolder.getDeviceItem(), messageDataHolder.getDeviceSettingsInfo());
            } else {
                appModule.jump2NotificationActivity((Activity) getContext(), messageDataHolder.getDeviceItem(), messageDataHolder.getDeviceSettingsInfo());
            }

        } else {
            TGToast.showToast(R.string.network_error);
        }
    }


    private void onBuyClick(View uiEntry) {
        // Opens the pay flow, then reports one pay-click event.
        TGBusiness.getAppModule().launchSuperAIPay(getContext(), messageDataHolder.getDeviceItem());
        BrirolinBizEventReport.reportEvent(getContext(), BrirolinBizStatisticsConstants.Super_AI_Page_Pay_Click_Count);
    }


    public void refresh() {

        MessageDataBean.ItemsBean item = messageDataHolder.getEventMessage();

        // A missing item or a no-media tag leaves whatever content the view already shows.
        if (item == null) {
            return;
        }


        if (MessageDisplayMapping.isNoMediaEvent(item.getTag())) {
            return;
        }

        MessageDisplay display = MessageDisplayMapping.get(item.getTag());

        if (display != null) {
            iconView.setImageResource(display.iconResId);
            // The server's tag_msg text wins over the mapped label; the mapped label is used only
            // when tag_msg is empty.
            labelView.setText(!TextUtils.isEmpty(item.getTag_msg()) ? item.getTag_msg() : getResources().getText(display.msgLabelResId));
        } else {
            iconView.setImageResource(R.drawable.ic_brirolin_global_icon_unknown);
            // Unmapped tags get the generic unknown icon and label.
            labelView.setText(!TextUtils.isEmpty(item.getTag_msg()) ? item.getTag_msg() : getResources().getText(R.string.message_event_unknown));
        }

        deviceNameView.setText(!TextUtils.isEmpty(item.getNickname()) ? item.getNickname() : "未知设备");

        // start_time must split on spaces into exactly two parts. The first part has hyphens
        // turned into dots for the date, and the second part is the time. Any other shape leaves
        // both text views unchanged.
        if (!TextUtils.isEmpty(item.getStart_time())) {
            String[] strings = item.getStart_time().split(" ");
            if (strings != null && strings.length == 2) {
                String date = strings[0].replace("-", ".");
                dateView.setText(date);
                timeView.setText(strings[1]);
            }
        }

        // Timestamps are compared in seconds. With now = 1000 and start_ts = 950 the gap is 50,
        // which is at most 60, so the button offers live view. A start in the future also counts
        // as live.
        isLive = inAMinute(System.currentTimeMillis() / 1000, messageDataHolder.getEventMessage().getStart_ts());
        final TextView fullVideoTV = findViewById(R.id.full_video_tv);
        fullVideoTV.setText(isLive ? R.string.message_play_live : R.string.message_cloud_service_playback);

        // Reported on every refresh that passes the early returns.
        BrirolinBizEventReport.reportEvent(getContext(), BrirolinBizStatisticsConstants.Super_AI_Page_View_Count);
    }

    public static boolean inAMinute(long current, long past) {
        // Inclusive: a gap of exactly 60 seconds still counts.
        return current - past <= 60;
    }

    public final void initViews(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        // Passing this as root attaches the layout to the FrameLayout.
        View rootView = from.inflate(R.layout.layout_message_super_ai, this);
        TextView topTitle = findViewById(R.id.top_title);
        topTitle.setText(Html.fromHtml(getResources().getString(R.string.present_by_super_ai_push)));

        iconView = findViewById(R.id.message_icon);
        labelView = findViewById(R.id.message_label);

        deviceNameView = findViewById(R.id.tv_device_name);

        dateView = findViewById(R.id.tv_date);
        timeView = findViewById(R.id.tv_time);
        fullVideoLine = findViewById(R.id.line_full_video);
        buyButton = findViewById(R.id.buy);
        alertSettingView = findViewById(R.id.tv_alert_setting);

        buyButton.setOnClickListener(v->{
            onBuyClick(v);
        });

        fullVideoLine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFullVideoClick();
            }
        });

        // The existing label text is rebuilt into a clickable span that calls onAlertSettingClick.
        alertSettingView.setText(ClickableSpanHelper.getClickableSpanForMessage(alertSettingView.getText().toString(), v -> {
            onAlertSettingClick(v);
        }));
        // Needed for clicks on the span to be delivered.
        alertSettingView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 非标Look 跳转到云录像、直播
     */
    public final void onFullVideoClick() {
        if (messageDataHolder.getEventMessage() == null){
            return;
        }

        // With a URL, only "notice" messages open serve playback, and other types do nothing.
        // device_id must parse as a long or parseLong throws.
        if (messageDataHolder.getEventMessage() != null && !TextUtils.isEmpty(messageDataHolder.getEventMessage().getUrl())) {
            if (TextUtils.equals(messageDataHolder.getEventMessage().getMessage_type(), "notice")) {
                TGBusiness.getAppModule().openServePlay((Activity) getContext(), messageDataHolder.getEventMessage().getUrl(),
                        Long.parseLong(messageDataHolder.getEventMessage().getDevice_id()), messageDataHolder.getEventMessage().getUuid(), 0, 1);
            }
        } else {
            if (messageDataHolder.getDeviceItem() == null) {
                TGToast.showToast(R.string.message_device_no_found);
                return;
            }
            // isLive comes from the last refresh, so refresh must run first for the right mode.
            TGBusiness.getAppModule().onClickServeBtn((Activity) getContext(), isLive, messageDataHolder.getDeviceItem(),
                    messageDataHolder.getEventMessage(), false);
        }
    }


    /**
     * Replaces the holder that refresh and all click handlers read.
     */
    public void setMessagePlayManager(MessageDataHolder messageDataHolder) {
        this.messageDataHolder = messageDataHolder;
    }
}
