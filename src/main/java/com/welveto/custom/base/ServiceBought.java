/*
 * Holds one int flag per service kind in public fields with getters and setters. The values are
 * stored as given, so anything other than 0 or 1 passes through unchanged.
 */
package com.welveto.custom.base;

/**
 * Which cloud services of a device were bought (1 bought, 0 not).
 */
public class ServiceBought {
    /**
     * This flag is for the plain cloud service, apart from the sim, car and AI ones.
     */
    public int server;
    public int sim_server;
    public int car_server;
    public int ai_server;

    public int getServer() {
        return server;
    }

    public void setServer(int server) {
        this.server = server;
    }

    public int getSim_server() {
        return sim_server;
    }

    public void setSim_server(int sim_server) {
        this.sim_server = sim_server;
    }

    public int getCar_server() {
        return car_server;
    }

    public void setCar_server(int car_server) {
        this.car_server = car_server;
    }

    public int getAi_server() {
        return ai_server;
    }

    public void setAi_server(int ai_server) {
        this.ai_server = ai_server;
    }

}
