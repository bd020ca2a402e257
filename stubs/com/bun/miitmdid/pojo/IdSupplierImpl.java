// Stand-in for the MSA OAID device-identifier SDK (native library), which no registry serves. This host is a device it does not support.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

/** The answer of a device without identifiers: nothing supported, every id empty. */
public class IdSupplierImpl implements IdSupplier {
    @Override public boolean isSupported() { return false; }
    @Override public boolean isLimited() { return false; }
    @Override public String getOAID() { return ""; }
    @Override public String getVAID() { return ""; }
    @Override public String getAAID() { return ""; }
    @Override public boolean isSupportRequestOAIDPermission() { return false; }
}
