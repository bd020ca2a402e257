/*
 * Adapts an ObjectStorageTencent client to the OssBase contract. ossInit stores the token,
 * destroys any earlier client and configures a new one with a TencentCloudOssObserver, which
 * relays results to this helper's callbacks. Unlike the other helpers here, getFileOjectKey calls
 * download on the calling thread, even the main thread. A request made before ossInit is dropped.
 */
package com.tg.oss;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brirolin.base.toolkit.NotProguard;
import com.brirolin.iot.core.cloud.storage.StorageAccessToken;
import com.brirolin.iot.core.cloud.storage.impl.ObjectStorageTencent;
import com.tg.data.http.entity.OssTokenBean;

@Deprecated
@NotProguard
public class TencentCloudOssHelper extends OssBase {

    private static final String TAG = OssMgr.TAG + TencentCloudOssHelper.class.getSimpleName();
    private ObjectStorageTencent objectStorageTencent;

    public TencentCloudOssHelper(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCancelTask() {

    }

    @Override
    public void getFileOjectKey(@NonNull String objectKey, long time) {
        if (objectStorageTencent != null) {
            objectStorageTencent.download(objectKey, time);
        }
    }

    @Override
    public void onDestroy() {
        // onCancelTask does nothing here; the client is then destroyed if one was configured.
        onCancelTask();
        if (objectStorageTencent != null) {
            objectStorageTencent.destroy();
        }
    }

    @Override
    public void ossInit(@NonNull OssTokenBean tokenBean) {
        super.ossInit(tokenBean);
        // The earlier client is destroyed before it is replaced, so a token refresh leaves one
        // active client.
        if (objectStorageTencent != null) {
            objectStorageTencent.destroy();
        }
        objectStorageTencent = new ObjectStorageTencent();
        objectStorageTencent.configure(mContext, StorageAccessToken.Companion.fromDeprecated(tokenBean),
                    new TencentCloudOssObserver(this));
    }
}
