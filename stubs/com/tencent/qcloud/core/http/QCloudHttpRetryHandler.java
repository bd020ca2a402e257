// Stand-in for the Tencent COS cloud-storage SDK, which no registry serves. It reaches no storage: a download fails.
package com.tencent.qcloud.core.http;

import okhttp3.Request;
import okhttp3.Response;

public abstract class QCloudHttpRetryHandler {
    public boolean shouldRetry(Request request, Response response, Exception exception) {
        return true;
    }
}
