package com.tg.oss;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Reads from an S3-style storage (AWS and the carriers' stores), as {@link CtyunOssHelper} does.
 */
@Deprecated
public class AwsOssHelper extends CtyunOssHelper {
    public AwsOssHelper(@NonNull Context context) {
        super(context);
    }
}
