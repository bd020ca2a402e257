/*
 * Holds the selection state for filtering messages: the available devices, the chosen device and
 * its index, and lists of event filters, selected events and device filters. The list fields are
 * final and their getters return them directly, so callers edit them in place.
 */
package com.tg.message.msg;

import com.welveto.custom.base.MessageFilterBean;
import com.tg.data.bean.DeviceItem;

import java.util.ArrayList;
import java.util.List;

public class MessageDeviceFilter {


    public DeviceItem device;
    public List<DeviceItem> deviceItems;
    /**
     * Not checked against deviceItems; callers keep it in range.
     */
    public int selectDeviceIndex = 0;

    public final ArrayList<String> eventFilters = new ArrayList<>();
    public final ArrayList<String> eventSelected = new ArrayList<>();
    public final ArrayList<String> deviceFilters = new ArrayList<>();

    public final List<MessageFilterBean> eventList = new ArrayList<>();

    public ArrayList<String> getDeviceFilters() {
        return deviceFilters;
    }

    public DeviceItem getDeviceItem() {
        return device;
    }


    public List<DeviceItem> getDeviceItems() {
        return deviceItems;
    }

    public ArrayList<String> getEventFilters() {
        return eventFilters;
    }

    public List<MessageFilterBean> getEventList() {
        return eventList;
    }

    public ArrayList<String> getEventSelected() {
        return eventSelected;
    }

    public int getSelectDeviceIndex() {
        return selectDeviceIndex;
    }


    /**
     * Switching devices only makes sense with more than one, so a null or single-item list gives
     * false.
     */
    public boolean isClickable() {
        return deviceItems != null && deviceItems.size() > 1;
    }


    public void setDeviceItem(DeviceItem item) {
        this.device = item;
    }

    public void setDeviceItems(List<DeviceItem> items) {
        this.deviceItems = items;
    }

    public void setSelectDeviceIndex(int index) {
        selectDeviceIndex = index;
    }


}
