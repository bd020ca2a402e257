package com.tg.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.app.activity.device.DeviceBusinessActivity;
import com.tg.app.activity.device.DeviceMenuTest;
import com.tg.app.activity.device.list.DeviceListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.cloud.CloudStore;

/** A desk lamp's study entry (its menu on home) opens on its video tab, which lists the study sessions of its day and scrolls to their total; its statistics tab shows the study overview of this user and lamp. */
@RunWith(RobolectricTestRunner.class)
public class LampTabActivityTest extends CloudScreenTest {
    private final java.util.TimeZone phoneZone = java.util.TimeZone.getDefault();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h960dp") // the screen as drawn
    public void lampOpensOnVideosAndSwitchesToItsStatistics() throws Exception {
        CloudStore.Device lamp = cloud.store.addDevice(ann, "lamp-1", "LampCamWifi");
        PreferenceUtil.setInt(RuntimeEnvironment.getApplication(), "pre_user_id", ann.id);
        // its study sessions: two the day before today (the day its videos tab opens on), one the day before that
        java.time.LocalDate yesterday = java.time.LocalDate.now().minusDays(1);
        for (java.time.LocalDateTime[] session : new java.time.LocalDateTime[][]{{yesterday.atTime(9, 0), yesterday.atTime(10, 0)},
                {yesterday.atTime(14, 0), yesterday.atTime(14, 15)}, {yesterday.minusDays(1).atTime(9, 0), yesterday.minusDays(1).atTime(9, 30)}}) {
            com.google.gson.JsonObject learnt = new com.google.gson.JsonObject();
            learnt.addProperty("start_ts", session[0].atZone(java.time.ZoneId.systemDefault()).toEpochSecond());
            learnt.addProperty("end_ts", session[1].atZone(java.time.ZoneId.systemDefault()).toEpochSecond());
            lamp.learnDurations.add(learnt);
        }

        LampTabActivity tabs = studyTabs();
        // its videos tab lists that day's two sessions
        androidx.recyclerview.widget.RecyclerView sessions = tabs.findViewById(R.id.lamp_message_recycler_view);
        waitFor(() -> sessions.getAdapter().getItemCount() == 2);
        assertEquals(2, sessions.getAdapter().getItemCount());
        assertEquals(android.view.View.VISIBLE, sessions.getVisibility());

        // their study time in all, with its units
        android.widget.TextView total = tabs.findViewById(R.id.study_info);
        assertEquals("Total study time: 1 h 15 min", total.getText().toString());

        com.norrator.icam365.StartTest.draw(tabs, "lamp-tabs");
        // its day strip is one row of days high, the day's list on the first screen
        androidx.recyclerview.widget.RecyclerView days = tabs.findViewById(R.id.date_recycler_view);
        assertEquals(days.getChildAt(0).getHeight(), days.getHeight());
        int[] row = new int[2];
        sessions.getChildAt(1).getLocationInWindow(row);
        assertTrue(row[1] + sessions.getChildAt(1).getHeight() <= 960);
        // a session tapped, without the study service: the card offers the service, its texts readable on it
        sessions.getChildAt(0).performClick();
        android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.graphics.Bitmap drawn = com.norrator.icam365.StartTest.draw(tabs, offer, "lamp-no-service");
        for (int id : new int[]{R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4}) {
            android.widget.TextView text = offer.findViewById(id);
            assertTrue(text.getText() + " reads", text.length() > 0 && com.tg.app.activity.device.LiveScreens.contrast(drawn, text) >= 4.5);
        }
        waitFor(() -> com.tg.app.helper.TGGlobalConfigHelper.getInstance().config() != null); // the app's config, as home fetched it
        offer.findViewById(R.id.tv2).performClick();
        // the service's page for this lamp, on the cloud's web host
        com.tg.app.activity.CloudServiceActivity service = Robolectric.buildActivity(com.tg.app.activity.CloudServiceActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        String page = shadowOf(service.mWebview).getLastLoadedUrl();
        assertEquals(cloud.url() + "/webview/services/ai/learning-assistant", page.substring(0, page.indexOf('?')));
        assertEquals(lamp.uuid, android.net.Uri.parse(page).getQueryParameter("uuid"));
        service.finish();
        android.widget.ImageButton mute = tabs.findViewById(R.id.btn_lamp_player_mute);
        assertTrue("SOUND whole", mute.getWidth() >= mute.getDrawable().getIntrinsicWidth());
        // the page scrolls down to its total, the lamp's name and the service it lacks
        android.view.View column = (android.view.View) total.getParent();
        android.widget.ScrollView scroll = (android.widget.ScrollView) column.getParent();
        scroll.scrollTo(0, column.getHeight());
        com.norrator.icam365.StartTest.draw(tabs, "lamp-tabs-scrolled");
        int[] frame = new int[2], at = new int[2];
        scroll.getLocationInWindow(frame);
        assertTrue("the page ends on the drawn screen", frame[1] + scroll.getHeight() <= 960);
        for (int id : new int[]{R.id.study_info, R.id.tv_camera_view_device_name, R.id.ll_playback_view_cloud_service_none}) {
            android.view.View view = tabs.findViewById(id);
            view.getLocationInWindow(at);
            assertTrue(tabs.getResources().getResourceEntryName(id), at[1] >= frame[1] && at[1] + view.getHeight() <= frame[1] + scroll.getHeight());
        }
        // today, a day without a session, tapped on the strip: the page says so, readable on it
        days.findViewHolderForAdapterPosition(days.getAdapter().getItemCount() - 1).itemView.performClick();
        android.widget.LinearLayout empty = tabs.findViewById(R.id.no_user_linearlayout);
        waitFor(empty::isShown);
        scroll.scrollTo(0, 0);
        android.graphics.Bitmap emptyDay = com.norrator.icam365.StartTest.draw(tabs, "lamp-empty-day");
        assertTrue("the empty day is worded", empty.isShown() && empty.getChildAt(0) instanceof android.widget.TextView
                && ((android.widget.TextView) empty.getChildAt(0)).length() > 0 && com.tg.app.activity.device.LiveScreens.contrast(emptyDay, (android.widget.TextView) empty.getChildAt(0)) >= 4.5);
        ViewPager pages = tabs.findViewById(R.id.vp_main);
        assertEquals(0, pages.getCurrentItem());
        assertEquals(tabs.videoTabFragment, tabs.getSupportFragmentManager().getFragments().get(0));
        tabs.findViewById(R.id.tb_message).performClick();
        assertEquals(1, pages.getCurrentItem());
        StatTabFragment stats = (StatTabFragment) tabs.getSupportFragmentManager().getFragments().get(1);
        assertTrue(stats.url, stats.url.endsWith("/webview/devices/desk-lamp-with-camera/study-overview?platform=android&version="
                + com.brirolin.base.toolkit.AppUtil.getVersionName(tabs) + "&user_id=" + ann.id + "&device_id=" + lamp.id));
        tabs.finish();
        DeviceListTest.closeHome();
    }

    /** Its row's more, tapped on home, opens its menu, whose study entry opens its tabs. */
    private static LampTabActivity studyTabs() throws InterruptedException {
        DeviceBusinessActivity menu = Robolectric.buildActivity(DeviceBusinessActivity.class, DeviceListTest.tap(R.id.btn_device_list_item_more)).setup().get();
        DeviceMenuTest.entry(menu, menu.getString(R.string.app_business_study)).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertNotNull("a phone starts only a declared page", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        LampTabActivity tabs = Robolectric.buildActivity(LampTabActivity.class, started).setup().get();
        waitFor(() -> tabs.getSupportFragmentManager().getFragments().size() == 2);
        return tabs;
    }

    /** With its study service in force, the video tab plays the day's study session from the lamp's video the cloud keeps. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h960dp", shadows = com.tg.app.activity.device.CameraViewActivityTest.PictureTextureView.class) // the screen and its picture as drawn
    public void aStudySessionPlaysWithItsStudyService() throws Exception {
        CloudStore.Device lamp = cloud.store.addDevice(ann, "lamp-2", "LampCamWifi");
        lamp.aiService = true; // its study service
        PreferenceUtil.setInt(RuntimeEnvironment.getApplication(), "pre_user_id", ann.id);
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai")); // the phone where its lamp is, in the lamp's zone
        long start = java.time.LocalDate.now().minusDays(1).atTime(9, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        com.google.gson.JsonObject learnt = new com.google.gson.JsonObject();
        learnt.addProperty("start_ts", start);
        learnt.addProperty("end_ts", start + 5);
        learnt.addProperty("ossid", CloudStore.BUCKET); // its video, a 5-second file in the cloud's storage
        lamp.learnDurations.add(learnt);
        com.google.gson.JsonObject later = learnt.deepCopy(); // a second session that day, an hour later
        later.addProperty("start_ts", start + 3600);
        later.addProperty("end_ts", start + 3605);
        lamp.learnDurations.add(later);
        cloud.store.addRecording(lamp, start * 1000, com.tg.app.activity.device.CloudPlayBackTest.recording());

        LampTabActivity tabs = studyTabs();
        com.norrator.icam365.StartTest.draw(tabs, "lamp-study-video"); // drawn at once, before its video comes
        com.tg.app.view.CameraPlayerView player = tabs.videoTabFragment.mPlayerView.getPlayerView();
        com.tg.app.activity.device.LiveScreens.until(() -> player.getMediaSync().getVideoWidth() == 32
                && com.tg.app.activity.device.CameraViewActivityTest.pictured(java.util.List.of(player.textureView))
                && tabs.videoTabFragment.mPlayerView.getLoadingVisibility() != android.view.View.VISIBLE); // its frames shown, no longer loading
        com.norrator.icam365.StartTest.draw(tabs, "lamp-study-video");
        // both sessions' times on the first screen, under the player
        androidx.recyclerview.widget.RecyclerView sessions = tabs.findViewById(R.id.lamp_message_recycler_view);
        android.view.View scroll = (android.view.View) sessions.getParent().getParent();
        int[] frame = new int[2], at = new int[2];
        scroll.getLocationInWindow(frame);
        assertEquals(2, sessions.getChildCount());
        for (int i = 0; i < 2; i++) {
            android.view.View time = sessions.getChildAt(i).findViewById(R.id.tv_playback_event_view_time_total);
            time.getLocationInWindow(at);
            assertTrue("session " + (i + 1) + "'s time at " + at[1], at[1] + time.getHeight() <= frame[1] + scroll.getHeight());
        }
        tabs.finish();
        DeviceListTest.closeHome();
    }

    @org.junit.After
    public void restorePhoneZone() {
        java.util.TimeZone.setDefault(phoneZone);
    }
}
