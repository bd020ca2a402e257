/*
 * Describes the WifiItem entity to ObjectBox: its name, entity id 5, its three properties id, uuid
 * and password, and which of them is the id. Each getter returns one of the static constants, so
 * the store and query code read everything through __INSTANCE. Reads of an object's id go through
 * WifiItemIdGetter.
 */
package com.tg.app.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "WifiItem". Can be used for QueryBuilder and for referencing DB names.
 */
public final class WifiItem_ implements EntityInfo<WifiItem> {

    public static final String __DB_NAME = "WifiItem";

    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "WifiItem";

    public static final Class<WifiItem> __ENTITY_CLASS = WifiItem.class;

    public static final CursorFactory<WifiItem> __CURSOR_FACTORY = new WifiItemCursor.Factory();

    @Internal
    public static final WifiItemIdGetter __ID_GETTER = new WifiItemIdGetter();

    /**
     * __INSTANCE must be declared above the Property fields, because each of them is constructed
     * with it. Static initializers run in declaration order, so moving this field lower would pass
     * null to them.
     */
    public final static WifiItem_ __INSTANCE = new WifiItem_();

    /**
     * The arguments are the ordinal 0, the property id 1 (matching the model in MyObjectBox), the
     * Java type, the field name, true to mark the id property, and the database name.
     */
    public final static Property<WifiItem> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The ordinal 1 and property id 2 must match uuid's id(2, ...) in
     * MyObjectBox.buildEntityWifiItem. Likewise password uses ordinal 2 and property id 3.
     */
    public final static Property<WifiItem> uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");

    public final static Property<WifiItem> password = new Property<>(__INSTANCE, 2, 3, String.class, "password");

    /**
     * The array order follows the ordinals 0, 1 and 2 given to each property.
     */
    @SuppressWarnings("unchecked")
    public final static Property<WifiItem>[] __ALL_PROPERTIES = new Property[]{
            id,
            uuid,
            password
    };

    public final static Property<WifiItem> __ID_PROPERTY = id;

    @Override
    public Property<WifiItem>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<WifiItem> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<WifiItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<WifiItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<WifiItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Internal
    public static final class WifiItemIdGetter implements IdGetter<WifiItem> {

        @Override
        public long getId(WifiItem object) {
            return object.id;
        }
    }

}
