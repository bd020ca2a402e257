/*
 * Manages downloads for one device and storage id. The constructor requests a token from the
 * backend on an io thread. OssTokenObserver stores the result and calls initOss, which picks an
 * OssBase from the token's provider flags, wires both callbacks into it and initialises it.
 * getFile turns a time into an object key and hands the download to that helper, or requests a
 * token when none has arrived. A helper that gets a 403 calls back into onTokenUpdate, which
 * fetches the token again. An error counter is kept for callers to compare with MAX_ERROR_COUNT.
 */
package com.tg.oss;

import android.content.Context;
import android.text.TextUtils;

import com.welveto.custom.oss.OnGetOssResultCallback;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.NotProguard;
import com.brirolin.core.backend.service.api.CoreBackendService;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.OssTokenBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

@Deprecated
@NotProguard
public class OssMgr implements OssListener, OssTokenUpdateCallback {
    public static final String TAG = "OssMgr#";
    private final String mDeviceID;
    private final String mOssID;
    public OssTokenBean ossTokenBean;
    private final Context context;
    private OnGetOssResultCallback ossResultCallback;
    private OssBase ossBase;
    /**
     * Starting from zero, isMaxErrorCount becomes true after three addErrorCount calls;
     * initErrorCount resets it.
     */
    public static final int MAX_ERROR_COUNT = 3;
    private int mErrorCount = 0;
    private long lastTime;
    private TimeZone timeZone = null;

    public OssMgr(Context context, String deviceID, String ossID, OnGetOssResultCallback callback) {
        this.mDeviceID = deviceID;
        this.mOssID = ossID;
        this.context = context;
        this.ossResultCallback = callback;
        getToken();
    }

    public String getOssID() {
        return mOssID;
    }

    private void getToken() {
        // No request is made if either id is empty, so such a manager never gets a token and each
        // getFile call repeats this no-op.
        if (TextUtils.isEmpty(mDeviceID) || TextUtils.isEmpty(mOssID)) return;
        Map<String, String> params = new HashMap<>();
        params.put("device_id", mDeviceID);
        params.put("ossid", mOssID);
        CoreBackendService.api().getOssToken(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new OssTokenObserver(this));
    }

    /**
     * A helper that already exists is reused, so only the first token decides the provider class,
     * and later tokens only reinitialise it.
     */
    final void initOss() {
        if (null == ossTokenBean) return;
        if (null == ossBase) {
            // Flags are tested in order and the first match wins; Unicom, Telecom and unrecognised
            // providers all use AwsOssHelper.
            if (ossTokenBean.isOracleOss()) {
                ossBase = new OracleOssHelper(context);
            } else if (ossTokenBean.isAwsOss()) {
                ossBase = new AwsOssHelper(context);
            } else if (ossTokenBean.isUnicomOss()) {
                ossBase = new AwsOssHelper(context);
            } else if (ossTokenBean.isTelecomOss()) {
                ossBase = new AwsOssHelper(context);
            } else if (ossTokenBean.isCtyunOss()) {
                ossBase = new CtyunOssHelper(context);
            } else if (ossTokenBean.isTencentCloudOss()) {
                ossBase = new TencentCloudOssHelper(context);
            } else if (ossTokenBean.isAliyunOss()) {
                ossBase = new AliyunOssHelper(context);
            } else {
                ossBase = new AwsOssHelper(context);
            }
        }
        // Both callbacks are set before ossInit so the observer created inside ossInit finds them
        // when configuration reports success.
        ossBase.setOssTokenUpdateCallback(this);
        ossBase.setOnGetOssResultCallback(ossResultCallback);
        ossBase.ossInit(ossTokenBean);
    }

    @Override
    public void onCancelTask() {
        if (null != ossBase) ossBase.onCancelTask();
    }

    public void initErrorCount() {
        mErrorCount = 0;
        TGLog.d("initErrorCount");
    }

    public void addErrorCount() {
        mErrorCount++;
        TGLog.d("mErrorCount = " + mErrorCount);
    }

    public boolean isMaxErrorCount() {
        TGLog.d("isMaxErrorCount mErrorCount = " + mErrorCount);
        return mErrorCount >= MAX_ERROR_COUNT;
    }

    /**
     * The callback is also pushed into a live helper, so downloads already running report to the
     * new callback.
     */
    public void setOnGetOssResultCallback(OnGetOssResultCallback callback) {
        ossResultCallback = callback;
        if (null != ossBase) ossBase.setOnGetOssResultCallback(callback);
    }

    public long getDownloadTime() {
        return lastTime;
    }

    public int getErrorCount() {
        return mErrorCount;
    }

    public long getFileTime(long time) {
        return DateUtil.getTimestampFiveSec(time);
    }

    public void getFile(long time) {
        TGLog.d(TAG, "getFile: time = " + time);
        // The raw requested time is recorded, before rounding, even when no token exists yet.
        lastTime = time;
        if (null != ossTokenBean) {
            final long fileTime = getFileTime(time);
            TGLog.d(TAG, "getFile: time(after handle) = " + fileTime);
            final String key = getObjectKey(fileTime);
            TGLog.d(TAG, "OssMgr Donwload " + ossTokenBean.getFrom() + " file:" + key);
            TGLog.d(TAG, "getFile: object-key = " + key);
            TGLog.i(TAG, "getFile: " + key);
            if (null != ossBase) ossBase.getFileOjectKey(key, fileTime);
        } else {
            // Without a token the download is not queued; the caller must call getFile again after
            // the token arrives.
            getToken();
        }
    }

    public String getObjectKey(long time) {
        // The key has the form rootPath/yyyy/MM/dd/HH/mm-ss.data; for example, 09:05:30 ends in
        // "/09/05-30.data". The device's default zone is used unless setTimeZone was called.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd/HH/mm-ss");
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        // ossTokenBean must be non-null here; getFile checks this before calling.
        String key = String.format("%s/%s.data", ossTokenBean.getRootPath(), format.format(time));
        return key;
    }

    @Override
    public void onTokenUpdate() {
        getToken();
    }

    /**
     * 设置生成文件路径时使用的时区。
     */
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public void onDestroy() {
        if (null != ossBase) ossBase.onDestroy();
    }
}
