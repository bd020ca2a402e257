/*
 * Each test adds a fresh DeviceStandIn device under a new serial-numbered id, gets a Camera for it
 * from CameraHub and registers a listener that queues connection states and IO control replies.
 * Helpers poll these queues with 10-second limits: nextState takes states in order, and reply
 * drops other reply types until the wanted one arrives. connect asserts that CONNECTING comes
 * first, and each test then takes its final state and exchanges commands, features, frames, PTZ
 * positions or record lists. tearDown empties the hub so that no camera carries over to the next
 * test.
 */
package com.tg.app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.brirolin.core.data.structure.Device;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceInteraction;
import com.welveto.custom.base.DeviceFeatureSettings;
import com.brirolin.module.camera.hub.CameraHub;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.appcommon.android.Packet;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnICameraListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A Camera made by CameraHub connects to the stand-in device, exchanges IO control commands with
 * it and receives its frames; wrong passwords and absent devices end in their states.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraConnectionTest {
    /**
     * Static and incremented in setUp, so every test gets a new device id; cameraWithPassword also
     * uses it as the Device id.
     */
    private static int serial;

    /**
     * Blocking queues let the test thread wait for callbacks that may arrive on another thread.
     */
    private final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
    private final BlockingQueue<Object[]> replies = new LinkedBlockingQueue<>();
    private final OnICameraListener listener = new OnICameraListener() {
        @Override
        public void receiveIOCtrlData(int type, byte[] data) {
            replies.add(new Object[]{type, data});
        }

        @Override
        public void receiveUpdateConnectStates(int state) {
            states.add(state);
        }
    };

    private DeviceStandIn standIn;
    private DeviceStandIn.Device device;
    private Camera camera;

    @Before
    public void setUp() {
        standIn = DeviceStandIn.start();
        device = standIn.addDevice("TESTCAM-" + (++serial), "secret8");
    }

    @After
    public void tearDown() {
        CameraHub.getInstance().removeAll();
    }

    private Camera cameraWithPassword(String password) {
        Device info = new Device();
        info.setId(serial);
        info.setUuid(device.did);
        info.setPassword(password);
        camera = CameraHub.getInstance().getCamera(info);
        camera.registerICameraListener(listener);
        return camera;
    }

    private int nextState() throws InterruptedException {
        Integer state = states.poll(10, TimeUnit.SECONDS);
        assertNotNull("no connection state", state);
        return state;
    }

    private byte[] reply(int type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Each poll waits only for the time still left, so the 10-second limit covers all
            // skipped replies together; replies of other types are discarded.
            Object[] r = replies.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (r != null && (int) r[0] == type) return (byte[]) r[1];
        }
        throw new AssertionError("no reply " + type);
    }

    private void connect(String password) throws InterruptedException {
        cameraWithPassword(password).connect();
        // Every connect must report CONNECTING first; the caller takes the final state that
        // follows.
        assertEquals(Camera.CONNECTION_STATE_CONNECTING, nextState());
    }

    @Test
    public void connectsAndASetCommandChangesWhatTheNextGetReturns() throws Exception {
        connect("secret8");
        assertEquals(Camera.CONNECTION_STATE_CONNECTED, nextState());
        assertTrue(camera.isConnected());
        assertSame(camera, CameraHub.getInstance().getCamera(device.did));

        // A 14-byte request with the short 1 at offset 4 and the int 70 at offset 8, both
        // little-endian; the reply to 806 must return these same values at the same offsets.
        byte[] set = new byte[14];
        System.arraycopy(Packet.shortToByteArray_Little((short) 1), 0, set, 4, 2);
        System.arraycopy(Packet.intToByteArray_Little(70), 0, set, 8, 4);
        camera.sendIOCtrl(804, set);
        // 804 is answered with 805, whose first little-endian int is expected to be 0.
        assertEquals(0, Packet.byteArrayToInt_Little(reply(805), 0));

        camera.sendIOCtrl(806, new byte[8]);
        byte[] current = reply(807);
        assertEquals(1, Packet.byteArrayToShort_Little(current, 4));
        assertEquals(70, Packet.byteArrayToInt_Little(current, 8));

        // a set command answered by the generic reply: command and result
        camera.sendIOCtrl(788, AVIOCTRLDEFs.Tcis_SetTimelapseRecordModeReq.parseContent(1, 500));
        AVIOCTRLDEFs.Tcis_ErrorResp generic = new AVIOCTRLDEFs.Tcis_ErrorResp(reply(1));
        assertEquals(788, (int) generic.cmd);
        assertEquals(0, (int) generic.err);
    }

    @Test
    public void theFeatureRequestIsAnsweredWithTheDeviceFeatures() throws Exception {
        device.settings.put(DeviceInteraction.IOTYPE_USEREX_IPCAM_GET_FEATURE_REQ,
                "{\"feature\":{\"supportZoom\":\"1\",\"supportTemper\":\"0\"},\"setting\":{}}".getBytes(StandardCharsets.UTF_8));
        connect("secret8");
        assertEquals(Camera.CONNECTION_STATE_CONNECTED, nextState());

        // getFeatureList sends the request whose stored answer is the JSON above; the 32805 reply
        // is parsed into DeviceFeatureSettingsResp and turned into a DeviceFeature, where "1"
        // becomes true and "0" becomes false.
        DeviceInteraction.create(camera).getFeatureList();
        DeviceFeature feature = DeviceFeature.newDeviceFeature(
                JSON.parseObject(reply(32805), DeviceFeatureSettings.DeviceFeatureSettingsResp.class));
        assertTrue(feature.supportZoom);
        assertFalse(feature.supportTemper);
    }

    @Test
    public void liveFramesReachTheListenerAsPictures() throws Exception {
        connect("secret8");
        assertEquals(Camera.CONNECTION_STATE_CONNECTED, nextState());
        BlockingQueue<AVFrames> video = new LinkedBlockingQueue<>();
        BlockingQueue<AVFrames> audio = new LinkedBlockingQueue<>();
        camera.registerCameraAVListener(new OnICameraAVListener() {
            @Override
            public void receiveVideoData(AVFrames frame) {
                video.add(frame);
            }

            @Override
            public void receiveSubVideoData(AVFrames frame) {
                video.add(frame);
            }

            @Override
            public void receiveAudioData(AVFrames frame) {
                audio.add(frame);
            }
        });
        camera.startShow();
        camera.startAudio();

        // The first video frame must be an MJPEG key frame that decodes to a 32×24 bitmap, and the
        // remaining FRAME_COUNT − 1 frames must each arrive within 10 seconds.
        AVFrames first = video.poll(10, TimeUnit.SECONDS);
        assertNotNull(first);
        assertTrue(first.isKeyFrame());
        assertEquals(DeviceStandIn.CODEC_MJPEG, first.getMediaCodec());
        Bitmap picture = BitmapFactory.decodeByteArray(first.getData(), 0, first.getData().length);
        assertEquals(32, picture.getWidth());
        assertEquals(24, picture.getHeight());
        for (int i = 1; i < DeviceStandIn.FRAME_COUNT; i++) {
            assertNotNull(video.poll(10, TimeUnit.SECONDS));
        }
        // The first audio frame must be G.711A with 320 bytes of data.
        AVFrames sound = audio.poll(10, TimeUnit.SECONDS);
        assertNotNull(sound);
        assertEquals(DeviceStandIn.CODEC_G711A, sound.getMediaCodec());
        assertEquals(320, sound.getData().length);
    }

    @Test
    public void ptzPositionSetThroughCameraHelperReadsBack() throws Exception {
        connect("secret8");
        assertEquals(Camera.CONNECTION_STATE_CONNECTED, nextState());
        // The position set here with arguments 1 and 0 is requested again through
        // getZoomOr2LensesCMD(0), and the 1035 reply must decode to the same x, y and z.
        CameraHelper.setPtzPosReq(camera, new AVIOCTRLDEFs.Tcis_SetPtzPosReq(0.25f, 0.5f, 0.75f), 1, 0);
        camera.getZoomOr2LensesCMD(0);
        AVIOCTRLDEFs.Tcis_SetPtzPosReq pos = CameraHelper.getPtzPosResp(reply(1035));
        assertEquals(0.25f, pos.x, 0f);
        assertEquals(0.5f, pos.y, 0f);
        assertEquals(0.75f, pos.z, 0f);
    }

    @Test
    public void recordListOfADayParsesIntoItsRecords() throws Exception {
        // Each record begins with a date and time (year, month, day, hour, minute, then 0),
        // followed by 600 or 60 and a flag; only the first record falls on the day requested
        // below.
        device.records.add(new int[]{2026, 12, 14, 8, 30, 0, 600, 1});
        device.records.add(new int[]{2026, 12, 13, 9, 0, 0, 60, 0});
        connect("secret8");
        assertEquals(Camera.CONNECTION_STATE_CONNECTED, nextState());

        camera.playback_GetRecordList("2026-12-14");
        byte[] list = reply(0x8001);
        // Byte 10 must be 1, matching the single record of that day; the record's 8-byte time
        // starts at byte 12, and its 600 follows at byte 20.
        assertEquals(1, list[10]);
        byte[] day = new byte[8];
        System.arraycopy(list, 12, day, 0, 8);
        AVIOCTRLDEFs.STimeDay start = new AVIOCTRLDEFs.STimeDay(day);
        assertEquals(14, start.day);
        assertEquals(8, start.hour);
        assertEquals(30, start.minute);
        assertEquals(600, Packet.byteArrayToInt_Little(list, 20));
    }

    @Test
    public void wrongPasswordEndsInStateFive() throws Exception {
        connect("not-it");
        assertEquals(Camera.CONNECTION_STATE_WRONG_PASSWORD, nextState());
        assertTrue(camera.isNotConnected());
    }

    @Test
    public void offlineOrUnknownDevicesFailToConnect() throws Exception {
        // An offline device fails to connect, which the test expects as CONNECT_FAILED after
        // CONNECTING.
        device.online = false;
        connect("secret8");
        assertEquals(Camera.CONNECTION_STATE_CONNECT_FAILED, nextState());

        Device unknown = new Device();
        unknown.setUuid("NO-SUCH-DEVICE");
        Camera other = CameraHub.getInstance().getCamera(unknown);
        other.registerICameraListener(listener);
        other.connect();
        // The second camera shares the listener, so its states follow the first camera's failure
        // in the same queue.
        assertEquals(Camera.CONNECTION_STATE_CONNECTING, nextState());
        assertEquals(Camera.CONNECTION_STATE_UNKNOWN_DEVICE, nextState());
    }
}
