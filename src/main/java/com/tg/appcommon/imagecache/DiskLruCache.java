/*
 * Keeps bitmaps as PNG files in a folder. The constructor indexes the files already there, put
 * writes a file and then evicts, get decodes a file on demand, and remove deletes one. The
 * access-ordered entries map decides what is evicted, and size tracks the summed file lengths. All
 * three instance methods are synchronized so the map and size change together.
 */
package com.tg.appcommon.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps kept as PNG files in one folder, one file per url, the least recently used dropped first
 * when the folder passes its size.
 */
public class DiskLruCache {
    public final File cacheDir;
    public final long maxSize;
    public long size;
    /**
     * Access order (the third argument, true) means get and put move a name to the tail, so
     * iteration starts at the least recently used file.
     */
    public final LinkedHashMap<String, File> entries = new LinkedHashMap<>(32, 0.75f, true);

    private DiskLruCache(File cacheDir, long maxSize) {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        // Files already on disk enter in listing order, not by last use, and their lengths seed
        // size. The folder may start above maxSize until the next put trims it.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                entries.put(f.getName(), f);
                size += f.length();
            }
        }
    }

    /** Null when the folder can't be made or written. */
    public static DiskLruCache openCache(Context context, File cacheDir, long maxSize) {
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return null;
        }
        return cacheDir.isDirectory() && cacheDir.canWrite() ? new DiskLruCache(cacheDir, maxSize) : null;
    }

    public static String fileName(String url) {
        // Joins the url's hash in hex with its length; for example, a 20-character url whose hash
        // is 255 becomes cache_ff_20.
        return "cache_" + Integer.toHexString(url.hashCode()) + "_" + url.length();
    }

    public synchronized void put(String url, Bitmap bitmap) {
        String name = fileName(url);
        File file = new File(cacheDir, name);
        // The length of any earlier file with this name (0 if there is none), so overwriting adds
        // only the difference in size.
        long before = file.length();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        }
        entries.put(name, file);
        size += file.length() - before;
        // Eviction starts at the oldest entry. It can reach the file just written if that file
        // alone exceeds maxSize.
        Iterator<Map.Entry<String, File>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            File f = it.next().getValue();
            size -= f.length();
            f.delete();
            it.remove();
        }
    }

    public synchronized Bitmap get(String url) {
        File file = entries.get(fileName(url));
        // A file deleted outside the cache still has an entry, but get returns null for it.
        return file != null && file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public synchronized void remove(String url) {
        File file = entries.remove(fileName(url));
        if (file != null) {
            size -= file.length();
            file.delete();
        }
    }
}
