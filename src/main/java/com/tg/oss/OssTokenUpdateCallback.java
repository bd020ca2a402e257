package com.tg.oss;

/**
 * Told when the storage refused the credentials (403) and a new token is needed.
 */
public interface OssTokenUpdateCallback {
    void onTokenUpdate();
}
