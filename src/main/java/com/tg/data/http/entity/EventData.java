package com.tg.data.http.entity;

import java.util.List;

/**
 * The events of a device's day: alarm events and plain recordings.
 */
public class EventData {
    public List<EventMessageBean> event;
    public List<EventMessageBean> normal;

    public List<EventMessageBean> getEvent() {
        return event;
    }

    public void setEvent(List<EventMessageBean> event) {
        this.event = event;
    }

    public List<EventMessageBean> getNormal() {
        return normal;
    }

    public void setNormal(List<EventMessageBean> normal) {
        this.normal = normal;
    }

}
