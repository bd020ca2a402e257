package com.tg.message.msg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tg.app.CloudScreenTest;
import com.tg.appcommon.business.IMessageModule;
import com.tg.data.bean.DeviceItem;
import com.tg.message.R;

import com.norrator.icam365.StartTest;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.CloudStore;

/** E2: the alarm messages of today are listed from the cloud; choosing an event type lists only those. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest extends CloudScreenTest {

    private static List<String> tags(MessageFragment fragment) {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < fragment.messages.size(); i++) {
            tags.add(fragment.messages.get(i).getTag());
        }
        return tags;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void messagesOfTodayAreListedAndFilteredByEventType() throws Exception {
        CloudStore.Device camera = cloud.store.addDevice(ann, "cam-1", "camera");
        long now = System.currentTimeMillis() / 1000;
        cloud.store.addMessage(camera, "body", "Person", now - 60);
        cloud.store.addMessage(camera, "car", "Vehicle", now - 30);
        DeviceItem device = new DeviceItem();
        device.id = camera.id;
        device.uuid = camera.uuid;
        device.name = "Garden";
        ArrayList<DeviceItem> devices = new ArrayList<>();
        devices.add(device);
        Intent intent = new Intent().putParcelableArrayListExtra(IMessageModule.EXT_EVENT_DEVICES, devices);

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        MessageFragment fragment = activity.fragment;
        waitFor(() -> fragment.messages.size() == 2);
        assertEquals(List.of("car", "body"), tags(fragment));
        StartTest.draw(activity, "E2-messages");
        assertEquals(3, fragment.eventFilterList.size());

        RecyclerView chips = activity.findViewById(R.id.event_type_recycler_view);
        chips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        chips.layout(0, 0, 1080, chips.getMeasuredHeight());
        int person = fragment.eventFilterList.get(1).name.equals("Person") ? 1 : 2;
        chips.findViewHolderForAdapterPosition(person).itemView.findViewById(R.id.tv_message_device_name).performClick();
        waitFor(() -> fragment.messages.size() == 1);
        assertEquals(List.of("body"), tags(fragment));
    }
}
