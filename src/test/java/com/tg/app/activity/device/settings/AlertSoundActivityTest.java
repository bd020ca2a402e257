package com.tg.app.activity.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.p2p.ppcs.DeviceStandIn;
import com.rousetime.android_startup.provider.StartupProvider;
import com.tg.app.CloudScreenTest;
import com.norrator.icam365.StartTest;
import com.tg.app.R;
import com.tg.app.camera.Camera;
import com.tg.app.helper.AlertSoundHelper;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

/**
 * The siren the device reports off is turned on from the phone (after the confirm prompt); an offline camera is
 * refused; an alarm sound picked from the cloud's list is kept by the device.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertSoundActivityTest extends CloudScreenTest {

    private DeviceStandIn.Device cam;

    @After
    public void tearDown() {
        // The hub is a process-wide singleton, so a camera made in one test would otherwise still
        // be there in the next.
        CameraHub.getInstance().removeAll();
        // Only pickedAlarmSoundIsKeptByTheDevice sets this static; clearing it keeps its feature
        // record out of later tests.
        SpeakerVolumeActivityTest.StoredFeatures.feature = null;
    }

    /** Opens the screen as the settings row does (DeviceSettingHelper.doJump); the device's siren is in the given state. */
    private AlertSoundActivity open(String did, boolean online, int siren) throws Exception {
        // the process start's tasks (MMKV, where the screen keeps whether to prompt before the siren goes on)
        Robolectric.setupContentProvider(StartupProvider.class, "com.norrator.kanjia.android_startup");
        cam = DeviceStandIn.start().addDevice(did, "secret8");
        cam.online = online;
        cam.settings.put(32822, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(siren).array());
        DeviceItem item = new DeviceItem();
        item.uuid = cam.did;
        item.password = cam.password;
        // the live view the settings are opened from holds the camera, connected when the device is online
        Camera camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(item));
        camera.connect();
        // Only an online device is waited for; an offline one stays unconnected, which
        // offlineCameraIsRefused relies on.
        if (online) answered(camera::isConnected);
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.uuid = cam.did;
        // The screen starts from BUZZER_ON. For a device reporting BUZZER_CLOSE, the wait below
        // passes only once the device's reply has replaced it; with BUZZER_ON it passes at once.
        info.buzzerOn = AlertSoundActivity.BUZZER_ON;
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceSettingHelper.doJump(settings, DeviceSettingsActivity.ALERT_SOUND_ACTIVITY, info, item);
        // doJump only starts the screen from the plain host activity; that recorded intent is
        // taken here and built into the real screen.
        AlertSoundActivity activity = Robolectric.buildActivity(AlertSoundActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        if (online) answered(() -> activity.settingsInfo.buzzerOn == siren);
        return activity;
    }

    /** Waits up to 20 s for the device's answer over its socket. */
    private static void answered(BooleanSupplier condition) throws InterruptedException {
        // Stops at the first check that passes, after at most five waitFor calls; it never fails
        // by itself, so callers assert afterwards.
        for (int i = 0; i < 5 && !condition.getAsBoolean(); i++) waitFor(condition);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sirenTurnedOnIsKeptByTheDevice() throws Exception {
        AlertSoundActivity activity = open("CAM-SIREN-1", true, AlertSoundActivity.BUZZER_CLOSE);
        // On failure the message lists the commands the device got, showing whether the siren
        // state was ever asked for.
        assertTrue(cam.received.toString(), activity.swCloseAlert.getCheckImageState());
        assertFalse(activity.swBuzzer.getCheckImageState());
        StartTest.draw(activity, "alarm-sound");

        activity.swBuzzer.performClick();
        // The confirm dialog's view is made later on the main thread, so its rows can't be looked
        // up straight after the click.
        waitFor(() -> activity.openDialog.getView() != null);
        TextView notAgain = activity.openDialog.getView().findViewById(R.id.notPrompt);
        assertEquals(activity.getString(R.string.app_label_no_tips), notAgain.getText().toString());
        StartTest.draw(activity, activity.openDialog.requireDialog(), "siren-question");
        activity.openDialog.getView().findViewById(R.id.positiveButton).performClick();
        String done = activity.getString(R.string.setting_success);
        answered(() -> done.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(done, ShadowToast.getTextOfLatestToast());
        // After confirming, the device's stored siren state at offset 4 turns from 0 to 1.
        assertEquals(1, ByteBuffer.wrap(cam.settings.get(32822)).order(ByteOrder.LITTLE_ENDIAN).getInt(4));
        assertTrue(activity.swBuzzer.getCheckImageState());
        assertFalse(activity.swCloseAlert.getCheckImageState());
    }

    @Test
    public void offlineCameraIsRefused() throws Exception {
        AlertSoundActivity activity = open("CAM-SIREN-2", false, AlertSoundActivity.BUZZER_CLOSE);
        // With no connection, no reply ever replaced the preset BUZZER_ON, so the buzzer switch
        // stays on and close-alert stays off.
        activity.swCloseAlert.performClick();
        waitFor(() -> activity.getString(R.string.txt_network_anomaly).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.txt_network_anomaly), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.swBuzzer.getCheckImageState());
        assertFalse(activity.swCloseAlert.getCheckImageState());
        // Command 32824 never reaching the device shows that the refusal happened on the phone.
        assertFalse(cam.received.contains(32824));
    }

    /**
     * The shadow stands in for the instrumented DeviceFeatureObjectBox class, so the feature
     * record set below is used without a native store.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = SpeakerVolumeActivityTest.StoredFeatures.class,
            instrumentedPackages = "com.brirolin.module.device.feature.DeviceFeatureObjectBox")
    public void pickedAlarmSoundIsKeptByTheDevice() throws Exception {
        cloud.store.addDevice(ann, "CAM-SOUND-1", "camera");
        // the device's feature record: it plays alarm tones and has a buzzer
        DeviceFeature feature = SpeakerVolumeActivityTest.StoredFeatures.feature = new DeviceFeature();
        feature.supportAlarmTone = true;
        feature.supportBuzzer = true;
        AlertSoundActivity activity = open("CAM-SOUND-1", true, AlertSoundActivity.BUZZER_ON);
        // The cloud's sound list has three entries; changeSoundView is checked only once they are
        // loaded.
        answered(() -> AlertSoundHelper.getInstance().getAllList().size() == 3);
        assertEquals(View.VISIBLE, activity.changeSoundView.getVisibility());

        activity.changeSoundView.performClick();
        AlertSoundListActivity list = Robolectric.buildActivity(AlertSoundListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView_alert_sound);
        // Row 1 exists only after the list activity has loaded and laid out its rows.
        answered(() -> rows.findViewHolderForAdapterPosition(1) != null);
        View siren = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Siren", ((TextView) siren.findViewById(R.id.tv_alarm_item_title)).getText().toString());
        // the row's play shows its word PLAY, a strip wider than tall (it was a plain square)
        android.graphics.drawable.Drawable play = ((ImageView) siren.findViewById(R.id.iv_alarm_item_play)).getDrawable();
        assertTrue(play.getIntrinsicWidth() > play.getIntrinsicHeight());
        StartTest.draw(list, "alarm-sound-list");
        siren.performClick();
        String done = list.getString(R.string.setting_success);
        answered(() -> done.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(done, ShadowToast.getTextOfLatestToast());
        assertEquals(1, cam.alarmTone);
        // The device got tone index 1 together with its audio, 16000 bytes long.
        assertEquals(16000, cam.alarmToneAudio.length);
        // the list shows the sound picked: its row's radio is on
        answered(() -> checked(rows, 1));
        assertTrue(checked(rows, 1));
        assertFalse(checked(rows, 0));
    }

    private static boolean checked(RecyclerView rows, int position) {
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        // A row not yet laid out counts as unchecked; a laid-out row is checked when its radio
        // image was made from the radio-on drawable.
        return row != null && shadowOf(((ImageView) row.itemView.findViewById(R.id.iv_alarm_item_check)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_brirolin_global_icon_radio_btn_yes;
    }
}
