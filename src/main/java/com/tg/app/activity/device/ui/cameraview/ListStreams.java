/*
 * Exposes a list as a sequential Stream through a static call to List.stream().
 */
package com.tg.app.activity.device.ui.cameraview;

import java.util.List;
import java.util.stream.Stream;

public final class ListStreams {
    public static <T> Stream<T> toStream(List<T> target) {
        // A null list throws NullPointerException.
        return target.stream();
    }
}
