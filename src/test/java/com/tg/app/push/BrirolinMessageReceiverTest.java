/*
 * The tap is followed in two steps. First, PushManager.launchTargetActivity turns a notification's
 * title, text and JSON extras into a started activity intent. Then
 * BrirolinMessageReceiver.openNotificationActivity turns an event rebuilt from that intent's
 * extras, together with the device it names, into the intent for the message screen. The second
 * test checks only the first step, with a JSON null among the extras.
 */
package com.tg.app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.tg.app.activity.device.DeviceListActivity;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.PushEventBean;
import com.tg.message.msg.MessageActivity;
import com.tg.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A tapped alarm notification reaches the device list, which opens the camera's alarm messages. */
@RunWith(RobolectricTestRunner.class)
public class BrirolinMessageReceiverTest {

    @Test
    public void tappedAlarmOpensTheDeviceMessages() {
        PushManager.launchTargetActivity(RuntimeEnvironment.getApplication(), "Person detected", "Garden", "{\"message_type\":\"alarm\",\"uuid\":\"cam-1\"}");
        // This advances the main looper by one second, so whatever launchTargetActivity queued has
        // run and the activity start is recorded.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving through the package manager finds the target activity whether the intent names
        // its class or is matched by an intent filter.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0);
        assertEquals(DeviceListActivity.class.getName(), target.activityInfo.name);

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The event is filled from the tapped intent's string extras, and the camera carries the
        // uuid those extras name.
        PushEventBean event = new PushEventBean();
        event.message_type = tap.getStringExtra("message_type");
        event.uuid = tap.getStringExtra("uuid");
        DeviceItem camera = new DeviceItem();
        camera.uuid = "cam-1";
        BrirolinMessageReceiver.openNotificationActivity(list, event, camera, true, "{}");

        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        // The device travels as a parcelable under ext_message_device.
        assertEquals("cam-1", opened.<DeviceItem>getParcelableExtra("ext_message_device").uuid);
    }

    @Test
    public void tappedAlarmWithAnEmptyFieldKeepsItsOtherFields() {
        // image_path is a JSON null here, yet uuid and message_type must still arrive as string
        // extras.
        PushManager.launchTargetActivity(RuntimeEnvironment.getApplication(), "Person detected", "Garden", "{\"message_type\":\"alarm\",\"image_path\":null,\"uuid\":\"cam-1\"}");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cam-1", tap.getStringExtra("uuid"));
        assertEquals("alarm", tap.getStringExtra("message_type"));
        // The notification's title travels along under its own extra key.
        assertEquals("Person detected", tap.getStringExtra("_ALIYUN_NOTIFICATION_TITLE_"));
    }
}
