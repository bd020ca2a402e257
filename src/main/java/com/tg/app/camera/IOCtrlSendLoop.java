/*
 * Drains the camera's ioCtrlQueue on its own thread and sends each queued IOCtrlMsg through
 * camera.sendIOCtrl. While the running flag is set, it sleeps one second at a time whenever
 * sessionID is negative, and otherwise blocks on take() until a message arrives. Each message that
 * has a buffer is recorded with InstructionsStatistic before it is sent. A negative send result
 * raises a Statistics event tagged with the hex command type. Start and finish are logged and
 * reported.
 */
package com.tg.app.camera;

import android.os.SystemClock;

import com.brirolin.core.camera.base.tookit.InstructionsStatistic;
import com.brirolin.iot.core.data.statistics.Statistics;
import com.tg.appcommon.android.TGLog;

public final class IOCtrlSendLoop implements Runnable {

    public final Camera camera;

    public IOCtrlSendLoop(Camera camera) {
        this.camera = camera;
    }


    @Override
    public final void run() {
        final Camera camera = this.camera;
        // Consumer Thread
        TGLog.i(camera.getTag(), camera.getTag() + " sendIOCtrlFromMsgThread start ......%s", camera.deviceName);
        Statistics.INSTANCE.create("client_device_connect", "数据线程状态")
                .deviceId(camera.uid)
                .ext(new StringBuilder().append("发送指令的线程启动了,").append(" 线程：").append(Thread.currentThread().getId()).toString()).enqueue();

        // The flag is only checked between messages; because take() blocks, a cleared flag takes
        // effect only after the next message arrives or the thread is interrupted.
        while (camera.isRunningSendIOCtrlThread) {
            // Without a session, messages stay in the queue instead of being taken and sent on a
            // dead session.
            if (camera.sessionID < 0) {
                SystemClock.sleep(1000);
                continue;
            }
            synchronized (this) {
                IOCtrlMsg msg = null;
                TGLog.i(camera.getTag(), camera.getTag() + " " + camera.uid + " sendIOCtrlFromMsgThread wait for msg ... " + (camera.ioCtrlQueue.size()));
                try {
                    msg = camera.ioCtrlQueue.take();
                } catch (InterruptedException e) {
                    try {
                        TGLog.i(camera.getTag(), camera.getTag() + " " + camera.uid + " sendIOCtrlFromMsgThread interrupt ! ioCtrlQueue.size = " + camera.ioCtrlQueue.size());
                    } catch (Throwable throwable) {
                        TGLog.i(camera.getTag(), camera.getTag() + " " + camera.uid + " sendIOCtrlFromMsgThread interrupt error 2: " + throwable);
                    }
                    e.printStackTrace();
                }
                // An interrupt leaves msg null, so the loop skips to the next pass, where the
                // running flag is checked again.
                if (msg == null) {
                    continue;
                }
                // Messages without a buffer are removed from the queue and dropped unsent.
                if (msg.ioCtrlBuf != null) {

                    // A failure in statistics recording is ignored so it never prevents the send.
                    try {
                        InstructionsStatistic.sent(camera.uid, msg.ioType, msg.ioCtrlBuf);
                    } catch (Throwable throwable) {
                    }

                    int rect = camera.sendIOCtrl(msg);
                    if (rect < 0) {
                        // The type is padded to four uppercase hex digits; for example, ioType
                        // 0x1FF is reported as 0x01FF.
                        Statistics.INSTANCE.create("client_command", "指令发送异常")
                                .ext(String.format("0x%04X", msg.ioType))
                                .deviceId(camera.uid).enqueue();
                    }
                    TGLog.i(camera.getTag(), camera.getTag() + " " + camera.uid + " sendIOCtrlFromMsgThread ioctrlType: %s [%x]  rect:%d SID[%d] size:%d ", camera.getCmdInfo(msg), msg.ioType, rect, camera.sessionID, msg.ioCtrlBuf.length);
                    TGLog.i(camera.getTag(), camera.getTag() + " " + camera.uid + " sendIOCtrlFromMsgThread after send: ioCtrlQueue.size = " + (camera.ioCtrlQueue.size()));
                }
            }
        }

        TGLog.i(camera.getTag(), camera.getTag() + " sendIOCtrlFromMsgThread finish ......%s", camera.deviceName);
        Statistics.INSTANCE.create("client_device_connect", "数据线程状态")
                .deviceId(camera.uid)
                .ext(new StringBuilder().append("发送指令的线程退出了,").append(" 线程：").append(Thread.currentThread().getId()).toString()).enqueue();
    }
}
