/*
 * Describes one alarm tone by id, name, description and a list of URLs. The constructors fill
 * description from name unless a description is passed.
 */
package com.tg.data.http.entity;

import java.util.List;

/**
 * An alarm tone the cloud offers.
 */
public class DeviceBellBean {
    public String id;
    public String name;
    public String description;
    public List<String> urls;

    public DeviceBellBean() {
    }

    /**
     * Copies name into description, so a tone built from only an id and a name has a description
     * equal to its name.
     */
    public DeviceBellBean(String id, String name) {
        this.id = id;
        this.name = name;
        this.description = name;
    }

    public DeviceBellBean(String id, String name, String description) {
        // Runs the two-argument constructor first, then overwrites the copied name with the given
        // description, even when that is null.
        this(id, name);
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

}
