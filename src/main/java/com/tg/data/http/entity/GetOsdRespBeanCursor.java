/*
 * Writes GetOsdRespBean objects into ObjectBox and returns their ids, using the property ids that
 * GetOsdRespBean_ defines. put splits the entity across three native collect calls. The first,
 * flagged PUT_FLAG_FIRST, carries uuid and text. The second carries four ints. The third, flagged
 * PUT_FLAG_COMPLETE, carries the last three ints plus the entity id and returns the id the store
 * assigned. The transient items list is never written.
 */
package com.tg.data.http.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for GetOsdRespBean.
 */
public final class GetOsdRespBeanCursor extends Cursor<GetOsdRespBean> {
    private final static GetOsdRespBean_.GetOsdRespBeanIdGetter ID_GETTER = GetOsdRespBean_.__ID_GETTER;

    @Internal
    public static final class Factory implements CursorFactory<GetOsdRespBean> {
        @Override
        public Cursor<GetOsdRespBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new GetOsdRespBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private final static int __ID_uuid = GetOsdRespBean_.uuid.id;
    private final static int __ID_fSupportedTypes = GetOsdRespBean_.fSupportedTypes.id;
    private final static int __ID_eCharEncoding = GetOsdRespBean_.eCharEncoding.id;
    private final static int __ID_nMaxTextLength = GetOsdRespBean_.nMaxTextLength.id;
    private final static int __ID_nMaxOsdItems = GetOsdRespBean_.nMaxOsdItems.id;
    private final static int __ID_nItems = GetOsdRespBean_.nItems.id;
    private final static int __ID_open = GetOsdRespBean_.open.id;
    private final static int __ID_txtIndex = GetOsdRespBean_.txtIndex.id;
    private final static int __ID_text = GetOsdRespBean_.text.id;

    @Override
    public final long getId(GetOsdRespBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The entity ID (same as {@link #getId(GetOsdRespBean)}).
     */
    @Override
    public final long put(GetOsdRespBean entity) {
        String uuid = entity.uuid;
        String text = entity.text;
        // A null string is passed with property id 0, so that slot is skipped rather than stored.
        // The trailing 0/null pairs are unused slots.
        collect400000(cursor, 0, PUT_FLAG_FIRST, uuid != null ? __ID_uuid : 0, uuid, text != null ? __ID_text : 0, text, 0, null, 0, null);

        collect004000(cursor, 0, 0, __ID_fSupportedTypes, entity.fSupportedTypes, __ID_eCharEncoding, entity.eCharEncoding, __ID_nMaxTextLength, entity.nMaxTextLength, __ID_nMaxOsdItems, entity.nMaxOsdItems);

        // The last int pair is 0, 0L because only three ints remain. An entity.id of 0 lets the
        // store assign a new id, which is then copied back onto the entity.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, __ID_nItems, entity.nItems, __ID_open, entity.open, __ID_txtIndex, entity.txtIndex, 0, 0L);

        entity.id = __assignedId;
        return __assignedId;
    }

    public GetOsdRespBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GetOsdRespBean_.__INSTANCE, boxStore);
    }
}
