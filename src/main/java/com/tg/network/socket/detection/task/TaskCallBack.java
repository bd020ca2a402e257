package com.tg.network.socket.detection.task;

/**
 * Told on the main thread what a diagnosis task finds: each line as it comes, a failure that
 * stops it, and the whole text at the end.
 */
public interface TaskCallBack {
    void onUpdated(String value);

    void onFailed(Exception e);

    void onFinish(String trace);
}
