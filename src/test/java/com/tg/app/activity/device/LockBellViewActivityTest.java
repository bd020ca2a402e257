package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirolin.module.camera.hub.CameraHub;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.R;
import com.tg.app.activity.device.list.DeviceListFragment;
import com.tg.app.activity.device.list.DeviceListTest;
import com.tg.app.activity.device.list.HomeFragment;
import com.tg.app.camera.Camera;
import com.tg.app.fragment.PwdDialogFragmentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.cloud.CloudStore;

/** D6: a lock-bell opened from the device list opens its own live screen and its video plays; its door opens with the door password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockBellViewActivityTest extends LiveScreenTest {

    @Test
    public void theLockBellsVideoIsDecodedInItsPlayer() throws Exception {
        DeviceStandIn.Device lock = LiveScreens.camera("LOCKBELL");
        LockBellViewActivity screen = LiveScreens.open(LockBellViewActivity.class, LiveScreens.bound(cloud, ann, lock, "lockbell"), 1);
        LiveScreens.until(() -> screen.getPlayerView().playerView.mediaSync.getVideoWidth() == 32);
        assertTrue(lock.received.contains(Camera.IOTYPE_START_VIDEO));
        assertEquals(24, screen.getPlayerView().playerView.mediaSync.getVideoHeight());
    }

    @Test
    public void theDoorOpensWithTheDoorPasswordTypedOnTheLiveScreen() throws Exception {
        DeviceStandIn.Device lock = LiveScreens.camera("DOOR");
        lock.doorPassword = "135790";
        CloudStore.Device device = cloud.store.addDevice(ann, lock.did, "lockbell");
        device.password = lock.password;
        device.doorPassword = "135790";
        // the lock-bell as the home's device list gives it
        DeviceListFragment list = ((HomeFragment) DeviceListTest.openHome().getSupportFragmentManager().getFragments().get(0)).deviceListFragment;
        waitFor(() -> !list.deviceList.isEmpty());
        LockBellViewActivity screen = LiveScreens.open(LockBellViewActivity.class, list.deviceList.get(0), 1);
        LiveScreens.until(() -> lock.received.contains(Camera.IOTYPE_START_VIDEO));

        screen.liveFragment.getView().findViewById(R.id.ll_lockbell_password).performClick();
        PwdDialogFragmentHelper dialog = screen.liveFragment.pwdDialogHelper;
        LiveScreens.until(() -> dialog.pwdEditText != null);
        StartTest.draw(screen, dialog.dialogFragment.getDialog(), "D6-lockbell-password");
        dialog.pwdEditText.setText("135790");
        dialog.nextButton.performClick();
        LiveScreens.until(() -> lock.doorOpened == 1);
        LiveScreens.until(() -> screen.getString(R.string.txt_status_lock_opened).equals(dialog.stateInfoText.getText().toString()));
        StartTest.draw(screen, "D6-lockbell-opened");
        // the talk button reads TALK (it was a plain grey square)
        com.zaldefen.view.RecordAudioView talk = screen.liveFragment.btnSpeaking;
        assertEquals("Talk", talk.getText().toString());
        assertTrue(talk.getWidth() - talk.getPaddingLeft() - talk.getPaddingRight() >= talk.getPaint().measureText("TALK"));
        // no service banner for this lock bell: the row under the player shows nothing
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.settings_item).getVisibility());
        DeviceListTest.closeHome();
    }
}
