/*
 * Reads a device's notify data through DeviceMessageQuery.readSwitch and passes it with the device
 * id in the intent. It then turns do-not-disturb on, moves its start time, and checks both the
 * undisturbed object the cloud store keeps and the screen's next-day label.
 */
package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.module.message.query.DeviceMessageQuery;
import com.tg.app.CloudScreenTest;
import com.tg.data.http.entity.NotifyDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudStore;

/** The owner turns on do-not-disturb for a device's alarms and moves its start; the cloud keeps both. */
@RunWith(RobolectricTestRunner.class)
public class NotifyMessageTimeSettingsActivityTest extends CloudScreenTest {

    @Test
    public void quietTimeIsKeptByTheCloud() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000070", "wifi");
        // A one-element array lets the subscriber lambda hand back its result, since a lambda can
        // only capture effectively final locals.
        RxResponse<NotifyDataBean>[] read = new RxResponse[1];
        DeviceMessageQuery.readSwitch(device.uuid).subscribe(r -> read[0] = r);
        waitFor(() -> read[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyMessageTimeSettingsActivity.class)
                .putExtra("notify_device_id", device.id)
                .putExtra("notify_time_object", read[0].content);
        NotifyMessageTimeSettingsActivity activity =
                Robolectric.buildActivity(NotifyMessageTimeSettingsActivity.class, intent).setup().get();
        // With quiet time off, the time rows in ll1 start hidden.
        assertEquals(View.GONE, activity.binding.ll1.getVisibility());

        activity.binding.swSettingsDevicePictureStatus.setChecked(true);
        // Turning the switch on makes the screen write an undisturbed object to the cloud, with a
        // start of 22:00.
        waitFor(() -> device.notify.has("undisturbed"));
        assertEquals("on", device.notify.getAsJsonObject("undisturbed").get("on_off").getAsString());
        assertEquals("22:00", device.notify.getAsJsonObject("undisturbed").get("start").getAsString());
        // Worked example: a start of 22:00 against the 08:00 end asserted below crosses midnight,
        // and the next-day label shows; moving the start to 06:30 keeps the range within one day,
        // and the label goes.
        assertEquals(View.VISIBLE, activity.binding.txtNextDayTime.getVisibility());

        activity.binding.txtStartTime.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets 6:30 before the positive button confirms it; the end stays 08:00.
        picker.updateTime(6, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "06:30".equals(device.notify.getAsJsonObject("undisturbed").get("start").getAsString()));
        assertEquals("08:00", device.notify.getAsJsonObject("undisturbed").get("end").getAsString());
        assertEquals(View.GONE, activity.binding.txtNextDayTime.getVisibility());
        // The screen's own copy still has on_off set to on after the second write.
        assertEquals("on", activity.notifyData.getUndisturbed().getOn_off());
    }
}
