/*
 * Two values that name the from time and the to time a picker targets.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details;

public enum TimePickerTarget {
    FROM_TIME,
    TO_TIME
}
