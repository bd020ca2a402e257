/*
 * Describes the hub a device connects through: host name, IP address, port and region. All four
 * are public fields with getters and setters.
 */
package com.tg.data.http.entity;

/**
 * The hub a device connects through, as the network test shows it.
 */
public class ServerHub {
    public String host;
    public String ip;
    /**
     * Defaults to 0 until set; no range check is made.
     */
    public int port;
    public String region;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

}
