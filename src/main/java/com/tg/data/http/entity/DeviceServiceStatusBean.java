/*
 * Gathers a device's cloud services from one reply: a set of Bought flags and one object per
 * service kind, typed by classes from another package. It also holds a hook string and a list of
 * per-service statuses. The accessors only read and write the public fields, and any part absent
 * from the reply stays null.
 */
package com.tg.data.http.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The cloud services of a device: what was bought and each service's state.
 */
public class DeviceServiceStatusBean {
    public Bought bought;
    public com.welveto.custom.base.ServiceInfo storage;
    /**
     * sim and ai share the AiSeviceInfo type, while storage and car each have their own type.
     */
    public com.welveto.custom.base.AiSeviceInfo sim;
    public com.welveto.custom.base.CarServerData car;
    public com.welveto.custom.base.AiSeviceInfo ai;
    public String foreign_service_hook;
    /**
     * The annotation maps the JSON key service_status onto this list, and each element is parsed
     * as a ServiceStatusBean.
     */
    @SerializedName("service_status")
    public List<ServiceStatusBean> serviceStatusBeans;

    public Bought getBought() {
        return bought;
    }

    public void setBought(Bought bought) {
        this.bought = bought;
    }

    public com.welveto.custom.base.ServiceInfo getStorage() {
        return storage;
    }

    public void setStorage(com.welveto.custom.base.ServiceInfo storage) {
        this.storage = storage;
    }

    public com.welveto.custom.base.AiSeviceInfo getSim() {
        return sim;
    }

    public void setSim(com.welveto.custom.base.AiSeviceInfo sim) {
        this.sim = sim;
    }

    public com.welveto.custom.base.CarServerData getCar() {
        return car;
    }

    public void setCar(com.welveto.custom.base.CarServerData car) {
        this.car = car;
    }

    public com.welveto.custom.base.AiSeviceInfo getAi() {
        return ai;
    }

    public void setAi(com.welveto.custom.base.AiSeviceInfo ai) {
        this.ai = ai;
    }

    public String getForeign_service_hook() {
        return foreign_service_hook;
    }

    public void setForeign_service_hook(String foreign_service_hook) {
        this.foreign_service_hook = foreign_service_hook;
    }

    public List<ServiceStatusBean> getServiceStatusBeans() {
        return serviceStatusBeans;
    }

    public void setServiceStatusBeans(List<ServiceStatusBean> serviceStatusBeans) {
        this.serviceStatusBeans = serviceStatusBeans;
    }

    /** Which services were bought. */
    public static class Bought {
        public boolean storage;
        public boolean sim;
        public boolean car;
        public boolean ai;
    }
}
