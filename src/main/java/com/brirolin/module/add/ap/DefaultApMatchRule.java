package com.brirolin.module.add.ap;

import android.text.TextUtils;

/**
 * A device hotspot is named by the AP name prefix, "_" and the device id (e.g. "AICAM_0042").
 */
public class DefaultApMatchRule implements DeviceApScanner.MatchRule {
    private final String prefix;

    public DefaultApMatchRule(String prefix) {
        this.prefix = prefix + "_";
    }

    @Override
    public boolean match(String ssid) {
        return !TextUtils.isEmpty(ssid) && ssid.startsWith(prefix);
    }
}
