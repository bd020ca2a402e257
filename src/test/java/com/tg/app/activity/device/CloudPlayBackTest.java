package com.tg.app.activity.device;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.activity.device.list.DeviceListFragment;
import com.tg.app.activity.device.list.DeviceListTest;
import com.tg.app.activity.device.list.HomeFragment;
import com.tg.app.activity.device.ui.cameraview.CloudPlayBackFragment;
import com.tg.app.camera.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.cloud.CloudStore;

/** D4: a camera whose cloud storage is paid plays back from the cloud: its cloud tab offers no purchase. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudPlayBackTest extends LiveScreenTest {

    @Test
    public void paidCamerasCloudTabOffersNoPurchase() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("CLOUD");
        CloudStore.Device device = cloud.store.addDevice(ann, camera.did, "wifi");
        device.password = camera.password;
        device.storageService = true;
        // the camera as the home's device list gives it
        DeviceListFragment list = ((HomeFragment) DeviceListTest.openHome().getSupportFragmentManager().getFragments().get(0)).deviceListFragment;
        waitFor(() -> !list.deviceList.isEmpty() && list.deviceList.get(0).server_bought != null);
        CameraViewActivity screen = LiveScreens.open(CameraViewActivity.class, list.deviceList.get(0), 1);
        LiveScreens.until(() -> camera.received.contains(Camera.IOTYPE_START_VIDEO));
        screen.goToPage(1);
        LiveScreens.until(() -> screen.playBackFragment instanceof CloudPlayBackFragment && screen.playBackFragment.playBackView != null);
        CloudPlayBackFragment playback = (CloudPlayBackFragment) screen.playBackFragment;
        waitFor(() -> false); // the tab settles (the day's records asked for, or the purchase offered)
        assertNotEquals(View.VISIBLE, playback.playBackView.cloudServiceErrorView.getVisibility());
        assertTrue(playback.hasStorage());
        StartTest.draw(screen, "D4-cloud-playback");
        DeviceListTest.closeHome();
    }
}
