package com.ixdevex.icam.feat.device_feed.timingtask

import android.content.Context
import com.brirolin.module.camera.hub.CameraHub
import com.tg.app.camera.Camera
import com.tg.appcommon.android.Packet
import com.tg.data.bean.DeviceItem
import com.tg.data.media.OnICameraListener

/**
 * The feeder's slow-feeding switch, kept on the device: [getSlowFeed] asks for it (the device
 * answers with [IOTYPE_GET_SLOW_FEED_RESP], state 1 = on) and [setSlowFeed] changes it (answered
 * with the generic reply for [IOTYPE_SET_SLOW_FEED]); both answers reach the listener given to
 * [createCamera].
 */
class SlowFeedingHelper {
    private var camera: Camera? = null

    fun createCamera(context: Context, deviceItem: DeviceItem, listener: OnICameraListener) {
        camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(deviceItem))?.also {
            it.registerICameraListenerAndConnect(listener)
        }
    }

    fun getSlowFeed() {
        camera?.sendIOCtrl(IOTYPE_GET_SLOW_FEED, ByteArray(4))
    }

    fun setSlowFeed(isOpen: Boolean) {
        camera?.sendIOCtrl(IOTYPE_SET_SLOW_FEED, Packet.intToByteArray_Little(if (isOpen) 1 else 0))
    }

    fun destroy(listener: OnICameraListener) {
        camera?.unregisterICameraListener(listener)
        camera = null
    }

    companion object {
        const val IOTYPE_SET_SLOW_FEED = 36896
        const val IOTYPE_GET_SLOW_FEED = 36898
        const val IOTYPE_GET_SLOW_FEED_RESP = 36899
    }
}
