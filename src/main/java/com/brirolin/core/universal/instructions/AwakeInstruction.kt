/*
 * Wraps setEnterSetupCMD and setLeaveSetupCMD on the device's cameraDoNotUseMe object: when
 * connected, the call is made if that object is non-null and the consumer gets success regardless;
 * otherwise it gets error -1.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade

class AwakeInstruction(private val device: DeviceFacade) {
    fun keepAwake(consumer: Consumer<Ret>) {
        if (device.connected()) {
            device.cameraDoNotUseMe?.setEnterSetupCMD()
            consumer.accept(Ret.success())
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }

    fun leaveAwake(consumer: Consumer<Ret>) {
        if (device.connected()) {
            device.cameraDoNotUseMe?.setLeaveSetupCMD()
            consumer.accept(Ret.success())
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }
}
