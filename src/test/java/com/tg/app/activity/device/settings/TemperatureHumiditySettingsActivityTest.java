package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioButton;

import com.brirolin.module.camera.hub.CameraHub;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.camera.Camera;
import com.tg.app.view.wheelview.WheelView;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The low-temperature alarm threshold picked on the screen the camera's settings open is sent to the device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemperatureHumiditySettingsActivityTest extends CloudScreenTest {

    @After
    public void tearDown() {
        CameraHub.getInstance().removeAll();
    }

    @Test
    public void pickedLowThresholdReachesTheDevice() throws Exception {
        DeviceStandIn.Device cam = DeviceStandIn.start().addDevice("CAM-TEMP-1", "secret8");
        // sensor 0, limits -20..60 °C, low alarm on at 5 °C, high alarm off at 35 °C (thousandths)
        cam.settings.put(1126, ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(0).putInt(-20000).putInt(60000).putInt(1).putInt(0).putInt(5000).putInt(35000).array());
        DeviceItem item = new DeviceItem();
        item.uuid = cam.did;
        item.password = cam.password;
        // the live view the settings are opened from holds the connected camera
        Camera camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(item));
        camera.connect();
        waitFor(camera::isConnected);
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.uuid = cam.did;
        info.supportTemper = true;
        // opened as the camera's settings page opens its temperature row
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingHelper.doJump(settings, DeviceSettingsActivity.TEMPERATURE_HUMIDITY, info, item);
        TemperatureHumiditySettingsActivity activity = Robolectric.buildActivity(TemperatureHumiditySettingsActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        // the switch starts on, and the camera's answer comes after the page's fill from its cache:
        // it waits for the threshold it checks
        waitFor(() -> activity.temperatureBean != null && activity.lowTemperatureView.isChecked()
                && activity.lowTemperatureView.getDegrees() == 5);
        assertEquals(5, activity.lowTemperatureView.getDegrees());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_lenses_near)).isChecked()); // the unit the page shows, °C here

        activity.findViewById(R.id.low_temperature).findViewById(R.id.rl_temperature_humidity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.dialog_guard);
        assertEquals("5°C", wheel.getSelectedItem()); // the picker opens on the threshold (not on -15 °C, which holds a 5)
        wheel.select(wheel.getSelectedIndex() + 5);
        dialog.findViewById(R.id.dialog_week_time_submit).performClick();
        waitFor(() -> cam.received.contains(1124) && ShadowToast.getTextOfLatestToast() != null);

        ByteBuffer sent = ByteBuffer.wrap(cam.settings.get(1126)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(10000, sent.getInt(20));
        assertEquals(35000, sent.getInt(24));
        assertEquals(10, activity.lowTemperatureView.getDegrees());
        assertEquals(activity.getString(R.string.camera_send_completed), ShadowToast.getTextOfLatestToast());
        StartTest.draw(activity, "temperature-humidity");
    }
}
