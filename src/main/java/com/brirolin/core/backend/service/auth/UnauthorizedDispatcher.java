/*
 * Forwards unauthorized notices to one static listener, when one is set; setting a new listener
 * replaces the previous one.
 */
package com.brirolin.core.backend.service.auth;

public class UnauthorizedDispatcher {

    public static OnUnauthorizedListener listener;

    public static void unauthorized(int code, String msg) {
        OnUnauthorizedListener current = listener;
        if(current != null) {
            current.onUnauthorized(code, msg);
        }
    }

    public static void setListener(OnUnauthorizedListener unauthorizedListener) {
        listener = unauthorizedListener;
    }
}
