/*
 * Describes the OsdItem entity to the ObjectBox database: its database and entity names, numeric
 * entity id, cursor factory, id getter and one Property per persisted field. The static Property
 * fields serve as query keys and name references. The EntityInfo methods hand back these same
 * objects, so __ALL_PROPERTIES and __ID_PROPERTY alias the individual fields instead of creating
 * new ones. Every Property holds __INSTANCE, which makes initialization order within the class
 * matter.
 */
package com.tg.data.http.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "OsdItem". Can be used for QueryBuilder and for referencing DB names.
 */
public final class OsdItem_ implements EntityInfo<OsdItem> {

    public static final String __DB_NAME = "OsdItem";

    /**
     * Must agree with getEntityId, which returns the literal 5 instead of reading this field.
     */
    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "OsdItem";

    public static final Class<OsdItem> __ENTITY_CLASS = OsdItem.class;

    public static final CursorFactory<OsdItem> __CURSOR_FACTORY = new OsdItemCursor.Factory();

    @Internal
    public static final OsdItemIdGetter __ID_GETTER = new OsdItemIdGetter();

    // INSTANCE must be initialized before the properties that reference it
    public final static OsdItem_ __INSTANCE = new OsdItem_();

    /**
     * Arguments are the owning entity info, the property's ordinal (0 to 10 in declaration order),
     * its property id (one above the ordinal here), its Java type and its name. The trailing true
     * and "id" mark this as the ID property with database name "id".
     */
    public final static Property<OsdItem> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<OsdItem> uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");

    public final static Property<OsdItem> itemId = new Property<>(__INSTANCE, 2, 3, short.class, "itemId");

    public final static Property<OsdItem> flags = new Property<>(__INSTANCE, 3, 4, short.class, "flags");

    public final static Property<OsdItem> type = new Property<>(__INSTANCE, 4, 5, int.class, "type");

    public final static Property<OsdItem> pos = new Property<>(__INSTANCE, 5, 6, int.class, "pos");

    public final static Property<OsdItem> x = new Property<>(__INSTANCE, 6, 7, short.class, "x");

    public final static Property<OsdItem> y = new Property<>(__INSTANCE, 7, 8, short.class, "y");

    public final static Property<OsdItem> alignment = new Property<>(__INSTANCE, 8, 9, byte.class, "alignment");

    public final static Property<OsdItem> len = new Property<>(__INSTANCE, 9, 10, int.class, "len");

    public final static Property<OsdItem> text = new Property<>(__INSTANCE, 10, 11, String.class, "text");

    /**
     * Order follows the ordinals 0 to 10 used above, so a new property has to be added here too.
     */
    @SuppressWarnings("unchecked")
    public final static Property<OsdItem>[] __ALL_PROPERTIES = new Property[]{
            id,
            uuid,
            itemId,
            flags,
            type,
            pos,
            x,
            y,
            alignment,
            len,
            text
    };

    public final static Property<OsdItem> __ID_PROPERTY = id;

    @Override
    public Property<OsdItem>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<OsdItem> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        // Returns a literal instead of __DB_NAME, so a rename has to change both.
        return "OsdItem";
    }

    @Override
    public String getEntityName() {
        return "OsdItem";
    }

    @Override
    public Class<OsdItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return 5;
    }

    @Override
    public CursorFactory<OsdItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<OsdItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Internal
    public static final class OsdItemIdGetter implements IdGetter<OsdItem> {
        @Override
        public long getId(OsdItem object) {
            // Reads the entity's id field directly, so OsdItem must keep id as an accessible long
            // field.
            return object.id;
        }
    }
}
