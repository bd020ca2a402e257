package com.tg.data.bean;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A cruise track of a pan-tilt camera: its preset points in order (comma separated), kept per device.
 */
@Entity
public class TrackBean {
    @Id
    public long id;
    public String uuid;
    public int act;
    public int track_no;
    public int n_psp;
    public String name;
    public String prePosition;
    public int track;

    /** The preset points of the track. */
    public List<Integer> getPrePosition() {
        List<Integer> points = new ArrayList<>();
        if (prePosition != null) {
            for (String point : prePosition.split(",")) {
                try {
                    points.add(Integer.parseInt(point.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return points;
    }
}
