package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceInteraction;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.R;
import com.tg.app.activity.device.ui.cameraview.SdCardPlayBackFragment;
import com.tg.app.camera.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import standin.cloud.CloudStore;

/** D3: the SD-card tab of the live screen asks the camera for the day's records and lays them on the timeline, or as rows for a camera of the newer app; no card, no asking. */
@RunWith(RobolectricTestRunner.class)
public class SdCardPlayBackTest extends LiveScreenTest {

    /** The card size the camera reports with its features (in MB; 0: no card). */
    private static DeviceStandIn.Device withCard(DeviceStandIn.Device camera, int totalMb) {
        camera.settings.put(DeviceInteraction.IOTYPE_USEREX_IPCAM_GET_FEATURE_REQ,
                ("{\"feature\":{},\"setting\":{\"total\":\"" + totalMb + "\"}}").getBytes(StandardCharsets.UTF_8));
        return camera;
    }

    private static CameraViewActivity sdCardTab(DeviceStandIn.Device camera, CameraViewActivity screen) throws InterruptedException {
        LiveScreens.until(() -> camera.received.contains(Camera.IOTYPE_START_VIDEO));
        screen.goToPage(2);
        LiveScreens.until(() -> screen.playBackFragment instanceof SdCardPlayBackFragment);
        return screen;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDaysRecordsComeBackOnTheTimeline() throws Exception {
        DeviceStandIn.Device camera = withCard(LiveScreens.camera("SDCARD"), 30000);
        LocalDate today = LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")); // the camera's day, in its zone as the cloud gives it
        camera.records.add(new int[]{today.getYear(), today.getMonthValue(), today.getDayOfMonth(), 8, 30, 0, 600, 1});
        camera.records.add(new int[]{today.getYear(), today.getMonthValue(), today.getDayOfMonth() == 1 ? 2 : 1, 9, 0, 0, 60, 0});
        CameraViewActivity screen = sdCardTab(camera, LiveScreens.open(CameraViewActivity.class, LiveScreens.bound(cloud, ann, camera, "wifi"), 1));
        SdCardPlayBackFragment playback = (SdCardPlayBackFragment) screen.playBackFragment;

        LiveScreens.until(() -> !playback.timeRuleList.isEmpty());
        StartTest.draw(screen, "D3-sd-playback");
        assertTrue(camera.received.contains(Camera.IOTYPE_RECORD_LIST));
        assertEquals(1, playback.timeRuleList.size());
        assertEquals(8 * 3600 + 30 * 60, playback.timeRuleList.get(0).startTime);
        assertEquals(8 * 3600 + 40 * 60, playback.timeRuleList.get(0).endTime);
    }

    /** A camera of the newer app lists the day's records as rows (LIST mode, its first display mode). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewAppCameraListsTheDaysRecordsAsRows() throws Exception {
        DeviceStandIn.Device camera = withCard(LiveScreens.camera("SDLIST"), 30000);
        LocalDate today = LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")); // the camera's day, in its zone as the cloud gives it
        camera.records.add(new int[]{today.getYear(), today.getMonthValue(), today.getDayOfMonth(), 8, 30, 0, 600, 1});
        camera.records.add(new int[]{today.getYear(), today.getMonthValue(), today.getDayOfMonth(), 9, 15, 0, 60, 1});
        CloudStore.Device held = cloud.store.addDevice(ann, camera.did, "wifi");
        held.password = camera.password;
        held.extAttrs = "{\"udf\":{\"support_new_app\":1}}";
        CameraViewActivity screen = sdCardTab(camera, LiveScreens.open(CameraViewActivity.class, LiveScreens.item(held), 1));
        SdCardPlayBackFragment playback = (SdCardPlayBackFragment) screen.playBackFragment;

        RecyclerView rows = screen.findViewById(R.id.rv_event_list);
        LiveScreens.until(() -> playback.playBackView.isListMode() && rows.getChildCount() >= 2);
        StartTest.draw(screen, "D3-sd-playback-list");
        assertEquals(View.VISIBLE, rows.getVisibility());
    }

    @Test
    public void aCameraWithoutCardIsNotAskedForRecords() throws Exception {
        DeviceStandIn.Device camera = withCard(LiveScreens.camera("NOCARD"), 0);
        CameraViewActivity screen = sdCardTab(camera, LiveScreens.open(CameraViewActivity.class, LiveScreens.bound(cloud, ann, camera, "wifi"), 1));
        SdCardPlayBackFragment playback = (SdCardPlayBackFragment) screen.playBackFragment;

        LiveScreens.until(() -> playback.getSdCardSize() == 0);
        assertFalse(camera.received.contains(Camera.IOTYPE_RECORD_LIST));
        assertTrue(playback.timeRuleList.isEmpty());
    }
}
