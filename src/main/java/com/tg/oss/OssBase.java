/*
 * Holds the state shared by each storage provider helper: the context, the current token, the
 * result callback and the token-update callback. OssMgr sets both callbacks before it calls
 * ossInit. Subclasses implement getFileOjectKey and the OssListener lifecycle. The base class
 * supplies helpers that read a file or stream into a byte array and report it through
 * onOssSuccess. It also asks for a fresh token when an error code of 403 is passed to updateToken.
 */
package com.tg.oss;

import android.content.Context;
import android.util.Log;

import com.welveto.custom.oss.OnGetOssResultCallback;
import com.brirolin.base.toolkit.NotProguard;
import com.tg.data.http.entity.OssTokenBean;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@Deprecated
@NotProguard
public abstract class OssBase implements OssListener {

    private static final String TAG = "OssFile#OssBase";
    public Context mContext;
    public OssTokenBean mOssToken;
    public OnGetOssResultCallback onGetOssResultCallback;
    public OssTokenUpdateCallback ossTokenUpdateCallback;

    public OssBase(Context context) {
        mContext = context;
    }

    public abstract void getFileOjectKey(String key, long time);

    public void ossInit(OssTokenBean tokenBean) {
        mOssToken = tokenBean;
    }

    /**
     * Keeps only the last 24 characters and then replaces slashes with underscores; for example, a
     * 30-character name keeps characters 6 to 29, and "a/b/c.data" becomes "a_b_c.data".
     */
    public String buildOssFileName(String fileName) {
        if (fileName.length() > 24) {
            fileName = fileName.substring(fileName.length() - 24);
        }
        return fileName.replace("/", "_");
    }

    public void setOnGetOssResultCallback(OnGetOssResultCallback callback) {
        onGetOssResultCallback = callback;
    }

    public void setOssTokenUpdateCallback(OssTokenUpdateCallback callback) {
        ossTokenUpdateCallback = callback;
    }

    /**
     * If the file is missing, the stack trace is printed and no callback fires, so the caller gets
     * no result.
     */
    public void readFileData(File file, long fileTime) {
        try {
            InputStream is = new FileInputStream(file);
            readFileData(is, fileTime);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only code 403 triggers a token refresh, and only when a token-update callback has been
     * registered; every other code is ignored.
     */
    public void updateToken(int code) {
        if (403 == code) {
            if (null != ossTokenUpdateCallback) ossTokenUpdateCallback.onTokenUpdate();
        }
    }

    /**
     * Copies the stream in 1024-byte chunks into memory and reports the whole array at once. An
     * IOException is logged and produces no callback.
     */
    public void readFileData(InputStream is, long fileTime) {
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] bytes = new byte[1024];
            int len;
            while ((len = bis.read(bytes)) != -1) baos.write(bytes, 0, len);
            bytes = baos.toByteArray();
            bis.close();
            is.close();
            baos.close();
            Log.i(TAG, "readFileData: onSuccess callback");

            // The success callback runs only after all streams are closed, so a close failure
            // skips it.
            if (null != onGetOssResultCallback) onGetOssResultCallback.onOssSuccess(bytes, fileTime);
        } catch (IOException e) {
            Log.i(TAG, "readFileData: failed = " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Closes the buffered stream again here so that it is also released when reading
            // throws.
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
