// Stand-in for the Bugly Pro crash-report SDK, which no registry serves. It reports nothing.
package com.tencent.feedback.eup;

/**
 * Bugly.init is empty in these stubs, so no crash ever reaches these callbacks, as it would in the
 * real SDK.
 */
public interface CrashHandleListener {
    void onCrashHandleStart(boolean isNativeCrashed);

    boolean onCrashHandleEnd(boolean isNativeCrashed);

    String getCrashExtraMessage(boolean isNativeCrashed, String crashType, String crashAddress,
                                String crashStack, int nativeSiCode, long crashTime);

    byte[] getCrashExtraData(boolean isNativeCrashed, String crashType, String crashAddress,
                             String crashStack, int nativeSiCode, long crashTime);

    boolean onCrashSaving(boolean isNativeCrashed, String crashType, String crashAddress, String crashStack,
                          int nativeSiCode, long crashTime, String userId, String deviceId,
                          String crashUuid, String processName);
}
