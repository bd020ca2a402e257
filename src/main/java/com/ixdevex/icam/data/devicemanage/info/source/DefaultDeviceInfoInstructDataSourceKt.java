/*
 * Holds one compile-time string constant whose value matches the data source class name.
 */
package com.ixdevex.icam.data.devicemanage.info.source;

import org.jetbrains.annotations.NotNull;

public final class DefaultDeviceInfoInstructDataSourceKt {
    @NotNull
    public static final String DATA_SOURCE_NAME = "DefaultDeviceInfoInstructDataSource";
}
