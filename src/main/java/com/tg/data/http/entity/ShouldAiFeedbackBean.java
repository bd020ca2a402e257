package com.tg.data.http.entity;

/**
 * Whether to ask the user about an AI recognition.
 */
public class ShouldAiFeedbackBean {
    public boolean should;

    public boolean isShould() {
        return should;
    }

    public void setShould(boolean should) {
        this.should = should;
    }

}
