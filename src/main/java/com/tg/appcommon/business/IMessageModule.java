/*
 * Declares message-module entry points and the string keys that go with them. These cover
 * native-helper setup, message item clicks, per-device event lists, and access to the message
 * filter and device settings. EXT_EVENT_LIST and EXT_EVENT_DEVICES hold the same string, so a
 * value stored under one is read back under the other.
 */
package com.tg.appcommon.business;

import android.app.Activity;

import com.tg.appcommon.router.IBusinessModule;

import java.util.List;

public interface IMessageModule extends IBusinessModule  {
    String EXT_EVENT_LIST = "ext_event_devices";
    String EXT_EVENT_MESSAGE = "ext_event_message";
    String EXT_DEVICE_MESSAGE_TAG = "ext_device_message_tag";
    String EXT_DEVICE_DES="ext_device_des_key";
    String EXT_EVENT_DEVICES = "ext_event_devices";
    String EXT_MESSAGE_TYPE = "ext_message_type";
    String EXT_MESSAGE_DATE = "ext_message_date";
    String EXT_MESSAGE_DEVICE = "ext_message_device";
    String EXT_MESSAGE_DEVICE_ID = "ext_message_device_id";
    String EXT_MESSAGE_DEVICE_NAME = "ext_message_device_name";
    String EXT_MESSAGE_DEVICE_AI_ENABLE = "ext_message_device_enable";
    String EXT_MESSAGE_DEVICE_AI_FROM = "ext_message_device_from";
    String EXT_MESSAGE_DEVICE_FROM_PREVIEW = "ext_message_device_from_preview";
    void createNativeHelper(int req, int len);
    void onMessageItemClick(Activity activity, Object deviceInfo, Object msgBean, String fromString);

    List<Integer> getEventArrs(String did);

    Object getMessageFilter();

    Object getDeviceSettingsInfo();
}
