/*
 * Writes a DeviceSettingsInfo into the ObjectBox store. put passes the entity's stored fields to
 * the native cursor in a fixed series of collect calls, then writes the id the store assigns back
 * into the entity. The Factory lets the store open such a cursor for a transaction. The static
 * __ID_ fields cache each property's id from DeviceSettingsInfo_ once, when the class loads. The
 * entity's @Transient fields, such as online, name and reportedKeys, are never passed, so they are
 * not stored.
 */
package com.tg.data.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for DeviceSettingsInfo.
 */
public final class DeviceSettingsInfoCursor extends Cursor<DeviceSettingsInfo> {
    /**
     * Used by getId to read the entity's id, and taken once from DeviceSettingsInfo_.
     */
    private final static DeviceSettingsInfo_.DeviceSettingsInfoIdGetter ID_GETTER = DeviceSettingsInfo_.__ID_GETTER;

    @Internal
    public static final class Factory implements CursorFactory<DeviceSettingsInfo> {
        @Override
        public Cursor<DeviceSettingsInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DeviceSettingsInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Property ids are read once here rather than on each put. A field added to the entity needs
     * both a constant here and a slot in put, or its value is never written.
     */
    private final static int __ID_deviceID = DeviceSettingsInfo_.deviceID.id;
    private final static int __ID_current_version_code = DeviceSettingsInfo_.current_version_code.id;
    private final static int __ID_firmware_id = DeviceSettingsInfo_.firmware_id.id;
    private final static int __ID_uuid = DeviceSettingsInfo_.uuid.id;
    private final static int __ID_free = DeviceSettingsInfo_.free.id;
    private final static int __ID_total = DeviceSettingsInfo_.total.id;
    private final static int __ID_mode = DeviceSettingsInfo_.mode.id;
    private final static int __ID_version = DeviceSettingsInfo_.version.id;
    private final static int __ID_vendor = DeviceSettingsInfo_.vendor.id;
    private final static int __ID_envMode = DeviceSettingsInfo_.envMode.id;
    private final static int __ID_quality = DeviceSettingsInfo_.quality.id;
    private final static int __ID_recordType = DeviceSettingsInfo_.recordType.id;
    private final static int __ID_videoMode = DeviceSettingsInfo_.videoMode.id;
    private final static int __ID_timezone = DeviceSettingsInfo_.timezone.id;
    private final static int __ID_nightVision = DeviceSettingsInfo_.nightVision.id;
    private final static int __ID_autoTracking = DeviceSettingsInfo_.autoTracking.id;
    private final static int __ID_doubleLightMode = DeviceSettingsInfo_.doubleLightMode.id;
    private final static int __ID_doubleLight = DeviceSettingsInfo_.doubleLight.id;
    private final static int __ID_cloudResolution = DeviceSettingsInfo_.cloudResolution.id;
    private final static int __ID_microphoneOn = DeviceSettingsInfo_.microphoneOn.id;
    private final static int __ID_timeLapseRecordOn = DeviceSettingsInfo_.timeLapseRecordOn.id;
    private final static int __ID_buzzerOn = DeviceSettingsInfo_.buzzerOn.id;
    private final static int __ID_updated_at = DeviceSettingsInfo_.updated_at.id;
    private final static int __ID_sleepTime = DeviceSettingsInfo_.sleepTime.id;
    private final static int __ID_areaAlarmPlanTime = DeviceSettingsInfo_.areaAlarmPlanTime.id;
    private final static int __ID_sensitivityLevel = DeviceSettingsInfo_.sensitivityLevel.id;
    private final static int __ID_carParkingMonitoringSensitivityLevel = DeviceSettingsInfo_.carParkingMonitoringSensitivityLevel.id;
    private final static int __ID_device_type = DeviceSettingsInfo_.device_type.id;
    private final static int __ID_batteryPower = DeviceSettingsInfo_.batteryPower.id;
    private final static int __ID_recordStream = DeviceSettingsInfo_.recordStream.id;
    private final static int __ID_max_awake_time = DeviceSettingsInfo_.max_awake_time.id;
    private final static int __ID_speakerVolume = DeviceSettingsInfo_.speakerVolume.id;
    private final static int __ID_micVolume = DeviceSettingsInfo_.micVolume.id;
    private final static int __ID_pir = DeviceSettingsInfo_.pir.id;
    private final static int __ID_alarmLightOn = DeviceSettingsInfo_.alarmLightOn.id;
    private final static int __ID_ledStatusOn = DeviceSettingsInfo_.ledStatusOn.id;
    private final static int __ID_aiMask = DeviceSettingsInfo_.aiMask.id;
    private final static int __ID_aiOn = DeviceSettingsInfo_.aiOn.id;
    private final static int __ID_zoomPos = DeviceSettingsInfo_.zoomPos.id;
    private final static int __ID_doubleLightNight = DeviceSettingsInfo_.doubleLightNight.id;
    private final static int __ID_sensitivity = DeviceSettingsInfo_.sensitivity.id;
    private final static int __ID_isSupportPresetPoint = DeviceSettingsInfo_.isSupportPresetPoint.id;
    private final static int __ID_isDefenceAudioClosed = DeviceSettingsInfo_.isDefenceAudioClosed.id;
    private final static int __ID_motionDetect = DeviceSettingsInfo_.motionDetect.id;
    private final static int __ID_bodyDetectionFrame = DeviceSettingsInfo_.bodyDetectionFrame.id;
    private final static int __ID_supportTemper = DeviceSettingsInfo_.supportTemper.id;
    private final static int __ID_supportHumidity = DeviceSettingsInfo_.supportHumidity.id;
    private final static int __ID_zoomPos2 = DeviceSettingsInfo_.zoomPos2.id;
    private final static int __ID_zoomPos3 = DeviceSettingsInfo_.zoomPos3.id;
    private final static int __ID_zoomPos4 = DeviceSettingsInfo_.zoomPos4.id;
    private final static int __ID_quality2 = DeviceSettingsInfo_.quality2.id;
    private final static int __ID_quality3 = DeviceSettingsInfo_.quality3.id;
    private final static int __ID_quality4 = DeviceSettingsInfo_.quality4.id;
    private final static int __ID_noMedia = DeviceSettingsInfo_.noMedia.id;
    private final static int __ID_maxPresetPoint = DeviceSettingsInfo_.maxPresetPoint.id;
    private final static int __ID_maxTracks = DeviceSettingsInfo_.maxTracks.id;
    private final static int __ID_tracksType = DeviceSettingsInfo_.tracksType.id;
    private final static int __ID_orderId = DeviceSettingsInfo_.orderId.id;
    private final static int __ID_deviceBroadcast = DeviceSettingsInfo_.deviceBroadcast.id;
    private final static int __ID_signalLevel = DeviceSettingsInfo_.signalLevel.id;
    private final static int __ID_batteryLevel = DeviceSettingsInfo_.batteryLevel.id;
    private final static int __ID_waterLevelMonitoringOpened = DeviceSettingsInfo_.waterLevelMonitoringOpened.id;

    @Override
    public final long getId(DeviceSettingsInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The entity ID (same as {@link #getId(DeviceSettingsInfo)}).
     */
    @Override
    public final long put(DeviceSettingsInfo entity) {
        // Strings go in batches of up to four. A null string sends property id 0 in its slot,
        // which leaves that property out instead of writing a value.
        String current_version_code = entity.current_version_code;
        String firmware_id = entity.firmware_id;
        String uuid = entity.uuid;
        String mode = entity.mode;
        // The first call carries PUT_FLAG_FIRST and id 0, which opens the put; every call after
        // it, up to the last, passes flags 0.
        collect400000(cursor, 0, PUT_FLAG_FIRST, current_version_code != null ? __ID_current_version_code : 0, current_version_code, firmware_id != null ? __ID_firmware_id : 0, firmware_id, uuid != null ? __ID_uuid : 0, uuid, mode != null ? __ID_mode : 0, mode);

        String version = entity.version;
        String vendor = entity.vendor;
        String timezone = entity.timezone;
        String areaAlarmPlanTime = entity.areaAlarmPlanTime;
        // Second batch of four strings, with the same null rule.
        collect400000(cursor, 0, 0, version != null ? __ID_version : 0, version, vendor != null ? __ID_vendor : 0, vendor, timezone != null ? __ID_timezone : 0, timezone, areaAlarmPlanTime != null ? __ID_areaAlarmPlanTime : 0, areaAlarmPlanTime);

        String device_type = entity.device_type;
        // device_type is the ninth string, so only the first slot of this call is filled; the
        // unused slots pass id 0 and null.
        collect400000(cursor, 0, 0, device_type != null ? __ID_device_type : 0, device_type, 0, null, 0, null, 0, null);

        byte[] motionDetect = entity.motionDetect;
        // motionDetect, the only byte array, takes one slot of a call whose other slots pass id 0.
        // A null array is left out, as with strings.
        collect430000(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, motionDetect != null ? __ID_motionDetect : 0, motionDetect, 0, null, 0, null);

        // The four floats go in two calls, three then one. Unlike strings they always pass their
        // own ids, so 0f is stored as a value and not skipped.
        collect002033(cursor, 0, 0, 0, 0L, 0, 0L, __ID_zoomPos, entity.zoomPos, __ID_zoomPos2, entity.zoomPos2, __ID_zoomPos3, entity.zoomPos3, 0, 0.0, 0, 0.0, 0, 0.0);

        collect002033(cursor, 0, 0, 0, 0L, 0, 0L, __ID_zoomPos4, entity.zoomPos4, 0, 0f, 0, 0f, 0, 0.0, 0, 0.0, 0, 0.0);

        // The remaining 48 scalar fields go four to a call over twelve calls, and the long fields
        // deviceID, updated_at and sleepTime share slots with the ints.
        collect004000(cursor, 0, 0, __ID_deviceID, entity.deviceID, __ID_free, entity.free, __ID_total, entity.total, __ID_envMode, entity.envMode);

        collect004000(cursor, 0, 0, __ID_quality, entity.quality, __ID_recordType, entity.recordType, __ID_videoMode, entity.videoMode, __ID_nightVision, entity.nightVision);

        collect004000(cursor, 0, 0, __ID_autoTracking, entity.autoTracking, __ID_doubleLightMode, entity.doubleLightMode, __ID_doubleLight, entity.doubleLight, __ID_cloudResolution, entity.cloudResolution);

        collect004000(cursor, 0, 0, __ID_microphoneOn, entity.microphoneOn, __ID_timeLapseRecordOn, entity.timeLapseRecordOn, __ID_buzzerOn, entity.buzzerOn, __ID_updated_at, entity.updated_at);

        collect004000(cursor, 0, 0, __ID_sleepTime, entity.sleepTime, __ID_sensitivityLevel, entity.sensitivityLevel, __ID_carParkingMonitoringSensitivityLevel, entity.carParkingMonitoringSensitivityLevel, __ID_batteryPower, entity.batteryPower);

        // recordStream is a byte widened to the slot's numeric type, so a value of -1 is passed as
        // -1.
        collect004000(cursor, 0, 0, __ID_recordStream, entity.recordStream, __ID_max_awake_time, entity.max_awake_time, __ID_speakerVolume, entity.speakerVolume, __ID_micVolume, entity.micVolume);

        collect004000(cursor, 0, 0, __ID_pir, entity.pir, __ID_alarmLightOn, entity.alarmLightOn, __ID_ledStatusOn, entity.ledStatusOn, __ID_aiMask, entity.aiMask);

        // The six booleans, starting with isSupportPresetPoint, are passed as 1 for true and 0 for
        // false.
        collect004000(cursor, 0, 0, __ID_aiOn, entity.aiOn, __ID_doubleLightNight, entity.doubleLightNight, __ID_sensitivity, entity.sensitivity, __ID_isSupportPresetPoint, entity.isSupportPresetPoint ? 1 : 0);

        collect004000(cursor, 0, 0, __ID_isDefenceAudioClosed, entity.isDefenceAudioClosed ? 1 : 0, __ID_bodyDetectionFrame, entity.bodyDetectionFrame, __ID_supportTemper, entity.supportTemper ? 1 : 0, __ID_supportHumidity, entity.supportHumidity ? 1 : 0);

        collect004000(cursor, 0, 0, __ID_quality2, entity.quality2, __ID_quality3, entity.quality3, __ID_quality4, entity.quality4, __ID_noMedia, entity.noMedia ? 1 : 0);

        collect004000(cursor, 0, 0, __ID_maxPresetPoint, entity.maxPresetPoint, __ID_maxTracks, entity.maxTracks, __ID_tracksType, entity.tracksType, __ID_orderId, entity.orderId);

        // The last call passes entity.id with PUT_FLAG_COMPLETE and returns the stored id. An id
        // of 0 makes the store assign a new one, and any other id replaces that object. The flag
        // must stay on the call that follows all other fields.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, __ID_deviceBroadcast, entity.deviceBroadcast, __ID_signalLevel, entity.signalLevel, __ID_batteryLevel, entity.batteryLevel, __ID_waterLevelMonitoringOpened, entity.waterLevelMonitoringOpened ? 1 : 0);

        // The assigned id is written back into the entity, so a later put of the same object
        // replaces it rather than adding another.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * Hands the entity's model, DeviceSettingsInfo_.__INSTANCE, to the base cursor along with the
     * transaction and the native handle.
     */
    public DeviceSettingsInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DeviceSettingsInfo_.__INSTANCE, boxStore);
    }
}
