package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.module.camera.hub.CameraHub;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.R;
import com.tg.app.activity.device.list.DeviceListFragment;
import com.tg.app.activity.device.list.DeviceListTest;
import com.tg.app.activity.device.list.HomeFragment;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.camera.Camera;
import com.tg.app.fragment.PwdDialogFragmentHelper;
import com.tg.login.activity.LockBellSetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudStore;

/** A lock-bell opened from the device list opens its own live screen and its video plays; its door opens with the door password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockBellViewActivityTest extends LiveScreenTest {

    /** The lock-bell's video plays; the user who leaves while the door is asked open (the lock silent) finds no timeout left behind. */
    @Test
    public void theLockBellsVideoIsDecodedInItsPlayer() throws Exception {
        DeviceStandIn.Device lock = LiveScreens.camera("LOCKBELL");
        org.robolectric.android.controller.ActivityController<LockBellViewActivity> page = LiveScreens.start(LockBellViewActivity.class, LiveScreens.bound(cloud, ann, lock, "lockbell"), 1).setup();
        LockBellViewActivity screen = page.get();
        LiveScreens.until(() -> screen.getPlayerView().playerView.mediaSync.getVideoWidth() == 32);
        assertTrue(lock.received.contains(Camera.IOTYPE_START_VIDEO));
        assertEquals(24, screen.getPlayerView().playerView.mediaSync.getVideoHeight());
        lock.answering = false;
        screen.liveFragment.openDoor("token", ann.id);
        screen.finish();
        page.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
    }

    /** A door-open the lock refused, tried again at once: the first try's timeout does not cut the second short. */
    @Test
    public void aRetriedDoorOpenIsNotTimedOutByTheFirstTry() throws Exception {
        DeviceStandIn.Device lock = LiveScreens.camera("LOCKBELL");
        org.robolectric.android.controller.ActivityController<LockBellViewActivity> page = LiveScreens.start(LockBellViewActivity.class, LiveScreens.bound(cloud, ann, lock, "lockbell"), 1).setup();
        com.tg.app.activity.device.ui.cameraview.LockBellLiveFragment live = page.get().liveFragment;
        LiveScreens.until(() -> lock.received.contains(Camera.IOTYPE_START_VIDEO));
        live.openDoor("token", ann.id);
        LiveScreens.until(() -> live.pwdCheckState == com.tg.app.activity.device.ui.cameraview.LockBellLiveFragment.STATE_DONE);
        lock.answering = false;
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        live.openDoor("token", ann.id);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(12));
        assertEquals(com.tg.app.activity.device.ui.cameraview.LockBellLiveFragment.STATE_IDLE, live.pwdCheckState);
        page.get().finish();
        page.pause().stop().destroy();
    }

    /**
     * The door password set in the app reaches a lock added as AICAM_<x>: typed on the live screen it opens the door, a wrong one does not.
     * Its talk starts and ends by taps on TALK, and ends with the page when Back closes it.
     */
    @Test
    public void theDoorOpensWithTheDoorPasswordSetInTheApp() throws Exception {
        // a lock added as AICAM_<x>: the cloud keeps it as uuid <x>, reached as AICAM_<x> (as when it joins after its add)
        DeviceStandIn.Device lock = DeviceStandIn.start().addDevice("AICAM_DOOR" + System.nanoTime(), "pw-door");
        lock.type = "lockbell";
        CloudStore.Device device = cloud.store.deviceOnline(lock.did.substring(6), lock.did, ann.id, "door");
        device.password = lock.password;
        PreferenceUtil.setInt(RuntimeEnvironment.getApplication(), "pre_user_id", ann.id); // what the sign-in keeps
        // the user sets the door password from the lock-bell's settings (its card's gear)
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class,
                DeviceListTest.tap(R.id.btn_device_list_item_setting)).setup().get();
        // before, its Door password row reads Not set, readably on the white row
        TextView notSet = ((com.zaldefen.view.SettingItemTextView) settings.findViewById(R.id.rl_settings_lockbell_password)).getContent();
        assertEquals(settings.getString(R.string.device_function_no_setting), notSet.getText().toString());
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(notSet.getCurrentTextColor(), android.graphics.Color.WHITE) >= 4.5);
        StartTest.draw(settings, "lockbell-not-set");
        settings.findViewById(R.id.rl_settings_lockbell_password).performClick();
        LockBellSetPasswordActivity setPassword = Robolectric.buildActivity(LockBellSetPasswordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        setPassword.passwordEditText.setText("135790");
        setPassword.confirmEditText.setText("135790");
        setPassword.loginButton.performClick();
        waitFor(setPassword::isFinishing);
        // its settings, opened again from the card's gear, read Set on the Door password row, readably on the white row
        DeviceSettingsActivity again = Robolectric.buildActivity(DeviceSettingsActivity.class,
                DeviceListTest.tap(R.id.btn_device_list_item_setting)).setup().get();
        TextView set = ((com.zaldefen.view.SettingItemTextView) again.findViewById(R.id.rl_settings_lockbell_password)).getContent();
        assertEquals(again.getString(R.string.device_function_setting), set.getText().toString());
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(set.getCurrentTextColor(), android.graphics.Color.WHITE) >= 4.5);
        StartTest.draw(again, "lockbell-settings");

        // then opens the lock-bell from the home's device list
        DeviceListFragment list = ((HomeFragment) DeviceListTest.openHome().getSupportFragmentManager().getFragments().get(0)).deviceListFragment;
        waitFor(() -> !list.deviceList.isEmpty());
        org.robolectric.android.controller.ActivityController<LockBellViewActivity> page = LiveScreens.start(LockBellViewActivity.class, list.deviceList.get(0), 1).setup();
        LockBellViewActivity screen = page.get();
        LiveScreens.until(() -> lock.received.contains(Camera.IOTYPE_START_VIDEO));
        screen.liveFragment.getView().findViewById(R.id.ll_lockbell_password).performClick();
        PwdDialogFragmentHelper dialog = screen.liveFragment.pwdDialogHelper;
        LiveScreens.until(() -> dialog.pwdEditText != null);
        StartTest.draw(screen, dialog.dialogFragment.getDialog(), "lockbell-unlock-password");
        // a wrong password: the door stays shut, and the app says unlocking failed
        android.widget.EditText wrongTyped = dialog.pwdEditText;
        wrongTyped.setText("135791");
        dialog.nextButton.performClick();
        LiveScreens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        android.app.Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.txt_lock_faild), ((TextView) refused.findViewById(R.id.txt_msg)).getText().toString());
        StartTest.draw(screen, refused, "lockbell-refused");
        assertEquals(0, lock.doorOpened);
        // Retry, with the password set in the app: the door opens
        refused.findViewById(R.id.btn_pos).performClick();
        LiveScreens.until(() -> dialog.pwdEditText != wrongTyped);
        dialog.pwdEditText.setText("135790");
        dialog.nextButton.performClick();
        LiveScreens.until(() -> lock.doorOpened == 1);
        LiveScreens.until(() -> screen.getString(R.string.txt_status_lock_opened).equals(dialog.stateInfoText.getText().toString()));
        StartTest.draw(screen, "lockbell-opened");
        // Tap to talk and Open the door read on the controls' ground, lit and dimmed (as before the lock connects)
        int ground = ((android.graphics.drawable.ColorDrawable) screen.liveFragment.cameraViewLayout.getBackground()).getColor();
        for (TextView text : new TextView[]{screen.liveFragment.speakingText, (TextView) ((android.view.ViewGroup) screen.findViewById(R.id.ll_lockbell_password)).getChildAt(0)}) {
            for (float alpha : new float[]{screen.liveFragment.shadowLayout2.getAlpha(), 0.6f}) {
                int drawn = androidx.core.graphics.ColorUtils.compositeColors(androidx.core.graphics.ColorUtils.setAlphaComponent(text.getCurrentTextColor(), Math.round(alpha * android.graphics.Color.alpha(text.getCurrentTextColor()))), ground);
                assertTrue(text.getText() + " at " + alpha, androidx.core.graphics.ColorUtils.calculateContrast(drawn, ground) >= 4.5);
            }
        }
        // the talk button reads TALK (it was a plain grey square)
        com.zaldefen.view.RecordAudioView talk = screen.liveFragment.btnSpeaking;
        assertEquals("Talk", talk.getText().toString());
        assertTrue(talk.getWidth() - talk.getPaddingLeft() - talk.getPaddingRight() >= talk.getPaint().measureText("TALK"));
        // no service banner for this lock bell: the row under the player shows nothing
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.settings_item).getVisibility());
        // TALK tapped (the microphone allowed): the voice goes to the lock and the button reads Hang up; tapped again, the talk ends
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        talk.performClick();
        LiveScreens.until(() -> lock.received.contains(Camera.IOTYPE_START_SPEAK) && lock.talkBytes > 0);
        assertEquals(screen.getString(R.string.doorbell_hangup), screen.liveFragment.speakingText.getText().toString());
        // Hang up on its band and TALK on its button read lit and on the page dimmed (as when the lock drops)
        for (float alpha : new float[]{screen.liveFragment.shadowLayout1.getAlpha(), 0.6f}) {
            assertTrue("Hang up at " + alpha, readable(screen.liveFragment, screen.liveFragment.speakingText, screen.liveFragment.speakingLayout, alpha));
            assertTrue("TALK at " + alpha, readable(screen.liveFragment, talk, talk, alpha));
        }
        StartTest.draw(screen, "lockbell-talking");
        talk.performClick();
        LiveScreens.until(() -> lock.received.contains(Camera.IOTYPE_STOP_SPEAK));
        assertEquals(screen.getString(R.string.click_to_talk), screen.liveFragment.speakingText.getText().toString());
        assertTrue(readable(screen.liveFragment, screen.liveFragment.speakingText, screen.liveFragment.speakingLayout, screen.liveFragment.shadowLayout1.getAlpha()));
        StartTest.draw(screen, "lockbell-talk-ended");
        // talking again, the page's Back closes it: the talk ends with it
        talk.performClick();
        LiveScreens.until(() -> LiveScreens.received(lock, Camera.IOTYPE_START_SPEAK) == 2);
        screen.findViewById(R.id.btn_camera_view_back_toolbar).performClick();
        assertTrue(screen.isFinishing());
        page.pause().stop().destroy();
        LiveScreens.until(() -> LiveScreens.received(lock, Camera.IOTYPE_STOP_SPEAK) >= 2);
        // opened again on the lock still connected, the page stays dimmed; after a talk there, Tap to talk reads on its band
        org.robolectric.android.controller.ActivityController<LockBellViewActivity> second = LiveScreens.start(LockBellViewActivity.class, list.deviceList.get(0), 1).setup();
        com.tg.app.activity.device.ui.cameraview.LockBellLiveFragment dimmed = second.get().liveFragment;
        LiveScreens.until(dimmed.btnSpeaking::isEnabled);
        int starts = LiveScreens.received(lock, Camera.IOTYPE_START_SPEAK), stops = LiveScreens.received(lock, Camera.IOTYPE_STOP_SPEAK);
        dimmed.btnSpeaking.performClick();
        LiveScreens.until(() -> LiveScreens.received(lock, Camera.IOTYPE_START_SPEAK) > starts);
        dimmed.btnSpeaking.performClick();
        LiveScreens.until(() -> LiveScreens.received(lock, Camera.IOTYPE_STOP_SPEAK) > stops);
        StartTest.draw(second.get(), "lockbell-dimmed-talk-ended");
        assertEquals(screen.getString(R.string.click_to_talk), dimmed.speakingText.getText().toString());
        assertEquals(0.6f, dimmed.shadowLayout1.getAlpha(), 0f);
        assertTrue(readable(dimmed, dimmed.speakingText, dimmed.speakingLayout, dimmed.shadowLayout1.getAlpha()));
        second.get().finish();
        second.pause().stop().destroy();
        DeviceListTest.closeHome();
    }

    /** Whether the text reads on the ground its view draws (>= 4.5:1), both drawn at the controls' alpha over the page's ground. */
    private static boolean readable(com.tg.app.activity.device.ui.cameraview.LockBellLiveFragment live, TextView text, android.view.View grounded, float alpha) {
        android.graphics.drawable.Drawable back = grounded.getBackground();
        int ground = back instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) back).getColor()
                : ((android.graphics.drawable.GradientDrawable) back).getColor().getDefaultColor();
        int page = ((android.graphics.drawable.ColorDrawable) live.cameraViewLayout.getBackground()).getColor();
        int drawnGround = androidx.core.graphics.ColorUtils.compositeColors(androidx.core.graphics.ColorUtils.setAlphaComponent(ground, Math.round(alpha * 255)), page);
        int onGround = androidx.core.graphics.ColorUtils.compositeColors(text.getCurrentTextColor(), ground);
        int drawnText = androidx.core.graphics.ColorUtils.compositeColors(androidx.core.graphics.ColorUtils.setAlphaComponent(onGround, Math.round(alpha * 255)), page);
        return androidx.core.graphics.ColorUtils.calculateContrast(drawnText, drawnGround) >= 4.5;
    }
}
