/*
 * Turns an integer status code into a Chinese-language message, mirroring the English mapping case
 * for case. Positive values report success with the session ID, zero reports plain success, each
 * listed negative code gets a description, and other values fall back to an unknown-status text.
 * For the listed error codes the text comes from StatusMessageFormatter.format, given a fixed
 * prefix, the code itself and a per-code description. No state is kept between calls.
 */
package com.brirolin.core.camera.base.tookit;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class PpcsStatusMappingCN {
    @NotNull
    public static final PpcsStatusMappingCN INSTANCE = new PpcsStatusMappingCN();

    @JvmStatic
    @NotNull
    public static final String readable(int status) {
        // Positive results are session IDs, so 3 returns the success text followed by 3 and never
        // enters the switch.
        if (status > 0) {
            return "成功，SESSION_ID 为 " + status;
        }
        String message;
        switch (status) {
            // Zero carries no session, so only the bare success text is returned.
            case 0:
                message = "成功";
                break;
            case -1:
                // Every error case passes the same prefix and the raw negative status, and only
                // the trailing description differs; for -3 the formatter receives the prefix, -3
                // and the timeout text.
                message = StatusMessageFormatter.format("错误 ", status, "，未初始化");
                break;
            case -2:
                message = StatusMessageFormatter.format("错误 ", status, "，已初始化");
                break;
            case -3:
                message = StatusMessageFormatter.format("错误 ", status, "，超时");
                break;
            case -4:
                message = StatusMessageFormatter.format("错误 ", status, "，无效ID");
                break;
            case -5:
                message = StatusMessageFormatter.format("错误 ", status, "，无效参数");
                break;
            case -6:
                message = StatusMessageFormatter.format("错误 ", status, "，设备不在线");
                break;
            case -7:
                message = StatusMessageFormatter.format("错误 ", status, "，无法解析名称");
                break;
            case -8:
                message = StatusMessageFormatter.format("错误 ", status, "，无效前缀");
                break;
            case -9:
                message = StatusMessageFormatter.format("错误 ", status, "，P2P_ID过期");
                break;
            case -10:
                message = StatusMessageFormatter.format("错误 ", status, "，没有可用的中继服务器");
                break;
            case -11:
                message = StatusMessageFormatter.format("错误 ", status, "，无效会话处理");
                break;
            case -12:
                message = StatusMessageFormatter.format("错误 ", status, "，远程设备主动关闭了会话");
                break;
            case -13:
                message = StatusMessageFormatter.format("错误 ", status, "，会话超时关闭");
                break;
            case -14:
                message = StatusMessageFormatter.format("错误 ", status, "，会话被主动调用关闭");
                break;
            case -15:
                message = StatusMessageFormatter.format("错误 ", status, "，远程站点的缓冲区已满");
                break;
            case -16:
                message = StatusMessageFormatter.format("错误 ", status, "，用户监听中断");
                break;
            case -17:
                message = StatusMessageFormatter.format("错误 ", status, "，达到最大会话数");
                break;
            case -18:
                message = StatusMessageFormatter.format("错误 ", status, "，UDP端口绑定失败");
                break;
            case -19:
                message = StatusMessageFormatter.format("错误 ", status, "，用户连接中断");
                break;
            case -20:
                message = StatusMessageFormatter.format("错误 ", status, "，会话关闭内存不足");
                break;
            case -21:
                message = StatusMessageFormatter.format("错误 ", status, "，无效的API许可证");
                break;
            case -24:
                message = StatusMessageFormatter.format("错误 ", status, "，连接TCP中继失败");
                break;
            // Unlisted codes, including -22, -23 and anything below -24, skip the formatter and
            // are joined directly to a fixed label with the number appended.
            default:
                message = "未知状态: " + status;
        }
        return message;
    }
}
