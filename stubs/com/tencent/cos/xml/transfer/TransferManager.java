// Stand-in for the Tencent COS cloud-storage SDK, which no registry serves. It reaches no storage: a download fails.
package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    public TransferManager(CosXmlService service, TransferConfig config) {
    }

    public COSXMLDownloadTask download(Context context, String bucket, String cosPath, String saveDir, String saveName) {
        return new COSXMLDownloadTask();
    }
}
