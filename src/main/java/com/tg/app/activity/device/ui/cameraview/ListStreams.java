package com.tg.app.activity.device.ui.cameraview;

import java.util.List;
import java.util.stream.Stream;

public final class ListStreams {
    public static Stream toStream(List target) {
        // Raw types; a null list throws NullPointerException.
        return target.stream();
    }
}
