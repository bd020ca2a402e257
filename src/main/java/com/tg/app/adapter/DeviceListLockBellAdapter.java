package com.tg.app.adapter;

import com.tg.data.http.entity.MessageDataBean;

import java.util.List;

/**
 * The recent-events row of a lock bell card: lock events carry a message (unlocked, locked ...)
 * rather than a moment to look at, so each tile shows the message with the time.
 */
public class DeviceListLockBellAdapter extends DeviceListDoorBellAdapter {

    public DeviceListLockBellAdapter(List<MessageDataBean.ItemsBean> data) {
        super(data);
    }

    @Override
    public String label(MessageDataBean.ItemsBean item) {
        String time = super.label(item);
        String message = item.getTag_msg();
        return message == null || message.isEmpty() ? time : message + " " + time;
    }
}
