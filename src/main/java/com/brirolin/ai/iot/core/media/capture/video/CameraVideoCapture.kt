/*
 * Opens the first camera whose facing matches the configuration, sets an NV21 preview at the
 * supported size nearest the requested one, and previews into an offscreen SurfaceTexture so the
 * callback receives pictures without a visible view. Each picture goes to the listener with the
 * camera's mounting orientation as its rotation. startCapture does nothing while a camera is held;
 * stopCapture releases the camera and texture and reports the stop. Failures reach the listener as
 * error codes instead of being thrown.
 */
package com.brirolin.ai.iot.core.media.capture.video

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.Camera
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging

/**
 * Captures NV21 preview pictures from the phone camera asked for (android.hardware.Camera), at the
 * preview size closest to the configured one (the camera's own when none is configured); the
 * rotation given with each picture turns it upright for the camera's mounting.
 */
@Suppress("DEPRECATION")
class CameraVideoCapture(private val context: Context) : VideoStreamCapture {

    companion object {
        private const val TAG = "TMEDIA_CameraVideoCapture_"
        const val ERROR_NO_CAMERA = -1
        const val ERROR_OPEN = -2
    }

    private var listener: VideoCaptureListener? = null
    private var camera: Camera? = null
    private var texture: SurfaceTexture? = null

    override fun setVideoCaptureListener(listener: VideoCaptureListener) {
        this.listener = listener
    }

    override fun startCapture(configure: VideoCaptureConfigure) {
        if (camera != null) return
        val info = Camera.CameraInfo()
        // getCameraInfo refills the shared info on each try, so once a match is found info
        // describes that camera, which the rotation below relies on.
        val index = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == configure.cameraId.facing
        }
        if (index == null) {
            listener?.onCaptureError(ERROR_NO_CAMERA, "no ${configure.cameraId} camera")
            return
        }
        // Holds the camera only until it is fully started, so the catch releases a half-opened
        // camera but never one already stored in camera.
        var pending: Camera? = null
        try {
            val opened = Camera.open(index)
            pending = opened
            val parameters = opened.parameters
            // Nearest by summed width and height difference: asking 640x480 among 640x360 and
            // 800x600 gives 640x360 (120 against 280). With no requested size the camera's current
            // preview size stays.
            val size = parameters.supportedPreviewSizes?.takeIf { configure.width > 0 && configure.height > 0 }?.minByOrNull {
                Math.abs(it.width - configure.width) + Math.abs(it.height - configure.height)
            }
            size?.let { parameters.setPreviewSize(it.width, it.height) }
            parameters.previewFormat = ImageFormat.NV21
            opened.parameters = parameters
            // Read back after setting, and each picture is labelled with this size.
            val previewSize = opened.parameters.previewSize
            val rotation = info.orientation
            // The preview needs a target to run; this texture is never drawn.
            texture = SurfaceTexture(0).also { opened.setPreviewTexture(it) }
            opened.setPreviewCallback { data, _ ->
                if (data != null) {
                    listener?.onImageCaptured(CapturedImage(previewSize.width, previewSize.height, CapturedImage.FORMAT_NV21, data), rotation)
                }
            }
            opened.startPreview()
            camera = opened
            pending = null
            MediaCaptureLogging.i(TAG, "[startCapture] camera $index, ${previewSize.width}x${previewSize.height}, rotation $rotation")
            listener?.onCaptureStarted()
        } catch (e: Exception) {
            pending?.let {
                it.release()
                texture?.release()
                texture = null
            }
            MediaCaptureLogging.e(TAG, "[startCapture] $e")
            listener?.onCaptureError(ERROR_OPEN, e.toString())
        }
    }

    override fun stopCapture() {
        val opened = camera ?: return
        // Cleared first, so a repeated stop returns at once and startCapture can open again.
        camera = null
        // The callback is removed before stopping so no picture arrives for a released camera.
        opened.setPreviewCallback(null)
        opened.stopPreview()
        opened.release()
        texture?.release()
        texture = null
        listener?.onCaptureStopped()
    }
}
