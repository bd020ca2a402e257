package com.tg.oss;

import android.content.Context;

import com.welveto.custom.oss.OnGetOssResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the pictures of one event from object storage, one after the other: the "file time" of each
 * read is the picture's index in the list.
 */
public class OssImageMgr extends OssMgr {
    private final List<String> imagePaths;
    private final long startTs;
    private final String deviceId;
    private int index = -1;

    public OssImageMgr(Context context, long startTs, List<String> imagePaths, String deviceId, String ossId,
                       OnGetOssResultCallback callback) {
        super(context, deviceId, ossId, callback);
        this.startTs = startTs;
        this.deviceId = deviceId;
        this.imagePaths = imagePaths == null ? new ArrayList<>() : imagePaths;
    }

    /** Reads the picture at the index. */
    public void getFile(int index) {
        if (index < 0 || index >= imagePaths.size()) {
            return;
        }
        this.index = index;
        super.getFile(index);
    }

    @Override
    public long getFileTime(long time) {
        return time;
    }

    @Override
    public String getObjectKey(long index) {
        return imagePaths.get((int) index);
    }

    /** The index being read, or -1 before the first and after the last. */
    public int getIndex() {
        return index;
    }

    /** The next index to read, or -1 after the last (which also ends the reading). */
    public int getNextIndex() {
        if (index + 1 < imagePaths.size()) {
            return index + 1;
        }
        index = -1;
        return -1;
    }

    /** Saves a picture read into the cache; its path, or null when it could not be saved. */
    public String getSaveImageFile(Context context, int index, byte[] bytes) {
        if (context == null || bytes == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "oss_image_" + deviceId + "_" + startTs + "_" + index + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
