package com.tg.message.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.tg.app.CloudScreenTest;
import com.tg.app.helper.ModuleImpl;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.business.IMessageModule;
import com.tg.appcommon.router.TGModuleRouter;
import com.tg.data.bean.DeviceItem;
import com.tg.message.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import standin.cloud.CloudStore;

/** E3: an alarm tapped in the list opens its page, which shows its event, time and camera (fetched from the cloud). */
@RunWith(RobolectricTestRunner.class)
public class NewMessagePlayActivityTest extends CloudScreenTest {

    /** The alarm list of one camera (Garden) holding one alarm of the tag; the page that tapping the alarm opens. */
    private Intent tapAlarm(String tag, String tagName, long start) throws Exception {
        // as the app's start joins them (TGSdkHelper) and its sign-in keeps the token (LoginHelper.saveUserInfo)
        TGModuleRouter.getInstance().register(ModuleImpl.sImpl);
        TGApplicationBase.getInstance().putGlobalObject("TGApp_token", HttpConfigurations.getInstance().getUserToken());
        CloudStore.Device camera = cloud.store.addDevice(ann, "cam-1", "camera");
        camera.name = "Garden";
        cloud.store.addMessage(camera, tag, tagName, start).addProperty("nickname", "Garden");
        DeviceItem device = new DeviceItem();
        device.id = camera.id;
        device.uuid = camera.uuid;
        device.name = "Garden";
        ArrayList<DeviceItem> devices = new ArrayList<>();
        devices.add(device);
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class,
                new Intent().putParcelableArrayListExtra(IMessageModule.EXT_EVENT_DEVICES, devices)).setup().get();
        waitFor(() -> list.fragment.messages.size() == 1);

        RecyclerView rows = list.fragment.messageListView.getRecyclerView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    @Test
    public void tappedAlarmOpensItsPage() throws Exception {
        long start = System.currentTimeMillis() / 1000 - 60;
        Intent opened = tapAlarm("body", "Person", start);
        assertEquals(NewMessagePlayActivity.class.getName(), opened.getComponent().getClassName());

        NewMessagePlayActivity page = Robolectric.buildActivity(NewMessagePlayActivity.class, opened).setup().get();
        TextView event = page.infoView.findViewById(R.id.tv_event_type);
        waitFor(() -> event.getText().length() > 0);
        assertEquals("camera", page.dataHolder.getDeviceItem().device_type);
        assertEquals(View.GONE, page.playerView.getVisibility());
        String[] when = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.ROOT).format(new Date(start * 1000)).split(" ");
        assertEquals("Person", event.getText().toString());
        assertEquals(when[0], ((TextView) page.infoView.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(when[1], ((TextView) page.infoView.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Garden", ((TextView) page.infoView.findViewById(R.id.tv_device_name)).getText().toString());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** E3: an alarm whose tag the new page does not take (a vehicle's collision) opens the classic page, which shows it. */
    @Test
    public void otherAlarmOpensTheClassicPage() throws Exception {
        Intent opened = tapAlarm("collision", "Collision", System.currentTimeMillis() / 1000 - 60);
        assertEquals(MessagePlayActivity.class.getName(), opened.getComponent().getClassName());

        MessagePlayActivity page = Robolectric.buildActivity(MessagePlayActivity.class, opened).setup().get();
        TextView event = page.infoView.findViewById(R.id.tv_event_type);
        waitFor(() -> event.getText().length() > 0);
        assertEquals("Collision", event.getText().toString());
        assertEquals("Garden", ((TextView) page.infoView.findViewById(R.id.tv_device_name)).getText().toString());
    }
}
