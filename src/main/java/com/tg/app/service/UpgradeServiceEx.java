/*
 * Downloads an APK from a URL passed in the start intent, shows progress in an ongoing
 * notification and launches install when done. startUpgradeService starts the service with the
 * URL. onStartCommand builds the notification, creates a DownloadHandler on the calling thread's
 * looper and starts an OkHttp download. The OkHttp callback thread streams the body to external
 * storage and posts messages back to the handler. Message 3 refreshes the progress bar, 2 installs
 * the finished file and stops the service, and 4 dismisses the notification and stops. The shared
 * progress field carries the percentage from the download thread to the handler.
 */
package com.tg.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.FileUtil;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.appcommon.android.TGLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpgradeServiceEx extends Service {
    public static final String EXTRA_DOWNLOAD_URL = "DOWNLOAD_URL";
    public static final String TAG = UpgradeServiceEx.class.getSimpleName();

    /**
     * Its callbacks do nothing and onBind returns null; the connection only takes part in the
     * binding made in startUpgradeService.
     */
    public static ServiceConnection conn=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public UpgradeServiceEx() {
    }

    public static void startUpgradeService(Context context,String url){
        Intent intent=new Intent(context, UpgradeServiceEx.class);
        intent.putExtra(EXTRA_DOWNLOAD_URL,url);
        context.startService(intent);
        // Starts the service and also binds it with BIND_AUTO_CREATE through the shared no-op
        // connection.
        context.bindService(intent,conn,BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Set in onStartCommand before downloadFile is called; the download callbacks post to it, so
     * that order must hold.
     */
    public DownloadHandler handler;
    public File apkFile=null;
    public boolean cancelled=false;
    /**
     * Written by the download thread and read by the handler when it draws message 3; msg.obj is
     * not used for drawing.
     */
    public int progress=0;
    public NotificationManager notificationManager;
    public Notification notification;
    public RemoteViews remoteViews;
    /**
     * The same id is used to post, update and cancel, so only one download notification exists at
     * a time.
     */
    public int notificationId=0;
    public class DownloadHandler extends Handler {
        public Context context;

        public DownloadHandler(Looper looper,Context context) {
            super(looper);
            this.context=context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!=null){
                switch (msg.what){
                    case 2:
                        // Download finished: clears progress, removes the notification, hands the
                        // file in msg.obj to the installer, then stops the service.
                        progress=0;
                        notificationManager.cancel(notificationId);
                        AppUtil.instanllApk((File) msg.obj,context);
                        stopSelf();
                        break;
                    case 3://update progress bar
                        // Reads the progress field instead of msg.obj, so it shows the latest
                        // value written by the download thread.
                        remoteViews.setTextViewText(R.id.tvProgress,"已下载"+String.valueOf(progress)+"%");
                        remoteViews.setProgressBar(R.id.pbDownload,100,progress,false);
                        notification.contentView = remoteViews;
                        notificationManager.notify(notificationId, notification);
                        break;
                    case 4:
                        // Failure path: removes the notification and stops the service without
                        // installing anything.
                        notificationManager.cancel(notificationId);
                        stopSelf();
                        break;
                    default:break;
                }
            }
        }
    }


    public void downloadFile(final String url) {
        final long startTime = System.currentTimeMillis();
        TGLog.i(TAG, "startTime=" + startTime);
        OkHttpClient okHttpClient = new OkHttpClient();
        // The "Connection: close" header asks the server not to keep the connection open after
        // this response.
        final Request request = new Request.Builder().url(url).addHeader("Connection", "close").build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                TGLog.i(TAG, "download failed");
                // Network failures reach the UI thread as message 4, which removes the
                // notification and stops the service.
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mapdata/download";
                if (!FileUtil.isFolderExists(savePath)) {
                    FileUtil.createFolder(savePath);
                }
                if (!response.isSuccessful()) {
                    TGLog.e(TAG, "download failed : " + response.code());
                    response.close();
                    // A non-2xx response closes the response and fails the same way as a network
                    // error.
                    handler.sendEmptyMessage(4);
                    return;
                }

                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    // The file name is the text after the last slash, so a URL ending in /app.apk
                    // saves as app.apk, replacing any earlier file of that name.
                    File file = new File(savePath, url.substring(url.lastIndexOf("/") + 1));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of bytes read against Content-Length: 1024 of 2048 bytes
                        // gives 50.
                        int progress = (int) (sum * 1.0f / total * 100);
                        //下载中
                        TGLog.e(TAG, "download progress : " + progress);
                        UpgradeServiceEx.this.progress=progress;
                        Message msg=handler.obtainMessage(3,progress);
                        // A message is posted for every buffer read of up to 2048 bytes, so the
                        // notification is refreshed that often.
                        handler.sendMessage(msg);
                    }
                    fos.flush();
                    //下载完成
                    TGLog.e(TAG, "download success");
                    // Sent after the flush, so the installer receives a fully written file.
                    Message msg=handler.obtainMessage(2,file);
                    handler.sendMessage(msg);
                    long totalTime = System.currentTimeMillis() - startTime;
                    TGLog.e(TAG, "totalTime=" + totalTime);

                } catch (Exception e) {
                    e.printStackTrace();
                    TGLog.e(TAG, "download failed : " + e.getMessage());
                    // Any exception while streaming sends the failure message.
                    handler.sendEmptyMessage(4);
                } finally {
                    // Both streams are closed whatever the outcome, and errors while closing are
                    // ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }

            }
        });
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The platform can restart the service with a null intent; there is no URL then, so it
        // stops and asks not to be restarted.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        //做个通知
        showDownloadNotification();

        // Looper.myLooper() is the looper of the thread running onStartCommand, so the handler's
        // notification and install work runs there rather than on OkHttp's thread.
        handler = new DownloadHandler(Looper.myLooper(), this);
        // Shows 0% straight away, before the first bytes arrive.
        Message msg=handler.obtainMessage(3,0);
        handler.sendMessage(msg);

        //直接从Intent中获取下载链接
        downloadFile(intent.getStringExtra(EXTRA_DOWNLOAD_URL));
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 通知提示
     */
    public final void showDownloadNotification() {
        notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        this.notification = new Notification();
        this.notification.icon = android.R.drawable.stat_sys_download;
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away while the download
        // runs.
        this.notification.flags = Notification.FLAG_ONGOING_EVENT;
        String appName = getString(R.string.app_name);
        this.notification.tickerText = appName + "更新";
        this.notification.when = System.currentTimeMillis();
        this.notification.defaults = Notification.DEFAULT_LIGHTS;// LED
        //通知栏显示所用到的布局文件
        this.remoteViews =
                new RemoteViews(getPackageName(), R.layout.download_notify);

        this.notification.contentView = remoteViews;
        Intent notificationIntent = new Intent(this, DeviceListActivity.class);
        // Tapping the notification opens DeviceListActivity; FLAG_IMMUTABLE stops others from
        // changing the wrapped intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        this.notification.contentIntent = contentIntent;
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
