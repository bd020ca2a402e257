// Stand-in for the OPPO (HeyTap) push SDK, which no registry serves. It registers nothing.
package com.heytap.msp.push;

public class HeytapPushManager {
    /** No HeyTap push service is on this host. */
    public static boolean isSupportPush() { return false; }
}
