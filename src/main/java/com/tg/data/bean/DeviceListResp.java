/*
 * Holds a total count and a list of Device entries. The outer class has getters and setters.
 * Device has getters only, so its public fields are written directly.
 */
package com.tg.data.bean;

import java.util.List;

/**
 * A page of the account's devices as the binding pages read it.
 */
public class DeviceListResp {
    public int total;
    public List<Device> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Device> getList() {
        return list;
    }

    public void setList(List<Device> list) {
        this.list = list;
    }

    /** A device of the list. */
    public static class Device {
        public long id;
        public String uuid;
        public String name;
        public String device_type;
        public int is_online;

        public long getId() {
            return id;
        }

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getDevice_type() {
            return device_type;
        }

        /**
         * is_online is an int flag, not a boolean, and the getter returns it unchanged.
         */
        public int getIs_online() {
            return is_online;
        }
    }
}
