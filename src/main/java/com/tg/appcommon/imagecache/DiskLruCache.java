package com.tg.appcommon.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Bitmaps kept as files of one folder, one file a key; past maxSize bytes the least recently
 * used files are deleted.
 */
public class DiskLruCache {
    private static final String PREFIX = "cache_";
    private final File directory;
    private final long maxSize;

    private DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /** The cache in this folder, or null when the folder can't be made or written. */
    public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return null;
        }
        return cacheDir.isDirectory() && cacheDir.canWrite() ? new DiskLruCache(cacheDir, maxByteSize) : null;
    }

    private File fileOf(String key) {
        return new File(directory, PREFIX + Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    public synchronized void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(fileOf(key))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        }
        trim();
    }

    public synchronized Bitmap get(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public synchronized void remove(String key) {
        fileOf(key).delete();
    }

    private void trim() {
        File[] files = directory.listFiles((dir, name) -> name.startsWith(PREFIX));
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
