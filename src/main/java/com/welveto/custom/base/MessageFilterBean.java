/*
 * Holds one entry of the message filter list in public fields. Most fields have a getter and
 * setter. Nothing here checks or derives any value.
 */
package com.welveto.custom.base;

/**
 * A filter of the message list (a device or an event).
 */
public class MessageFilterBean {
    public long id;
    public String name;
    public String event;
    public String eventExt;
    public int status;
    public String content_url;
    public int item_number;
    /**
     * lockDays and saveDays have no getter or setter, so code that goes only through accessors
     * never sees them. They are reached only as public fields.
     */
    public int lockDays;
    public int saveDays;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getEventExt() {
        return eventExt;
    }

    public void setEventExt(String eventExt) {
        this.eventExt = eventExt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public int getItem_number() {
        return item_number;
    }

    public void setItem_number(int item_number) {
        this.item_number = item_number;
    }

}
