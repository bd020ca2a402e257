/*
 * Describes the GetOsdRespBean entity to ObjectBox: its names, its entity id, one Property per
 * stored field, the id property, the id getter and the factory that makes GetOsdRespBeanCursor.
 * The cursor reads its property ids from these Property objects, and getIdGetter lets it read
 * entity.id. The property list holds the ten stored fields only; items has no entry because it is
 * @Transient.
 */
package com.tg.data.http.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "GetOsdRespBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class GetOsdRespBean_ implements EntityInfo<GetOsdRespBean> {

    public static final String __DB_NAME = "GetOsdRespBean";

    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "GetOsdRespBean";

    public static final Class<GetOsdRespBean> __ENTITY_CLASS = GetOsdRespBean.class;

    public final static CursorFactory<GetOsdRespBean> __CURSOR_FACTORY = new GetOsdRespBeanCursor.Factory();

    @Internal
    public final static GetOsdRespBeanIdGetter __ID_GETTER = new GetOsdRespBeanIdGetter();

    /**
     * Java runs static initialisers in textual order. This field must stay above the Property
     * fields, each of which takes __INSTANCE and would otherwise receive null.
     */
    public final static GetOsdRespBean_ __INSTANCE = new GetOsdRespBean_();

    /**
     * Arguments are the entity info, the ordinal (0 to 9, the index in __ALL_PROPERTIES), the
     * property id (1 to 10, read by the cursor), the type and the name. The extra true marks this
     * one as the id property.
     */
    public final static Property<GetOsdRespBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<GetOsdRespBean> uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");

    public final static Property<GetOsdRespBean> fSupportedTypes = new Property<>(__INSTANCE, 2, 3, int.class, "fSupportedTypes");

    public final static Property<GetOsdRespBean> eCharEncoding = new Property<>(__INSTANCE, 3, 4, int.class, "eCharEncoding");

    public final static Property<GetOsdRespBean> nMaxTextLength = new Property<>(__INSTANCE, 4, 5, int.class, "nMaxTextLength");

    public final static Property<GetOsdRespBean> nMaxOsdItems = new Property<>(__INSTANCE, 5, 6, int.class, "nMaxOsdItems");

    public final static Property<GetOsdRespBean> nItems = new Property<>(__INSTANCE, 6, 7, int.class, "nItems");

    public final static Property<GetOsdRespBean> open = new Property<>(__INSTANCE, 7, 8, int.class, "open");

    public final static Property<GetOsdRespBean> txtIndex = new Property<>(__INSTANCE, 8, 9, int.class, "txtIndex");

    public final static Property<GetOsdRespBean> text = new Property<>(__INSTANCE, 9, 10, String.class, "text");

    @SuppressWarnings("unchecked")
    public final static Property<GetOsdRespBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            uuid,
            fSupportedTypes,
            eCharEncoding,
            nMaxTextLength,
            nMaxOsdItems,
            nItems,
            open,
            txtIndex,
            text
    };

    public final static Property<GetOsdRespBean> __ID_PROPERTY = id;

    @Override
    public Property<GetOsdRespBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<GetOsdRespBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<GetOsdRespBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    @Override
    public IdGetter<GetOsdRespBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        // Repeats __DB_NAME as a literal, so the two must stay equal.
        return "GetOsdRespBean";
    }

    @Override
    public Class<GetOsdRespBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Must match __ENTITY_ID.
        return 6;
    }

    @Override
    public String getEntityName() {
        return "GetOsdRespBean";
    }

    @Internal
    public static final class GetOsdRespBeanIdGetter implements IdGetter<GetOsdRespBean> {
        @Override
        public long getId(GetOsdRespBean entity) {
            return entity.id;
        }
    }
}
