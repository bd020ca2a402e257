// Stand-in for the Tencent COS cloud-storage SDK, which no registry serves. It reaches no storage: a download fails.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
