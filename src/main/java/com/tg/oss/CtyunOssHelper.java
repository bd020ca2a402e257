/*
 * Adapts an ObjectStorageAWS client to the OssBase contract. ossInit stores the token, destroys
 * any earlier client and configures a new one with a CtyunOssObserver, which relays results to
 * this helper's callbacks. getFileOjectKey starts downloads, and onDestroy releases the client. A
 * download requested before ossInit is dropped, because the client is still null.
 */
package com.tg.oss;

import android.content.Context;
import android.os.Looper;

import com.brirolin.base.toolkit.NotProguard;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.iot.core.cloud.storage.StorageAccessToken;
import com.brirolin.iot.core.cloud.storage.impl.ObjectStorageAWS;
import com.tg.data.http.entity.OssTokenBean;

@Deprecated
@NotProguard
public class CtyunOssHelper extends OssBase {

    private final static String TAG = OssMgr.TAG + "CTYun";
    private ObjectStorageAWS objectStorage;

    public CtyunOssHelper(Context context) {
        super(context);
    }

    @Override
    public void onCancelTask() {

    }

    @Override
    public void getFileOjectKey(final String key, final long time) {
        // Calls made on the main looper are moved to the thread pool so the download never runs on
        // the UI thread; calls from other threads download directly.
        if (Looper.myLooper() == Looper.getMainLooper())
            TGThreadPool.execute(() -> {
                if (null != objectStorage) objectStorage.download(key, time);
            });
        else if (null != objectStorage) {
            objectStorage.download(key, time);
        }
    }

    @Override
    public void ossInit(OssTokenBean tokenBean) {
        super.ossInit(tokenBean);
        // On a repeated ossInit, such as after a token refresh, the old client is destroyed before
        // it is replaced, so only one configured client remains.
        if (null != objectStorage) objectStorage.destroy();
        objectStorage = new ObjectStorageAWS();
        objectStorage.configure(mContext, StorageAccessToken.Companion.fromDeprecated(tokenBean), new CtyunOssObserver(this));
    }

    @Override
    public void onDestroy() {
        if (null != objectStorage) objectStorage.destroy();
    }
}
