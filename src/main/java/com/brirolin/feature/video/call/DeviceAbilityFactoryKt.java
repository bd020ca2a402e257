/*
 * Holds one public string constant, CALL_ABILITY_FACTORY, for other code to share.
 */
package com.brirolin.feature.video.call;

import org.jetbrains.annotations.NotNull;

public final class DeviceAbilityFactoryKt {

    @NotNull
    public static final String CALL_ABILITY_FACTORY = "CallAbilityFactory";

}
