/*
 * Keeps bitmaps keyed by URL at two levels: an in-memory LruCache sized in kilobytes, and a
 * DiskLruCache that is opened on a background AsyncTask started from the constructor. The
 * diskCache field and the diskCacheLoading flag are shared across threads and guarded by diskLock.
 * Disk reads in getBitmap wait on that lock until the loading task clears the flag and calls
 * notifyAll. Writes go to both levels, but the disk write does not wait and is skipped while
 * loading is still running.
 */
package com.tg.appcommon.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.LruCache;

import java.io.File;

public class ImageCache {
    public static final String DISK_CACHE_DIR = "thumbnails";
    /**
     * 1024 * 1024 * 50 = 52,428,800 bytes, passed to DiskLruCache.openCache as its size limit.
     */
    public static final long DISK_CACHE_SIZE = 1024 * 1024 * 50; // 50MB
    public static final String TAG = ImageCache.class.getSimpleName();
    public LruCache<String, Bitmap> memoryCache;
    public DiskLruCache diskCache;
    public Context context;

    public final Object diskLock = new Object();
    /**
     * Starts true so that any getBitmap call made before the task finishes blocks. It is cleared
     * even when openCache leaves diskCache null, and readers then get null.
     */
    public boolean diskCacheLoading = true;

    public ImageCache(Context context) {
        this.context = context;

        final File diskCacheDir = getDiskCacheDir(context, DISK_CACHE_DIR);
        new LoadDiskCacheTask().execute(diskCacheDir);

        // maxMemory() is in bytes, so this is an eighth of the heap in KB; for example, a 256 MB
        // heap gives 262144 KB / 8 = 32768 KB.
        final int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        memoryCache = new LruCache<String, Bitmap>(memCacheSize) {
            @Override
            public int sizeOf(String key, Bitmap bitmap) {
                // Returned in KB to match the unit of the limit; for example, a 1000x1000
                // ARGB_8888 bitmap is 4,000,000 bytes, which counts as 3906.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public class LoadDiskCacheTask extends AsyncTask<File, Void, Void> {
        @Override
        public Void doInBackground(File... params) {
            synchronized (diskLock) {
                File diskCacheDir = params[0];
                diskCache = DiskLruCache.openCache(ImageCache.this.context, diskCacheDir, DISK_CACHE_SIZE);
                diskCacheLoading = false;
                // notifyAll rather than notify, because several threads may be parked in getBitmap
                // at once.
                diskLock.notifyAll();  // 唤醒阻塞代码
            }
            return null;
        }
    }

    public void addBitmapToCache(String url, Bitmap bitmap) {
        if (memoryCache != null) {
            memoryCache.put(url, bitmap);
        }
        // Does not wait for loading. A bitmap added before the disk cache opens is kept in memory
        // only.
        synchronized (diskLock) {
            if (diskCache != null) {
                diskCache.put(url, bitmap);
            }
        }
    }

    public void removeBitmapCache(String url) {
        if (memoryCache != null && memoryCache.get(url) != null) {
            memoryCache.remove(url);
        }
        // isThisBitmapCached skips memory and goes through getBitmap, so this can block until the
        // disk cache has loaded.
        if (isThisBitmapCached(url)) {
            if (diskCache != null) {
                diskCache.remove(url);
            }
        }
    }

    public static File getDiskCacheDir(Context context, String dirName) {
        String cachePath;
        String externalPath;
        String internalPath;
        String path = "";
        if (context.getExternalCacheDir() != null) {
            externalPath = context.getExternalCacheDir().getPath();
        } else {
            externalPath = path;
        }
        if (context.getCacheDir() != null) {
            internalPath = context.getCacheDir().getPath();
        } else {
            internalPath = path;
        }
        // If getExternalCacheDir() returned null, externalPath is "" and the result becomes
        // File.separator + dirName.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = externalPath;
        } else {
            cachePath = internalPath;
        }
        return new File(cachePath + File.separator + dirName);
    }

    public final Bitmap getBitmap(String url, boolean isFromMemoryCache) {
        // Passing false skips memory entirely and reads the disk level only.
        if (memoryCache != null && memoryCache.get(url) != null && isFromMemoryCache) {
            Bitmap bitmap = memoryCache.get(url);
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
            // A recycled bitmap is evicted here, and the lookup falls through to disk.
            memoryCache.remove(url);
        }

        synchronized (diskLock) {
            while (diskCacheLoading) {
                try {
                    diskLock.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the caller and returns null instead of
                    // reading disk.
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            if (diskCache != null) {
                return diskCache.get(url);
            }
            return null;
        }
    }

    public boolean isThisBitmapCached(String url) {
        Bitmap bitmap = getBitmap(url, false);
        return bitmap != null;
    }

    public Bitmap getBitmapFromDiskCache(String url) {
        return getBitmap(url, true);
    }
}
