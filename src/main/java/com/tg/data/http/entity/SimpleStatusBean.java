/*
 * Wraps a single boolean answer, which is false until it is set.
 */
package com.tg.data.http.entity;

/**
 * A yes/no answer.
 */
public class SimpleStatusBean {
    public boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

}
