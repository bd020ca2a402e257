/*
 * Holds build-wide settings as public static final constants: the device-list size past which a
 * search box is shown, boolean switches for distribution, maps, lock testing, modules and ads, and
 * string IDs for the app, crash reporting and each ad placement. Every boolean is a compile-time
 * constant, so any branch that reads one is fixed when compiled, and flipping it means rebuilding
 * every user of the class. No method here reads or writes them; the class only supplies values.
 */
package com.welveto.custom.config;

/**
 * 一些全局配置
 */
public class TGConfig {

    /** 设备列表最大展示，超过显示搜索框 */
    public static final int DEVICE_LIST_SEARCH_EDIT_SHOW_MAX = 20;

    /** 前缀过滤 */
    public static final boolean WIFI_NAME_PREFIX_CHECK_ON = false;

    /**是否针对google play*/
    public static final boolean IS_GOOGLE_PLAY_VERSION = false;

    /** HSAB 应用标识 */
    public static final String APP_ID_HSAB = "HSAB";

    // 生产
    public static final String APP_ID = "YOUR_APP_ID";
    // 测试
    public static final String DEBUG_APP_ID = "YOUR_DEBUG_APP_ID";
    // 国内版使用
    public static final String OPEN_APP_ID = "YOUR_APP_ID";
    // bugly key
    public static final String BUGLY_KEY = "YOUR_BUGLY_APP_ID";
    // 转用 Google Map
    public static final boolean GG_MAP = false;

    // 门铃儿测试开关
    public static final boolean IS_TEST_LOCK_BELL = true;

    /*****动态模块配置******/
    public static final boolean MODULE_CAR = true;
    /**
     * Both module flags are true, so the car and lamp modules are on in this build; being static
     * final, neither can be switched at run time.
     */
    public static final boolean MODULE_LAMP = true;

    /*****广告id配置******/
    // 是否关闭广告. false:视为开启广告,关闭则true
    public static final boolean ad_local_close = false;
    // 广告是否调试. false:视为联网请求广告配置,调试则true
    public static final boolean ad_local_debug = false;
    // 国内版接口地址选择
    public static final boolean local_gy = false;
    // 国内版开放平台选择
    public static final boolean local_gy_openapi = false;

    /**
     * 冷启动开屏
     */
    public static final String COLD_SPLASH_ID = "YOUR_COLD_SPLASH_PLACEMENT_ID";
    /**
     * 热启动开屏
     */
    public static final String HOT_SPLASH_ID = "YOUR_HOT_SPLASH_PLACEMENT_ID";
    /**
     * 消息
     * Banner，滚动消息内容上方位置
     */
    public static final String AD_MSG_BANNER_ID = "YOUR_MSG_BANNER_PLACEMENT_ID";
    /**
     * 首页
     * Banner，设备列表
     */
    public static final String AD_BANNER_ID = "YOUR_BANNER_PLACEMENT_ID";
    /**
     * 预览
     * Banner，直播
     */
    public static final String AD_PREVEIW_BANNER_ID = "YOUR_PREVIEW_BANNER_PLACEMENT_ID";

    /**
     * 设备列表首页 宫格大卡片布局
     */
    public static final String AD_DEVICELIST_BIG_NATIVE_ID = "YOUR_DEVICELIST_BIG_NATIVE_PLACEMENT_ID";

    /**
     * 设备列表首页 宫格布局
     */
    public static final String AD_DEVICELIST_NATIVE_ID = "YOUR_DEVICELIST_NATIVE_PLACEMENT_ID";

    /**
     *  设备消息页 事件消息
     */
    public static final String AD_MESSAGE_NATIVE_ID = "YOUR_MESSAGE_NATIVE_PLACEMENT_ID";

    /**
     *  我的页面
     */
    public static final String AD_ME_NATIVE_ID = "YOUR_ME_NATIVE_PLACEMENT_ID";

    /**
     *  设置页
     */
    public static final String AD_SETTING_NATIVE_ID ="YOUR_SETTING_NATIVE_PLACEMENT_ID";
    /**
     *  首页插屏
     */
    public static final String HOME_INTERSTITIAL_ID ="YOUR_HOME_INTERSTITIAL_PLACEMENT_ID";
}
