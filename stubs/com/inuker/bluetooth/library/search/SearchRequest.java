// Stand-in for BluetoothKit (com.inuker.bluetooth), which no registry serves: a small client over Android's Bluetooth classes.
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest {
    public static final int SEARCH_TYPE_CLASSIC = 1;
    public static final int SEARCH_TYPE_BLE = 2;

    /** One step of a search: a type and how long it runs. */
    public static class Task {
        public final int type;
        public final int duration;

        Task(int type, int duration) {
            this.type = type;
            this.duration = duration;
        }
    }

    public final List<Task> tasks;

    SearchRequest(List<Task> tasks) { this.tasks = tasks; }

    public static class Builder {
        private final List<Task> tasks = new ArrayList<>();

        public Builder searchBluetoothLeDevice(int durationMs) { tasks.add(new Task(SEARCH_TYPE_BLE, durationMs)); return this; }
        public Builder searchBluetoothClassicDevice(int durationMs) { tasks.add(new Task(SEARCH_TYPE_CLASSIC, durationMs)); return this; }
        public SearchRequest build() { return new SearchRequest(tasks); }
    }
}
