/*
 * Carries a device's uuid and password together with three nested service blocks. The nested types
 * are named in full from com.welveto.custom.base, so this file needs no imports. All five are
 * public fields with getters and setters.
 */
package com.tg.data.http.entity;

/**
 * A device's cloud services and connection data.
 */
public class ServiceInfoBean {
    public String uuid;
    public String password;
    /**
     * Each of the three blocks is a separate object and may be null when it is not set; nothing
     * here fills them in or checks them.
     */
    public com.welveto.custom.base.ServiceInfo server_data;
    public com.welveto.custom.base.AiSeviceInfo sim_server_data;
    public com.welveto.custom.base.CarServerData car_server_data;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public com.welveto.custom.base.ServiceInfo getServer_data() {
        return server_data;
    }

    public void setServer_data(com.welveto.custom.base.ServiceInfo server_data) {
        this.server_data = server_data;
    }

    public com.welveto.custom.base.AiSeviceInfo getSim_server_data() {
        return sim_server_data;
    }

    public void setSim_server_data(com.welveto.custom.base.AiSeviceInfo sim_server_data) {
        this.sim_server_data = sim_server_data;
    }

    public com.welveto.custom.base.CarServerData getCar_server_data() {
        return car_server_data;
    }

    public void setCar_server_data(com.welveto.custom.base.CarServerData car_server_data) {
        this.car_server_data = car_server_data;
    }

}
