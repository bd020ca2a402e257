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
    @Test
    public void recordingFramesPlayForTheirRealTimeAcrossFiles() throws Exception {
        VideoDecoder decoder = VideoDecoderFactory.create(DeviceStandIn.CODEC_MJPEG, false);
        java.util.List<Long> seconds = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.util.List<Long> shownAt = new java.util.concurrent.CopyOnWriteArrayList<>();
        CountDownLatch played = new CountDownLatch(3);
        decoder.setPlayListener(new OnMediaPlayListener() {
            @Override
            public void onMediaPlayChanged(boolean playable) {
            }

            @Override
            public void onMediaPlayFirstTimestamp(long firstTimestamp) {
            }

            @Override
            public void onMediaPlayUpdated(long timestamp) {
                shownAt.add(System.nanoTime() / 1_000_000);
                played.countDown();
            }

            @Override
            public void onMediaCloudPlayUpdated(long timestamp) {
                seconds.add(timestamp);
            }
        });
        decoder.start();
        // two files as CloudDecodeThread gives them: times within the file, and the real times from the file's start
        long[][] frames = {{0, 1_700_000_000_600L}, {300, 1_700_000_000_900L}, {0, 1_700_000_001_500L}};
        for (long[] frame : frames) {
            AVFrames video = new CloudDecodeThread().createAVFrames(DeviceStandIn.CODEC_MJPEG, DeviceStandIn.PICTURE, frame[0], frame[1] - frame[0]);
            video.setFlags(AVFrames.FLAG_KEY_FRAME);
            decoder.addVideo(video);
        }
        assertTrue(played.await(5, TimeUnit.SECONDS));
        decoder.stop();
        assertTrue("the file's last frame shown for " + (shownAt.get(2) - shownAt.get(1)) + " ms", shownAt.get(2) - shownAt.get(1) >= 550);
        assertEquals(java.util.Arrays.asList(1_700_000_000L, 1_700_000_000L, 1_700_000_001L), seconds);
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
