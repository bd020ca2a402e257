/*
 * Turns a device's JSON client option into a list of AI capability entries, each a type string
 * with integer flags, taken from its "hw_ai" array, and answers feature questions from that list.
 * Each query looks up an entry by type, and the two "bd" checks also test one bit of that entry's
 * flags.
 */
package com.tg.data.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tg.appcommon.android.TGLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceCapAIs {
    public static class DeviceCapAI {
        public String type;
        public int flags;

    }
    private final List<DeviceCapAI> list = new ArrayList<>();

    /**
     * Reads each element by hand. Any exception, such as a null element or an "hw_ai" value that
     * is not a JSON array, is logged and the whole parse is redone by init.
     */
    public DeviceCapAIs(@NonNull String clientOption) {
        try {
            Map<String, Object> map = JSON.parseObject(clientOption, HashMap.class);
            if (null != map) {
                JSONArray ai = (JSONArray) map.get("hw_ai");
                if (null == ai) {
                    return;
                }
                for (int i = 0; i < ai.size(); i++) {
                    JSONObject object = ai.getJSONObject(i);
                    String t = object.getString("type");
                    int flags = object.getIntValue("flags");
                    DeviceCapAI deviceCapAI = new DeviceCapAI();
                    deviceCapAI.type = t;
                    deviceCapAI.flags = flags;
                    list.add(deviceCapAI);
                }
            }
        } catch (Exception e) {
            TGLog.i("DeviceCapAIs", "DeviceCapAIs", e.getMessage());
            init(clientOption);
        }
    }

    private void init(@NonNull String clientOption) {
        // Drops any entries the constructor added before it failed, so none appear twice.
        list.clear();
        try {
            Map<String, Object> map = JSON.parseObject(clientOption, HashMap.class);
            if (null != map) {
                JSONArray ai = (JSONArray) map.get("hw_ai");
                if (null == ai) {
                    return;
                }
                // Binds the elements to DeviceCapAI by field name. If this fails as well, the list
                // stays empty.
                List<DeviceCapAI> caiList = JSON.parseArray(ai.toJSONString(), DeviceCapAI.class);
                if (null != caiList) {
                    for (DeviceCapAI cai : caiList) {
                        if (null != cai) {
                            list.add(cai);
                        }
                    }
                }
            }
        } catch (Exception e) {
            TGLog.i("DeviceCapAIs", "init-DeviceCapAIs", e.getMessage());
        }
    }

    /**
     * Returns the first entry with an equal type, so a repeated type is shadowed by the earlier
     * one. Returns null when no entry matches.
     */
    public DeviceCapAI getByType(String type) {
        for (DeviceCapAI deviceCapAI : list) {
            if (TextUtils.equals(deviceCapAI.type, type)) {
                return deviceCapAI;
            }
        }
        return null;
    }

    /**
     * 支持人形框
     */
    public boolean isSupportBodyDetectionFrame() {
        DeviceCapAI bd = getByType("bd");
        // Tests bit 1 of flags. For flags 6 (binary 110), 6 >> 1 = 3 and 3 % 2 = 1, so the result
        // is true. For flags 4, 4 >> 1 = 2 and 2 % 2 = 0, so it is false.
        return (null != bd && (bd.flags >> 1) % 2 == 1);
    }

    /**
     * 支持跟随特写
     */
    public boolean isSupportTrackingCloseup() {
        DeviceCapAI bd = getByType("bd");
        // Tests bit 2 of the same "bd" entry. Flags 6 gives 6 >> 2 = 1, so true; flags 2 gives 0,
        // so false.
        return (null != bd && (bd.flags >> 2) % 2 == 1);
    }

    /**
     * 支持全身跟随
     */
    public boolean isSupportBodyTracking() {
        // Any "bt" entry counts, whatever its flags.
        return null != getByType("bt");
    }

    /**
     * 支持坐姿检测
     */
    public boolean isSupportSittingPosition() {
        return null != getByType("bad_posture");
    }

    /**
     * 支持摔倒检测
     */
    public boolean isSupportTumble() {
        return null != getByType("tumble");
    }
}
