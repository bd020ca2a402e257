/*
 * Groups a list of DriveRecord items under an id and a start address string. The getter returns
 * the stored list itself, so changes made through it show up in this object.
 */
package com.tg.data.http.entity;

import java.util.List;

/**
 * The trips of a car recorder, newest first.
 */
public class AllDriveRecord {
    public long id;
    public String start_addr;
    public List<DriveRecord> items;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStart_addr() {
        return start_addr;
    }

    public void setStart_addr(String start_addr) {
        this.start_addr = start_addr;
    }

    public List<DriveRecord> getItems() {
        return items;
    }

    public void setItems(List<DriveRecord> items) {
        this.items = items;
    }

}
