/*
 * Names the functions a web page may call on the native side as string constants, and isJsFun
 * decides whether a given name is one of them. The constant's value is what gets matched, not the
 * Java field name, and several differ: wxLaunchMiniProgram holds "wechatPay", and
 * updateStatusBarColor holds "updateStatusBarBackgroundColor". isJsFun lists each constant by
 * hand, so a new function needs both a constant and its own clause there.
 */
package com.welveto.custom.config;

import com.brirolin.base.toolkit.StringUtils;

/**
 * As an interface, every field is implicitly public static final and the method is implicitly
 * public, so the written modifiers add nothing; callers use JsCallFunName.isJsFun without an
 * instance.
 */
public interface JsCallFunName {
    // 账户注销
    public static final String unregistration = "unregistration";

    // 内购
    public static final String inAppPurchase = "inAppPurchase";

    // 通过原生导航跳转购买
    public static final String throughAppNavigatePurchase = "throughAppNavigatePurchase";

    // 设置导航标题
    public static final String setTitle = "setTitle";

    // 微信小程序跳转
    public static final String openWeChatMiniProgram = "openWeChatMiniProgram";

    // 第三方分享
    public static final String wxShare = "wxShare";

    // 获取用户信息
    public static final String getUserInfo = "getUserInfo";

    // 设备重置
    public static final String deviceReset = "deviceReset";

    // 也就是手机上状态栏的背景颜色
    public static final String updateStatusBarColor = "updateStatusBarBackgroundColor";

    // 手机状态栏的电量，时间等图标和字体颜色
    public static final String updateStatusBarTextColor = "updateStatusBarTextWhite";

    // 改变 topBar 背景颜色
    public static final String updateToolBarBackgroundColor = "updateToolBarBackgroundColor";

    // topBar 字体颜色
    public static final String updateToolBarTextColor = "updateToolBarTextColor";

    // 返回键颜色
    public static final String updateBackBtnColor = "updateBackBtnWhite";

    // 全屏
    public static final String setContentFullScreen = "setContentFullScreen";

    // 微信支付
    public static final String wxLaunchMiniProgram = "wechatPay";

    // 查询方法是否已实现
    public static final String funcImplemented = "funcImplemented";

    // 关闭
    public static final String closeWebview = "closeWebview";

    // 设置返回按钮 事件
    public static final String setBackButton = "setBackButton";

    // 打开新的 webview
    public static final String openWebview = "openWebview";

    // 新页面打开浏览器
    public static final String openPageInBrowser = "openPageInBrowser";

    // 设置webview关闭按钮点击事件
    public static final String setCloseButton = "setCloseButton";

    // 第三方分享文字
    public static final String shareText = "shareText";

    // 跳转 App 页面
    public static final String goToAppPage = "goToAppPage";

    /**
     * 是否为支持的 H5 调用方法（忽略大小写）
     */
    public static boolean isJsFun(String fun) {
        // This chains a case-insensitive comparison against each of the 23 constants and stops at
        // the first match, so "SETTITLE" passes as setTitle. It compares against values, so
        // "wechatPay" returns true while the field name "wxLaunchMiniProgram" does not.
        return StringUtils.equalsIgnoreCase(fun, unregistration)
                || StringUtils.equalsIgnoreCase(fun, inAppPurchase)
                || StringUtils.equalsIgnoreCase(fun, throughAppNavigatePurchase)
                || StringUtils.equalsIgnoreCase(fun, setTitle)
                || StringUtils.equalsIgnoreCase(fun, openWeChatMiniProgram)
                || StringUtils.equalsIgnoreCase(fun, wxShare)
                || StringUtils.equalsIgnoreCase(fun, getUserInfo)
                || StringUtils.equalsIgnoreCase(fun, deviceReset)
                || StringUtils.equalsIgnoreCase(fun, updateStatusBarColor)
                || StringUtils.equalsIgnoreCase(fun, updateStatusBarTextColor)
                || StringUtils.equalsIgnoreCase(fun, updateToolBarBackgroundColor)
                || StringUtils.equalsIgnoreCase(fun, updateToolBarTextColor)
                || StringUtils.equalsIgnoreCase(fun, updateBackBtnColor)
                || StringUtils.equalsIgnoreCase(fun, setContentFullScreen)
                || StringUtils.equalsIgnoreCase(fun, wxLaunchMiniProgram)
                || StringUtils.equalsIgnoreCase(fun, funcImplemented)
                || StringUtils.equalsIgnoreCase(fun, closeWebview)
                || StringUtils.equalsIgnoreCase(fun, setBackButton)
                || StringUtils.equalsIgnoreCase(fun, openWebview)
                || StringUtils.equalsIgnoreCase(fun, openPageInBrowser)
                || StringUtils.equalsIgnoreCase(fun, setCloseButton)
                // 分享文字
                || StringUtils.equalsIgnoreCase(fun, shareText)
                || StringUtils.equalsIgnoreCase(fun, goToAppPage);
        }
}
