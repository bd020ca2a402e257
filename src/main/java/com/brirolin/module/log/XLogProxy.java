/*
 * Wraps the Mars xlog library for the app. init loads the native libraries and derives a
 * per-process file prefix. It then creates tg_log/xlog and tg_log/xlog_cache under the app's files
 * directory and opens the appender. In the main process only, it schedules a cleanup of both
 * directories five seconds later. init also registers a receiver for a flush-log broadcast, which
 * notifyFlush sends. export flushes synchronously and zips the .xlog files under tg_log through
 * the recursive addToZip, while getLogDirSize totals that tree with computeSize. The static prefix
 * set by init is shared with the log statements below.
 */
package com.brirolin.module.log;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.brirolin.base.toolkit.TGThreadPool;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.tg.appcommon.android.TGLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class XLogProxy {

    private static final String TAG = "XLogProxy_";

    /**
     * Stays empty until init reaches getProcessPrefix, for example when a native library fails to
     * load first.
     */
    public static String processPrefix = "";

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        try {
        	// The C++ runtime is loaded before marsxlog. If either load throws, the catch logs the
        	// error and no appender is opened, but the flush receiver is still registered below.
        	System.loadLibrary("c++_shared");
            System.loadLibrary("marsxlog");
            File file;
            String prefix = getProcessPrefix(context);
            processPrefix = prefix;
            File files = context.getFilesDir();
            file = new File(files, "tg_log");
            if (!file.exists()) {
                file.mkdirs();
            }
            File xlog_dir = new File(file.getAbsolutePath(), "xlog");
            xlog_dir.mkdirs();
            // tg_log is resolved again here. Because mkdirs already ran above, this second
            // existence check finds the directory present.
            files = context.getFilesDir();
            file = new File(files, "tg_log");
            if (!file.exists()) {
                file.mkdirs();
            }
            File xlog_cache_dir = new File(file.getAbsolutePath(), "xlog_cache");
            xlog_cache_dir.mkdirs();

            final String logPath = xlog_dir.getAbsolutePath();
            //init xlog
            Xlog xlog = new Xlog();
            Log.setLogImp(xlog);
            Log.setConsoleLogOpen(false);
            // The process prefix names the files, so each process writes to its own files in the
            // shared xlog directory.
            Log.appenderOpen(1, 0, xlog_cache_dir.getAbsolutePath(), logPath, prefix, 3);
            // Only the process whose prefix is main_ runs the cleanup, so it is not repeated in
            // other processes. It waits 5 * 1000 = 5000 ms, and any failure is logged and
            // swallowed.
            if ("main_".equals(prefix)) {
                TGThreadPool.executeDelay(() -> {
                    TGLog.i(TAG, "[init] clean expired logging files ...");
                    ArrayList<File> dirs = new ArrayList<>();
                    dirs.add(xlog_dir);
                    dirs.add(xlog_cache_dir);
                    try {
                        XLogCleaner.execute(dirs);
                    } catch (Throwable e) {
                        TGLog.i(TAG, "[init] clean error: " + e);
                    }
                    TGLog.i(TAG, "[init] clean done.");
                }, 5 * 1000);
            }

        } catch (Throwable t) {
            Log.e(TAG, "init x_log error : " + android.util.Log.getStackTraceString(t));
        }

        // Outside the try, so the receiver is registered even when xlog setup failed.
        registerFlushReceiver(context);
    }

    private static void registerFlushReceiver(Context context) {
        TGLog.i(TAG, "[registerFlushReceiver] context = " + context);
        TGLog.i(TAG, "[registerFlushReceiver] process = " + processPrefix);

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.brirolin.socket.io.SOCKET_FLUSH_LOG_ACTION");
            LogFlushReceiver receiver = new LogFlushReceiver();

            // From Android S on, the receiver is registered as not exported, so other apps'
            // broadcasts of this action are not delivered. Each process that runs init registers
            // its own receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }

            TGLog.i(TAG, "[registerFlushReceiver] done.");
        } catch (Throwable e) {
            TGLog.i(TAG, "[registerFlushReceiver] error: " + e);
        }
    }

    public static void notifyFlush(Context context) {
        try {
            TGLog.i(TAG, "[notifyFlush] context = " + context);
            // A single broadcast reaches the receiver in every process that registered it. A null
            // context throws inside the try and is only logged.
            context.sendBroadcast(new Intent("com.brirolin.socket.io.SOCKET_FLUSH_LOG_ACTION"));
            TGLog.i(TAG, "[notifyFlush] process = " + processPrefix);
            TGLog.i(TAG, "notifyFlush: done");
        } catch (Throwable e) {
            TGLog.i(TAG, "notifyFlush: error = " + e);
        }
    }

    /**
     * Returns the size in units of 1000 bytes using integer division, so 2,500 bytes gives 2. Any
     * throwable gives -1000, and tg_log is created first if it is missing.
     */
    public static long getLogDirSize(Context context) {
        try {
            File file;
            File files = context.getFilesDir();
            file = new File(files, "tg_log");
            if (!file.exists()) {
                file.mkdirs();
            }
            return computeSize(file) / 1000;
        } catch (Throwable e) {
            return -1000;
        }
    }

    /**
     * Returns -1 for a null or missing path and the byte length for a file. For a directory it
     * returns the recursive sum of its children, and 0 when listFiles returns null or nothing.
     */
    public static long computeSize(File path) {
        if (path == null || !path.exists()) return -1;
        long size = 0;
        if (!path.isDirectory()) {
            size = path.length();
            return size;
        }
        File[] subFile = path.listFiles();
        if (subFile != null) {
            for (File nowFile : subFile) {
                size += computeSize(nowFile);
            }
        }
        return size;
    }

    public static File export(Context context) {
        //export
        boolean flush = true;
        // The synchronous flush writes buffered lines to the files before they are zipped.
        XLogProxy.flush(flush);
        // Any earlier zip is deleted so the archive holds only this export.
        File file = new File(context.getFilesDir(), "x_log_temp.zip");
        if (file.exists()) {
            file.delete();
        }
        File files = context.getFilesDir();
        File logDir = new File(files, "tg_log");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        String logPath = logDir.getAbsolutePath();
        String zipPath = file.getAbsolutePath();
        ZipOutputStream zipOutputStream = null;
        File zipFile = null;
        try {
            zipFile = new File(zipPath);
            File logFile = new File(logPath);
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
            if (logFile.isFile()) {
                addToZip(zipOutputStream, logFile, "");
            } else {
                // The children of tg_log are added with an empty relative path, so entries become
                // paths like xlog/name.xlog. A null listing throws here and falls into the catch
                // below.
                File f[] = logFile.listFiles();
                for (int n = 0; n < f.length; n++) {
                    addToZip(zipOutputStream, f[n], "");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            TGLog.e(TAG, "error while zip = " + android.util.Log.getStackTraceString(e));
            // A failed zip is deleted, so the final check returns null rather than a partial
            // archive.
            if (zipFile != null && zipFile.exists()) {
                zipFile.delete();
            }
        } finally {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing zip, or one of 1 byte or less, yields null. Otherwise the caller receives the
        // zip file.
        if (!(file.exists() && file.length() > 1)) {
            return null;
        }
        return file;
    }

    /**
     * On Android P and later the name comes from Application.getProcessName. Otherwise it is
     * looked up by pid among the running processes, falling back to the package name. The package
     * name and colons are stripped and a trailing underscore is ensured. For package pkg, the
     * process pkg:push gives push_, and pkg itself leaves an empty name that becomes main_.
     */
    public static String getProcessPrefix(Context context) {
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (TextUtils.isEmpty(processName)) {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses may return null or an empty list. Both cases skip the search
            // and use the package name.
            List<ActivityManager.RunningAppProcessInfo> processInoList = mActivityManager.getRunningAppProcesses();
            boolean found = false;
            if (processInoList != null && processInoList.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo info : processInoList) {
                    if (info != null && info.pid == pid) {
                        processName = info.processName;
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                processName = context.getPackageName();
            }
        }
        android.util.Log.i(TAG, "getSimpleProcessName: processName = " + processName);
        // A null name at this point becomes undefined_ and no stripping is attempted.
        if (processName == null) {
            return "undefined_";
        } else {
            processName = processName.replace(context.getPackageName(), "");
            processName = processName.replace(":", "");
            android.util.Log.i(TAG, "getSimpleProcessName: logNamePrefix = " + processName);

            if (TextUtils.isEmpty(processName)) processName = "main_";
            if (!processName.endsWith("_")) processName += "_";
            android.util.Log.i(TAG, "getSimpleProcessName: final prefix = " + processName);
            return processName;
        }
    }

    /**
     * A true argument asks xlog for a synchronous flush, which export relies on.
     */
    public static void flush(boolean is_sync) {
        TGLog.i(TAG, "[export] log flush");
        Log.appenderFlushSync(is_sync);
    }


    /**
     * Directories are walked recursively, and the directory name plus a slash is appended to the
     * entry path. Only .xlog files become entries, copied in 4096-byte chunks.
     */
    public static void addToZip(ZipOutputStream zipOutputStream, File file, String relativePath) {
        FileInputStream fis = null;
        try {
            if (file.isDirectory()) {
                for (File nowFile : file.listFiles()) {
                    addToZip(zipOutputStream, nowFile, relativePath + file.getName() + "/");
                }
            } else {
                if (!file.getName().endsWith(".xlog")) {
                    return;
                }

                byte[] buffer = new byte[4096];
                int bytes_read;
                fis = new FileInputStream(file);
                zipOutputStream.putNextEntry(new ZipEntry(relativePath + file.getName()));

                while ((bytes_read = fis.read(buffer)) != -1) {
                    zipOutputStream.write(buffer, 0, bytes_read);
                }
                zipOutputStream.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * These forwarders pass the tag and message straight to the xlog Log facade.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
