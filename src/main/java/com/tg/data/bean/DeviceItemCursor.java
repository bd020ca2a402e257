/*
 * Writes a DeviceItem into the ObjectBox store as one record, through a chain of native collect
 * calls. Each call has fixed slots by value kind, and each value is tagged with its persistent
 * property id. The ids are read once from DeviceItem_ into static fields, and the nested factory
 * lets the store build a cursor on a transaction. In put, the first call opens the record and the
 * last one closes it and returns the id, which is written back into the entity. The calls in
 * between add properties to the same open record.
 */
package com.tg.data.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for DeviceItem.
 */
public final class DeviceItemCursor extends Cursor<DeviceItem> {
    /**
     * This is the same getter object that DeviceItem_ hands out, and getId delegates to it.
     */
    private final static DeviceItem_.DeviceItemIdGetter ID_GETTER = DeviceItem_.__ID_GETTER;

    /**
     * Registered through DeviceItem_.__CURSOR_FACTORY. The store calls createCursor with the
     * native cursor handle of a transaction.
     */
    @Internal
    public static final class Factory implements CursorFactory<DeviceItem> {
        @Override
        public Cursor<DeviceItem> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DeviceItemCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * These are persistent property ids, not array positions. For example, countryCode resolves to
     * 41 although it sits at index 9 of DeviceItem_'s property list. Because they are read once
     * when the class loads, put does not go through the Property objects on each write.
     */
    private static final int __ID_uuid = DeviceItem_.uuid.id;
    private static final int __ID_p2p_type = DeviceItem_.p2p_type.id;
    private static final int __ID_p2p_id = DeviceItem_.p2p_id.id;
    private static final int __ID_password = DeviceItem_.password.id;
    private static final int __ID_name = DeviceItem_.name.id;
    private static final int __ID_image_path = DeviceItem_.image_path.id;
    private static final int __ID_current_version_code = DeviceItem_.current_version_code.id;
    private static final int __ID_firmware_id = DeviceItem_.firmware_id.id;
    private static final int __ID_countryCode = DeviceItem_.countryCode.id;
    private static final int __ID_disable_card_video = DeviceItem_.disable_card_video.id;
    private static final int __ID_support_wxvoip = DeviceItem_.support_wxvoip.id;
    private static final int __ID_start_time = DeviceItem_.start_time.id;
    private static final int __ID_preconnect = DeviceItem_.preconnect.id;
    private static final int __ID_is_open = DeviceItem_.is_open.id;
    private static final int __ID_qoe = DeviceItem_.qoe.id;
    private static final int __ID_tg_relay = DeviceItem_.tg_relay.id;
    private static final int __ID_should_show_super_ai = DeviceItem_.should_show_super_ai.id;
    private static final int __ID_attrs = DeviceItem_.attrs.id;
    private static final int __ID_abilities = DeviceItem_.abilities.id;
    private static final int __ID_ext_attrs = DeviceItem_.ext_attrs.id;
    private static final int __ID_charging = DeviceItem_.charging.id;
    private static final int __ID_sdFullTag = DeviceItem_.sdFullTag.id;
    private static final int __ID_hdFullTag = DeviceItem_.hdFullTag.id;
    private static final int __ID_orderId = DeviceItem_.orderId.id;
    private static final int __ID_orderUrl = DeviceItem_.orderUrl.id;
    private static final int __ID_unReadCount = DeviceItem_.unReadCount.id;
    private static final int __ID_showUnRead = DeviceItem_.showUnRead.id;
    private static final int __ID_callTime = DeviceItem_.callTime.id;
    private static final int __ID_has_doorlock_pwd = DeviceItem_.has_doorlock_pwd.id;
    private static final int __ID_is_life_long_device = DeviceItem_.is_life_long_device.id;
    private static final int __ID_mode = DeviceItem_.mode.id;
    private static final int __ID_suportWechat = DeviceItem_.suportWechat.id;
    private static final int __ID_foreignServiceHook = DeviceItem_.foreignServiceHook.id;
    private static final int __ID_show_cloud_video = DeviceItem_.show_cloud_video.id;
    private static final int __ID_is_support_storage_service = DeviceItem_.is_support_storage_service.id;
    private static final int __ID_useWifiActivityServiceIcon = DeviceItem_.useWifiActivityServiceIcon.id;
    private static final int __ID_p2p_state_server = DeviceItem_.p2p_state_server.id;
    private static final int __ID_spName = DeviceItem_.spName.id;
    private static final int __ID_tgwebrtc2 = DeviceItem_.tgwebrtc2.id;
    private static final int __ID_itemType = DeviceItem_.itemType.id;
    private static final int __ID_randomAd = DeviceItem_.randomAd.id;

    @Override
    public final long getId(DeviceItem entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The entity ID (same as {@link #getId(DeviceItem)}).
     */
    @Override
    public final long put(DeviceItem entity) {
        String uuid = entity.uuid;
        // A null string is sent with property id 0. The store then ignores that slot and writes no
        // value for the property.
        int __id1 = uuid != null ? __ID_uuid : 0;
        String p2p_type = entity.p2p_type;
        int __id2 = p2p_type != null ? __ID_p2p_type : 0;
        String p2p_id = entity.p2p_id;
        int __id3 = p2p_id != null ? __ID_p2p_id : 0;
        String password = entity.password;
        int __id4 = password != null ? __ID_password : 0;

        // PUT_FLAG_FIRST with key 0 opens the record. This must remain the first collect call,
        // because every later call appends to that record.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, uuid, __id2, p2p_type, __id3, p2p_id, __id4, password);

        String name = entity.name;
        int __id5 = name != null ? __ID_name : 0;
        String image_path = entity.image_path;
        int __id6 = image_path != null ? __ID_image_path : 0;
        String current_version_code = entity.current_version_code;
        int __id7 = current_version_code != null ? __ID_current_version_code : 0;
        String firmware_id = entity.firmware_id;
        int __id8 = firmware_id != null ? __ID_firmware_id : 0;

        // Middle calls pass flags 0 and key 0, and add four more string properties to the record
        // that is already open.
        collect400000(cursor, 0, 0, __id5, name, __id6, image_path, __id7, current_version_code, __id8, firmware_id);

        String countryCode = entity.countryCode;
        int __id9 = countryCode != null ? __ID_countryCode : 0;
        String tg_relay = entity.tg_relay;
        int __id15 = tg_relay != null ? __ID_tg_relay : 0;
        String attrs = entity.attrs;
        int __id17 = attrs != null ? __ID_attrs : 0;
        String abilities = entity.abilities;
        int __id18 = abilities != null ? __ID_abilities : 0;

        collect400000(cursor, 0, 0, __id9, countryCode, __id15, tg_relay, __id17, attrs, __id18, abilities);

        String ext_attrs = entity.ext_attrs;
        int __id19 = ext_attrs != null ? __ID_ext_attrs : 0;
        String orderUrl = entity.orderUrl;
        int __id25 = orderUrl != null ? __ID_orderUrl : 0;
        String mode = entity.mode;
        int __id31 = mode != null ? __ID_mode : 0;
        String foreignServiceHook = entity.foreignServiceHook;
        int __id33 = foreignServiceHook != null ? __ID_foreignServiceHook : 0;

        collect400000(cursor, 0, 0, __id19, ext_attrs, __id25, orderUrl, __id31, mode, __id33, foreignServiceHook);

        String p2p_state_server = entity.p2p_state_server;
        int __id37 = p2p_state_server != null ? __ID_p2p_state_server : 0;
        String spName = entity.spName;
        int __id38 = spName != null ? __ID_spName : 0;
        String tgwebrtc2 = entity.tgwebrtc2;
        int __id39 = tgwebrtc2 != null ? __ID_tgwebrtc2 : 0;

        // collect313311 takes slots by kind: three strings, one byte array, three longs, three
        // ints, one float and one double. Here the string slots carry the last three string
        // properties. The six number slots carry start_time, callTime, preconnect, is_open, qoe
        // and charging. Every unused slot gets id 0.
        collect313311(cursor, 0, 0, __id37, p2p_state_server, __id38, spName, __id39, tgwebrtc2, 0, null, __ID_start_time, entity.start_time, __ID_callTime, entity.callTime, __ID_preconnect, entity.preconnect, __ID_is_open, entity.is_open, __ID_qoe, entity.qoe, __ID_charging, entity.charging, 0, 0.0f, 0, 0.0);
        // All string and byte-array slots are skipped with id 0. Only the six number slots carry
        // values.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_sdFullTag, entity.sdFullTag, __ID_hdFullTag, entity.hdFullTag, __ID_orderId, entity.orderId, __ID_unReadCount, entity.unReadCount, __ID_itemType, entity.itemType, __ID_randomAd, entity.randomAd, 0, 0.0f, 0, 0.0);
        // Boolean properties are stored as numbers: 1 for true and 0 for false.
        long __id10 = entity.disable_card_video ? 1 : 0;
        long __id11 = entity.support_wxvoip ? 1 : 0;
        long __id17b = entity.should_show_super_ai ? 1 : 0;
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_disable_card_video, __id10, __ID_support_wxvoip, __id11, __ID_should_show_super_ai, __id17b, __ID_showUnRead, entity.showUnRead ? 1 : 0, __ID_has_doorlock_pwd, entity.has_doorlock_pwd ? 1 : 0, __ID_is_life_long_device, entity.is_life_long_device ? 1 : 0, 0, 0.0f, 0, 0.0);
        long __id27 = entity.suportWechat ? 1 : 0;
        long __id41 = entity.show_cloud_video ? 1 : 0;
        long __id42 = entity.is_support_storage_service ? 1 : 0;
        // The closing call passes entity.id as the key with PUT_FLAG_COMPLETE, along with the last
        // four booleans. ObjectBox treats a key of 0 as a new object and assigns it an id. That id
        // is written back, so a later put of the same entity updates this record.
        return entity.id = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, __ID_suportWechat, __id27, __ID_show_cloud_video, __id41, __ID_is_support_storage_service, __id42, __ID_useWifiActivityServiceIcon, entity.useWifiActivityServiceIcon ? 1 : 0);
    }

    /**
     * Only Factory.createCursor calls this in the code here.
     */
    public DeviceItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DeviceItem_.__INSTANCE, boxStore);
    }
}
