// Stand-in for the Huawei Scan Kit, which no registry serves. It has no camera: RemoteView decodes (with ZXing) a picture it is given.
package com.huawei.hms.ml.scan;

public class HmsScan {
    private final String originalValue;

    public HmsScan(String originalValue) { this.originalValue = originalValue; }

    public String getOriginalValue() { return originalValue; }
}
