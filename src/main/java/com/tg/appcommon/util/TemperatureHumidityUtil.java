/*
 * Converts between Celsius and Fahrenheit; for example, 100 °C gives 212 °F, and 212 °F gives 100
 * °C.
 */
package com.tg.appcommon.util;

public class TemperatureHumidityUtil {

    public static float celsiusToFahrenheit(float celsius) {
        return celsius * 9f / 5f + 32f;
    }

    public static float fahrenheitToCelsius(float fahrenheit) {
        return (fahrenheit - 32f) * 5f / 9f;
    }
}
