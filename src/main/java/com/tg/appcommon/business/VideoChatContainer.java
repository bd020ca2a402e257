package com.tg.appcommon.business;

/**
 * Marks a screen that holds a video call, so that a new call request can find and close it.
 */
public interface VideoChatContainer {
}
