package com.welveto.custom.app;

/**
 * Told when the user signs in or out (or the sign-in expires).
 */
public interface AppLoginStatusChangeListener {
    void onLoginStatusChange(int status);
}
