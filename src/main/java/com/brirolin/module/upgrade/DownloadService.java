/*
 * Downloads an upgrade APK with the system DownloadManager, checks its MD5, and either installs it
 * or defers the install until the app is in the foreground. startDownload passes the URL and
 * expected MD5 as extras. onStartCommand stores the MD5, replaces any earlier completion receiver,
 * registers a new one and calls enqueueDownload, which fills downloadManager, downloadFile and
 * downloadId. The receiver reads those fields when a download finishes, ignores other downloads,
 * and stops the service after handling its own. onDestroy unregisters the receiver if it is still
 * registered.
 */
package com.brirolin.module.upgrade;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.FileUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DownloadService extends Service {
    public static final String TAG = "AppUpgrade#DownloadService";
    public BroadcastReceiver downloadReceiver;
    public String fileName;
    /**
     * Id returned by the latest enqueue; completion broadcasts carrying any other id are ignored.
     */
    public long downloadId;
    public DownloadManager downloadManager;
    public File downloadFile;
    public String remoteMd5;
    /**
     * Tracks registration so the receiver is unregistered at most once, in either onStartCommand
     * or onDestroy.
     */
    public boolean receiverRegistered = false;

    /**
     * The extra keys "downUrl" and "md5" must match the ones read in onStartCommand.
     */
    public static void startDownload(Context context, String downUrl, String md5) {
        TGLog.d("DOWNLOAD == " + downUrl);
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("downUrl", downUrl);
        intent.putExtra("md5", md5);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /**
     * Returns a lowercase hex digest, or null if MD5 is unavailable or the file cannot be read.
     * Each byte is masked to 0–255 and padded to two digits: byte 0x0A gives "0a" and byte -1
     * gives "ff", so a result has 32 characters.
     */
    public String calculateMD5(File updateFile) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        try {
            InputStream is = new FileInputStream(updateFile);
            byte[] buffer = new byte[8192];
            int len;
            try {
                // read returns -1 at end of stream, which ends the loop; a read of 0 would also
                // end it.
                while ((len = is.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (byte b : digest.digest()) {
            String hex = Integer.toHexString(b & 0xFF);
            TGLog.i(TAG, "download finish hex = " + hex);
            if (hex.length() == 1) result.append('0');
            result.append(hex);
        }
        return result.toString();
    }

    @Override
    public void onDestroy() {
        if (this.receiverRegistered) {
            if (this.downloadReceiver != null) {
                unregisterReceiver(this.downloadReceiver);
                this.receiverRegistered = false;
            }
        }
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent. The URL is lost then, so nothing is started.
        if (intent == null) {
            return START_STICKY_COMPATIBILITY;
        }
        remoteMd5 = intent.getStringExtra("md5");

        // Each new command drops the previous receiver so only one listens at a time. The earlier
        // download is no longer tracked once enqueueDownload replaces downloadId.
        if (receiverRegistered && downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TGLog.i(TAG, "download finish ID = " + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
                TGLog.i(TAG, "download finish enqueue = " + downloadId);
                TGLog.i(TAG, "download finish file = " + downloadFile);
                long finishedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The broadcast also covers other downloads, so only a matching id with a known
                // file continues.
                if (finishedId != downloadId || downloadFile == null) {
                    return;
                }
                // A failed or removed download stops the service with no install and no dialog.
                if (!isDownloadSuccessful(finishedId)) {
                    stopSelf();
                    return;
                }
                TGLog.i(TAG, "download finish exist = " + downloadFile.exists());
                String calculateMD5 = calculateMD5(downloadFile);
                String realmd5 = FileUtil.getFileMD5(downloadFile);
                // The service's own MD5 is preferred, and FileUtil's is the fallback when it is
                // null or empty. The check below accepts a match with either value.
                String realMD5 = StringUtils.isEmpty(calculateMD5) ? realmd5 : calculateMD5;
                TGLog.i(TAG, "remote_md5 = " + remoteMd5 + ", realMD5 = " + realMD5 + ", fileMD5 = " + realmd5);
                if (StringUtils.equals(remoteMd5, realMD5) || StringUtils.equals(remoteMd5, realmd5)) {
                    boolean isBackground = TGApplicationBase.isBackGround();
                    TGLog.i(TAG, "isBackground = " + isBackground);
                    // In background the install is deferred by parking the path in
                    // AppUpgradeManager, where checkPendingInstallFileIfNeeded picks it up later.
                    if (isBackground) {
                        AppUpgradeManager.setPendingInstallFilePath(downloadFile.getAbsolutePath());
                    } else {
                        AppUtil.instanllApk(downloadFile, TGApplicationBase.getApplicationContext());
                    }
                } else {
                    // The dialog is shown on the UI thread over an activity taken from the
                    // application's lifecycle callbacks.
                    TGThreadPool.executeOnUiThread(() -> showVerificationFailedDialog());
                }
                // The service stops after every handled completion, whether it installed, deferred
                // or reported a mismatch.
                stopSelf();
            }

            /**
             * 弹窗 通知
             */
            private static void showVerificationFailedDialog() {
                DialogUtil.openDlalog(
                        TGApplicationBase.getAppLifecycleCallbacks().getNoFinishActivity(),
                        0,
                        com.module.appcommon.R.string.txt_file_verification_failed_available,
                        com.module.appcommon.R.string.brirolin_confirm, 0, null, null
                );
            }
        };
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, intentFilter);
        }
        // Set only after registration, so onDestroy never unregisters a receiver that was not
        // registered.
        receiverRegistered = true;
        String downUrl = intent.getStringExtra("downUrl");
        enqueueDownload(downUrl);
        // START_STICKY lets the system recreate the service; such a restart may arrive with the
        // null intent handled at the top.
        return START_STICKY;
    }

    /**
     * Relies on downloadManager having been set by enqueueDownload, which the id match in the
     * receiver implies. A missing cursor or an empty result counts as failure, and the cursor is
     * closed in every case.
     */
    private boolean isDownloadSuccessful(long id) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    /**
     * 用download manager 实现下载
     */
    public final void enqueueDownload(String downloadUrl) {
        // An empty URL enqueues nothing and leaves downloadId and downloadFile from any earlier
        // call.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setMimeType("application/vnd.android.package-archive");
        // The file name is the text after the last slash, so "a/b/app.apk" gives "app.apk". With
        // no slash, lastIndexOf returns -1 and the whole URL is used.
        int startIndex = downloadUrl.lastIndexOf("/");
        fileName = downloadUrl.substring(startIndex + 1);

        downloadFile = FileUtil.getFile(fileName,"/Download/");
        // A leftover file with the same name is removed, so the MD5 check on completion reads only
        // the new download.
        if (downloadFile.exists()) {
            downloadFile.delete();
        }
        String path = downloadFile.getName();
        TGLog.d("dir = " + downloadFile.getParent() + ", name = " + path + ", path = " + downloadFile.getAbsolutePath());
        request.setDestinationUri(Uri.fromFile(downloadFile));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(fileName);
        // downloadFile is set before the id is stored, so the receiver finds both once this
        // download completes.
        downloadId = downloadManager.enqueue(request);
    }

}
