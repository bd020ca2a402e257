package com.tg.push;

/**
 * Answer of a push registration: the push id, or an error code and message.
 */
public interface TGCommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
