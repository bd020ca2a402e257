package com.brirolin.module.add.wifi;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.qrcode.scan.QrCodeBitmap;

/**
 * 设备WiFi配网服务
 */
@Deprecated
public class DeviceWiFiConfiguration {

    /**
     * 创建wifi配网字符串
     *
     * @param ssid wifi ssid
     * @param password wifi密码
     * @param extraInfo 额外信息
     * @return wifi配网字符串
     */
    @Deprecated
    public static String createWiFiConfig(String ssid, String password, String extraInfo) {
        // A new random token is made on every call and is not returned. Use the four-argument
        // overload when the caller needs the token.
        return createWiFiConfig(ssid, password, extraInfo, createBindToken());
    }

    /**
     * 创建wifi配网字符串
     *
     * @param ssid wifi ssid
     * @param password wifi密码
     * @param info 额外信息
     * @param token 绑定token
     * @return wifi配网字符串
     */
    @Deprecated
    public static String createWiFiConfig(String ssid, String password, String info, String token) {
        // Four newline-separated lines: token, ssid, password, info. An empty password becomes the
        // literal "null", e.g. "and_ab12c\nHome\nnull\nx". A field containing a newline would
        // shift the lines after it.
        return String.format("%s\n%s\n%s\n%s", token, ssid, TextUtils.isEmpty(password) ? "null" : password, info);
    }

    /**
     * 创建绑定token
     *
     * @return 绑定token
     */
    @Deprecated
    public static String createBindToken() {
        // "and_" followed by 5 random characters, 9 characters in all.
        return String.format("and_%s",
                StringUtils.getRandomStr(5));
    }

    /**
     * 创建二维码
     *
     * @param content 二维码内容
     * @param width 二维码宽度
     * @param height 二维码高度
     * @return 二维码图片
     */
    @Deprecated
    public static Bitmap createQrCode(String content, int width, int height) {
        return QrCodeBitmap.create(content, width, height);
    }
}
