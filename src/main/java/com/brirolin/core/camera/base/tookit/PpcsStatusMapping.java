/*
 * Turns an integer status code into a readable English label for logs or display. Positive values
 * are reported as success carrying the value as a session number, zero as plain success, and each
 * listed negative code as a fixed name. Any other value becomes an "Unknown Status" text that
 * echoes the number. The single static method keeps no state, so every call with the same code
 * gives the same answer.
 */
package com.brirolin.core.camera.base.tookit;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no fields besides INSTANCE; the whole mapping lives in the static readable method.
 */
public final class PpcsStatusMapping {
    @NotNull
    public static final PpcsStatusMapping INSTANCE = new PpcsStatusMapping();

    @JvmStatic
    @NotNull
    public static final String readable(int status) {
        // Any positive status is treated as a session handle rather than an error, so 5 yields
        // "SUCCESSFUL (Session=5)" without reaching the switch.
        if (status > 0) {
            return "SUCCESSFUL (Session=" + status + ")";
        }
        String message;
        switch (status) {
            case 0:
                message = "SUCCESSFUL";
                break;
            case -1:
                message = "NOT_INITIALIZED";
                break;
            case -2:
                message = "ALREADY_INITIALIZED";
                break;
            case -3:
                message = "TIME_OUT";
                break;
            case -4:
                message = "INVALID_ID";
                break;
            case -5:
                message = "INVALID_PARAMETER";
                break;
            case -6:
                message = "DEVICE_NOT_ONLINE";
                break;
            case -7:
                message = "FAIL_TO_RESOLVE_NAME";
                break;
            case -8:
                message = "INVALID_PREFIX";
                break;
            case -9:
                message = "EID_OUT_OF_DATE";
                break;
            case -10:
                message = "NO_RELAY_SERVER_AVAILABLE";
                break;
            case -11:
                message = "INVALID_SESSION_HANDLE";
                break;
            case -12:
                message = "SESSION_CLOSED_REMOTE";
                break;
            case -13:
                message = "SESSION_CLOSED_TIMEOUT";
                break;
            case -14:
                message = "SESSION_CLOSED_CALLED";
                break;
            case -15:
                message = "REMOTE_SITE_BUFFER_FULL";
                break;
            case -16:
                message = "USER_LISTEN_BREAK";
                break;
            case -17:
                message = "MAX_SESSION";
                break;
            case -18:
                message = "UDP_PORT_BIND_FAILED";
                break;
            case -19:
                message = "USER_CONNECT_BREAK";
                break;
            case -20:
                message = "SESSION_CLOSED_INSUFFICIENT_MEMORY";
                break;
            case -21:
                message = "INVALID_APILICENSE";
                break;
            case -24:
                message = "CONNECT_TCP_RELAY";
                break;
            // Codes without a case, such as -22, -23 or anything below -24, land here and keep
            // their number in the text.
            default:
                message = "Unknown Status: " + status;
        }
        return message;
    }
}
