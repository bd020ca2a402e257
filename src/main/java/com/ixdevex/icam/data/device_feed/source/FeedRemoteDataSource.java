package com.ixdevex.icam.data.device_feed.source;

import com.ixdevex.icam.data.common.result.Result;
import com.ixdevex.icam.data.device_feed.model.DeviceFeedTimingTask;
import com.ixdevex.icam.data.device_feed.model.FeedConfig;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This is a suspend-function contract seen from Java. Each method returns its result or the
 * coroutine suspension marker and completes through {@code completion}. Timing tasks here are
 * DeviceFeedTimingTask.
 */
public interface FeedRemoteDataSource {

    @Nullable
    Object feed(@NotNull String deviceId, int amount, @NotNull Continuation<? super Result<?>> completion);

    @Nullable
    Object getFeedConfig(@NotNull String deviceId, @NotNull Continuation<? super Result<FeedConfig>> completion);

    Object getTimingTasks(@NotNull String deviceId, @NotNull Continuation<? super Result<? extends List<DeviceFeedTimingTask>>> completion);

    @Nullable
    Object updateTimingTasks(@NotNull String deviceId, @NotNull List<DeviceFeedTimingTask> tasks, @NotNull Continuation<? super Result<?>> completion);
}
