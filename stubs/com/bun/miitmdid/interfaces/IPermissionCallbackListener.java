// Stand-in for the MSA OAID device-identifier SDK (native library), which no registry serves. This host is a device it does not support.
package com.bun.miitmdid.interfaces;

import java.util.List;

public interface IPermissionCallbackListener {
    void onGranted(String[] permissions);
    void onDenied(List<String> permissions);
    void onAskAgain(List<String> permissions);
}
