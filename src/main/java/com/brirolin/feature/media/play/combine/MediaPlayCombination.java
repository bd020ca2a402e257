/*
 * Plays a device's stream by routing frames from a MediaSource into two lazily created video
 * decoders (main and sub channel) and one shared audio decoder. Each video channel renders onto
 * its own ForceSizeTextureView and feeds its own MediaScreenRecord. The constructor calls init(),
 * which installs the frame listener and builds both texture views with the device rotation;
 * create(), pause(), resume() and destroy() then drive the source and the decoders. A video
 * decoder is bound to its view either when the decoder is created or later when its surface
 * becomes available, whichever happens second. Decoder format changes resize the view through a
 * posted layout pass and notify the render listener.
 */
package com.brirolin.feature.media.play.combine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.brirolin.core.data.structure.Device;
import com.brirolin.feature.media.play.decoration.MediaScreenRecord;
import com.brirolin.feature.media.play.decoration.MediaScreenshot;
import com.brirolin.feature.media.play.decoration.VideoRotation;
import com.brirolin.feature.media.play.render.MediaPlayRenderListener;
import com.brirolin.feature.media.play.render.MediaPlayTimestampListener;
import com.brirolin.feature.media.source.api.MediaSource;
import com.brirolin.feature.media.source.api.MediaSourceDataListener;
import com.brirolin.module.media.play.render.ForceSizeTextureView;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.AudioDecoder;
import com.tg.data.media.MjpegVideoDecoder;
import com.tg.data.media.OnMediaPlayListener;
import com.tg.data.media.VideoDecoder;
import com.tg.data.media.VideoDecoderFactory;

/**
 * Public mutable fields hold the state shared by the source callback, the surface callbacks and
 * the decoder callbacks; the only synchronized code is decoder creation.
 */
@Deprecated
public class MediaPlayCombination {
    public static final String TAG = "MediaPlayCombination";
    /**
     * Each lock guards only the creation of its matching decoder in the *Once methods; reads,
     * stops and starts elsewhere take no lock.
     */
    public final Object mainDecoderLock = new Object();
    public final Object subDecoderLock = new Object();
    public final Object audioDecoderLock = new Object();
    /**
     * 显示类型：根据原始比例显示
     */
    public static final int SCALE_TYPE_FIT_RATIO = 1;
    /**
     * 显示类型：填充自身
     */
    public static final int SCALE_TYPE_FILL_PARENT = 2;
    public final Context context;
    public final Device device;
    public final MediaSource mediaSource;
    /**
     * Both recorders exist from construction, so the frame listener can query them on every frame.
     */
    public final MediaScreenRecord mainRecord;
    public final MediaScreenRecord subRecord;
    public ForceSizeTextureView mainTextureView;
    public ForceSizeTextureView subTextureView;
    public VideoDecoder mainDecoder;
    public VideoDecoder subDecoder;
    public AudioDecoder audioDecoder;
    public MediaSourceDataListener sourceDataListener;
    public MediaPlayTimestampListener timestampListener;
    public MediaPlayRenderListener renderListener;
    /**
     * Degrees applied to both texture views; only 90 and 270 swap width and height when sizing.
     */
    public int rotation;
    /**
     * Last nonzero codec seen on each channel, used when a surface becomes available after its
     * decoder already exists; 0 means no codec yet and blocks binding.
     */
    public int mainCodecId = 0;
    public int subCodecId = 0;
    /**
     * These flags are read only when the audio decoder is created, so changing them afterwards
     * does not affect a running decoder.
     */
    public boolean audioCommunicationMode = false;
    public boolean audioAgcDisabled = false;
    public int scaleType = SCALE_TYPE_FIT_RATIO;

    @Deprecated
    public MediaPlayCombination(Context context, Device device, MediaSource mediaSource) {
        this.context = context;
        this.device = device;
        this.mediaSource = mediaSource;
        // Created before init() because the data listener it installs dereferences both recorders.
        this.mainRecord = new MediaScreenRecord(context);
        this.subRecord = new MediaScreenRecord(context);
        init();
        TGLog.i(TAG, "[MediaPlayCombination] [newInstance] context = " + context);
        TGLog.i(TAG, "[MediaPlayCombination] [newInstance] device = " + device);
        TGLog.i(TAG, "[MediaPlayCombination] [newInstance] mediaSource = " + mediaSource);
    }

    /**
     * Runs from the main decoder's format-changed callback. It pushes the new size into the
     * recorder, resizes the view, then reports first-frame and size to the render listener, so
     * onVideoFirstFrameRendered fires on every format change, not only the first.
     */
    private void onMainFormatChanged() {
        TGLog.i(
                TAG, "[FormatChangedListener][Main] ..."
                        + "w: "
                        + mainDecoder.getVideoWidth()
                        + " h:"
                        + mainDecoder.getVideoHeight());
        mainRecord.setWidth(mainDecoder.getVideoWidth());
        mainRecord.setHeight(mainDecoder.getVideoHeight());
        resizeTextureView(mainTextureView, mainDecoder, rotation, scaleType);
        if (renderListener != null) {
            renderListener.onVideoFirstFrameRendered();
            renderListener.onVideoSizeChanged(
                    mainDecoder.getVideoWidth(), mainDecoder.getVideoHeight(), isRotated());
        }
    }

    /**
     * Same sequence as the main handler, for the sub channel, reporting to the same render
     * listener with the same rotation flag.
     */
    private void onSubFormatChanged() {
        TGLog.i(
                TAG, "[FormatChangedListener][Sub] ..."
                        + "w: "
                        + subDecoder.getVideoWidth()
                        + " h:"
                        + subDecoder.getVideoHeight());
        subRecord.setWidth(subDecoder.getVideoWidth());
        subRecord.setHeight(subDecoder.getVideoHeight());
        resizeTextureView(subTextureView, subDecoder, rotation, scaleType);
        if (renderListener != null) {
            renderListener.onVideoFirstFrameRendered();
            renderListener.onVideoSizeChanged(
                    subDecoder.getVideoWidth(), subDecoder.getVideoHeight(), isRotated());
        }
    }

    /**
     * Runs after the parent is measured, posted by resizeTextureView. In fit mode the box takes
     * the full parent width unless that would make it taller than the parent, in which case it
     * takes the full height. Example with aspect 1.5: parent 1080x1920 gives maxHeight 720, and
     * 1920 > 720, so the box is 1080x720. Parent 2000x1000 gives maxHeight 1333, and 1000 <= 1333,
     * so the box is 1500x1000.
     */
    public static void applyTextureViewSize(
            View parentView,
            int scaleType,
            float aspectRatio,
            ForceSizeTextureView textureView,
            boolean reverse,
            VideoDecoder videoDecoder) {
        int parentViewWidth = parentView.getMeasuredWidth();
        int parentViewHeight = parentView.getMeasuredHeight();
        TGLog.i(TAG, "[resizeVideoTextureView] parentViewWidth = " + parentViewWidth);
        TGLog.i(TAG, "[resizeVideoTextureView] parentViewHeight = " + parentViewHeight);
        int fitWidth;
        int fitHeight;
        if (scaleType == SCALE_TYPE_FIT_RATIO) {
            int maxWidth = parentViewWidth;
            int maxHeight = (int) ((float) parentViewWidth / aspectRatio);
            if (parentViewHeight <= maxHeight) {
                fitHeight = parentViewHeight;
                fitWidth = (int) ((float) parentViewHeight * aspectRatio);
            } else {
                fitWidth = maxWidth;
                fitHeight = maxHeight;
            }
        } else {
            fitWidth = parentViewWidth;
            fitHeight = parentViewHeight;
        }
        // Both sides are rounded up to even, e.g. 607 becomes 608.
        fitWidth = evenSize(fitWidth);
        fitHeight = evenSize(fitHeight);
        TGLog.i(TAG, "[resizeVideoTextureView] fitWidth = " + fitWidth);
        TGLog.i(TAG, "[resizeVideoTextureView] fitHeight = " + fitHeight);
        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
        // A view rotated by a quarter turn shows its layout width as on-screen height, so swapping
        // makes the rotated view cover exactly the fitWidth by fitHeight box.
        layoutParams.width = reverse ? fitHeight : fitWidth;
        layoutParams.height = reverse ? fitWidth : fitHeight;
        TGLog.i(TAG, "[resizeVideoTextureView] layoutParams.width = " + layoutParams.width);
        TGLog.i(TAG, "[resizeVideoTextureView] layoutParams.height = " + layoutParams.height);
        // ForceSizeTextureView receives the size through its custom setters as well as through the
        // layout params.
        textureView.setCustomWidth(layoutParams.width);
        textureView.setCustomHeight(layoutParams.height);
        // The MJPEG decoder also receives the final display size.
        if (videoDecoder instanceof MjpegVideoDecoder) {
            MjpegVideoDecoder mjpegVideoDecoder = (MjpegVideoDecoder) videoDecoder;
            mjpegVideoDecoder.setDispWidth(layoutParams.width);
            mjpegVideoDecoder.setDispHeight(layoutParams.height);
        }
        textureView.setLayoutParams(layoutParams);
    }

    /**
     * Returns silently when the view or decoder is missing or the view has no parent, so a call
     * made before attaching does nothing. For 90 or 270 degrees the decoder's width and height are
     * swapped before the ratio is taken. For example, a 1920x1080 stream rotated 90 uses 1080/1920
     * = 0.5625.
     */
    public static void resizeTextureView(
            ForceSizeTextureView textureView,
            VideoDecoder videoDecoder,
            int rotation,
            int scaleType) {

        TGLog.i(TAG, "[resizeVideoTextureView] textureView = " + textureView);
        TGLog.i(TAG, "[resizeVideoTextureView] videoDecoder = " + videoDecoder);
        TGLog.i(TAG, "[resizeVideoTextureView] rotation = " + rotation);
        if (textureView == null || videoDecoder == null || textureView.getParent() == null) {
            return;
        }

        final boolean reverse = rotation == 90 || rotation == 270;
        int originalVideoWidth = reverse ? videoDecoder.getVideoHeight() : videoDecoder.getVideoWidth();
        int originalVideoHeight = reverse ? videoDecoder.getVideoWidth() : videoDecoder.getVideoHeight();
        float aspectRatio = (float) originalVideoWidth / originalVideoHeight;
        View parentView = (View) textureView.getParent();
        TGLog.i(TAG, "[resizeVideoTextureView] reverse = " + reverse);
        TGLog.i(TAG, "[resizeVideoTextureView] originalVideoWidth = " + originalVideoWidth);
        TGLog.i(TAG, "[resizeVideoTextureView] originalVideoHeight = " + originalVideoHeight);
        TGLog.i(TAG, "[resizeVideoTextureView] aspectRatio = " + aspectRatio);
        // Posting defers sizing to the view's message queue, where the parent's measured size is
        // read; measured sizes are 0 before the first layout pass.
        textureView.post(
                () -> applyTextureViewSize(
                        parentView, scaleType, aspectRatio, textureView, reverse, videoDecoder));
    }

    /**
     * The view must be attached before frames arrive: frames for a channel whose view has no
     * parent are dropped, and binding requires a parent.
     */
    @Deprecated
    public void attachMainVideoToView(ViewGroup parentView,
                                      ViewGroup.LayoutParams layoutParams) {
        TGLog.i(TAG, "[attachMainVideoToView] parentView = " + parentView);
        parentView.addView(mainTextureView, layoutParams);
    }

    @Deprecated
    public void attachSubVideoToView(ViewGroup parentView,
                                     ViewGroup.LayoutParams layoutParams) {
        TGLog.i(TAG, "[attachSubVideoToView] parentView = " + parentView);
        parentView.addView(subTextureView, layoutParams);
    }

    /**
     * Only starts the source; decoders are created later as frames arrive.
     */
    public void create() {
        TGLog.i(TAG, "[create] ");
        mediaSource.create();
    }

    /**
     * Stops the source first so no new frames arrive, then stops the decoders. The decoder fields
     * are kept, so the once-creators will not build new decoders on later frames.
     */
    public void destroy() {
        TGLog.i(TAG, "[destroy] ");
        mediaSource.destroy();
        if (mainDecoder != null) {
            mainDecoder.stop();
        }
        if (subDecoder != null) {
            subDecoder.stop();
        }
        if (audioDecoder != null) {
            audioDecoder.stop();
            audioDecoder.clear();
        }
    }

    /**
     * Video decoders are only cleared of queued data while audio is stopped; resume() restarts all
     * three.
     */
    public void pause() {
        TGLog.i(TAG, "[pause] ");
        mediaSource.pause();
        if (mainDecoder != null) {
            mainDecoder.clear();
        }
        if (subDecoder != null) {
            subDecoder.clear();
        }
        if (audioDecoder != null) {
            audioDecoder.stop();
        }
    }

    /**
     * Applies the current rotation and scaleType to both views; a channel with no decoder or no
     * attached view is skipped.
     */
    @Deprecated
    public void resizeVideoTextureView() {
        resizeTextureView(mainTextureView, mainDecoder, rotation, scaleType);
        resizeTextureView(subTextureView, subDecoder, rotation, scaleType);
    }

    /**
     * Calls start() on each decoder that exists; decoders not yet created are left to the frame
     * listener.
     */
    public void resume() {
        TGLog.i(TAG, "[resume] ");
        mediaSource.resume();
        if (mainDecoder != null) {
            mainDecoder.start();
        }
        if (subDecoder != null) {
            subDecoder.start();
        }
        if (audioDecoder != null) {
            audioDecoder.start();
        }
    }

    /**
     * Returns 0 when there is no device, otherwise the rotation derived from the device abilities.
     */
    public final int deviceRotation() {
        int rotation = 0;
        if (device != null) {
            rotation = VideoRotation.getRotation(device.getAbilities());
        }
        return rotation;
    }

    /**
     * Each call replaces mainTextureView with a new, unattached view rotated by the current
     * rotation field.
     */
    public final void initMainTextureView() {
        TGLog.i(TAG, "[initTextureViewMain] ");
        mainTextureView = new ForceSizeTextureView(context);
        if (rotation != 0) {
            mainTextureView.setRotation(rotation);
        }
        mainTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                TGLog.i(
                        TAG,
                        "[onSurfaceTextureAvailable] "
                                + "width = " + width
                                + " , height = " + height
                                + " , mediaSyncMain = " + mainDecoder);
                // Covers a decoder created before the surface existed; if the decoder is still
                // null, binding happens later in createMainVideoDecoderOnce.
                bindTextureViewToVideoDecoder(mainDecoder, mainTextureView, mainCodecId);
            }

            @Override
            public void onSurfaceTextureSizeChanged(
                    SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                TGLog.i(TAG, "[onSurfaceTextureDestroyed] mediaSyncMain = " + mainDecoder);
                // Destroying either surface also stops the shared audio decoder.
                if (mainDecoder != null) {
                    mainDecoder.stop();
                }
                if (audioDecoder != null) {
                    audioDecoder.stop();
                }
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                TGLog.i(TAG, "[onSurfaceTextureUpdated] Main ");
                // A width of 0 means the decoder has no frame size yet, so the recorder keeps its
                // previous size.
                if (mainDecoder != null && mainDecoder.getVideoWidth() > 0) {
                    mainRecord.setWidth(mainDecoder.getVideoWidth());
                    mainRecord.setHeight(mainDecoder.getVideoHeight());
                }
            }
        });
    }

    /**
     * Installs the frame router, then computes rotation before building the views, because each
     * view is rotated when it is created.
     */
    public final void init() {
        TGLog.i(TAG, "[init] ");
        mediaSource.setMediaSourceDataListener(new MediaSourceDataListener() {
            @Override
            public void onReceiveAudioFrames(AVFrames frames) {
                // The external listener receives every audio frame before local decoding.
                if (sourceDataListener != null) {
                    sourceDataListener.onReceiveAudioFrames(frames);
                }
                // Created on the first audio frame, using the flags as they are at that moment.
                initAudioDecoderOnce();
                if (audioDecoder != null) {
                    audioDecoder.addAudio(frames);
                }
                // Audio is appended to each recorder only while that recorder is started.
                if (mainRecord.isStarted()) {
                    mainRecord.appendAudio(frames);
                }
                if (subRecord.isStarted()) {
                    subRecord.appendAudio(frames);
                }
            }

            @Override
            public void onReceiveVideoFrames(AVFrames frames) {
                if (frames == null) {
                    return;
                }
                // Forwarded even when the channel's view is detached and the frame is then dropped
                // below.
                if (sourceDataListener != null) {
                    sourceDataListener.onReceiveVideoFrames(frames);
                }
                if (frames.isMainChannel()) {
                    // Frames for a channel whose view is not attached are discarded, which also
                    // keeps that channel's decoder from being created.
                    if (mainTextureView.getParent() == null) {
                        TGLog.d(TAG, "[receiveVideoData] main texture view not bind to ui");
                        return;
                    }
                    int mediaCodec = frames.getMediaCodec();
                    // A codec id of 0 skips decoder creation and decoding for this frame, but the
                    // frame still reaches the recorder below.
                    if (mediaCodec != 0) {
                        createMainVideoDecoderOnce(mediaCodec);
                        // Remembered so that the surface-available callback can bind using it.
                        mainCodecId = mediaCodec;
                        if (mainDecoder != null) {
                            mainDecoder.addVideo(frames);
                        }
                    }
                    // The recorder parses stream info from every main frame, whether or not it is
                    // recording.
                    mainRecord.parserInfo(frames);
                    if (mainRecord.isStarted()) {
                        mainRecord.appendVideo(frames);
                    }
                } else {
                    // The sub channel mirrors the main path, except that its recorder is not given
                    // frames to parse.
                    if (subTextureView.getParent() == null) {
                        TGLog.d(TAG, "[receiveVideoData] sub texture view not bind to ui");
                        return;
                    }
                    int mediaCodec = frames.getMediaCodec();
                    if (mediaCodec != 0) {
                        createSubVideoDecoderOnce(mediaCodec);
                        subCodecId = mediaCodec;
                        if (subDecoder != null) {
                            subDecoder.addVideo(frames);
                        }
                    }
                    if (subRecord.isStarted()) {
                        subRecord.appendVideo(frames);
                    }
                }
            }
        });
        // Rotation must be known before the views are built, since each view applies it at
        // creation.
        rotation = deviceRotation();
        initMainTextureView();
        initSubTextureView();
    }

    /**
     * Double-checked creation: the outer test avoids locking once the decoder exists, and the
     * inner test keeps two concurrent first frames from building two decoders. The decoder is
     * started before binding, and binding succeeds only if the sub surface is already available;
     * otherwise the surface callback binds it. No play listener is set, so sub playback does not
     * reach the render or timestamp listeners.
     */
    public final void createSubVideoDecoderOnce(int nCodecId) {
        if (subDecoder == null) {
            synchronized (subDecoderLock) {
                if (subDecoder == null) {
                    TGLog.i(TAG, "[createVideoSyncSubOnce] nCodecId = %x", nCodecId);
                    subDecoder = VideoDecoderFactory.create(nCodecId);
                    TGLog.i(TAG, "[createVideoSyncSubOnce] mediaSyncSub = " + subDecoder);
                    subDecoder.start();
                    bindTextureViewToVideoDecoder(subDecoder, subTextureView, nCodecId);
                    subDecoder.setFormatChangedListener(() -> {
                        onSubFormatChanged();
                    });
                }
            }
        }
    }

    /**
     * Same double-checked pattern as the video decoders; the communication-mode and AGC flags are
     * applied before start().
     */
    public final void initAudioDecoderOnce() {
        if (audioDecoder == null) {
            synchronized (audioDecoderLock) {
                if (audioDecoder == null) {
                    audioDecoder = new AudioDecoder();
                    TGLog.i(TAG, "[initAudioDecoderOnce] audioDecoder = " + audioDecoder);
                    audioDecoder.setAudioPlayInCommunicationMode(audioCommunicationMode);
                    audioDecoder.setAudioAgcDisable(audioAgcDisabled);
                    audioDecoder.start();
                }
            }
        }
    }

    /**
     * Rotation is recomputed with deviceRotation() rather than read from the field; both come from
     * the same source.
     */
    public final void initSubTextureView() {
        TGLog.i(TAG, "[initTextureViewSub] ");
        subTextureView = new ForceSizeTextureView(context);
        int rotation = deviceRotation();
        if (rotation != 0) {
            subTextureView.setRotation(rotation);
        }
        subTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                                  int width,
                                                  int height) {
                TGLog.i(
                        TAG,
                        "[onSurfaceTextureAvailable] Sub "
                                + "width = " + width
                                + " , height = " + height);
                // Binds using the last sub codec seen; nothing happens while subDecoder is null or
                // subCodecId is 0.
                bindTextureViewToVideoDecoder(subDecoder, subTextureView, subCodecId);
            }

            @Override
            public void onSurfaceTextureSizeChanged(
                    SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                TGLog.i(TAG, "[onSurfaceTextureDestroyed] mediaSyncSub = " + subDecoder);
                if (subDecoder != null) {
                    subDecoder.stop();
                }
                if (audioDecoder != null) {
                    audioDecoder.stop();
                }
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                TGLog.i(TAG, "[onSurfaceTextureUpdated] Sub");
                if (subDecoder != null && subDecoder.getVideoWidth() > 0) {
                    subRecord.setWidth(subDecoder.getVideoWidth());
                    subRecord.setHeight(subDecoder.getVideoHeight());
                }
            }
        });
    }

    /**
     * Same double-checked creation as the sub decoder. In addition, a play listener is attached
     * before start(), and the format listener is attached after binding.
     */
    public final void createMainVideoDecoderOnce(int nCodecId) {
        if (mainDecoder == null) {
            synchronized (mainDecoderLock) {
                if (mainDecoder == null) {
                    TGLog.i(TAG, "[createVideoSyncMainOnce] nCodecId = %x", nCodecId);
                    mainDecoder = VideoDecoderFactory.create(nCodecId);
                    TGLog.i(TAG, "[createVideoSyncMainOnce] mediaSyncMain = " + mainDecoder);
                    mainDecoder.setPlayListener(new OnMediaPlayListener() {
                        @Override
                        public void onMediaPlayChanged(boolean isStart) {
                            TGLog.i(TAG, "[onMediaPlayChanged] isStart = " + isStart);
                            if (renderListener != null) {
                                // Only the main decoder's play-state changes reach the render
                                // listener.
                                renderListener.onVideoPlayStateChanged(isStart);
                            }
                        }

                        @Override
                        public void onMediaPlayFirstTimestamp(long timestamp) {
                            TGLog.i(TAG, "[onMediaPlayFirstTimestamp] " + timestamp);
                        }

                        @Override
                        public void onMediaPlayUpdated(long timestamp) {
                            // Main video timestamps drive both the external timestamp listener and
                            // the audio decoder's sync point, so audio follows the main video
                            // clock.
                            if (timestampListener != null) {
                                timestampListener.onTimestampUpdated(timestamp);
                            }
                            if (audioDecoder != null) {
                                audioDecoder.setVideoSyncPts(timestamp);
                            }
                        }

                        @Override
                        public void onMediaCloudPlayUpdated(long timestamp) {//不使用该回调
                        }

                    });
                    mainDecoder.start();
                    // Succeeds only if the main surface is already available; otherwise
                    // onSurfaceTextureAvailable binds later with mainCodecId.
                    bindTextureViewToVideoDecoder(mainDecoder, mainTextureView, nCodecId);
                    mainDecoder.setFormatChangedListener(() -> {
                        onMainFormatChanged();
                    });
                }
            }
        }
    }

    /**
     * Binding needs all four conditions: a decoder, an attached view, an available surface and a
     * nonzero codec. It is tried both at decoder creation and at surface availability, so
     * whichever comes last performs it. The play type is read from the media source at bind time.
     */
    public final void bindTextureViewToVideoDecoder(VideoDecoder videoDecoder,
                                                    TextureView textureView,
                                                    int nCodecId) {
        if (videoDecoder != null
                && textureView.getParent() != null
                && textureView.isAvailable()
                && nCodecId != 0) {
            videoDecoder.initMediaSync(textureView, nCodecId);
            videoDecoder.setPlayType(mediaSource.playType());
            TGLog.i(TAG, "[bindTextureViewToVideoDecoder] bind");
        } else {
            TGLog.i(TAG, "[bindTextureViewToVideoDecoder] not bind");
        }
    }

    /**
     * 奇数加1算法
     */
    public static int evenSize(int size) {
        // Integer division rounds odd sizes up and leaves even ones alone: 7 gives (8/2)*2 = 8,
        // and 8 gives (9/2)*2 = 8.
        return ((size + 1) / 2) * 2;
    }

    /**
     * @deprecated 主码流截图
     */
    @Deprecated
    public boolean exportMainScreenshot(String path) {
        // Delegates to MediaScreenshot with the main view and decoder; the result comes straight
        // from that call.
        return MediaScreenshot.export(context, mainTextureView, mainDecoder, path);
    }

    /**
     * @deprecated 子码流截图
     */
    @Deprecated
    public boolean exportSubScreenshot(String path) {
        // Same as the main screenshot, using the sub view and decoder.
        return MediaScreenshot.export(context, subTextureView, subDecoder, path);
    }

    /**
     * @deprecated 主码流录像器
     */
    @Deprecated
    public MediaScreenRecord mainScreenRecord() {
        // Returns the same recorder instance that the frame listener feeds, so starting it here
        // begins appending frames.
        return mainRecord;
    }

    /**
     * @deprecated 子码流录像器
     */
    @Deprecated
    public MediaScreenRecord subScreenRecord() {
        return subRecord;
    }

    @Deprecated
    public MediaSource mediaSource() {
        return mediaSource;
    }

    @Deprecated
    public void setAudioAgcDisable(boolean disable) {
        // Takes effect only if called before the first audio frame creates the decoder.
        this.audioAgcDisabled = disable;
    }

    @Deprecated
    public void setAudioPlayInCommunicationMode(boolean audioPlayInCommunicationMode) {
        // Like the AGC flag, this is read only when the audio decoder is created.
        this.audioCommunicationMode = audioPlayInCommunicationMode;
    }

    @Deprecated
    public void setMediaPlayRenderListener(MediaPlayRenderListener mediaPlayRenderListener) {
        // The field is read on each callback, so the listener can be replaced or cleared at any
        // time.
        this.renderListener = mediaPlayRenderListener;
    }

    @Deprecated
    public void setMediaPlayTimestampListener(
            MediaPlayTimestampListener mediaPlayTimestampListener) {
        // Receives main-channel timestamps only, from the main decoder's play listener.
        this.timestampListener = mediaPlayTimestampListener;
    }

    @Deprecated
    public void setMediaSourceDataListener(MediaSourceDataListener mediaSourceDataListener) {
        // Receives every frame the source delivers, before any channel filtering.
        this.sourceDataListener = mediaSourceDataListener;
    }

    @Deprecated
    public void setScaleType(int scaleType) {
        // Stored only; it is applied on the next resize, and existing views are not resized by
        // this call.
        this.scaleType = scaleType;
    }

    /**
     * True for quarter-turn rotations, matching the width and height swap used in sizing.
     */
    public final boolean isRotated() {
        return rotation == 90 || rotation == 270;
    }
}
