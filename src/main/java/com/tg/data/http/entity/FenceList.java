package com.tg.data.http.entity;

import java.util.List;

/**
 * The electric fences of a device.
 */
public class FenceList {
    public List<FenceBean> items;

    public List<FenceBean> getItems() {
        return items;
    }

    public void setItems(List<FenceBean> items) {
        this.items = items;
    }

}
