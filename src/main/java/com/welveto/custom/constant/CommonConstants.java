/*
 * Holds app-wide string keys and int codes as public static final fields, with no behavior of its
 * own. Each initializer is a compile-time constant, so Java copies the value into any class that
 * uses it, and that class only sees a changed value after it is rebuilt. By value prefix, the
 * string keys fall into pre_ keys, ext_ keys, LOGIN_CHANNEL_ names and SETTINGS_ keys, while the
 * ints encode device, LED, camera and playback states. Several values differ from their field
 * names, so code that matches stored or passed strings has to go by the value, not the name.
 */
package com.welveto.custom.constant;

public class CommonConstants {

    public static final String ADD_WIFI_DEVICE_BY_AP_AFTER_SCAN_QR_CODE = "ADD_WIFI_DEVICE_BY_AP_AFTER_SCAN_QR_CODE";

    public static final String DES_PWD_KEY = "CHANGEME";
    public static final String AI_DEVICE_FIRM_ID = "aj_ipc_qv_003";

    /**
     * Each LOGIN_CHANNEL_ value repeats its own field name, so a channel can be kept as text and
     * compared back unchanged.
     */
    public static final String LOGIN_CHANNEL_FACEBOOK = "LOGIN_CHANNEL_FACEBOOK";
    public static final String LOGIN_CHANNEL_BRIROLIN = "LOGIN_CHANNEL_BRIROLIN";

    public static final String LOGIN_CHANNEL_GOOGLE = "LOGIN_CHANNEL_GOOGLE";
    public static final String LOGIN_CHANNEL_WECHAT = "LOGIN_CHANNEL_WECHAT";
    public static final String LOGIN_CHANNEL_LINE = "LOGIN_CHANNEL_LINE";
    /**
     * Unlike the channel names, this value carries a THIRD_LOGIN_ start that the field name lacks.
     */
    public static final String LINE_ID_TOKEN = "THIRD_LOGIN_LINE_ID_TOKEN";
    public static final String LAST_LOGIN_CHANNEL = "LAST_LOGIN_CHANNEL";
    public static final String LAST_SELECTED_COUNTRY_PHONE_CODE = "LAST_SELECTED_COUNTRY_PHONE_CODE";

    /**
     * The lowercase l makes this a long literal and the underscore only groups digits, so the
     * value is 300000.
     */
    public static final long SLEEP_LOCK_TIME_DEFAULT = 300_000l;

    /**
     * DEVICE_ONLINE and LED_STATUS_OPEN are both 1 and LED_STATUS_OFF is 0, so an int on its own
     * does not show which meaning it carries; DeviceStateConstants repeats 1 for its own
     * DEVICE_ONLINE.
     */
    public static final int DEVICE_ONLINE = 1;
    public static final int LED_STATUS_OFF = 0;
    public static final int LED_STATUS_OPEN = 1;

    public static final String PRE_SPNAME = "iCam365";
    public static final String PRE_PROTOCOL = "pre_protocol";
    public static final String PRE_PROTOCOL_AGREE = "pre_protocol_agree";
    public static final String PRE_AUTO_LOGIN = "pre_auto_login";
    /**
     * The value is pre_auto_login_type, which shares the pre_auto_login stem of the key above but
     * is a separate key.
     */
    public static final String PRE_AUTO_WECHAT_LOGIN = "pre_auto_login_type";

    public static final String PRE_USER_ID = "pre_user_id";
    public static final String PRE_USER_NAME = "pre_username";
    public static final String PRE_USER_NICK_NAME = "pre_user_nick_name";
    public static final String PRE_USER_PWD = "pre_user_password";
    public static final String PRE_TOKEN = "pre_token";
    public static final String PRE_COUNTRY_REGION_CODE = "pre_country_region_code";
    public static final String PRE_DEVICE_LIST_SHOW = "pre_device_list_show";
    public static final String PRE_DEVICE_NUM = "pre_device_num";
    public static final String PRE_DEVICE_LOCAL_NUM = "pre_device_local_num";
    public static final String PRE_USER_LOGIN_UPDATED_AT = "pre_user_login_updated_at";
    /**
     * The value contains a double underscore, and a lookup matches only the exact string.
     */
    public static final String PRE_LOGIN_PERMISSION = "pre__login_permission";
    public static final String PRE_APP_UPDATED_AT = "pre_app_updated_at";
    public static final String PRE_HAS_VOIP_DEVICE = "pre_has_voip_device";
    public static final String PRE_PLAYBACK_TYPE_FIRST = "pre_playback_type_first";
    /**
     * The value is spelled differently from the field name, as are the two lens zoom values below,
     * so matching depends on the values as written.
     */
    public static final String PRE_PLAKBACK_ZOOM_GUIDE = "pre_plackback_zoom_guide";

    /**
     * These six values end in an underscore, the shape of a prefix with another string joined
     * after it, unlike the complete keys above; DEVICE_BATTERY_UUID and PRE_PLAYBACK_TYPE_X have
     * the same shape.
     */
    public static final String PRE_SETTINGS_VIDEO_UUID = "pre_settings_video_uuid_";
    public static final String PRE_SETTINGS_PICTURE_UUID = "pre_settings_picture_uuid_";
    public static final String PRE_SETTINGS_BITRATE_UUID = "pre_settings_bitrate_uuid_";
    public static final String PRE_SETTINGS_FRAME_RATE_UUID = "pre_settings_frame_rate_uuid_";
    public static final String PRE_SETTINGS_BATTERY_UUID = "pre_settings_battery_uuid_";
    public static final String PRE_SETTINGS_SIGNAL_UUID = "pre_settings_signal_uuid_";

    public static final String DEVICE_BATTERY_UUID = "device_battery_uuid_";

    public static final String PRE_LENSES_CAP_ZOOM_FAR = "pre_lenses_cap_zoon_far";
    public static final String PRE_LENSES_CAP_ZOOM_NEAR = "pre_lenses_cap_zoon_near";

    public static final String PRE_WIFI_SETTINGS_TIPS_OFF = "pre_wifi_settings_tips_off";
    public static final String PRE_SIM_SERVICE_NONE_PROPMPT = "pre_sim_service_none_prompt";
    public static final String PRE_PLAYBACK_TYPE_X = "pre_playback_type_";

    public static final String PRE_DEBUG_ENABLE = "pre_debug_enable";
    public static final String PRE_PLAYER_VIDEO_MINI_OPEN = "pre_player_video_mini_open";

    public static final String THIRD_PARTY = "third_party";

    /**
     * The value is ext_device_info, not the ext_device_item that the field name suggests.
     */
    public static final String EXT_DEVICE_ITEM = "ext_device_info";
    public static final String EXT_DEVICE_FEATURE = "device_feature";

    public static final String EXT_DEVICE_ID = "ext_device_id";
    public static final String EXT_PAGE_NUM = "ext_page_num";
    public static final String EXT_DEVICE_DAY = "EXT_DEVICE_DAY";
    public static final String EXT_EVENT_MESSAGE = "ext_event_message";

    public static final String EXT_AI_COMPANION_SERVICE_STATUS = "ai_companion_service_status";
    public static final String EXT_AI_COMPANION_SERVICE_URL = "ai_companion_service_url";

    /**
     * This value starts with an underscore rather than ext_, the shape of a suffix.
     */
    public static final String EXT_MUTE_ON = "_mute_on";
    public static final String EXT_JUMP_EVENT_TIME = "ext_jump_event_time";

    public static final String EXT_IS_LANDSCAPE = "ext_is_landscape";
    public static final String EXT_PUSH_ORIGIN = "ext_push_origin";


    /**
     * Camera types and playback types number the same sources differently: SD card playback is 1
     * as a camera type but 0 as a playback type, and cloud is 2 against 1, so a value from one set
     * cannot be used where the other is expected without mapping.
     */
    public static final int CAMERA_TYPE_LIVE = 0;
    public static final int CAMERA_TYPE_PLAYBACK_SDCARD = 1;
    public static final int CAMERA_TYPE_PLAYBACK_CLOUD = 2;
    public static final int CAMERA_TYPE_PLAYBACK_MESSAGE = 3;

    public static final int PLAYBACK_TYPE_SDCARD = 0;
    public static final int PLAYBACK_TYPE_CLOUD = 1;

    public static final String ACTION_INTENT_USER_OFFLINE = "ACTION_intent_user_offline";

    /**
     * These four values use an upper-case SETTINGS_ start followed by lower-case words, so
     * PRE_SETTINGS_AI_SOUND lacks the pre_ start that most PRE_ values have.
     */
    public static final String PRE_SETTINGS_AI_SOUND = "SETTINGS_ai_sound";
    public static final String SETTINGS_NOTIFICAION_BANNER = "SETTINGS_notification_banner";
    public static final String SETTINGS_NOTIFICAION_MISSED_UPDATED_AT = "SETTINGS_notification_missed_updated_at";
    public static final String SETTINGS_NOTIFICAION_LOCK_SCREEN = "SETTINGS_notification_lock_screen";
}
