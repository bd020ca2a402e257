/*
 * Builds the binary ObjectBox model for the single DeviceFeature entity and wraps it in a
 * BoxStoreBuilder that also knows DeviceFeature_. DeviceFeatureObjectBox.init calls builder, then
 * sets the Android context and the store name and opens the store. Every property name, id and
 * type code here has to agree with the Property objects declared in DeviceFeature_.
 */
package com.brirolin.module.device.feature;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * The ObjectBox model of the device-feature store (one entity, {@link DeviceFeature}).
 */
public class MyObjectBox {

    /**
     * Makes a fresh model and builder on each call, with no shared state.
     * DeviceFeatureObjectBox.init depends on this: after a failed open it deletes the store files
     * and calls builder again, and the second attempt gets a new builder rather than one already
     * used.
     */
    public static BoxStoreBuilder builder() {
        // The model bytes describe the schema to the native store. The entity info added next
        // supplies the matching Java-side properties, cursor factory and id getter.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(DeviceFeature_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The entity id 1 and its uid repeat the pair that entityBuilder.id sets below, marking
        // DeviceFeature as the entity with the highest id in the model.
        modelBuilder.lastEntityId(1, 416919452401284939L);
        // The model declares no index and no relation, and these two calls record that.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        // The entity definition is filled in before build turns everything collected so far into
        // the byte array that BoxStoreBuilder takes.
        buildEntityDeviceFeature(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityDeviceFeature(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DeviceFeature");
        // Each id call pairs a small local id with a long uid. lastPropertyId repeats the pair
        // given to zoomPos4, the property with the highest id.
        entityBuilder.id(1, 416919452401284939L).lastPropertyId(83, 701017582085303201L);
        entityBuilder.flags(1);
        // The type codes follow the Java types declared in DeviceFeature_: 6 goes with the long
        // id, 9 with String, 1 with boolean, 5 with int and 7 with float. Flags 1 appears only
        // here, on the property that DeviceFeature_ builds with its id argument set to true.
        entityBuilder.property("id", 6).id(1, 554736966803074048L).flags(1);
        // The string properties, ids 2 to 10, get no flags call, while every primitive property
        // from id 11 on gets flags 4.
        entityBuilder.property("uuid", 9).id(2, 272976438823503304L);
        entityBuilder.property("rotateVideo", 9).id(3, 419187920865838530L);
        entityBuilder.property("microphoneInfo", 9).id(4, 526759241012319795L);
        entityBuilder.property("capDefence", 9).id(5, 1028111509453610176L);
        entityBuilder.property("capAI", 9).id(6, 184643750382212414L);
        entityBuilder.property("zoomMode", 9).id(7, 1070290895916070691L);
        entityBuilder.property("zoomMode2", 9).id(8, 236006653656039802L);
        entityBuilder.property("codecType", 9).id(9, 1082585820321953523L);
        entityBuilder.property("resolutions", 9).id(10, 262652745286303810L);
        // Each property id here must equal the third constructor argument of the Property with the
        // same name in DeviceFeature_. For example, support2Lenses is 11 in both places and sits
        // at ordinal 10.
        entityBuilder.property("support2Lenses", 1).id(11, 342053447682462050L).flags(4);
        entityBuilder.property("supportZoom", 1).id(12, 482574296210457751L).flags(4);
        entityBuilder.property("supportTemper", 1).id(13, 403149467598027549L).flags(4);
        entityBuilder.property("supportHumidity", 1).id(14, 259613630012526860L).flags(4);
        entityBuilder.property("supportLocInPic", 1).id(15, 552761282777949874L).flags(4);
        entityBuilder.property("supportLocInPic2", 1).id(16, 203824488617510617L).flags(4);
        entityBuilder.property("supportLocInPic3", 1).id(17, 337827373400000534L).flags(4);
        entityBuilder.property("supportLocInPic4", 1).id(18, 53486491514450686L).flags(4);
        entityBuilder.property("supportMultiChannels", 1).id(19, 1126943601467802103L).flags(4);
        entityBuilder.property("supportFourWayChannels", 1).id(20, 676358003632979888L).flags(4);
        entityBuilder.property("supportMicrophone", 1).id(21, 430456586691418668L).flags(4);
        entityBuilder.property("supportMicrophoneTune", 1).id(22, 630338207118389674L).flags(4);
        entityBuilder.property("supportMicrophoneMuteable", 1).id(23, 783460578749463763L).flags(4);
        entityBuilder.property("isBatteryCam", 1).id(24, 711002733993298746L).flags(4);
        entityBuilder.property("isDriveRec", 1).id(25, 780664410793352102L).flags(4);
        entityBuilder.property("supportBuzzer", 1).id(26, 1036620081344161750L).flags(4);
        entityBuilder.property("supportAlarmTone", 1).id(27, 983772904316297876L).flags(4);
        entityBuilder.property("recordConf", 1).id(28, 787030823028405366L).flags(4);
        entityBuilder.property("supportDetectZone", 1).id(29, 50009430707880176L).flags(4);
        entityBuilder.property("supportDetectZoneVisible", 1).id(30, 267384452629596079L).flags(4);
        entityBuilder.property("dayNight", 1).id(31, 718434026889894270L).flags(4);
        entityBuilder.property("dayNightAuto", 1).id(32, 357642924375599663L).flags(4);
        entityBuilder.property("doubleLight", 1).id(33, 962471510786442395L).flags(4);
        entityBuilder.property("doubleLightDim", 1).id(34, 659263132032272191L).flags(4);
        entityBuilder.property("playbackEx", 1).id(35, 696843061316923234L).flags(4);
        entityBuilder.property("supportWaterFeed", 1).id(36, 674243396955653426L).flags(4);
        entityBuilder.property("isSupportLampSetting", 1).id(37, 377545146687597644L).flags(4);
        entityBuilder.property("supportCloseDevice", 1).id(38, 52832067023870100L).flags(4);
        entityBuilder.property("supportSpeakerTune", 1).id(39, 33229791776095482L).flags(4);
        entityBuilder.property("supportSpeaker", 1).id(40, 1146855734441216949L).flags(4);
        entityBuilder.property("supportIpConfig", 1).id(41, 962885129097349337L).flags(4);
        entityBuilder.property("supportPIR", 1).id(42, 1083336246164578038L).flags(4);
        entityBuilder.property("supportDormant", 1).id(43, 146977578176869234L).flags(4);
        entityBuilder.property("cruise", 1).id(44, 667664147118522384L).flags(4);
        entityBuilder.property("presetPos", 1).id(45, 591371680803082189L).flags(4);
        entityBuilder.property("supportPTZ", 1).id(46, 1045649269019309647L).flags(4);
        entityBuilder.property("supportPTZ2", 1).id(47, 858969287693835935L).flags(4);
        entityBuilder.property("supportMotionDetect", 1).id(48, 1083944237604164815L).flags(4);
        entityBuilder.property("supportDeviceBroadcast", 1).id(49, 658112731449445065L).flags(4);
        entityBuilder.property("supportStatusLed", 1).id(50, 862732354955351293L).flags(4);
        entityBuilder.property("supportAlarmLight", 1).id(51, 1152489355248372318L).flags(4);
        entityBuilder.property("supportAiSwitch", 1).id(52, 883827500326568623L).flags(4);
        entityBuilder.property("noShortcut", 1).id(53, 297380324847005551L).flags(4);
        entityBuilder.property("isSupportSlowFeeding", 1).id(54, 4189996153270737L).flags(4);
        entityBuilder.property("supportTimeLapse", 1).id(55, 203659856316510069L).flags(4);
        entityBuilder.property("supportCapDefence", 1).id(56, 813293613809816181L).flags(4);
        entityBuilder.property("autoTracking", 1).id(57, 166122918986383437L).flags(4);
        entityBuilder.property("isSupportSettingCarParkingMonitor", 1).id(58, 217447572013260200L).flags(4);
        entityBuilder.property("isSupportCarParkingMonitor", 1).id(59, 886969474553446021L).flags(4);
        entityBuilder.property("isSDStorageDetailShowing", 1).id(60, 224169193585831453L).flags(4);
        entityBuilder.property("mfocus", 1).id(61, 456038669425612324L).flags(4);
        entityBuilder.property("alltiMeWork", 1).id(62, 748223953779620307L).flags(4);
        entityBuilder.property("lightOn", 1).id(63, 415999757925180193L).flags(4);
        entityBuilder.property("lightMode", 1).id(64, 869168027300859660L).flags(4);
        entityBuilder.property("lightDelayShutdown", 1).id(65, 476959383795766454L).flags(4);
        // The int properties, ids 66 to 79, keep the same flags 4 as the booleans.
        entityBuilder.property("currentPlayer", 5).id(66, 1124767096699271079L).flags(4);
        entityBuilder.property("recordFun", 5).id(67, 227461212153803496L).flags(4);
        entityBuilder.property("lightFMask", 5).id(68, 157730612503006453L).flags(4);
        entityBuilder.property("lightIntensity", 5).id(69, 275303167973292396L).flags(4);
        entityBuilder.property("lightId", 5).id(70, 534020070326190186L).flags(4);
        entityBuilder.property("sdFullTag", 5).id(71, 1141404458134486529L).flags(4);
        entityBuilder.property("hdFullTag", 5).id(72, 734807207495531576L).flags(4);
        entityBuilder.property("mimicTerocular", 5).id(73, 115884062299314977L).flags(4);
        entityBuilder.property("birdFeederRepeller", 5).id(74, 720609474998158388L).flags(4);
        entityBuilder.property("videocallchn", 5).id(75, 477266183653839097L).flags(4);
        entityBuilder.property("recordUntil", 5).id(76, 1004401839815634787L).flags(4);
        entityBuilder.property("recordForm", 5).id(77, 785142827520596715L).flags(4);
        entityBuilder.property("captureWidth", 5).id(78, 444575811766961560L).flags(4);
        entityBuilder.property("captureHeight", 5).id(79, 703924414476808658L).flags(4);
        // The float properties take ids 80 to 83 and end the entity.
        entityBuilder.property("zoomPos", 7).id(80, 359458112302965334L).flags(4);
        entityBuilder.property("zoomPos2", 7).id(81, 246738463771796794L).flags(4);
        entityBuilder.property("zoomPos3", 7).id(82, 611946415450631307L).flags(4);
        entityBuilder.property("zoomPos4", 7).id(83, 701017582085303201L).flags(4);
        // Closes the entity definition so that getModel can go on to build the model bytes.
        entityBuilder.entityDone();
    }
}
