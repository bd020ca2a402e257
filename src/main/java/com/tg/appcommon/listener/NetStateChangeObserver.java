/*
 * Two callbacks for network changes: connected, with its NetworkType, or disconnected.
 */
package com.tg.appcommon.listener;

import com.brirolin.base.toolkit.NetworkType;

public interface NetStateChangeObserver {

    void onNetConnected(NetworkType networkType);

    void onNetDisconnected();
}
