/*
 * Cloud decode thread that pairs each queued frame buffer with a value in a second queue. Both
 * queues are filled and cleared together under the parent's queueLock.
 */
package com.tg.app.helper;

import com.tg.app.bean.LampAVFrames;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.CloudDecodeThread;

import java.util.concurrent.LinkedBlockingQueue;

public class LampCloudDecodeThread extends CloudDecodeThread {
    public final LinkedBlockingQueue<Long> timeStampQueue = new LinkedBlockingQueue<>();

    @Override
    public AVFrames createAVFrames(int mediaType, byte[] data, long durationMS, long realTime) {
        LampAVFrames avFrames = new LampAVFrames(mediaType, data, durationMS);
        // The time is made relative to the first frame: realTime + durationMS -
        // firstAVFramesTimeStamp. For example, 5000 + 40 - 1000 gives 4040.
        avFrames.setTimes(realTime + durationMS - firstAVFramesTimeStamp);
        return avFrames;
    }

    @Override
    public void clearData() {
        synchronized (queueLock) {
            dataQueue.clear();
            timeStampQueue.clear();
        }
    }

    @Override
    public long getFirstFramesBeginTime() {
        try {
            // Blocks until a value is queued; the parent's value is used only if the wait is
            // interrupted.
            return timeStampQueue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return super.getFirstFramesBeginTime();
    }

    public void addData(byte[] data, long durationMS) {
        synchronized (queueLock) {
            dataQueue.offer(data);
            timeStampQueue.offer(durationMS);
            // notifyAll wakes any thread waiting on queueLock for new data.
            queueLock.notifyAll();
        }
    }
}
