// Stand-in for the Honor push SDK, which no registry serves. It registers nothing.
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    public static HonorPushClient getInstance() { return INSTANCE; }

    /** No Honor push service is on this host. */
    public boolean checkSupportHonorPush(Context context) { return false; }
}
