/*
 * Drives live video from a device camera for one transport channel and one camera index.
 * startVideo registers internalDeprecatedFramesCallback under videoTransportChannel in the
 * camera's listener map, starts the live show and then sends a stream-control command with
 * cameraIndex and resolution. stopVideo removes that registration and stops the show on the same
 * channel. requireKeyFrame and switchVideoResolution only resend the stream-control command, and
 * only while the camera is connected.
 */
package com.brirolin.core.media.source.impl.live

import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.CameraCMDHelper
import com.tg.appcommon.android.TGLog

open class ChannelDeviceLiveMediaSource(deviceFacade: DeviceFacade) :
    DeviceLiveMediaSource(deviceFacade) {

    private companion object {
        const val TAG = "_MediaSource__Device_Live_Channel"
    }

    /**
     * Set these before startVideo, because stopVideo removes and stops whatever channel is set
     * when it is called.
     */
    var videoTransportChannel: Int = 2
    var cameraIndex = 0

    override fun requireKeyFrame() {
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null && camera.isConnected) {
            TGLog.i(
                TAG,
                "[$instanceIdentity][requireKeyFrame] resolution = ${resolution}, cameraIndex = ${cameraIndex}"
            )
            CameraCMDHelper(camera).setStreamCtrlCMD(cameraIndex, resolution)
        }
    }

    override fun startVideo() {
        val camera = deviceFacade.cameraDoNotUseMe
        // The start is skipped when the camera already runs live video, so repeated calls register
        // nothing twice.
        if (camera != null && camera.isConnected && !camera.isRunningLiveVideo) {
            TGLog.i(
                TAG,
                "[$instanceIdentity][startVideo] resolution = ${resolution}, videoTransportChannel = ${videoTransportChannel}, cameraIndex = ${cameraIndex}"
            )
            deviceFacade.cameraDoNotUseMe?.onICameraAVListenerMap?.put(
                videoTransportChannel,
                internalDeprecatedFramesCallback
            )

            camera.startLiveShow(videoTransportChannel, cameraIndex)
            CameraCMDHelper(camera).setStreamCtrlCMD(cameraIndex, resolution)
        }
    }

    override fun stopVideo() {
        if (deviceFacade.connected()) {
            TGLog.i(
                TAG,
                "[$instanceIdentity][stopVideo] "
            )
            deviceFacade.cameraDoNotUseMe?.onICameraAVListenerMap?.remove(videoTransportChannel)
            deviceFacade.cameraDoNotUseMe?.stopLiveShow(videoTransportChannel)
        }
    }

    override fun switchVideoResolution(resolutions: Int) {
        TGLog.i(
            TAG,
            "[$instanceIdentity][setVideoResolution] resolutions = ${resolutions}"
        )
        // The new value is kept even when the camera is disconnected, so a later startVideo or
        // requireKeyFrame sends it.
        resolution = resolutions
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null && camera.isConnected) {
            TGLog.i(
                TAG,
                "[$instanceIdentity][setVideoResolution] resolution = ${resolution}"
            )
            CameraCMDHelper(camera).setStreamCtrlCMD(cameraIndex, resolution)
        }
    }

    override fun autoObserverFrames(): Boolean = false
}
