/*
 * Maps message event keys to the icon and texts used to show them, and separately flags which keys
 * carry no media. The static initializer fills the table once, when the class loads. Each entry is
 * a MessageDisplay built from its own key, one drawable or mipmap resource, two string resources
 * and a boolean. get is the lookup callers use and returns null for any key outside the table.
 * isNoMediaEvent is a fixed check on five keys that does not consult the table at all.
 */
package com.tg.message.msg;

import android.text.TextUtils;

import com.tg.message.R;

import java.util.HashMap;
import java.util.Map;

public class MessageDisplayMapping {
    /**
     * Each entry is stored under the same string passed as its MessageDisplay's first argument, so
     * the map key and the entry's own key match. Lookups are exact and case-sensitive: "TempH" is
     * not found, only "tempH".
     */
    public static final Map<String, MessageDisplay> displays = new HashMap<>();

    static {
        displays.put("invalid-acc", new MessageDisplay("invalid-acc",
                R.drawable.ic_brirolin_global_icon_message_password_error,
                R.string.password_consecutive_errors, R.string.password_consecutive_errors, false));
        displays.put("intrude", new MessageDisplay("intrude",
                R.drawable.ic_brirolin_global_icon_message_lock_break,
                R.string.door_lock_been_break, R.string.door_lock_been_break, false));

        displays.put("doorbell", new MessageDisplay("doorbell",
                R.drawable.ic_brirolin_global_icon_message_call,
                R.string.message_filter_event_doorbell_call_answered, R.string.message_filter_event_doorbell_call_answered, false));
        displays.put("answered", new MessageDisplay("answered",
                R.drawable.ic_brirolin_global_icon_message_call,
                R.string.message_filter_event_doorbell_call_answered, R.string.message_filter_event_doorbell_call_answered, false));
        displays.put("missed", new MessageDisplay("missed",
                R.drawable.ic_brirolin_global_icon_message_call,
                R.string.message_filter_event_doorbell_call_missed, R.string.message_filter_event_doorbell_call_missed, false));

        displays.put("lock_abnormal", new MessageDisplay("lock_abnormal",
                R.drawable.ic_brirolin_global_icon_message_lock_abnormal,
                R.string.message_type_abnormal, R.string.message_type_abnormal, false));
        displays.put("lock_alarm", new MessageDisplay("lock_alarm",
                R.drawable.ic_brirolin_global_icon_message_lock_alert,
                R.string.message_type_alert, R.string.message_type_alert, false));

        // "passby" and "stay" share one icon but differ in text, so the string resource is what
        // tells these two events apart on screen.
        displays.put("passby", new MessageDisplay("passby",
                R.drawable.ic_brirolin_global_icon_message_stay,
                R.string.message_filter_event_doorbell_passby, R.string.message_filter_event_doorbell_passby, false));
        displays.put("stay", new MessageDisplay("stay",
                R.drawable.ic_brirolin_global_icon_message_stay,
                R.string.message_filter_event_doorbell_stay, R.string.message_filter_event_doorbell_stay, false));
        // Most entries pass the same string resource twice. Here the two differ, as they also do
        // for motion, body, car and pet, so the MessageDisplay holds two distinct texts for one
        // event.
        displays.put("sound", new MessageDisplay("sound",
                R.mipmap.voice,
                R.string.message_filter_event_sound, R.string.message_event_sound, false));
        displays.put("tempL", new MessageDisplay("tempL",
                R.mipmap.icon_temperature,
                R.string.txt_low_temp_tip, R.string.txt_low_temp_tip, false));
        displays.put("tempH", new MessageDisplay("tempH",
                R.mipmap.icon_temperature,
                R.string.txt_high_temp_tip, R.string.txt_high_temp_tip, false));
        displays.put("humidL", new MessageDisplay("humidL",
                R.mipmap.icon_humidity,
                R.string.txt_low_humid_tip, R.string.txt_low_humid_tip, false));
        displays.put("humidH", new MessageDisplay("humidH",
                R.mipmap.icon_humidity,
                R.string.txt_high_humid_tip, R.string.txt_high_humid_tip, false));
        displays.put("motion", new MessageDisplay("motion",
                R.mipmap.move,
                R.string.message_filter_event_move, R.string.message_event_move, false));
        displays.put("pir", new MessageDisplay("pir",
                R.mipmap.move,
                R.string.message_event_move, R.string.message_event_move, false));
        // The boolean is true only for body, car, pet and livestock. Every other entry passes
        // false.
        displays.put("body", new MessageDisplay("body",
                R.mipmap.person,
                R.string.message_filter_event_body, R.string.message_event_body, true));

        displays.put("car", new MessageDisplay("car",
                R.drawable.ic_brirolin_global_icon_message_car,
                R.string.message_type_car, R.string.message_event_car, true));
        displays.put("pet", new MessageDisplay("pet",
                R.drawable.ic_brirolin_global_icon_message_pet,
                R.string.message_filter_type_pet, R.string.message_found_pet, true));

        displays.put("set-off", new MessageDisplay("set-off", R.mipmap.car_setoff,
                R.string.message_filter_event_start, R.string.message_filter_event_start, false));
        displays.put("short-linger", new MessageDisplay("short-linger",
                R.mipmap.car_setoff,
                R.string.message_filter_event_stop, R.string.message_filter_event_stop, false));
        displays.put("g-sensor", new MessageDisplay("g-sensor",
                R.mipmap.gsensor,
                R.string.message_filter_event_gsensor, R.string.message_filter_event_gsensor, false));
        displays.put("lowbattery", new MessageDisplay("lowbattery",
                R.drawable.ic_brirolin_global_icon_message_battery,
                R.string.message_filter_event_lowbattery, R.string.message_filter_event_lowbattery, false));
        displays.put("speed-up", new MessageDisplay("speed-up",
                R.mipmap.speed_up,
                R.string.message_filter_event_speed_up, R.string.message_filter_event_speed_up, false));
        displays.put("speed-down", new MessageDisplay("speed-down",
                R.mipmap.speed_down,
                R.string.message_filter_event_speed_down, R.string.message_filter_event_speed_down, false));
        displays.put("power-on", new MessageDisplay("power-on",
                R.mipmap.power_on,
                R.string.message_filter_event_power_on, R.string.message_filter_event_power_on, false));
        displays.put("short-linger", new MessageDisplay("short-linger",
                R.mipmap.icon_event_park,
                R.string.message_filter_event_stop, R.string.message_filter_event_stop, false));
        displays.put("efence-in", new MessageDisplay("efence-in",
                R.mipmap.geofence_enter,
                R.string.message_filter_event_geofence_enter, R.string.message_filter_event_geofence_enter, false));
        displays.put("efence-out", new MessageDisplay("efence-out",
                R.mipmap.geofence_exit,
                R.string.message_filter_event_geofence_exit, R.string.message_filter_event_geofence_exit, false));
        displays.put("trip_start", new MessageDisplay("trip_start", R.mipmap.car_setoff,
                R.string.message_filter_event_setoff, R.string.message_filter_event_setoff, false));
        // trip_start and set-off share the car_setoff icon, while trip_end uses a different icon
        // and the park text.
        displays.put("trip_end", new MessageDisplay("trip_end",
                R.mipmap.power_on_small,
                R.string.message_filter_event_park, R.string.message_filter_event_park, false));

        // livestock
        displays.put("livestock", new MessageDisplay("livestock",
                R.drawable.ic_brirolin_global_icon_message_livestock,
                R.string.message_type_livestock, R.string.message_type_livestock, true));
    }

    /**
     * Checking containsKey first means an unknown key returns null rather than throwing. A null
     * key also returns null, since nothing is stored under null. No value in the table is null, so
     * a found key gives the same result as displays.get(key). Callers must handle the null return:
     * for example, get("unknown") gives null.
     */
    public static MessageDisplay get(String key) {
        if (!displays.containsKey(key)) {
            return null;
        }
        return displays.get(key);
    }

    /**
     * TextUtils.equals compares by content and accepts null, so a null event gives false instead
     * of throwing. For example, "humidL" gives true and "motion" gives false. The list is kept
     * apart from the table, so adding a key to displays does not make it a no-media event.
     */
    public static boolean isNoMediaEvent(String event) {
        return TextUtils.equals(event, "tempL")
                || TextUtils.equals(event, "tempH")
                || TextUtils.equals(event, "humidL")
                || TextUtils.equals(event, "humidH")
                || TextUtils.equals(event, "lowbattery");
    }
}
