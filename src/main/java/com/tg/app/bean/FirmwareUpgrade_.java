/*
 * Describes the FirmwareUpgrade entity to ObjectBox: stored name, entity id 4, nine properties, id
 * access and the cursor factory. Static fields construct each piece a single time, and the
 * EntityInfo methods return them. This keeps FirmwareUpgradeCursor and the library working from
 * the same property ids.
 */
package com.tg.app.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class FirmwareUpgrade_ implements EntityInfo<FirmwareUpgrade> {
    public static final String __DB_NAME = "FirmwareUpgrade";
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "FirmwareUpgrade";

    public static final Class<FirmwareUpgrade> __ENTITY_CLASS = FirmwareUpgrade.class;

    public static final CursorFactory<FirmwareUpgrade> __CURSOR_FACTORY = new FirmwareUpgradeCursor.Factory();

    @SuppressWarnings("unused")
    @Internal
    public static final FirmwareUpgrade_.FirmwareUpgradeIdGetter __ID_GETTER = new FirmwareUpgrade_.FirmwareUpgradeIdGetter();

    /**
     * This must be initialized before the Property fields that receive it. Static fields run in
     * textual order, so moving it below them would hand them null.
     */
    public static final FirmwareUpgrade_ __INSTANCE = new FirmwareUpgrade_();

    /**
     * The arguments are the owner, the position in __ALL_PROPERTIES, the property id the cursor
     * reads through .id, the Java type and the name. true and "id" mark the id property and give
     * its stored name.
     */
    public static final Property<FirmwareUpgrade> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * deviceId, created_at and updated_at are longs, which the cursor writes into the three long
     * slots of its collect call.
     */
    public static final Property<FirmwareUpgrade> deviceId = new Property<>(__INSTANCE, 1, 2, long.class, "deviceId");
    /**
     * progress and status are ints and go into two of the three int slots of the cursor.
     */
    public static final Property<FirmwareUpgrade> progress = new Property<>(__INSTANCE, 2, 3, int.class, "progress");
    public static final Property<FirmwareUpgrade> created_at = new Property<>(__INSTANCE, 3, 4, long.class, "created_at");
    public static final Property<FirmwareUpgrade> status = new Property<>(__INSTANCE, 4, 5, int.class, "status");
    public static final Property<FirmwareUpgrade> updated_at = new Property<>(__INSTANCE, 5, 6, long.class, "updated_at");
    /**
     * These three strings are the fields that the cursor maps to id 0 when they are null.
     */
    public static final Property<FirmwareUpgrade> targetVersion_no = new Property<>(__INSTANCE, 6, 7, String.class, "targetVersion_no");
    public static final Property<FirmwareUpgrade> realVersion_no = new Property<>(__INSTANCE, 7, 8, String.class, "realVersion_no");
    public static final Property<FirmwareUpgrade> deviceUuid = new Property<>(__INSTANCE, 8, 9, String.class, "deviceUuid");

    @SuppressWarnings("unchecked")
    public static final Property<FirmwareUpgrade>[] __ALL_PROPERTIES = new Property[]{id, deviceId, progress, created_at, status, updated_at, targetVersion_no, realVersion_no, deviceUuid};

    public static final Property<FirmwareUpgrade> __ID_PROPERTY = id;

    @Override
    public Property<FirmwareUpgrade>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FirmwareUpgrade> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<FirmwareUpgrade> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<FirmwareUpgrade> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<FirmwareUpgrade> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the public id field. FirmwareUpgradeCursor.getId delegates here.
     */
    @Internal
    public static final class FirmwareUpgradeIdGetter implements IdGetter<FirmwareUpgrade> {
        @Override
        public long getId(FirmwareUpgrade object) {
            return object.id;
        }
    }
}
