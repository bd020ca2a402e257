/*
 * Writes TrackBean objects into the ObjectBox store. The Factory makes a cursor for a transaction,
 * and the cached property ids map each field to its column. put sends the strings in one native
 * call and the ints in a second call, which completes the record and yields its id.
 */
package com.tg.data.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for TrackBean.
 */
public final class TrackBeanCursor extends Cursor<TrackBean> {
    private final static TrackBean_.TrackBeanIdGetter ID_GETTER = TrackBean_.__ID_GETTER;

    @Internal
    public static final class Factory implements CursorFactory<TrackBean> {
        @Override
        public Cursor<TrackBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new TrackBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Property ids are read once from TrackBean_. That class and this cursor must therefore agree
     * on the set of fields.
     */
    private final static int __ID_uuid = TrackBean_.uuid.id;
    private final static int __ID_act = TrackBean_.act.id;
    private final static int __ID_track_no = TrackBean_.track_no.id;
    private final static int __ID_n_psp = TrackBean_.n_psp.id;
    private final static int __ID_name = TrackBean_.name.id;
    private final static int __ID_prePosition = TrackBean_.prePosition.id;
    private final static int __ID_track = TrackBean_.track.id;

    @Override
    public final long getId(TrackBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The entity ID (same as {@link #getId(TrackBean)}).
     */
    @Override
    public final long put(TrackBean entity) {
        String uuid = entity.uuid;
        String name = entity.name;
        String prePosition = entity.prePosition;
        // The first call (PUT_FLAG_FIRST) carries the three string fields. A null string is paired
        // with property id 0, so that property gets no value. The trailing 0, null fills the
        // fourth string slot, which is unused.
        collect400000(cursor, 0, PUT_FLAG_FIRST, uuid != null ? __ID_uuid : 0, uuid, name != null ? __ID_name : 0, name, prePosition != null ? __ID_prePosition : 0, prePosition, 0, null);

        // The second call (PUT_FLAG_COMPLETE) adds the four ints and finishes the put. Passing
        // entity.id lets the store assign a new id when it is 0, and overwrite the record with
        // that id otherwise.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, __ID_act, entity.act, __ID_track_no, entity.track_no, __ID_n_psp, entity.n_psp, __ID_track, entity.track);

        // Writing the id back ties the object to its record, so a later put updates that record
        // instead of inserting another.
        entity.id = __assignedId;
        return __assignedId;
    }

    public TrackBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TrackBean_.__INSTANCE, boxStore);
    }
}
