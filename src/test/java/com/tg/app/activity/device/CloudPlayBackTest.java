package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.activity.device.list.DeviceListFragment;
import com.tg.app.activity.device.list.DeviceListTest;
import com.tg.app.activity.device.list.HomeFragment;
import com.tg.app.activity.device.ui.cameraview.CloudPlayBackFragment;
import com.tg.app.camera.Camera;
import com.tg.app.playback.CloudPlayback;
import com.tg.data.media.MjpegVideoDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.cloud.CloudStore;

/** D4: a camera whose cloud storage is paid plays back from the cloud: its cloud tab offers no purchase. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudPlayBackTest extends LiveScreenTest {

    /** D4: a paid camera's cloud tab offers no purchase; its day's event comes from the cloud, and playing it gets the storage token for its recording. */
    @Test
    public void theDaysEventPlaysFromTheCloudsRecording() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("CLOUDEV");
        CloudStore.Device device = cloud.store.addDevice(ann, camera.did, "wifi");
        device.password = camera.password;
        device.storageService = true;
        long start = System.currentTimeMillis() / 5000 * 5000 - 60_000;
        cloud.store.addMessage(device, "body", "Person", start / 1000);
        cloud.store.addRecording(device, start, recording());
        DeviceListFragment list = ((HomeFragment) DeviceListTest.openHome().getSupportFragmentManager().getFragments().get(0)).deviceListFragment;
        LiveScreens.until(() -> !list.deviceList.isEmpty() && list.deviceList.get(0).server_bought != null);
        CameraViewActivity screen = LiveScreens.open(CameraViewActivity.class, list.deviceList.get(0), 1);
        LiveScreens.until(() -> camera.received.contains(Camera.IOTYPE_START_VIDEO));
        screen.goToPage(1);
        LiveScreens.until(() -> screen.playBackFragment instanceof CloudPlayBackFragment && screen.playBackFragment.playBackView != null);
        CloudPlayBackFragment playback = (CloudPlayBackFragment) screen.playBackFragment;
        // the day's event in the rows the user taps, and its recording on the time line
        LiveScreens.until(() -> !playback.playBackView.eventList.isEmpty() && !playback.mTGPlayback.getTimeRuleList().isEmpty());
        assertNotEquals(View.VISIBLE, playback.playBackView.cloudServiceErrorView.getVisibility());
        assertTrue(playback.hasStorage());
        StartTest.draw(screen, "D4-cloud-playback");
        assertEquals("Person", playback.eventList.get(0).getTag_name());
        assertEquals(new java.text.SimpleDateFormat("HH:mm:ss").format(start), com.brirolin.base.toolkit.DateUtil.formatTimeHHmmss(playback.eventList.get(0).getStartTimeSec()));

        // the user taps the event (its row's click)
        playback.playBackView.itemListener.onClick(0);
        CloudPlayback cloudPlayback = (CloudPlayback) playback.mTGPlayback;
        LiveScreens.until(() -> cloudPlayback.ossMgr != null && cloudPlayback.ossMgr.ossTokenBean != null);
        assertEquals(device.uuid, cloudPlayback.ossMgr.ossTokenBean.getRootPath());
        // its frames, decrypted with the key the device came with, are shown, and it can be downloaded
        LiveScreens.until(() -> playback.cameraPlayerView.getMediaSync() instanceof MjpegVideoDecoder
                && ((MjpegVideoDecoder) playback.cameraPlayerView.getMediaSync()).getLastPicture() != null);
        LiveScreens.until(() -> playback.downloadGroup.isEnabled());
        assertTrue(playback.downloadGroup.isEnabled());
        StartTest.draw(screen, "D4-cloud-event");
        DeviceListTest.closeHome();
    }

    /** A 5-second file as the camera records it: a JPEG frame a second, the first a key frame (16-byte headers). */
    private static byte[] recording() {
        ByteBuffer file = ByteBuffer.allocate(5 * (16 + DeviceStandIn.PICTURE.length)).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 5; i++) {
            file.putShort(DeviceStandIn.CODEC_MJPEG).put((byte) (i == 0 ? 1 : 0)).put(new byte[5])
                    .putInt(DeviceStandIn.PICTURE.length).putInt(i * 1000).put(DeviceStandIn.PICTURE);
        }
        return file.array();
    }
}
