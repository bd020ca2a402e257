/*
 * Describes the TrackBean entity to ObjectBox: its names, entity id 1, one Property per field, and
 * the id getter and cursor factory that TrackBeanCursor relies on. Queries refer to these Property
 * constants, as ObjectBoxHelper.saveTrackBeans does with uuid to find a device's tracks.
 */
package com.tg.data.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "TrackBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TrackBean_ implements EntityInfo<TrackBean> {

    public static final String __DB_NAME = "TrackBean";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "TrackBean";

    public static final Class<TrackBean> __ENTITY_CLASS = TrackBean.class;

    public final static CursorFactory<TrackBean> __CURSOR_FACTORY = new TrackBeanCursor.Factory();

    @Internal
    public final static TrackBeanIdGetter __ID_GETTER = new TrackBeanIdGetter();

    /**
     * Static fields initialise top to bottom. __INSTANCE must stay above the Property fields,
     * because each is built with it and would otherwise receive null.
     */
    public final static TrackBean_ __INSTANCE = new TrackBean_();

    /**
     * The arguments are the entity info, the ordinal in __ALL_PROPERTIES, the model property id
     * (TrackBeanCursor reads it as the column id), the Java type and the field name. For id only,
     * they add the flag marking the id property and its DB name.
     */
    public final static Property<TrackBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<TrackBean> uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");

    public final static Property<TrackBean> act = new Property<>(__INSTANCE, 2, 3, int.class, "act");

    public final static Property<TrackBean> track_no = new Property<>(__INSTANCE, 3, 4, int.class, "track_no");

    public final static Property<TrackBean> n_psp = new Property<>(__INSTANCE, 4, 5, int.class, "n_psp");

    public final static Property<TrackBean> name = new Property<>(__INSTANCE, 5, 6, String.class, "name");

    public final static Property<TrackBean> prePosition = new Property<>(__INSTANCE, 6, 7, String.class, "prePosition");

    public final static Property<TrackBean> track = new Property<>(__INSTANCE, 7, 8, int.class, "track");

    /**
     * Position n must hold the property whose ordinal is n, from id at 0 through track at 7. Every
     * field must appear.
     */
    @SuppressWarnings("unchecked")
    public final static Property<TrackBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            uuid,
            act,
            track_no,
            n_psp,
            name,
            prePosition,
            track
    };

    public final static Property<TrackBean> __ID_PROPERTY = id;

    @Override
    public Property<TrackBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<TrackBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<TrackBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    @Override
    public IdGetter<TrackBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        // Repeats the literal of __DB_NAME, so the two must change together. The same holds for
        // getEntityName and __ENTITY_NAME.
        return "TrackBean";
    }

    @Override
    public Class<TrackBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Must equal __ENTITY_ID, which is the entity's id in the model.
        return 1;
    }

    @Override
    public String getEntityName() {
        return "TrackBean";
    }

    @Internal
    public static final class TrackBeanIdGetter implements IdGetter<TrackBean> {
        @Override
        public long getId(TrackBean entity) {
            // Reads the public field directly; TrackBeanCursor.getId delegates here.
            return entity.id;
        }
    }
}
