/*
 * Holds the address and credentials of one ICE server in public fields with getters and setters.
 * It can be given as ip and port, as a url, or both, and none of them is checked.
 */
package com.welveto.custom.base;

/**
 * An ICE server that a WebRTC link may use.
 */
public class RtcIceServer {
    public String ip;
    /**
     * An unset port stays at the int default 0.
     */
    public int port;
    public String url;
    public String username;
    public String credential;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

}
