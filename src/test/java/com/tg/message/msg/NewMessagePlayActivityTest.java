package com.tg.message.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.tg.app.CloudScreenTest;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.message.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStore;

/** E3: one alarm opened from the list shows its event, time and camera; the camera is fetched from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class NewMessagePlayActivityTest extends CloudScreenTest {

    @Test
    public void openedAlarmShowsItsEventAndCamera() throws Exception {
        CloudStore.Device camera = cloud.store.addDevice(ann, "cam-1", "camera");
        camera.name = "Garden";
        // as the app's sign-in keeps it (LoginHelper.saveUserInfo): the device query asks for the position only then
        TGApplicationBase.getInstance().putGlobalObject("TGApp_token", HttpConfigurations.getInstance().getUserToken());
        MessageDataBean.ItemsBean message = new MessageDataBean.ItemsBean();
        message.setUuid(camera.uuid);
        message.setDevice_id(String.valueOf(camera.id));
        message.setNickname("Garden");
        message.setTag("body");
        message.setTag_name("Person");
        message.setStart_time("2026-12-15 03:00:00");
        Intent intent = new Intent().putExtra("ext_event_message", message).putExtra("ext_device_message_tag", "body");

        NewMessagePlayActivity activity = Robolectric.buildActivity(NewMessagePlayActivity.class, intent).setup().get();
        waitFor(() -> activity.dataHolder.getDeviceItem() != null
                && activity.infoView.getVisibility() == View.VISIBLE);

        assertEquals("Garden", activity.dataHolder.getDeviceItem().name);
        assertEquals(View.GONE, activity.playerView.getVisibility());
        assertEquals("Person", ((TextView) activity.infoView.findViewById(R.id.tv_event_type)).getText().toString());
        assertEquals("2026.12.15", ((TextView) activity.infoView.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("03:00:00", ((TextView) activity.infoView.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Garden", ((TextView) activity.infoView.findViewById(R.id.tv_device_name)).getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
