/*
 * Holds one string constant, TABLE_NAME, whose value is video_record_config.
 */
package com.ixdevex.icam.data.devicerecording.config.source.local;

import org.jetbrains.annotations.NotNull;

public final class MmkvVideoRecordConfigLocalDataSourceKt {
    @NotNull
    public static final String TABLE_NAME = "video_record_config";
}
