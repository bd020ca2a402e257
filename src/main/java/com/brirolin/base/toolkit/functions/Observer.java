package com.brirolin.base.toolkit.functions;

/**
 * Told once when the thing it watches happens.
 */
public interface Observer {

    void onChanged();
}
