/*
 * Supplies ObjectBox with the metadata of the DeviceReboot entity: stored name, entity id 2, three
 * properties, id access and cursor factory. Static fields create each piece once, and the
 * EntityInfo methods return those shared objects. This way DeviceRebootCursor and the library
 * agree on property ids.
 */
package com.tg.app.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DeviceReboot_ implements EntityInfo<DeviceReboot> {
    public static final String __DB_NAME = "DeviceReboot";
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "DeviceReboot";

    public static final Class<DeviceReboot> __ENTITY_CLASS = DeviceReboot.class;

    public static final CursorFactory<DeviceReboot> __CURSOR_FACTORY = new DeviceRebootCursor.Factory();

    @SuppressWarnings("unused")
    @Internal
    public static final DeviceReboot_.DeviceRebootIdGetter __ID_GETTER = new DeviceReboot_.DeviceRebootIdGetter();

    /**
     * This must precede the Property fields, since they receive __INSTANCE and static initializers
     * run in textual order. Declared after them, it would be passed as null.
     */
    public static final DeviceReboot_ __INSTANCE = new DeviceReboot_();

    /**
     * The arguments are the owner, the position in __ALL_PROPERTIES, the property id read by the
     * cursor, the Java type and the name. true and "id" flag the id property and give its stored
     * name.
     */
    public static final Property<DeviceReboot> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<DeviceReboot> uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");
    /**
     * A long with property id 3, which the cursor writes into its first long slot.
     */
    public static final Property<DeviceReboot> createdAt = new Property<>(__INSTANCE, 2, 3, long.class, "createdAt");

    @SuppressWarnings("unchecked")
    public static final Property<DeviceReboot>[] __ALL_PROPERTIES = new Property[]{id, uuid, createdAt};

    public static final Property<DeviceReboot> __ID_PROPERTY = id;

    @Override
    public Property<DeviceReboot>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DeviceReboot> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<DeviceReboot> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<DeviceReboot> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DeviceReboot> getEntityClass() {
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
     * Returns the public id field. The getId method of the cursor delegates here.
     */
    @Internal
    public static final class DeviceRebootIdGetter implements IdGetter<DeviceReboot> {
        @Override
        public long getId(DeviceReboot object) {
            return object.id;
        }
    }
}
