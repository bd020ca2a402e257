package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.module.camera.hub.CameraHub;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.R;
import com.tg.app.activity.device.list.DeviceListTest;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.activity.device.settings.SDCardStateActivity;
import com.tg.app.activity.device.ui.cameraview.SdCardPlayBackFragment;
import com.tg.app.camera.Camera;
import com.tg.app.widget.SpeedDialog;
import com.tg.data.bean.DeviceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import standin.cloud.CloudStore;

/** The SD-card tab of the live screen asks the camera for the day's records and lays them on the timeline, or as rows for a camera of the newer app; no card, no asking; a formatted card, none. */
@RunWith(RobolectricTestRunner.class)
public class SdCardPlayBackTest extends LiveScreenTest {

    private static CameraViewActivity sdCardTab(DeviceStandIn.Device camera, CameraViewActivity screen) throws InterruptedException {
        LiveScreens.until(() -> camera.received.contains(Camera.IOTYPE_START_VIDEO));
        screen.mTabSwitchView.getChildAt(screen.tabTitles.indexOf(screen.getString(R.string.text_label_sd_card_video))).performClick();
        LiveScreens.until(() -> screen.playBackFragment instanceof SdCardPlayBackFragment);
        return screen;
    }

    /**
     * A camera the cloud knows, its card as it holds it: the day's records on the timeline, and a recording plays (held on a day without any); Live,
     * tapped while the recording streams, plays again, and again after its settings (which format the card); then no records.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(shadows = CameraViewActivityTest.PictureTextureView.class) // its pictures drawn
    public void theDaysRecordsComeBackOnTheTimelineAndNoneAfterFormat() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("SDCARD");
        camera.frameCount = 600; // a recording (and live) streams 600 frames, 40 s
        LocalDate today = LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")); // the camera's day, in its zone as the cloud gives it
        camera.records.add(new int[]{today.getYear(), today.getMonthValue(), today.getDayOfMonth(), 8, 30, 0, 600, 1});
        camera.records.add(new int[]{today.getYear(), today.getMonthValue(), today.getDayOfMonth() > 2 ? 1 : 3, 9, 0, 0, 60, 0}); // neither today nor the day before
        DeviceItem item = LiveScreens.bound(cloud, ann, camera, "wifi");
        ActivityController<CameraViewActivity> page = Robolectric.buildActivity(CameraViewActivity.class, DeviceListTest.tap(R.id.previewiv)).setup(); // its card's picture, tapped on home
        CameraViewActivity screen = sdCardTab(camera, page.get());
        SdCardPlayBackFragment playback = (SdCardPlayBackFragment) screen.playBackFragment;

        LiveScreens.until(() -> !playback.timeRuleList.isEmpty());
        android.graphics.Bitmap drawn = StartTest.draw(screen, "sd-playback");
        assertTrue("the time above the rule reads", LiveScreens.contrast(drawn, playback.playBackView.ruleTimeView) >= 4.5);
        // each tab's name reads, the chosen one (SD card video) in a colour of its own
        for (int i = 0; i < screen.mTabSwitchView.getChildCount(); i++) {
            android.widget.TextView tab = (android.widget.TextView) ((android.view.ViewGroup) screen.mTabSwitchView.getChildAt(i)).getChildAt(0);
            assertTrue(tab.getText() + " reads", LiveScreens.contrast(drawn, tab) >= 4.5);
            assertEquals(tab.getText().toString(), i == screen.mTabSwitchView.curPageIndex, tab.getCurrentTextColor() == com.zaldefen.view.TGTabSwitchView.COLOR_SELECTED);
        }
        assertTrue(camera.received.contains(Camera.IOTYPE_RECORD_LIST));
        assertEquals(1, playback.timeRuleList.size());
        assertEquals(8 * 3600 + 30 * 60, playback.timeRuleList.get(0).startTime);
        assertEquals(8 * 3600 + 40 * 60, playback.timeRuleList.get(0).endTime);
        dragTo(playback, 8 * 3600 + 35 * 60);
        LiveScreens.until(() -> camera.playback != null && camera.playback.isAlive()); // its recording plays, the camera streams it
        playback.lastDayView.performClick(); // the day before: no recordings, and none plays under those words
        LiveScreens.until(() -> screen.getString(R.string.sd_playback_empty).contentEquals(playback.mStatusView.getText()));
        Thread.sleep(1000); // the frames on their way
        screen.mFrameCount = 0;
        Thread.sleep(3000);
        assertEquals("no frame plays", 0, screen.mFrameCount);
        StartTest.draw(screen, "sd-playback-empty-day");
        livePlaysAfter(camera, () -> screen.mTabSwitchView.getChildAt(0).performClick(), screen); // Live, tapped
        StartTest.draw(screen, "sd-playback-live");
        LiveScreens.until(() -> CameraViewActivityTest.pictured(java.util.List.of(screen.getPlayerView().playerView.textureView))); // on the surface as drawn
        StartTest.draw(screen, "sd-playback-live");
        LiveScreens.until(() -> !camera.playback.isAlive()); // the camera, told to stop, streams the recording no longer

        // its settings (the live page's gear) format its card
        screen.findViewById(R.id.btn_camera_view_settings).performClick();
        page.pause().stop();
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class, started(screen, DeviceSettingsActivity.class)).setup().get();
        settings.findViewById(R.id.rl_settings_sdcard_state).performClick();
        SDCardStateActivity sdCard = Robolectric.buildActivity(SDCardStateActivity.class, started(settings, SDCardStateActivity.class)).setup().get();
        // until the page shows its own answer from the card: the info it is handed (here the settings page's own object) may fill first
        LiveScreens.until(() -> sdCard.deviceSettingsInfo.free == 12000 && sdCard.formatbt.isEnabled()
                && sdCard.getString(R.string.normal).equals(sdCard.statusTv.getText().toString()));
        assertTrue("Normal reads", LiveScreens.contrast(StartTest.draw(sdCard, "sd-card-state"), sdCard.statusTv) >= 4.5);
        sdCard.formatbt.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        LiveScreens.until(() -> sdCard.deviceSettingsInfo.free == 30000);
        sdCard.finish();
        settings.finish();
        livePlaysAfter(camera, () -> page.restart().start().resume(), screen); // back on the page
        StartTest.draw(screen, "live-after-settings");
        screen.finish();

        long asked = LiveScreens.received(camera, Camera.IOTYPE_RECORD_LIST);
        CameraViewActivity again = sdCardTab(camera, LiveScreens.open(CameraViewActivity.class, item, 1));
        SdCardPlayBackFragment formatted = (SdCardPlayBackFragment) again.playBackFragment;
        LiveScreens.until(() -> LiveScreens.received(camera, Camera.IOTYPE_RECORD_LIST) > asked
                && again.getString(R.string.sd_playback_empty).contentEquals(formatted.mStatusView.getText()));
        assertTrue("No recordings on this day reads", LiveScreens.contrast(StartTest.draw(again, "sd-playback-formatted"), formatted.mStatusView) >= 4.5);
        assertTrue(formatted.timeRuleList.isEmpty());
        again.finish();
        DeviceListTest.closeHome();
    }

    /** The user drags the tab's time rule to the time (seconds of the day) and lets go. */
    private static void dragTo(SdCardPlayBackFragment playback, int time) {
        com.zaldefen.view.TimeRuleView rule = playback.playBackView.timeRuleView;
        int up = Math.round(rule.pixelsPerMinute / rule.stepSeconds * (rule.getCurrentTime() - time)); // earlier times lie up
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 0, 0}, {MotionEvent.ACTION_MOVE, 1000, -up}, {MotionEvent.ACTION_UP, 3000, -up}}) {
            rule.dispatchTouchEvent(MotionEvent.obtain(0, touch[1], touch[0], 20, 20 + touch[2], 0));
        }
    }

    /** After the step, the camera is asked for live video again and its frames play. */
    private static void livePlaysAfter(DeviceStandIn.Device camera, Runnable step, CameraViewActivity screen) throws InterruptedException {
        int asked = LiveScreens.received(camera, Camera.IOTYPE_START_VIDEO);
        step.run();
        LiveScreens.until(() -> LiveScreens.received(camera, Camera.IOTYPE_START_VIDEO) > asked);
        screen.mFrameCount = 0;
        LiveScreens.until(() -> screen.mFrameCount > 0 && !screen.mIsPlaybackRunning);
    }

    /** The intent of the screen of the type that the screen started (after any other it started). */
    private static Intent started(Activity screen, Class<?> type) throws InterruptedException {
        Intent[] found = {null};
        LiveScreens.until(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A camera of the newer app lists the day's records as rows (LIST mode, its first display mode). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewAppCameraListsTheDaysRecordsAsRows() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("SDLIST");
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
        StartTest.draw(screen, "sd-playback-list");
        assertEquals(View.VISIBLE, rows.getVisibility());
    }

    /** Turned with its speed menu open while a recording plays, the live screen is made again, the menu fragment with it. */
    @Test
    public void aPlaybackTurnedWithTheSpeedMenuOpenIsMadeAgain() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("SDSPEED");
        camera.frameCount = 600; // the recording plays on while its menu opens
        LocalDate today = LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")); // the camera's day, in its zone as the cloud gives it
        camera.records.add(new int[]{today.getYear(), today.getMonthValue(), today.getDayOfMonth(), 8, 30, 0, 600, 1});
        ActivityController<CameraViewActivity> page = LiveScreens.start(CameraViewActivity.class, LiveScreens.bound(cloud, ann, camera, "wifi"), 1).setup();
        SdCardPlayBackFragment playback = (SdCardPlayBackFragment) sdCardTab(camera, page.get()).playBackFragment;
        LiveScreens.until(() -> !playback.timeRuleList.isEmpty());
        dragTo(playback, 8 * 3600 + 35 * 60);
        LiveScreens.until(playback.speedGroup::isEnabled);
        playback.speedGroup.performClick();
        LiveScreens.until(() -> playback.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SpeedDialog));
        page.recreate(); // the system makes the screen and its menu fragment again
        page.get().finish();
    }

    @Test
    public void aCameraWithoutCardIsNotAskedForRecords() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("NOCARD");
        camera.sdTotalMb = 0; // no card in it
        camera.sdFreeMb = 0;
        CameraViewActivity screen = sdCardTab(camera, LiveScreens.open(CameraViewActivity.class, LiveScreens.bound(cloud, ann, camera, "wifi"), 1));
        SdCardPlayBackFragment playback = (SdCardPlayBackFragment) screen.playBackFragment;

        LiveScreens.until(() -> playback.getSdCardSize() == 0);
        assertFalse(camera.received.contains(Camera.IOTYPE_RECORD_LIST));
        assertTrue(playback.timeRuleList.isEmpty());
    }
}
