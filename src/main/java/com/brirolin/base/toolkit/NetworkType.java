/*
 * The kinds of active connection that NetworkUtil.getNetworkType reports, where NETWORK_NO means
 * none.
 */
package com.brirolin.base.toolkit;

public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_ETHERNET,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
