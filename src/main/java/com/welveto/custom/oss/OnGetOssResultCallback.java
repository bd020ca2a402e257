package com.welveto.custom.oss;

/**
 * Results of reading a file from object storage.
 */
public interface OnGetOssResultCallback {
    void onOssInitSuccess();

    void onOssSuccess(byte[] result, long time);

    void onOssFailed(String errMsg, int tag);

    void onOssOtherError(String errMsg);
}
