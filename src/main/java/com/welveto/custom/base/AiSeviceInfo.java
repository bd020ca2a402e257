/*
 * Holds one AI service record in public fields with matching getters and setters. Nothing is
 * checked or derived except the service-type test at the end.
 */
package com.welveto.custom.base;

/**
 * An AI service of a device, or a plan offered for it.
 */
public class AiSeviceInfo {
    public long id;
    public String name;
    public String level;
    public String service_type;
    public int save_days;
    public long expiration_time;
    public int is_free;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public int getSave_days() {
        return save_days;
    }

    public void setSave_days(int save_days) {
        this.save_days = save_days;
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

    /** A 4G plan that includes cloud storage. */
    public boolean isSimCloud() {
        // Calling equals on the constant means a null service_type gives false instead of
        // throwing. Any other type, such as a plain cloud plan, also gives false.
        return "sim_cloud".equals(service_type);
    }
}
