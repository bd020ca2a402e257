/*
 * Tracks a media source's lifecycle as one int status, which create, resume, pause and destroy
 * set. It also reports the first received frame once. isActivated is true after create or resume,
 * and isDestroyed only after destroy. The setters store three listeners, but only the first-frame
 * listener is called in this class.
 */
package com.brirolin.feature.media.source.api;

import com.tg.appcommon.android.TGLog;

/**
 * 媒体源接口。
 */
@Deprecated
public class MediaSource {
    public static final String TAG = "MediaSource";
    // 生命周期
    public int LIFECYCLE_STATUS_CREATE = 0;
    public int LIFECYCLE_STATUS_RESUME = 1;
    public int LIFECYCLE_STATUS_PAUSE = 2;
    public int LIFECYCLE_STATUS_DESTROY = 3;

    /**
     * No method here clears this flag, so calling create after destroy does not re-arm the
     * first-frame callback.
     */
    public boolean firstFrameReceived = false;
    public MediaSourceStateListener mediaSourceStateListener;
    public MediaSourceDataListener mediaSourceDataListener;
    public MediaSourceFirstFrameListener firstFrameListener;
    public int lifeCycleStatus = LIFECYCLE_STATUS_CREATE;

    /**
     * 开始播放
     */
    @Deprecated
    public void create() {
        TGLog.i(TAG, "[create] ==================");
        lifeCycleStatus = LIFECYCLE_STATUS_CREATE;
    }

    /**
     * 停止播放
     */
    @Deprecated
    public void destroy() {
        TGLog.i(TAG, "[destroy] ==================");
        lifeCycleStatus = LIFECYCLE_STATUS_DESTROY;
    }

    /**
     * The flag is set before the listener is checked. A frame that arrives before a listener is
     * set therefore uses up the only notification.
     */
    public void notifyFirstFrameReceived() {
        if (firstFrameReceived) {
            return;
        }
        firstFrameReceived = true;
        if (firstFrameListener != null) {
            firstFrameListener.onReceiveFirstFrame();
        }
    }

    /**
     * 暂停播放
     */
    @Deprecated
    public void pause() {
        TGLog.i(TAG, "[pause] ==================");
        lifeCycleStatus = LIFECYCLE_STATUS_PAUSE;
    }

    /**
     * 恢复播放
     */
    @Deprecated
    public void resume() {
        TGLog.i(TAG, "[resume] ==================");
        lifeCycleStatus = LIFECYCLE_STATUS_RESUME;
    }

    /**
     * 获取播放类型
     */
    @Deprecated
    public int playType() {
        return 2;
    }

    /**
     * 是否处于活动状态
     * 由 create 和 resume 调用将激活
     *
     * @return 播放状态
     */
    @Deprecated
    public boolean isActivated() {
        // The status starts at CREATE, so a new instance counts as active before create is called.
        // pause and destroy both make this false.
        return lifeCycleStatus == LIFECYCLE_STATUS_CREATE || lifeCycleStatus == LIFECYCLE_STATUS_RESUME;
    }

    /**
     * 是否已销毁
     *
     * @return 是否已销毁
     */
    @Deprecated
    public boolean isDestroyed() {
        return lifeCycleStatus == LIFECYCLE_STATUS_DESTROY;
    }

    /**
     * 设置 MediaSource 状态监听器
     *
     * @param stateListener 监听器
     */
    @Deprecated
    public void setMediaSourceStateListener(MediaSourceStateListener stateListener) {
        mediaSourceStateListener = stateListener;
    }

    /**
     * 设置 MediaSource 接收数据的监听器
     *
     * @param dataListener 监听器
     */
    @Deprecated
    public void setMediaSourceDataListener(MediaSourceDataListener dataListener) {
        mediaSourceDataListener = dataListener;
    }

    /**
     * 设置第一帧到达的监听器
     *
     * @param firstFrameListener 监听器
     */
    @Deprecated
    public void setFirstFrameListener(MediaSourceFirstFrameListener firstFrameListener) {
        this.firstFrameListener = firstFrameListener;
    }
}
