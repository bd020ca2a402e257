package com.tg.oss;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Reads from Aliyun's storage through its S3-style interface, as {@link CtyunOssHelper} does.
 */
@Deprecated
public class AliyunOssHelper extends CtyunOssHelper {
    public AliyunOssHelper(@NonNull Context context) {
        super(context);
    }
}
