/*
 * Lower-level source behind the SD video repository: the same device-ID lookup, but yielding
 * InstructYearDay items wrapped in Result.
 */
package com.ixdevex.icam.data.devicerecording.video.source.instruct;

import com.ixdevex.icam.data.common.model.device.InstructYearDay;
import com.ixdevex.icam.data.common.result.Result;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface SDVideoInstructDataSource {
    public Object getSDVideoRecorded(@NotNull String deviceId, @NotNull Continuation<? super Result<? extends List<InstructYearDay>>> continuation);
}
