/*
 * Turns a device's reported settings map into a DeviceSettingsInfo and merges later reports into
 * one held object. newDeviceSettingsInfo writes each map entry into the public field of the same
 * name by reflection and records in reportedKeys every key it could apply. updateData then copies
 * just those keys onto the held object and stamps it with the device's id, uuid, type, online flag
 * and open state. Across a Parcel the object travels as a single Gson JSON string.
 */
package com.tg.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.welveto.custom.base.DeviceFeatureSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

/**
 * The settings a device reported (its "setting" map, one key per field name), kept per device
 * in the local store (the fields of {@link DeviceSettingsInfo_}); the others are run-time state.
 */
@Entity
public class DeviceSettingsInfo implements Parcelable {
    /**
     * One shared Gson for parcelling. Gson skips static and transient fields, so reportedKeys does
     * not travel, and the read copy gets an empty set from the field initializer.
     */
    private static final Gson GSON = new Gson();

    @Id
    public long id;
    public long deviceID;
    public String current_version_code;
    public String firmware_id;
    public String uuid;
    public int free;
    public int total;
    public String mode;
    public String version;
    public String vendor;
    public int envMode;
    public int quality;
    public int recordType;
    public int videoMode;
    public String timezone;
    public int nightVision;
    public int autoTracking;
    public int doubleLightMode;
    public int doubleLight;
    public int cloudResolution;
    public int microphoneOn;
    public int timeLapseRecordOn;
    public int buzzerOn;
    public long updated_at;
    public long sleepTime;
    public String areaAlarmPlanTime;
    public int sensitivityLevel;
    public int carParkingMonitoringSensitivityLevel;
    public String device_type;
    public int batteryPower;
    public byte recordStream;
    public int max_awake_time;
    public int speakerVolume;
    public int micVolume;
    public int pir;
    public int alarmLightOn;
    public int ledStatusOn;
    public int aiMask;
    public int aiOn;
    public float zoomPos;
    public int doubleLightNight;
    public int sensitivity;
    public boolean isSupportPresetPoint;
    public boolean isDefenceAudioClosed;
    public byte[] motionDetect;
    public int bodyDetectionFrame;
    public boolean supportTemper;
    public boolean supportHumidity;
    public float zoomPos2;
    public float zoomPos3;
    public float zoomPos4;
    public int quality2;
    public int quality3;
    public int quality4;
    public boolean noMedia;
    public int maxPresetPoint;
    public int maxTracks;
    public int tracksType;
    public int orderId;
    public int deviceBroadcast;
    public int signalLevel;
    public int batteryLevel;
    public boolean waterLevelMonitoringOpened;

    /** 1 when the camera is on (not closed by the user). */
    @Transient
    public int deviceStatus;
    /**
     * Set by updateData to true only when the device's is_online equals 1.
     */
    @Transient
    public boolean online;
    @Transient
    public boolean isCar;
    @Transient
    public boolean hasDeviceUpdate;
    @Transient
    public boolean ai_service;
    @Transient
    public long callTime;
    @Transient
    public String des_key;
    @Transient
    public String name;
    /** The keys the device reported, for {@link #updateData}. */
    @Transient
    public transient Set<String> reportedKeys = new HashSet<>();

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * The settings of a device's feature answer: each key of its "setting" map that names a field
     * sets that field; null when there is no answer.
     */
    public static DeviceSettingsInfo newDeviceSettingsInfo(DeviceFeatureSettings.DeviceFeatureSettingsResp resp) {
        if (resp == null) {
            return null;
        }
        // A key with no public field of that name, a null value or an unparsable number is skipped
        // and kept out of reportedKeys, so updateData never copies it.
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        if (resp.setting != null) {
            for (Map.Entry<String, String> entry : resp.setting.entrySet()) {
                if (setField(info, entry.getKey(), entry.getValue())) {
                    info.reportedKeys.add(entry.getKey());
                }
            }
        }
        return info;
    }

    /**
     * Merges newly reported settings into the held ones (the reported keys win, the others stay) and
     * ties them to the device. Without held settings the new ones are taken as they are.
     */
    public static DeviceSettingsInfo updateData(DeviceSettingsInfo current, DeviceSettingsInfo reported, DeviceItem device) {
        // The result is current itself, or reported when current is null, and it is changed in
        // place rather than copied, so anyone holding that object sees the changes.
        DeviceSettingsInfo result = current;
        if (result == null) {
            result = reported;
        } else if (reported != null) {
            // Only keys the report carried are copied, so settings it did not mention keep their
            // held values; a report holding just quality leaves nightVision untouched.
            for (String key : reported.reportedKeys) {
                try {
                    Field field = DeviceSettingsInfo.class.getField(key);
                    field.set(result, field.get(reported));
                } catch (ReflectiveOperationException ignored) {
                }
            }
            // Keys accumulate over reports, so reportedKeys lists every key merged into this
            // object so far.
            result.reportedKeys.addAll(reported.reportedKeys);
        }
        // Device fields are applied last, so they override same-named report keys such as uuid or
        // device_type.
        if (result != null && device != null) {
            result.deviceID = device.id;
            result.uuid = device.uuid;
            result.device_type = device.device_type;
            result.online = device.is_online == 1;
            result.deviceStatus = device.is_open;
        }
        return result;
    }

    /**
     * Returns true only when the value was written. Numbers go through Double.parseDouble, so
     * "2.0" gives 2 and "1.9" gives 1, and an out-of-range value follows Java narrowing, so "300"
     * on a byte field gives 44. Booleans take "1" or "true" in any case, and "0" gives false.
     * Other field types, such as byte[] or the key set, are refused.
     */
    private static boolean setField(DeviceSettingsInfo info, String key, String value) {
        try {
            Field field = DeviceSettingsInfo.class.getField(key);
            // Public static members such as CREATOR also match getField, hence this check. A null
            // value is refused, so it cannot clear a String field.
            if (Modifier.isStatic(field.getModifiers()) || value == null) {
                return false;
            }
            Class<?> type = field.getType();
            if (type == int.class) {
                field.setInt(info, (int) Double.parseDouble(value));
            } else if (type == long.class) {
                field.setLong(info, (long) Double.parseDouble(value));
            } else if (type == float.class) {
                field.setFloat(info, Float.parseFloat(value));
            } else if (type == byte.class) {
                field.setByte(info, (byte) Double.parseDouble(value));
            } else if (type == boolean.class) {
                field.setBoolean(info, "1".equals(value) || Boolean.parseBoolean(value));
            } else if (type == String.class) {
                field.set(info, value);
            } else {
                return false;
            }
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, including the @Transient fields that are not Java-transient, goes out
        // as one JSON string, and flags is not used.
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<DeviceSettingsInfo> CREATOR = new Creator<DeviceSettingsInfo>() {
        @Override
        public DeviceSettingsInfo createFromParcel(Parcel source) {
            // Reads back the single string that writeToParcel wrote, so the two must stay in step.
            return GSON.fromJson(source.readString(), DeviceSettingsInfo.class);
        }

        @Override
        public DeviceSettingsInfo[] newArray(int size) {
            return new DeviceSettingsInfo[size];
        }
    };
}
