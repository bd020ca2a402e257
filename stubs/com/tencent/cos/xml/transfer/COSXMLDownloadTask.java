// Stand-in for the Tencent COS cloud-storage SDK, which no registry serves. It reaches no storage: a download fails.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;

/** A download that reaches no storage: its listener hears a client failure. */
public class COSXMLDownloadTask {
    /** The client error code for "no network". */
    public static final int POOR_NETWORK = 10004;

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFail(new CosXmlRequest(),
                new CosXmlClientException(POOR_NETWORK, "no object storage reachable"), null));
    }
}
