/*
 * Writes MessageFilter objects into the ObjectBox store with one native collect call per put,
 * addressing each value by the property ids taken from MessageFilter_. The Factory lets the store
 * build this cursor for a given transaction and native cursor handle.
 */
package com.tg.data.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class MessageFilterCursor extends Cursor<MessageFilter> {
    private static final MessageFilter_.MessageFilterIdGetter ID_GETTER = MessageFilter_.__ID_GETTER;
    private static final int __ID_deviceId = MessageFilter_.deviceId.id;
    private static final int __ID_filter = MessageFilter_.filter.id;

    @Override // io.objectbox.Cursor
    public final long getId(MessageFilter entity) {
        return ID_GETTER.getId(entity);
    }

    @Override // io.objectbox.Cursor
    public final long put(MessageFilter entity) {
        String filter = entity.filter;
        // A property id of 0 marks a slot as unused, so a null filter is left out of the write
        // instead of being passed as a value.
        int filterId = filter != null ? __ID_filter : 0;
        // The call has slots for three strings, one byte array, three longs, three ints, one float
        // and one double, each as a property-id/value pair. Only the first string slot and the
        // first long slot are filled.
        long id = collect313311(this.cursor, entity.id, 3, filterId, filter, 0, null, 0, null, 0, null, __ID_deviceId, entity.deviceId, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // Writes the id returned by the store back into the entity, so it holds the stored
        // object's id after the put.
        entity.id = id;
        return id;
    }

    public MessageFilterCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessageFilter_.__INSTANCE, boxStore);
    }

    @Internal
    public static final class Factory implements CursorFactory<MessageFilter> {
        public Cursor<MessageFilter> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageFilterCursor(tx, cursor, boxStore);
        }
    }
}
