/*
 * Holds the app's fixed strings as public static final constants: mostly server endpoint paths
 * grouped by feature (account, playback, ads, personal center, device list, web pages, driving
 * records, sharing, device extras), plus a few request field names, hash-route fragments, web
 * document paths and one integer code. There are no methods and no mutable state. Because each
 * value is a compile-time constant, Java inlines the literal into code that uses it, so changing a
 * value here takes a rebuild of those users. Most paths begin with "/" and carry no scheme or
 * host, but some begin with "#/" or with no slash, so they join to a base differently. A few
 * constants hold the same string under different names.
 */
package com.welveto.custom.config;

/**
 * Every member is static, so an instance carries nothing and the class is only read through its
 * constants.
 */
public class ApiUrl {

    /************************************** 公用接口 ************************************/

    //获取24小时在线时长
    public static final String APP_WATCH_TIME_QUERY = "/app/watch_time/query";

    //上传24小时实时在线时长
    public static final String APP_WATCH_TIME_REPORT = "/app/watch_time/report";

    /**
     * This sits under /version/ rather than the /app/ prefix most endpoints use, the same prefix
     * as DEVICE_VERSION_LIST and DEVICE_VERSION_UPDATE further down.
     */
    public static final String APP_VERSION = "/version/app_info"; // App version info

    public static final String APP_CALL_STATE_REPORT = "/app/callstate/report";  // Call state report

    /**
     * This is a different endpoint from APP_THIRDPARTY_PUSH, whose path ends in
     * can_bind_thirdparty_push; the two share only the /app/device/ prefix.
     */
    public static final String APP_DEVICE_WECHAT_INFO = "/app/device/show_thirdparty_push";// Add success page to get WeChat-related information

    /**
     * This is the same current_position resource name as DRIVE_LOCATION, but here it is under
     * /app/car_route/ with no .html suffix, while DRIVE_LOCATION is
     * /car_route/current_position.html.
     */
    public static final String APP_CURRENT_POSITION = "/app/car_route/current_position"; //Positioning information (Driving Recording Webpage)

    public static final String APP_INVITATION = "/app/evaluation/invitation";

    public static final String APP_GET_DEVICE_TYPE = "/app/device/get_device_type"; // Get device types

    public static final String APP_GET_BIND_HISTORY = "/app/device/get_bind_history"; // Get binding history

    /**
     * This is one of the few paths under /stats/ rather than /app/, and its last segment uses a
     * hyphen where most paths here use underscores.
     */
    public static final String APP_STATS_STREAM = "/stats/app/streaming-record"; // Streaming record statistics

    /************************************** 登录注册相关 **********************************/
    public static final String USER_LOGIN = "/app/user/login";

    public static final String USER_FORGET = "/app/user/forget";

    public static final String USER_REGISTER = "/app/user/register";

    public static final String USER_LOGOUT = "/app/user/logout";

    public static final String APP_BIND_NEW_USER = "/app/user/bind/new";  // Newly bind third-party (including WeChat)

    /**
     * This differs from APP_BIND_NEW_USER only in its last segment, old instead of new, so a typo
     * in either constant silently sends the request to the other endpoint.
     */
    public static final String APP_BIND_OLD_USER = "/app/user/bind/old";  // Have bound third-party (including WeChat)

    public static final String APP_USER_INFO = "/app/user/query"; // 查询用户信息

    /**
     * A second password-change path, APP_CHANGE_PASSWORD, is "/personal/changepassword" under the
     * /personal/ prefix; the two strings name separate endpoints.
     */
    public static final String APP_USER_PASSWORD_CHANGE = "/app/user/change_pwd"; // 修改账户密码

    public static final String APP_SIM_CARD = "/app/sim/card";  // Sim card

    public static final String APP_VERIFY_PWD = "/app/user/password/verify"; // 校验当前账户密码

    public static final String APP_AUTH_CLOSE = "/app/iccid/auth_close_tips"; //设为已读"iccid认证关闭"提示

    public static final String APP_THIRDPARTY_PUSH = "/app/device/can_bind_thirdparty_push"; //判断此设备是否能绑定第三方推送

    /**
     * This is "/query/event" with no /app/ prefix, unlike APP_QUERY_VIDEO_EVENT on the next
     * constant, which lives under /app/user/query/.
     */
    public static final String APP_QUERY_EVENT = "/query/event"; // 查询事件

    public static final String APP_QUERY_VIDEO_EVENT = "/app/user/query/video/event"; // 查询视频事件

    public static final String APP_FENCE_LIST = "/app/geofence/list"; // 围栏列表

    /**
     * This shares the /app/geofence/ prefix with APP_FENCE_LIST; each is a full literal, so moving
     * the prefix means editing both.
     */
    public static final String APP_FENCE_CREATE = "/app/geofence/create"; // 创建围栏

    /************************************* 设备播放相关 **********************************/
    // 直播底部banner
    public static final String APP_DEVICE_BANNER = "/app/v1/device/banner";

    // 设备直播时长
    public static final String APP_LIVE_TIME = "/app/v1/device/live-time";

    // 获取设备服务状态
    public static final String APP_SERVICE_STATUS = "/app/v1/device/service/status";

    // 修正标签
    public static final String APP_DEVICE_CORRECT_URL = "/app/manual/correct/ai_label";

    // 设备帮助文档地址
    public static final String APP_DEVICE_HELPER_URL = "webview/docs/help/"
            + "video/how-to-add-device";

    //获得推送状态（静音/播报）以及事件类型开关 And 设置开关
    public static final String APP_ALARM_MSG_SWITCHER = "/app/alarm_msg/switcher";

    //设置弹窗提示（修改推送状态不再弹窗）
    public static final String APP_ALARM_MSG_TIP = "/app/alarm_msg/tip";

    // 开启弹窗提醒
    public static final String APP_ALARM_SETUP_TIP = "/app/alarm_setup/tip";

    // AI relay 获取
    public static final String APP_AI_RELAY = "/app/ai-relay/get";

    //获取门铃儿云端铃声列表
    public static final String BELL_AUDIO_LIST = "/app/bell/alarm/audio/list";

    // AI服务包订阅状态信息查询
    public static final String APP_AI_GUARD_INFO =
            "/app/guard/info";
    // AI服务包订阅状态管理
    public static final String APP_AI_GUARD_UPDATE_INFO =
            "/app/guard/set";
    // AI视频播放界面功能显示
    public static final String APP_AI_GUARD_DISPLAY =
            "/app/guard/display";

    // AI视频播放界面,鸟类识别计数
    public static final String APP_AI_BIRD_STAT =
            "/app/bird-recognition/stat";

    // AI - 学情辅助 - 获取状态
    public static final String APP_ASSISTANT_SERVICE_STATE_GET =
            "/app/learning-assistance/bad-posture-notice-state/get";

    // AI - 学情辅助 - 设置状态
    public static final String APP_ASSISTANT_SERVICE_STATE_SET =
            "/app/learning-assistance/bad-posture-notice-state/set";

    /*********************************** 引导视频 ****************************/
    public static final String GUIDE_VIDEO = "/video/play";

    //分享发送邮件
    public static final String APP_SEND_MAIL = "/app/h5/share/sendmail";

    //分享
    public static final String APP_QUERY_SHARE_IMG = "/app/device/share/img";
    /*********************************** 广告接口 ****************************/
    // 广告配置
    public static final String APP_AD_CONFIG =
            "/app/system/ad";

    /**
     * This fetches under /app/ad/, the same prefix as APP_AD_CLOSE, while the ad configuration
     * path APP_AD_CONFIG lives under /app/system/.
     */
    public static final String APP_GET_AD = "/app/ad/get";

    // 广告上传点击/关闭
    public static final String APP_AD_CLOSE = "/app/ad/close";

    /************************************* 个人中心相关 ********************************/
    // 设备工单
    public static final String APP_WORK_ORDER_UN_RED =
            "/app/v1/device/work-order";

    // 工单未读数
    public static final String APP_WORK_ORDER_LIST = "/app/work_order/count/unread";

    // 获取角标数
    public static final String APP_BADGE_NUM =
            "/app/badge/get-badge-num";

    /** 系统弹窗 */
    public static final String APP_SYSTEM_POPUPS =
            "/app/system/pop-ups";

    /** 系统弹窗详情 */
    public static final String APP_SYSTEM_POPUPS_DETAIL =
            "/app/system/pop-ups/detail";

    // 消息清除标记
    public static final String APP_CLEAR_BADGE =
            "/app/badge/clean-badge-num";

    // 国家码与手机区号
    public static final String APP_COUNTRY_CODE_PHONE_CODE =
            "/app/country-code-phone-code";
    // 上传日志的oss token
    public static final String API_REQUIRE_TOKEN =
            "/app/user/oss/token-for-app-log";

    //修改密码
    public static final String APP_CHANGE_PASSWORD = "/personal/changepassword";

    //意见反馈相关
    public static final String FEEDBACK_SUBMIT = "/personal/feedback";

    /**
     * This pairs with FEEDBACK_SUBMIT under /personal/, the older prefix also used by
     * APP_MODIFYNAME, USER_INDEX, NOTIFY_SETTING and APP_CHANGE_PASSWORD.
     */
    public static final String FEEDBACK_LIST = "/personal/questions";

    //个人中心相关
    public static final String APP_MODIFYNAME = "/personal/modifyname";

    public static final String APP_GET_WIKI = "/app/wiki-home-page/get";

    public static final String APP_SMART_SPEAKERS = "/app/device/smart-speakers";

    // 个人中心新增更新接口
    public static final String USER_INDEX = "/personal/index";

    // 修改推送设置
    public static final String NOTIFY_SETTING = "/personal/new_edit";

    // 分享设备
    public static final String SHARING_APP = "/app/device-share";
    /**
     * Unlike the server paths, this is a mini program page path with no leading slash, and it ends
     * with an empty rc_result= parameter, so the string is complete only once a value is appended,
     * e.g. appending ok gives pages/payIndex/payIndex?rc_result=ok.
     */
    public static final String WX_MINI_PROGRAM = "pages/payIndex/payIndex?rc_result=";

    // 获取时区列表
    public static final String DEVICE_TIMEZONE_LIST = "/device/timezone_list";
    // 获取设备列表
    public static final String NAMELIST = "/app/device/namelist";

    // 设备列表详情
    public static final String DEVICE_LIST_DETAIL = "/app/device/list/detail";

    // 绑定参数
    public static final String BIND_PARAMS = "/app/device/bind/params";

    // 设备列表 - 询问所有者
    public static final String APP_GET_QUERY_OWNER = "/app/device/query/owner";

    // 学情辅助视频
    public static final String LEARN_ASSISTANCE = "/app/learning-assistance/video";

    // 实验室
    public static final String LABORATORY = "/app/laboratory";

    /**
     * JOIN, QUIT and STATUS each extend LABORATORY by one segment, but none is built from it, so
     * renaming the base path means changing all four literals.
     */
    public static final String LABORATORY_JOIN = "/app/laboratory/join";

    public static final String LABORATORY_QUIT = "/app/laboratory/quit";

    public static final String LABORATORY_STATUS = "/app/laboratory/status";

    /************************************* 设备列表相关 ************************************/
    //设备推送
    public static final String DEVICE_PUSH = "/device/push";

    // 分享历史
    public static final String DEVICE_SHARE_LIST = "/device/share_list"; // Share List

    public static final String DEVICE_SHARE = "/device/share"; // Share

    /**
     * The delete path is /device/unshare, not a sub-path of DEVICE_SHARE's /device/share.
     */
    public static final String DEVICE_SHARE_DELETE = "/device/unshare"; // Delete Share

    public static final String USER_SET_TIMEZONE = "/app/user/timezone/set"; // New Set Timezone

    public static final String DEVICE_MESSAGE = "/device/message";

    public static final String DEVICE_MESSAGE_QUERY = "/app/user/query/alarm_msg";

    /**
     * This is the same path as DEVICE_MESSAGE_QUERY with a trailing /visitor segment added.
     */
    public static final String DEVICE_MESSAGE_QUERY_VISITOR = "/app/user/query/alarm_msg/visitor";

    public static final String DEVICE_MESSAGE_DELETE = "/app/user/delete/alarm_msg";

    /**
     * This is not a path but a bare snake_case key with no slash, in the same style as DEVICEID,
     * DEVICE_ICCID and DEVICE_UUID below.
     */
    public static final String DEVICE_TYPE = "device_type";

    public static final String DEVICE_UNBIND = "/device/unbind";

    /**
     * This sets the timezone under /device/, while USER_SET_TIMEZONE uses /app/user/timezone/set;
     * DEVICE_TIMEZONE_LIST shares this /device/ prefix.
     */
    public static final String DEVICE_SET_TIMEZONE = "/device/set_timezone";

    public static final String DEVICE_MESSAGE_FILTER2 = "/app/v2/alarm_msg/filter";
    /**
     * The visitor filter has no version segment and uses /app/visitor/ rather than /app/v2/, so
     * neither path can be derived from the other by adding a suffix.
     */
    public static final String DEVICE_VISITOR_MESSAGE_FILTER2 = "/app/visitor/alarm_msg/filter";

    public static final String PUSH_RECORD = "/device/get_push_record";

    /**
     * This is the only path in the class under /api/.
     */
    public static final String UPLOAD_PIC = "/api/ai/user_discern";

    //反馈结果
    public static final String MESSAGE_SUBMIT_DISCOVER_FEEDBACK= "/device/affirm";

    //AI 结果确认
    public static final String POST_AI_FEEDBACK= "/app/ai/affirm";

    //对sdk上报的结果反馈
    public static final String SHOULD_AI_FEEDBACK= "/app/ai/affirm/should";

    /*************************************** h5 WebView 相关 ********************************/

    public static final String GET_USERPROTOCOL = "/app/protocol/detail/url"; // USE PROTOCOL

    public static final String GET_PRIVACY = "/app/privacy/detail/url"; // PRIVACY

    /**
     * This starts with "/#/", whereas the hash-route pages below start with "#/" and no slash, so
     * joining it to the same base yields a different shape.
     */
    public static final String DEVELOPER_SERVICE = "/#/pages/help/developer"; //DEVELOPER SERVICE AGREEMENT

    /**
     * This is a /webview/ page path rather than an API endpoint, like the other /webview/
     * constants in this class.
     */
    public static final String STUDY_LAMP = "/webview/devices/desk-lamp-with-camera/study-overview";

    /**
     * CAR_DETAIL_PAGE, SIM_BUY_PAGE, CAR_BUY_PAGE and STORAGE_BUY_PAGE are hash-route fragments
     * under #/pages/ with no leading slash.
     */
    public static final String CAR_DETAIL_PAGE = "#/pages/car/detail";

    public static final String SIM_BUY_PAGE = "#/pages/sim/buy";

    public static final String CAR_BUY_PAGE = "#/pages/car/buy";

    public static final String STORAGE_BUY_PAGE = "#/pages/storage/buy";

    /**
     * This ends in "?iccid=" with no value, so the ICCID goes directly after it, e.g. appending
     * 123 gives #/pages/authentication/unicom?iccid=123.
     */
    public static final String AUTHENTICATION_PAGE = "#/pages/authentication/unicom?iccid=";

    /**
     * This ends in a bare "?", so query parameters follow it directly, e.g. a=1 gives
     * #/pages/settings/account?a=1; adding another "?" would double it.
     */
    public static final String UNREGISTRATION_PAGE = "#/pages/settings/account?";

    public static final String TOOLS_PRICE = "/webview/docs/thailand-service-price-list";

    public static final String TOOLS_SIM = "/tools/sim";

    // 设备语音求助
    public static final String EMERGENCY_ALERT = "/app/user/urgency/notice";

    //验证码发送
    public static final String APP_SEND_SMS = "/app/user/captcha/send";

    /**
     * This shares /app/user/captcha/ with APP_SEND_SMS; sending and verifying are separate
     * endpoints that differ only in the last segment.
     */
    public static final String APP_CHECK_CODE = "/app/user/captcha/verify";

    /************************************* SOCKETIO PART **********************************/
    //原生客户端专用验证token合法性请求链接
    public static final String APP_CHECK_TOKEN = "/app/third_party/check_token";

    /************************************ 云存相关 ***********************************/
    // 获取服务套餐
    public static final String  APP_SERVICE_PLAN = "/app/get_service_plan";

    /************************************* 行车记录相关 **********************************/

    public static final String DRIVE_LOCATION = "/car_route/current_position.html"; //驾驶路线

    public static final String DRIVE_DETAIL = "/car_route/car_route_detail.html"; //行程详情

    /**
     * The newer route list and detail live under /app/car_route/, the prefix of
     * APP_CURRENT_POSITION, while DRIVE_LOCATION and DRIVE_DETAIL are .html pages under
     * /car_route/.
     */
    public static final String DRIVE_TRACK_LIST = "/app/car_route/list"; //新版本 - 驾驶路线

    public static final String DRIVE_TRACK_DETAIL = "/app/car_route/detail"; //新版本 - 路线详情

    /************************************ 分享码相关 ********************************/

    public static final String GET_SHARE_CODE = "/app/device-share/code"; // 获取分享二维码 && 码

    /**
     * This is GET_SHARE_CODE plus /verify; both sit under SHARING_APP's /app/device-share prefix.
     */
    public static final String VERIFY_SHARE_CODE = "/app/device-share/code/verify"; // 验证分享码

    /**
     * This shares the /open/ prefix with DEVICE_LOG_REPORT and with no other path here.
     */
    public static final String EXCEPTION_REPORT = "/open/exception_report"; //Exception report

    /************************************ Special device extract ********************************/

    public static final String DEVICE_VERSION_UPDATE_INFO = "/app/device/version/upgradable";

    public static final String DEVICE_GET_OPERATOR = "/app/get_sim_detail";   // get device operator info

    /**
     * APP_SERVICE_STATUS is this same path with /status appended.
     */
    public static final String DEVICE_SERVICE_QUERY = "/app/v1/device/service";   // get device service

    public static final String DEVICE_ALTER = "/device/alter";   // device name alter

    public static final String DEVICE_VERSION_LIST = "/version/version_list";

    public static final String DEVICE_VERSION_UPDATE = "/version/version_update";

    public static final String DEVICE_LOG_REPORT = "/open/device_log_report";

    /**
     * DEVICE_PLAYBACK_RECORD_INFO extends the same /device/record name with _info, so the two
     * differ by suffix, not by path segment.
     */
    public static final String GET_DEVICE_CLOUD_RECORD = "/device/record";  // get cloud record

    public static final String DEVICE_PLAYBACK_RECORD_INFO = "/device/record_info"; // 回放录像信息

    /**
     * This holds the same string as APP_DEVICE_GET_BATTERY, so both constants name one endpoint,
     * and a path change must be made in both.
     */
    public static final String DEVICE_BATTERY_QUERY = "/app/v1/device/battery"; // query battery

    public static final String DEVICE_LOCATION_QUERY = "/app/v1/device/position"; // query position

    public static final String DEVICE_EVENT_DAY_COUNT = "/app/events/days/count"; // 查询所有日期拥有事件个数

    /**
     * This shares the /service/ prefix with SERVICE_AFFIRM.
     */
    public static final String DEVICE_SERVICE_INFORMATION = "/service/information"; // 服务信息

    /**
     * This keeps the trailing slash of the default Socket.IO path, unlike the other paths here,
     * which end without one.
     */
    public static final String SOCKET_IO = "/socket.io/";

    public static final String DEVICE_GET_PASSWORD = "/device/getpassword";

    /**
     * This holds the same string as API_REQUIRE_TOKEN, so a path change must be made in both.
     */
    public static final String TOKEN_FOR_APP_LOG = "/app/user/oss/token-for-app-log"; // 上传日志的oss token

    public static final String SERVICE_AFFIRM = "/service/affirm"; // 服务确认上报

    public static final String APP_DEVICE_GET_BATTERY = "/app/v1/device/battery"; // 获取设备电量信息

    public static final String APP_DEVICE_DETAIL = "/app/device/detail"; // 设备详情

    /**
     * This holds the same string as DEVICE_VERSION_UPDATE_INFO, so a path change must be made in
     * both.
     */
    public static final String APP_DEVICE_VERSION = "/app/device/version/upgradable"; // 获取版本升级信息

    //门铃儿云端延时解锁
    public static final String LOCKBELL_TOKEN_UNLOCK = "/app/user/device/apply/unlock";

    //获取门铃儿多用户
    public static final String LOCKBELL_USER = "/app/lockbell/users";

    //门铃儿添加用户
    public static final String LOCKBELL_UPDATE_USER = "/app/lockbell/user/update";

    //门铃儿设置设备密码
    public static final String LOCK_BELL_SET_PASSWORD = "/app/user/device/set/pwd";

    /**
     * This is a camelCase key, not a path, unlike the snake_case keys device_type, device_iccid,
     * device_uuid and device_id.
     */
    public static final String DEVICE_AUTH = "authStatus";

    // 设备查询字段
    public static final String DEVICE_ICCID = "device_iccid";

    // 设备查询字段
    public static final String DEVICE_UUID = "device_uuid";

    /**
     * This is the only int constant in the class; its value 1 is a result code, not a path.
     */
    public static final int RESP_RESULT_OK = 1;

    // 设备查询字段
    public static final String DEVICEID = "device_id";

    // 设备帮助文档 - 无法找到设备
    public static final String APP_HELP_DEVICE_NOT_FOUND = "#/pages/help/device-not-found";

    // 设备帮助文档 - 设备重置
    public static final String APP_HELP_RESET = "#/pages/help/how-to-reset-device";

    // 设备帮助文档 - 分享设备操作说明
    public static final String APP_HELP_SHARE = "#/pages/help/share";

    // 锁贝尔配网模式帮助文档
    public static final String APP_HELP_CONFIG_NET_LOCKBELL =
            "/webview/docs/door-lock-with-camera/how-to-enter-config-network-mode";

    // 门铃离线帮助文档
    public static final String APP_HELP_LOCK_DELL_DEVICE_OFFLINE =
            "/webview/docs/door-lock-with-camera/device-offline";

    // 门锁操作日志页面
    public static final String APP_HELP_LOCK_DELL_LOG =
            "/webview/devices/door-lock-with-camera/operation-logs";

    /**
     * The four sign-in token uploads differ only in their last segment under /app/user/openid/:
     * facebook, google, wechat and line.
     */
    public static final String APP_FACEBOOK_TOKEN = "/app/user/openid/facebook"; // 上传fb的授权码到服务器

    public static final String APP_GOOGLE_TOKEN = "/app/user/openid/google"; // 上传google的授权码到服务器

    public static final String APP_WECHAT_TOKEN = "/app/user/openid/wechat"; // 上传wechat的授权码到服务器

    public static final String APP_LINE_TOKEN = "/app/user/openid/line"; // 上传line的授权码到服务器

    public static final String APP_HELP_LOCK_NOTIFICATION_PERMISSION_SETTING_GUIDE =
            "/webview/docs/door-lock-with-camera/android-call-setup-guide";

    // AI - 学情辅助服务页面
    public static final String APP_ASSISTANT_SERVICE =
            "/webview/services/ai/learning-assistant";

    // 获取全局配置
    public static final String APP_GET_GLOBAL_CONFIG = "/app/user/get_config";

    public static final String APP_GET_SYSTEM_BANNER = "/app/system/banner"; //获取系统 banner

    // 分享设备列表页面
    public static final String APP_SHARE_LIST_PAGE = "/webview/share-device";

    // scheme白名单配置
    public static final String APP_GET_GLOBAL_SCHEME_WHITELIST =
            "/app/user/scheme/whitelist";
}
