package com.brirolin.ai.iot.core.media.capture.video.play

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.view.TextureView
import com.brirolin.ai.iot.core.media.capture.video.CodecType

/**
 * Shows encoded frames on a texture view: H.264 through the phone's decoder (AvcVideoPlayer),
 * JPEG pictures drawn to fill the view.
 */
class SimpleVideoPlayer(
    private val textureView: TextureView,
    width: Int,
    height: Int,
    private val codecType: CodecType
) {
    /** Told when the decoded picture size changes. */
    interface OnSizeChanged {
        fun onChanged(width: Int, height: Int)
    }

    private val avcPlayer: AvcVideoPlayer? = if (codecType == CodecType.AVC) AvcVideoPlayer(textureView, width, height) else null
    @Volatile
    private var started = false

    fun start() {
        started = true
        avcPlayer?.start()
    }

    fun stop() {
        started = false
        avcPlayer?.stop()
    }

    fun onFrame(data: ByteArray) {
        if (!started) return
        if (avcPlayer != null) {
            avcPlayer.onFrame(data, 0, data.size)
            return
        }
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return
        val canvas = textureView.lockCanvas() ?: return
        try {
            canvas.drawBitmap(bitmap, null, Rect(0, 0, canvas.width, canvas.height), null)
        } finally {
            textureView.unlockCanvasAndPost(canvas)
        }
    }
}
