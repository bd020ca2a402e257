/*
 * Writes DeviceFeature objects into the ObjectBox store. Factory builds one cursor per transaction
 * and native handle, and the static __ID_ constants hold the property ids read once from
 * DeviceFeature_. put pushes the values in fixed-size batches of collect calls, the first flagged
 * PUT_FLAG_FIRST and the last PUT_FLAG_COMPLETE with the entity's id, then copies the id the store
 * returns back onto the entity. supportPTZ3, supportPTZ4 and supportTease have no property id here
 * and are not written.
 */
package com.brirolin.module.device.feature;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for DeviceFeature.
 */
public final class DeviceFeatureCursor extends Cursor<DeviceFeature> {
    /**
     * Reads entity.id for getId; taken from the DeviceFeature_ metadata like the property ids
     * below.
     */
    private final static DeviceFeature_.DeviceFeatureIdGetter ID_GETTER = DeviceFeature_.__ID_GETTER;

    /**
     * Lets the store create a DeviceFeatureCursor for a given transaction and native cursor
     * handle.
     */
    @Internal
    public static final class Factory implements CursorFactory<DeviceFeature> {
        @Override
        public Cursor<DeviceFeature> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DeviceFeatureCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Each constant caches the numeric property id that the collect calls in put pass beside a
     * value; a property added to DeviceFeature_ needs a constant here and a slot in put.
     */
    private final static int __ID_uuid = DeviceFeature_.uuid.id;
    private final static int __ID_rotateVideo = DeviceFeature_.rotateVideo.id;
    private final static int __ID_microphoneInfo = DeviceFeature_.microphoneInfo.id;
    private final static int __ID_capDefence = DeviceFeature_.capDefence.id;
    private final static int __ID_capAI = DeviceFeature_.capAI.id;
    private final static int __ID_zoomMode = DeviceFeature_.zoomMode.id;
    private final static int __ID_zoomMode2 = DeviceFeature_.zoomMode2.id;
    private final static int __ID_codecType = DeviceFeature_.codecType.id;
    private final static int __ID_resolutions = DeviceFeature_.resolutions.id;
    private final static int __ID_support2Lenses = DeviceFeature_.support2Lenses.id;
    private final static int __ID_supportZoom = DeviceFeature_.supportZoom.id;
    private final static int __ID_supportTemper = DeviceFeature_.supportTemper.id;
    private final static int __ID_supportHumidity = DeviceFeature_.supportHumidity.id;
    private final static int __ID_supportLocInPic = DeviceFeature_.supportLocInPic.id;
    private final static int __ID_supportLocInPic2 = DeviceFeature_.supportLocInPic2.id;
    private final static int __ID_supportLocInPic3 = DeviceFeature_.supportLocInPic3.id;
    private final static int __ID_supportLocInPic4 = DeviceFeature_.supportLocInPic4.id;
    private final static int __ID_supportMultiChannels = DeviceFeature_.supportMultiChannels.id;
    private final static int __ID_supportFourWayChannels = DeviceFeature_.supportFourWayChannels.id;
    private final static int __ID_supportMicrophone = DeviceFeature_.supportMicrophone.id;
    private final static int __ID_supportMicrophoneTune = DeviceFeature_.supportMicrophoneTune.id;
    private final static int __ID_supportMicrophoneMuteable = DeviceFeature_.supportMicrophoneMuteable.id;
    private final static int __ID_isBatteryCam = DeviceFeature_.isBatteryCam.id;
    private final static int __ID_isDriveRec = DeviceFeature_.isDriveRec.id;
    private final static int __ID_supportBuzzer = DeviceFeature_.supportBuzzer.id;
    private final static int __ID_supportAlarmTone = DeviceFeature_.supportAlarmTone.id;
    private final static int __ID_recordConf = DeviceFeature_.recordConf.id;
    private final static int __ID_supportDetectZone = DeviceFeature_.supportDetectZone.id;
    private final static int __ID_supportDetectZoneVisible = DeviceFeature_.supportDetectZoneVisible.id;
    private final static int __ID_dayNight = DeviceFeature_.dayNight.id;
    private final static int __ID_dayNightAuto = DeviceFeature_.dayNightAuto.id;
    private final static int __ID_doubleLight = DeviceFeature_.doubleLight.id;
    private final static int __ID_doubleLightDim = DeviceFeature_.doubleLightDim.id;
    private final static int __ID_playbackEx = DeviceFeature_.playbackEx.id;
    private final static int __ID_supportWaterFeed = DeviceFeature_.supportWaterFeed.id;
    private final static int __ID_isSupportLampSetting = DeviceFeature_.isSupportLampSetting.id;
    private final static int __ID_supportCloseDevice = DeviceFeature_.supportCloseDevice.id;
    private final static int __ID_supportSpeakerTune = DeviceFeature_.supportSpeakerTune.id;
    private final static int __ID_supportSpeaker = DeviceFeature_.supportSpeaker.id;
    private final static int __ID_supportIpConfig = DeviceFeature_.supportIpConfig.id;
    private final static int __ID_supportPIR = DeviceFeature_.supportPIR.id;
    private final static int __ID_supportDormant = DeviceFeature_.supportDormant.id;
    private final static int __ID_cruise = DeviceFeature_.cruise.id;
    private final static int __ID_presetPos = DeviceFeature_.presetPos.id;
    private final static int __ID_supportPTZ = DeviceFeature_.supportPTZ.id;
    private final static int __ID_supportPTZ2 = DeviceFeature_.supportPTZ2.id;
    private final static int __ID_supportMotionDetect = DeviceFeature_.supportMotionDetect.id;
    private final static int __ID_supportDeviceBroadcast = DeviceFeature_.supportDeviceBroadcast.id;
    private final static int __ID_supportStatusLed = DeviceFeature_.supportStatusLed.id;
    private final static int __ID_supportAlarmLight = DeviceFeature_.supportAlarmLight.id;
    private final static int __ID_supportAiSwitch = DeviceFeature_.supportAiSwitch.id;
    private final static int __ID_noShortcut = DeviceFeature_.noShortcut.id;
    private final static int __ID_isSupportSlowFeeding = DeviceFeature_.isSupportSlowFeeding.id;
    private final static int __ID_supportTimeLapse = DeviceFeature_.supportTimeLapse.id;
    private final static int __ID_supportCapDefence = DeviceFeature_.supportCapDefence.id;
    private final static int __ID_autoTracking = DeviceFeature_.autoTracking.id;
    private final static int __ID_isSupportSettingCarParkingMonitor = DeviceFeature_.isSupportSettingCarParkingMonitor.id;
    private final static int __ID_isSupportCarParkingMonitor = DeviceFeature_.isSupportCarParkingMonitor.id;
    private final static int __ID_isSDStorageDetailShowing = DeviceFeature_.isSDStorageDetailShowing.id;
    private final static int __ID_mfocus = DeviceFeature_.mfocus.id;
    private final static int __ID_alltiMeWork = DeviceFeature_.alltiMeWork.id;
    private final static int __ID_lightOn = DeviceFeature_.lightOn.id;
    private final static int __ID_lightMode = DeviceFeature_.lightMode.id;
    private final static int __ID_lightDelayShutdown = DeviceFeature_.lightDelayShutdown.id;
    /**
     * Int properties; like the booleans they go through the long slots of collect004000.
     */
    private final static int __ID_currentPlayer = DeviceFeature_.currentPlayer.id;
    private final static int __ID_recordFun = DeviceFeature_.recordFun.id;
    private final static int __ID_lightFMask = DeviceFeature_.lightFMask.id;
    private final static int __ID_lightIntensity = DeviceFeature_.lightIntensity.id;
    private final static int __ID_lightId = DeviceFeature_.lightId.id;
    private final static int __ID_sdFullTag = DeviceFeature_.sdFullTag.id;
    private final static int __ID_hdFullTag = DeviceFeature_.hdFullTag.id;
    private final static int __ID_mimicTerocular = DeviceFeature_.mimicTerocular.id;
    private final static int __ID_birdFeederRepeller = DeviceFeature_.birdFeederRepeller.id;
    private final static int __ID_videocallchn = DeviceFeature_.videocallchn.id;
    private final static int __ID_recordUntil = DeviceFeature_.recordUntil.id;
    private final static int __ID_recordForm = DeviceFeature_.recordForm.id;
    private final static int __ID_captureWidth = DeviceFeature_.captureWidth.id;
    private final static int __ID_captureHeight = DeviceFeature_.captureHeight.id;
    /**
     * The four float properties, written through the float slots of collect002033.
     */
    private final static int __ID_zoomPos = DeviceFeature_.zoomPos.id;
    private final static int __ID_zoomPos2 = DeviceFeature_.zoomPos2.id;
    private final static int __ID_zoomPos3 = DeviceFeature_.zoomPos3.id;
    private final static int __ID_zoomPos4 = DeviceFeature_.zoomPos4.id;

    @Override
    public final long getId(DeviceFeature entity) {
        // Delegates to ID_GETTER, so an entity that was never stored reports 0.
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The entity ID (same as {@link #getId(DeviceFeature)}).
     */
    @Override
    public final long put(DeviceFeature entity) {
        // Strings go four at a time through collect400000; a null string passes property id 0, so
        // that slot is skipped and the property stays absent rather than stored empty.
        String uuid = entity.uuid;
        String rotateVideo = entity.rotateVideo;
        String microphoneInfo = entity.microphoneInfo;
        String capDefence = entity.capDefence;
        // Only this first call carries PUT_FLAG_FIRST, which opens the batch; the calls after it
        // pass 0 until the last one.
        collect400000(cursor, 0, PUT_FLAG_FIRST, uuid != null ? __ID_uuid : 0, uuid, rotateVideo != null ? __ID_rotateVideo : 0, rotateVideo, microphoneInfo != null ? __ID_microphoneInfo : 0, microphoneInfo, capDefence != null ? __ID_capDefence : 0, capDefence);

        String capAI = entity.capAI;
        String zoomMode = entity.zoomMode;
        String zoomMode2 = entity.zoomMode2;
        String codecType = entity.codecType;
        // zoomMode and zoomMode2 are kept as raw strings; getZoomFeature parses them each time it
        // is called.
        collect400000(cursor, 0, 0, capAI != null ? __ID_capAI : 0, capAI, zoomMode != null ? __ID_zoomMode : 0, zoomMode, zoomMode2 != null ? __ID_zoomMode2 : 0, zoomMode2, codecType != null ? __ID_codecType : 0, codecType);

        String resolutions = entity.resolutions;
        // resolutions is the ninth and last string, so the other three slots are filled with id 0
        // and null.
        collect400000(cursor, 0, 0, resolutions != null ? __ID_resolutions : 0, resolutions, 0, null, 0, null, 0, null);

        // collect002033 has two long, three float and three double slots; only the float slots are
        // used here, and the rest pass id 0.
        collect002033(cursor, 0, 0, 0, 0L, 0, 0L, __ID_zoomPos, entity.zoomPos, __ID_zoomPos2, entity.zoomPos2, __ID_zoomPos3, entity.zoomPos3, 0, 0.0, 0, 0.0, 0, 0.0);

        // zoomPos4 is the fourth float and needs a second call, since one call holds three floats.
        collect002033(cursor, 0, 0, 0, 0L, 0, 0L, __ID_zoomPos4, entity.zoomPos4, 0, 0f, 0, 0f, 0, 0.0, 0, 0.0, 0, 0.0);

        // collect004000 has four long slots; each boolean goes in as 1 or 0.
        collect004000(cursor, 0, 0, __ID_support2Lenses, entity.support2Lenses ? 1 : 0, __ID_supportZoom, entity.supportZoom ? 1 : 0, __ID_supportTemper, entity.supportTemper ? 1 : 0, __ID_supportHumidity, entity.supportHumidity ? 1 : 0);

        collect004000(cursor, 0, 0, __ID_supportLocInPic, entity.supportLocInPic ? 1 : 0, __ID_supportLocInPic2, entity.supportLocInPic2 ? 1 : 0, __ID_supportLocInPic3, entity.supportLocInPic3 ? 1 : 0, __ID_supportLocInPic4, entity.supportLocInPic4 ? 1 : 0);

        collect004000(cursor, 0, 0, __ID_supportMultiChannels, entity.supportMultiChannels ? 1 : 0, __ID_supportFourWayChannels, entity.supportFourWayChannels ? 1 : 0, __ID_supportMicrophone, entity.supportMicrophone ? 1 : 0, __ID_supportMicrophoneTune, entity.supportMicrophoneTune ? 1 : 0);

        collect004000(cursor, 0, 0, __ID_supportMicrophoneMuteable, entity.supportMicrophoneMuteable ? 1 : 0, __ID_isBatteryCam, entity.isBatteryCam ? 1 : 0, __ID_isDriveRec, entity.isDriveRec ? 1 : 0, __ID_supportBuzzer, entity.supportBuzzer ? 1 : 0);

        collect004000(cursor, 0, 0, __ID_supportAlarmTone, entity.supportAlarmTone ? 1 : 0, __ID_recordConf, entity.recordConf ? 1 : 0, __ID_supportDetectZone, entity.supportDetectZone ? 1 : 0, __ID_supportDetectZoneVisible, entity.supportDetectZoneVisible ? 1 : 0);

        collect004000(cursor, 0, 0, __ID_dayNight, entity.dayNight ? 1 : 0, __ID_dayNightAuto, entity.dayNightAuto ? 1 : 0, __ID_doubleLight, entity.doubleLight ? 1 : 0, __ID_doubleLightDim, entity.doubleLightDim ? 1 : 0);

        collect004000(cursor, 0, 0, __ID_playbackEx, entity.playbackEx ? 1 : 0, __ID_supportWaterFeed, entity.supportWaterFeed ? 1 : 0, __ID_isSupportLampSetting, entity.isSupportLampSetting ? 1 : 0, __ID_supportCloseDevice, entity.supportCloseDevice ? 1 : 0);

        collect004000(cursor, 0, 0, __ID_supportSpeakerTune, entity.supportSpeakerTune ? 1 : 0, __ID_supportSpeaker, entity.supportSpeaker ? 1 : 0, __ID_supportIpConfig, entity.supportIpConfig ? 1 : 0, __ID_supportPIR, entity.supportPIR ? 1 : 0);

        collect004000(cursor, 0, 0, __ID_supportDormant, entity.supportDormant ? 1 : 0, __ID_cruise, entity.cruise ? 1 : 0, __ID_presetPos, entity.presetPos ? 1 : 0, __ID_supportPTZ, entity.supportPTZ ? 1 : 0);

        // supportPTZ2 is the last PTZ level written; the level 3 and 4 flags have no slot.
        collect004000(cursor, 0, 0, __ID_supportPTZ2, entity.supportPTZ2 ? 1 : 0, __ID_supportMotionDetect, entity.supportMotionDetect ? 1 : 0, __ID_supportDeviceBroadcast, entity.supportDeviceBroadcast ? 1 : 0, __ID_supportStatusLed, entity.supportStatusLed ? 1 : 0);

        collect004000(cursor, 0, 0, __ID_supportAlarmLight, entity.supportAlarmLight ? 1 : 0, __ID_supportAiSwitch, entity.supportAiSwitch ? 1 : 0, __ID_noShortcut, entity.noShortcut ? 1 : 0, __ID_isSupportSlowFeeding, entity.isSupportSlowFeeding ? 1 : 0);

        collect004000(cursor, 0, 0, __ID_supportTimeLapse, entity.supportTimeLapse ? 1 : 0, __ID_supportCapDefence, entity.supportCapDefence ? 1 : 0, __ID_autoTracking, entity.autoTracking ? 1 : 0, __ID_isSupportSettingCarParkingMonitor, entity.isSupportSettingCarParkingMonitor ? 1 : 0);

        collect004000(cursor, 0, 0, __ID_isSupportCarParkingMonitor, entity.isSupportCarParkingMonitor ? 1 : 0, __ID_isSDStorageDetailShowing, entity.isSDStorageDetailShowing ? 1 : 0, __ID_mfocus, entity.mfocus ? 1 : 0, __ID_alltiMeWork, entity.alltiMeWork ? 1 : 0);

        // A slot is typed by its property id, so the boolean lightDelayShutdown and the int
        // currentPlayer share a call.
        collect004000(cursor, 0, 0, __ID_lightOn, entity.lightOn ? 1 : 0, __ID_lightMode, entity.lightMode ? 1 : 0, __ID_lightDelayShutdown, entity.lightDelayShutdown ? 1 : 0, __ID_currentPlayer, entity.currentPlayer);

        collect004000(cursor, 0, 0, __ID_recordFun, entity.recordFun, __ID_lightFMask, entity.lightFMask, __ID_lightIntensity, entity.lightIntensity, __ID_lightId, entity.lightId);

        // Ints are widened to long, so a negative such as the -1 default of mimicTerocular is kept
        // as written.
        collect004000(cursor, 0, 0, __ID_sdFullTag, entity.sdFullTag, __ID_hdFullTag, entity.hdFullTag, __ID_mimicTerocular, entity.mimicTerocular, __ID_birdFeederRepeller, entity.birdFeederRepeller);

        // Four ints fill this call; captureHeight does not fit and moves to the closing call
        // below.
        collect004000(cursor, 0, 0, __ID_videocallchn, entity.videocallchn, __ID_recordUntil, entity.recordUntil, __ID_recordForm, entity.recordForm, __ID_captureWidth, entity.captureWidth);

        // The closing call carries entity.id and PUT_FLAG_COMPLETE and returns the id the store
        // used, a newly assigned one when entity.id is 0. Any extra property must be collected
        // before or in this call.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, __ID_captureHeight, entity.captureHeight, 0, 0L, 0, 0L, 0, 0L);

        // Writing the id back makes a later put of the same object update its row instead of
        // adding another.
        entity.id = __assignedId;
        return __assignedId;
    }

    public DeviceFeatureCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Passes DeviceFeature_.__INSTANCE, the entity's metadata, so the base Cursor knows which
        // entity it works on.
        super(tx, cursor, DeviceFeature_.__INSTANCE, boxStore);
    }
}
