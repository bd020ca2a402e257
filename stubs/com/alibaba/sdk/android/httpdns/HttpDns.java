// Stand-in for the Aliyun HTTPDNS SDK, which no registry serves. It resolves nothing, so lookups fall back to the system DNS.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.ArrayList;

public class HttpDns {
    public static HttpDnsService getService(Context context, String accountId) {
        return new HttpDnsService() {
            @Override
            public void setPreResolveHosts(ArrayList<String> hosts) { }

            @Override
            public String getIpByHostAsync(String host) { return null; }
        };
    }
}
