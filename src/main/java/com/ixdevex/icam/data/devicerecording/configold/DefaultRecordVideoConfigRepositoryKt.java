/*
 * Holds one string constant whose value matches the DefaultRecordVideoConfigRepository class name.
 */
package com.ixdevex.icam.data.devicerecording.configold;

import org.jetbrains.annotations.NotNull;

public final class DefaultRecordVideoConfigRepositoryKt {
    @NotNull
    public static final String REPOSITORY_NAME = "DefaultRecordVideoConfigRepository";
}
