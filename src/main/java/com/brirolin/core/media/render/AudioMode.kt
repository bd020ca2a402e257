package com.brirolin.core.media.render

/**
 * How device sound is played and the microphone recorded: normal, or in communication mode where
 * the phone cancels the speaker's echo.
 */
enum class AudioMode {
    MODE_NORMAL,
    MODE_IN_COMMUNICATION,
}
