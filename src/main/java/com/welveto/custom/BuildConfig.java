package com.welveto.custom;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.welveto.custom";
  public static final String BUILD_TYPE = "release";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String OPEN_APP_ID = "YOUR_OPEN_APP_ID";// 正式公网环境 openapi appID
  public static final String DEBUG_APP_ID = "YOUR_DEBUG_APP_ID";// 测试环境 openapi appID
  public static final boolean local_gy = false;// 本地环境 正式false
  public static final boolean local_gy_openapi = false;// 本地环境openapi 正式false
  public static final String AD_SETTING_NATIVE_ID = "YOUR_AD_SETTING_NATIVE_ID";// 设置原生 标识
  public static final String AD_ME_NATIVE_ID = "YOUR_AD_ME_NATIVE_ID";// 我的原生 标识
  public static final String AD_DEVICELIST_NATIVE_ID = "YOUR_AD_DEVICELIST_NATIVE_ID";// 设备原生 标识
  public static final String AD_DEVICELIST_BIG_NATIVE_ID = "YOUR_AD_DEVICELIST_BIG_NATIVE_ID";// 设备原生big 标识
  public static final String AD_MESSAGE_NATIVE_ID = "YOUR_AD_MESSAGE_NATIVE_ID";// 消息原生 标识
  public static final String AD_BANNER_ID = "YOUR_AD_BANNER_ID";
  public static final String AD_MSG_BANNER_ID = "YOUR_AD_MSG_BANNER_ID";// 设备详情底部banner
  public static final String HOME_INTERSTITIAL_ID = "YOUR_HOME_INTERSTITIAL_ID";// 进入首页插屏 标识
  public static final String COLD_SPLASH_ID = "YOUR_COLD_SPLASH_ID";// 启动开屏 标识
  public static final String HOT_SPLASH_ID = "YOUR_HOT_SPLASH_ID";// 热启动开屏 标识
  public static final String AD_PREVEIW_BANNER_ID = "YOUR_AD_PREVEIW_BANNER_ID";// 预览窗下方横条广告
  public static final boolean ad_local_debug = false;  // 是否测试
  public static final boolean ad_local_close = false;  // 是否关闭 广告
  public static final boolean theme_5gcam_enable = true;// 5g摄像机开关
  public static final boolean device_doorLock_addByQrCode = true;// 支持门锁二维码添加
  public static final boolean device_doorLock_addByFast = true;// 支持门锁快速添加
  public static final boolean device_4gCarCamera_addByQrCode = true;// 支持车机二维码添加
  public static final boolean device_4gCarCamera_addByFast = true;// 支持车机快速添加
  public static final boolean device_wifiCamera_addByQrCode = true;// 支持摄像机二维码添加
  public static final boolean device_wifiCamera_addByFast = true;// 支持摄像机快速添加
  public static final boolean device_wifiCamera_addByWired = true;// 支持摄像机有线添加
  public static final boolean device_4gCamera_addByQrCode = true;// 支持4G摄像机二维码添加
  public static final boolean After_QrCode_Scan_Add_WiFi_Device_By_AP = false;// 二维码添加wifi设备是否SoftAP
  public static final boolean device_wifiDoorBell_addByFast = true;// wifi门铃快速添加事((false手机热点 true侧边栏热点)
  public static final boolean device_global_addByQrCodeScanning = true;// 是否支持添加设备时二维码扫描
  public static final boolean device_addSupport_sound_play_enabled = true;// 支持二维码扫描 语音播报
  public static final boolean mine_developerService_show = false;// 是否支持开发者服务
  public static final boolean MODULE_LAMP = true;// 支持灯开关
  public static final boolean MODULE_CAR = true;// 支持车静地图
  public static final boolean IS_TEST_LOCK_BELL = true;//门锁门铃，二维码添加设备时，是否开启小助手语音音量Q2Q测试(对应后台解码！！！)
  public static final boolean IS_GOOGLE_PLAY_VERSION = false;//是否是Google Play的市场版本 true为Google Play的市场版本 则去掉Facebook
  public static final boolean third_login_page_show_facebook = false;//三方登录是否显示facebook登录(不能同时为true)
  public static final boolean GG_MAP = false;//是否开启谷歌地图
  public static final boolean third_login_page_show_google = false;
  public static final boolean third_login_page_show_line = false;
  public static final boolean SHOW_AI_SERVICE = true;
}
