// Stand-in for the Tencent COS cloud-storage SDK, which no registry serves. It reaches no storage: a download fails.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    private int statusCode;

    public CosXmlServiceException(String message) { super(message); }

    public int getStatusCode() { return statusCode; }

    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
}
