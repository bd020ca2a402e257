package com.tg.app.activity.device.doorlock

import com.brirolin.feature.video.call.dispatch.VideoChatRequestDistribution

/**
 * Lock-bell products at app start: a call from a lock bell opens the lock-bell call screen
 * (with its unlock button) instead of the plain video call.
 */
object LockBellProductManager {

    fun init() {
        VideoChatRequestDistribution.registerVideoChatDestination(LockBellMatchRule())
    }
}
