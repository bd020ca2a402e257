/*
 * Couples a VideoStreamCapture, a VideoStreamEncoder and an on-screen TextureView preview into one
 * capture pipeline. Each captured image passes through a processor chain built on the first frame
 * after start(). That first processed frame also starts the encoder with its own size and the
 * configured or default rate settings. Frames the encoder reports as prepared go to
 * SimpleVideoPlayer for preview and to captureObserver, and the first one also fits and rotates
 * the preview inside its parent. The flags capturing, encoding, initialFrameReported and
 * previewSizeApplied carry this one-time work across callbacks and are reset by start(), stop()
 * and the capture callbacks.
 */
package com.brirolin.ai.iot.core.media.capture.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.play.SimpleVideoPlayer
import com.brirolin.ai.iot.core.media.capture.video.processor.CropProcessor
import com.brirolin.ai.iot.core.media.capture.video.processor.I420Processor
import com.brirolin.ai.iot.core.media.capture.video.processor.ImageProcessor
import com.brirolin.ai.iot.core.media.capture.video.processor.RotationProcessor
import com.brirolin.ai.iot.core.media.capture.video.processor.ScaleProcessor
import java.util.LinkedList
import kotlin.math.min

/**
 * Construction registers this object's listeners on both components and creates the preview
 * TextureView from activityContext.
 */
class VideoCapture (val activityContext: Context, val videoStreamCapture: VideoStreamCapture, val videoStreamEncoder: VideoStreamEncoder){

    var captureObserver: CaptureObserver? = null;//音视频采集观察者
    private var videoCaptureConfigure: VideoCaptureConfigure? = null;
    /**
     * True between start() and stop(); the encoder is started, and encoding set, only while this
     * is true.
     */
    private var capturing: Boolean = false;
    /**
     * False until the first processed frame has started the encoder; stop() and
     * resetVideoEncoder() clear it so the next frame starts encoding again.
     */
    private var encoding: Boolean = false;

    private var player: SimpleVideoPlayer?=null;

    /**
     * Set by the first prepared frame and cleared by stop(), capture stop and capture error, so
     * the next run reports its first frame again.
     */
    private var initialFrameReported: Boolean = false;//第一帧数据是否已经回调

    private val previewTexture: TextureView;

    /**
     * Rebuilt only when empty: start() clears it and the first captured frame refills it.
     */
    private val imageProcessors = LinkedList<ImageProcessor>();//内置及自定义的完整图像处理链

    /**
     * Copied into imageProcessors only when that chain is built, so changes take effect at the
     * next start().
     */
    val customImageProcessors = LinkedList<ImageProcessor>();//所有后续的视频处理链

    /**
     * Affects only the preview of the front camera, through scaleX = -1; frames passed to the
     * encoder are unchanged.
     */
    var mirrorOnFront = false;

    /**
     * Fixed clockwise rotation of the preview view; DEFAULT follows the current display rotation
     * instead.
     */
    var rotationOnPreview:PreviewRotation = PreviewRotation.DEFAULT;

    /**
     * Cleared by start() and whenever a surface becomes available, so the next prepared frame runs
     * transformPreviewSurface again.
     */
    private var previewSizeApplied = false;

    enum class PreviewRotation{
        CW_0,
        CW_90,
        CW_180,
        CW_270,
        DEFAULT,
    }

    init {
        MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[init] ......");
        MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[init]   |___ videoStreamCapture = $videoStreamCapture");
        MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[init]   |___ videoStreamEncoder = $videoStreamEncoder");
        videoStreamCapture.setVideoCaptureListener(createVideoCaptureListener());
        videoStreamEncoder.setVideoEncodeObserver(createVideoEncodeObserver());

        // The view is created once and kept across attach and detach, while the player exists only
        // while its surface is available.
        previewTexture = TextureView(activityContext);
        previewTexture.surfaceTextureListener = createSurfaceTextureListener();
    }

    private fun createSurfaceTextureListener() = object : TextureView.SurfaceTextureListener{
        override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose","[SurfaceTextureStatus][onSurfaceTextureAvailable] $width x $height, surface = $surface")
            // One player per surface, sized to the surface and using the encoder's codec type;
            // onFramePrepared feeds it each frame's buffer.
            if (player == null) {
                player = SimpleVideoPlayer(previewTexture, width, height, videoStreamEncoder.codecType());
                player?.start();
            }
            // A new surface needs the layout transform applied again.
            previewSizeApplied = false;
        }

        override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose","[SurfaceTextureStatus][onSurfaceTextureSizeChanged] $width x $height, surface = $surface")
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose","[SurfaceTextureStatus][onSurfaceTextureDestroyed] surface = $surface")
            // The player is dropped so the next available surface builds a fresh one; returning
            // false tells TextureView not to release the SurfaceTexture itself.
            player?.stop();
            player = null;
            return false;
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }

    }

    fun attachPreview(parentView: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        // A view can have only one parent, so attaching again without detachPreview() throws.
        if (previewTexture.parent != null) {
            throw IllegalStateException("textureView already attached before.")
        }
        parentView.addView(previewTexture, layoutParams)
        MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[attach] Done.")
    }

    /**
     * Does nothing when the view has no ViewGroup parent.
     */
    fun detachPreview() {
        MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[detach] parent: " + previewTexture.parent)
        val parent = previewTexture.parent
        if (parent is ViewGroup) {
            parent.removeView(previewTexture)
            MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[detach] Done.")
        }
    }

    /**
     * Only the encoder stops; capturing stays true, so the next captured frame starts a new encode
     * at that frame's size.
     */
    fun resetVideoEncoder(){
        MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[resetVideoEncoder]")
        videoStreamEncoder.stopEncode();
        encoding = false;
    }

    /**
     * 开始采集
     */
    fun start(videoCaptureConfigure: VideoCaptureConfigure) {
        MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[start] ...");
        this.videoCaptureConfigure = videoCaptureConfigure;
        capturing = true;
        // Affects only an existing player; if no surface is available yet, the player is created
        // and started once it is.
        player?.start();
        previewSizeApplied = false;
        // Clearing makes the first frame of this run rebuild the chain with its own rotation and
        // the current customImageProcessors.
        imageProcessors.clear();
        videoStreamCapture.startCapture(videoCaptureConfigure);
        MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[start] Done.");
    }

    /**
     * 停止采集（可以继续采集）
     */
    fun stop(){
        MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[stop] ...");
        // capturing is cleared before capture stops, so a late frame cannot start the encoder
        // again.
        capturing = false;
        encoding = false;
        initialFrameReported = false;
        player?.stop();
        videoStreamCapture.stopCapture();
        videoStreamEncoder.stopEncode();
        MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[stop] Done.");
    }

    /**
     * 截屏
     */
    fun snapshot(): Bitmap? {
        // Returns the currently rendered pixels, or null when detached; TextureView also returns
        // null while its surface is not ready.
        if (previewTexture.parent == null) {
            return null
        }
        return previewTexture.bitmap
    }


    /**
     * Fits the preview inside its parent at the image's aspect ratio, rounds each side up to an
     * even size, rotates the view, and swaps the sides for quarter turns. Example: a 640 x 480
     * image in a 1080 x 1920 parent gives scale min(1.6875, 4.0) = 1.6875, so 1080 x 810.
     */
    private fun transformPreviewSurface(imageWidth: Int, imageHeight: Int) {
        if(previewTexture.parent==null){
            return;//没有挂载到父节点，无需transform
        }
        MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[transformPreviewSurface] " );
        MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[transformPreviewSurface] |__ imageWidth = $imageWidth, imageHeight = $imageHeight" );
        // Posted to the view's thread because it changes layout params and reads the parent's
        // measured size, which stays zero until the parent has been measured.
        previewTexture.post {
            MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[transformPreviewSurface] |__  rotationOnPreview = $rotationOnPreview")
            val rotation =
                when (rotationOnPreview) {
                    PreviewRotation.CW_0 -> 0f;

                    PreviewRotation.CW_90 -> 90f;

                    PreviewRotation.CW_180 -> 180f;

                    PreviewRotation.CW_270 -> 270f;

                    // The display rotation value is multiplied by 90, so values 0 to 3 become 0 to
                    // 270 degrees.
                    PreviewRotation.DEFAULT -> (wm(activityContext).defaultDisplay.rotation * 90).toFloat();

                };

            previewTexture.rotation = rotation;
            val parentView = previewTexture.parent as View;
            val targetAspectRatio = imageWidth.toFloat() / imageHeight;
            MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[transformPreviewSurface] |__  aspectRatio = " + targetAspectRatio )
            val parentViewWidth  = parentView.measuredWidth;
            val parentViewHeight = parentView.measuredHeight;
            MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[transformPreviewSurface] |__  parentViewWidth = $parentViewWidth, parentViewHeight = $parentViewHeight" );
            var scaleX = parentViewWidth / (1.0f * imageWidth);
            var scaleY = parentViewHeight / (1.0f * imageHeight);
            val scale:Float = min(scaleX, scaleY);
            var scaledWidth = (imageWidth * scale).toInt();
            // (n + 1) / 2 * 2 rounds odd sizes up: 809 becomes 810, while 810 stays.
            scaledWidth = (scaledWidth + 1) / 2 * 2;//必须是偶数

            var scaledHeight = (imageHeight * scale).toInt();
            scaledHeight = (scaledHeight + 1) / 2 * 2;//必须是偶数

            // View rotation turns the laid-out box, so for 90 and 270 it is laid out with swapped
            // sides; for example, 1080 x 810 is laid out as 810 x 1080.
            if (rotation == 90f || rotation == 270f) {
                //切换宽高
                val temp = scaledWidth;
                scaledWidth = scaledHeight;
                scaledHeight = temp;
            }

            MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[transformPreviewSurface] |__  scaledWidth = $scaledWidth, scaledHeight = $scaledHeight" );
            val layoutParams = previewTexture.layoutParams;
            layoutParams.width = scaledWidth;
            layoutParams.height = scaledHeight;
            previewTexture.layoutParams = layoutParams;
            val cameraId = videoCaptureConfigure?.cameraId;
            // Mirroring through scaleX combines with the view rotation set above.
            previewTexture.scaleX = if (cameraId == CameraId.FACING_FRONT && mirrorOnFront) -1f else 1f;
            MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[transformPreviewSurface] done." );
        }
    }

    private fun createVideoCaptureListener() = object : VideoCaptureListener{
        override fun onCaptureStarted() {
            MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[VideoCaptureObserver][onCaptureStarted]");
        }

        override fun onCaptureStopped() {
            MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[VideoCaptureObserver][onCaptureStopped]");
            // Cleared so the first frame after a restart is reported again.
            initialFrameReported = false;
        }

        override fun onCaptureError(code: Int, message: String) {
            MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[VideoCaptureObserver][onCaptureError] $code, $message");
            initialFrameReported = false;
            // Capture errors reach captureObserver through the same onError as encoder errors.
            captureObserver?.onError(code, message);
        }

        override fun onImageCaptured(image: CapturedImage, rotation:Int) {
            //内置图像处理模块
            var imageProcessed: CapturedImage = image;
            // The built-in chain is built on the first captured frame after each start, and never
            // cleared here. The rotation of that first frame and the configured size (0 x 0 without
            // a configuration) stay fixed until the next start, and custom processors added
            // afterwards are not picked up.
            // The order is format conversion, rotation, crop, scale, then custom processors.
            if (imageProcessors.size < 1) {
                imageProcessors.clear()
                val width = videoCaptureConfigure?.width ?: 0
                val height = videoCaptureConfigure?.height ?: 0;
                //初始化builtInImageProcessorList
                imageProcessors.add(I420Processor());//格式处理
                imageProcessors.add(RotationProcessor(rotation));//旋转
                imageProcessors.add(CropProcessor(width, height));//裁剪
                imageProcessors.add(ScaleProcessor(width, height));//缩放
                if (customImageProcessors.size > 0) {
                    //自定义图像处理链
                    imageProcessors.addAll(customImageProcessors)
                }
            }
            // Each processor receives the previous one's output; the raw image is kept only for
            // the first-frame log line.
            for (imageProcessor in imageProcessors) {
                imageProcessed = imageProcessor.process(imageProcessed)
            }

            //内置图像处理模块，处理完后
            //判断是否是首帧数据到来
            if (!encoding) {
                MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[VideoCaptureObserver][onImageCaptured] first preview frame received: $image");
                if (videoCaptureConfigure != null) {
                    var newWidth = imageProcessed.width;
                    var newHeight = imageProcessed.height;
                    // Missing or non-positive settings fall back to 15 fps, 300000 bps and a key
                    // frame every 2 seconds.
                    var fps: Int = videoCaptureConfigure?.frameRate ?: 0;
                    if (fps <= 0) {
                        fps = 15
                    }
                    var videoBitrate = videoCaptureConfigure?.bitrate ?: 0;
                    if (videoBitrate <=0 ) {
                        videoBitrate = 300 * 1000;
                    }

                    var iintervalSec = videoCaptureConfigure?.keyFrameIntervalSec ?: 0;
                    if (iintervalSec <= 0) {
                        iintervalSec = 2 * 1;
                    }

                    // While capturing is false the encoder stays unstarted and encoding stays
                    // false, so a later frame can try again.
                    if (capturing) {
                        val mediaObj = VideoEncodeSettings(newWidth, newHeight, fps, videoBitrate, iintervalSec);
                        videoStreamEncoder.startEncode(mediaObj);
                        MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[startEncoderInternal started: $newWidth x $newHeight, frameRate = $fps, bitrate = $videoBitrate, keyFrameInternal = $iintervalSec");
                    } else {
                        MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose","[startEncoderInternal already started..");
                    }
                }
                if (capturing) {
                    encoding = true;
                }
            }
            // Every frame, the first included, is queued to the encoder after the check above.
            videoStreamEncoder.enqueue(imageProcessed.buffer);
        }

    };


    private fun createVideoEncodeObserver() = object: VideoEncodeObserver{
        override fun onFramePrepared(frame: VideoFrame) {
            // Only the first prepared frame after each reset is reported, together with its size.
            if (!initialFrameReported) {
                captureObserver?.onInitialFramePrepared(Pair(frame.width, frame.height));
                initialFrameReported = true;
            }
            // The preview is fitted once to the encoded frame size, which can differ from the
            // surface size given to the player.
            if (!previewSizeApplied) {
                transformPreviewSurface(frame.width, frame.height);
                previewSizeApplied = true;
            }

            // Without a surface the player is null, yet the frame still reaches captureObserver
            // below.
            player?.onFrame(frame.buffer);

            captureObserver?.onPrepared(frame);
        }

        override fun onEncodeError(code: Int, message: String) {
            MediaCaptureLogging.i("TMEDIA_VideoCapture_Compose", "[VideoCaptureObserver][onCaptureError] $code, $message")
            // Encoder errors are forwarded, but unlike capture errors they leave the first-frame
            // flag unchanged.
            captureObserver?.onError(code, message);
        }
    }
}
