/*
 * Exercises DeviceFacade against a device that DeviceStandIn serves, plus one LAN search case.
 * setUp adds a device with a unique id, stores its basic info and connection token in
 * ConnectionTokenStore, and builds the facade for that id. tearDown disconnects and empties
 * CameraHub. Results are posted to the main looper from background threads, so each test pumps the
 * looper through until. The tests cover a motion-detection set and read-back, live frames and
 * resolutions, talkback start and early stop, a LAN reply lacking p2p id and address, and requests
 * that fail offline or unanswered.
 */
package com.brirolin.core.device.facade

import android.net.DhcpInfo
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.manage.ConnectionTokenStore
import com.brirolin.core.device.talk.DeviceTalkback
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.impl.live.DeviceLiveMediaSource
import com.brirolin.core.media.source.impl.live.LiveResolutions
import com.brirolin.core.universal.instructions.MotionDetectInstruction
import com.brirolin.module.camera.hub.CameraHub
import com.p2p.ppcs.DeviceStandIn
import com.tg.data.media.AudioRecorder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.time.Duration

/**
 * A DeviceFacade connects to the stand-in device with the connection info it holds, and the
 * app's instructions and live media source go through it.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceFacadeInstructionTest {
    private lateinit var device: DeviceStandIn.Device
    private lateinit var facade: DeviceFacade

    @Before
    fun setUp() {
        val standIn = DeviceStandIn.start()
        // Adding System.nanoTime to the id gives each test a fresh device and fresh token store
        // entries.
        device = standIn.addDevice("FACADE-${System.nanoTime()}", "pw-facade")
        ConnectionTokenStore.putBasic(device.did, DeviceInfoBasic(deviceId = device.did, deviceName = "porch"))
        // This password matches the one the device was created with, so the connect can succeed.
        ConnectionTokenStore.putToken(device.did, ConnectionInfo(p2pId = device.did, password = "pw-facade"))
        facade = DeviceFacade(device.did)
    }

    @After
    fun tearDown() {
        facade.disconnect()
        // CameraHub is a singleton; removeAll keeps entries from this test out of the next one.
        CameraHub.getInstance().removeAll()
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    private fun until(condition: () -> Boolean) {
        // The 10-second deadline makes a stuck wait fail with "timed out" instead of hanging the
        // run.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun connect() {
        val statuses = mutableListOf<Status>()
        facade.observeConnectStatus(Consumer { statuses.add(it.status) })
        facade.connect()
        // connect returns before the link is up; the statuses arrive later on the main looper.
        until { Status.SUCCESS in statuses }
        assertTrue(facade.connected())
    }

    @Test
    fun motionDetectionSetThenGetThroughTheFacade() {
        connect()
        val instruction = MotionDetectInstruction(facade)
        var ret: Ret? = null
        // The values set here are read back through current below and must come back unchanged.
        instruction.update(MotionDetectInstruction.MotionDetect(enabled = true, sensitivity = 55), Consumer { ret = it })
        until { ret != null }
        assertTrue(ret!!.success)

        var current: Resp<MotionDetectInstruction.MotionDetect>? = null
        instruction.current(Consumer { current = it })
        until { current != null }
        assertEquals(MotionDetectInstruction.MotionDetect(true, 55), current!!.data)
    }

    @Test
    fun liveSourceDeliversFramesAndTheOfferedResolutions() {
        // This test never calls connect(); enabling production on the source is enough for frames
        // to arrive.
        val source = DeviceLiveMediaSource(facade)
        val frames = mutableListOf<MediaFrame>()
        // Frames may be added off the test thread, so the list is locked on every access.
        source.observeVideoFrame(Consumer { synchronized(frames) { frames.add(it) } })
        source.enableProduce(true)
        until { synchronized(frames) { frames.size >= DeviceStandIn.FRAME_COUNT } }
        // The stream must begin with a key frame.
        assertTrue(frames.first().data.isKeyFrame)

        var resolutions: Resp<List<LiveResolutions>>? = null
        source.querySupportedResolutions(Consumer { resolutions = it })
        until { resolutions != null }
        assertEquals(listOf("UHD", "FHD", "HD", "SD"), resolutions!!.data!!.map { it.label })
        assertEquals(3, source.currentVideoResolution())
    }

    @Test
    fun talkbackSendsTheMicrophoneOnceTheDeviceAllowsIt() {
        connect()
        val talkback = DeviceTalkback(facade)
        var status: Ret? = null
        talkback.observeStatus(Consumer { status = it })
        talkback.start()
        until { status != null }
        assertTrue(status!!.success)
        // The device's approval is recorded before the status callback reports success.
        assertTrue(talkback.deviceAllowed)
        // talkBytes grows only once microphone audio reaches the device.
        until { device.talkBytes > 0 }
        talkback.stop()
    }

    @Test
    fun talkbackStoppedBeforeTheRecorderStartsLeavesTheMicrophoneOff() {
        connect()
        val talkback = DeviceTalkback(facade)
        talkback.start()
        talkback.stop()
        // Idling two seconds runs any delayed work, so a recorder start queued by start() would
        // have happened by now; stop() must have cancelled it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNotEquals(AudioRecorder.Status.STATUS_START, AudioRecorder.getInstance().status)
    }

    /** A camera on the LAN that answers the search with neither its p2p id nor its address fails the connect. */
    @Test
    fun aLanAnswerWithoutP2pIdOrAddressFailsTheConnect() {
        val sn = "LANBARE00001"
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java))
            .setDhcpInfo(DhcpInfo().apply { ipAddress = 0x0100007F }) // the phone's address: this host's loopback
        // In LAN mode the facade finds the camera by search, and no token is stored for this
        // serial.
        val lan = DeviceFacade(sn).apply { mode = ConnectionMode.LAN }
        val statuses = mutableListOf<Status>()
        lan.observeConnectStatus(Consumer { statuses.add(it.status) })
        lan.connect()
        // The socket plays the camera. The reply is resent on every round because the facade may
        // not be listening when the first packet goes out.
        DatagramSocket().use { camera ->
            val reply = "REPLY * CTP/1.0\r\n-sn $sn\r\n-state 0x0\r\n".toByteArray()
            until {
                camera.send(DatagramPacket(reply, reply.size, InetAddress.getLoopbackAddress(), 7997))
                Status.FAILED in statuses
            }
        }
        lan.disconnect()
        // This turns local AP connect off in the CameraHub singleton so later tests don't inherit
        // the setting.
        CameraHub.getInstance().setEnableLocalApConnect(false)
    }

    @Test
    fun requestsFailWhenNotConnectedOrUnanswered() {
        var offline: Resp<ByteArray>? = null
        // Before connect() runs, a request fails at once with ERR_NOT_CONNECTED.
        facade.instruct.create(806).data(ByteArray(8)).send(Consumer { offline = it })
        until { offline != null }
        assertFalse(offline!!.success)
        assertEquals(DeviceInstruct.ERR_NOT_CONNECTED, offline!!.code)

        connect()
        // With the device silent, the 3000 ms timeout is the only way this request ends.
        device.answering = false
        var unanswered: Resp<ByteArray>? = null
        facade.instruct.create(806).data(ByteArray(8)).timeout(3000).send(Consumer { unanswered = it })
        shadowOf(Looper.getMainLooper()).idle()
        // This moves the main looper's clock 4 seconds, past the 3000 ms timeout, so a timeout
        // scheduled there fires without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        until { unanswered != null }
        assertEquals(DeviceInstruct.ERR_TIMEOUT, unanswered!!.code)
    }
}
