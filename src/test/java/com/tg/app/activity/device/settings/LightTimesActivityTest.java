package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirolin.core.data.structure.Device;
import com.brirolin.module.camera.hub.CameraHub;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.data.bean.DeviceSettingsInfo;
import com.zaldefen.view.SettingItemCheckBoxView;
import com.zaldefen.view.SettingItemSwitchViewEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The device's timed light action is listed; switching it off, or adding one, sends the list back to the device. */
@RunWith(RobolectricTestRunner.class)
public class LightTimesActivityTest extends CloudScreenTest {

    @After
    public void tearDown() {
        CameraHub.getInstance().removeAll();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void switchingAnActionOffReachesTheDevice() throws Exception {
        // Seeded bytes: int 1 at offset 0, action count 1 at offset 4, then one 20-byte entry from
        // offset 8 with its leading int 20, the start time at 12 and 13, the end time at 16 and
        // 17, state short 1 at 20, repeat short 0x7f at 22 and action int 1 at 24; 28 bytes in
        // all.
        DeviceStandIn.Device lamp = DeviceStandIn.start().addDevice("LAMP-TIMES-1", "secret8");
        // one task: 18:30 - 23:00, on, every day, action 1
        lamp.settings.put(1162, ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(1)
                .putInt(20).put(new byte[]{18, 30, 0, 0, 23, 0, 0, 0}).putShort((short) 1).putShort((short) 0x7f).putInt(1).array());
        Device device = new Device();
        device.setUuid(lamp.did);
        device.setPassword(lamp.password);
        // The screen receives only the uuid, so the camera with its password must already be in
        // the hub for the screen to find it.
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

        // Offset 4 is the action count and offset 20 the first entry's state short, so switching
        // off keeps one action and writes state 0.
        ByteBuffer sent = ByteBuffer.wrap(lamp.settings.get(1162)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, sent.getInt(4));
        assertEquals(0, sent.getShort(8 + 12));
        assertFalse(activity.timeActions.get(0).state == 1);
        StartTest.draw(activity, "light-times");

        // the every-day action opened and saved as it is stays every day
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.switch_bg).performClick();
        AddTimeActionActivity edit = Robolectric.buildActivity(AddTimeActionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Clearing first means the next wait can only pass on a write made by this save.
        lamp.received.clear();
        edit.findViewById(R.id.ib_settings_right_toolbar).performClick();
        waitFor(() -> lamp.received.contains(1160));
        // Offset 22 is the first entry's repeat short; saving without edits must leave it at 0x7f.
        assertEquals(0x7f, ByteBuffer.wrap(lamp.settings.get(1162)).order(ByteOrder.LITTLE_ENDIAN).getShort(8 + 14));
        waitFor(edit::isFinishing);

        // a new action: its times start filled, its picker opens on them, and Save sends both actions
        activity.submitButton.performClick();
        AddTimeActionActivity add = Robolectric.buildActivity(AddTimeActionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        StartTest.draw(add, "add-time-action");
        add.findViewById(R.id.txt_start_time).performClick();
        assertTrue(add.timeDialog.isShowing());
        StartTest.draw(add, add.timeDialog, "time-picker");
        add.timeDialog.findViewById(R.id.dialog_week_time_submit).performClick();
        assertFalse(add.timeDialog.isShowing());
        // the repeat days: Monday ticked, OK shows it on the row and the action carries it
        add.repeatView.performClick();
        StartTest.draw(add, add.weekDialog, "repeat-days");
        ((SettingItemCheckBoxView) add.weekDialog.findViewById(R.id.cb_monday)).setChecked(true);
        add.weekDialog.findViewById(R.id.btn_neg).performClick();
        assertFalse(add.weekDialog.isShowing());
        assertEquals(AddTimeActionActivity.getTimeActionStr((short) 2), add.repeatView.getContent().getText().toString());
        lamp.received.clear();
        add.findViewById(R.id.ib_settings_right_toolbar).performClick();
        waitFor(() -> lamp.received.contains(1160));
        // The second entry starts at 8 + 20 = 28, so offset 42 is its repeat short: Monday alone
        // gives 2, the value the row text was checked against, and the count at offset 4 is now 2.
        assertEquals(2, ByteBuffer.wrap(lamp.settings.get(1162)).order(ByteOrder.LITTLE_ENDIAN).getInt(4));
        assertEquals(2, ByteBuffer.wrap(lamp.settings.get(1162)).order(ByteOrder.LITTLE_ENDIAN).getShort(8 + 20 + 14));
        waitFor(add::isFinishing);

        // delete mode: a ticked row and the select-all box (not all ticked) tell their states apart
        activity.toolbarSelectButton.performClick();
        shadowOf(list).populateItems();
        SettingItemSwitchViewEx shown = (SettingItemSwitchViewEx) list.getChildAt(0);
        StartTest.draw(activity, "light-times-delete-none");
        // Ticking one row while the other stays unticked leaves the select-all box in its not-all
        // state for the second drawing.
        shown.checkImageView.performClick();
        assertTrue(shown.getCheckImageState());
        StartTest.draw(activity, "light-times-delete");
    }
}
