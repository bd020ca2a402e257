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
