/*
 * Round-trips each settings model through its instruct or network form and its byte array, and
 * expects the same model back. This covers record mode and resolution, the pilot lamp, detection
 * flags and PIR sensitivity. It also decodes a hand-built SD-card reply. It checks that an error
 * Response becomes Result.Failed with its code and message, and that a success becomes the shared
 * Result.SUCCESS.
 */
package com.ixdevex.icam.data

import com.ixdevex.icam.core.remote.Response
import com.ixdevex.icam.data.common.result.Result
import com.ixdevex.icam.data.common.result.toResult
import com.ixdevex.icam.data.common.result.toResultFailed
import com.ixdevex.icam.data.deviceconfig.detection.model.DetectConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.NetworkDetectionConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.PirConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.PirSensitivity
import com.ixdevex.icam.data.deviceconfig.detection.model.NetworkPirConfig
import com.ixdevex.icam.data.deviceconfig.detection.model.toExternal
import com.ixdevex.icam.data.deviceconfig.detection.model.toNetwork
import com.ixdevex.icam.data.deviceconfig.pilotlamp.model.PilotLampConfig
import com.ixdevex.icam.data.deviceconfig.pilotlamp.model.toExternal
import com.ixdevex.icam.data.deviceconfig.pilotlamp.model.toInstruct
import com.ixdevex.icam.data.deviceconfig.pilotlamp.model.toInstructPilotLampConfig
import com.ixdevex.icam.data.deviceconfig.pilotlamp.model.toByteArray
import com.ixdevex.icam.data.devicemanage.info.model.toExternal
import com.ixdevex.icam.data.devicemanage.info.model.toInstructDeviceSDInfo
import com.ixdevex.icam.data.devicerecording.config.model.VideoRecordModeAndResolution
import com.ixdevex.icam.data.devicerecording.config.model.VideoRecordResolution
import com.ixdevex.icam.data.devicerecording.config.model.toByteArray
import com.ixdevex.icam.data.devicerecording.config.model.toExternal
import com.ixdevex.icam.data.devicerecording.config.model.toInstruct
import com.ixdevex.icam.data.devicerecording.config.model.toInstructVideoRecordModeAndResolution
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The settings' models to the device's instruction bytes and back, and replies to results. */
class InstructMappingTest {

    @Test
    fun recordModeAndResolutionRoundTrip() {
        val config = VideoRecordModeAndResolution(mode = 2, resolution = VideoRecordResolution.SD)
        assertEquals(config, config.toInstruct().toByteArray().toInstructVideoRecordModeAndResolution().toExternal())
    }

    @Test
    fun pilotLampRoundTrip() {
        // Both values are tried, so a byte that always decodes to the same value would fail one
        // round.
        for (opened in listOf(true, false)) {
            val config = PilotLampConfig(opened)
            assertEquals(config, config.toInstruct().toByteArray().toInstructPilotLampConfig().toExternal())
        }
    }

    @Test
    fun detectionBitsAndPirRoundTrip() {
        val config = DetectConfig(humanoidDetectSupport = true, humanoidDetectOpened = true, faceDetSupport = true, postureSupport = true)
        val network = config.toNetwork()
        // aiMask carries the support flags. Humanoid is bit 0, and the other two supported
        // features take bits 2 and 4, giving 0b10101.
        assertEquals(0b10101, network.aiMask)
        // aiFlags carries the opened flags. Only humanoid detection is opened, so only bit 0 is
        // set.
        assertEquals(0b00001, network.aiFlags)
        assertEquals(config, NetworkDetectionConfig.fromByteArray(network.toByteArray()).toExternal())
        val pir = PirConfig(PirSensitivity.MIDDLE)
        assertEquals(pir, NetworkPirConfig.fromByteArray(pir.toNetwork().toByteArray()).toExternal())
    }

    @Test
    fun sdCardStateKeepsItsNegativeTotal() { // -3 is "formatting"
        // The reply is two 4-byte little-endian ints: the total -3, then 0.
        val reply = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(-3).putInt(0).array()
        // The total is read as a signed int, so -3 comes back as -3 and not as a large unsigned
        // size.
        assertEquals(-3, reply.toInstructDeviceSDInfo().toExternal().totalSize)
    }

    @Test
    fun failedReplyBecomesTheFailedResult() {
        // The error carries an empty byte array, so the mapping must not depend on any payload.
        val failed = Response.error(code = 404, msg = "offline", data = byteArrayOf())
        assertEquals(Result.Failed(404, "offline"), failed.toResultFailed())
        assertEquals(Result.Failed(404, "offline"), failed.toResult())
        // assertSame: a success maps to the one shared instance, not to a new Result.
        assertSame(Result.SUCCESS, Response.success("ok", byteArrayOf()).toResult())
        assertFalse(failed.isSuccessful)
        assertTrue(Response.success("ok", byteArrayOf()).isSuccessful)
    }
}
