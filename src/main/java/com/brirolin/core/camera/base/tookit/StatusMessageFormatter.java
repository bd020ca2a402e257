package com.brirolin.core.camera.base.tookit;

/**
 * Builds a status text as prefix, status code, description, e.g. "错误 -3，超时".
 */
public final class StatusMessageFormatter {
    private StatusMessageFormatter() {
    }

    public static String format(String prefix, int status, String description) {
        return prefix + status + description;
    }
}
