/*
 * Enumerates three check sensitivity levels; ordinal() gives LOW 0, MIDDLE 1, HIGH 2.
 */
package com.ixdevex.icam.data.deviceconfig.reader_companion.model;

public enum CheckSensitivity {
    LOW, MIDDLE, HIGH
}
