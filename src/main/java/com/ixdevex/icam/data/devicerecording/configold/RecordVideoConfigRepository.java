/*
 * Declares the contract for reading and changing a device's video recording settings. Each method
 * is in Kotlin suspend form: it takes a Continuation and returns Object, which can be the
 * coroutine suspension marker. One read returns the config info wrapped in Response, and two
 * writes each return a Response of Integer.
 */
package com.ixdevex.icam.data.devicerecording.configold;

import com.ixdevex.icam.core.remote.Response;
import com.ixdevex.icam.data.devicerecording.configold.model.RecordVideoConfigInfo;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RecordVideoConfigRepository {
    /**
     * Needs the device item, its feature set and its settings info together to produce the config.
     */
    @Nullable
    Object getConfig(@NotNull DeviceItem deviceItem, @NotNull DeviceFeature deviceFeature, @NotNull DeviceSettingsInfo settingsInfo, @NotNull Continuation<? super @NotNull Response<RecordVideoConfigInfo>> continuation);

    /**
     * Type and definition are sent together in one call as plain ints; this interface does not fix
     * their valid values.
     */
    @Nullable
    Object updateRecordVideoTypeAndDefinition(@NotNull DeviceItem deviceItem, int type, int definition, @NotNull Continuation<? super @NotNull Response<Integer>> continuation);

    /**
     * Sets the maximum recording time as a plain int; the interface leaves the unit and range to
     * the implementation.
     */
    @Nullable
    Object updateRecordVideoMaxTime(@NotNull DeviceItem deviceItem, int maxTime, @NotNull Continuation<? super @NotNull Response<Integer>> continuation);
}
