/*
 * Writes DeviceReboot objects, made of a uuid string and a createdAt long, through the native
 * cursor of ObjectBox. Every field fits the slots of one collect call, so that call both opens and
 * completes the record. Property ids come from DeviceReboot_, whose cursor factory builds this
 * class through the nested Factory.
 */
package com.tg.app.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class DeviceRebootCursor extends Cursor<DeviceReboot> {
    private static final DeviceReboot_.DeviceRebootIdGetter ID_GETTER = DeviceReboot_.__ID_GETTER;

    private static final int __ID_uuid = DeviceReboot_.uuid.id;
    private static final int __ID_createdAt = DeviceReboot_.createdAt.id;

    @Override
    public final long getId(DeviceReboot entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DeviceReboot entity) {
        String uuid = entity.uuid;
        // A null uuid maps to property id 0, so its slot is skipped and no value is stored.
        int __id_uuid = uuid != null ? __ID_uuid : 0;

        // Flag 3 starts and completes the put in one call. Only the first string slot and the
        // first long slot carry data, and every other pair has id 0.
        long __assignedId = collect313311(cursor, entity.id, 3, __id_uuid, uuid, 0, null, 0, null, 0, (byte[]) null,

                __ID_createdAt, entity.createdAt,
                0, 0L,
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F, 0, 0.0);

        // The id returned by the store is freshly assigned when entity.id was 0. Storing it back
        // makes later puts update this record.
        entity.id = __assignedId;
        return __assignedId;
    }

    public DeviceRebootCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DeviceReboot_.__INSTANCE, boxStore);
    }

    /**
     * {@link CursorFactory} creating {@link DeviceRebootCursor} instances.
     */
    @Internal
    public static final class Factory implements CursorFactory<DeviceReboot> {
        @Override
        public Cursor<DeviceReboot> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DeviceRebootCursor(tx, cursor, boxStore);
        }
    }
}
