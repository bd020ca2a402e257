/*
 * Holds one reply to a LAN search. Two replies count as the same device when their serial numbers
 * match, so a Set or a contains check collapses repeated answers into one entry. All other fields
 * are stored as given.
 */
package com.welveto.custom.base;

/**
 * A device that answered the LAN search.
 */
public class UDPDevice {
    public String sn;
    public String ip;
    public String p2pid;
    public String setwifi;
    public int state;
    public String name;
    public String uuid;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getP2pid() {
        return p2pid;
    }

    public void setP2pid(String p2pid) {
        this.p2pid = p2pid;
    }

    public String getSetwifi() {
        return setwifi;
    }

    public void setSetwifi(String setwifi) {
        this.setwifi = setwifi;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** One device is one serial number: a second answer from it is the same device. */
    @Override
    public boolean equals(Object o) {
        // Objects.equals treats two null serial numbers as equal, so replies without a serial
        // number all collapse into one device. The other fields, such as ip or state, are not
        // compared, so a second reply with a new ip still matches the first.
        return o instanceof UDPDevice && java.util.Objects.equals(sn, ((UDPDevice) o).sn);
    }

    @Override
    public int hashCode() {
        // Hashes only the serial number, with null giving 0, so hash codes match whenever equals
        // does, as HashSet and HashMap require.
        return java.util.Objects.hashCode(sn);
    }
}
