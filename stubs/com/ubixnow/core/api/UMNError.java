// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.core.api;

public class UMNError {
    /** The code the SDK reports when it has no ad to give. */
    public static final String NO_FILL = "20001";

    public String code;
    public String msg;

    public UMNError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() { return code; }

    public String getDesc() { return msg; }

    /** Answers a request on the main thread with "no fill". */
    public static void postNoFill(java.util.function.Consumer<UMNError> onError) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> onError.accept(new UMNError(NO_FILL, "no fill")));
    }
}
