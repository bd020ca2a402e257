/*
 * Screen for a device's do-not-disturb window. It reads the device id and the current push
 * settings from the intent, then shows the switch and the two times. Each change to the switch or
 * a time builds a full update from what is on screen and sends it. Only a successful reply stores
 * the new window back into notifyData; a failure shows a toast and leaves the screen as it is.
 */
package com.tg.app.activity.device.settings;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.module.message.query.DeviceMessageQuery;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.databinding.ActivityTimeSettingsBinding;
import com.tg.data.http.entity.ChangeNotifyBean;
import com.tg.data.http.entity.NotifyDataBean;
import com.tg.data.http.entity.NotifyItemBean;
import com.tg.data.http.entity.UndisturbedBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Do-not-disturb time of a device's notifications: a switch and a start and end time. Each change
 * is sent at once with the device's other push settings, which the notification settings screen
 * passes in and reloads when it comes back.
 */
public class NotifyMessageTimeSettingsActivity extends DeviceSettingsBaseActivity {
    /**
     * Used when the stored start or end is missing or has no colon.
     */
    public static final String DEFAULT_START = "22:00";
    public static final String DEFAULT_END = "08:00";

    public ActivityTimeSettingsBinding binding;
    public long deviceId;
    public NotifyDataBean notifyData;

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = ActivityTimeSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        hideActionBar();
        // A missing id falls back to 0.
        deviceId = getIntent().getLongExtra("notify_device_id", 0L);
        notifyData = (NotifyDataBean) getIntent().getSerializableExtra("notify_time_object");
        // An absent or null extra is replaced with empty beans, so later code can call
        // getUndisturbed without a null check.
        if (notifyData == null) {
            notifyData = new NotifyDataBean();
        }
        if (notifyData.getUndisturbed() == null) {
            notifyData.setUndisturbed(new UndisturbedBean());
        }
        initView();
    }

    @Override
    public void initView() {
        backClickEvent();
        ((TextView) binding.toolbar.findViewById(R.id.device_name)).setText(R.string.app_notify_undisturbed_time);
        UndisturbedBean undisturbed = notifyData.getUndisturbed();
        // Only the exact string "on" counts as on; null or any other value shows the switch off
        // and hides the time rows.
        boolean on = "on".equals(undisturbed.getOn_off());
        binding.swSettingsDevicePictureStatus.setChecked(on);
        binding.ll1.setVisibility(on ? View.VISIBLE : View.GONE);
        setTimeRangeText(orDefault(undisturbed.getStart(), DEFAULT_START), orDefault(undisturbed.getEnd(), DEFAULT_END));
        binding.swSettingsDevicePictureStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            binding.ll1.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // Toggling the switch sends the update at once; there is no save button.
            submit();
        });
        binding.txtStartTime.setOnClickListener(v -> showTimePicker(binding.txtStartTime));
        binding.txtEndTime.setOnClickListener(v -> showTimePicker(binding.txtEndTime));
    }

    private static String orDefault(String time, String defaultTime) {
        // Example: null or "" gives the default, and "23:30" is kept as it is.
        return time == null || !time.contains(":") ? defaultTime : time;
    }

    public final void setTimeRangeText(String start, String end) {
        // The first two entries are shown as start and end. The next-day label is hidden only when
        // DateUtil returns exactly two entries.
        List<String> startEndTime = DateUtil.getStartEndTime(start, end);
        binding.txtStartTime.setText(startEndTime.get(0));
        binding.txtEndTime.setText(startEndTime.get(1));
        binding.txtNextDayTime.setVisibility(startEndTime.size() == 2 ? View.GONE : View.VISIBLE);
    }

    public final void showTimePicker(TextView target) {
        // The picker opens at the time shown, e.g. "22:00" opens at hour 22, minute 0, in 24-hour
        // mode.
        String[] hm = target.getText().toString().split(":");
        new TimePickerDialog(this, (view, hour, minute) -> {
            // Locale.US with %02d keeps the digits ASCII and two wide, e.g. 8 and 5 become
            // "08:05", so the next split on ':' parses again.
            target.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
            setTimeRangeText(binding.txtStartTime.getText().toString(), binding.txtEndTime.getText().toString());
            submit();
        }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
    }

    /** Sends the switch and times shown, with the push switches and interval as they are. */
    public final void submit() {
        UndisturbedBean undisturbed = new UndisturbedBean();
        undisturbed.setOn_off(binding.swSettingsDevicePictureStatus.isChecked() ? "on" : "off");
        undisturbed.setStart(binding.txtStartTime.getText().toString());
        undisturbed.setEnd(binding.txtEndTime.getText().toString());

        // Only the push items that are switched on are sent; when none are, is_push is "0".
        List<String> tags = new ArrayList<>();
        if (notifyData.getItem() != null) {
            for (NotifyItemBean item : notifyData.getItem()) {
                if (item.isStatus()) {
                    tags.add(item.getTag());
                }
            }
        }
        JSONObject object = new JSONObject();
        object.put("device_id", String.valueOf(deviceId));
        object.put("is_push", tags.isEmpty() ? "0" : "1");
        object.put("push_interval", String.valueOf(notifyData.getInterval()));
        object.put("push_params", tags);
        // The bean is serialized and parsed back so that it nests in the request as a JSON object
        // rather than as a string.
        object.put("undisturbed", JSON.parseObject(JSON.toJSONString(undisturbed)));
        // The reply is handled together with the window built here, so a success stores exactly
        // what was sent.
        DeviceMessageQuery.updateSwitch(object).subscribe(response -> onSubmitted(response, undisturbed));
    }

    private void onSubmitted(RxResponse<ChangeNotifyBean> response, UndisturbedBean undisturbed) {
        if (response.isSuccess) {
            // Keeping the accepted window means a later submit, or the screen that passed
            // notifyData in, sees the last value the server accepted.
            notifyData.setUndisturbed(undisturbed);
        } else {
            showToast(R.string.setting_fail);
        }
    }

    /**
     * Left empty, so a failed setup does nothing on this screen.
     */
    @Override
    public void onSetupFailed() {
    }
}
