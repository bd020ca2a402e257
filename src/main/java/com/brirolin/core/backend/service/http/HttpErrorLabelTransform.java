package com.brirolin.core.backend.service.http;

/**
 * Turns a request failure into the label shown to the user; an empty label falls back to the default one.
 */
public interface HttpErrorLabelTransform {
    String transform(Throwable throwable);
}
