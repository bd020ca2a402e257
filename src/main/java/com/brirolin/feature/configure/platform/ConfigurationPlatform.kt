/*
 * Serves fixed device-binding configuration as JSON text, keyed by a string. Two constants hold
 * the JSON, and read maps a key to one of them through a cold Observable that emits exactly one
 * string and then completes. No state is shared between calls, and cache keeps nothing, so every
 * subscription recomputes the same answer from the key alone.
 */
package com.brirolin.feature.configure.platform

import io.reactivex.Observable

/**
 * A Kotlin object, so there is a single instance and both constants are compile-time strings.
 */
object ConfigurationPlatform {

    /*************************************************************
     * 4G设备添加方式配置
     */
    const val DIRECT_4G_JSON = """{
    "name": "4G添加",
    "desc": "设备插入4G卡，然后添加",
    "type": "way_direct",
    "extra": {
        "guideTitle": "连通电源",
        "guideDesc": "插入4G卡！<br>重置设备，等候提示灯快闪，具体看<a href=\"https://www.qq.com/\">教程</a>",
        "guideImage": "http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg",
        "failedTitle": "",
        "failedDesc": "1. 检测设备是否通电<br>2. 检查WiFi密码是否正确<br>3. 检测设备是否已经<a href=\"https://www.qq.com/\">重置复位</a>",
        "failedImage": "http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg"
    }
}"""

    /***********************************************************
     * 摄像机设备的连接步骤配置
     */
    const val BY_TYPE_JSON =
            """{"name":"","type":"","desc":"","child":[{"name":"摄像机","desc":"","icon":"https://cdn.icon-icons.com/icons2/3685/PNG/96/youtube_logo_icon_229295.png","child":[{"name":"WiFi摄像机","type":"WiFi-Camera","type":"device_group","desc":"通过WiFi或者网线来连接的摄像机","child":[{"name":"快速添加","desc":"通过设备AP连接配对WiFi","type":"way_ap","extra":{"guideTitle":"连通电源","guideDesc":"等候提示灯快闪或者听到提示音","guideImage":"https://cdn.icon-icons.com/icons2/3685/PNG/512/messenger_logo_icon_229285.png","failedTips":"检查设备是否通电"}},{"name":"设备扫码添加","desc":"设备扫描手机上的二维码配对WiFi","type":"way_reverse_qrcode","extra":{"guideTitle":"连通电源","guideDesc":"等候提示灯快闪或者听到<a href=\"https://www.qq.com/\">访问教程</a>","guideImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg","failedTitle":"添加失败","failedDesc":"1. 检测设备是否通电<br>2. 检查WiFi密码是否正确<br>3. 检测设备是否已经<a href=\"https://www.qq.com/\">重置复位</a>","failedImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg"}},{"name":"有线添加","desc":"设备插入网线，与路由器连接","type":"way_wired","extra":{"guideTitle":"连通电源","guideDesc":"插入网线！<br>等候提示灯快闪或者听到<a href=\"https://www.qq.com/\">访问教程</a>","guideImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg","failedTitle":"添加失败","failedDesc":"1. 检测设备是否通电<br>2. 检查WiFi密码是否正确<br>3. 检测设备是否已经<a href=\"https://www.qq.com/\">重置复位</a>","failedImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg"}}]},{"name":"4G摄像机","desc":"通过插入4G卡来连接的摄像机","child":[{"name":"扫码添加","desc":"手机扫描设备二维码","type":"way_scan_qrcode","extra":{"guideTitle":"连通电源","guideDesc":"重置4G设备！<br>等候提示灯快闪或者听到<a href=\"https://www.qq.com/\">访问教程</a>","guideImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg","failedTitle":"添加失败","failedDesc":"1. 检测设备是否通电<br>2. 检查WiFi密码是否正确<br>3. 检测设备是否已经<a href=\"https://www.qq.com/\">重置复位</a>","failedImage":"http://p8.itc.cn/images01/20200712/0b262919b80242bcb72d9e4d0e0c20c1.jpeg"}},{"name":"有线添加","desc":"设备插入网线，与路由器连接","type":"way_wired","extra":{"guideTitle":"连通电源","guideDesc":"等候提示灯快闪或者听到提示音","guideImage":"https://cdn.icon-icons.com/icons2/3685/PNG/512/messenger_logo_icon_229285.png","failedTips":"检查设备是否通电"}}]}]},{"name":"行车记录仪","type":"","desc":"","icon":"https://cdn.icon-icons.com/icons2/3685/PNG/96/messenger_logo_icon_229285.png","child":[{"name":"快速添加","desc":"","type":"ap","extra":{"guideTitle":"连通电源","guideDesc":"等候提示灯快闪或者听到提示音","guideImage":"https://cdn.icon-icons.com/icons2/3685/PNG/512/messenger_logo_icon_229285.png","failedTips":"检查设备是否通电"}},{"name":"设备扫码添加","desc":"","type":"reverseQrCode","extra":{"guideTitle":"连通电源","guideDesc":"等候提示灯快闪或者听到提示音","guideImage":"https://cdn.icon-icons.com/icons2/3685/PNG/512/messenger_logo_icon_229285.png","failedTips":"检查设备是否通电"}}]}]}"""

    /**
     * Matched by exact equality in read, so any suffix or different case on this key falls through
     * to the empty-string branch.
     */
    const val BY_TYPE_KEY = "device.binding.by.type"
    /**
     * Used as a prefix in read: "device.binding.qrcode.distribution.x" matches, while the shorter
     * "device.binding.qrcode" does not and yields "".
     */
    const val QR_CODE_DISTRIBUTION_KEY = "device.binding.qrcode.distribution"

    /**
     * Evaluates to Unit without storing content, so read never returns anything passed here.
     */
    public fun cache(content: String) = Unit

    /**
     * The result is never an error and never empty: an unknown key still emits "", so callers must
     * treat the empty string as "no configuration".
     */
    public fun read(key: String): Observable<String> {
        // The body runs again on each subscribe, on the subscribing thread unless a scheduler is
        // applied.
        return Observable.create { emitter ->
            when {
                // This is checked before the prefix branch, though the two keys share only
                // "device.binding." and so cannot both match.
                key == BY_TYPE_KEY -> {
                    // The nested tree has categories, then device groups or, for some categories,
                    // add methods directly, each method carrying guide and failure text under
                    // extra.
                    emitter.onNext(BY_TYPE_JSON)
                }
                // 以该前缀开头的 key 都返回 4G 添加配置
                key.startsWith(QR_CODE_DISTRIBUTION_KEY) -> {
                    // Any key that starts with this prefix gets the same 4G add-method JSON,
                    // whatever follows the prefix.
                    emitter.onNext(DIRECT_4G_JSON)
                } else -> {
                    // 其他情况,统一返回空
                    emitter.onNext("")
                }
            }
            // Runs after whichever branch emitted, so each subscriber sees exactly one value
            // followed by completion.
            emitter.onComplete()
        }
    }

}
