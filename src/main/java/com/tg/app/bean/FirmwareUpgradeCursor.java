/*
 * Persists FirmwareUpgrade records through the native cursor of ObjectBox in a single collect
 * call. That call carries three strings, three longs and two ints, and it starts and finishes the
 * record at once. Property ids come from FirmwareUpgrade_, which exposes the nested Factory so the
 * library can create this cursor.
 */
package com.tg.app.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class FirmwareUpgradeCursor extends Cursor<FirmwareUpgrade> {
    private static final FirmwareUpgrade_.FirmwareUpgradeIdGetter ID_GETTER = FirmwareUpgrade_.__ID_GETTER;

    private static final int __ID_deviceId = FirmwareUpgrade_.deviceId.id;
    private static final int __ID_progress = FirmwareUpgrade_.progress.id;
    private static final int __ID_created_at = FirmwareUpgrade_.created_at.id;
    private static final int __ID_status = FirmwareUpgrade_.status.id;
    private static final int __ID_updated_at = FirmwareUpgrade_.updated_at.id;
    private static final int __ID_targetVersion_no = FirmwareUpgrade_.targetVersion_no.id;
    private static final int __ID_realVersion_no = FirmwareUpgrade_.realVersion_no.id;
    private static final int __ID_deviceUuid = FirmwareUpgrade_.deviceUuid.id;

    @Override
    public final long getId(FirmwareUpgrade entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(FirmwareUpgrade entity) {
        String targetVersion_no = entity.targetVersion_no;
        // Each string whose value is null gets property id 0, so its slot is skipped and the
        // property stays unset. For example, a null realVersion_no yields __id_realVersion_no 0.
        int __id_targetVersion_no = targetVersion_no != null ? __ID_targetVersion_no : 0;

        String realVersion_no = entity.realVersion_no;
        int __id_realVersion_no = realVersion_no != null ? __ID_realVersion_no : 0;

        String deviceUuid = entity.deviceUuid;
        int __id_deviceUuid = deviceUuid != null ? __ID_deviceUuid : 0;

        // Flag 3 starts and completes the put together. The three strings fill the string slots,
        // and deviceId, created_at and updated_at fill the three long slots. progress and status
        // take two int slots, and the remaining int, float and double pairs carry id 0.
        long __assignedId = collect313311(cursor, entity.id, 3, __id_targetVersion_no, targetVersion_no, __id_realVersion_no, realVersion_no, __id_deviceUuid, deviceUuid, 0, null,

                __ID_deviceId, entity.deviceId,
                __ID_created_at, entity.created_at,
                __ID_updated_at, entity.updated_at,
                __ID_progress, entity.progress,
                __ID_status, entity.status,
                0, 0,
                0, 0.0F, 0, 0.0);

        // When entity.id was 0, the store assigns a new id. Copying it back lets a later put of
        // the same object update this record.
        entity.id = __assignedId;
        return __assignedId;
    }

    public FirmwareUpgradeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FirmwareUpgrade_.__INSTANCE, boxStore);
    }

    /**
     * {@link CursorFactory} creating {@link FirmwareUpgradeCursor} instances.
     */
    @Internal
    public static final class Factory implements CursorFactory<FirmwareUpgrade> {
        @Override
        public Cursor<FirmwareUpgrade> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FirmwareUpgradeCursor(tx, cursor, boxStore);
        }
    }
}
