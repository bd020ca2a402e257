package com.brirolin.core.backend.service.api;

/**
 * Base URLs of the cloud, filled by {@link com.brirolin.core.backend.service.ep.EnvironmentProxy}.
 */
public class CoreApiUrl {
    /** The API (ends with "/"). */
    public static String TG_HOST = "";
    /** The web pages (ends with "/"). */
    public static String TG_STATIC = "";
    /** The device hub (ends with "/"). */
    public static String TG_HUB = "";
    /** The web-socket link. */
    public static String TG_WS = "";
    /** The open API. */
    public static String TG_OPEN_API_HOST = "";
    /** The debug-log service. */
    public static String TG_UPLOAD_LOG = "";

    static {
        com.brirolin.core.backend.service.ep.EnvironmentProxy.configureDefaultHost();
        com.brirolin.core.backend.service.ep.EnvironmentProxy.configureHub();
        com.brirolin.core.backend.service.ep.EnvironmentProxy.initStatic();
    }
}
