/*
 * Adapts an ObjectStorageOracle client to the OssBase contract. ossInit stores the token, destroys
 * any earlier client and configures a new one with an OracleOssObserver, which relays results to
 * this helper's callbacks. getFileOjectKey starts downloads, and onDestroy releases the client. A
 * download requested before ossInit is dropped, because the client is still null.
 */
package com.tg.oss;

import android.content.Context;
import android.os.Looper;

import com.brirolin.base.toolkit.NotProguard;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.iot.core.cloud.storage.StorageAccessToken;
import com.brirolin.iot.core.cloud.storage.impl.ObjectStorageOracle;
import com.tg.data.http.entity.OssTokenBean;

@Deprecated
@NotProguard
public class OracleOssHelper extends OssBase {

    private static final String TAG = OssMgr.TAG + "_" + "OracleOssHelper";
    private ObjectStorageOracle objectStorage;

    public OracleOssHelper(Context context) {
        super(context);
    }

    @Override
    public void onCancelTask() {

    }

    @Override
    public void getFileOjectKey(final String key, final long time) {
        // Calls made on the main looper are moved to the thread pool so the download never runs on
        // the UI thread; other threads download directly.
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
        // The previous client is destroyed before it is replaced, so a re-init after a token
        // refresh leaves one client.
        if (null != objectStorage) objectStorage.destroy();
        objectStorage = new ObjectStorageOracle();
        objectStorage.configure(mContext, StorageAccessToken.Companion.fromDeprecated(tokenBean), new OracleOssObserver(this));
    }

    @Override
    public void onDestroy() {
        if (null != objectStorage) objectStorage.destroy();
    }
}
