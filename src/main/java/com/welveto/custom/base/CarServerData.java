/*
 * Holds one car service record in public fields with getters and setters. It has the same level,
 * save_days, expiration_time and is_free fields as the other service beans, but no service type
 * and no derived test.
 */
package com.welveto.custom.base;

/**
 * The car service of a device.
 */
public class CarServerData {
    public String level;
    public int save_days;
    public long expiration_time;
    public int is_free;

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

}
