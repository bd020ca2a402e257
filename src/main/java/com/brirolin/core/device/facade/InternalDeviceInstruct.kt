/*
 * Sends instructions through a Camera assigned to the camera property, which stays null until set.
 * A null or disconnected camera makes connected() false and makes sendInternal return after
 * logging, with no error reported, and a null payload goes out as an empty array.
 */
package com.brirolin.core.device.facade

import com.tg.app.camera.Camera
import com.tg.appcommon.android.TGLog

class InternalDeviceInstruct(deviceFacade: DeviceFacade) : DeviceInstruct(deviceFacade) {

    companion object {
        const val TAG = "Internal_DeviceInstruction_"
    }

    var camera: Camera? = null

    override fun sendInternal(instruction: Instruction) {

        if (camera?.isConnected == true) {
            TGLog.i(TAG, "[sendInternal] ID = 0x" + instruction.id.toString(16))
        } else {
            TGLog.i(TAG, "[sendInternal] not connected !")
            return
        }

        val data = instruction.data ?: ByteArray(0)
        camera?.sendIOCtrl(instruction.id, data)
    }

    override fun connected(): Boolean {
        return camera?.isConnected ?: false
    }

}
