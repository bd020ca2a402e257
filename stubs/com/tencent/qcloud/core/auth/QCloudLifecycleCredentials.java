// Stand-in for the Tencent COS cloud-storage SDK, which no registry serves. It reaches no storage: a download fails.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
}
