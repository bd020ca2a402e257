package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirolin.module.camera.hub.CameraHub;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.activity.device.ui.cameraview.CameraLiveFragment;
import com.tg.app.camera.Camera;
import com.tg.app.view.CameraPlayerView;
import com.tg.data.bean.DeviceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D1: live video of a camera opened from the device list, and the commands of its controls. */
@RunWith(RobolectricTestRunner.class)
public class CameraViewActivityTest extends LiveScreenTest {

    @Test
    public void liveFramesAreDecodedInThePlayerAndThePtzPadTurnsTheCamera() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("LIVE");
        CameraViewActivity screen = LiveScreens.open(CameraViewActivity.class, LiveScreens.bound(cloud, ann, camera, "ipc"), 1);
        LiveScreens.until(() -> screen.getPlayerView().playerView.mediaSync.getVideoWidth() == 32);
        CameraPlayerView player = screen.getPlayerView().playerView;
        assertEquals(24, player.mediaSync.getVideoHeight());
        assertTrue(camera.received.contains(Camera.IOTYPE_START_VIDEO));

        ((CameraLiveFragment) screen.liveFragment).onLongCmd(3);  // left
        LiveScreens.until(() -> camera.ptzX < 0);
        assertEquals(-0.1f, camera.ptzX, 0.01f);
    }

    @Test
    public void anOfflineCameraShowsOfflineAndIsNotAskedForVideo() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("GONE");
        camera.online = false;
        DeviceItem item = LiveScreens.bound(cloud, ann, camera, "ipc");
        item.is_online = 0;
        CameraViewActivity screen = LiveScreens.open(CameraViewActivity.class, item, 1);
        LiveScreens.until(() -> screen.getPlayerView().getPlayerStatus() == 3);
        assertFalse(camera.received.contains(Camera.IOTYPE_START_VIDEO));
    }
}
