// Stand-in for the MSA OAID device-identifier SDK (native library), which no registry serves. This host is a device it does not support.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
