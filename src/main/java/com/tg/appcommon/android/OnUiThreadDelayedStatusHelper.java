package com.tg.appcommon.android;

import com.brirolin.base.toolkit.TGThreadPool;

/**
 * 用于执行完某一个操作在ui线程上，在指定的延时时间内判断状态是否成功，
 * 不成功，在做某一操作，如显示搜索失败对话框
 */
public class OnUiThreadDelayedStatusHelper {

    public static final int STATE_IDLE = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = 2;

    public interface OnDelayedStatusListener {
        void doDelayedOnUiThread();
    }

    public int status = STATE_IDLE;

    private int runCount = 0;

    /**
     * 延迟delayedTime时间延迟在UI线程执行onDelayed.doDelayedOnUiThread()里面的操作
     * @param onDelayed
     * @param delayedTime
     */
    public void executeOnUiThreadDelayed(final OnDelayedStatusListener onDelayed,
                                         long delayedTime) {
        // Resetting to idle keeps a setSuccess from an earlier run from suppressing this one.
        init();
        final int runId = ++runCount;
        TGThreadPool.executeOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback runs only if setSuccess was not called within delayedTime. Setting
                // the status to failed makes it fire at most once per idle period. A run that
                // was superseded by a later call does not fire.
                if (runId == runCount && status == STATE_IDLE) {
                    status = STATE_FAILED;
                    if (onDelayed != null) {
                        onDelayed.doDelayedOnUiThread();
                    }
                }
            }
        }, delayedTime);
    }

    /**
     * 还原初始状态
     */
    public void init() {
        status = STATE_IDLE;
    }

    /**
     *
     * @return 是否为失败状态
     */
    public boolean isFaild() {
        return status == STATE_FAILED;
    }

    /**
     * 设置为成功状态
     */
    public void setSuccess() {
        status = STATE_SUCCESS;
    }
}
