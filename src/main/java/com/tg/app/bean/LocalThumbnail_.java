/*
 * Describes the LocalThumbnail entity to ObjectBox: stored name, entity id 1, three properties, id
 * access and cursor factory. Static fields create each piece once, and the EntityInfo methods
 * return those shared objects. This lets LocalThumbnailCursor and the library agree on property
 * ids.
 */
package com.tg.app.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class LocalThumbnail_ implements EntityInfo<LocalThumbnail> {
    public static final String __DB_NAME = "LocalThumbnail";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "LocalThumbnail";

    public static final Class<LocalThumbnail> __ENTITY_CLASS = LocalThumbnail.class;

    public static final CursorFactory<LocalThumbnail> __CURSOR_FACTORY = new LocalThumbnailCursor.Factory();

    @SuppressWarnings("unused")
    @Internal
    public static final LocalThumbnail_.LocalThumbnailIdGetter __ID_GETTER = new LocalThumbnail_.LocalThumbnailIdGetter();

    /**
     * This must come before the Property fields, because they receive __INSTANCE during static
     * initialization, which runs in textual order. Declared later, it would be null when passed.
     */
    public static final LocalThumbnail_ __INSTANCE = new LocalThumbnail_();

    /**
     * The arguments are the owner, the position in __ALL_PROPERTIES, the property id read by the
     * cursor, the Java type and the name. true and "id" mark the id property and give its stored
     * name.
     */
    public static final Property<LocalThumbnail> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<LocalThumbnail> uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");
    /**
     * A long with property id 3, which the cursor writes into its first long slot.
     */
    public static final Property<LocalThumbnail> updatedAt = new Property<>(__INSTANCE, 2, 3, long.class, "updatedAt");

    @SuppressWarnings("unchecked")
    public static final Property<LocalThumbnail>[] __ALL_PROPERTIES = new Property[]{id, uuid, updatedAt};

    public static final Property<LocalThumbnail> __ID_PROPERTY = id;

    @Override
    public Property<LocalThumbnail>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<LocalThumbnail> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<LocalThumbnail> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<LocalThumbnail> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<LocalThumbnail> getEntityClass() {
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
     * Returns the public id field. LocalThumbnailCursor.getId delegates here.
     */
    @Internal
    public static final class LocalThumbnailIdGetter implements IdGetter<LocalThumbnail> {
        @Override
        public long getId(LocalThumbnail object) {
            return object.id;
        }
    }
}
