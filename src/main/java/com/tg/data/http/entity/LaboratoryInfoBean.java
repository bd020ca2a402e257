/*
 * Holds one lab feature's label, description, value and on/off status, with getters and setters
 * that store values unchecked.
 */
package com.tg.data.http.entity;

/**
 * A trial feature of the lab page.
 */
public class LaboratoryInfoBean {
    public String label;
    public String description;
    public String value;
    /**
     * A primitive boolean, so it reads false when never set.
     */
    public boolean status;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

}
