/*
 * Null-tolerant readers of a CallState. Each returns that state's video-started or voice-started
 * flag, and returns false when no state is passed.
 */
package com.brirolin.feature.video.call.chat.vm;

import org.jetbrains.annotations.Nullable;

public final class VideoChatCallViewModelKt {

    public static final boolean isVideoStaredNullFalse(@Nullable CallState callState) {
        if (callState != null) {
            return callState.isVideoStarted();
        }
        return false;
    }

    public static final boolean isVoiceStaredNullFalse(@Nullable CallState callState) {
        if (callState != null) {
            return callState.isVoiceStarted();
        }
        return false;
    }

}
