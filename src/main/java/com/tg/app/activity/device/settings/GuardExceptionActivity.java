/*
 * Shows a device's guard reminder settings and saves changes to them through GuardHelper. Each
 * resume first fetches a tip. When the tip's switch is 1, the settings are hidden and the tip's
 * icon, bold text and purchase button are shown instead. Otherwise the guard info is fetched, and
 * initData fills in the switch, the interval and the hour range. The switch, the interval wheel
 * and the two hour wheels each send the whole setting through requestNotifySetting, while
 * aiGuardData keeps the last values the server accepted. The wheel callbacks write the hour and
 * intervalText fields, and the submit handlers read them.
 */
package com.tg.app.activity.device.settings;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldefen.view.BottomFullDialog;
import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemTextView;
import com.zaldefen.view.SettingItemTextViewEx;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.helper.GuardHelper;
import com.tg.app.view.wheelview.WheelView;
import com.tg.app.widget.BottomDialog;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.AIGuardDataBean;
import com.tg.data.http.entity.EmptyBean;
import com.tg.data.http.entity.MessageTipDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 守护提醒设置：开关、提醒间隔和时间段
 */
public class GuardExceptionActivity extends DeviceSettingsBaseActivity {

    public LinearLayout mainLayout;
    public LinearLayout aiTimeLayout;
    public SettingItemTextViewEx aiSettingTime;
    public SettingItemSwitchView pictureStatusSwitch;
    public SettingItemTextView aiSettingDesc;
    public TextView startTimeText;
    public TextView endTimeText;
    public TextView nextDayTimeText;
    /**
     * Pending values of the open hour picker. hour starts as the text before the colon and becomes
     * the unpadded number after a scroll, e.g. "7". minute is always "00".
     */
    public String hour;
    public String minute;
    /**
     * Label of the interval wheel's current item, such as "3" plus the hour suffix. submitInterval
     * turns it back into a number with parseHour.
     */
    public String intervalText;

    public LinearLayout cloudServiceNoneLayout;
    public ImageView errorImage;
    public TextView cloudServiceDisable;
    public Button buyButton;

    public DeviceItem deviceItem;

    public BottomFullDialog fullDialog;

    public BottomDialog bottomDialog;

    /**
     * Last guard settings the server returned or accepted. It starts as an empty bean so that
     * reads never hit null before a fetch succeeds, and loadAiGuardInfo replaces it whole.
     */
    public AIGuardDataBean aiGuardData = new AIGuardDataBean();
    /**
     * Tip from the last successful tip fetch, read by updateErrorView and the purchase button.
     */
    public MessageTipDataBean messageTip;

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guard_exception);
        hideActionBar();

        initView();

        // Read after initView. requestNotifySetting sends uuid "0" when this is null.
        deviceItem = getIntent().getParcelableExtra("ext_device_info");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the tip and the settings are fetched again each time the screen
        // comes back.
        loadAlarmSetupTip();
    }

    @Override
    public void initView() {
        backClickEvent();

        modifyToolBar(R.string.guard);

        mainLayout = findViewById(R.id.ll_1);
        aiTimeLayout = findViewById(R.id.ll_ai_time);

        aiSettingTime = findViewById(R.id.ai_setting_time);
        pictureStatusSwitch = findViewById(R.id.sw_settings_device_picture_status);
        aiSettingDesc = findViewById(R.id.ai_setting_desc);
        startTimeText = findViewById(R.id.txt_start_time);
        endTimeText = findViewById(R.id.txt_end_time);
        nextDayTimeText = findViewById(R.id.txt_next_day_time);

        startTimeText.setOnClickListener(v -> showTimePicker(startTimeText));
        endTimeText.setOnClickListener(v -> showTimePicker(endTimeText));

        cloudServiceNoneLayout = findViewById(R.id.ll_playback_view_cloud_service_none);

        errorImage = findViewById(R.id.image_error);
        cloudServiceDisable = findViewById(R.id.cloud_service_disable);
        buyButton = findViewById(R.id.btn_playback_view_buy);

        aiSettingTime.setOnClickListener(v -> showIntervalPicker());
    }

    public final void initData() {
        // Only a saved switch of 1 shows the settings and fills in the range. Any other value
        // hides them and leaves the switch off.
        boolean settingsVisible = aiGuardData != null && aiGuardData.mSwitch == 1;
        setSettingsVisible(settingsVisible);
        if (settingsVisible) {
            setTimeRangeText(aiGuardData.start, aiGuardData.end);
        }
        // The label ends with the same suffix parseHour looks for first, so "2" plus the suffix
        // parses back to 2.
        aiSettingTime.setContent(aiGuardData.interval + ResourcesUtil.getString(R.string.txt_hour));
        pictureStatusSwitch.setChecked(settingsVisible);
        // Toggling sends the new switch value with the saved interval and range, not the texts on
        // screen. Switching on shows the saved range, which the time pickers start from.
        pictureStatusSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setSettingsVisible(isChecked);
            if (isChecked) {
                setTimeRangeText(aiGuardData.start, aiGuardData.end);
            }
            requestNotifySetting(isChecked ? 1 : 0, aiGuardData.interval, aiGuardData.start, aiGuardData.end);
        });
    }

    public final void setSettingsVisible(boolean visible) {
        mainLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        aiSettingDesc.setVisibility(visible ? View.VISIBLE : View.GONE);
        aiTimeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing while a dialog is already showing, so a second tap keeps the first picker and
     * its target.
     */
    public final void showFullDialog(View view) {
        if (fullDialog != null && fullDialog.isShowing()) {
            return;
        }

        fullDialog = new BottomFullDialog(this, view);
        fullDialog.setCancelable(true);
        fullDialog.setOnTouchDismiss(false);
        fullDialog.setCanceledOnTouchOutside(true);
        fullDialog.show();
    }

    public final void dismissFullDialog() {
        if (fullDialog != null) {
            fullDialog.dismiss();
        }
    }

    /**
     * Opens the hour wheel at the hour before the colon. A label without a colon opens nothing.
     * Minutes are reset to "00", so only whole hours can be picked.
     */
    public final void showTimePicker(TextView target) {
        String time = target.getText().toString();
        if (TextUtils.isEmpty(time) || !time.contains(":")) {
            return;
        }

        String[] hm = time.split(":");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_area_guard_plan_week_time, null);

        hour = hm[0];
        minute = "00";
        WheelView hourWheel = view.findViewById(R.id.dialog_week_time_hour);
        // The hour also serves as the wheel index, e.g. "07:00" selects item 7 of the 24 items
        // "00" to "23".
        setupWheel(hourWheel, 24, hour);
        view.findViewById(R.id.dialog_week_time_cancle).setOnClickListener(this::onFullCancelClick);
        view.findViewById(R.id.dialog_week_time_submit).setOnClickListener(v -> submitTimeRange(target, v));
        showFullDialog(view);
    }

    private void onFullCancelClick(View view) {
        dismissFullDialog();
    }

    /**
     * The end not being edited keeps its text on screen, so both ends are checked together before
     * anything is saved.
     */
    private void submitTimeRange(TextView target, View view) {
        String startTime = String.format("%s:%s", hour, minute);
        String start = startTimeText.getText().toString();
        String end = endTimeText.getText().toString();
        if (target == startTimeText) {
            start = startTime;
        } else {
            end = startTime;
        }

        String[] startHm = start.split(":");
        String[] endHm = end.split(":");

        // 跨天时结束小时按加 24 计算
        if (startHm.length == 2 && endHm.length == 2) {
            int startHour = Integer.parseInt(startHm[0]);
            int endHour = Integer.parseInt(endHm[0]);
            int space = endHour - startHour;
            // Example: start 22 and end 6 give 6 - 22 = -16, which becomes 8. Equal hours give 24,
            // the longest span.
            if (space <= 0) {
                space += 24;
            }
            // A span that is too short, e.g. 3 hours against a 4-hour interval, shows a toast and
            // returns with the dialog still open and nothing sent.
            if (space < aiGuardData.interval) {
                TGToast.showToast(R.string.guard_select_times_desc);
                return;
            }
        }

        // The screen and the request use the new range at once, but aiGuardData keeps the old
        // range until onSuccess.
        setTimeRangeText(start, end);
        requestNotifySetting(pictureStatusSwitch.isChecked() ? 1 : 0, aiGuardData.interval, start, end);
        dismissFullDialog();
    }

    /**
     * DateUtil.getStartEndTime formats the pair. Any list size other than two shows the next-day
     * label.
     */
    public final void setTimeRangeText(String start, String end) {
        List<String> startEndTime = DateUtil.getStartEndTime(start, end, true);
        startTimeText.setText(startEndTime.get(0));
        endTimeText.setText(startEndTime.get(1));
        nextDayTimeText.setVisibility(startEndTime.size() == 2 ? View.GONE : View.VISIBLE);
    }

    public final void setupWheel(WheelView wheel, int count, String current) {
        // Every selection goes to onHourSelected, which stores the hour for submitTimeRange.
        wheel.setItems(buildHourItems(count), Integer.parseInt(current));
        wheel.setOnItemSelectedListener(this::onHourSelected);
    }

    @SuppressLint("DefaultLocale")
    public final List<String> buildHourItems(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Items read "00" to "23" followed by the hour suffix, which parseHour strips off
            // again.
            list.add(String.format("%02d", i) + ResourcesUtil.getString(R.string.dialog_week_time_hour));
        }
        return list;
    }

    private void onHourSelected(int index, String item) {
        // Turns the item back into a number, so "07" plus the suffix stores "7".
        hour = String.valueOf(parseHour(item));
        TGLog.d("GuardExceptionActivity", "h = " + hour);
    }

    /**
     * Offers whole hours from 1 to maxInterval with the saved interval preselected. An interval
     * outside that range preselects 1 hour, and a maxInterval below 1 opens nothing.
     */
    public final void showIntervalPicker() {
        List<String> list = new ArrayList<>();
        int defaultIndex = 0;
        for (int i = 1; i <= aiGuardData.maxInterval; i++) {
            list.add(i + ResourcesUtil.getString(R.string.txt_hour));
            if (i == aiGuardData.interval) {
                defaultIndex = i - 1;
            }
        }

        if (list.size() == 0) {
            return;
        }

        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_whee_guard_time, null);
        final WheelView wheelView = view.findViewById(R.id.dialog_week_time_hour);

        // Seeded with the preselected label, so submitting without scrolling keeps that choice.
        intervalText = list.get(defaultIndex);
        wheelView.setItems(list, defaultIndex);
        wheelView.setOnItemSelectedListener(this::onIntervalSelected);

        view.findViewById(R.id.dialog_week_time_cancle).setOnClickListener(this::cancelIntervalDialog);
        view.findViewById(R.id.dialog_week_time_submit).setOnClickListener(this::submitInterval);

        // When a sheet is already open, it is kept and the newly built view is dropped.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            return;
        }

        bottomDialog = new BottomDialog(this, R.style.ActionSheetDialogStyle, DimenUtil.dp2px(this, 10.0F));
        bottomDialog.setContentView(view);
        bottomDialog.show();
    }

    private void onIntervalSelected(int index, String item) {
        intervalText = item;
    }

    private void cancelIntervalDialog(View v) {
        if (null != bottomDialog) {
            bottomDialog.dismiss();
        }
    }

    /**
     * The label is set before the checks, and an interval that parses to 0 falls back to the saved
     * one. The span check uses the range on screen; a shorter span shows a toast and returns
     * without a request. The request itself sends the saved start and end.
     */
    private void submitInterval(View v) {
        if (null != bottomDialog) {
            bottomDialog.dismiss();
        }
        aiSettingTime.setContent(intervalText);

        int interval = parseHour(intervalText);
        if (interval == 0) {
            interval = aiGuardData.interval;
        }

        String start = startTimeText.getText().toString();
        String end = endTimeText.getText().toString();

        String[] startHm = start.split(":");
        String[] endHm = end.split(":");

        if (startHm.length == 2 && endHm.length == 2) {
            int startHour = Integer.parseInt(startHm[0]);
            int endHour = Integer.parseInt(endHm[0]);
            int space = endHour - startHour;
            if (space <= 0) {
                space += 24;
            }
            if (space < interval) {
                TGToast.showToast(R.string.guard_select_hour_desc);
                return;
            }
        }

        requestNotifySetting(pictureStatusSwitch.isChecked() ? 1 : 0, interval, aiGuardData.start, aiGuardData.end);
    }

    /**
     * Returns the number before the interval suffix, or else before the wheel's hour suffix, e.g.
     * "5" plus a suffix gives 5. Empty text, or text with neither suffix, gives 0. A prefix that
     * is not a number throws NumberFormatException.
     */
    public final int parseHour(String time) {
        if (StringUtils.isEmpty(time)) return 0;
        int index = time.indexOf(ResourcesUtil.getString(R.string.txt_hour));
        if (index != -1) {
            return Integer.parseInt(time.substring(0, index));
        }

        index = time.indexOf(ResourcesUtil.getString(R.string.dialog_week_time_hour));
        if (index != -1) {
            return Integer.parseInt(time.substring(0, index));
        }

        return 0;
    }

    /**
     * Sends the whole setting in one call: notify as 1 or 0, the interval in hours, and start and
     * end exactly as given.
     */
    public void requestNotifySetting(int notify, int interval, String start, String end) {
        GuardHelper.updateAiGuardInfo(
                notify,
                null == deviceItem ? "0" : deviceItem.uuid,
                interval,
                start,
                end,
                new GuardHelper.GuardListener<EmptyBean>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // On failure the saved bean is unchanged, so initData sets the switch,
                        // interval and range back to the last accepted values.
                        TGToast.showToast(R.string.device_name_changed_failure);
                        initData();
                    }

                    @Override
                    public void onSuccess(EmptyBean information) {
                        // Only an accepted request updates aiGuardData, which later requests and
                        // pickers read.
                        aiGuardData.interval = interval;
                        aiGuardData.end = end;
                        aiGuardData.start = start;
                        aiGuardData.mSwitch = notify;
                    }
                }
        );
    }

    // 加载AI提醒信息
    public final void loadAlarmSetupTip() {
        // A tip whose switch is 1 shows only the tip. A failed fetch, a null tip or any other
        // switch value falls back to the settings view and fetches the guard info.
        GuardHelper.getAlarmSetupTip(deviceItem, new GuardHelper.GuardListener<MessageTipDataBean>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                updateErrorView(true);
                loadAiGuardInfo();
            }

            @Override
            public void onSuccess(MessageTipDataBean information) {
                messageTip = information;
                if (information != null && information.mSwitch == 1) {
                    updateErrorView(false);
                } else {
                    updateErrorView(true);
                    loadAiGuardInfo();
                }
            }
        });
    }

    public final void loadAiGuardInfo() {
        // A failed or null result leaves the current bean and view as they are. A real result
        // replaces aiGuardData and redraws through initData.
        GuardHelper.getAiGuardInfo(deviceItem, new GuardHelper.GuardListener<AIGuardDataBean>() {

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(AIGuardDataBean information) {
                if (information != null) {
                    aiGuardData = information;
                    initData();
                }
            }
        });
    }

    public final void updateErrorView(boolean isShowError) {
        // true shows the settings container and hides the tip. false hides the settings and the
        // interval row and shows the tip, filled from messageTip if one is stored.
        boolean isShowCloudServiceView = isShowError;
        if (isShowCloudServiceView) {
            // 非云存储服务提示页面
            findViewById(R.id.ll_layout).setVisibility(View.VISIBLE);
            cloudServiceNoneLayout.setVisibility(View.GONE);
        } else {
            // 云存储页面
            findViewById(R.id.ll_layout).setVisibility(View.GONE);
            findViewById(R.id.ll_ai_time).setVisibility(View.GONE);
            cloudServiceNoneLayout.setVisibility(View.VISIBLE);
            if (messageTip == null)
                return;
            // 设置图标
            errorImage.setVisibility(StringUtils.isEmpty(messageTip.icon) ? View.GONE : View.VISIBLE);
            if (!StringUtils.isEmpty(messageTip.icon))
                ImageUtils.loadImage(this, errorImage, messageTip.icon, false, false);
            // 设置错误描述，加粗
            if (StringUtils.isEmpty(messageTip.tip)) {
                cloudServiceDisable.setVisibility(View.GONE);
            } else {
                cloudServiceDisable.setVisibility(View.VISIBLE);
                cloudServiceDisable.setText(messageTip.tip);
                cloudServiceDisable.setTypeface(null, Typeface.BOLD);
                cloudServiceDisable.setTextColor(ResourcesUtil.getResources().getColor(com.tg.message.R.color.message_item_ai_bg));
            }
            // 设置按钮
            buyButton.setVisibility(StringUtils.isEmpty(messageTip.btnText) || StringUtils.isEmpty(messageTip.url) ? View.GONE : View.VISIBLE);
            // The button shows only when both its text and its url are set, because its click
            // opens that url.
            buyButton.setText(messageTip.btnText);
            buyButton.setOnClickListener(v -> openCloudPlayback(v));
        }
    }

    private void openCloudPlayback(View view) {
        // Opens the tip's url with this device's id and uuid. This is reached only from the
        // button, which is shown only when a url exists.
        TGBusiness.getAppModule().openServePlay(
                this,
                messageTip.url,
                deviceItem.id,
                deviceItem.uuid,
                0,
                1
        );
    }

    @Override
    public void onSetupFailed() {
        //not need
    }
}
