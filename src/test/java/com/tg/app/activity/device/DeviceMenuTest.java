package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrator.icam365.StartTest;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.activity.PassiveDeviceActivity;
import com.tg.message.msg.MessageActivity;
import com.tg.app.activity.device.list.DeviceDetailFragment;
import com.tg.app.activity.device.list.DeviceListTest;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.WheelData;
import com.tg.data.media.MjpegVideoDecoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.cloud.CloudStore;

/** A device's "more" opens its menu; a doorbell's detail page lists the events of the week. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMenuTest extends CloudScreenTest {

    @After
    public void closeHome() {
        DeviceListTest.closeHome();
    }

    /** The grid's rows as laid out on a phone screen. */
    public static List<View> entries(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        List<View> entries = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            entries.add(grid.getChildAt(i));
        }
        return entries;
    }

    public static View entry(DeviceBusinessActivity menu, String label) {
        List<String> labels = new ArrayList<>();
        for (View entry : entries(menu.recyclerView)) {
            String text = ((TextView) entry.findViewById(R.id.tv_device_business_title)).getText().toString();
            if (text.equals(label)) return entry;
            labels.add(text);
        }
        throw new AssertionError(label + " not in " + labels);
    }

    @Test
    public void moreOpensTheMenuWhoseSettingsEntryOpensTheSettings() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000090", "wifi");
        Intent opened = DeviceListTest.tap(R.id.btn_device_list_item_more);
        assertEquals(DeviceBusinessActivity.class.getName(), opened.getComponent().getClassName());
        DeviceBusinessActivity menu = Robolectric.buildActivity(DeviceBusinessActivity.class, opened).setup().get();
        assertEquals(3, entries(menu.recyclerView).size());
        entry(menu, "Alerts");
        entry(menu, "Share");

        entry(menu, "Settings").performClick();
        Intent settings = shadowOf(menu).getNextStartedActivity();
        assertEquals(DeviceSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(device.uuid, ((DeviceItem) settings.getParcelableExtra("ext_device_info")).uuid);
        assertTrue(menu.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doorbellDetailPageListsItsEventsAndAnEventOffersTheCloudService() throws Exception {
        CloudStore.Device bell = cloud.store.addDevice(ann, "BELL00000091", "doorbellwifi");
        bell.name = "Front door";
        long now = System.currentTimeMillis() / 1000;
        cloud.store.addMessage(bell, "body", "Person", now - 60);
        cloud.store.addMessage(bell, "ring", "Ring", now - 30);
        // as a new-app doorbell's card opens it (DeviceCardAdapter)
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.goToDeviceDetailActivity(home, LiveScreens.item(bell), List.of(LiveScreens.item(bell)));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(DeviceDetailsActivity.class.getName(), opened.getComponent().getClassName());

        DeviceDetailsActivity page = Robolectric.buildActivity(DeviceDetailsActivity.class, opened).setup().get();
        DeviceDetailFragment detail = (DeviceDetailFragment) page.getSupportFragmentManager().findFragmentById(R.id.child_container);
        waitFor(() -> detail.messageItems.size() == 3);
        assertEquals("Front door", ((TextView) detail.findViewById(R.id.tv_device_name)).getText().toString());
        // a date row, then the newest event first
        assertEquals(2, detail.messageItems.get(0).getDataType());
        assertEquals("ring", detail.messageItems.get(1).getTag());
        assertEquals("body", detail.messageItems.get(2).getTag());
        StartTest.draw(page, "DeviceDetailsActivity");

        // no cloud storage was bought: an event offers the service instead of playing
        RecyclerView events = detail.pullLoadMoreRecyclerView.getRecyclerView();
        entries(events).get(1).performClick();
        assertTrue(detail.bottomDialog.isShowing());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    /** A lock bell's menu names what each entry opens: "Visitors" its visitor page, "Alerts" (once) its messages. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lockBellMenuNamesWhatEachEntryOpens() throws Exception {
        cloud.store.addDevice(ann, "LOCK00000093", "lockbell");
        DeviceBusinessActivity menu = Robolectric.buildActivity(DeviceBusinessActivity.class,
                DeviceListTest.tap(R.id.btn_device_list_item_more)).setup().get();
        StartTest.draw(menu, "lockbell-menu");
        long alerts = entries(menu.recyclerView).stream()
                .filter(e -> ((TextView) e.findViewById(R.id.tv_device_business_title)).getText().toString().equals("Alerts")).count();
        assertEquals(1, alerts);
        entry(menu, "Visitors").performClick();
        assertEquals(PassiveDeviceActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        entry(menu, "Alerts").performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    /** A battery doorbell's "Visitors" opens its visitor page, which lists the day's visitors, a row each, whole on the screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void batteryDoorbellAlertsOpenItsVisitorPage() throws Exception {
        CloudStore.Device bell = cloud.store.addDevice(ann, "BELL00000092", "doorbellwifi");
        bell.name = "Door";
        // the page opens on the day before today (the fragment's default week index)
        long dayBefore = LocalDate.now().minusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        cloud.store.addMessage(bell, "doorbell", "Someone rang", dayBefore);
        cloud.store.addMessage(bell, "doorbell", "Someone rang", dayBefore + 3600);
        cloud.store.addMessage(bell, "doorbell", "Someone rang", dayBefore + 7200);
        DeviceBusinessActivity menu = Robolectric.buildActivity(DeviceBusinessActivity.class,
                DeviceListTest.tap(R.id.btn_device_list_item_more)).setup().get();
        entry(menu, "Visitors").performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(PassiveDeviceActivity.class.getName(), opened.getComponent().getClassName());

        PassiveDeviceActivity page = Robolectric.buildActivity(PassiveDeviceActivity.class, opened).setup().get();
        LiveScreens.until(() -> page.fragment.eventAdapter != null && page.fragment.eventAdapter.getItemCount() == 3);
        StartTest.draw(page, "visitors");
        RecyclerView list = page.fragment.pullLoadMoreRecyclerView.getRecyclerView();
        List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        assertEquals(3, rows.size());
        int[] at = new int[2];
        list.getLocationInWindow(at);
        for (View row : rows) { // each whole in the list as drawn, on the screen
            assertTrue(row.getTop() >= 0 && row.getBottom() <= list.getHeight() && at[1] + row.getBottom() <= 960);
        }
        assertTrue(((TextView) rows.get(0).findViewById(R.id.timetv)).getText().length() > 0);
        // the date strip names each day's weekday
        WheelData today = page.fragment.wheelData.get(page.fragment.wheelData.size() - 1);
        assertEquals(LocalDate.parse(today.date).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH), today.week);
        // a tap on a visitor shows that visit's picture
        rows.get(0).performClick();
        LiveScreens.until(() -> page.fragment.lampEventReplayMessageBean != null);
        assertTrue(page.fragment.lampEventReplayMessageBean.getImage_path().length() > 0);
        View picture = page.fragment.previewImage, place = page.fragment.cameraRl;
        LiveScreens.until(() -> picture.getVisibility() == View.VISIBLE);
        StartTest.draw(page, "visitor-picture");
        // the picture fills the player's place, and the list follows the date strip with no strip between
        assertEquals(List.of(place, 0, 0, place.getWidth(), place.getHeight()), List.of(picture.getParent(), picture.getLeft(), picture.getTop(), picture.getRight(), picture.getBottom()));
        assertEquals(page.fragment.mDateRecyclerView.getBottom(), page.fragment.pullLoadMoreRecyclerView.getTop());
    }

    /**
     * A doorbell with cloud storage plays a tapped visitor's clip from the cloud: its frames reach the player; when it
     * ends the page hides its player bar, offers Replay in white on the black player and keeps Back; the phone turned to
     * landscape, the player fills the screen; turned back, Back closes the page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w480dp-h960dp", shadows = CameraViewActivityTest.PictureTextureView.class) // the screen and its picture as drawn
    public void aVisitorsCloudClipPlays() throws Exception {
        CloudStore.Device bell = cloud.store.addDevice(ann, "BELL00000095", "doorbellwifi");
        bell.storageService = true;
        long dayBefore = LocalDate.now().minusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        // the visit, recorded to the cloud
        cloud.store.addMessage(bell, "doorbell", "Someone rang", dayBefore).addProperty("is_pay", 1);
        cloud.store.addRecording(bell, dayBefore * 1000, CloudPlayBackTest.recording());
        DeviceBusinessActivity menu = Robolectric.buildActivity(DeviceBusinessActivity.class,
                DeviceListTest.tap(R.id.btn_device_list_item_more)).setup().get();
        entry(menu, "Visitors").performClick();
        ActivityController<PassiveDeviceActivity> phone = Robolectric.buildActivity(PassiveDeviceActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        PassiveDeviceActivity page = phone.get();
        LiveScreens.until(() -> page.fragment.eventAdapter != null && page.fragment.eventAdapter.getItemCount() == 1);
        entries(page.fragment.pullLoadMoreRecyclerView.getRecyclerView()).get(0).performClick();
        LiveScreens.until(() -> page.fragment.mPlayerView.getMediaSync() instanceof MjpegVideoDecoder
                && ((MjpegVideoDecoder) page.fragment.mPlayerView.getMediaSync()).getLastPicture() != null);
        LiveScreens.until(() -> page.fragment.mPlayerView.getLoadingVisibility() != View.VISIBLE);
        StartTest.draw(page, "visitor-clip"); // drawn, the player gets its surface; the clip's next frame shows on it
        View surface = page.findViewById(R.id.camera_player_view);
        LiveScreens.until(() -> { android.graphics.Bitmap shown = ((CameraViewActivityTest.PictureTextureView) org.robolectric.shadow.api.Shadow.extract(surface)).picture;
            return shown != null && shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) != 0; });
        StartTest.draw(page, "visitor-clip");
        assertEquals("the clip plays in the player's whole place", page.fragment.cameraRl.getHeight(), page.fragment.mPlayerView.getHeight());

        // the clip played out: the page hides its player bar and offers Replay, Back stays
        LiveScreens.until(() -> page.fragment.relativeLayout.getVisibility() == View.VISIBLE);
        assertEquals("Replay", page.fragment.textView.getText().toString());
        assertEquals(0xFFFFFFFF, page.fragment.textView.getCurrentTextColor());
        assertEquals(View.GONE, page.fragment.relToolbar.getVisibility());
        View back = page.findViewById(R.id.btn_camera_view_back_toolbar);
        assertTrue(back.isShown());
        assertTrue("Replay reads over the clip's last frame", LiveScreens.contrast(StartTest.draw(page, "visitor-replay"), page.fragment.textView) >= 4.5);

        View place = page.fragment.cameraRl;
        List<Integer> portrait = List.of(place.getLeft(), place.getTop(), place.getRight(), place.getBottom());
        RuntimeEnvironment.setQualifiers("+land");
        phone.configurationChange();
        View player = page.fragment.mPlayerView;
        assertTrue(page.fragment.mIsLandscape);
        drawAsShown(page, "visitor-landscape");
        // the player fills the screen (960 x 480) as the page turned
        assertEquals(List.of(960, 480), List.of(page.fragment.cameraRl.getWidth(), page.fragment.cameraRl.getHeight()));
        assertEquals(List.of(960, 480), List.of(player.getWidth(), player.getHeight()));
        assertTrue(back.isShown());

        RuntimeEnvironment.setQualifiers("+port");
        phone.configurationChange();
        drawAsShown(page, "visitor-portrait-again");
        // turned back, the player is where it was (below the header), at its size
        assertEquals(portrait, List.of(place.getLeft(), place.getTop(), place.getRight(), place.getBottom()));
        assertEquals(List.of(place.getWidth(), place.getHeight()), List.of(player.getWidth(), player.getHeight()));
        back.performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * The visitor page opens on a day without visitors; a tap on a day with one lists it and asks, in white on the
     * black player, to choose a message to play; the player's Loading shows on neither.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(shadows = CameraViewActivityTest.PictureTextureView.class) // the player drawn as on the phone
    public void aDayWithVisitorsAsksToChooseOneToPlay() throws Exception {
        CloudStore.Device bell = cloud.store.addDevice(ann, "BELL00000094", "doorbellwifi");
        long twoDaysBefore = LocalDate.now().minusDays(2).atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        cloud.store.addMessage(bell, "doorbell", "Someone rang", twoDaysBefore);
        DeviceBusinessActivity menu = Robolectric.buildActivity(DeviceBusinessActivity.class,
                DeviceListTest.tap(R.id.btn_device_list_item_more)).setup().get();
        entry(menu, "Visitors").performClick();
        PassiveDeviceActivity page = Robolectric.buildActivity(PassiveDeviceActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        TextView words = page.fragment.acCameraShowErrorView.titleView;
        LiveScreens.until(() -> page.fragment.acCameraShowErrorView.getVisibility() == View.VISIBLE);
        assertTrue(page.fragment.emptyDataLayout.isShown());
        assertEquals("No visitors on this day", ((TextView) page.fragment.emptyDataLayout.getChildAt(0)).getText().toString());
        StartTest.draw(page, "visitors-none");
        assertEquals("no Loading over No messages", View.GONE, page.fragment.mPlayerView.getLoadingVisibility());

        List<View> days = entries(page.fragment.mDateRecyclerView);
        days.get(days.size() - 3).performClick();
        LiveScreens.until(() -> page.fragment.eventAdapter.getItemCount() == 1);
        assertEquals("Choose a message to play", words.getText().toString());
        assertEquals(0xFFFFFFFF, words.getCurrentTextColor());
        assertTrue("the words read", LiveScreens.contrast(StartTest.draw(page, "visitors-choose"), words) >= 4.5);
        assertEquals("no Loading over the words", View.GONE, page.fragment.mPlayerView.getLoadingVisibility());
        int[] wordsAt = new int[2], black = new int[2];
        words.getLocationInWindow(wordsAt);
        page.fragment.cameraRl.getLocationInWindow(black);
        assertTrue("the words lie on the black area", wordsAt[1] + words.getHeight() <= black[1] + page.fragment.cameraRl.getHeight());
    }

    /** Draws the screen at its display's size (as the phone is held). */
    private static void drawAsShown(Activity screen, String name) throws java.io.IOException {
        android.util.DisplayMetrics shown = screen.getResources().getDisplayMetrics();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(shown.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(shown.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, shown.widthPixels, shown.heightPixels);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(shown.widthPixels, shown.heightPixels, android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(drawn));
        // a video's texture is drawn by a hardware renderer only: the drawing leaves its place clear, shown black
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(shown.widthPixels, shown.heightPixels, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.BLACK);
        canvas.drawBitmap(drawn, 0, 0, null);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
