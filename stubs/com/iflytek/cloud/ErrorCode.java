// Stand-in for the iFlytek MSC speech SDK, which no registry serves. It has no engine: initialisation and synthesis fail with an error code.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_ENGINE_INIT_FAIL = 21003;
}
