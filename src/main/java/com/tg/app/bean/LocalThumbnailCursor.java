/*
 * Stores LocalThumbnail objects, made of a uuid string and an updatedAt long, through the native
 * cursor of ObjectBox. All fields fit one collect call, which opens and completes the record.
 * Property ids are taken from LocalThumbnail_, which hands the nested Factory to the library for
 * creating cursors.
 */
package com.tg.app.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class LocalThumbnailCursor extends Cursor<LocalThumbnail> {
    private static final LocalThumbnail_.LocalThumbnailIdGetter ID_GETTER = LocalThumbnail_.__ID_GETTER;

    private static final int __ID_uuid = LocalThumbnail_.uuid.id;
    private static final int __ID_updatedAt = LocalThumbnail_.updatedAt.id;

    @Override
    public final long getId(LocalThumbnail entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(LocalThumbnail entity) {
        String uuid = entity.uuid;
        // When uuid is null, its property id becomes 0, so the string slot is skipped and nothing
        // is written for it.
        int __id_uuid = uuid != null ? __ID_uuid : 0;

        // Flag 3 starts and completes the put in one call. Only the first string slot and the
        // first long slot carry values, and all other pairs pass id 0.
        long __assignedId = collect313311(cursor, entity.id, 3, __id_uuid, uuid, 0, null, 0, null, 0, (byte[]) null,

                __ID_updatedAt, entity.updatedAt,
                0, 0L,
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F, 0, 0.0);

        // A new id is assigned when entity.id was 0. Writing it back makes later puts of this
        // object update the same record.
        entity.id = __assignedId;
        return __assignedId;
    }

    public LocalThumbnailCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LocalThumbnail_.__INSTANCE, boxStore);
    }

    /**
     * {@link CursorFactory} creating {@link LocalThumbnailCursor} instances.
     */
    @Internal
    public static final class Factory implements CursorFactory<LocalThumbnail> {
        @Override
        public Cursor<LocalThumbnail> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LocalThumbnailCursor(tx, cursor, boxStore);
        }
    }
}
