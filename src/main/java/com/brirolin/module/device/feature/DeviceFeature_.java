/*
 * Describes the DeviceFeature entity to ObjectBox. Each static Property pairs a field name and
 * Java type with an ordinal and a model property id. The instance methods hand those same objects
 * to the store through the EntityInfo interface. MyObjectBox registers __INSTANCE when it builds
 * the store, and DeviceFeatureObjectBox uses the uuid property to look a device up. Ordinals, ids,
 * names and types here must stay in step, property for property, with the model that MyObjectBox
 * builds.
 */
package com.brirolin.module.device.feature;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DeviceFeature". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DeviceFeature_ implements EntityInfo<DeviceFeature> {

    /**
     * Holds the same text as __ENTITY_NAME and as the literals returned by getDbName and
     * getEntityName, and MyObjectBox passes that text to modelBuilder.entity. Those methods and
     * that call do not read this constant, so a rename has to touch each place by hand.
     */
    public static final String __DB_NAME = "DeviceFeature";

    /**
     * Equals the entity id given to entityBuilder.id and lastEntityId in MyObjectBox. getEntityId
     * returns the literal 1 rather than this field, so the two must be changed together.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "DeviceFeature";

    public static final Class<DeviceFeature> __ENTITY_CLASS = DeviceFeature.class;

    /**
     * Built once when the class loads, and returned by getCursorFactory on every call, so all
     * callers share this one factory.
     */
    public final static CursorFactory<DeviceFeature> __CURSOR_FACTORY = new DeviceFeatureCursor.Factory();

    /**
     * Reads the id straight from the entity's id field, so that field must stay visible within
     * this package for the nested getter to compile. getIdGetter returns this shared object.
     */
    @Internal
    public final static DeviceFeatureIdGetter __ID_GETTER = new DeviceFeatureIdGetter();

    /**
     * Every Property below names this instance as its owner, and MyObjectBox.builder registers it
     * with the store. Static fields are set in the order they are written. Declaring it above the
     * properties is what keeps them from capturing null.
     */
    public final static DeviceFeature_ __INSTANCE = new DeviceFeature_();

    /**
     * The id property uses the longer constructor: the true argument marks it as the id, and the
     * last argument gives its database name. Its ordinal 0 and model id 1 match position 0 in
     * __ALL_PROPERTIES and the id(1, ...) that MyObjectBox gives "id".
     */
    public final static Property<DeviceFeature> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * In every property the second argument is its ordinal, which is its position in
     * __ALL_PROPERTIES, and the third is its model id, always one higher. For example, uuid sits
     * at position 1 with id 2, the same id MyObjectBox gives "uuid".
     * DeviceFeatureObjectBox.queryDeviceFeature matches this property case-sensitively, so "ABC"
     * and "abc" find different rows.
     */
    public final static Property<DeviceFeature> uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");

    /**
     * The string properties run from uuid through resolutions, at ordinals 1 to 9. In MyObjectBox
     * they carry type code 9 and, unlike the primitive properties, get no flags call.
     */
    public final static Property<DeviceFeature> rotateVideo = new Property<>(__INSTANCE, 2, 3, String.class, "rotateVideo");

    public final static Property<DeviceFeature> microphoneInfo = new Property<>(__INSTANCE, 3, 4, String.class, "microphoneInfo");

    public final static Property<DeviceFeature> capDefence = new Property<>(__INSTANCE, 4, 5, String.class, "capDefence");

    public final static Property<DeviceFeature> capAI = new Property<>(__INSTANCE, 5, 6, String.class, "capAI");

    public final static Property<DeviceFeature> zoomMode = new Property<>(__INSTANCE, 6, 7, String.class, "zoomMode");

    public final static Property<DeviceFeature> zoomMode2 = new Property<>(__INSTANCE, 7, 8, String.class, "zoomMode2");

    public final static Property<DeviceFeature> codecType = new Property<>(__INSTANCE, 8, 9, String.class, "codecType");

    public final static Property<DeviceFeature> resolutions = new Property<>(__INSTANCE, 9, 10, String.class, "resolutions");

    /**
     * Boolean properties fill ordinals 10 to 64, from support2Lenses to lightDelayShutdown, 55 in
     * all. MyObjectBox gives each of them type code 1 and flags 4.
     */
    public final static Property<DeviceFeature> support2Lenses = new Property<>(__INSTANCE, 10, 11, boolean.class, "support2Lenses");

    public final static Property<DeviceFeature> supportZoom = new Property<>(__INSTANCE, 11, 12, boolean.class, "supportZoom");

    public final static Property<DeviceFeature> supportTemper = new Property<>(__INSTANCE, 12, 13, boolean.class, "supportTemper");

    public final static Property<DeviceFeature> supportHumidity = new Property<>(__INSTANCE, 13, 14, boolean.class, "supportHumidity");

    public final static Property<DeviceFeature> supportLocInPic = new Property<>(__INSTANCE, 14, 15, boolean.class, "supportLocInPic");

    public final static Property<DeviceFeature> supportLocInPic2 = new Property<>(__INSTANCE, 15, 16, boolean.class, "supportLocInPic2");

    public final static Property<DeviceFeature> supportLocInPic3 = new Property<>(__INSTANCE, 16, 17, boolean.class, "supportLocInPic3");

    public final static Property<DeviceFeature> supportLocInPic4 = new Property<>(__INSTANCE, 17, 18, boolean.class, "supportLocInPic4");

    public final static Property<DeviceFeature> supportMultiChannels = new Property<>(__INSTANCE, 18, 19, boolean.class, "supportMultiChannels");

    public final static Property<DeviceFeature> supportFourWayChannels = new Property<>(__INSTANCE, 19, 20, boolean.class, "supportFourWayChannels");

    public final static Property<DeviceFeature> supportMicrophone = new Property<>(__INSTANCE, 20, 21, boolean.class, "supportMicrophone");

    public final static Property<DeviceFeature> supportMicrophoneTune = new Property<>(__INSTANCE, 21, 22, boolean.class, "supportMicrophoneTune");

    public final static Property<DeviceFeature> supportMicrophoneMuteable = new Property<>(__INSTANCE, 22, 23, boolean.class, "supportMicrophoneMuteable");

    public final static Property<DeviceFeature> isBatteryCam = new Property<>(__INSTANCE, 23, 24, boolean.class, "isBatteryCam");

    public final static Property<DeviceFeature> isDriveRec = new Property<>(__INSTANCE, 24, 25, boolean.class, "isDriveRec");

    public final static Property<DeviceFeature> supportBuzzer = new Property<>(__INSTANCE, 25, 26, boolean.class, "supportBuzzer");

    public final static Property<DeviceFeature> supportAlarmTone = new Property<>(__INSTANCE, 26, 27, boolean.class, "supportAlarmTone");

    public final static Property<DeviceFeature> recordConf = new Property<>(__INSTANCE, 27, 28, boolean.class, "recordConf");

    public final static Property<DeviceFeature> supportDetectZone = new Property<>(__INSTANCE, 28, 29, boolean.class, "supportDetectZone");

    public final static Property<DeviceFeature> supportDetectZoneVisible = new Property<>(__INSTANCE, 29, 30, boolean.class, "supportDetectZoneVisible");

    public final static Property<DeviceFeature> dayNight = new Property<>(__INSTANCE, 30, 31, boolean.class, "dayNight");

    public final static Property<DeviceFeature> dayNightAuto = new Property<>(__INSTANCE, 31, 32, boolean.class, "dayNightAuto");

    public final static Property<DeviceFeature> doubleLight = new Property<>(__INSTANCE, 32, 33, boolean.class, "doubleLight");

    public final static Property<DeviceFeature> doubleLightDim = new Property<>(__INSTANCE, 33, 34, boolean.class, "doubleLightDim");

    public final static Property<DeviceFeature> playbackEx = new Property<>(__INSTANCE, 34, 35, boolean.class, "playbackEx");

    public final static Property<DeviceFeature> supportWaterFeed = new Property<>(__INSTANCE, 35, 36, boolean.class, "supportWaterFeed");

    public final static Property<DeviceFeature> isSupportLampSetting = new Property<>(__INSTANCE, 36, 37, boolean.class, "isSupportLampSetting");

    public final static Property<DeviceFeature> supportCloseDevice = new Property<>(__INSTANCE, 37, 38, boolean.class, "supportCloseDevice");

    public final static Property<DeviceFeature> supportSpeakerTune = new Property<>(__INSTANCE, 38, 39, boolean.class, "supportSpeakerTune");

    public final static Property<DeviceFeature> supportSpeaker = new Property<>(__INSTANCE, 39, 40, boolean.class, "supportSpeaker");

    public final static Property<DeviceFeature> supportIpConfig = new Property<>(__INSTANCE, 40, 41, boolean.class, "supportIpConfig");

    public final static Property<DeviceFeature> supportPIR = new Property<>(__INSTANCE, 41, 42, boolean.class, "supportPIR");

    public final static Property<DeviceFeature> supportDormant = new Property<>(__INSTANCE, 42, 43, boolean.class, "supportDormant");

    public final static Property<DeviceFeature> cruise = new Property<>(__INSTANCE, 43, 44, boolean.class, "cruise");

    public final static Property<DeviceFeature> presetPos = new Property<>(__INSTANCE, 44, 45, boolean.class, "presetPos");

    public final static Property<DeviceFeature> supportPTZ = new Property<>(__INSTANCE, 45, 46, boolean.class, "supportPTZ");

    public final static Property<DeviceFeature> supportPTZ2 = new Property<>(__INSTANCE, 46, 47, boolean.class, "supportPTZ2");

    public final static Property<DeviceFeature> supportMotionDetect = new Property<>(__INSTANCE, 47, 48, boolean.class, "supportMotionDetect");

    public final static Property<DeviceFeature> supportDeviceBroadcast = new Property<>(__INSTANCE, 48, 49, boolean.class, "supportDeviceBroadcast");

    public final static Property<DeviceFeature> supportStatusLed = new Property<>(__INSTANCE, 49, 50, boolean.class, "supportStatusLed");

    public final static Property<DeviceFeature> supportAlarmLight = new Property<>(__INSTANCE, 50, 51, boolean.class, "supportAlarmLight");

    public final static Property<DeviceFeature> supportAiSwitch = new Property<>(__INSTANCE, 51, 52, boolean.class, "supportAiSwitch");

    public final static Property<DeviceFeature> noShortcut = new Property<>(__INSTANCE, 52, 53, boolean.class, "noShortcut");

    public final static Property<DeviceFeature> isSupportSlowFeeding = new Property<>(__INSTANCE, 53, 54, boolean.class, "isSupportSlowFeeding");

    public final static Property<DeviceFeature> supportTimeLapse = new Property<>(__INSTANCE, 54, 55, boolean.class, "supportTimeLapse");

    public final static Property<DeviceFeature> supportCapDefence = new Property<>(__INSTANCE, 55, 56, boolean.class, "supportCapDefence");

    public final static Property<DeviceFeature> autoTracking = new Property<>(__INSTANCE, 56, 57, boolean.class, "autoTracking");

    public final static Property<DeviceFeature> isSupportSettingCarParkingMonitor = new Property<>(__INSTANCE, 57, 58, boolean.class, "isSupportSettingCarParkingMonitor");

    public final static Property<DeviceFeature> isSupportCarParkingMonitor = new Property<>(__INSTANCE, 58, 59, boolean.class, "isSupportCarParkingMonitor");

    public final static Property<DeviceFeature> isSDStorageDetailShowing = new Property<>(__INSTANCE, 59, 60, boolean.class, "isSDStorageDetailShowing");

    public final static Property<DeviceFeature> mfocus = new Property<>(__INSTANCE, 60, 61, boolean.class, "mfocus");

    public final static Property<DeviceFeature> alltiMeWork = new Property<>(__INSTANCE, 61, 62, boolean.class, "alltiMeWork");

    public final static Property<DeviceFeature> lightOn = new Property<>(__INSTANCE, 62, 63, boolean.class, "lightOn");

    public final static Property<DeviceFeature> lightMode = new Property<>(__INSTANCE, 63, 64, boolean.class, "lightMode");

    public final static Property<DeviceFeature> lightDelayShutdown = new Property<>(__INSTANCE, 64, 65, boolean.class, "lightDelayShutdown");

    /**
     * Int properties fill ordinals 65 to 78, from currentPlayer to captureHeight, 14 in all. In
     * MyObjectBox they pair with type code 5 and the same flags 4 as the booleans.
     */
    public final static Property<DeviceFeature> currentPlayer = new Property<>(__INSTANCE, 65, 66, int.class, "currentPlayer");

    public final static Property<DeviceFeature> recordFun = new Property<>(__INSTANCE, 66, 67, int.class, "recordFun");

    public final static Property<DeviceFeature> lightFMask = new Property<>(__INSTANCE, 67, 68, int.class, "lightFMask");

    public final static Property<DeviceFeature> lightIntensity = new Property<>(__INSTANCE, 68, 69, int.class, "lightIntensity");

    public final static Property<DeviceFeature> lightId = new Property<>(__INSTANCE, 69, 70, int.class, "lightId");

    public final static Property<DeviceFeature> sdFullTag = new Property<>(__INSTANCE, 70, 71, int.class, "sdFullTag");

    public final static Property<DeviceFeature> hdFullTag = new Property<>(__INSTANCE, 71, 72, int.class, "hdFullTag");

    public final static Property<DeviceFeature> mimicTerocular = new Property<>(__INSTANCE, 72, 73, int.class, "mimicTerocular");

    public final static Property<DeviceFeature> birdFeederRepeller = new Property<>(__INSTANCE, 73, 74, int.class, "birdFeederRepeller");

    public final static Property<DeviceFeature> videocallchn = new Property<>(__INSTANCE, 74, 75, int.class, "videocallchn");

    public final static Property<DeviceFeature> recordUntil = new Property<>(__INSTANCE, 75, 76, int.class, "recordUntil");

    public final static Property<DeviceFeature> recordForm = new Property<>(__INSTANCE, 76, 77, int.class, "recordForm");

    public final static Property<DeviceFeature> captureWidth = new Property<>(__INSTANCE, 77, 78, int.class, "captureWidth");

    public final static Property<DeviceFeature> captureHeight = new Property<>(__INSTANCE, 78, 79, int.class, "captureHeight");

    /**
     * The four float properties, zoomPos to zoomPos4, close the list at ordinals 79 to 82 and
     * model ids 80 to 83. Id 83 is also the lastPropertyId that MyObjectBox declares, so the two
     * files agree on the highest id in use.
     */
    public final static Property<DeviceFeature> zoomPos = new Property<>(__INSTANCE, 79, 80, float.class, "zoomPos");

    public final static Property<DeviceFeature> zoomPos2 = new Property<>(__INSTANCE, 80, 81, float.class, "zoomPos2");

    public final static Property<DeviceFeature> zoomPos3 = new Property<>(__INSTANCE, 81, 82, float.class, "zoomPos3");

    public final static Property<DeviceFeature> zoomPos4 = new Property<>(__INSTANCE, 82, 83, float.class, "zoomPos4");

    /**
     * Lists all 83 properties in ordinal order, so each one's position equals the ordinal it was
     * built with. getAllProperties returns this array itself, not a copy, so every caller sees the
     * same array. The unchecked warning comes from assigning a raw Property array to a generic
     * array type, which Java cannot create directly.
     */
    @SuppressWarnings("unchecked")
    public final static Property<DeviceFeature>[] __ALL_PROPERTIES = new Property[]{
            id,
            uuid,
            rotateVideo,
            microphoneInfo,
            capDefence,
            capAI,
            zoomMode,
            zoomMode2,
            codecType,
            resolutions,
            support2Lenses,
            supportZoom,
            supportTemper,
            supportHumidity,
            supportLocInPic,
            supportLocInPic2,
            supportLocInPic3,
            supportLocInPic4,
            supportMultiChannels,
            supportFourWayChannels,
            supportMicrophone,
            supportMicrophoneTune,
            supportMicrophoneMuteable,
            isBatteryCam,
            isDriveRec,
            supportBuzzer,
            supportAlarmTone,
            recordConf,
            supportDetectZone,
            supportDetectZoneVisible,
            dayNight,
            dayNightAuto,
            doubleLight,
            doubleLightDim,
            playbackEx,
            supportWaterFeed,
            isSupportLampSetting,
            supportCloseDevice,
            supportSpeakerTune,
            supportSpeaker,
            supportIpConfig,
            supportPIR,
            supportDormant,
            cruise,
            presetPos,
            supportPTZ,
            supportPTZ2,
            supportMotionDetect,
            supportDeviceBroadcast,
            supportStatusLed,
            supportAlarmLight,
            supportAiSwitch,
            noShortcut,
            isSupportSlowFeeding,
            supportTimeLapse,
            supportCapDefence,
            autoTracking,
            isSupportSettingCarParkingMonitor,
            isSupportCarParkingMonitor,
            isSDStorageDetailShowing,
            mfocus,
            alltiMeWork,
            lightOn,
            lightMode,
            lightDelayShutdown,
            currentPlayer,
            recordFun,
            lightFMask,
            lightIntensity,
            lightId,
            sdFullTag,
            hdFullTag,
            mimicTerocular,
            birdFeederRepeller,
            videocallchn,
            recordUntil,
            recordForm,
            captureWidth,
            captureHeight,
            zoomPos,
            zoomPos2,
            zoomPos3,
            zoomPos4
    };

    /**
     * An alias of id, so getIdProperty and entry 0 of __ALL_PROPERTIES return the same object.
     */
    public final static Property<DeviceFeature> __ID_PROPERTY = id;

    /**
     * Each getter below returns a static field or a literal, so repeated calls give the same value
     * and change no state.
     */
    @Override
    public Property<DeviceFeature> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<DeviceFeature>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<DeviceFeature> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Hands the store the shared DeviceFeatureIdGetter, which it can use to read an entity's id
     * without reflection.
     */
    @Internal
    @Override
    public IdGetter<DeviceFeature> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Returns the literal rather than __DB_NAME; both hold the same text, so a change must be made
     * in both places.
     */
    @Override
    public String getDbName() {
        return "DeviceFeature";
    }

    @Override
    public Class<DeviceFeature> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Returns the literal rather than __ENTITY_ID; both equal the entity id set in MyObjectBox.
     */
    @Override
    public int getEntityId() {
        return 1;
    }

    /**
     * Same text as getDbName and as the entity name given to modelBuilder.entity in MyObjectBox.
     */
    @Override
    public String getEntityName() {
        return "DeviceFeature";
    }

    /**
     * Holds no fields, so the single __ID_GETTER instance can serve every call from any thread.
     */
    @Internal
    public static final class DeviceFeatureIdGetter implements IdGetter<DeviceFeature> {
        /**
         * Reads the field directly, so a null entity throws NullPointerException here instead of
         * returning a value.
         */
        @Override
        public long getId(DeviceFeature entity) {
            return entity.id;
        }
    }
}
