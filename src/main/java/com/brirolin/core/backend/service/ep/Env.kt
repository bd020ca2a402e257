package com.brirolin.core.backend.service.ep

/**
 * The cloud environments the app can talk to. The hosts are placeholders: the system property
 * [EnvironmentProxy.HOST_PROPERTY] (e.g. http://127.0.0.1:8080) points every one of them at a real server.
 */
enum class Env(val api: String, val static: String, val hub: String, val openApi: String, val log: String, val ws: String) {
    PRODUCT("https://api.example", "https://static.example", "https://hub.example", "https://openapi.example", "https://log.example", "wss://ws.example"),
    PRE_PRODUCT("https://api-pre.example", "https://static-pre.example", "https://hub-pre.example", "https://openapi-pre.example", "https://log-pre.example", "wss://ws-pre.example"),
    TEST("https://api-test.example", "https://static-test.example", "https://hub-test.example", "https://openapi-test.example", "https://log-test.example", "wss://ws-test.example")
}
