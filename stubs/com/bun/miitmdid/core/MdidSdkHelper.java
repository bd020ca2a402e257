// Stand-in for the MSA OAID device-identifier SDK (native library), which no registry serves. This host is a device it does not support.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

public class MdidSdkHelper {
    /** "Device not supported", the SDK's answer on a device it knows no identifier service for. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static long globalTimeout;

    /** No certificate can be checked here. */
    public static boolean InitCert(Context context, String cert) { return false; }

    public static void setGlobalTimeout(long timeoutMs) { globalTimeout = timeoutMs; }

    public static int InitSdk(Context context, boolean isLogOn, boolean needOaid, boolean needVaid,
                              boolean needAaid, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) { }
}
