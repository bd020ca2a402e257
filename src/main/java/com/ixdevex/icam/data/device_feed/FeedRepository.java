package com.ixdevex.icam.data.device_feed;

import com.ixdevex.icam.data.common.result.Result;
import com.ixdevex.icam.data.device_feed.model.FeedConfig;
import com.ixdevex.icam.data.device_feed.model.FeedTimingTask;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Repository contract for device feeding operations.
 */
public interface FeedRepository {

    /**
     * These are Kotlin suspend functions. Each one returns either its result or the suspension
     * marker, and the final value reaches {@code completion}.
     */
    @Nullable
    Object feed(@NotNull String deviceId, int amount, @NotNull Continuation<? super @NotNull Result<?>> completion);

    @Nullable
    Object getFeedConfig(@NotNull String deviceId, @NotNull Continuation<? super @NotNull Result<FeedConfig>> completion);

    /**
     * Uses FeedTimingTask, not the data source's DeviceFeedTimingTask.
     */
    @Nullable
    Object getTimingTasks(@NotNull String deviceId, @NotNull Continuation<? super @NotNull Result<? extends List<FeedTimingTask>>> completion);

    @Nullable
    Object updateTimingTasks(@NotNull String deviceId, @NotNull List<FeedTimingTask> tasks, @NotNull Continuation<? super @NotNull Result<?>> completion);
}
