/*
 * Writes OsdItem objects into an ObjectBox store, using the property ids from the OsdItem_
 * metadata. A put passes the fields to the native cursor in three collect calls that must run in
 * order. The first call uses PUT_FLAG_FIRST and the last uses PUT_FLAG_COMPLETE; the last call
 * returns the id, which goes back into the entity. The transient arrays reserved and data are
 * never written.
 */
package com.tg.data.http.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for OsdItem.
 */
public final class OsdItemCursor extends Cursor<OsdItem> {
    private final static OsdItem_.OsdItemIdGetter ID_GETTER = OsdItem_.__ID_GETTER;

    /**
     * Lets the store build an OsdItemCursor for a given transaction and native cursor handle.
     */
    @Internal
    public static final class Factory implements CursorFactory<OsdItem> {
        @Override
        public Cursor<OsdItem> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new OsdItemCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * These are cached once from OsdItem_, so put does not look them up on each call.
     */
    private final static int __ID_uuid = OsdItem_.uuid.id;
    private final static int __ID_itemId = OsdItem_.itemId.id;
    private final static int __ID_flags = OsdItem_.flags.id;
    private final static int __ID_type = OsdItem_.type.id;
    private final static int __ID_pos = OsdItem_.pos.id;
    private final static int __ID_x = OsdItem_.x.id;
    private final static int __ID_y = OsdItem_.y.id;
    private final static int __ID_alignment = OsdItem_.alignment.id;
    private final static int __ID_len = OsdItem_.len.id;
    private final static int __ID_text = OsdItem_.text.id;

    @Override
    public final long getId(OsdItem entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The entity ID (same as {@link #getId(OsdItem)}).
     */
    @Override
    public final long put(OsdItem entity) {
        String uuid = entity.uuid;
        String text = entity.text;
        // Starts the record and passes both strings. A null string is passed with property id 0,
        // so that value is left unwritten instead of stored as null.
        collect400000(cursor, 0, PUT_FLAG_FIRST, uuid != null ? __ID_uuid : 0, uuid, text != null ? __ID_text : 0, text, 0, null, 0, null);

        // Flag 0 marks a middle step of the same put, carrying itemId, flags, type and pos.
        collect004000(cursor, 0, 0, __ID_itemId, entity.itemId, __ID_flags, entity.flags, __ID_type, entity.type, __ID_pos, entity.pos);

        // Passing entity.id with PUT_FLAG_COMPLETE finishes the record. An id of 0 gets a newly
        // assigned id; any other id updates that record.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, __ID_x, entity.x, __ID_y, entity.y, __ID_alignment, entity.alignment, __ID_len, entity.len);

        // The new id is written back, so a later put of the same object updates the record rather
        // than adding a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    public OsdItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OsdItem_.__INSTANCE, boxStore);
    }
}
