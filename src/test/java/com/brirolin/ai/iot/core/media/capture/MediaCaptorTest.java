/*
 * Drives MediaCaptor's audio path and CameraVideoCapture on Robolectric's shadow AudioRecord and
 * Camera. The audio tests start capture with a default AudioCaptureConfigure and wait up to five
 * seconds on a queue that the observer fills from the capture thread. They then stop capture and
 * check the frame format, that each 16-bit PCM sample becomes one encoded byte, and that a short
 * read yields a frame of only the bytes read. The camera test fires a preview callback by hand on
 * the opened camera and checks the picture's size.
 */
package com.brirolin.ai.iot.core.media.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.brirolin.ai.iot.core.media.capture.audio.RawAudioFrame;
import com.brirolin.ai.iot.core.media.capture.video.AudioCaptureConfigure;
import com.brirolin.ai.iot.core.media.capture.video.AudioCaptureObserver;
import com.brirolin.ai.iot.core.media.capture.video.CameraVideoCapture;
import com.brirolin.ai.iot.core.media.capture.video.CapturedImage;
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure;
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The phone's microphone is captured for a call and each frame is given out as PCM and as G.711 A-law; the phone's
 * camera, asked for no size, gives its pictures at its own size.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCaptorTest {

    @Test
    public void microphoneFramesComeOutEncodedUntilStopped() throws Exception {
        // Frames arrive on the capture thread, so a blocking queue hands them to the test thread
        // with a timeout instead of a sleep.
        BlockingQueue<Object[]> frames = new LinkedBlockingQueue<>();
        // The latch is released in onCaptureStopped and awaited last, to show the stop callback
        // arrives after stopAudioCapture.
        CountDownLatch stopped = new CountDownLatch(1);
        MediaCaptor captor = new MediaCaptor(RuntimeEnvironment.getApplication());
        captor.setOnAudioCapture(new AudioCaptureObserver() {
            @Override
            public void onCaptureStarted() {
            }

            @Override
            public void onCaptureStopped() {
                stopped.countDown();
            }

            @Override
            public void onAudioFrameProcessed(RawAudioFrame raw, byte[] encoded) {
                frames.add(new Object[]{raw, encoded});
            }
        });

        captor.startAudioCapture(new AudioCaptureConfigure());
        Object[] frame = frames.poll(5, TimeUnit.SECONDS);
        captor.stopAudioCapture();

        assertNotNull(frame);
        RawAudioFrame raw = (RawAudioFrame) frame[0];
        byte[] encoded = (byte[]) frame[1];
        // These are the sample rate and bit depth a default AudioCaptureConfigure gives.
        assertEquals(8000, raw.getSampleRate());
        assertEquals(16, raw.getBitsPerSample());
        // A-law gives one byte per 16-bit sample, so a 320-byte PCM frame encodes to 160 bytes.
        assertEquals(raw.getData().length / 2, encoded.length);
        // the host's microphone is silent: A-law silence is 0xD5
        assertEquals((byte) 0xD5, encoded[0]);
        assertTrue(stopped.await(1, TimeUnit.SECONDS));
    }

    @Test
    public void aShortReadGivesOnlyTheBytesRead() throws Exception {
        // A one-element array lets the anonymous source report the size it was asked for.
        int[] asked = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                asked[0] = sizeInBytes;
                return sizeInBytes / 2; // half a buffer was ready
            }
        });
        BlockingQueue<RawAudioFrame> frames = new LinkedBlockingQueue<>();
        MediaCaptor captor = new MediaCaptor(RuntimeEnvironment.getApplication());
        captor.setOnAudioCapture(new AudioCaptureObserver() {
            @Override
            public void onCaptureStarted() {
            }

            @Override
            public void onCaptureStopped() {
            }

            @Override
            public void onAudioFrameProcessed(RawAudioFrame raw, byte[] encoded) {
                frames.add(raw);
            }
        });
        // The finally block stops capture and clears the static shadow source, which would
        // otherwise keep feeding half reads to later tests.
        try {
            captor.startAudioCapture(new AudioCaptureConfigure());
            RawAudioFrame raw = frames.poll(5, TimeUnit.SECONDS);
            assertNotNull(raw);
            // If capture asked for 640 bytes, the source returned 320, and the frame must hold
            // exactly those 320.
            assertEquals(asked[0] / 2, raw.getData().length);
        } finally {
            captor.stopAudioCapture();
            ShadowAudioRecord.clearSource();
        }
    }

    /** With no size configured, the camera's pictures come at the camera's own preview size. */
    @Test
    public void anUnsizedCaptureTakesTheCamerasOwnSize() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        // This registers a front-facing camera as id 0 for CameraVideoCapture to open.
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front); // its own preview size is 640x480; it offers 320x240 too
        BlockingQueue<CapturedImage> pictures = new LinkedBlockingQueue<>();
        CameraVideoCapture capture = new CameraVideoCapture(RuntimeEnvironment.getApplication());
        capture.setVideoCaptureListener(new VideoCaptureListener() {
            @Override
            public void onCaptureStarted() {
            }

            @Override
            public void onCaptureStopped() {
            }

            @Override
            public void onCaptureError(int code, String message) {
            }

            @Override
            public void onImageCaptured(CapturedImage image, int rotation) {
                pictures.add(image);
            }
        });
        // The default VideoCaptureConfigure sets no size, which is the case under test.
        capture.startCapture(new VideoCaptureConfigure());
        try {
            // The opened Camera sits in the private field named camera, so the test reads it
            // reflectively; renaming that field breaks this test.
            Field opened = CameraVideoCapture.class.getDeclaredField("camera");
            opened.setAccessible(true);
            // The buffer is one 4:2:0 frame at 640x480: 307200 luma bytes plus half that again for
            // chroma, 460800 bytes in all.
            Shadows.shadowOf((Camera) opened.get(capture)).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            CapturedImage picture = pictures.poll(); // the camera gives the picture on this thread
            assertNotNull(picture);
            assertEquals(640, picture.getWidth());
            assertEquals(480, picture.getHeight());
        } finally {
            // stopCapture sits in finally, so the camera is released even when an assertion fails.
            capture.stopCapture();
        }
    }
}
