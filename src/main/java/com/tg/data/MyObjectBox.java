/*
 * Describes the stored schema for six bean types and returns a BoxStoreBuilder ready to open a
 * store with them. getModel runs one buildEntity method per type. Each declares the entity's
 * numeric id and long uid, then every property's name, type code, id, uid and flags, and then
 * closes the entity. The resulting byte array seeds builder(), which then registers the matching
 * entity info object for each type. Both lists of six must name the same types, and every id/uid
 * pair must stay stable, because the store matches them against the schema it has already saved.
 */
package com.tg.data;

import com.tg.data.bean.DeviceItem_;
import com.tg.data.bean.DeviceSettingsInfo_;
import com.tg.data.bean.MessageFilter_;
import com.tg.data.bean.TrackBean_;
import com.tg.data.http.entity.GetOsdRespBean_;
import com.tg.data.http.entity.OsdItem_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Nothing here opens the store. Each call returns a new builder that the caller still
     * configures and builds.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Registers one entity info object per type, in the same order the model declares the
        // entities. A type added to getModel but not here, or the reverse, leaves the model and
        // the registered classes out of step.
        builder.entity(TrackBean_.__INSTANCE);
        builder.entity(MessageFilter_.__INSTANCE);
        builder.entity(DeviceItem_.__INSTANCE);
        builder.entity(DeviceSettingsInfo_.__INSTANCE);
        builder.entity(OsdItem_.__INSTANCE);
        builder.entity(GetOsdRespBean_.__INSTANCE);
        return builder;
    }

    /**
     * Builds the schema as a byte array: first the three last-id calls, then the six entity
     * definitions, and finally build serializes everything.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity ids run from 1 to 6 in the order of the calls below, so the highest is
        // GetOsdRespBean, with id 6 and uid 1654169619730587318, repeated here. A seventh entity
        // would need id 7, a new uid, and this call raised to that same pair.
        modelBuilder.lastEntityId(6, 1654169619730587318L);
        // The zero ids and uids here fit the fact that no entity below declares an index or a
        // relation. Declaring one would require raising these to its id and uid.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityTrackBean(modelBuilder);
        buildEntityMessageFilter(modelBuilder);
        buildEntityDeviceItem(modelBuilder);
        buildEntityDeviceSettingsInfo(modelBuilder);
        buildEntityOsdItem(modelBuilder);
        buildEntityGetOsdRespBean(modelBuilder);
        return modelBuilder.build();
    }

    /**
     * Eight properties with ids 1 through 8 and no gaps. lastPropertyId(8, ...) repeats the id and
     * uid of the final property, track.
     */
    private static void buildEntityTrackBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TrackBean");
        // The entity's own id/uid pair comes first. lastPropertyId must equal the highest property
        // id used for this entity, so that a new property gets id 9 rather than reusing one.
        entityBuilder.id(1, 9197254887311376794L).lastPropertyId(8, 7741077993796533480L);
        // All six entities set flags(1) on the entity itself. In each one, the property named id
        // is the only one with flags(1).
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1195721459037403816L).flags(1);
        entityBuilder.property("uuid", 9).id(2, 5358408976925659543L);
        // Across all six entities, properties with type codes 9 and 23 carry no flags, and every
        // other property except id carries flags(4). A new property of the same type code should
        // keep to this pattern.
        entityBuilder.property("act", 5).id(3, 8077774323728661569L).flags(4);
        entityBuilder.property("track_no", 5).id(4, 1367616094192068250L).flags(4);
        entityBuilder.property("n_psp", 5).id(5, 3565789505523993000L).flags(4);
        entityBuilder.property("name", 9).id(6, 5865216792334884039L);
        entityBuilder.property("prePosition", 9).id(7, 6591109750484134909L);
        entityBuilder.property("track", 5).id(8, 7741077993796533480L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityMessageFilter(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MessageFilter");
        // Three properties with ids 1 to 3. lastPropertyId repeats the pair of filter, the last
        // one.
        entityBuilder.id(2, 3359768287999006304L).lastPropertyId(3, 4423674917129568666L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3290179909962955994L).flags(1);
        // deviceId shares type code 6 and flags(4) with DeviceSettingsInfo's deviceID. No relation
        // is declared between them, which fits lastRelationId(0, 0).
        entityBuilder.property("deviceId", 6).id(2, 3838571450785415013L).flags(4);
        entityBuilder.property("filter", 9).id(3, 4423674917129568666L);
        entityBuilder.entityDone();
    }

    private static void buildEntityDeviceItem(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DeviceItem");
        // lastPropertyId is 47, yet ids 30, 42, 43, 44 and 47 appear nowhere below. The next new
        // property must still take 48 or above, because reusing one of those ids with a new uid,
        // or leaving this pair behind, makes the model disagree with what an existing store
        // recorded.
        entityBuilder.id(3, 2475266358908137555L).lastPropertyId(47, 7714134874606225834L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5505756564945827725L).flags(1);
        entityBuilder.property("uuid", 9).id(2, 4422432844869890162L);
        entityBuilder.property("p2p_type", 9).id(3, 6006308176324005238L);
        entityBuilder.property("p2p_id", 9).id(4, 2113235259736938679L);
        entityBuilder.property("password", 9).id(5, 8572622293790851865L);
        entityBuilder.property("name", 9).id(6, 9207571494958041112L);
        entityBuilder.property("image_path", 9).id(7, 1306433043127691155L);
        entityBuilder.property("current_version_code", 9).id(8, 5247048769345404239L);
        entityBuilder.property("firmware_id", 9).id(9, 2023714338887330599L);
        // countryCode has id 41 even though it sits between ids 9 and 10. A property is tied to
        // stored data by its id and uid, not by its position in this list.
        entityBuilder.property("countryCode", 9).id(41, 291474956018712672L);
        entityBuilder.property("disable_card_video", 1).id(10, 7512063956428137729L).flags(4);
        entityBuilder.property("support_wxvoip", 1).id(35, 5529690074981716309L).flags(4);
        entityBuilder.property("start_time", 6).id(11, 2376566652505145452L).flags(4);
        entityBuilder.property("preconnect", 5).id(12, 780646891612060416L).flags(4);
        entityBuilder.property("is_open", 5).id(13, 7328482706993383335L).flags(4);
        entityBuilder.property("qoe", 5).id(14, 6506639579115296753L).flags(4);
        entityBuilder.property("tg_relay", 9).id(15, 1311661597469186405L);
        entityBuilder.property("should_show_super_ai", 1).id(16, 5416543629419487665L).flags(4);
        entityBuilder.property("attrs", 9).id(17, 968886661679592540L);
        entityBuilder.property("abilities", 9).id(18, 6821521092066587539L);
        entityBuilder.property("ext_attrs", 9).id(19, 4203671606932624013L);
        entityBuilder.property("charging", 5).id(20, 5909484771176330220L).flags(4);
        entityBuilder.property("sdFullTag", 5).id(36, 7762455092861245872L).flags(4);
        entityBuilder.property("hdFullTag", 5).id(37, 8739960428318370838L).flags(4);
        entityBuilder.property("orderId", 5).id(21, 6492234466968980320L).flags(4);
        entityBuilder.property("orderUrl", 9).id(22, 7107373460074401521L);
        entityBuilder.property("unReadCount", 5).id(23, 7212714887415826976L).flags(4);
        entityBuilder.property("showUnRead", 1).id(24, 5342749058812533732L).flags(4);
        entityBuilder.property("callTime", 6).id(25, 5729544688774197431L).flags(4);
        entityBuilder.property("has_doorlock_pwd", 1).id(26, 4201284693848654899L).flags(4);
        entityBuilder.property("is_life_long_device", 1).id(27, 8780700359523840403L).flags(4);
        entityBuilder.property("mode", 9).id(28, 6845208445346837812L);
        entityBuilder.property("suportWechat", 1).id(29, 5637822703817713872L).flags(4);
        entityBuilder.property("foreignServiceHook", 9).id(31, 4681433620903699074L);
        entityBuilder.property("show_cloud_video", 1).id(38, 8912720555925291629L).flags(4);
        entityBuilder.property("is_support_storage_service", 1).id(39, 4261257429471472548L).flags(4);
        entityBuilder.property("useWifiActivityServiceIcon", 1).id(40, 7761026266320612932L).flags(4);
        entityBuilder.property("p2p_state_server", 9).id(32, 1714983178967892600L);
        entityBuilder.property("spName", 9).id(33, 3896388461955884324L);
        entityBuilder.property("tgwebrtc2", 9).id(34, 7960388805786660317L);
        // itemType and randomAd have ids 45 and 46, the highest listed here, both below the
        // recorded last id of 47.
        entityBuilder.property("itemType", 5).id(45, 2121675058748728705L).flags(4);
        entityBuilder.property("randomAd", 5).id(46, 1876068785663528195L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityDeviceSettingsInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DeviceSettingsInfo");
        // 63 properties, with every id from 1 to 63 present exactly once. lastPropertyId repeats
        // the pair of waterLevelMonitoringOpened, the last call.
        entityBuilder.id(4, 2729133436474823540L).lastPropertyId(63, 8749450207192809127L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3335747809141856438L).flags(1);
        entityBuilder.property("deviceID", 6).id(2, 1180129914304567158L).flags(4);
        entityBuilder.property("current_version_code", 9).id(3, 1861066948672914552L);
        entityBuilder.property("firmware_id", 9).id(4, 823015369512599429L);
        entityBuilder.property("uuid", 9).id(5, 1956515768354327924L);
        entityBuilder.property("free", 5).id(6, 8489849044828020834L).flags(4);
        entityBuilder.property("total", 5).id(7, 2705586632243244739L).flags(4);
        entityBuilder.property("mode", 9).id(8, 8735287125371335583L);
        entityBuilder.property("version", 9).id(9, 2155438320041111870L);
        entityBuilder.property("vendor", 9).id(10, 1330627970077311117L);
        entityBuilder.property("envMode", 5).id(11, 4675555146924742207L).flags(4);
        entityBuilder.property("quality", 5).id(12, 5651283016734566950L).flags(4);
        entityBuilder.property("recordType", 5).id(13, 1394087115734186840L).flags(4);
        entityBuilder.property("videoMode", 5).id(14, 3204225834717590504L).flags(4);
        entityBuilder.property("timezone", 9).id(15, 5494062190217867575L);
        entityBuilder.property("nightVision", 5).id(16, 1312627629160317982L).flags(4);
        entityBuilder.property("autoTracking", 5).id(17, 7649249274554311992L).flags(4);
        entityBuilder.property("doubleLightMode", 5).id(18, 2532554945527172794L).flags(4);
        entityBuilder.property("doubleLight", 5).id(19, 6509630476803581213L).flags(4);
        entityBuilder.property("cloudResolution", 5).id(20, 3128966635222982469L).flags(4);
        entityBuilder.property("microphoneOn", 5).id(21, 1573155617933328568L).flags(4);
        entityBuilder.property("timeLapseRecordOn", 5).id(22, 1118975383458422505L).flags(4);
        entityBuilder.property("buzzerOn", 5).id(23, 8663998040245231623L).flags(4);
        entityBuilder.property("updated_at", 6).id(24, 2983346758492971973L).flags(4);
        entityBuilder.property("sleepTime", 6).id(25, 7297762129848217337L).flags(4);
        entityBuilder.property("areaAlarmPlanTime", 9).id(26, 870511765250431609L);
        entityBuilder.property("sensitivityLevel", 5).id(27, 2935263935032743341L).flags(4);
        entityBuilder.property("carParkingMonitoringSensitivityLevel", 5).id(28, 8902518257072117246L).flags(4);
        entityBuilder.property("device_type", 9).id(29, 3690621035116211875L);
        entityBuilder.property("batteryPower", 5).id(30, 7401870002202696165L).flags(4);
        entityBuilder.property("recordStream", 2).id(31, 4643730059803359950L).flags(4);
        entityBuilder.property("max_awake_time", 5).id(32, 910765455844840882L).flags(4);
        entityBuilder.property("speakerVolume", 5).id(33, 2739009829227410623L).flags(4);
        entityBuilder.property("micVolume", 5).id(34, 2038666684513695419L).flags(4);
        entityBuilder.property("pir", 5).id(35, 788026415073172261L).flags(4);
        entityBuilder.property("alarmLightOn", 5).id(36, 2519620439094031646L).flags(4);
        entityBuilder.property("ledStatusOn", 5).id(37, 3798131875477147444L).flags(4);
        // aiMask is listed before aiOn but has id 57, while aiOn has 38. The same holds for
        // zoomPos3 and zoomPos4 (58, 59) and quality4 (60), each grouped with related fields
        // rather than placed by id.
        entityBuilder.property("aiMask", 5).id(57, 418293165316794661L).flags(4);
        entityBuilder.property("aiOn", 5).id(38, 7524253117713729891L).flags(4);
        entityBuilder.property("zoomPos", 7).id(39, 2580808207035321253L).flags(4);
        entityBuilder.property("doubleLightNight", 5).id(40, 4036364299533064806L).flags(4);
        entityBuilder.property("sensitivity", 5).id(41, 2412271290363786017L).flags(4);
        entityBuilder.property("isSupportPresetPoint", 1).id(42, 3492829112601413160L).flags(4);
        entityBuilder.property("isDefenceAudioClosed", 1).id(43, 3703468247237032394L).flags(4);
        // motionDetect is the only property in this model with type code 23, and like the type-9
        // properties it carries no flags.
        entityBuilder.property("motionDetect", 23).id(44, 3375030686987193636L);
        entityBuilder.property("bodyDetectionFrame", 5).id(45, 3220506963999949194L).flags(4);
        entityBuilder.property("supportTemper", 1).id(46, 3441964087364680659L).flags(4);
        entityBuilder.property("supportHumidity", 1).id(47, 4520026256310800240L).flags(4);
        entityBuilder.property("zoomPos2", 7).id(48, 4031059241129312555L).flags(4);
        entityBuilder.property("zoomPos3", 7).id(58, 3871734438612431735L).flags(4);
        entityBuilder.property("zoomPos4", 7).id(59, 3976918534045187823L).flags(4);
        entityBuilder.property("quality2", 5).id(49, 2105355487006619724L).flags(4);
        entityBuilder.property("quality3", 5).id(50, 5601783713666091253L).flags(4);
        entityBuilder.property("quality4", 5).id(60, 332850113655238721L).flags(4);
        entityBuilder.property("noMedia", 1).id(51, 1228968415664561175L).flags(4);
        entityBuilder.property("maxPresetPoint", 5).id(52, 8700823331319497276L).flags(4);
        entityBuilder.property("maxTracks", 5).id(53, 1313822517691528691L).flags(4);
        entityBuilder.property("tracksType", 5).id(54, 6892675045150898249L).flags(4);
        entityBuilder.property("orderId", 5).id(55, 6362588782968442259L).flags(4);
        entityBuilder.property("deviceBroadcast", 5).id(56, 3473751209018084155L).flags(4);
        entityBuilder.property("signalLevel", 5).id(61, 3411112453571969132L).flags(4);
        entityBuilder.property("batteryLevel", 5).id(62, 4609716099362139686L).flags(4);
        entityBuilder.property("waterLevelMonitoringOpened", 1).id(63, 8749450207192809127L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityOsdItem(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("OsdItem");
        // Eleven properties with ids 1 to 11. lastPropertyId repeats the pair of text.
        entityBuilder.id(5, 2323079748564844362L).lastPropertyId(11, 6302713520821729885L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3814896530351234853L).flags(1);
        entityBuilder.property("uuid", 9).id(2, 3804594790765482271L);
        // Type code 3 appears only in this entity (itemId, flags, x, y). The property named flags
        // is stored data and is unrelated to the flags(...) calls.
        entityBuilder.property("itemId", 3).id(3, 3190456443427926284L).flags(4);
        entityBuilder.property("flags", 3).id(4, 2235918479474731611L).flags(4);
        entityBuilder.property("type", 5).id(5, 3104357107269792186L).flags(4);
        entityBuilder.property("pos", 5).id(6, 1089914557755810059L).flags(4);
        entityBuilder.property("x", 3).id(7, 5838393055836097467L).flags(4);
        entityBuilder.property("y", 3).id(8, 776183124842976062L).flags(4);
        // Type code 2 appears in only one other place, recordStream in DeviceSettingsInfo.
        entityBuilder.property("alignment", 2).id(9, 6764872067730318951L).flags(4);
        entityBuilder.property("len", 5).id(10, 4736574198939800906L).flags(4);
        entityBuilder.property("text", 9).id(11, 6302713520821729885L);
        entityBuilder.entityDone();
    }

    private static void buildEntityGetOsdRespBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("GetOsdRespBean");
        // Entity id 6 with uid 1654169619730587318, the same pair given to lastEntityId in
        // getModel. Changing either one here without changing that call leaves the two out of
        // step.
        entityBuilder.id(6, 1654169619730587318L).lastPropertyId(10, 2356337798089520503L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5113132944027764786L).flags(1);
        entityBuilder.property("uuid", 9).id(2, 5850150051330503337L);
        entityBuilder.property("fSupportedTypes", 5).id(3, 3347907965635111991L).flags(4);
        entityBuilder.property("eCharEncoding", 5).id(4, 1365943840044733146L).flags(4);
        entityBuilder.property("nMaxTextLength", 5).id(5, 7780614757183793673L).flags(4);
        entityBuilder.property("nMaxOsdItems", 5).id(6, 5192590198889861153L).flags(4);
        entityBuilder.property("nItems", 5).id(7, 8699881775744898629L).flags(4);
        entityBuilder.property("open", 5).id(8, 463398623681680854L).flags(4);
        entityBuilder.property("txtIndex", 5).id(9, 3695025782181844077L).flags(4);
        // text closes the list with id 10, matching lastPropertyId(10, ...) above. OsdItem also
        // has a text property, but with its own id 11 and a different uid, since property ids
        // restart at 1 in each entity.
        entityBuilder.property("text", 9).id(10, 2356337798089520503L);
        // entityDone must close each entity before the next modelBuilder.entity call, and build()
        // runs only after all six are closed.
        entityBuilder.entityDone();
    }
}
