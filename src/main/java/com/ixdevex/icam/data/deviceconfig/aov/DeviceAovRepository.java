/*
 * Declares the reads and writes of a device's AOV settings, each keyed by a device id, as Kotlin
 * suspend functions seen from Java. Every method takes a Continuation and returns Object, which is
 * either the finished Result or the coroutine suspension marker; when the call suspends, the
 * Result arrives through the continuation on resume.
 */
package com.ixdevex.icam.data.deviceconfig.aov;

import com.ixdevex.icam.data.common.result.Result;
import com.ixdevex.icam.data.deviceconfig.aov.model.NetworkAovCaptureIntervalConfig;
import com.ixdevex.icam.data.deviceconfig.aov.model.NetworkAutoToLowPowerConfig;
import com.ixdevex.icam.data.deviceconfig.aov.model.NetworkEventFiringIntervalConfig;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DeviceAovRepository {
    @Nullable
    Object getAutoToLowPowerConfig(@NotNull String deviceId, @NotNull Continuation<? super @NotNull Result<NetworkAutoToLowPowerConfig>> continuation);

    @Nullable
    Object getCaptureIntervalConfig(@NotNull String deviceId, @NotNull Continuation<? super @NotNull Result<NetworkAovCaptureIntervalConfig>> continuation);

    @Nullable
    Object getEventFiringIntervalConfig(@NotNull String deviceId, @NotNull Continuation<? super @NotNull Result<NetworkEventFiringIntervalConfig>> continuation);

    @Nullable
    Object setAutoToLowPowerConfig(@NotNull String deviceId, @NotNull NetworkAutoToLowPowerConfig networkAutoToLowPowerConfig, @NotNull Continuation<? super @NotNull Result<?>> continuation);

    /**
     * Capture and event-firing intervals are written as a bare int, while auto-to-low-power is
     * written as a whole config object. The setters report only success or failure, through
     * Result<?> with no payload type.
     */
    @Nullable
    Object setCaptureIntervalConfig(@NotNull String deviceId, int interval, @NotNull Continuation<? super @NotNull Result<?>> continuation);

    @Nullable
    Object setEventFiringIntervalConfig(@NotNull String deviceId, int interval, @NotNull Continuation<? super @NotNull Result<?>> continuation);
}
