package com.ixdevex.icam.feat.device_feed.control.tease

/**
 * Receives the taps and PTZ commands of [TeaseDialog].
 */
interface OnTeaseDialogListener {
    fun onShakeClick()

    fun onCircleClick()

    fun onLaserOnOffClick()

    fun onPtzShortCmd(data: Int)

    fun onPtzLongCmd(data: Int)

    fun onPtzStopCmd()

    fun onPtzReset()
}
