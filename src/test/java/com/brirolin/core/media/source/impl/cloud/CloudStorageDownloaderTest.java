package com.brirolin.core.media.source.impl.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMuxer;
import android.os.Looper;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.builtin.account.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMuxer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudStore;

/** A span of a device's cloud recording is read from the cloud's storage, decrypted and saved as a clip. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageDownloaderTest {
    private static final long START = 1_700_000_000_000L;

    private CloudStandIn cloud;
    private CloudStore.Device device;
    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicReference<List<CloudStorageDownloader.DownloadResult>> results = new AtomicReference<>();
    private final AtomicReference<String> error = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        GlobalApplicationContext.setApplication(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.startForApp();
        EnvironmentProxy.configureDefaultHost();
        HttpConfigurations.getInstance().setUserToken("");
        CloudStore.Account account = cloud.store.addAccount("13800000001", "pass-1");
        device = cloud.store.addDevice(account, "CLOUDCAM-1", "camera");
        AtomicReference<Object> signedIn = new AtomicReference<>();
        new Login().login("13800000001", "pass-1", "86", signedIn::set);
        await(signedIn);
        MuxerTracks.tracks.clear();
        MuxerTracks.sampleTimes.clear();
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(CloudStandIn.HOST_PROPERTY);
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 400 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return result.get();
    }

    /**
     * The test host's muxer (its file holds the samples written): here it also notes the type of each track and the
     * time (us) of each sample, which a real MP4 keeps in its boxes.
     */
    @Implements(MediaMuxer.class)
    public static class MuxerTracks extends ShadowMediaMuxer {
        static final List<String> tracks = new CopyOnWriteArrayList<>();
        static final List<Long> sampleTimes = new CopyOnWriteArrayList<>();

        @Implementation
        protected static int nativeAddTrack(long muxer, String[] keys, Object[] values) {
            tracks.add((String) values[Arrays.asList(keys).indexOf("mime")]);
            return ShadowMediaMuxer.nativeAddTrack(muxer, keys, values);
        }

        @Implementation
        protected static void nativeWriteSampleData(long muxer, int track, ByteBuffer data, int offset, int size, long timeUs, int flags) {
            sampleTimes.add(timeUs);
            ShadowMediaMuxer.nativeWriteSampleData(muxer, track, data, offset, size, timeUs, flags);
        }
    }

    /** One file as the device writes it: a video frame (H.264, key frame: flag 1) and a G.711 sound frame, 16-byte headers. */
    private static byte[] file(byte[] picture, int flags) {
        ByteBuffer b = ByteBuffer.allocate(32 + picture.length + 160).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 78).put((byte) flags).put(new byte[5]).putInt(picture.length).putInt(0).put(picture);
        b.putShort((short) 138).put((byte) 2).put(new byte[5]).putInt(160).putInt(40);
        byte[] sound = new byte[160];
        Arrays.fill(sound, (byte) 0xD5);
        return b.put(sound).array();
    }

    private CloudStorageDownloader downloader() {
        CloudStorageDownloader downloader = new CloudStorageDownloader(context, device.uuid);
        // the device's zone (GMT+08:00,Asia/Shanghai), which its files are kept by, as the cloud tab hands it on
        downloader.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        downloader.setDownloaderStatusObserver(new CloudStorageDownloader.DownloaderStatusObserver() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int channel, boolean success, String path) {
            }

            @Override
            public void onComplete(List<CloudStorageDownloader.DownloadResult> list) {
                results.set(new java.util.ArrayList<>(list));
            }

            @Override
            public void onError(int code, String message) {
                error.set(code + " " + message);
            }
        });
        return downloader;
    }

    /** The H.264 frames of the span's files are saved through Mp4Writer as one MP4: a video track, its frames' times running on across the files. */
    @Test
    @Config(shadows = MuxerTracks.class)
    public void theFilesOfTheSpanAreSavedAsOneClip() throws Exception {
        // a key frame with its parameter sets (SPS of 32x32, PPS) and the picture, then a frame of the next file
        byte[] first = {0, 0, 0, 1, 0x67, 0x42, 0x00, 0x0a, (byte) 0xda, 0x25, (byte) 0x90, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x38, (byte) 0x80,
                0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x00};
        byte[] second = {0, 0, 0, 1, 0x41, (byte) 0x9a, 0x02, 0x03};
        cloud.store.addRecording(device, START, file(first, 1));
        cloud.store.addRecording(device, START + 5000, file(second, 0));
        File clip = new File(context.getCacheDir(), "clips/clip.mp4");

        CloudStorageDownloader downloader = downloader();
        downloader.setDataSource(new CloudStorageMediaSource.DataSource(START, START + 10_000, CloudStore.BUCKET));
        downloader.download(clip.getPath(), ret -> { });

        assertNotNull("no result; error: " + error.get(), await(results));
        assertTrue(results.get().get(0).getSuccess());
        assertEquals(clip.getPath(), results.get().get(0).getPath());
        ByteArrayOutputStream both = new ByteArrayOutputStream();
        both.write(first);
        both.write(second);
        assertArrayEquals(both.toByteArray(), Files.readAllBytes(clip.toPath()));
        assertEquals(Arrays.asList("video/avc"), MuxerTracks.tracks);
        assertEquals(Arrays.asList(0L, 5_000_000L), MuxerTracks.sampleTimes);
    }

    /** AAC sound that follows the first key frame, as a stream sends it, is kept in the MP4 on a track of its own. */
    @Test
    @Config(shadows = MuxerTracks.class)
    public void soundAfterTheFirstKeyFrameHasItsTrack() {
        byte[] key = {0, 0, 0, 1, 0x67, 0x42, 0x00, 0x0a, (byte) 0xda, 0x25, (byte) 0x90, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x38, (byte) 0x80,
                0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x00};
        // one ADTS frame: AAC LC, 16 kHz, mono, 9 bytes (7 of header)
        byte[] sound = {(byte) 0xff, (byte) 0xf1, 0x60, 0x40, 0x01, 0x3f, (byte) 0xfc, 0x21, 0x10};
        long index = com.ecomer.mp4.Mp4Writer.begin(new File(context.getCacheDir(), "sound.mp4").getPath());
        com.ecomer.mp4.Mp4Writer.write(index, com.ecomer.mp4.Mp4Writer.CODEC_H264, key, key.length, 0, true);
        com.ecomer.mp4.Mp4Writer.write(index, com.ecomer.mp4.Mp4Writer.CODEC_AAC, sound, sound.length, 20, false);
        assertEquals(0, com.ecomer.mp4.Mp4Writer.end(index));
        assertEquals(Arrays.asList("video/avc", "audio/mp4a-latm"), MuxerTracks.tracks);
        assertTrue(MuxerTracks.sampleTimes.containsAll(Arrays.asList(0L, 20_000L)));
    }

    /** A GIF of the same start but another end or another time per frame is another GIF, not the one kept for the first. */
    @Test
    public void aGifOfAnotherEndOrFrameTimeIsAnotherGif() {
        String first = com.brirolin.core.media.source.impl.cloud.gif.GifCreator.Companion.create(context).deviceId(device.uuid)
                .dataSource(new CloudStorageMediaSource.DataSource(START, START + 5000, CloudStore.BUCKET)).getGifPath();
        String longer = com.brirolin.core.media.source.impl.cloud.gif.GifCreator.Companion.create(context).deviceId(device.uuid)
                .dataSource(new CloudStorageMediaSource.DataSource(START, START + 10_000, CloudStore.BUCKET)).getGifPath();
        String slower = com.brirolin.core.media.source.impl.cloud.gif.GifCreator.Companion.create(context).deviceId(device.uuid)
                .dataSource(new CloudStorageMediaSource.DataSource(START, START + 5000, CloudStore.BUCKET)).gifDelay(1000).getGifPath();
        assertEquals(3, new java.util.HashSet<>(Arrays.asList(first, longer, slower)).size());
    }

    @Test
    public void aSpanWithoutFilesReportsTheFailure() throws Exception {
        CloudStorageDownloader downloader = downloader();
        downloader.setDataSource(new CloudStorageMediaSource.DataSource(START, START + 5000, CloudStore.BUCKET));
        downloader.download(new File(context.getCacheDir(), "none.mp4").getPath(), ret -> { });

        assertTrue(await(error).startsWith("404"));
    }
}
