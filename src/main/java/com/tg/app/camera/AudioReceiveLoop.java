/*
 * Runs as a thread body that reads audio frames for one P2P channel of a P2pCamera and hands them
 * to listeners. Each pass reads a 16-byte little-endian header: codec id at offset 0, a flags byte
 * at 2, payload length at 8 and timestamp at 12. It drops frames with an unexpected codec or a
 * length outside 0 to 1024, then obtains the payload and feeds the AudioReceiveMonitor. Frames go
 * to every listener in onICameraAVListenerMap and, when the playback conditions hold, to the
 * single cameraAVListener. The loop runs until the camera clears its running flag, and its start
 * and exit are logged and reported to Statistics.
 */
package com.tg.app.camera;

import com.brirolin.core.camera.base.tookit.AudioReceiveMonitor;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.brirolin.iot.core.data.statistics.Statistics;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnICameraAVListener;

import java.util.Iterator;
import java.util.Map;

public final class AudioReceiveLoop implements Runnable {

    public final P2pCamera camera;
    /**
     * Time in milliseconds of the last reported header error, so that audio_data_error events are
     * sent at most once per second however many bad headers arrive.
     */
    public long lastErrorTime;
    public final AudioReceiveMonitor audioMonitor;
    public final int channel;

    public AudioReceiveLoop(P2pCamera camera, int channel) {
        this.camera = camera;
        this.lastErrorTime = 0;
        this.audioMonitor = new AudioReceiveMonitor(camera.uid);
        this.channel = channel;
    }

    @Override
    public final void run() {
        TGLog.i("CameraLog", camera.getTag() + " Audio (%s) Start ..... channel:%d  %s", camera.deviceName, channel, Thread.currentThread().getName());
        Statistics.INSTANCE.create("client_device_connect", "数据线程状态")
                .deviceId(camera.uid)
                .ext(new StringBuilder().append("读取音频流的线程启动了, , ").append("通道：").append(channel).append(", 线程：").append(Thread.currentThread().getId()).toString()).enqueue();
        // With a negative sessionID the thread logs its exit and returns without entering the read
        // loop; cancel is still called, as on the normal exit path.
        if (camera.sessionID < 0) {
            audioMonitor.cancel();
            TGLog.d("CameraLog", camera.getTag() + " Audio (%s) Exit ..... %s", camera.deviceName, Thread.currentThread().getName());
            Statistics.INSTANCE.create("client_device_connect", "数据线程状态")
                    .deviceId(camera.uid)
                    .ext(new StringBuilder().append("读取音频流的线程结束了, , ").append("通道：").append(channel).append(", 线程：").append(Thread.currentThread().getId()).toString()).enqueue();
            return;
        }
        audioMonitor.launch();
        // Channel 4 is governed by isRunningRecvAudioThread_P and every other channel by
        // isRunningRecvAudioThread; the flag is re-read on each pass, so clearing it from another
        // thread stops the loop after the current read.
        while (channel == 4 ? camera.isRunningRecvAudioThread_P : camera.isRunningRecvAudioThread) {
            // 16-byte frame header
            byte[] bytes = camera.readP2PData((byte) channel, 16);
            // A null read means no header arrived, and the loop retries at once without delay.
            if (bytes == null) continue;
            int bFlags = bytes[2] & 0xff;
            short sCodeId = Packet.byteArrayToShort_Little(bytes, 0);
            int nDataLen = Packet.byteArrayToInt_Little(bytes, 8); // audio data length
            int pts = Packet.byteArrayToInt_Little(bytes, 12);
            // Only codec ids 138 and 134 with a payload length from 0 to 1024 are accepted; for
            // example, a header with length 2048 is dropped and reported under the oversize
            // message.
            if (!((sCodeId == 138) || (sCodeId == 134))
                    || nDataLen > 1024 || nDataLen < 0) {
                if (System.currentTimeMillis() - lastErrorTime >= 1000) {
                    String msg = "";
                    if (!((sCodeId == 138) || (sCodeId == 134))) {
                        msg = "未知格式: " + sCodeId;
                    }
                    // When several checks fail the last assignment wins, so a bad codec with a
                    // negative length is reported with the empty-data message, not the format one.
                    if (nDataLen < 0) msg = "空数据";
                    if (nDataLen > 1024) msg = "数据过大";
                    ConsoleEvents.enqueue(ConsoleEvents.Level.NOTICE, "", "audio_data_error", msg);
                    lastErrorTime = System.currentTimeMillis();
                }
                continue;
            }

            byte[] avData = null;
            // When the header read already returned the header plus the payload, the payload is
            // copied from offset 16; otherwise it is read separately.
            if (bytes.length == (nDataLen + 16)) {
                avData = new byte[nDataLen];
                System.arraycopy(bytes, 16, avData, 0, avData.length);
            } else {
                do { // keep the header: the payload that follows it must be read before the next header
                    // With a zero length the loop stops after one attempt, so avData can stay null
                    // and the frame is then skipped below.
                    avData = camera.readP2PData((byte) channel, nDataLen);
                } while (avData == null && nDataLen > 0 && camera.sessionID >= 0
                        && (channel == 4 ? camera.isRunningRecvAudioThread_P : camera.isRunningRecvAudioThread));
            }

            if (avData == null) continue;
            // The monitor only sees frames whose payload was actually obtained.
            audioMonitor.update(sCodeId, pts, nDataLen);

            if (camera.onICameraAVListenerMap.size() > 0) {
                // One AVFrames instance is shared by all map listeners, while the direct listener
                // below gets its own instance.
                AVFrames avFrame = new AVFrames(0, avData, pts);
                avFrame.setMediaCodec(sCodeId);
                avFrame.setFlags(bFlags);
                Iterator<Map.Entry<Integer, OnICameraAVListener>> listenerIterator = camera.onICameraAVListenerMap.entrySet().iterator();
                while (listenerIterator.hasNext()) {
                    Map.Entry<Integer, OnICameraAVListener> next = listenerIterator.next();
                    next.getValue().receiveAudioData(avFrame);
                }
            }
            OnICameraAVListener localListener = camera.cameraAVListener;
            // Audio reaches the direct listener only while isPlayAudio and iFrameFirst are set and
            // playback is not paused. The field is read again inside the try because another
            // thread may clear it between checks, and anything the listener throws is caught so
            // the loop keeps running.
            if (localListener != null && camera.isPlayAudio && camera.iFrameFirst && !camera.isPlaybackPause) {
                AVFrames audioFrame = new AVFrames(0, avData, pts);
                audioFrame.setMediaCodec(sCodeId);
                audioFrame.setFlags(bFlags);
                try {
                    OnICameraAVListener listener = camera.cameraAVListener;
                    if (listener != null) {
                        listener.receiveAudioData(audioFrame);
                    }
                } catch (Throwable throwable) {
                }
            }
        }
        audioMonitor.cancel();
        TGLog.d("CameraLog", camera.getTag() + " Audio (%s) Exit ..... %s", camera.deviceName, Thread.currentThread().getName());
        Statistics.INSTANCE.create("client_device_connect", "数据线程状态")
                .deviceId(camera.uid)
                .ext(new StringBuilder().append("读取音频流的线程结束了, , ").append("通道：").append(channel).append(", 线程：").append(Thread.currentThread().getId()).toString()).enqueue();
    }
}
