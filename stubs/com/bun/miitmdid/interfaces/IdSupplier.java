// Stand-in for the MSA OAID device-identifier SDK (native library), which no registry serves. This host is a device it does not support.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();
    boolean isLimited();
    String getOAID();
    String getVAID();
    String getAAID();
    boolean isSupportRequestOAIDPermission();
}
