/*
 * Builds the persisted schema for five entities and returns an ObjectBox BoxStoreBuilder for it.
 * builder() first calls getModel(), which records the last entity, index and relation ids and then
 * describes each entity in turn. Each entity is closed with entityDone() before the next one
 * opens, because all of them share one ModelBuilder. builder() then registers each entity's
 * EntityInfo instance, which pairs the Java classes with the serialized model.
 */
package com.tg.app.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    /**
     * The returned builder is not built yet, so the store exists only once the caller builds it.
     * The five entity() registrations must match the five entities described in getModel().
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(LocalThumbnail_.__INSTANCE);
        builder.entity(DeviceReboot_.__INSTANCE);
        builder.entity(DevicePresetPoints_.__INSTANCE);
        builder.entity(FirmwareUpgrade_.__INSTANCE);
        builder.entity(WifiItem_.__INSTANCE);
        return builder;
    }

    /** @see FirmwareUpgrade_ */
    private static void buildEntityFirmwareUpgrade(io.objectbox.ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FirmwareUpgrade");
        // The entity id and uid pair (4 here) identifies this entity in the stored model.
        // lastPropertyId repeats the exact id and uid of the highest property, deviceUuid (9), so
        // adding a property means raising this pair as well.
        entityBuilder.id(4, 7475339080406260808L).lastPropertyId(9, 7270479597696496613L);
        entityBuilder.flags(1);
        // Only the id property carries flags(1). The other numeric-id fields here carry flags(4),
        // and targetVersion_no, realVersion_no and deviceUuid carry no flags.
        entityBuilder.property("id", 6).id(1, 1998782875882419985L).flags(1);
        entityBuilder.property("deviceId", 6).id(2, 4510619145678775021L).flags(4);
        entityBuilder.property("progress", 5).id(3, 2430046576919591295L).flags(4);
        entityBuilder.property("created_at", 6).id(4, 2882618474214309226L).flags(4);
        entityBuilder.property("status", 5).id(5, 3599137096192703516L).flags(4);
        entityBuilder.property("updated_at", 6).id(6, 4532568986354775280L).flags(4);
        entityBuilder.property("targetVersion_no", 9).id(7, 7599881152036369448L);
        entityBuilder.property("realVersion_no", 9).id(8, 5718329060302218002L);
        entityBuilder.property("deviceUuid", 9).id(9, 7270479597696496613L);
        entityBuilder.entityDone();
    }

    /** @see WifiItem_ */
    private static void buildEntityWifiItem(io.objectbox.ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("WifiItem");
        // WifiItem has the highest entity id, 5, which is why getModel() passes this same id and
        // uid pair to lastEntityId.
        entityBuilder.id(5, 4873851807648927222L).lastPropertyId(3, 3877379353601031094L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 9200374155673225677L).flags(1);
        entityBuilder.property("uuid", 9).id(2, 960727758756861739L);
        entityBuilder.property("password", 9).id(3, 3877379353601031094L);
        entityBuilder.entityDone();
    }

    /** @see LocalThumbnail_ */
    private static void buildEntityLocalThumbnail(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("LocalThumbnail");
        // LocalThumbnail has entity id 1, and its lastPropertyId pair is copied from updatedAt,
        // its third and last property.
        entityBuilder.id(1, 474138440638974009L).lastPropertyId(3, 8139107546622628671L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3962646200210877134L).flags(1);
        entityBuilder.property("uuid", 9).id(2, 4583487697858909759L);
        entityBuilder.property("updatedAt", 6).id(3, 8139107546622628671L).flags(4);
        entityBuilder.entityDone();
    }

    /** @see DeviceReboot_ */
    private static void buildEntityDeviceReboot(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DeviceReboot");
        entityBuilder.id(2, 7997486103505329164L).lastPropertyId(3, 6677230671892614478L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5303276510726717193L).flags(1);
        entityBuilder.property("uuid", 9).id(2, 4346248616259758470L);
        entityBuilder.property("createdAt", 6).id(3, 6677230671892614478L).flags(4);
        entityBuilder.entityDone();
    }

    /** @see DevicePresetPoints_ */
    private static void buildEntityDevicePresetPoints(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DevicePresetPoints");
        // Eight properties are declared, so lastPropertyId repeats the id and uid of z, property
        // 8.
        entityBuilder.id(3, 7708150153537498915L).lastPropertyId(8, 6998326473243629942L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7517781148738254693L).flags(1);
        entityBuilder.property("uuid", 9).id(2, 1722840227628904898L);
        entityBuilder.property("flags", 5).id(3, 4024074600510994844L).flags(4);
        entityBuilder.property("num", 5).id(4, 457255119740638244L).flags(4);
        entityBuilder.property("name", 9).id(5, 7759207988369590812L);
        entityBuilder.property("x", 7).id(6, 6371262582757223240L).flags(4);
        entityBuilder.property("y", 7).id(7, 5138923524740390313L).flags(4);
        entityBuilder.property("z", 7).id(8, 6998326473243629942L).flags(4);
        entityBuilder.entityDone();
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // This must equal the id and uid of the highest entity declared below, which is WifiItem
        // at 5.
        modelBuilder.lastEntityId(5, 4873851807648927222L);
        // Index and relation ids are zero because none of the entities here declares an index or a
        // relation.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityLocalThumbnail(modelBuilder);
        buildEntityDeviceReboot(modelBuilder);
        buildEntityDevicePresetPoints(modelBuilder);
        buildEntityFirmwareUpgrade(modelBuilder);
        buildEntityWifiItem(modelBuilder);
        // build() serializes the whole model into the byte array that the BoxStoreBuilder
        // constructor receives.
        return modelBuilder.build();
    }
}
