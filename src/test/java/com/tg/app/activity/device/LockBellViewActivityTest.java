package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirolin.module.camera.hub.CameraHub;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.camera.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D6: a lock-bell opened from the device list opens its own live screen and its video plays. */
@RunWith(RobolectricTestRunner.class)
public class LockBellViewActivityTest extends LiveScreenTest {

    @Test
    public void theLockBellsVideoIsDecodedInItsPlayer() throws Exception {
        DeviceStandIn.Device lock = LiveScreens.camera("LOCKBELL");
        LockBellViewActivity screen = LiveScreens.open(LockBellViewActivity.class, LiveScreens.bound(cloud, ann, lock, "lockbell"), 1);
        LiveScreens.until(() -> screen.getPlayerView().playerView.mediaSync.getVideoWidth() == 32);
        assertTrue(lock.received.contains(Camera.IOTYPE_START_VIDEO));
        assertEquals(24, screen.getPlayerView().playerView.mediaSync.getVideoHeight());
    }
}
