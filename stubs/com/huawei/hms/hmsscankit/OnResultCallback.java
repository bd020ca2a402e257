// Stand-in for the Huawei Scan Kit, which no registry serves. It has no camera: RemoteView decodes (with ZXing) a picture it is given.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
