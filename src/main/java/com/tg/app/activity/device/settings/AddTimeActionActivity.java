/*
 * Lets the user create or edit one timed task for a camera, then sends the whole task list to the
 * device. initData reads the task list, the edit index and the device from the intent, and
 * initView fills the start, end and repeat views when an existing entry is edited. The time
 * pickers and the weekday dialog write into the shared hour, minute and selectedWeeks fields, and
 * saveTimeAction turns these into the bean's from, to and repeat bitmask. When the device sends an
 * error-response reply for the timer command, the screen shows a toast and closes.
 */
package com.tg.app.activity.device.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaldefen.view.BottomFullDialog;
import com.zaldefen.view.SettingItemCheckBoxView;
import com.zaldefen.view.SettingItemTextView;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.view.wheelview.WheelView;
import com.tg.app.widget.BottomDialog;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.ClockTimeBean;
import com.tg.data.http.entity.TimeActionBean;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;
import java.util.List;

public class AddTimeActionActivity extends DeviceSettingsBaseActivity implements OnICameraListener {
    public static final String TAG = "AddTimeActionActivity";
    public Camera camera;
    public BottomFullDialog timeDialog;
    public DeviceSettingsInfo deviceSettingsInfo;
    public DeviceItem deviceItem;
    public BottomDialog weekDialog;
    /**
     * Weekday numbers with 0 for Sunday through 6 for Saturday; day n sets bit n of the repeat
     * mask.
     */
    public final List<Integer> selectedWeeks = new ArrayList<>();
    /**
     * The full task list is kept because saveTimeAction sends every entry to the device, not just
     * the one being edited.
     */
    public final List<TimeActionBean> timeActionList = new ArrayList<>();
    /**
     * -1 means a new entry is being added; otherwise this is the index into timeActionList of the
     * entry being edited.
     */
    public int editPosition = -1;
    public TextView startTimeView, endTimeView, nextDayTimeView;
    public SettingItemTextView repeatView;
    /**
     * Two-digit strings taken from the picker, seeded from the tapped view's text and updated as
     * the wheels scroll.
     */
    public String hour, minute;

    //         1、	每天(0x7F)
//         2、	不重复：0x00
//         3、	其它情况：
//          Bit0:    Sunday
//         Bit1:    Monday
//         Bit2:    Tuesday
//         Bit3:    Wednesday
//         Bit4:    Thursday
//         Bit5:    Friday
//         Bit6：   Saturday
    public static String getTimeActionStr(short repeat) {
        // Builds the label without recording the chosen weekdays.
        return getTimeActionStr(repeat, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_time_action);
        hideActionBar();
        // initData must run before initView, because initView reads editPosition and
        // timeActionList to prefill the views.
        initData();
        initView();
    }

    public final void initData() {
        List<TimeActionBean> timeActionIntentList = getIntent().getParcelableArrayListExtra("add_time_action_bean_list");
        deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        deviceItem = getIntent().getParcelableExtra("ext_device_info");
        // The camera is looked up by the settings info's uuid, so it stays null when that extra is
        // absent.
        camera = null == deviceSettingsInfo ? null : CameraHub.getInstance().getCamera(deviceSettingsInfo.uuid);
        editPosition = getIntent().getIntExtra("add_time_action_bean_position", -1);
        if (camera != null) {
            // The listener is registered so that the device's reply to the save command reaches
            // receiveIOCtrlData.
            camera.registerICameraListenerAndConnect(this);
            if (!camera.isConnected()) {
                camera.connect();
            }
        }
        timeActionList.clear();
        // The list is copied into the final field rather than replacing it, so new entries are
        // appended to a local copy.
        timeActionList.addAll(timeActionIntentList);
    }

    @Override
    public void initView() {
        modifyToolBar(R.string.settings_times);
        // Back asks for confirmation; only the positive button finishes, and nothing is sent to
        // the device.
        findViewById(com.tg.app.R.id.ib_settings_back_toolbar).setOnClickListener(view -> {
            TGAlertDialog alertDialog = new TGAlertDialog(AddTimeActionActivity.this).builder();
            alertDialog.setTitle(R.string.map_cannel_save_tilte)
                    .setPositiveButton(com.tg.app.R.string.txt_cannel_save, button -> finish())
                    .setNegativeButton(com.tg.app.R.string.dialog_cancel, button -> {
                    });
            alertDialog.show();
        });
        findViewById(com.tg.app.R.id.ib_settings_right_toolbar).setOnClickListener(this::onSaveClick);
        startTimeView = findViewById(R.id.txt_start_time);
        endTimeView = findViewById(R.id.txt_end_time);
        nextDayTimeView = findViewById(R.id.txt_next_day_time);
        startTimeView.setOnClickListener(this::onStartTimeClick);
        endTimeView.setOnClickListener(this::onEndTimeClick);
        repeatView = findViewById(R.id.rl_times_repeat);
        repeatView.setOnClickListener(this::onRepeatClick);
        // Prefill happens only for an index inside the list; the weekday bits are unpacked into
        // selectedWeeks so saving keeps them unless changed.
        if (editPosition != -1 && editPosition < timeActionList.size()) {
            TimeActionBean action = timeActionList.get(editPosition);
            setStartEndTime(action.from.getTimeStr(), action.to.getTimeStr());
            if (action.repeat > 0) {
                repeatView.setContent(getTimeActionStr(action.repeat, selectedWeeks));
            } else {
                repeatView.setContent(R.string.no_repeat);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops camera callbacks from reaching a destroyed activity.
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onSetupFailed() {
    }

    @Override
    public void receiveUpdateConnectStates(int states) {
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        if (type == Camera.IOTYPE_ERROR_RESP) {
            // The reply holds two little-endian ints: the command id at offset 0 and the result at
            // offset 4.
            int command = Packet.byteArrayToInt_Little(data, 0);
            int result = Packet.byteArrayToInt_Little(data, 4);
            if (command == CameraHelper.TCI_CMD_SET_TIMER_TASK) {
                TGLog.d(TAG, "command:" + command + ",result:" + result);
                // A result of 0 counts as success; the screen closes for either outcome.
                TGToast.showToast(result == 0 ? R.string.add_success : R.string.ap_add_deivce_error);
                finish();
            }
        }
    }

    //返回：00、01、02……（count - 1），两位数字
    @SuppressLint("DefaultLocale")
    public final List<String> buildNumberList(int count) {
        // For example, count 3 gives "00", "01", "02", so a wheel index equals its numeric value.
        List<String> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            result.add(String.format("%02d", i));
        }
        return result;
    }

    public final void dismissTimeDialog() {
        if (null != timeDialog) {
            timeDialog.dismiss();
        }
    }

    public final void setStartEndTime(String start, String end) {
        List<String> time = DateUtil.getStartEndTime(start, end);
        startTimeView.setText(time.get(0));
        endTimeView.setText(time.get(1));
        // A list of exactly two times hides the next-day view; any other size shows it.
        nextDayTimeView.setVisibility(time.size() == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean shouldSetStatusBarColor(){
        return true;
    }
    /**
     * 设置时间选择器
     *
     * @param wheelView 时间选择器
     * @param maxNumber 最大时间单位
     * @param time      时间默认值
     */
    public final void setupWheel(WheelView wheelView, int maxNumber, String time) {
        // The initial index is the parsed value, so "07" selects the eighth item, "07".
        wheelView.setItems(buildNumberList(maxNumber), Integer.parseInt(time));
        // The wheel size tells the two wheels apart: 24 entries means hours, anything else means
        // minutes.
        wheelView.setOnItemSelectedListener((selectedIndex, item) -> onTimeItemSelected(maxNumber, selectedIndex, item));
    }

    /**
     * 显示时间选择界面
     *
     * @param textView 点击的时间按钮
     */
    public final void showTimePicker(TextView textView) {
        String text = textView.getText().toString();
        // Without an "HH:MM" text there is nothing to seed the wheels from, so no picker opens.
        if (TextUtils.isEmpty(text) || !text.contains(":")) {
            return;
        }
        String[] timeInfo = text.split(":");
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_area_alarm_plan_week_time, null);
        // Seeding from the current text means confirming without scrolling keeps the old value.
        hour = timeInfo[0];
        minute = timeInfo[1];

        WheelView wheelHour = contentView.findViewById(R.id.dialog_week_time_hour);
        WheelView wheelMinute = contentView.findViewById(R.id.dialog_week_time_minute);

        setupWheel(wheelHour, 24, hour);
        setupWheel(wheelMinute, 60, minute);

        contentView.findViewById(R.id.dialog_week_time_cancle).setOnClickListener(this::onTimeCancelClick);
        // The confirm button captures which view was tapped, so the chosen time goes to start or
        // end accordingly.
        contentView.findViewById(R.id.dialog_week_time_submit).setOnClickListener(v -> applyTimeSelection(textView, v));
        showTimeDialog(contentView);
    }

    private void onTimeItemSelected(int maxNumber, int index, String item) {
        if (maxNumber == 24) {
            hour = item;
        } else {
            minute = item;
        }
    }

    private void onTimeCancelClick(View v) {
        dismissTimeDialog();
    }

    private void applyTimeSelection(TextView clickedView, View submitView) {
        // Joins the shared fields, for example "08" and "05" give "08:05".
        String selectedTime = String.format("%s:%s", hour, minute);
        String startTime = startTimeView.getText().toString();
        String endTime = endTimeView.getText().toString();
        if (clickedView == startTimeView) {
            startTime = selectedTime;
        } else {
            endTime = selectedTime;
        }
        // Both times are passed again so DateUtil can recompute whether the end falls on the next
        // day.
        setStartEndTime(startTime, endTime);
        dismissTimeDialog();
    }

    /**
     * 显示时间选择弹出框
     *
     * @param contentView 周时间view
     */
    public final void showTimeDialog(View contentView) {
        // Only one time dialog opens at a time; a second tap while it shows does nothing more.
        if (null != timeDialog && timeDialog.isShowing()) {
            return;
        }
        timeDialog = new BottomFullDialog(this, contentView);
        timeDialog.setCancelable(true);
        timeDialog.setOnTouchDismiss(false);
        timeDialog.setCanceledOnTouchOutside(true);
        timeDialog.show();
    }

    /**
     * 显示星期选择弹出框
     */
    public final void showWeekSelectDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_week_select, null);
        SettingItemCheckBoxView monday = contentView.findViewById(R.id.cb_monday);
        SettingItemCheckBoxView tuesday = contentView.findViewById(R.id.cb_tuesday);
        SettingItemCheckBoxView wednesday = contentView.findViewById(R.id.cb_wednesday);
        SettingItemCheckBoxView thursday = contentView.findViewById(R.id.cb_thursday);
        SettingItemCheckBoxView friday = contentView.findViewById(R.id.cb_friday);
        SettingItemCheckBoxView saturday = contentView.findViewById(R.id.cb_saturday);
        SettingItemCheckBoxView sunday = contentView.findViewById(R.id.cb_sunday);
        // The boxes are pre-checked from selectedWeeks, so reopening the dialog shows the last
        // confirmed choice.
        for (int i = 0; i < selectedWeeks.size(); i++) {
            switch (selectedWeeks.get(i)) {
                case 0:
                    sunday.setChecked(true);
                    break;
                case 1:
                    monday.setChecked(true);
                    break;
                case 2:
                    tuesday.setChecked(true);
                    break;
                case 3:
                    wednesday.setChecked(true);
                    break;
                case 4:
                    thursday.setChecked(true);
                    break;
                case 5:
                    friday.setChecked(true);
                    break;
                case 6:
                    saturday.setChecked(true);
                    break;
                default:
                    break;
            }
        }
        contentView.findViewById(R.id.btn_pos).setOnClickListener(this::dismissWeekDialog);
        // btn_neg applies the checked days; btn_pos only closes the dialog.
        contentView.findViewById(R.id.btn_neg).setOnClickListener(v -> onWeekSelectConfirm(monday, tuesday, wednesday, thursday, friday, saturday, sunday, v));
        // Listeners are already set on the new content, but if a week dialog is showing, that
        // content is never displayed.
        if (null != weekDialog && weekDialog.isShowing()) {
            return;
        }
        weekDialog = new BottomDialog(this, R.style.ActionSheetDialogStyle);
        weekDialog.setContentView(contentView);
        weekDialog.show();
    }

    /**
     * 隐藏星期选择弹出框
     *
     * @param v 取消按钮
     */
    private void dismissWeekDialog(View v) {
        if (null != weekDialog) {
            weekDialog.dismiss();
        }
    }

    /**
     * 星期选择事件确认 更新重复显示
     *
     * @param monday    周一
     * @param tuesday   周二
     * @param wednesday 周三
     * @param thursday  周四
     * @param friday    周五
     * @param saturday  周六
     * @param sunday    周日
     * @param v         点击的按钮
     */
    private void onWeekSelectConfirm(SettingItemCheckBoxView monday, SettingItemCheckBoxView tuesday, SettingItemCheckBoxView wednesday,
                                     SettingItemCheckBoxView thursday, SettingItemCheckBoxView friday, SettingItemCheckBoxView saturday,
                                     SettingItemCheckBoxView sunday, View v) {
        selectedWeeks.clear();
        // The list is rebuilt from scratch, so unchecked days are removed.
        if (monday.isChecked()) {
            selectedWeeks.add(1);
        }
        if (tuesday.isChecked()) {
            selectedWeeks.add(2);
        }
        if (wednesday.isChecked()) {
            selectedWeeks.add(3);
        }
        if (thursday.isChecked()) {
            selectedWeeks.add(4);
        }
        if (friday.isChecked()) {
            selectedWeeks.add(5);
        }
        if (saturday.isChecked()) {
            selectedWeeks.add(6);
        }
        if (sunday.isChecked()) {
            selectedWeeks.add(0);
        }
        // With no day checked, the list stays empty and saveTimeAction stores repeat 0.
        if (selectedWeeks.size() > 0) {
            short repeat = 0;
            for (int i = 0; i < selectedWeeks.size(); i++) {
                // Each day adds its own bit; Monday, Wednesday and Sunday give 2 + 8 + 1 = 11
                // (0x0B), and all seven give 0x7F.
                repeat += 1 << selectedWeeks.get(i);
            }
            // selectedWeeks is already filled above, so the one-argument overload is used to build
            // only the label.
            String info = getTimeActionStr(repeat);
            repeatView.setContent(info);
        } else {
            repeatView.setContent(R.string.no_repeat);
        }
        if (null != weekDialog) {
            weekDialog.dismiss();
        }
    }

    private void onSaveClick(View v) {
        saveTimeAction();
    }

    private void onRepeatClick(View v) {
        showWeekSelectDialog();
    }

    private void onStartTimeClick(View v) {
        showTimePicker(startTimeView);
    }

    private void onEndTimeClick(View v) {
        showTimePicker(endTimeView);
    }

    /**
     * 新建或修改定时任务，并把整个任务列表发送给设备
     */
    public final void saveTimeAction() {
        final TimeActionBean timeActionBean;
        // A new bean is appended with fixed size, action and state values; only repeat, from and
        // to come from the screen.
        if (editPosition == -1) {
            timeActionBean = new TimeActionBean();
            timeActionBean.size = 20;
            timeActionBean.action = 1;
            timeActionBean.state = 1;
            timeActionBean.oldState = 0;
            timeActionList.add(timeActionBean);
            // Pointing editPosition at the appended entry makes a second save update that entry
            // instead of adding another.
            editPosition = timeActionList.size() - 1;
        } else if (editPosition >= timeActionList.size() || -1 >= editPosition) {
            timeActionBean = null;
        } else {
            timeActionBean = timeActionList.get(editPosition);
        }
        // repeat is rebuilt from selectedWeeks on every save; for example, weeks [1, 3] give 2 + 8
        // = 10.
        timeActionBean.repeat = 0;
        for (int i = 0; i < selectedWeeks.size(); i++) {
            timeActionBean.repeat += (1 << selectedWeeks.get(i));
        }
        // 改变 from、to
        String start = startTimeView.getText().toString();
        String end = endTimeView.getText().toString();

        String[] fromStr = start.split(":");
        String[] toStr = end.split(":");

        // The views hold "HH:MM" text, so "07:30" stores hour 7 and minute 30; seconds and the
        // reserved byte are zeroed.
        timeActionBean.from.hour = (byte) Integer.parseInt(fromStr[0]);
        timeActionBean.from.minute = (byte) Integer.parseInt(fromStr[1]);
        ClockTimeBean from = timeActionBean.from;
        from.second = 0;
        from.reserved = 0;

        timeActionBean.to.hour = (byte) Integer.parseInt(toStr[0]);
        timeActionBean.to.minute = (byte) Integer.parseInt(toStr[1]);
        ClockTimeBean to = timeActionBean.to;
        to.second = 0;
        to.reserved = 0;
        // The device's reply to this command arrives in receiveIOCtrlData, which closes the
        // screen.
        CameraHelper.sendCMDTimerTask(camera, timeActionList);
    }

    /**
     * @param repeat        0x00：不循环，每天循环：0x7F（0111 1111）
     * @param selectedWeeks 不为 null 时，填入选中的星期序号（0 为周日）
     */
    public static String getTimeActionStr(short repeat, List<Integer> selectedWeeks) {
        // 0 and 0x7F return early; 0x7F fills selectedWeeks with all seven days first.
        if (repeat == 0) {
            return ResourcesUtil.getString(R.string.no_repeat);
        }
        // 0x7F means all seven bits are set, Sunday through Saturday.
        if (repeat == 0x7F) {
            if (null != selectedWeeks) {
                for (int i = 0; i < 7; i++) {
                    selectedWeeks.add(i);
                }
            }
            return ResourcesUtil.getString(R.string.area_alarm_mode_plan_every_day);
        }
        List<Integer> list = new ArrayList<>();
        // Unpacks the mask into bits, lowest first; for example, 0x05 gives [1, 0, 1].
        while (repeat > 0) {
            int b = repeat % 2;
            list.add(b);
            repeat /= 2;
        }
        List<String> week = new ArrayList<>();
        String[] weeks = ResourcesUtil.getResources().getStringArray(R.array.weeks);
        String sunday = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == 1) {
                // Bit i above 0 reads weeks[i - 1], and bit 0 reads weeks[6]. With 0x05, bit 2
                // adds weeks[1] and records day 2.
                if (i != 0) {
                    week.add(weeks[i - 1]);
                    if (null != selectedWeeks) {
                        selectedWeeks.add(i);
                    }
                } else {
                    sunday = weeks[6];
                }
            }
        }
        // Bit 0 is appended last, so with 0x05 the label is weeks[1] then weeks[6], and
        // selectedWeeks becomes [2, 0].
        if (!StringUtils.isEmpty(sunday)) {
            week.add(sunday);
            if (null != selectedWeeks) {
                selectedWeeks.add(0);
            }
        }
        // Labels are joined with the "、" separator, matching the order added above.
        return StringUtils.join(week, "、");
    }
}
