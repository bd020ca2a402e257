/*
 * Drives the notification pages reached from a camera's settings page against the cloud store.
 * Each value picked on a page is asserted in that device's notify or guard JSON in the store, and
 * several pages are built again from the same intent to show that the values read back. The first
 * test covers the push interval and the per-event switches. The second covers the AI guard page
 * with its switch and interval, and the WeChat push page, for a device with the AI service and the
 * wechat push platform.
 */
package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norrator.icam365.StartTest;
import com.tg.app.CloudScreenTest;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.list.DeviceListFragment;
import com.tg.app.activity.device.list.DeviceListTest;
import com.tg.app.activity.device.list.HomeFragment;
import com.tg.app.view.wheelview.WheelView;
import com.tg.message.msg.NotificationSetting;
import com.zaldefen.view.SettingItemSwitchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudStore;

/**
 * The notification settings opened from a camera's settings page: a push interval picked there and the events
 * switched off are kept by the cloud for that camera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationSettingsActivityTest extends CloudScreenTest {

    /**
     * Closes any home screen DeviceListTest opened during the test.
     */
    @After
    public void closeHome() {
        DeviceListTest.closeHome();
    }

    @Test
    public void pickedIntervalIsKeptForTheCamera() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000095", "wifi");
        // A first message of tag motion gives the notification page one event; a second tag is
        // added later so that two settings are listed.
        cloud.store.addMessage(device, "motion", "Motion", System.currentTimeMillis() / 1000);
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class,
                DeviceListTest.tap(R.id.btn_device_list_item_setting)).setup().get();
        settings.findViewById(R.id.rl_settings_notification_settings).performClick();
        Intent opened = Shadows.shadowOf(settings).getNextStartedActivity();
        // Fails if the row opened some other screen than the notification settings.
        assertEquals(NotificationSettingsActivity.class.getName(), opened.getComponent().getClassName());

        // the phone lets the app notify
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Built after the grant, so the page sees the permission from its first layout.
        NotificationSettingsActivity screen = Robolectric.buildActivity(NotificationSettingsActivity.class, opened).setup().get();
        // notifyData is filled from the cloud's answer; the label check below needs it.
        waitFor(() -> screen.notifyData != null);
        StartTest.draw(screen, "NotificationSettingsActivity");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_settings_notification_settings).getVisibility());
        // on first opening the interval reads the camera's own, one of the page's choices
        assertEquals(screen.intervalLabels[screen.intervalValues.indexOf(device.notify.get("interval").getAsInt())],
                screen.notificationSettingsItemView.getContent().getText().toString());
        // The same row id on this page opens the interval dialog, which is then found as the
        // latest dialog shown.
        screen.findViewById(R.id.rl_settings_notification_settings).performClick();
        ListView intervals = ShadowDialog.getLatestDialog().findViewById(R.id.interval_list);
        // The position adds getHeaderViewsCount, so the click picks the third choice, index 2 of
        // intervalValues, whether or not the list has header rows.
        intervals.performItemClick(null, intervals.getHeaderViewsCount() + 2, 2);
        // has is checked first because the key may be absent before the page writes it to the
        // cloud.
        waitFor(() -> device.notify.has("interval") && device.notify.get("interval").getAsInt() == screen.intervalValues.get(2));

        // intervalValues holds boxed Integers, hence the cast to int for assertEquals.
        assertEquals((int) screen.intervalValues.get(2), device.notify.get("interval").getAsInt());

        // the user switches the motion events off; the settings opened again show them off
        cloud.store.addMessage(device, "body", "Person", System.currentTimeMillis() / 1000);
        // A second event tag, body, now exists, so a page built again from the same intent lists
        // two settings.
        NotificationSettingsActivity again = Robolectric.buildActivity(NotificationSettingsActivity.class, opened).setup().get();
        waitFor(() -> again.notificationSettings.size() == 2);
        StartTest.draw(again, "NotificationSettingsActivity-events");
        // Which row holds motion is not fixed, so the row is found by its tag.
        int row = again.notificationSettings.get(0).tag.equals("motion") ? 0 : 1;
        // getChildAt works here because both rows are laid out on screen.
        View motion = ((ListView) again.findViewById(R.id.setting_list)).getChildAt(row).findViewById(R.id.switch_view);
        ((SettingItemSwitchView) motion).mSwitch.performClick();
        // Switching motion off makes the cloud keep an off entry in the device's notify JSON.
        waitFor(() -> device.notify.has("off"));
        NotificationSettingsActivity reopened = Robolectric.buildActivity(NotificationSettingsActivity.class, opened).setup().get();
        waitFor(() -> reopened.notificationSettings.size() == 2);
        // Each reopened setting must be enabled unless its tag is motion; the tag is used as the
        // failure message.
        for (NotificationSetting setting : reopened.notificationSettings) {
            assertEquals(setting.tag, !setting.tag.equals("motion"), setting.enabled);
        }
    }

    /** A camera with the AI service that can push to WeChat: its settings show the AI guard reminder and WeChat push rows; the guard page's switch and interval reach the cloud and read back; WeChat opens its page. */
    @Test
    public void guardReminderAndWeChatPushRowsShow() throws Exception {
        CloudStore.Device device = cloud.store.addDevice(ann, "CAM000000096", "wifi");
        // The AI service and the wechat push platform are what should make the settings page show
        // the guard row and the WeChat row.
        device.aiService = true;
        device.pushPlatforms.add("wechat");
        DeviceListActivity home = DeviceListTest.openHome();
        View card = DeviceListTest.firstCard(home);
        DeviceListFragment list = ((HomeFragment) home.getSupportFragmentManager().getFragments().get(0)).deviceListFragment;
        // The device list has to load from the cloud first; isSuportWechat on its first entry
        // shows the push platform was read before settings open.
        waitFor(() -> list.deviceList.get(0).isSuportWechat());
        card.findViewById(R.id.btn_device_list_item_setting).performClick();
        // The settings page is built from the intent the home screen started when the card's
        // button was tapped.
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        // The guard row turns visible once the cloud reports the AI service.
        waitFor(() -> settings.findViewById(R.id.settings_guard).getVisibility() == View.VISIBLE);
        StartTest.draw(settings, "settings-guard-wechat");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_guard).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_settings_wechat).getVisibility());

        // the AI guard page: its switch and interval reach the cloud, and read back on reopening
        settings.findViewById(R.id.settings_guard).performClick();
        // guardPage is kept so the guard page can be built again from it after it finishes.
        Intent guardPage = Shadows.shadowOf(settings).getNextStartedActivity();
        GuardExceptionActivity guard = Robolectric.buildActivity(GuardExceptionActivity.class, guardPage).setup().get();
        // maxInterval above 0 shows the guard data has loaded.
        waitFor(() -> guard.aiGuardData.maxInterval > 0);
        // the settings or the tip, not both (no tip while the AI service is in force)
        assertTrue((guard.findViewById(R.id.ll_layout).getVisibility() == View.VISIBLE) != (guard.cloudServiceNoneLayout.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, guard.findViewById(R.id.ll_layout).getVisibility());
        guard.pictureStatusSwitch.mSwitch.performClick();
        // The switch writes switch 1 into the device's guard JSON.
        waitFor(() -> device.guard.get("switch").getAsInt() == 1);
        // switched on, the page shows the saved range at once, and a tap on From opens its picker
        StartTest.draw(guard, "GuardExceptionActivity-switched-on");
        // Once switched on, the range reads 00:00 to 23:59 without another request.
        assertEquals("00:00", guard.startTimeText.getText().toString());
        assertEquals("23:59", guard.endTimeText.getText().toString());
        guard.startTimeText.performClick();
        assertTrue(guard.fullDialog != null && guard.fullDialog.isShowing());
        StartTest.draw(guard, guard.fullDialog, "guard-from-picker");
        // The From picker is cancelled, so no time change is sent.
        guard.fullDialog.findViewById(R.id.dialog_week_time_cancle).performClick();
        guard.aiSettingTime.performClick();
        Dialog intervals = ShadowDialog.getLatestDialog();
        StartTest.draw(guard, intervals, "guard-interval-picker");
        ((WheelView) intervals.findViewById(R.id.dialog_week_time_hour)).select(2);
        intervals.findViewById(R.id.dialog_week_time_submit).performClick();
        waitFor(() -> device.guard.get("interval").getAsInt() == 3);
        assertEquals(1, device.guard.get("switch").getAsInt());
        assertEquals(3, device.guard.get("interval").getAsInt());
        // The first page is finished before a second is built from the same intent.
        guard.finish();
        GuardExceptionActivity reopened = Robolectric.buildActivity(GuardExceptionActivity.class, guardPage).setup().get();
        waitFor(() -> reopened.aiGuardData.maxInterval > 0);
        StartTest.draw(reopened, "GuardExceptionActivity");
        assertTrue(reopened.pictureStatusSwitch.isChecked());
        // The interval label is the number followed by the txt_hour string, here "3" and the hour
        // text.
        assertEquals("3" + reopened.getString(R.string.txt_hour), reopened.aiSettingTime.getContent().getText().toString());

        settings.findViewById(R.id.rl_settings_wechat).performClick();
        Intent opened = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(WechatNotifyActivity.class.getName(), opened.getComponent().getClassName());
        WechatNotifyActivity wechat = Robolectric.buildActivity(WechatNotifyActivity.class, opened).setup().get();
        waitFor(() -> wechat.imageUrl != null);
        StartTest.draw(wechat, "WechatNotifyActivity");
        // The picture URL is built from the cloud's base URL and the device uuid under
        // /storage/wechat/.
        assertEquals(cloud.url() + "/storage/wechat/" + device.uuid + ".jpg", wechat.imageUrl);
    }
}
