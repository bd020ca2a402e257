package com.tg.login.helper;

import android.content.Context;

import androidx.core.util.Consumer;

import com.brirolin.core.backend.service.request.Http;
import com.tg.appcommon.android.TGLog;
import com.google.gson.JsonElement;
import com.welveto.custom.config.ApiUrl;

/**
 * Fetches the notice the service shows every user (outages and the like), also before sign-in.
 */
public class EmergencyNoticeManager {
    private static final String TAG = "EmergencyNoticeManager";

    /**
     * Hands the notice text to the callback; an empty text when there is none or the request
     * fails.
     */
    public static void requestGlobalNotice(Context context, Consumer<String> callback) {
        Http.create().path(ApiUrl.EMERGENCY_ALERT).get(response -> {
            String notice = "";
            if (response.isSuccess()) {
                JsonElement data = response.getData();
                JsonElement text = data != null && data.isJsonObject() ? data.getAsJsonObject().get("urgency_notice") : null;
                if (text != null && !text.isJsonNull()) {
                    notice = text.getAsString();
                }
            }
            TGLog.i(TAG, "[requestGlobalNotice] code = " + response.getCode() + ", notice = " + notice);
            callback.accept(notice);
        });
    }
}
