package com.tg.oss;

/**
 * Stops the reads of an object-storage helper.
 */
public interface OssListener {
    /** Cancels the reads in progress. */
    void onCancelTask();

    /** Cancels and lets the helper go. */
    void onDestroy();
}
