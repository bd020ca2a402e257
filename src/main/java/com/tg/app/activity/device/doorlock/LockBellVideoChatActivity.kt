package com.tg.app.activity.device.doorlock

import com.brirolin.feature.video.call.chat.VideoChatActivity

/**
 * The call screen of a lock bell: LockBellMatchRule sends lock-bell rings here instead of the
 * default call screen.
 */
class LockBellVideoChatActivity : VideoChatActivity()
