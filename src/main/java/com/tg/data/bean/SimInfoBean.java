/*
 * Holds three strings, iccid, sp_name and operator, each with a plain getter and setter that
 * neither checks nor copies, so any of them may be null.
 */
package com.tg.data.bean;

/**
 * The SIM card of a 4G device and its operator.
 */
public class SimInfoBean {
    public String iccid;
    public String sp_name;
    public String operator;

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getSp_name() {
        return sp_name;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

}
