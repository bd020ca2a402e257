/*
 * Holds process-wide request settings (app id, package name, language, channel flag, user token
 * and id) in a lazily created singleton and turns them into the common parameters sent with API
 * calls. getQueryParameter builds the base map on each call from these fields and the running app.
 * appendGlobalParams merges that map, the token and appid into JSON bodies,
 * builderWithQueryParameter adds the map to URLs, and createHttpHeader emits a header set. The
 * setters log each change and mask the token. Fields are read at request time, so a setter affects
 * every later request.
 */
package com.brirolin.core.backend.service.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.tg.appcommon.android.TGLog;

import java.util.HashMap;

import okhttp3.Headers;

public class HttpConfigurations {

    public static final String TAG = "HttpConfigurations";

    public static final String CHANNEL_GOOGLE = "google";
    public static final String CHANNEL_DEFAULT = "default";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile HttpConfigurations instance;

    public String packageName;
    public String language;
    public String appId;

    public String userToken;
    public int userId;

    /**
     * Selects the appstore value: google when true, default otherwise.
     */
    public boolean googleChannel = false;

    public String host = "http://openapi.example";

    public static HttpConfigurations getInstance() {
        if(instance == null) {
            synchronized (HttpConfigurations.class) {
                if(instance == null) {
                    instance = new HttpConfigurations();
                }
            }
        }
        return instance;
    }

    public void setAppId(String appId) {
        TGLog.i(TAG, "[setAppId] " + appId);
        this.appId = appId;
    }

    public void setGoogleChannel(boolean used) {
        TGLog.i(TAG, "[setGoogleChannel] " + used);
        googleChannel = used;
    }

    public void setLanguage(String language) {
        TGLog.i(TAG, "[setLanguage] " + language);
        this.language = language;
    }

    public void setPackageName(String pkgName) {
        TGLog.i(TAG, "[setPackageName] " + pkgName);
        packageName = pkgName;
    }

    public void setUserId(int userId) {
        TGLog.i(TAG, "[setUserId] " + userId);
        this.userId = userId;
    }

    public void setUserToken(String token) {
        TGLog.i(TAG, "[setUserToken] " + (TextUtils.isEmpty(token) ? "empty" : "***"));
        userToken = token;
    }

    public String getAppId() {
        return appId;
    }

    public String getLanguage() {
        return language;
    }

    public String getPackageName() {
        return  packageName;
    }

    public String getUserToken() {
        return userToken;
    }

    public boolean isGoogleChannel() {
        return googleChannel;
    }

    public int userId() {
        return userId;
    }

    /**
     * Copies every common query value into the object and overwrites keys already there, except
     * that a version already set by the caller is kept. A null object is ignored.
     */
    public void addQueryParameter2JSon(JSONObject json) {
        if(null == json) {
            return;
        }
        HashMap<String, String> queries = getQueryParameter();
        for(String key : queries.keySet()) {
            if("version".equals(key) && json.containsKey("version")) {
                TGLog.i(TAG, "[addQueryParameter2JSon] ignore version, because set by user");
                continue;
            }
            json.put(key, queries.get(key));
        }
    }

    /**
     * An existing token or appid key in the body is overwritten only when the stored value is
     * non-empty; when the stored value is empty, the body keeps whatever it had.
     */
    public void appendGlobalParams(JSONObject json, String url) {
        if(!TextUtils.isEmpty(userToken)) {
            json.put("token", userToken);
        } else {
            TGLog.i(TAG, "no-token for url: " + url);
        }
        if(!TextUtils.isEmpty(appId)) {
            json.put("appid", appId);
        }
        addQueryParameter2JSon(json);
    }

    /**
     * The url with the common query parameters and, when there is one, the user's token added.
     */
    public Uri.Builder builderWithQueryParameter(String url, String token) {
        // Each common value is appended, not replaced, so a URL that already carries version ends
        // up with it twice.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (java.util.Map.Entry<String, String> query : getQueryParameter().entrySet()) {
            builder.appendQueryParameter(query.getKey(), query.getValue());
        }
        if (!TextUtils.isEmpty(token)) {
            builder.appendQueryParameter("token", token);
        }
        return builder;
    }

    /**
     * Built fresh on each call, so it reflects the current fields and device locale. For example,
     * with no package name or language set and the google flag on, pkgname is the app's own
     * package, language is zh-cn and appstore is google.
     */
    public HashMap<String, String> getQueryParameter() {
        HashMap<String, String> queries = new HashMap<>();
        Context context = GlobalApplicationContext.application();
        String countryCode = context.getResources().getConfiguration().locale.getCountry();
        if(!TextUtils.isEmpty(packageName)) {
            queries.put("pkgname", packageName);
        } else {
            queries.put("pkgname", context.getPackageName());
        }
        queries.put("version", AppUtil.getVersionName(context));
        // version_no and app_version_no carry the same value.
        queries.put("version_no", AppUtil.commitVersionCode(context));
        queries.put("app_version_no", AppUtil.commitVersionCode(context));
        queries.put("appstore", googleChannel ? CHANNEL_GOOGLE : CHANNEL_DEFAULT);
        queries.put("platform", "android");
        queries.put("country_code", countryCode);
        if(TextUtils.isEmpty(language)) {
            queries.put("language", "zh-cn");
        } else {
            queries.put("language", language);
        }
        return queries;
    }

    public final String getSdkVersion() {
        return "10000";
    }

    /**
     * App id falls back to default and package name to the app's own, as the query parameters do.
     * The x-tg-app-version header is empty if the package lookup throws. Authorization carries the
     * raw token and is added only when tokenOnly is false and a token is set.
     */
    public Headers createHttpHeader(boolean tokenOnly) {
        okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
        if (!TextUtils.isEmpty(appId)) {
            builder.add("X-Tg-App-Id", appId);
        } else {
            builder.add("X-Tg-App-Id", "default");
        }

        if (!TextUtils.isEmpty(packageName)) {
            builder.add("X-Tg-App-Pkgname", packageName);
        } else {
            builder.add("X-Tg-App-Pkgname", GlobalApplicationContext.application().getPackageName());
        }
        builder.add("X-Tg-App-Platform", "android");
        builder.add("X-Tg-Platform", "android");
        builder.add("version_no", AppUtil.commitVersionCode(GlobalApplicationContext.application()));
        builder.add("app_version_no", AppUtil.commitVersionCode(GlobalApplicationContext.application()));
        builder.add("X-Tg-App-Sdk-Version", getSdkVersion());
        builder.add("X-Tg-Sdk-Version", getSdkVersion());
        String versionName = "";
        try {
            versionName = GlobalApplicationContext.application().getPackageManager().getPackageInfo(GlobalApplicationContext.application().getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        builder.add("x-tg-app-version", versionName);
        builder.add("X-Tg-App-Store", googleChannel ? CHANNEL_GOOGLE : CHANNEL_DEFAULT);
        builder.add("Accept-Language", TextUtils.isEmpty(language) ? "zh-cn" : language);
        if(!tokenOnly && !TextUtils.isEmpty(userToken)) {
            builder.add("Authorization", userToken);
        }
        return builder.build();
    }
}
