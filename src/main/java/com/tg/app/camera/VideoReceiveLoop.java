package com.tg.app.camera;

import com.brirolin.core.camera.base.tookit.VideoReceiveMonitor;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

/**
 * Reads one channel's video stream as a 16-byte header (AVIOCTRLDEFs.SFrameInfo) plus payload and
 * hands each frame, with its lens (the header's camIndex), to the channel's consumer. Bit 0 of the flags marks a key frame; nothing is
 * handed on before the first key frame.
 */
public final class VideoReceiveLoop implements Runnable {

    public final P2pCamera camera;
    public final int channel;
    public final VideoReceiveMonitor videoMonitor;
    /** The channels being read, by camera and channel: one frame (header and payload) is read at a time on each. */
    static final java.util.Map<String, Object> READING = new java.util.concurrent.ConcurrentHashMap<>();

    public VideoReceiveLoop(P2pCamera camera, int channel) {
        this.camera = camera;
        this.channel = channel;
        this.videoMonitor = new VideoReceiveMonitor(camera.uid);
    }

    @Override
    public void run() {
        TGLog.i("CameraLog", camera.getTag() + " Video Start ..... channel:%d %s", channel, Thread.currentThread().getName());
        VideoFrameConsumer consumer = new VideoFrameConsumer(new VideoChannel(camera, channel, channel == camera.avChannel));
        boolean keyFrameSeen = false;
        int sequence = 0;
        long start = System.currentTimeMillis();
        videoMonitor.launch();
        Object reading = READING.computeIfAbsent(camera.uid + "/" + channel, key -> new Object());
        while (camera.sessionID >= 0 && camera.isReadChannelRuning(channel)) {
            byte[] header, data;
            synchronized (reading) { // whole frames: a lens's loop may read the live channel too
                header = camera.readP2PData((byte) channel, 16);
                if (header == null || header.length < 16 || Packet.byteArrayToInt_Little(header, 8) <= 0) continue;
                do { // keep the header: the payload that follows it must be read before the next header
                    data = camera.readP2PData((byte) channel, Packet.byteArrayToInt_Little(header, 8));
                } while (data == null && camera.sessionID >= 0 && camera.isReadChannelRuning(channel));
            }
            if (data == null) continue;
            short codecId = Packet.byteArrayToShort_Little(header, 0);
            int flags = header[2] & 0xff;
            int pts = Packet.byteArrayToInt_Little(header, 12);
            boolean keyFrame = (flags & 0x01) == 0x01;
            if (!keyFrameSeen && !keyFrame) continue;
            keyFrameSeen = true;
            camera.iFrameFirst = true;
            AVFrames frame = new AVFrames(flags & 0x01, data, pts);
            frame.setMediaCodec(codecId);
            frame.setSubType(header[3]); // its lens (camIndex)
            videoMonitor.update(codecId, channel, ++sequence, pts, 0, frame, start);
            consumer.accept(frame);
        }
        videoMonitor.cancel();
        TGLog.i("CameraLog", camera.getTag() + " Video Exit ..... channel:%d", channel);
    }
}
