/*
 * Both tests drive CameraPlayback's record-list path: getRecordList names the day, the device's
 * answer comes in through receiveIOCtrlData, and the result is read from timeRuleList, eventList
 * and existCached. The first test connects a real camera to the device the test adds, forwarding
 * the camera's IO control data to the playback itself. The second test never connects and hands in
 * built answers directly, so each answer is judged against the day last passed to getRecordList.
 * Times in timeRuleList count seconds from that day's midnight.
 */
package com.tg.app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.Utils;
import com.brirolin.core.data.structure.Device;
import com.brirolin.module.camera.hub.CameraHub;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.Cs2Camera;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnICameraListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The SD-card records of a day, asked of the stand-in device through CameraPlayback, become
 * the time line's parts (overlapping ones merged) and its event list, and the day is cached.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPlaybackTest {

    @After
    public void tearDown() {
        // This drops the cameras that CameraHub holds, so a camera made by getCamera in one test
        // is not handed back in the next.
        CameraHub.getInstance().removeAll();
    }

    @Test
    public void recordsOfADayBecomeMergedPartsAndEvents() throws Exception {
        // In the app the library starts itself through its provider in the merged manifest.
        Utils.init(RuntimeEnvironment.getApplication());
        // The nanoTime suffix gives each run its own device id.
        DeviceStandIn.Device device = DeviceStandIn.start().addDevice("PLAYBACK-" + System.nanoTime(), "pw-sd");
        // The fields read as year, month, day, hour, minute, second, length in seconds and a last
        // value. This record and the next overlap, because 8:35 falls inside 8:30 plus 600 s.
        device.records.add(new int[]{2026, 12, 14, 8, 30, 0, 600, 0});
        device.records.add(new int[]{2026, 12, 14, 8, 35, 0, 600, 0});
        device.records.add(new int[]{2026, 12, 14, 9, 0, 0, 30, 1});
        // A record of the 13th that ends long before the 14th's midnight; the asserted counts
        // leave it out of both parts and events.
        device.records.add(new int[]{2026, 12, 13, 9, 0, 0, 30, 1});
        Device info = new Device();
        info.setUuid(device.did);
        info.setPassword("pw-sd");
        Camera camera = CameraHub.getInstance().getCamera(info);
        CameraPlayback playback = new CameraPlayback(RuntimeEnvironment.getApplication(), camera);
        CountDownLatch connected = new CountDownLatch(1);
        CountDownLatch listed = new CountDownLatch(1);
        // The camera's IO control answers reach the playback only through this listener, which
        // passes each one on.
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
        // Only the record-list answer matters here; it releases the wait that follows
        // getRecordList.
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
        // 8:30 plus 600 s and 8:35 plus 600 s merge into one part from 30600 s to 31500 s, that is
        // 8:45. The 14th's 9:00 record makes the second part.
        assertEquals(2, playback.timeRuleList.size());
        assertEquals(8 * 3600 + 30 * 60, playback.timeRuleList.get(0).startTime);
        assertEquals(8 * 3600 + 45 * 60, playback.timeRuleList.get(0).endTime);
        // Only the 14th's record with last value 1 becomes an event. It is tagged motion and timed
        // at its own start.
        assertEquals(1, playback.eventList.size());
        assertEquals("motion", playback.eventList.get(0).getTag());
        assertEquals("2026-12-14 09:00:00", playback.eventList.get(0).getStart_time());
        assertTrue(playback.existCached("2026-12-14"));
    }

    /** The device's answer to a record list with one plain record of {day, hour, duration in seconds}. */
    private static byte[] oneRecord(int day, int hour, int seconds) {
        // The buffer is 28 little-endian bytes, left zero before offset 9. Then come three single
        // bytes, the STimeDay content for the given day and hour in December 2026, and the
        // duration as a four-byte int.
        ByteBuffer b = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN);
        b.position(9);
        b.put((byte) 1).put((byte) 1).put((byte) 0);
        b.put(AVIOCTRLDEFs.STimeDay.parseContent(2026, 12, day, 0, hour, 0, 0)).putInt(seconds);
        return b.array();
    }

    @Test
    public void aRecordFromYesterdayIsCutAtMidnightAndOneOfAnotherDayIsRefused() {
        Utils.init(RuntimeEnvironment.getApplication());
        // This camera is never connected. Each answer is handed in right after the getRecordList
        // it replies to.
        CameraPlayback playback = new CameraPlayback(RuntimeEnvironment.getApplication(), new Cs2Camera("SD-RULES"));
        int[] answers = new int[1];
        // A reflection proxy implements the whole listener and counts only the record-list
        // answers; every other callback just returns null.
        playback.playbackMediaListener = (PlaybackMediaListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{PlaybackMediaListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPlaybackRecordListResp")) answers[0]++;
                    return null;
                });

        playback.getRecordList("2026-12-14");
        // A record that starts at 23:00 on the 13th and lasts 7200 s ends at 01:00 on the 14th, so
        // only 0 to 3600 of the asked day is kept.
        playback.receiveIOCtrlData(0x8001, oneRecord(13, 23, 7200));
        assertEquals(1, playback.timeRuleList.size());
        assertEquals(0, playback.timeRuleList.get(0).startTime);
        assertEquals(3600, playback.timeRuleList.get(0).endTime);
        assertTrue(playback.existCached("2026-12-14"));

        playback.getRecordList("2026-12-15");
        // A record of the 10th reaches neither the 15th nor the day before it. Nothing is listed
        // and the day is not cached, yet the listener is still answered, which makes the count 2.
        playback.receiveIOCtrlData(0x8001, oneRecord(10, 8, 60));
        assertTrue(playback.timeRuleList.isEmpty());
        assertFalse(playback.existCached("2026-12-15"));
        assertEquals(2, answers[0]);

        // on the first of a month yesterday is the last day of the month before
        playback.getRecordList("2027-01-01");
        // 31 December 2026 at 23:00 plus 7200 s crosses into 2027-01-01 and is cut at midnight, so
        // the part ends at 3600.
        playback.receiveIOCtrlData(0x8001, oneRecord(31, 23, 7200));
        assertEquals(1, playback.timeRuleList.size());
        assertEquals(3600, playback.timeRuleList.get(0).endTime);
    }
}
