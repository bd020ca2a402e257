/*
 * Describes the DeviceItem entity to ObjectBox: its stored name, its entity id, its class, the
 * cursor factory used for writes, and how to read an object's id. It also holds one Property for
 * each of the 42 stored fields. Each Property pairs a position in __ALL_PROPERTIES with a
 * persistent property id, and DeviceItemCursor reads those ids to tag the values it writes in put.
 * The single __INSTANCE links every Property back to this entity info, and the interface methods
 * return the shared static objects or matching literals.
 */
package com.tg.data.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DeviceItem". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DeviceItem_ implements EntityInfo<DeviceItem> {

    /**
     * Same text that getDbName and getEntityName return. Changing one without the others makes
     * them disagree.
     */
    public static final String __DB_NAME = "DeviceItem";

    /**
     * The entity id in the store's model, repeated as a literal in getEntityId.
     */
    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "DeviceItem";

    public static final Class<DeviceItem> __ENTITY_CLASS = DeviceItem.class;

    /**
     * getCursorFactory hands out this one shared instance.
     */
    public final static CursorFactory<DeviceItem> __CURSOR_FACTORY = new DeviceItemCursor.Factory();

    /**
     * DeviceItemCursor also reads this as its ID_GETTER, so both classes use the same object.
     */
    @Internal
    public final static DeviceItemIdGetter __ID_GETTER = new DeviceItemIdGetter();

    // Must be set before the properties below, which reference it.
    public final static DeviceItem_ __INSTANCE = new DeviceItem_();

    /**
     * The arguments are the entity info, the position in __ALL_PROPERTIES (0), the persistent
     * property id (1), the Java type, the field name, true to mark the id property, and its stored
     * name.
     */
    public final static Property<DeviceItem> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * From here on, the position and the property id can differ. Only the id is what
     * DeviceItemCursor passes to the store.
     */
    public final static Property<DeviceItem> uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");

    public final static Property<DeviceItem> p2p_type = new Property<>(__INSTANCE, 2, 3, String.class, "p2p_type");

    public final static Property<DeviceItem> p2p_id = new Property<>(__INSTANCE, 3, 4, String.class, "p2p_id");

    public final static Property<DeviceItem> password = new Property<>(__INSTANCE, 4, 5, String.class, "password");

    public final static Property<DeviceItem> name = new Property<>(__INSTANCE, 5, 6, String.class, "name");

    public final static Property<DeviceItem> image_path = new Property<>(__INSTANCE, 6, 7, String.class, "image_path");

    public final static Property<DeviceItem> current_version_code = new Property<>(__INSTANCE, 7, 8, String.class, "current_version_code");

    public final static Property<DeviceItem> firmware_id = new Property<>(__INSTANCE, 8, 9, String.class, "firmware_id");

    /**
     * Position 9 but property id 41, so DeviceItemCursor's __ID_countryCode is 41, not 9.
     */
    public final static Property<DeviceItem> countryCode = new Property<>(__INSTANCE, 9, 41, String.class, "countryCode");

    /**
     * Declared boolean, but DeviceItemCursor writes it as the number 1 or 0.
     */
    public final static Property<DeviceItem> disable_card_video = new Property<>(__INSTANCE, 10, 10, boolean.class, "disable_card_video");

    public final static Property<DeviceItem> support_wxvoip = new Property<>(__INSTANCE, 11, 35, boolean.class, "support_wxvoip");

    public final static Property<DeviceItem> start_time = new Property<>(__INSTANCE, 12, 11, long.class, "start_time");

    public final static Property<DeviceItem> preconnect = new Property<>(__INSTANCE, 13, 12, int.class, "preconnect");

    public final static Property<DeviceItem> is_open = new Property<>(__INSTANCE, 14, 13, int.class, "is_open");

    public final static Property<DeviceItem> qoe = new Property<>(__INSTANCE, 15, 14, int.class, "qoe");

    public final static Property<DeviceItem> tg_relay = new Property<>(__INSTANCE, 16, 15, String.class, "tg_relay");

    public final static Property<DeviceItem> should_show_super_ai = new Property<>(__INSTANCE, 17, 16, boolean.class, "should_show_super_ai");

    public final static Property<DeviceItem> attrs = new Property<>(__INSTANCE, 18, 17, String.class, "attrs");

    public final static Property<DeviceItem> abilities = new Property<>(__INSTANCE, 19, 18, String.class, "abilities");

    public final static Property<DeviceItem> ext_attrs = new Property<>(__INSTANCE, 20, 19, String.class, "ext_attrs");

    public final static Property<DeviceItem> charging = new Property<>(__INSTANCE, 21, 20, int.class, "charging");

    public final static Property<DeviceItem> sdFullTag = new Property<>(__INSTANCE, 22, 36, int.class, "sdFullTag");

    public final static Property<DeviceItem> hdFullTag = new Property<>(__INSTANCE, 23, 37, int.class, "hdFullTag");

    public final static Property<DeviceItem> orderId = new Property<>(__INSTANCE, 24, 21, int.class, "orderId");

    public final static Property<DeviceItem> orderUrl = new Property<>(__INSTANCE, 25, 22, String.class, "orderUrl");

    public final static Property<DeviceItem> unReadCount = new Property<>(__INSTANCE, 26, 23, int.class, "unReadCount");

    public final static Property<DeviceItem> showUnRead = new Property<>(__INSTANCE, 27, 24, boolean.class, "showUnRead");

    public final static Property<DeviceItem> callTime = new Property<>(__INSTANCE, 28, 25, long.class, "callTime");

    public final static Property<DeviceItem> has_doorlock_pwd = new Property<>(__INSTANCE, 29, 26, boolean.class, "has_doorlock_pwd");

    public final static Property<DeviceItem> is_life_long_device = new Property<>(__INSTANCE, 30, 27, boolean.class, "is_life_long_device");

    public final static Property<DeviceItem> mode = new Property<>(__INSTANCE, 31, 28, String.class, "mode");

    public final static Property<DeviceItem> suportWechat = new Property<>(__INSTANCE, 32, 29, boolean.class, "suportWechat");

    public final static Property<DeviceItem> foreignServiceHook = new Property<>(__INSTANCE, 33, 31, String.class, "foreignServiceHook");

    public final static Property<DeviceItem> show_cloud_video = new Property<>(__INSTANCE, 34, 38, boolean.class, "show_cloud_video");

    public final static Property<DeviceItem> is_support_storage_service = new Property<>(__INSTANCE, 35, 39, boolean.class, "is_support_storage_service");

    public final static Property<DeviceItem> useWifiActivityServiceIcon = new Property<>(__INSTANCE, 36, 40, boolean.class, "useWifiActivityServiceIcon");

    public final static Property<DeviceItem> p2p_state_server = new Property<>(__INSTANCE, 37, 32, String.class, "p2p_state_server");

    public final static Property<DeviceItem> spName = new Property<>(__INSTANCE, 38, 33, String.class, "spName");

    public final static Property<DeviceItem> tgwebrtc2 = new Property<>(__INSTANCE, 39, 34, String.class, "tgwebrtc2");

    /**
     * itemType and randomAd take ids 45 and 46, so no property here has id 42, 43 or 44.
     */
    public final static Property<DeviceItem> itemType = new Property<>(__INSTANCE, 40, 45, int.class, "itemType");

    public final static Property<DeviceItem> randomAd = new Property<>(__INSTANCE, 41, 46, int.class, "randomAd");

    /**
     * The order must match the position given as the second argument of each Property: id at 0
     * through randomAd at 41, 42 entries in all.
     */
    @SuppressWarnings("unchecked")
    public final static Property<DeviceItem>[] __ALL_PROPERTIES = new Property[]{
            id,
            uuid,
            p2p_type,
            p2p_id,
            password,
            name,
            image_path,
            current_version_code,
            firmware_id,
            countryCode,
            disable_card_video,
            support_wxvoip,
            start_time,
            preconnect,
            is_open,
            qoe,
            tg_relay,
            should_show_super_ai,
            attrs,
            abilities,
            ext_attrs,
            charging,
            sdFullTag,
            hdFullTag,
            orderId,
            orderUrl,
            unReadCount,
            showUnRead,
            callTime,
            has_doorlock_pwd,
            is_life_long_device,
            mode,
            suportWechat,
            foreignServiceHook,
            show_cloud_video,
            is_support_storage_service,
            useWifiActivityServiceIcon,
            p2p_state_server,
            spName,
            tgwebrtc2,
            itemType,
            randomAd
    };

    /**
     * The same object as id, which is the one Property marked as the id field.
     */
    @SuppressWarnings("unchecked")
    public final static Property<DeviceItem> __ID_PROPERTY = id;

    @Override
    public Property<DeviceItem> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<DeviceItem>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<DeviceItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    @Override
    public IdGetter<DeviceItem> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * A literal kept equal to __DB_NAME.
     */
    @Override
    public String getDbName() {
        return "DeviceItem";
    }

    @Override
    public Class<DeviceItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * A literal kept equal to __ENTITY_ID.
     */
    @Override
    public int getEntityId() {
        return 3;
    }

    @Override
    public String getEntityName() {
        return "DeviceItem";
    }

    @Internal
    public static final class DeviceItemIdGetter implements IdGetter<DeviceItem> {
        @Override
        public long getId(DeviceItem entity) {
            return entity.id;
        }
    }
}
