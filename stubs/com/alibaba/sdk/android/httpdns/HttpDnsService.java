// Stand-in for the Aliyun HTTPDNS SDK, which no registry serves. It resolves nothing, so lookups fall back to the system DNS.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public interface HttpDnsService {
    void setPreResolveHosts(ArrayList<String> hosts);

    /** Answers from the cache only; null when it holds no answer. */
    String getIpByHostAsync(String host);
}
