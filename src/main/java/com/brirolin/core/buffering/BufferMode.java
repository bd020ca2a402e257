package com.brirolin.core.buffering;

/** How live video is buffered before it is shown: a fixed delay, or one that follows the network. */
public enum BufferMode {
    FIXED,
    ADAPTIVE
}
