package com.tg.data.http.entity;

import java.util.List;

/**
 * The devices of the account with their details.
 */
public class UserDeviceListBean {
    public int total;
    public List<com.tg.data.bean.DeviceItem> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<com.tg.data.bean.DeviceItem> getItems() {
        return items;
    }

    public void setItems(List<com.tg.data.bean.DeviceItem> items) {
        this.items = items;
    }

}
