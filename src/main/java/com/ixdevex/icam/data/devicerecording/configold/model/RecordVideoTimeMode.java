/*
 * Lists three record-video time modes, LIST, RANGE and NONSUPPORT, with no fields or behavior.
 */
package com.ixdevex.icam.data.devicerecording.configold.model;

public enum RecordVideoTimeMode {
    LIST,
    RANGE,
    NONSUPPORT;
}
