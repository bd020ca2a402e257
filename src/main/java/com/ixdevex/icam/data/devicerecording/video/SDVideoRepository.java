/*
 * Contract for fetching a list of YearDay values for a device ID, written as a Kotlin suspend
 * function as seen from Java.
 */
package com.ixdevex.icam.data.devicerecording.video;

import com.ixdevex.icam.data.common.model.device.YearDay;
import com.ixdevex.icam.data.common.result.Result;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface SDVideoRepository {
    /**
     * The Object return is either the Result itself or the coroutine suspension marker; when it
     * suspends, the Result arrives through the continuation instead.
     */
    public Object getSDVideoRecorded(@NotNull String deviceId, @NotNull Continuation<? super Result<? extends List<YearDay>>> continuation);
}
