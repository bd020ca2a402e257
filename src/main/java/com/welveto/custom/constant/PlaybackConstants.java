package com.welveto.custom.constant;

public class PlaybackConstants {

    /**
     * 1 << 3 = 8, a single bit to test with &. It is separate from the event codes below, which
     * stop at 9, skip 10 and resume at 11.
     */
    public static final int audioMask = 1 << 3;

    /**
     * No event
     */
    public static final int ECEVENT_NONE = 0;
    /**
     * motion detection
     */
    public static final int ECEVENT_MOTION_DETECTED = 1;
    /**
     * human body sensor
     */
    public static final int ECEVENT_HUMAN_BODY = 2;
    /**
     * voice sensor
     */
    public static final int ECEVENT_SOUND = 3;
    /**
     * PIR sensor
     */
    public static final int ECEVENT_PIR = 4;
    /**
     * smoke sensor
     */
    public static final int ECEVENT_SMOKE = 5;
    /**
     * low temperature sensor
     */
    public static final int ECEVENT_TEMPERATURE_L = 6;
    /**
     * high temperature sensor
     */
    public static final int ECEVENT_TEMPERATURE_H = 7;
    /**
     * low humidity sensor
     */
    public static final int ECEVENT_HUMIDITY_L = 8;
    /**
     * high humidity sensor
     */
    public static final int ECEVENT_HUMIDITY_H = 9;

    /**
     * generic sensor event
     */
    public static final int ECEVENT_GENERIC_SENSOR = 11;

}
