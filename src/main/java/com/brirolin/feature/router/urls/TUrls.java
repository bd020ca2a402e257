package com.brirolin.feature.router.urls;

import org.jetbrains.annotations.NotNull;

/**
 * Defines single source of paths.
 */
public final class TUrls {

    /**
     * Prefix of url
     */
    @NotNull
    public static final String ROUTER_SCHEME = "router://";

    @NotNull
    public static final String BRIROLIN_AI_HOST = "brirolin-ai";

    // ===============================
    // COMBINED URLS
    // ===============================


    @NotNull
    public static final String SAMPLE_PAGE = ROUTER_SCHEME + BRIROLIN_AI_HOST + "/sample/page/distribution";

    /**
     * The class holds only constants, so this shared instance carries no state of its own.
     */
    @NotNull
    public static final TUrls INSTANCE = new TUrls();

}
