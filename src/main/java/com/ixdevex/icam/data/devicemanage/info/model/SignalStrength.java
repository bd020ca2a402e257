/*
 * Ranks a signal into three levels, declared in order from weakest to strongest.
 */
package com.ixdevex.icam.data.devicemanage.info.model;

public enum SignalStrength {
    WEAK, MEDIUM, STRONG
}
