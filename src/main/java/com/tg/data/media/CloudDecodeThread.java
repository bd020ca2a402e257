package com.tg.data.media;

import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Takes the frames out of downloaded cloud recording segments, in order, on the thread it runs on.
 * A segment is a run of frames, each a 16-byte header (as AVIOCTRLDEFs.SFrameInfo: codec, flags,
 * size at 8, time at 12) and its payload; with a device key the segment is DES-encrypted (ECB,
 * PKCS#5, the first 8 bytes of the key). Video codecs are 78, 79 and 80; the rest is sound.
 */
public class CloudDecodeThread implements Runnable {
    private static final String TAG = "CloudDecodeThread";

    public final LinkedBlockingQueue<byte[]> dataQueue = new LinkedBlockingQueue<>();
    /** The time (ms) each queued segment starts at, one for each entry of dataQueue. */
    private final LinkedBlockingQueue<Long> beginTimeQueue = new LinkedBlockingQueue<>();
    /** Time of the first frame decoded, the base of the frames' times. */
    public long firstAVFramesTimeStamp = -1;

    private OnCloudDecodeListener listener;
    private OnCloudDecodeEmptyListener emptyListener;
    private String desKey;
    private boolean wifiDevice;
    private volatile boolean paused;
    private volatile boolean running = true;
    /** Guards the pairing of dataQueue and beginTimeQueue. */
    protected final Object queueLock = new Object();
    /** The begin time taken with the segment being decoded; used only on the decode thread. */
    private long segmentBeginTime;

    public void setListener(OnCloudDecodeListener listener) {
        this.listener = listener;
    }

    public void setEmptyListener(OnCloudDecodeEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public void setDesKey(String desKey) {
        this.desKey = desKey;
    }

    public void setWifiDevice(boolean wifiDevice) {
        this.wifiDevice = wifiDevice;
    }

    public void addData(byte[] data) {
        addData(data, 0);
    }

    /** A segment and the time (ms) it starts at, which its frames' times count from. */
    public void addData(byte[] data, long beginTime) {
        if (data == null) return;
        synchronized (queueLock) {
            beginTimeQueue.offer(beginTime);
            dataQueue.offer(data);
            queueLock.notifyAll();
        }
    }

    public void clearData() {
        synchronized (queueLock) {
            dataQueue.clear();
            beginTimeQueue.clear();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        running = false;
    }

    /** The time the next segment starts at; the base of the frames' real times (0 when none was given). */
    public long getFirstFramesBeginTime() {
        Long beginTime = beginTimeQueue.poll();
        return beginTime == null ? 0 : beginTime;
    }

    public AVFrames createAVFrames(int mediaType, byte[] data, long durationMS, long realTime) {
        AVFrames frames = new AVFrames(0, data, durationMS);
        frames.setMediaCodec(mediaType);
        frames.setTimes(realTime + durationMS);
        frames.setPlayback(true);
        return frames;
    }

    @Override
    public void run() {
        while (running) {
            byte[] segment;
            try {
                synchronized (queueLock) {
                    if (dataQueue.isEmpty()) queueLock.wait(200);
                    segment = dataQueue.poll();
                    if (segment != null) segmentBeginTime = getFirstFramesBeginTime();
                }
            } catch (InterruptedException e) {
                return;
            }
            if (segment == null) {
                if (emptyListener != null) emptyListener.onCloudDecodeEmpty();
                continue;
            }
            decodeSegment(segment);
        }
    }

    private void decodeSegment(byte[] segment) {
        OnCloudDecodeListener l = listener;
        try {
            byte[] plain = decrypt(segment);
            long begin = segmentBeginTime;
            if (l != null) l.onCloudDecodeFileStart();
            int offset = 0;
            while (running && offset + 16 <= plain.length) {
                while (paused && running) {
                    Thread.sleep(50);
                }
                short codec = Packet.byteArrayToShort_Little(plain, offset);
                int flags = plain[offset + 2] & 0xff;
                int size = Packet.byteArrayToInt_Little(plain, offset + 8);
                long time = Packet.byteArrayToInt_Little(plain, offset + 12) & 0xffffffffL;
                if (size < 0 || offset + 16 + size > plain.length) throw new IllegalArgumentException("frame past the segment");
                byte[] payload = Arrays.copyOfRange(plain, offset + 16, offset + 16 + size);
                offset += 16 + size;
                if (firstAVFramesTimeStamp < 0) firstAVFramesTimeStamp = begin + time;
                AVFrames frame = createAVFrames(codec, payload, time, begin);
                frame.setFlags(flags);
                if (l == null) continue;
                if (codec == 78 || codec == 79 || codec == 80) {
                    l.onCloudDecodeVideoData(frame);
                } else {
                    l.onCloudDecodeAudioData(frame);
                }
            }
        } catch (InterruptedException e) {
            running = false;
        } catch (Exception e) {
            TGLog.i(TAG, "segment error: " + e);
            if (l != null) l.onCloudDecodeFileError();
        }
    }

    private byte[] decrypt(byte[] segment) throws Exception {
        if (desKey == null || desKey.isEmpty()) return segment;
        byte[] key = Arrays.copyOf(desKey.getBytes(StandardCharsets.UTF_8), 8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
        return cipher.doFinal(segment);
    }
}
