package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirolin.module.device.feature.DeviceInteraction;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.activity.device.list.DeviceListTest;
import com.welveto.custom.base.SettingData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;

/**
 * A day/night camera's night-mode page, opened from its settings row, opens on the mode the camera is in, and
 * the mode picked there is taken by the camera; leaving always night shows the day picture in colour again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NightVisionActivityTest extends CloudScreenTest {

    @After
    public void tearDown() {
        DeviceListTest.closeHome();
    }

    @Test
    public void pageOpensOnTheCamerasModeAndThePickedModeIsTaken() throws Exception {
        DeviceStandIn.Device cam = dayNightCamera("CAM000000097");
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class,
                DeviceListTest.tap(R.id.btn_device_list_item_setting)).setup().get();
        View row = settings.findViewById(R.id.rl_settings_double_light);
        for (int i = 0; i < 5 && settings.mDeviceSettingsInfo.nightVision != 1; i++) waitFor(() -> settings.mDeviceSettingsInfo.nightVision == 1);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        NightVisionActivity page = Robolectric.buildActivity(NightVisionActivity.class, nightVisionStartedBy(settings)).setup().get();
        StartTest.draw(page, "night-vision-opened");
        // list rows: auto, always night, off
        assertEquals(2, page.selectedIndex);
        assertEquals(1, ((SettingData) page.settingAdapter.getItem(2)).getFlag());

        ListView modes = page.findViewById(R.id.night_vision_list);
        modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 1); // always night
        for (int i = 0; i < 5 && page.deviceSettingsInfo.nightVision != 2; i++) waitFor(() -> page.deviceSettingsInfo.nightVision == 2);
        assertEquals(2, page.deviceSettingsInfo.nightVision);
        assertEquals(2, cam.nightVision);
        StartTest.draw(page, "night-vision");
        assertEquals(0, saturation(page.dayImage)); // always night: the day picture in grey

        modes.performItemClick(modes.getAdapter().getView(0, null, modes), 0, 0); // then auto
        for (int i = 0; i < 5 && cam.nightVision != 0; i++) waitFor(() -> cam.nightVision == 0);
        StartTest.draw(page, "night-vision-auto");
        assertEquals(0, cam.nightVision);
        assertTrue(saturation(page.dayImage) > 0); // the day picture in colour again
        assertEquals(0, saturation(page.nightImage));
    }

    /** Always night, picked after the page was left and came back, is still taken; the night picture then shows in colour. */
    @Test
    public void modePickedAfterComingBackIsTaken() throws Exception {
        DeviceStandIn.Device cam = dayNightCamera("CAM000000098");
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class,
                DeviceListTest.tap(R.id.btn_device_list_item_setting)).setup().get();
        for (int i = 0; i < 5 && settings.mDeviceSettingsInfo.nightVision != 1; i++) waitFor(() -> settings.mDeviceSettingsInfo.nightVision == 1);
        settings.findViewById(R.id.rl_settings_double_light).performClick();
        org.robolectric.android.controller.ActivityController<NightVisionActivity> turns = Robolectric.buildActivity(NightVisionActivity.class, nightVisionStartedBy(settings)).setup();
        turns.pause().resume(); // the user leaves the page briefly and comes back
        NightVisionActivity page = turns.get();
        ListView modes = page.findViewById(R.id.night_vision_list);
        modes.performItemClick(modes.getAdapter().getView(1, null, modes), 1, 1); // always night
        for (int i = 0; i < 5 && page.deviceSettingsInfo.nightVision != 2; i++) waitFor(() -> page.deviceSettingsInfo.nightVision == 2);
        assertEquals(2, cam.nightVision);
        assertEquals(2, page.deviceSettingsInfo.nightVision);
        StartTest.draw(page, "night-vision-resumed");
        assertTrue(saturation(page.nightImage) > 0);
    }

    /** A day/night camera of ann's (its feature record says so), its night vision off. */
    private DeviceStandIn.Device dayNightCamera(String did) throws Exception {
        DeviceListTest.heldCamera(cloud.store, ann, did);
        DeviceStandIn.Device cam = DeviceStandIn.start().device(did);
        cam.settings.put(DeviceInteraction.IOTYPE_USEREX_IPCAM_GET_FEATURE_REQ,
                "{\"feature\":{\"dayNight\":\"1\"},\"setting\":{}}".getBytes(StandardCharsets.UTF_8));
        cam.nightVision = 1;
        return cam;
    }

    /** The night-mode page the settings page started (after any screen it started before). */
    private static Intent nightVisionStartedBy(DeviceSettingsActivity settings) {
        Intent opened;
        do opened = shadowOf(settings).getNextStartedActivity();
        while (!NightVisionActivity.class.getName().equals(opened.getComponent().getClassName()));
        return opened;
    }

    /** How far the centre of the picture as drawn is from grey (the largest difference of its red, green and blue). */
    private static int saturation(View picture) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        picture.draw(new android.graphics.Canvas(drawn));
        int pixel = drawn.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        int r = android.graphics.Color.red(pixel), g = android.graphics.Color.green(pixel), b = android.graphics.Color.blue(pixel);
        return Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
    }
}
