// Stand-in for the Tencent COS cloud-storage SDK, which no registry serves. It reaches no storage: a download fails.
package com.tencent.cos.xml;

import com.tencent.qcloud.core.http.QCloudHttpRetryHandler;

import java.util.HashMap;
import java.util.Map;

public class CosXmlServiceConfig {
    final boolean https;
    final String region;
    final String hostFormat;
    final Map<String, String> headers;

    CosXmlServiceConfig(Builder builder) {
        https = builder.https;
        region = builder.region;
        hostFormat = builder.hostFormat;
        headers = builder.headers;
    }

    public static class Builder {
        private boolean https;
        private String region;
        private String hostFormat;
        private final Map<String, String> headers = new HashMap<>();
        private QCloudHttpRetryHandler retryHandler;

        public Builder isHttps(boolean https) { this.https = https; return this; }
        public Builder setRegion(String region) { this.region = region; return this; }
        public Builder setHostFormat(String hostFormat) { this.hostFormat = hostFormat; return this; }
        public Builder addHeader(String name, String value) { headers.put(name, value); return this; }
        /**
         * The retry handler stays in the builder and never reaches the built config, so nothing
         * here consults it, unlike the COS SDK.
         */
        public Builder setRetryHandler(QCloudHttpRetryHandler handler) { retryHandler = handler; return this; }
        public CosXmlServiceConfig builder() { return new CosXmlServiceConfig(this); }
    }
}
