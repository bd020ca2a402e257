/*
 * The TextureView's surface callbacks own the decoder: one is built when the surface appears and
 * dropped when it goes. The resume and pause hooks separately open and close the stream and the
 * frame listener. Frames reach the player through receiveVideoData only while both are live. The
 * channel argument chooses between the default show calls and the per-channel live calls.
 */
package com.ixdevex.icam.feat.device.reader_companion

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.play.SimpleVideoPlayer
import com.tg.app.activity.device.ui.cameraview.CameraBaseFragment
import com.tg.data.bean.DeviceItem
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.OnICameraAVListener

/**
 * The small live picture of the reading-companion page: while the page is in front it connects
 * the device's camera, starts the live video of one channel and shows its frames.
 */
class CameraMirrorBoxFragment : CameraBaseFragment(), OnICameraAVListener {
    private var player: SimpleVideoPlayer? = null
    /**
     * Read from the arguments on each access; with no argument it is 0, which selects the default
     * stream.
     */
    private val channel get() = arguments?.getInt(EXT_CHANNEL) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextureView(inflater.context).apply {
            surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    // Sized to the surface when it first appears; any frame that arrives earlier
                    // is dropped by the null check in receiveVideoData.
                    player = SimpleVideoPlayer(this@apply, width, height, CodecType.AVC).also { it.start() }
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    player?.stop()
                    // Cleared so frames that arrive after the surface is gone are ignored instead
                    // of being fed to a stopped player.
                    player = null
                    // Returning true tells the TextureView that it may release the SurfaceTexture
                    // itself.
                    return true
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
        }

    override fun configurationView(configuration: Int) {}

    override fun onResume() {
        super.onResume()
        setOnICameraAVListener(this)
        mCamera?.apply {
            connect()
            // Channel 0 uses startShow; any other channel, say 2, calls startLiveShow(2, 2).
            if (channel == 0) startShow() else startLiveShow(channel, channel)
        }
    }

    override fun onPause() {
        // Stops the stream before the listener is removed, the reverse of the order used in
        // onResume.
        mCamera?.apply { if (channel == 0) stopShow() else stopLiveShow(channel) }
        setOnICameraAVListener(null)
        super.onPause()
    }

    override fun receiveVideoData(avFrames: AVFrames) {
        player?.onFrame(avFrames.data)
    }

    override fun receiveSubVideoData(avFrames: AVFrames) {}

    override fun receiveAudioData(avFrames: AVFrames) {}

    companion object {
        private const val EXT_CHANNEL = "ext_channel"

        @JvmStatic
        fun newInstance(deviceItem: DeviceItem, channel: Int) = CameraMirrorBoxFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ext_device_info", deviceItem)
                putInt(EXT_CHANNEL, channel)
            }
        }
    }
}
