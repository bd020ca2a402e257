/*
 * Downloads recorded data segments for one device from Alibaba Cloud OSS. Construction immediately
 * requests a temporary token from the app backend. On success, the token replaces the bucket,
 * endpoint and root path, an OSSClient is built on a separate thread, and the OssResult listener
 * is told the client is ready. getFile maps a timestamp to an object key, fetches the object
 * asynchronously and passes its bytes or an error to the OnGetResult listener; getFileNext walks
 * forward five seconds at a time. A 403 from the service marks the client stale and fetches a
 * fresh token, so the next initClient call rebuilds it.
 */
package com.tg.app.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.core.backend.service.api.CoreBackendService;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.OssTokenBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class OssHelper {

    public static final String TAG = "OssHelper";

    /**
     * Last download started, kept so cancelTask can stop it; each getFile overwrites it.
     */
    public OSSAsyncTask asyncTask = null;
    /**
     * Defaults used only until a token response supplies the bucket and endpoint. rootPath stays
     * empty until then, so early keys start with "/".
     */
    public String bucket = "example-media-cloud-user-private";
    public String endPoint = "https://oss-cn-shenzhen.aliyuncs.com";
    public String rootPath = "";
    public WeakReference<Context> contextRef;
    public OSSClient ossClient = null;

    public String deviceId, ossId;

    /**
     * True once initClient has built a client; a 403 resets it so the next token rebuilds the
     * client.
     */
    public boolean clientReady = false;
    /**
     * Raw timestamp last passed to getFile, before rounding; getFileNext advances from it.
     */
    public long downloadTime;

    public OssResult ossResult;
    public OnGetResult getResultListener;

    public OssHelper(Context context, long deviceId, String ossId) {
        this.contextRef = new WeakReference<>(context);
        // Stored as a decimal string because it is sent as a request parameter.
        this.deviceId = "" + deviceId;
        this.ossId = ossId;
        // The token request starts here, so the client is normally not ready when the constructor
        // returns; callers can wait for OssResult.
        fetchOssToken();
    }

    public void cancelTask() {
        if (asyncTask != null) {
            asyncTask.cancel();
        }
    }

    public void destroy() {
        cancelTask();
        ossClient = null;
    }

    public void getFile(long timestamp) {
        // Recorded before the client check, so getFileNext still advances even when this call
        // sends nothing.
        downloadTime = timestamp;
        final long fiveSecTimestamp = DateUtil.getTimestampFiveSec(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/HH/mm-ss");
        // The key uses the time returned by DateUtil.getTimestampFiveSec, formatted in the default
        // zone. Example: a rounded time of 10:15:05 gives a key ending in "/10/15-05.data".
        String suffix = formatter.format(fiveSecTimestamp);
        String fileName = String.format("%s/%s.data", rootPath, suffix);
        TGLog.d(TAG, "onScrollStateChanged PlaybackActivity getFile File Name : %s", fileName);

        // Without a client, no request is made and no OnGetResult callback fires. The call only
        // starts another token fetch, so the caller must retry after OssResult reports success.
        if (ossClient == null) {
            fetchOssToken();
            return;
        }

        GetObjectRequest get = new GetObjectRequest(bucket, fileName);
        asyncTask = ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // The whole object is read into memory in 1 KB chunks before it is handed over,
                // with the rounded timestamp rather than the requested one. getResultListener must
                // be set beforehand because it is called without a null check.
                InputStream inputStream = result.getObjectContent();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                try {
                    byte[] b = new byte[1024];
                    int nRead = 0;
                    while ((nRead = bufferedInputStream.read(b)) != -1) {
                        byteArrayOutputStream.write(b, 0, nRead);
                    }
                    getResultListener.onGetSuccess(byteArrayOutputStream.toByteArray(), fiveSecTimestamp);
                } catch (IOException e) {
                    e.printStackTrace();
                    getResultListener.onGetFailed(e.getMessage(), -1000);
                } finally {
                    try {
                        bufferedInputStream.close();
                        inputStream.close();
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    // 本地异常如网络异常等
                    TGLog.d(TAG, "onFailure clientException:");
                    clientException.printStackTrace();
                    // A cancellation through cancelTask is not reported as a failure; other local
                    // errors are reported with code -1000.
                    if (!clientException.isCanceledException()) {
                        getResultListener.onGetFailed(clientException.getMessage(), -1000);
                    }
                }
                if (serviceException != null) {
                    // 服务异常
                    TGLog.d(TAG, "onFailure   serviceException:");
                    serviceException.printStackTrace();
                    // A 403 means the token was rejected, so the client is marked stale and a new
                    // token is fetched. The failure is still reported with the HTTP status code.
                    if (serviceException.getStatusCode() == 403) {
                        clientReady = false;
                        fetchOssToken();
                    }
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    getResultListener.onGetFailed(serviceException.getErrorCode(), serviceException.getStatusCode());
                }
            }
        });
    }

    public long getFileNext() {
        // Example: after getFile(60000), getFileNext requests 65000 and returns it.
        downloadTime += 5 * 1000L;
        getFile(downloadTime);
        return downloadTime;
    }

    /**
     * The clientReady check runs under the lock, so concurrent token replies build only one client
     * until clientReady is reset. Timeouts of 30 s, five concurrent requests and two retries apply
     * to every request. onOssInitSuccess runs on the thread that called this method, which from
     * fetchOssToken is a new background thread.
     */
    public final synchronized void initClient(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        if (!clientReady) {
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    // The provider always returns this fixed token; a new one arrives only through
                    // another fetchOssToken.
                    return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                }
            };

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(30 * 1000); // 连接超时
            conf.setSocketTimeout(30 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            ossClient = new OSSClient(contextRef.get(), endPoint, credentialProvider, conf);
            clientReady = true;
            if (ossResult != null) {
                ossResult.onOssInitSuccess();
            }
        }
    }

    /**
     * Asks the backend for a temporary token with device_id and ossId on an IO thread and handles
     * the reply on the main thread. Error replies are ignored, so on failure nothing is retried
     * and no listener is called.
     */
    public final void fetchOssToken() {
        HashMap<String, String> map = new HashMap<>();
        map.put("device_id", deviceId);
        map.put("ossId", ossId);
        CoreBackendService.api()
                .getOssToken(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<OssTokenBean>() {
                    @Override
                    public void onSuccess(OssTokenBean bean) {
                        bucket = bean.getBucket();
                        endPoint = bean.getEndPoint();
                        rootPath = bean.getRootPath();
                        // Client construction runs on a fresh thread instead of the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initClient(bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken(), bean.getExpiration());
                            }
                        }).start();
                    }

                    @Override
                    public void onFinish() {

                    }

                    // ignore other error
                    @Override
                    public void onOtherError(String msg) {
                    }

                    // ignore other error
                    @Override
                    public void onResponseError(int status, String msg) {
                    }
                });
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setOssResult(OssResult ossResult) {
        this.ossResult = ossResult;
    }

    public void setOnGetResult(OnGetResult onGetResult) {
        this.getResultListener = onGetResult;
    }


    /**
     * currentTime is the rounded timestamp used for the key. errorCode is -1000 for local errors
     * or the HTTP status for service errors.
     */
    public interface OnGetResult {
        void onGetSuccess(byte[] bytes, long currentTime);

        void onGetFailed(String errorMsg, int errorCode);
    }

    /**
     * Fired each time initClient builds a client, after clientReady is set.
     */
    public interface OssResult {
        void onOssInitSuccess();
    }

}
