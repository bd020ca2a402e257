package com.tg.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;

import java.io.InputStream;
import java.net.URL;

/**
 * The app's door to WeChat: sign-in, mini programs and image sharing. The mode of the last request
 * tells WXEntryActivity what the answer it gets belongs to.
 */
public class WXAPIHelper {
    private static final String TAG = "WXAPIHelper";

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /** The answer belongs to a sign-in. */
    public static final int MODE_LOGIN = 0;
    /** The answer belongs to a shared message. */
    public static final int MODE_SHARE = 1;
    /** The answer belongs to a mini program that was opened. */
    public static final int MODE_MINI_PROGRAM = 3;

    private static IWXAPI wxApi;
    private static int mode = MODE_LOGIN;
    private static boolean login;

    public static synchronized IWXAPI getWxApi() {
        if (wxApi == null) {
            Context context = TGApplicationBase.getApplication();
            wxApi = WXAPIFactory.createWXAPI(context, APP_ID, true);
            wxApi.registerApp(APP_ID);
        }
        return wxApi;
    }

    public static int getMode() {
        return mode;
    }

    /** Whether the sign-in was started from the login screen (true) or from registration. */
    public static boolean isLogin() {
        return login;
    }

    public static void setLogin(boolean isLogin) {
        login = isLogin;
    }

    /** Asks WeChat for an authorisation code; WXEntryActivity signs in with it. */
    public static boolean login() {
        mode = MODE_LOGIN;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        boolean sent = getWxApi().sendReq(req);
        TGLog.i(TAG, "[login] sent = " + sent);
        return sent;
    }

    /** Opens the mini program that param names: {"userName": ..., "path": ...}. */
    public static boolean launchMiniProgram(String param) {
        JSONObject json = parse(param);
        if (json == null) {
            return false;
        }
        mode = MODE_MINI_PROGRAM;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = json.getString("userName");
        req.path = json.getString("path");
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        boolean sent = getWxApi().sendReq(req);
        TGLog.i(TAG, "[launchMiniProgram] sent = " + sent);
        return sent;
    }

    public static boolean openWeChatMiniProgram(String param) {
        return launchMiniProgram(param);
    }

    /**
     * Shares the picture at param's "url" to a chat, or to the moments when timeline is true. The
     * picture is fetched off the main thread.
     */
    public static void shareImg(String param, boolean timeline) {
        JSONObject json = parse(param);
        final String url = json == null ? null : json.getString("url");
        if (url == null) {
            return;
        }
        mode = MODE_SHARE;
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    return;
                }
                WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "img" + System.currentTimeMillis();
                req.message = message;
                req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                getWxApi().sendReq(req);
            } catch (Exception e) {
                TGLog.i(TAG, "[shareImg] " + e);
            }
        }, "wx-share").start();
    }

    private static JSONObject parse(String param) {
        try {
            return JSON.parseObject(param);
        } catch (Exception e) {
            TGLog.i(TAG, "bad param " + param);
            return null;
        }
    }
}
