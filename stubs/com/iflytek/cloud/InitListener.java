// Stand-in for the iFlytek MSC speech SDK, which no registry serves. It has no engine: initialisation and synthesis fail with an error code.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
