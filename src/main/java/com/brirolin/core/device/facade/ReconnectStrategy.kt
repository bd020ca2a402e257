package com.brirolin.core.device.facade

/**
 * Decides whether DeviceFacade tries a failed connection again.
 */
abstract class ReconnectStrategy {
    abstract fun shouldReconnect(): Boolean

    abstract fun reset()
}
