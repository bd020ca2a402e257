/*
 * Measures first-frame latencies for live and playback video and reports them as elapsed
 * milliseconds under feature keys. Each phase keeps a static start timestamp that a resetStartTime
 * method sets to the current time. The matching report method sends now minus that timestamp and,
 * in most cases, zeroes it so the phase is reported once. The key is chosen by network (WiFi or
 * 4G) and, for playback, by source (cloud or card). SuccessfulVideoLoad is a separate main-thread
 * timer that raises a failure flag when a load is neither cancelled nor reported within five
 * seconds.
 */
package com.tg.app.statistics;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brirolin.module.statistics.BrirolinBizEventReport;
import com.tg.appcommon.android.TGApplicationBase;

public class BrirolinVideoPlayStatistics {

    /**
     * These start fields are static and shared by the whole process; a value of 0 means no
     * measurement is pending, and each report method returns early on 0.
     */
    public static long totalStartTime = 0;//总首帧开始时间
    public static long requestVideoDataStartTime = 0;//请求视频数据开始时间
    public static long realTimeDecodeStartTime = 0;//实时首帧解码开始时间
    public static long p2pStartTime = 0;//p2p首帧开始时间
    public static long playBackTotalStartTime = 0;//回放总耗时
    public static long playBackDecryptStartTime = 0;//回放解密开始时间
    public static long playBackDecodeStartTime = 0;//回放解码开始时间

    //云存总首帧耗时
    public static final String FEATURE_WIFI_CLOUD_FIRST_FRAME = "TG_WiFi_Cloud_First_Frame_Total";
    //云存首帧下载数据
    public static final String FEATURE_WIFI_CLOUD_FIRST_FRAME_DOWNLOAD = "TG_WiFi_Cloud_First_Frame_Data";
    //云存首帧解密
    public static final String FEATURE_WIFI_CLOUD_FIRST_FRAME_DECRYPT = "TG_WiFi_Cloud_First_Frame_Decrypt";
    //云存首帧解码
    public static final String FEATURE_WIFI_CLOUD_FIRST_FRAME_DECODE = "TG_WiFi_Cloud_First_Frame_Decode";
    //SD卡总首帧耗时
    public static final String FEATURE_WIFI_CARD_FIRST_FRAME = "TG_WiFi_Card_First_Frame_Total";
    //SD卡首帧下载数据
    public static final String FEATURE_WIFI_CARD_FIRST_FRAME_DOWNLOAD = "TG_WiFi_Card_First_Frame_Data";
    //SD卡首帧解密
    public static final String FEATURE_WIFI_CARD_FIRST_FRAME_DECRYPT = "TG_WiFi_Card_First_Frame_Decrypt";
    //SD卡首帧解码
    public static final String FEATURE_WIFI_CARD_FIRST_FRAME_DECODE = "TG_WiFi_Card_First_Frame_Decode";
    //实时总首帧耗时
    public static final String FEATURE_WIFI_REALTIME_FIRST_FRAME = "TG_WiFi_RealTime_First_Frame_Total";
    //实时首帧下载
    public static final String FEATURE_WIFI_REALTIME_FIRST_FRAME_DATA = "TG_WiFi_RealTime_First_Frame_Data";
    //实时首帧解码
    public static final String FEATURE_WIFI_REALTIME_FIRST_FRAME_DECODE = "TG_WiFi_RealTime_First_Frame_Decode";
    //实时P2P首帧
    public static final String FEATURE_WIFI_REALTIME_FIRST_FRAME_P2P = "TG_WiFi_RealTime_First_Frame_P2P";
    //实时首帧准备
    public static final String FEATURE_WIFI_REALTIME_FIRST_FRAME_PREPARE = "TG_WiFi_RealTime_First_Frame_Prepare";
    //4G云存总首帧耗时
    public static final String FEATURE_4G_CLOUD_FIRST_FRAME = "TG_4G_Cloud_First_Frame_Total";
    //4G云存首帧下载数据
    public static final String FEATURE_4G_CLOUD_FIRST_FRAME_DOWNLOAD = "TG_4G_Cloud_First_Frame_Data";
    //4G云存首帧解密
    public static final String FEATURE_4G_CLOUD_FIRST_FRAME_DECRYPT = "TG_4G_Cloud_First_Frame_Decrypt";
    //4G云存首帧解码
    public static final String FEATURE_4G_CLOUD_FIRST_FRAME_DECODE = "TG_4G_Cloud_First_Frame_Decode";
    //4G SD卡总首帧耗时
    public static final String FEATURE_4G_CARD_FIRST_FRAME = "TG_4G_Card_First_Frame_Total";
    //4G SD卡首帧下载数据
    public static final String FEATURE_4G_CARD_FIRST_FRAME_DOWNLOAD = "TG_4G_Card_First_Frame_Data";
    //4G SD卡首帧解密
    public static final String FEATURE_4G_CARD_FIRST_FRAME_DECRYPT = "TG_4G_Card_First_Frame_Decrypt";
    //4G SD卡首帧解码
    public static final String FEATURE_4G_CARD_FIRST_FRAME_DECODE = "TG_4G_Card_First_Frame_Decode";
    //4G实时总首帧耗时
    public static final String FEATURE_4G_REALTIME_FIRST_FRAME = "TG_4G_RealTime_First_Frame_Total";
    //4G实时首帧下载数据
    public static final String FEATURE_4G_REALTIME_FIRST_FRAME_DATA = "TG_4G_RealTime_First_Frame_Data";
    //4G实时首帧解码
    public static final String FEATURE_4G_REALTIME_FIRST_FRAME_DECODE = "TG_4G_RealTime_First_Frame_Decode";
    //4G实时P2P首帧
    public static final String FEATURE_4G_REALTIME_FIRST_FRAME_P2P = "TG_4G_RealTime_First_Frame_P2P";
    //4G实时首帧准备
    public static final String FEATURE_4G_REALTIME_FIRST_FRAME_PREPARE = "TG_4G_RealTime_First_Frame_Prepare";

    //重置实时点击时间
    public static void resetStartTimeTotal() {
        // Every reset method stamps its field with the wall-clock time; calling it again before
        // reporting moves the start later and shortens the reported time.
        totalStartTime = System.currentTimeMillis();
    }

    //重置请求视频时间
    public static void resetStartTimeRequestVideoData() {
        requestVideoDataStartTime = System.currentTimeMillis();
    }

    //重置解码开始时间
    public static void resetStartTimeDecode() {
        realTimeDecodeStartTime = System.currentTimeMillis();
    }

    //重置P2P开始时间
    public static void resetStartTimeP2P() {
        p2pStartTime = System.currentTimeMillis();
    }

    //重置回放点击时间
    public static void resetStartTimePlayBackTotal() {
        playBackTotalStartTime = System.currentTimeMillis();
    }

    //重置回放解密时间
    public static void resetStartTimePlayBackDecrypt() {
        playBackDecryptStartTime = System.currentTimeMillis();
    }

    //重置回放解码时间
    public static void resetStartTimePlayBackDecode() {
        playBackDecodeStartTime = System.currentTimeMillis();
    }

    //上报实时首帧总耗时
    public static void reportRealTimeFirstFrameTotal(boolean isWifi) {
        // Example: a reset at 1000 ms and a report at 1350 ms send 350 under the WiFi or 4G
        // realtime total key, then the field goes back to 0.
        if (totalStartTime == 0) {
            return;
        }

        // The elapsed long is cast to int, which holds durations up to about 24 days before it
        // wraps.
        BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                isWifi ? FEATURE_WIFI_REALTIME_FIRST_FRAME : FEATURE_4G_REALTIME_FIRST_FRAME, (int) (System.currentTimeMillis() - totalStartTime));
        // Zeroing makes a second call return without reporting until resetStartTimeTotal runs
        // again.
        totalStartTime = 0;
    }

    //上报实时首帧下载数据
    public static void reportRealTimeFirstFrameData(boolean isWifi) {
        if (requestVideoDataStartTime == 0) {
            return;
        }
        BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                isWifi ? FEATURE_WIFI_REALTIME_FIRST_FRAME_DATA : FEATURE_4G_REALTIME_FIRST_FRAME_DATA, (int) (System.currentTimeMillis() - requestVideoDataStartTime));

        requestVideoDataStartTime = 0;
    }

    //上报实时首帧解码
    public static void reportRealTimeFirstFrameDecode(boolean isWifi) {
        if (realTimeDecodeStartTime == 0) {
            return;
        }

        BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                isWifi ? FEATURE_WIFI_REALTIME_FIRST_FRAME_DECODE : FEATURE_4G_REALTIME_FIRST_FRAME_DECODE, (int) (System.currentTimeMillis() - realTimeDecodeStartTime));

        realTimeDecodeStartTime = 0;
    }

    //上报实时首帧P2P
    public static void reportRealTimeFirstFrameP2P(boolean isWifi) {
        if (p2pStartTime == 0) {
            return;
        }
        BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                isWifi ? FEATURE_WIFI_REALTIME_FIRST_FRAME_P2P : FEATURE_4G_REALTIME_FIRST_FRAME_P2P, (int) (System.currentTimeMillis() - p2pStartTime));
        p2pStartTime = 0;
    }

    //上报实时首帧准备
    public static void reportRealTimeFirstFramePrepare(boolean isWifi) {
        // Shares totalStartTime with the total report but does not zero it, so it must be called
        // before reportRealTimeFirstFrameTotal, which clears it.
        if (totalStartTime == 0) {
            return;
        }
        BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                isWifi ? FEATURE_WIFI_REALTIME_FIRST_FRAME_PREPARE : FEATURE_4G_REALTIME_FIRST_FRAME_PREPARE, (int) (System.currentTimeMillis() - totalStartTime));
    }

    //上报回放首帧总耗时
    public static void reportPlaybackFirstFrameTotal(boolean isWifi, boolean isCloud) {
        // The two flags pick one of four keys: WiFi or 4G first, then cloud or card.
        if (playBackTotalStartTime == 0) {
            return;
        }
        if (isWifi) {
            if (isCloud) {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_WIFI_CLOUD_FIRST_FRAME, (int) (System.currentTimeMillis() - playBackTotalStartTime));
            } else {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_WIFI_CARD_FIRST_FRAME, (int) (System.currentTimeMillis() - playBackTotalStartTime));
            }
        } else {
            if (isCloud) {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_4G_CLOUD_FIRST_FRAME, (int) (System.currentTimeMillis() - playBackTotalStartTime));
            } else {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_4G_CARD_FIRST_FRAME, (int) (System.currentTimeMillis() - playBackTotalStartTime));
            }
        }
        // Cleared after the report, so reportPlaybackFirstFrameDownload, which reads the same
        // field, skips from here on.
        playBackTotalStartTime = 0;

    }

    //上报回放首帧下载数据
    public static void reportPlaybackFirstFrameDownload(boolean isWifi, boolean isCloud) {
        // Measures from playBackTotalStartTime and leaves it set, so each call reports a fresh
        // duration and the total report can still follow.
        if (playBackTotalStartTime == 0) {
            return;
        }
        if (isWifi) {
            if (isCloud) {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_WIFI_CLOUD_FIRST_FRAME_DOWNLOAD, (int) (System.currentTimeMillis() - playBackTotalStartTime));
            } else {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_WIFI_CARD_FIRST_FRAME_DOWNLOAD, (int) (System.currentTimeMillis() - playBackTotalStartTime));
            }
        } else {
            if (isCloud) {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_4G_CLOUD_FIRST_FRAME_DOWNLOAD, (int) (System.currentTimeMillis() - playBackTotalStartTime));
            } else {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_4G_CARD_FIRST_FRAME_DOWNLOAD, (int) (System.currentTimeMillis() - playBackTotalStartTime));
            }
        }


    }

    //上报回放首帧解密
    public static void reportPlaybackFirstFrameDecrypt(boolean isWifi, boolean isCloud) {
        // Guarded and timed by its own decrypt start field, independent of the total and decode
        // fields.
        if (playBackDecryptStartTime == 0) {
            return;
        }
        if (isWifi) {
            if (isCloud) {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_WIFI_CLOUD_FIRST_FRAME_DECRYPT, (int) (System.currentTimeMillis() - playBackDecryptStartTime));
            } else {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_WIFI_CARD_FIRST_FRAME_DECRYPT, (int) (System.currentTimeMillis() - playBackDecryptStartTime));
            }
        } else {
            if (isCloud) {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_4G_CLOUD_FIRST_FRAME_DECRYPT, (int) (System.currentTimeMillis() - playBackDecryptStartTime));
            } else {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_4G_CARD_FIRST_FRAME_DECRYPT, (int) (System.currentTimeMillis() - playBackDecryptStartTime));
            }
        }

        // Zeroed so the decrypt time is reported once per resetStartTimePlayBackDecrypt call.
        playBackDecryptStartTime = 0;
    }

    //上报回放首帧解码
    public static void reportPlaybackFirstFrameDecode(boolean isWifi, boolean isCloud) {
        // Same four-way key choice as the total report, timed from playBackDecodeStartTime.
        if (playBackDecodeStartTime == 0) {
            return;
        }
        if (isWifi) {
            if (isCloud) {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_WIFI_CLOUD_FIRST_FRAME_DECODE, (int) (System.currentTimeMillis() - playBackDecodeStartTime));
            } else {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_WIFI_CARD_FIRST_FRAME_DECODE, (int) (System.currentTimeMillis() - playBackDecodeStartTime));
            }
        } else {
            if (isCloud) {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_4G_CLOUD_FIRST_FRAME_DECODE, (int) (System.currentTimeMillis() - playBackDecodeStartTime));
            } else {
                BrirolinBizEventReport.reportValue(TGApplicationBase.getApplicationContext(),
                        FEATURE_4G_CARD_FIRST_FRAME_DECODE, (int) (System.currentTimeMillis() - playBackDecodeStartTime));
            }
        }

        // Cleared so repeated decode callbacks send only the first measurement.
        playBackDecodeStartTime = 0;
    }

    /**
     * 调用 reportFailedInTheFuture 后5秒内未取消或上报成功，则记为加载失败
     */
    public static class SuccessfulVideoLoad {
        /**
         * Log tag of the nested timer; the outer class's report methods do not use it.
         */
        public static final String TAG = "SuccessfulVideoLoad";
        /**
         * Set only by the delayed reportFailed and cleared by reportFailedInTheFuture and
         * cancelReport; reportSuccessIfNeeded reads it but never clears it.
         */
        public boolean failureReported = false;
        /**
         * volatile lets the double-checked getInstance publish a fully built object to other
         * threads.
         */
        public volatile static SuccessfulVideoLoad instance;
        /**
         * Posts only this class's delayed callback, so removing all its callbacks and messages
         * cancels exactly that timer.
         */
        public final Handler handler;
        public final static int REPORT_DELAY_MS = 5000;

        public SuccessfulVideoLoad() {
            // The main looper runs reportFailed on the UI thread whichever thread started the
            // timer.
            handler = new Handler(Looper.getMainLooper());
        }

        /**
         * Creates the single instance lazily; the lock is taken only while instance is still null.
         */
        public static SuccessfulVideoLoad getInstance() {
            if (instance == null) {
                synchronized (SuccessfulVideoLoad.class) {
                    if (instance == null) {
                        instance = new SuccessfulVideoLoad();
                    }
                }
            }
            return instance;
        }

        /**
         * Only flags the failure and logs; it sends nothing to the statistics service.
         */
        private void reportFailed() {
            Log.i(TAG, "reportFailed: ");
            failureReported = true;
        }

        public void cancelReport() {
            Log.i(TAG, "cancelReport");
            // Passing null removes every pending callback on this handler, so a timer that has not
            // fired never sets the flag.
            handler.removeCallbacksAndMessages(null);
            failureReported = false;
        }

        /**
         * Example: a call at 0 ms and another at 3000 ms remove the first timer, so the flag is
         * set at 8000 ms unless a cancel or success call comes before then.
         */
        public void reportFailedInTheFuture() {
            Log.i(TAG, "will reportFailed in " + REPORT_DELAY_MS + " ms");
            failureReported = false;
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::reportFailed, REPORT_DELAY_MS);
        }

        /**
         * Stops any pending timer first, so a success reported within the delay keeps
         * failureReported false; the branch only picks which line to log.
         */
        public void reportSuccessIfNeeded() {
            handler.removeCallbacksAndMessages(null);
            if (failureReported) {
                Log.i(TAG, "reportSuccess: NOT NEED");
            } else {
                Log.i(TAG, "reportSuccess: ");
            }
        }
    }

}
