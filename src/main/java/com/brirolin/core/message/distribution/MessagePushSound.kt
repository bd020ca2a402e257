package com.brirolin.core.message.distribution

/**
 * The sound a push channel's notifications ring with: the notification channel id and the sound's
 * name.
 */
data class MessagePushSound(val channelId: String, val sound: String)
