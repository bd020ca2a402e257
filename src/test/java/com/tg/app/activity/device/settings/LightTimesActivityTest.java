package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirolin.core.data.structure.Device;
import com.brirolin.module.camera.hub.CameraHub;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.data.bean.DeviceSettingsInfo;
import com.zaldefen.view.SettingItemSwitchViewEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** F2: the device's timed light action is listed; switching it off sends the list back to the device. */
@RunWith(RobolectricTestRunner.class)
public class LightTimesActivityTest extends CloudScreenTest {

    @After
    public void tearDown() {
        CameraHub.getInstance().removeAll();
    }

    @Test
    public void switchingAnActionOffReachesTheDevice() throws Exception {
        DeviceStandIn.Device lamp = DeviceStandIn.start().addDevice("LAMP-TIMES-1", "secret8");
        // one task: 18:30 - 23:00, on, every day, action 1
        lamp.settings.put(1162, ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(1)
                .putInt(20).put(new byte[]{18, 30, 0, 0, 23, 0, 0, 0}).putShort((short) 1).putShort((short) 0x7f).putInt(1).array());
        Device device = new Device();
        device.setUuid(lamp.did);
        device.setPassword(lamp.password);
        CameraHub.getInstance().getCamera(device);
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.uuid = lamp.did;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightTimesActivity.class)
                .putExtra("settings_ext_device_info", info);
        LightTimesActivity activity = Robolectric.buildActivity(LightTimesActivity.class, intent).setup().get();
        waitFor(() -> activity.timeActions.size() == 1);

        ListView list = activity.findViewById(R.id.time_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        SettingItemSwitchViewEx row = (SettingItemSwitchViewEx) list.getAdapter().getView(0, null, list);
        assertTrue(row.isChecked());
        assertEquals("18:30 - 23:00", row.textView.getText().toString());

        row.mSwitch.setChecked(false);
        waitFor(() -> lamp.received.contains(1160));

        ByteBuffer sent = ByteBuffer.wrap(lamp.settings.get(1162)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, sent.getInt(4));
        assertEquals(0, sent.getShort(8 + 12));
        assertFalse(activity.timeActions.get(0).state == 1);
    }
}
