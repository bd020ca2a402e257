/*
 * Stores device thumbnails in two places: the bitmap goes into an ImageCache disk cache and a
 * LocalThumbnail row goes into an ObjectBox box, both keyed by uuid with case-sensitive matching.
 * Lookups find the row first and attach the cached bitmap to it. Saves write the cache first and
 * record the row only once the cache reports the bitmap as present. When ObjectBoxUtil has no
 * store, the box is null: getLocalThumbnail returns null, getBitmap reads the disk cache directly,
 * and saves still fill the cache but return null.
 */
package com.tg.app.util;

import io.objectbox.query.QueryBuilder;
import android.graphics.Bitmap;

import com.tg.app.bean.LocalThumbnail;
import com.tg.app.bean.LocalThumbnail_;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.imagecache.ImageCache;

import io.objectbox.Box;

/**
 * 缩略图存放工具类
 */
public class LocalThumbnailUtils {
    public static final String TAG = "LocalThumbnailUtilsTAG";
    public ImageCache imageCache;
    /**
     * Shared instance created lazily; getInstance is synchronized, so concurrent first calls build
     * only one.
     */
    public static volatile LocalThumbnailUtils instance;
    public Box<LocalThumbnail> localThumbnailBox;

    public LocalThumbnailUtils() {
        localThumbnailBox = ObjectBoxUtil.getLocalThumbnail();
        imageCache = new ImageCache(TGApplicationBase.getApplicationContext());
    }

    public static synchronized LocalThumbnailUtils getInstance() {
        if (instance == null) {
            instance = new LocalThumbnailUtils();
        }
        return instance;
    }

    /**
     * The cache entry is removed only when a matching row exists, so a bitmap cached without a row
     * stays in the cache.
     */
    public void deleteBitmap(String uuid) {
        if (localThumbnailBox != null) {
            LocalThumbnail localThumbnail = localThumbnailBox.query().equal(LocalThumbnail_.uuid, uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
            if (localThumbnail != null){
                imageCache.removeBitmapCache(uuid);
                localThumbnailBox.remove(localThumbnail);
            }
        }
    }

    /**
     * 获取cache中缓存的bitmap
     *
     * @param uuid 缩略图的 uuid
     */
    public Bitmap getBitmap(String uuid) {
        // Uses the shared instance, not this one. If a row is found but its bitmap is not cached,
        // this returns null; the direct disk read below runs only when no row is found.
        LocalThumbnail localThumbnail = getInstance().getLocalThumbnail(uuid);

        if (localThumbnail != null) {
            return localThumbnail.bitmap;
        }

        return imageCache.getBitmapFromDiskCache(uuid);
    }

    /**
     * 获取缓存中的LocalThumbnail
     */
    public LocalThumbnail getLocalThumbnail(String uuid) {
        if (localThumbnailBox != null) {
            LocalThumbnail result = localThumbnailBox.query().equal(LocalThumbnail_.uuid, uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
            if (result != null) {
                result.bitmap = imageCache.getBitmapFromDiskCache(uuid);
                // A recycled bitmap cannot be drawn, so the whole entry is reported as missing.
                if (result.bitmap != null && result.bitmap.isRecycled()) {
                    result = null;
                }
            }
            return result;
        }
        return null;
    }

    public LocalThumbnail saveLocalThumbnail(Bitmap bitmap, String uuid) {

        // The bitmap is cached even when the box is null or the check below fails; in both cases
        // null is returned.
        imageCache.addBitmapToCache(uuid, bitmap);
        if (localThumbnailBox != null) {
            LocalThumbnail result = localThumbnailBox.query().equal(LocalThumbnail_.uuid, uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
            if (result == null) {
                result = new LocalThumbnail();
                result.uuid = uuid;
            }
            // An existing row is reused, so saving the same uuid again only refreshes updatedAt,
            // in seconds since the epoch.
            result.updatedAt = System.currentTimeMillis() / 1000;
            if (imageCache.isThisBitmapCached(uuid)) {
                localThumbnailBox.put(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Caches a copy so the caller can keep or recycle its own bitmap. Any failure, including
     * running out of memory, is logged and yields null, as does a null bitmap or uuid.
     */
    public LocalThumbnail saveLocalThumbnailWithCopy(Bitmap bitmap, String uuid) {
        if (bitmap != null && uuid != null) {
            try {
                Bitmap copy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                if (copy != null) {
                    return saveLocalThumbnail(copy, uuid);
                }
            } catch (Throwable throwable) {
                TGLog.e(TAG, "saveLocalThumbnailWithCopy: error  =  " + throwable);
            }
        }
        return null;
    }
}
