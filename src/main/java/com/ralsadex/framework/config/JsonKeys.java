/*
 * Shared string constants naming the keys and values used in device JSON data, such as power,
 * air-conditioner settings and sensor readings like PM25, CO2 and humidity.
 */
package com.ralsadex.framework.config;

/**
 * Json Data Key
 */
public class JsonKeys {
    public static final String KEY_ACTION = "entity0";

    /**
     * The escaped Unicode literal must match the device's product name exactly when compared.
     */
    public static final String PRODUCT_NAME = "TCL\u51c0\u5316\u5668";
    public static final String POWER = "Power";
    public static final String AC_Mode = "AC_Mode";
    public static final String AC_Temp = "AC_Temp";
    public static final String AC_Power = "AC_Power";
    public static final String AC_Speed = "AC_Speed";
    public static final String AC_Direction = "AC_Direction";
    public static final String PM25 = "PM25";
    public static final String TEMPERATURE = "temperature";
    public static final String INFRARED = "infrared";
    public static final String CO2 = "CO2";
    public static final String VOC = "VOC";
    public static final String HUMIDITY = "humidity";
    public static final String METHANE = "methane";
}
