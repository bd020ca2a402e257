/*
 * Both entry points need a device and open nothing without one. openNotificationActivity picks the
 * screen and falls back to openMessageActivity, which only logs the event type before it goes to
 * the list.
 */
package com.tg.app.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tg.app.helper.ActivityHelper;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.PushEventBean;

/**
 * Opens what a tapped push message is about: the event's recording when it names a start time,
 * otherwise the device's message list.
 */
public class BrirolinMessageReceiver {
    private static final String TAG = "MessagePush_BrirolinMessageReceiver";

    public static void openMessageActivity(Context context, PushEventBean eventBean, DeviceItem deviceItem) {
        // eventBean may be null, and the log then shows null as the type.
        TGLog.i(TAG, "openMessageActivity " + (eventBean == null ? null : eventBean.message_type));
        if (deviceItem != null) {
            ActivityHelper.goToMessageActivity(context, deviceItem);
        }
    }

    public static void openNotificationActivity(Activity activity, PushEventBean eventBean, DeviceItem deviceItem, boolean fromNotification, String extraMap) {
        TGLog.i(TAG, "openNotificationActivity fromNotification = " + fromNotification + ", extraMap = " + extraMap);
        // Without a device there is no screen to open, so the tap is only logged.
        if (deviceItem == null) {
            return;
        }
        // A missing or empty start_time means there is no recording to seek to, so such a push
        // falls through to the message list.
        if (eventBean != null && !TextUtils.isEmpty(eventBean.start_time)) {
            ActivityHelper.startCameraActivityFromMessage(activity, eventBean.start_time, deviceItem);
        } else {
            // eventBean is passed on only so that it can be logged.
            openMessageActivity(activity, eventBean, deviceItem);
        }
    }
}
