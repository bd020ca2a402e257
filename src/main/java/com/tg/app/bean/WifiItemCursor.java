/*
 * Writes WifiItem objects into the store through the native cursor that ObjectBox supplies. put()
 * pairs each string field with its property id and passes them to a single collect call under the
 * entity's id. It then writes the id the store assigned back onto the object. The Factory lets the
 * store create one of these cursors for each transaction.
 */
package com.tg.app.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "WifiItem".
 */
@SuppressWarnings("unused")
public final class WifiItemCursor extends Cursor<WifiItem> {
    private static final WifiItem_.WifiItemIdGetter ID_GETTER = WifiItem_.__ID_GETTER;

    private static final int __ID_uuid = WifiItem_.uuid.id;
    private static final int __ID_password = WifiItem_.password.id;

    @Override
    public final long getId(WifiItem entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(WifiItem entity) {
        String uuid = entity.uuid;
        // A null uuid is sent with property id 0 instead of its real id, which marks the slot as
        // unused. password below follows the same rule.
        int __id2 = uuid != null ? __ID_uuid : 0;
        String password = entity.password;
        int __id3 = password != null ? __ID_password : 0;

        // An entity.id of 0 makes the store assign a new id, while a nonzero id writes over that
        // record. The unused string, byte-array and numeric slots are all filled with 0 or null.
        long __assignedId = collect313311(cursor, entity.id, 3, __id2, uuid, __id3, password, 0, null, 0, null, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0);
        // Writing the id back means that a second put of the same object updates the record rather
        // than inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    public WifiItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WifiItem_.__INSTANCE, boxStore);
    }

    @Internal
    public static final class Factory implements CursorFactory<WifiItem> {
        @Override
        public Cursor<WifiItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WifiItemCursor(tx, cursor, boxStore);
        }
    }
}
