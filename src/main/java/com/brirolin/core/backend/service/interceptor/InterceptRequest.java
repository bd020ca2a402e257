package com.brirolin.core.backend.service.interceptor;

/**
 * One request kept by {@link HttpLoggingInterceptor} while its cache switch is on.
 */
public class InterceptRequest {
    public String time;
    public String url;
    public String params;
    public int responseCode;
    public String responseContent;
}
