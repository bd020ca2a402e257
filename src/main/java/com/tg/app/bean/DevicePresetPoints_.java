/*
 * Describes the DevicePresetPoints entity to ObjectBox: its stored name, entity id 3, eight
 * properties, how to read an id and how to create a cursor. Static fields build each piece once,
 * and the EntityInfo methods return those shared objects. As a result, the library and
 * DevicePresetPointsCursor read the same property ids. The Property constants can also name fields
 * in queries.
 */
package com.tg.app.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DevicePresetPoints_ implements EntityInfo<DevicePresetPoints> {
    public static final String __DB_NAME = "DevicePresetPoints";
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "DevicePresetPoints";

    public static final Class<DevicePresetPoints> __ENTITY_CLASS = DevicePresetPoints.class;

    /**
     * ObjectBox obtains DevicePresetPointsCursor instances from this shared factory.
     */
    public static final CursorFactory<DevicePresetPoints> __CURSOR_FACTORY = new DevicePresetPointsCursor.Factory();

    @SuppressWarnings("unused")
    @Internal
    public static final DevicePresetPoints_.DevicePresetPointsIdGetter __ID_GETTER = new DevicePresetPoints_.DevicePresetPointsIdGetter();

    /**
     * This must be created before the Property fields below, because each of them is passed
     * __INSTANCE and static fields initialize in textual order. Placed lower, it would still be
     * null when they are built.
     */
    public static final DevicePresetPoints_ __INSTANCE = new DevicePresetPoints_();

    /**
     * The arguments are the owning entity info, the position in __ALL_PROPERTIES, the property id
     * that cursors read through .id, the Java type and the name. The trailing true and "id" mark
     * this as the id property along with its stored name.
     */
    public static final Property<DevicePresetPoints> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<DevicePresetPoints> uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");
    public static final Property<DevicePresetPoints> flags = new Property<>(__INSTANCE, 2, 3, int.class, "flags");
    public static final Property<DevicePresetPoints> num = new Property<>(__INSTANCE, 3, 4, int.class, "num");
    public static final Property<DevicePresetPoints> name = new Property<>(__INSTANCE, 4, 5, String.class, "name");
    /**
     * x, y and z are floats. The cursor writes x in its first collect call and y and z in the
     * second, so adding a float would mean rearranging those slots.
     */
    public static final Property<DevicePresetPoints> x = new Property<>(__INSTANCE, 5, 6, float.class, "x");
    public static final Property<DevicePresetPoints> y = new Property<>(__INSTANCE, 6, 7, float.class, "y");
    public static final Property<DevicePresetPoints> z = new Property<>(__INSTANCE, 7, 8, float.class, "z");

    @SuppressWarnings("unchecked")
    public static final Property<DevicePresetPoints>[] __ALL_PROPERTIES = new Property[]{id, uuid, flags, num, name, x, y, z};

    public static final Property<DevicePresetPoints> __ID_PROPERTY = id;

    @Override
    public Property<DevicePresetPoints>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DevicePresetPoints> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<DevicePresetPoints> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<DevicePresetPoints> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DevicePresetPoints> getEntityClass() {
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
     * Reads the public id field directly. Both DevicePresetPointsCursor.getId and getIdGetter lead
     * here.
     */
    @Internal
    public static final class DevicePresetPointsIdGetter implements IdGetter<DevicePresetPoints> {
        @Override
        public long getId(DevicePresetPoints object) {
            return object.id;
        }
    }
}
