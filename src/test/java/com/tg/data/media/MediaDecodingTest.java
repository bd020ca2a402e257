package com.tg.data.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.p2p.ppcs.DeviceStandIn;
import com.tg.data.http.entity.AVFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The decoders the factory picks turn a device's frames into pictures and sound.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDecodingTest {

    @Test
    public void jpegFramesBecomePicturesAfterTheFirstKeyFrame() throws Exception {
        VideoDecoder decoder = VideoDecoderFactory.create(DeviceStandIn.CODEC_MJPEG, false);
        assertTrue(decoder instanceof MjpegVideoDecoder);
        CountDownLatch played = new CountDownLatch(1);
        CountDownLatch sized = new CountDownLatch(1);
        decoder.setFormatChangedListener(sized::countDown);
        decoder.setPlayListener(new OnMediaPlayListener() {
            @Override
            public void onMediaPlayChanged(boolean playable) {
            }

            @Override
            public void onMediaPlayFirstTimestamp(long firstTimestamp) {
                assertEquals(66, firstTimestamp);
                played.countDown();
            }

            @Override
            public void onMediaPlayUpdated(long timestamp) {
            }

            @Override
            public void onMediaCloudPlayUpdated(long timestamp) {
            }
        });
        decoder.start();
        decoder.addVideo(new AVFrames(0, DeviceStandIn.PICTURE, 0));
        decoder.addVideo(new AVFrames(1, DeviceStandIn.PICTURE, 66));
        assertTrue(played.await(5, TimeUnit.SECONDS));
        assertTrue(sized.await(5, TimeUnit.SECONDS));
        assertEquals(32, decoder.getVideoWidth());
        assertEquals(24, decoder.getVideoHeight());
        assertEquals(32, decoder.getAlignHight());
        decoder.stop();
    }

    @Test
    public void encryptedCloudSegmentSplitsIntoVideoAndSound() throws Exception {
        java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
        plain.write(com.tg.app.camera.AVIOCTRLDEFs.SFrameInfo.parseContent((short) 79, (byte) 1, (byte) 0, (byte) 0, DeviceStandIn.PICTURE.length, 40));
        plain.write(DeviceStandIn.PICTURE);
        plain.write(com.tg.app.camera.AVIOCTRLDEFs.SFrameInfo.parseContent((short) 138, (byte) 0, (byte) 0, (byte) 0, 4, 60));
        plain.write(new byte[]{1, 2, 3, 4});
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec("devkey12".getBytes(), "DES"));

        CloudDecodeThread decoder = new CloudDecodeThread();
        decoder.setDesKey("devkey12");
        java.util.List<AVFrames> video = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.util.List<AVFrames> audio = new java.util.concurrent.CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        decoder.setListener(new OnCloudDecodeListener() {
            @Override
            public void onCloudDecodeFileStart() {
            }

            @Override
            public void onCloudDecodeFileError() {
            }

            @Override
            public void onCloudDecodeVideoData(AVFrames frame) {
                video.add(frame);
            }

            @Override
            public void onCloudDecodeAudioData(AVFrames frame) {
                audio.add(frame);
                done.countDown();
            }
        });
        // the file of the recording that starts at this time (ms): its frames carry their real time
        decoder.addData(cipher.doFinal(plain.toByteArray()), 1_700_000_000_000L);
        Thread worker = new Thread(decoder);
        worker.start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        decoder.stop();
        assertEquals(1, video.size());
        assertTrue(video.get(0).isKeyFrame());
        assertEquals(40, video.get(0).getTimestamp());
        assertEquals(1_700_000_000_040L, video.get(0).getTimes());
        assertEquals(4, audio.get(0).getData().length);
    }

    /**
     * A recording's frames play for their real time, on from one file into the next (the last frame of a file stays
     * until the next file's first is due), and each tells the listener its real time in seconds.
     */
    /**
     * A started MJPEG decoder given a recording's key frames (each its time within its file and its file's real start,
     * ms, as CloudDecodeThread gives them), which tells each shown frame's time and real second.
     */
    private static VideoDecoder playRecording(java.util.function.LongConsumer shown, java.util.function.LongConsumer seconds, long[][] frames) {
        VideoDecoder decoder = VideoDecoderFactory.create(DeviceStandIn.CODEC_MJPEG, false);
        decoder.setPlayListener(new OnMediaPlayListener() {
            @Override
            public void onMediaPlayChanged(boolean playable) {
            }

            @Override
            public void onMediaPlayFirstTimestamp(long firstTimestamp) {
            }

            @Override
            public void onMediaPlayUpdated(long timestamp) {
                shown.accept(timestamp);
            }

            @Override
            public void onMediaCloudPlayUpdated(long timestamp) {
                seconds.accept(timestamp);
            }
        });
        decoder.start();
        for (long[] frame : frames) {
            AVFrames video = new CloudDecodeThread().createAVFrames(DeviceStandIn.CODEC_MJPEG, DeviceStandIn.PICTURE, frame[0], frame[1]);
            video.setFlags(AVFrames.FLAG_KEY_FRAME);
            decoder.addVideo(video);
        }
        return decoder;
    }

    /**
     * A recording's frames play for their real time, on from one file into the next (the last frame of a file stays
     * until the next file's first is due), and each tells the listener its real time in seconds.
     */
    @Test
    public void recordingFramesPlayForTheirRealTimeAcrossFiles() throws Exception {
        java.util.List<Long> seconds = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.util.List<Long> shownAt = new java.util.concurrent.CopyOnWriteArrayList<>();
        CountDownLatch played = new CountDownLatch(3);
        // two files: the first starts at ...000_600, the second at ...001_500
        VideoDecoder decoder = playRecording(timestamp -> {
            shownAt.add(System.nanoTime() / 1_000_000);
            played.countDown();
        }, seconds::add, new long[][]{{0, 1_700_000_000_600L}, {300, 1_700_000_000_600L}, {0, 1_700_000_001_500L}});
        assertTrue(played.await(5, TimeUnit.SECONDS));
        decoder.stop();
        assertTrue("the file's last frame shown for " + (shownAt.get(2) - shownAt.get(1)) + " ms", shownAt.get(2) - shownAt.get(1) >= 550);
        assertEquals(java.util.Arrays.asList(1_700_000_000L, 1_700_000_000L, 1_700_000_001L), seconds);
    }

    /** Stopped while a recording's next frame waits for its time (a seek, leaving the page), the decoder shows no more. */
    @Test
    public void stopWhileAFrameWaitsForItsTimeShowsNoMore() throws Exception {
        java.util.List<Long> shown = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.util.concurrent.atomic.AtomicReference<Thread> renderer = new java.util.concurrent.atomic.AtomicReference<>();
        CountDownLatch first = new CountDownLatch(1);
        VideoDecoder decoder = playRecording(timestamp -> {
            shown.add(timestamp);
            renderer.set(Thread.currentThread());
            first.countDown();
        }, seconds -> { }, new long[][]{{0, 1_700_000_000_000L}, {1000, 1_700_000_000_000L}});
        assertTrue(first.await(5, TimeUnit.SECONDS));
        // the second frame is held for its second
        long deadline = System.currentTimeMillis() + 5000;
        while (renderer.get().getState() != Thread.State.TIMED_WAITING && System.currentTimeMillis() < deadline) {
            Thread.yield();
        }
        decoder.stop();
        int shownAtStop = shown.size();
        renderer.get().join(5000);
        assertEquals(shownAtStop, shown.size());
    }

    @Test
    public void g711aSoundDecodesBackToThePcmItWasMadeOf() {
        byte[] pcm = new byte[8];
        short[] samples = {0, 1000, -1000, 30000};
        for (int i = 0; i < samples.length; i++) {
            pcm[i * 2] = (byte) samples[i];
            pcm[i * 2 + 1] = (byte) (samples[i] >> 8);
        }
        byte[] alaw = new byte[4];
        new G711A().encode(pcm, 0, pcm.length, alaw);
        AVFrames frame = new AVFrames(0, alaw, 0);
        frame.setMediaCodec(AudioDecoder.CODEC_G711A);
        byte[] decoded = AudioDecoder.decode(frame);
        for (int i = 0; i < samples.length; i++) {
            short back = (short) ((decoded[i * 2] & 0xff) | (decoded[i * 2 + 1] << 8));
            assertTrue(samples[i] + " -> " + back, Math.abs(back - samples[i]) <= Math.abs(samples[i]) / 16 + 16);
        }
        frame.setMediaCodec(0x88);
        assertNull(AudioDecoder.decode(frame));
    }
}
