/*
 * Holds one cloud service record in public fields with getters and setters. It has the shared
 * level, save_days, expiration_time and is_free fields plus preview and recording details. The
 * only derived value is the sim-cloud test.
 */
package com.welveto.custom.base;

/**
 * A cloud service of a device: level, save window and expiry (seconds).
 */
public class ServiceInfo {
    public String level;
    public int save_days;
    public int preview_days;
    /**
     * A separate int field beside save_days. Nothing here converts one into the other or keeps the
     * two consistent.
     */
    public int save_seconds;
    /**
     * The only boolean flag here. is_free is an int, so the two are read differently.
     */
    public boolean built_in;
    public String recording_mode;
    public long expiration_time;
    public int is_free;
    public String service_type;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getSave_days() {
        return save_days;
    }

    public void setSave_days(int save_days) {
        this.save_days = save_days;
    }

    public int getPreview_days() {
        return preview_days;
    }

    public void setPreview_days(int preview_days) {
        this.preview_days = preview_days;
    }

    public int getSave_seconds() {
        return save_seconds;
    }

    public void setSave_seconds(int save_seconds) {
        this.save_seconds = save_seconds;
    }

    public boolean isBuilt_in() {
        return built_in;
    }

    public void setBuilt_in(boolean built_in) {
        this.built_in = built_in;
    }

    public String getRecording_mode() {
        return recording_mode;
    }

    public void setRecording_mode(String recording_mode) {
        this.recording_mode = recording_mode;
    }

    public long getExpiration_time() {
        return expiration_time;
    }

    public void setExpiration_time(long expiration_time) {
        this.expiration_time = expiration_time;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    /** A 4G plan that includes cloud storage. */
    public boolean isSimCloud() {
        // Calling equals on the constant keeps a null service_type from throwing: it gives false,
        // like any other type.
        return "sim_cloud".equals(service_type);
    }
}
