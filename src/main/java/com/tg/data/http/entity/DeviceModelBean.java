/*
 * Holds a model string, extra attributes kept as one unparsed string, and two int flags.
 */
package com.tg.data.http.entity;

/**
 * The model of a device.
 */
public class DeviceModelBean {
    public String model;
    public String ext_attrs;
    public int gps_model;
    public int must_convert;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getExt_attrs() {
        return ext_attrs;
    }

    public void setExt_attrs(String ext_attrs) {
        this.ext_attrs = ext_attrs;
    }

    public int getGps_model() {
        return gps_model;
    }

    public void setGps_model(int gps_model) {
        this.gps_model = gps_model;
    }

    public int getMust_convert() {
        return must_convert;
    }

    public void setMust_convert(int must_convert) {
        this.must_convert = must_convert;
    }

    /**
     * Only the exact value 1 counts as true; 0, 2 or a missing value left at 0 all give false.
     */
    public boolean isMustConvert() {
        return must_convert == 1;
    }
}
