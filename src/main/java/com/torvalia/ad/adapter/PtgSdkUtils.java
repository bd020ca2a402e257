/*
 * Supplies two fixed version strings through static getter methods.
 */
package com.torvalia.ad.adapter;

public class PtgSdkUtils {
    public static String devMpVersion(){
        return "2.8.20";
    }

    public static String devTopOnVersion(){
        return "UA_6.3.52";
    }
}
