/*
 * Uploads the app's log files to object storage in a chain that hops between threads. upload
 * checks a two-minute throttle kept in SharedPreferences. A pool thread then asks the log writer
 * to flush, a main-thread delay waits for it, and a token request fetches temporary storage
 * credentials. Finally a pool thread zips the logs and puts them into the bucket. Results, success
 * or error, go through postResult so the consumer runs on the main thread, and the throttle
 * timestamp is written only after a successful upload.
 */
package com.brirolin.module.log.collection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.feature.data.structure.CloudStorageToken;
import com.brirolin.module.log.XLogProxy;
import com.tg.appcommon.android.TGLog;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class RuntimeLogging {

    public final static String TAG = "RuntimeLogging_";

    public static final int HTTP_OK = 200;

    public static final String TOKEN_PATH = "/app/user/oss/token-for-app-log";

    public static final long UPLOAD_INTERVAL_MS = 2 * 60 * 1000L; // 2 minutes

    public static final String PREFS_NAME = "com_brirolin_core_trouble_shooting_logging";
    public static final String KEY_LAST_UPLOAD_TIME = "last_upload_time";

    public static Handler handler = new Handler(Looper.getMainLooper());

    public static void enableDebugMode(boolean enable) {
        TGLog.i(TAG, "[enableDebugMode] enable = " + enable);
        TGLog.setDebug(enable);
        if (enable) {
            TGLog.setLogLevel(GlobalApplicationContext.application(), 1);
        } else {
            TGLog.setLogLevel(GlobalApplicationContext.application(), 3);
        }
    }

    public static final long FLUSH_DELAY_MS = 5000L; // wait for 5 seconds

    public static void upload(Consumer<Resp<String>> consumer) {
        TGLog.i(TAG, "[upload] ...");
        Context context = GlobalApplicationContext.application();
        // A missing key reads as 0, so a device that has never uploaded passes the check.
        long lastUploadTime = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_LAST_UPLOAD_TIME, 0);
        // Example: with the last success at T, a call at T + 90 s gives 90 000 < 120 000, so the
        // consumer gets code -1 "too frequently" with no flush or network call; at T + 120 s the
        // upload proceeds.
        if (System.currentTimeMillis() - lastUploadTime < UPLOAD_INTERVAL_MS) {
            TGLog.i(TAG, "[upload] too frequently");
            postResult(Resp.error(-1, "too frequently"), consumer);
            return;
        }
        // Only the timestamp check runs on the caller's thread; everything after it starts on the
        // pool.
        TGThreadPool.execute(() -> flushThenUpload(context, consumer));
    }

    public static void flushThenUpload(Context context, Consumer<Resp<String>> consumer) {
        flushLogs(context, consumer);
    }

    public static void flushLogs(Context context, Consumer<Resp<String>> consumer) {
        TGLog.i(TAG, "[flush] ...");
        XLogProxy.notifyFlush(context);
        TGLog.i(TAG, "[flush] wait (" + FLUSH_DELAY_MS + " ms) ...");
        // Each upload schedules its own flush callback, so overlapping uploads each continue to
        // the token step.
        // Gives the log writer time to write buffered entries to disk before the files are
        // exported.
        handler.postDelayed(() -> onFlushComplete(context, consumer), FLUSH_DELAY_MS);
    }

    public static void onFlushComplete(Context context, Consumer<Resp<String>> consumer) {
        TGLog.i(TAG, "[flush] done.");
        requestTokenAndUpload(context, consumer);
    }

    /**
     * The parameter map is empty. The request is subscribed on the IO scheduler and observed on
     * the main thread, so the callbacks below run on the main thread, and each one ends in either
     * uploadWithToken or postResult.
     */
    public static void requestTokenAndUpload(Context context, Consumer<Resp<String>> consumer) {
        TGLog.i(TAG, "[requireToken] ...");
        HashMap<String, String> params = new HashMap<>();
        TGHttp.getInstance().requireToken(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<CloudStorageToken>() {
                    @Override
                    public void onSuccess(CloudStorageToken cloudStorageToken) {
                        // A null token is reported as a parse failure with code -1.
                        if (cloudStorageToken != null) {
                            TGLog.i(TAG, "[requireToken] success.");
                            uploadWithToken(context, cloudStorageToken, consumer);
                        } else {
                            TGLog.i(TAG, "[requireToken] failed to parse token");
                            postResult(Resp.error(-1, "failed to parse"), consumer);
                        }
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        TGLog.i(TAG, "onOtherError: errorInfo = " + errorInfo);
                        // Response errors keep the server's code, while other errors below use -1.
                        postResult(Resp.error(errorCode, "token error: " + errorInfo), consumer);
                    }

                    @Override
                    public void onOtherError(String error) {
                        TGLog.i(TAG, "onOtherError: error = " + error);
                        postResult(Resp.error(-1, "token error: " + error), consumer);
                    }

                });

    }

    public static void uploadWithToken(Context context, CloudStorageToken token, Consumer<Resp<String>> consumer) {
        // Moves off the main thread because exporting the zip and the put call below both block.
        TGThreadPool.execute(() -> uploadLogFile(context, consumer, token));
    }

    /**
     * Exports the logs to a zip through XLogProxy, builds an OSS client from the token's temporary
     * key, secret and security token, and blocks on putObject. A null or missing file, a status
     * other than 200, or a Throwable from client setup or the put each end in one error result.
     */
    public static void uploadLogFile(Context context, Consumer consumer, CloudStorageToken cloudStorageToken) {
        TGLog.i(TAG, "[uploadInternal] ...");
        File file = XLogProxy.export(context);
        if (file != null) {
            if (!file.exists()) {
                TGLog.i(TAG, "[uploadInternal] zip error: file not exist");
                postResult(Resp.error(-1, "zip error: file not exist"), consumer);
                return;
            }
            // Integer division truncates the size; for example, 1500 bytes is logged as 1 KB.
            TGLog.i(TAG, "[uploadInternal] zip success, file size = " + file.length() / 1024 + " KB");
            try {
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                        cloudStorageToken.getAccessKeyId(),
                        cloudStorageToken.getAccessKeySecret(),
                        cloudStorageToken.getSecurityToken()
                );
                OSSClient ossClient = new OSSClient(context, cloudStorageToken.getEndPoint(), credentialProvider);
                // The object key is the token's root path, a slash, the current local time as
                // yyyy-MM-dd_HH-mm-ss, and then ".zip".
                String objectDir = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
                String uploadTargetPath = cloudStorageToken.getRootPath() + "/" + objectDir;
                PutObjectResult putObjectResult = ossClient.putObject(
                        new PutObjectRequest(cloudStorageToken.getBucket(), uploadTargetPath + ".zip", file.getAbsolutePath())
                );
                TGLog.i(TAG, "[uploadInternal] upload result: ");
                TGLog.i(TAG, "[uploadInternal]         statusCode: " + putObjectResult.getStatusCode());
                TGLog.i(TAG, "[uploadInternal]         e-tag: " + putObjectResult.getETag());
                TGLog.i(TAG, "[uploadInternal]         requestId: " + putObjectResult.getRequestId());
                TGLog.i(TAG, "[uploadInternal]         header: " + putObjectResult.getResponseHeader());
                boolean success = HTTP_OK == putObjectResult.getStatusCode();
                if (success) {
                    // The label removes every "app-log/" substring from the path without ".zip":
                    // root "r/app-log/u7" gives target "r/app-log/u7/<stamp>" and label
                    // "r/u7/<stamp>".
                    String label = uploadTargetPath.replace("app-log/", "");
                    postResult(Resp.success(label), consumer);
                    // Because the time is recorded only here, failed attempts do not start the
                    // two-minute throttle.
                    SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong(KEY_LAST_UPLOAD_TIME, System.currentTimeMillis());
                    editor.apply();
                    TGLog.i(TAG, "[uploadInternal] label = " + label);
                    TGLog.i(TAG, "[uploadInternal] SUCCESS.");
                } else {
                    postResult(Resp.error(putObjectResult.getStatusCode(), "upload error: " + putObjectResult.getStatusCode()), consumer);
                    TGLog.i(TAG, "[uploadInternal] FAILED.");
                }
            } catch (Throwable throwable) {
                TGLog.i(TAG, "[uploadInternal] upload error: " + throwable);
                postResult(Resp.error(-1, "upload error: " + throwable), consumer);
            }
        } else {
            TGLog.i(TAG, "[uploadInternal] zip error: file null");
            postResult(Resp.error(-1, "zip error: file null"), consumer);
        }
    }

    /**
     * Posting to the main-looper handler gives main-thread delivery to every result passed here,
     * from whichever thread calls it.
     */
    public static void postResult(Resp<String> result, Consumer<Resp<String>> consumer) {
        handler.post(() -> deliverResult(consumer, result));
    }

    public static void deliverResult(Consumer consumer, Resp resp) {
        consumer.accept(resp);
    }

}
