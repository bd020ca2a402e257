package com.brirolin.core.backend.service.auth;

/**
 * Told when the cloud answers 401 (the code and message of the answer).
 */
public interface OnUnauthorizedListener {
    void onUnauthorized(int code, String msg);
}
