/*
 * Describes the MessageFilter entity to ObjectBox. It has three properties, a long id, a long
 * deviceId and a String filter, with property ids 1 to 3, which MessageFilterCursor reads when it
 * writes. The class also records entity id 2, the entity and database names, the class and the
 * cursor factory, and the EntityInfo getters return these static values.
 */
package com.tg.data.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MessageFilter_ implements EntityInfo<MessageFilter> {

    /**
     * This must come before the Property constants, which take it as their owner while static
     * fields initialise top to bottom.
     */
    public static final MessageFilter_ __INSTANCE = new MessageFilter_();

    /**
     * Position 0, property id 1, and the true flag makes it the id property; __ID_PROPERTY points
     * at this constant.
     */
    public static final Property<MessageFilter> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<MessageFilter> deviceId = new Property<>(__INSTANCE, 1, 2, long.class, "deviceId");

    public static final Property<MessageFilter> filter = new Property<>(__INSTANCE, 2, 3, String.class, "filter");

    /**
     * Positions 0, 1 and 2 match the indexes in this array; getAllProperties returns the array
     * itself.
     */
    public static final Property<MessageFilter>[] __ALL_PROPERTIES = new Property[]{id, deviceId, filter};

    public static final Property<MessageFilter> __ID_PROPERTY = id;

    @Internal
    public static final MessageFilterIdGetter __ID_GETTER = new MessageFilterIdGetter();

    public static final java.lang.String __DB_NAME = "MessageFilter";

    /**
     * getEntityId returns the literal 2 rather than reading this field, so keep the two equal.
     */
    public static final int __ENTITY_ID = 2;

    public static final java.lang.String __ENTITY_NAME = "MessageFilter";

    public static final Class<MessageFilter> __ENTITY_CLASS = MessageFilter.class;

    public static final CursorFactory<MessageFilter> __CURSOR_FACTORY = new MessageFilterCursor.Factory();

    @Internal
    public static final class MessageFilterIdGetter implements IdGetter<MessageFilter> {
        public MessageFilterIdGetter() {
        }

        /**
         * Reads the id field directly; MessageFilterCursor.getId goes through this getter, and a
         * null object throws NullPointerException.
         */
        public long getId(MessageFilter object) {
            return object.id;
        }
    }

    public Property<MessageFilter> getIdProperty() {
        return __ID_PROPERTY;
    }

    public Property<MessageFilter>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Class<MessageFilter> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public java.lang.String getEntityName() {
        return __ENTITY_NAME;
    }

    public java.lang.String getDbName() {
        return __DB_NAME;
    }

    public int getEntityId() {
        return 2;
    }

    public IdGetter<MessageFilter> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<MessageFilter> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
