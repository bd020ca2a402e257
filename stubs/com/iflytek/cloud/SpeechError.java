// Stand-in for the iFlytek MSC speech SDK, which no registry serves. It has no engine: initialisation and synthesis fail with an error code.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorDescription() { return getMessage(); }
}
