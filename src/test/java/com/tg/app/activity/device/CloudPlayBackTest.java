package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.R;
import com.tg.app.activity.device.list.DeviceListFragment;
import com.tg.app.activity.device.list.DeviceListTest;
import com.tg.app.activity.device.list.HomeFragment;
import com.tg.app.activity.device.ui.cameraview.CloudPlayBackFragment;
import com.tg.app.camera.Camera;
import com.tg.app.playback.CloudPlayback;
import com.tg.app.widget.DownloadTipsDialog;
import com.tg.data.media.MjpegVideoDecoder;
import com.tg.data.media.OnMediaPlayListener;
import com.tg.data.media.VideoDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStore;

/** A camera whose cloud storage is paid plays back from the cloud: its cloud tab offers no purchase. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudPlayBackTest extends LiveScreenTest {
    private final TimeZone phoneZone = TimeZone.getDefault();

    /** The phone in UTC; the camera is in its own zone. */
    @Before
    public void phoneInUtc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restorePhoneZone() {
        TimeZone.setDefault(phoneZone);
    }

    /**
     * A paid camera's cloud tab offers no purchase; its day's event comes from the cloud, and playing it gets the
     * storage token for its recording, whose frames move the time rule as they play. The camera's times are in its zone
     * (GMT+08:00,Asia/Shanghai): the tapped event downloads with the phone in UTC and in the camera's zone.
     */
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
        StartTest.draw(screen, "cloud-playback");
        assertEquals("Person", playback.eventList.get(0).getTag_name());
        java.text.SimpleDateFormat cameraClock = new java.text.SimpleDateFormat("HH:mm:ss");
        cameraClock.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals(cameraClock.format(start), com.brirolin.base.toolkit.DateUtil.formatTimeHHmmss(playback.eventList.get(0).getStartTimeSec()));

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
        StartTest.draw(screen, "cloud-event");
        // the time rule moves with the frames as they play: each second of the file in turn, its last frame's too.
        // The player waits after each frame it tells the page of until the rule is read (the main thread runs only
        // when this test lets it, so two frames told in one pause would otherwise show as one).
        int first = playback.eventList.get(0).getStartTimeSec();
        List<Integer> shown = new ArrayList<>();
        VideoDecoder decoder = playback.cameraPlayerView.getMediaSync();
        Field told = VideoDecoder.class.getDeclaredField("playListener");
        told.setAccessible(true);
        OnMediaPlayListener page = (OnMediaPlayListener) told.get(decoder);
        SynchronousQueue<Long> frames = new SynchronousQueue<>();
        Semaphore read = new Semaphore(0);
        decoder.setPlayListener(new OnMediaPlayListener() {
            public void onMediaPlayChanged(boolean playable) { page.onMediaPlayChanged(playable); }
            public void onMediaPlayFirstTimestamp(long firstTimestamp) { page.onMediaPlayFirstTimestamp(firstTimestamp); }
            public void onMediaCloudPlayUpdated(long timestamp) { page.onMediaCloudPlayUpdated(timestamp); }
            public void onMediaPlayUpdated(long timestamp) {
                page.onMediaPlayUpdated(timestamp);
                try {
                    if (frames.offer(timestamp, 30, TimeUnit.SECONDS)) read.acquire();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        for (long end = System.nanoTime() + 30_000_000_000L; !shown.contains(first + 4) && System.nanoTime() < end; ) {
            boolean frame = frames.poll(50, TimeUnit.MILLISECONDS) != null;
            ShadowLooper.idleMainLooper();
            int time = playback.playBackView.getTimeRuleView().getCurrentTime();
            if (frame || time == first + 4) shown.add(time);
            if (frame) read.release();
        }
        decoder.setPlayListener(page);
        // from the first frame told after the hook on, one second a frame, up to the file's last
        assertTrue(shown.toString(), shown.contains(first + 4));
        for (int i = 1; i < shown.size(); i++) assertEquals(shown.toString(), shown.get(i - 1) + 1, (int) shown.get(i));
        StartTest.draw(screen, "cloud-event-rule");

        // the user taps Download, then Download on the sheet that asks: the clip is saved, with the phone in UTC
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        assertEquals("Downloaded", download(playback));
        // and, the same stored file, with the phone in the camera's zone
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals("Downloaded", download(playback));
        DeviceListTest.closeHome();
    }

    /** Taps Download and confirms on the sheet; the toast that tells how the download ended. */
    private static String download(CloudPlayBackFragment playback) throws Exception {
        ShadowToast.reset();
        playback.downloadGroup.performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment shown : playback.getChildFragmentManager().getFragments()) {
            if (shown instanceof DownloadTipsDialog) {
                StartTest.draw(playback.requireActivity(), ((DownloadTipsDialog) shown).requireDialog(), "download-sheet");
                shown.requireView().findViewById(R.id.positiveButton).performClick();
            }
        }
        LiveScreens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A 5-second file as the camera records it: a JPEG frame a second, the first a key frame (16-byte headers). */
    public static byte[] recording() {
        ByteBuffer file = ByteBuffer.allocate(5 * (16 + DeviceStandIn.PICTURE.length)).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 5; i++) {
            file.putShort(DeviceStandIn.CODEC_MJPEG).put((byte) (i == 0 ? 1 : 0)).put(new byte[5])
                    .putInt(DeviceStandIn.PICTURE.length).putInt(i * 1000).put(DeviceStandIn.PICTURE);
        }
        return file.array();
    }
}
