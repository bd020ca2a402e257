/*
 * Drives a device's live video and sound through the facade's camera: each start call acts only
 * when the camera is present and connected, and each stop call only when the facade reports a
 * connection. resolution is the state they share. It is set by switchVideoResolution or, while
 * still 0, by the reply of querySupportedResolutions. It is sent to the device after startVideo
 * and by requireKeyFrame whenever it is above 0. Sound follows the producing switch of
 * DeviceMediaSource, so enableAudioProduce starts or stops it only while producing is on.
 */
package com.brirolin.core.media.source.impl.live

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.media.source.impl.DeviceMediaSource
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.app.camera.CameraCMDHelper
import com.tg.appcommon.android.TGLog

/**
 * The live picture and sound of a device's main channel.
 */
open class DeviceLiveMediaSource(deviceFacade: DeviceFacade) : DeviceMediaSource(deviceFacade) {

    private companion object {
        const val TAG = "_MediaSource__Device_Live"

        /** Asks for the stream control: the answer has the quality at 4, then a count and the qualities offered. */
        const val GET_STREAM_CTRL = 802
    }

    /** The stream-control value asked for; 0 keeps the device's own. */
    var resolution: Int = 0

    /**
     * Sends the stream-control command again with the stored value, and does nothing while
     * resolution is 0 or the camera is missing or disconnected.
     */
    open fun requireKeyFrame() {
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null && camera.isConnected && resolution > 0) {
            CameraCMDHelper(camera).setStreamCtrlCMD(0, resolution)
        }
    }

    /**
     * The isRunningLiveVideo check keeps a second startShow from being issued. The stream control
     * goes out only after startShow, and only for a value above 0.
     */
    override fun startVideo() {
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null && camera.isConnected && !camera.isRunningLiveVideo) {
            TGLog.i(TAG, "[$instanceIdentity][startVideo] resolution = $resolution")
            camera.startShow()
            if (resolution > 0) {
                CameraCMDHelper(camera).setStreamCtrlCMD(0, resolution)
            }
        }
    }

    override fun startAudio() {
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null && camera.isConnected && isAudioProduceEnabled()) {
            camera.startAudio()
        }
    }

    override fun stopVideo() {
        if (deviceFacade.connected()) {
            deviceFacade.cameraDoNotUseMe?.stopShow()
        }
    }

    override fun stopAudio() {
        if (deviceFacade.connected()) {
            deviceFacade.cameraDoNotUseMe?.stopAudio()
        }
    }

    /** Switching audio while producing starts or stops the device's sound at once. */
    override fun enableAudioProduce(enable: Boolean) {
        super.enableAudioProduce(enable)
        if (produceEnabled) {
            if (enable) startAudio() else stopAudio()
        }
    }

    /**
     * The value is stored even while the camera is disconnected, so a later startVideo applies it.
     * Unlike startVideo, this sends the value as given, 0 included.
     */
    open fun switchVideoResolution(resolutions: Int) {
        resolution = resolutions
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null && camera.isConnected) {
            CameraCMDHelper(camera).setStreamCtrlCMD(0, resolution)
        }
    }

    fun currentVideoResolution(): Int = resolution

    /** The qualities the device offers; its current one becomes resolution when none was asked for. */
    fun querySupportedResolutions(consumer: Consumer<Resp<List<LiveResolutions>>>) {
        deviceFacade.instruct
            .create(GET_STREAM_CTRL)
            .data(AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(0))
            .send { resp ->
                val data = resp.data
                // Fewer than 6 bytes cannot hold the quality at index 4 and the count at index 5.
                // A missing code becomes -1.
                if (!resp.success || data == null || data.size < 6) {
                    consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "no stream control"))
                    return@send
                }
                if (resolution == 0) resolution = data[4].toInt()
                // Entries past the end are dropped: with a count of 3 but only 8 bytes, indices 6
                // and 7 give two qualities, and values 1 and 3 become UHD and HD. A count of 0 or
                // below gives an empty list.
                val count = data[5].toInt()
                val list = (0 until count).filter { 6 + it < data.size }.map { LiveResolutions.of(data[6 + it].toInt()) }
                consumer.accept(Resp.success(list))
            }
    }
}
