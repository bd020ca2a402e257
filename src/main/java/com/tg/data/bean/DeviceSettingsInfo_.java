/*
 * Describes how DeviceSettingsInfo is stored in the ObjectBox database. Each Property constant
 * covers one stored field and records its position, its property id, its Java type and its name.
 * The class also holds the entity's id, names, class, id reader and cursor factory. Every Property
 * is bound to the single __INSTANCE, and the EntityInfo getters at the bottom just return these
 * static values. Other code refers to a field through these constants, the way MessageFilterCursor
 * reads property ids from MessageFilter_.
 */
package com.tg.data.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DeviceSettingsInfo_ implements EntityInfo<DeviceSettingsInfo> {

    /**
     * This must be created before any Property below. Static fields initialise top to bottom and
     * each Property takes this instance as its owner, so moving it lower would give them null.
     */
    public static final DeviceSettingsInfo_ __INSTANCE = new DeviceSettingsInfo_();

    /**
     * The arguments are position 0, property id 1, type long and name "id". The true flag marks it
     * as the id property, and the last argument is its stored name. __ID_PROPERTY points at this
     * constant.
     */
    public static final Property<DeviceSettingsInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The second argument is the position and must equal the field's index in __ALL_PROPERTIES.
     * The third is the property id that a cursor passes when it writes the value, as
     * MessageFilterCursor does with MessageFilter_.deviceId.id. For deviceID that is position 1
     * and id 2.
     */
    public static final Property<DeviceSettingsInfo> deviceID = new Property<>(__INSTANCE, 1, 2, long.class, "deviceID");

    public static final Property<DeviceSettingsInfo> current_version_code = new Property<>(__INSTANCE, 2, 3, String.class, "current_version_code");

    public static final Property<DeviceSettingsInfo> firmware_id = new Property<>(__INSTANCE, 3, 4, String.class, "firmware_id");

    public static final Property<DeviceSettingsInfo> uuid = new Property<>(__INSTANCE, 4, 5, String.class, "uuid");

    public static final Property<DeviceSettingsInfo> free = new Property<>(__INSTANCE, 5, 6, int.class, "free");

    public static final Property<DeviceSettingsInfo> total = new Property<>(__INSTANCE, 6, 7, int.class, "total");

    public static final Property<DeviceSettingsInfo> mode = new Property<>(__INSTANCE, 7, 8, String.class, "mode");

    public static final Property<DeviceSettingsInfo> version = new Property<>(__INSTANCE, 8, 9, String.class, "version");

    public static final Property<DeviceSettingsInfo> vendor = new Property<>(__INSTANCE, 9, 10, String.class, "vendor");

    public static final Property<DeviceSettingsInfo> envMode = new Property<>(__INSTANCE, 10, 11, int.class, "envMode");

    public static final Property<DeviceSettingsInfo> quality = new Property<>(__INSTANCE, 11, 12, int.class, "quality");

    public static final Property<DeviceSettingsInfo> recordType = new Property<>(__INSTANCE, 12, 13, int.class, "recordType");

    public static final Property<DeviceSettingsInfo> videoMode = new Property<>(__INSTANCE, 13, 14, int.class, "videoMode");

    public static final Property<DeviceSettingsInfo> timezone = new Property<>(__INSTANCE, 14, 15, String.class, "timezone");

    public static final Property<DeviceSettingsInfo> nightVision = new Property<>(__INSTANCE, 15, 16, int.class, "nightVision");

    public static final Property<DeviceSettingsInfo> autoTracking = new Property<>(__INSTANCE, 16, 17, int.class, "autoTracking");

    public static final Property<DeviceSettingsInfo> doubleLightMode = new Property<>(__INSTANCE, 17, 18, int.class, "doubleLightMode");

    public static final Property<DeviceSettingsInfo> doubleLight = new Property<>(__INSTANCE, 18, 19, int.class, "doubleLight");

    public static final Property<DeviceSettingsInfo> cloudResolution = new Property<>(__INSTANCE, 19, 20, int.class, "cloudResolution");

    public static final Property<DeviceSettingsInfo> microphoneOn = new Property<>(__INSTANCE, 20, 21, int.class, "microphoneOn");

    public static final Property<DeviceSettingsInfo> timeLapseRecordOn = new Property<>(__INSTANCE, 21, 22, int.class, "timeLapseRecordOn");

    public static final Property<DeviceSettingsInfo> buzzerOn = new Property<>(__INSTANCE, 22, 23, int.class, "buzzerOn");

    public static final Property<DeviceSettingsInfo> updated_at = new Property<>(__INSTANCE, 23, 24, long.class, "updated_at");

    public static final Property<DeviceSettingsInfo> sleepTime = new Property<>(__INSTANCE, 24, 25, long.class, "sleepTime");

    public static final Property<DeviceSettingsInfo> areaAlarmPlanTime = new Property<>(__INSTANCE, 25, 26, String.class, "areaAlarmPlanTime");

    public static final Property<DeviceSettingsInfo> sensitivityLevel = new Property<>(__INSTANCE, 26, 27, int.class, "sensitivityLevel");

    public static final Property<DeviceSettingsInfo> carParkingMonitoringSensitivityLevel = new Property<>(__INSTANCE, 27, 28, int.class, "carParkingMonitoringSensitivityLevel");

    public static final Property<DeviceSettingsInfo> device_type = new Property<>(__INSTANCE, 28, 29, String.class, "device_type");

    public static final Property<DeviceSettingsInfo> batteryPower = new Property<>(__INSTANCE, 29, 30, int.class, "batteryPower");

    /**
     * Declared with byte.class, unlike the int settings around it, so the value is kept as a
     * single byte.
     */
    public static final Property<DeviceSettingsInfo> recordStream = new Property<>(__INSTANCE, 30, 31, byte.class, "recordStream");

    public static final Property<DeviceSettingsInfo> max_awake_time = new Property<>(__INSTANCE, 31, 32, int.class, "max_awake_time");

    public static final Property<DeviceSettingsInfo> speakerVolume = new Property<>(__INSTANCE, 32, 33, int.class, "speakerVolume");

    public static final Property<DeviceSettingsInfo> micVolume = new Property<>(__INSTANCE, 33, 34, int.class, "micVolume");

    public static final Property<DeviceSettingsInfo> pir = new Property<>(__INSTANCE, 34, 35, int.class, "pir");

    public static final Property<DeviceSettingsInfo> alarmLightOn = new Property<>(__INSTANCE, 35, 36, int.class, "alarmLightOn");

    public static final Property<DeviceSettingsInfo> ledStatusOn = new Property<>(__INSTANCE, 36, 37, int.class, "ledStatusOn");

    /**
     * From here on the id stops tracking the position: aiMask is at position 37 but has id 57,
     * while aiOn next to it has id 38. Cursors address values by id, not position, so each id must
     * stay unique within the entity.
     */
    public static final Property<DeviceSettingsInfo> aiMask = new Property<>(__INSTANCE, 37, 57, int.class, "aiMask");

    public static final Property<DeviceSettingsInfo> aiOn = new Property<>(__INSTANCE, 38, 38, int.class, "aiOn");

    public static final Property<DeviceSettingsInfo> zoomPos = new Property<>(__INSTANCE, 39, 39, float.class, "zoomPos");

    public static final Property<DeviceSettingsInfo> doubleLightNight = new Property<>(__INSTANCE, 40, 40, int.class, "doubleLightNight");

    public static final Property<DeviceSettingsInfo> sensitivity = new Property<>(__INSTANCE, 41, 41, int.class, "sensitivity");

    public static final Property<DeviceSettingsInfo> isSupportPresetPoint = new Property<>(__INSTANCE, 42, 42, boolean.class, "isSupportPresetPoint");

    public static final Property<DeviceSettingsInfo> isDefenceAudioClosed = new Property<>(__INSTANCE, 43, 43, boolean.class, "isDefenceAudioClosed");

    /**
     * The only array-typed property in this entity; the value is kept as a byte array rather than
     * a number or flag.
     */
    public static final Property<DeviceSettingsInfo> motionDetect = new Property<>(__INSTANCE, 44, 44, byte[].class, "motionDetect");

    public static final Property<DeviceSettingsInfo> bodyDetectionFrame = new Property<>(__INSTANCE, 45, 45, int.class, "bodyDetectionFrame");

    public static final Property<DeviceSettingsInfo> supportTemper = new Property<>(__INSTANCE, 46, 46, boolean.class, "supportTemper");

    public static final Property<DeviceSettingsInfo> supportHumidity = new Property<>(__INSTANCE, 47, 47, boolean.class, "supportHumidity");

    public static final Property<DeviceSettingsInfo> zoomPos2 = new Property<>(__INSTANCE, 48, 48, float.class, "zoomPos2");

    /**
     * zoomPos3 and zoomPos4 take ids 58 and 59, which are higher than the ids of quality2 and
     * quality3 (49 and 50) that come after them. Sorting the properties by position therefore does
     * not sort them by id.
     */
    public static final Property<DeviceSettingsInfo> zoomPos3 = new Property<>(__INSTANCE, 49, 58, float.class, "zoomPos3");

    public static final Property<DeviceSettingsInfo> zoomPos4 = new Property<>(__INSTANCE, 50, 59, float.class, "zoomPos4");

    public static final Property<DeviceSettingsInfo> quality2 = new Property<>(__INSTANCE, 51, 49, int.class, "quality2");

    public static final Property<DeviceSettingsInfo> quality3 = new Property<>(__INSTANCE, 52, 50, int.class, "quality3");

    /**
     * quality4 takes id 60, so it breaks the run of quality2 and quality3 at 49 and 50.
     */
    public static final Property<DeviceSettingsInfo> quality4 = new Property<>(__INSTANCE, 53, 60, int.class, "quality4");

    public static final Property<DeviceSettingsInfo> noMedia = new Property<>(__INSTANCE, 54, 51, boolean.class, "noMedia");

    public static final Property<DeviceSettingsInfo> maxPresetPoint = new Property<>(__INSTANCE, 55, 52, int.class, "maxPresetPoint");

    public static final Property<DeviceSettingsInfo> maxTracks = new Property<>(__INSTANCE, 56, 53, int.class, "maxTracks");

    public static final Property<DeviceSettingsInfo> tracksType = new Property<>(__INSTANCE, 57, 54, int.class, "tracksType");

    public static final Property<DeviceSettingsInfo> orderId = new Property<>(__INSTANCE, 58, 55, int.class, "orderId");

    public static final Property<DeviceSettingsInfo> deviceBroadcast = new Property<>(__INSTANCE, 59, 56, int.class, "deviceBroadcast");

    /**
     * signalLevel, batteryLevel and waterLevelMonitoringOpened take ids 61 to 63, the highest in
     * this entity. A new property needs an id not used anywhere above.
     */
    public static final Property<DeviceSettingsInfo> signalLevel = new Property<>(__INSTANCE, 60, 61, int.class, "signalLevel");

    public static final Property<DeviceSettingsInfo> batteryLevel = new Property<>(__INSTANCE, 61, 62, int.class, "batteryLevel");

    public static final Property<DeviceSettingsInfo> waterLevelMonitoringOpened = new Property<>(__INSTANCE, 62, 63, boolean.class, "waterLevelMonitoringOpened");

    /**
     * Lists the properties in position order: 63 entries, positions 0 to 62. A new property needs
     * a constant here at the index equal to its position. A raw new Property[] is used because
     * Java cannot create an array of a generic type directly.
     */
    public static final Property<DeviceSettingsInfo>[] __ALL_PROPERTIES = new Property[]{id, deviceID, current_version_code, firmware_id, uuid, free, total, mode, version, vendor, envMode, quality, recordType, videoMode, timezone, nightVision, autoTracking, doubleLightMode, doubleLight, cloudResolution, microphoneOn, timeLapseRecordOn, buzzerOn, updated_at, sleepTime, areaAlarmPlanTime, sensitivityLevel, carParkingMonitoringSensitivityLevel, device_type, batteryPower, recordStream, max_awake_time, speakerVolume, micVolume, pir, alarmLightOn, ledStatusOn, aiMask, aiOn, zoomPos, doubleLightNight, sensitivity, isSupportPresetPoint, isDefenceAudioClosed, motionDetect, bodyDetectionFrame, supportTemper, supportHumidity, zoomPos2, zoomPos3, zoomPos4, quality2, quality3, quality4, noMedia, maxPresetPoint, maxTracks, tracksType, orderId, deviceBroadcast, signalLevel, batteryLevel, waterLevelMonitoringOpened};

    /**
     * The same constant as id, the one built with the true id flag; getIdProperty returns it.
     */
    public static final Property<DeviceSettingsInfo> __ID_PROPERTY = id;

    /**
     * The getter class has no fields, so one shared instance serves every call.
     */
    @Internal
    public static final DeviceSettingsInfoIdGetter __ID_GETTER = new DeviceSettingsInfoIdGetter();

    /**
     * __DB_NAME and __ENTITY_NAME hold the same text, but getDbName and getEntityName return them
     * separately, so a change to one does not carry over to the other.
     */
    public static final String __DB_NAME = "DeviceSettingsInfo";

    /**
     * getEntityId returns the literal 4 instead of reading this field, so the two must be changed
     * together.
     */
    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "DeviceSettingsInfo";

    public static final Class<DeviceSettingsInfo> __ENTITY_CLASS = DeviceSettingsInfo.class;

    /**
     * The store gets every cursor for this entity from this factory, just as MessageFilter_ hands
     * out MessageFilterCursor.Factory.
     */
    public static final CursorFactory<DeviceSettingsInfo> __CURSOR_FACTORY = new DeviceSettingsInfoCursor.Factory();

    @Internal
    public static final class DeviceSettingsInfoIdGetter implements IdGetter<DeviceSettingsInfo> {
        public DeviceSettingsInfoIdGetter() {
        }

        /**
         * Reads the public id field directly, so a null object throws NullPointerException.
         */
        public long getId(DeviceSettingsInfo object) {
            return object.id;
        }
    }

    public Property<DeviceSettingsInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the shared static array itself. A caller that wrote into it would change it for
     * every other user of this entity.
     */
    public Property<DeviceSettingsInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Class<DeviceSettingsInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public int getEntityId() {
        return 4;
    }

    public IdGetter<DeviceSettingsInfo> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<DeviceSettingsInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
