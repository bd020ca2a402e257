package com.tg.app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.Utils;
import com.brirolin.core.data.structure.Device;
import com.brirolin.module.camera.hub.CameraHub;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.camera.Camera;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnICameraListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * D3: the SD-card records of a day, asked of the stand-in device through CameraPlayback, become
 * the time line's parts (overlapping ones merged) and its event list, and the day is cached.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPlaybackTest {

    @After
    public void tearDown() {
        CameraHub.getInstance().removeAll();
    }

    @Test
    public void recordsOfADayBecomeMergedPartsAndEvents() throws Exception {
        // In the app the library starts itself through its provider in the merged manifest.
        Utils.init(RuntimeEnvironment.getApplication());
        DeviceStandIn.Device device = DeviceStandIn.start().addDevice("PLAYBACK-" + System.nanoTime(), "pw-sd");
        device.records.add(new int[]{2026, 12, 14, 8, 30, 0, 600, 0});
        device.records.add(new int[]{2026, 12, 14, 8, 35, 0, 600, 0});
        device.records.add(new int[]{2026, 12, 14, 9, 0, 0, 30, 1});
        device.records.add(new int[]{2026, 12, 13, 9, 0, 0, 30, 1});
        Device info = new Device();
        info.setUuid(device.did);
        info.setPassword("pw-sd");
        Camera camera = CameraHub.getInstance().getCamera(info);
        CameraPlayback playback = new CameraPlayback(RuntimeEnvironment.getApplication(), camera);
        CountDownLatch connected = new CountDownLatch(1);
        CountDownLatch listed = new CountDownLatch(1);
        camera.registerICameraListener(new OnICameraListener() {
            @Override
            public void receiveIOCtrlData(int type, byte[] data) {
                playback.receiveIOCtrlData(type, data);
            }

            @Override
            public void receiveUpdateConnectStates(int state) {
                if (state == Camera.CONNECTION_STATE_CONNECTED) connected.countDown();
            }
        });
        playback.playbackMediaListener = new PlaybackMediaListener() {
            @Override
            public void onPlaybackRecordListResp(boolean error) {
                listed.countDown();
            }

            @Override
            public void onPlaybackOssFailed(long downloadTime, int errorCount) {
            }

            @Override
            public void onPlaybackSDNextTimePart(long nextTime) {
            }

            @Override
            public void onPlaybackVideoData(AVFrames avFrames) {
            }

            @Override
            public void onPlaybackAudioData(AVFrames avFrames) {
            }
        };
        camera.connect();
        assertTrue(connected.await(10, TimeUnit.SECONDS));

        playback.getRecordList("2026-12-14");
        assertTrue(listed.await(10, TimeUnit.SECONDS));
        assertEquals(2, playback.timeRuleList.size());
        assertEquals(8 * 3600 + 30 * 60, playback.timeRuleList.get(0).startTime);
        assertEquals(8 * 3600 + 45 * 60, playback.timeRuleList.get(0).endTime);
        assertEquals(1, playback.eventList.size());
        assertEquals("motion", playback.eventList.get(0).getTag());
        assertEquals("2026-12-14 09:00:00", playback.eventList.get(0).getStart_time());
        assertTrue(playback.existCached("2026-12-14"));
    }
}
