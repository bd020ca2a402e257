/*
 * Implements IMessageModule with stubs. The getters return null, including getEventArrs, and the
 * two action methods only log the class name through TGLog. empty() returns one shared static
 * instance.
 */
package com.tg.appcommon.router;

import android.app.Activity;

import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.business.IMessageModule;

import java.util.List;

public class MessageModuleEmptyImpl implements IMessageModule {

    public static MessageModuleEmptyImpl sEmpty = new MessageModuleEmptyImpl();

    public static MessageModuleEmptyImpl empty() {
        return sEmpty;
    }

    @Override
    public Object getMessageFilter() {
        return  null;
    }

    @Override
    public Object getDeviceSettingsInfo() {
        return  null;
    }

    @Override
    public void onMessageItemClick(Activity activity, Object item, Object devSettings, String activityTag) {
        TGLog.d("MessageModuleEmptyImpl");
    }

    @Override
    public void createNativeHelper( int arLocalType, int function) {
        TGLog.d("MessageModuleEmptyImpl");

    }

    @Override
    public List<Integer> getEventArrs(String eventName) {

        // Null, not an empty list, for any event name, so callers must null-check before
        // iterating.
        return null;
    }

}
