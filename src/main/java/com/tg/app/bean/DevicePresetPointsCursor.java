/*
 * Writes DevicePresetPoints objects into an ObjectBox store through the native cursor handle of
 * one transaction. put spreads the two strings, two ints and three floats of the entity over two
 * native collect calls. The first call has only one float slot, so it opens the record, and the
 * second call completes it and returns the id. Property ids are read from DevicePresetPoints_,
 * which hands the nested Factory to ObjectBox so the library can build these cursors.
 */
package com.tg.app.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class DevicePresetPointsCursor extends Cursor<DevicePresetPoints> {
    private static final DevicePresetPoints_.DevicePresetPointsIdGetter ID_GETTER = DevicePresetPoints_.__ID_GETTER;

    /**
     * Property ids are copied once from the metadata class. In a collect call, an id of 0 marks
     * its value slot as unused.
     */
    private static final int __ID_uuid = DevicePresetPoints_.uuid.id;
    private static final int __ID_flags = DevicePresetPoints_.flags.id;
    private static final int __ID_num = DevicePresetPoints_.num.id;
    private static final int __ID_name = DevicePresetPoints_.name.id;
    private static final int __ID_x = DevicePresetPoints_.x.id;
    private static final int __ID_y = DevicePresetPoints_.y.id;
    private static final int __ID_z = DevicePresetPoints_.z.id;

    @Override
    public final long getId(DevicePresetPoints entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DevicePresetPoints entity) {
        String uuid = entity.uuid;
        // A null string gets id 0, so its slot is skipped and the property is not written. For
        // example, name == null gives __id_name 0.
        int __id_uuid = uuid != null ? __ID_uuid : 0;

        String name = entity.name;
        int __id_name = name != null ? __ID_name : 0;

        // Flag 1 starts a multi-part put with id 0L, and the return value is discarded. The ints
        // flags and num travel in long slots, and x fills the only float slot of this call.
        collect313311(cursor, 0L, 1, __id_uuid, uuid, __id_name, name, 0, null, 0, null,
                __ID_flags, entity.flags,
                __ID_num, entity.num,
                0, 0L,
                0, 0, 0, 0, 0, 0,
                __ID_x, entity.x,
                0, 0.0);

        // Flag 2 completes the put begun above and passes the current id of the entity. y and z
        // take two of the three float slots, and every other pair has id 0.
        long __assignedId = collect002033(cursor, entity.id, 2, 0, 0L, 0, 0L,
                __ID_y, entity.y,
                __ID_z, entity.z,
                0, 0.0F,
                0, 0.0,
                0, 0.0,
                0, 0.0);

        // For a new entity with id 0, ObjectBox assigns a fresh id. Writing it back makes a later
        // put of the same object update this record instead of inserting another.
        entity.id = __assignedId;
        return __assignedId;
    }

    public DevicePresetPointsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DevicePresetPoints_.__INSTANCE, boxStore);
    }

    /**
     * {@link CursorFactory} creating {@link DevicePresetPointsCursor} instances.
     */
    @Internal
    public static final class Factory implements CursorFactory<DevicePresetPoints> {
        @Override
        public Cursor<DevicePresetPoints> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DevicePresetPointsCursor(tx, cursor, boxStore);
        }
    }
}
