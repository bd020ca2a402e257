package com.brirolin.module.core.wifi.scan;

/**
 * Holds the WiFiScan implementation that the app registers at start.
 */
public class WiFiScanManager {
    private static WiFiScan wiFiScan;

    public static void setWiFiScan(WiFiScan scan) {
        wiFiScan = scan;
    }

    public static WiFiScan scanner() {
        return wiFiScan;
    }
}
