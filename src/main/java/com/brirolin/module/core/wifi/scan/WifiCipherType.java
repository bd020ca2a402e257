package com.brirolin.module.core.wifi.scan;

/**
 * How a Wi-Fi network is secured, as read from a scan result's capabilities.
 */
public enum WifiCipherType {
    WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
}
