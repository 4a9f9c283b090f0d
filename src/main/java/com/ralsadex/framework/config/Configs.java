package com.ralsadex.framework.config;

/**
 * Settings. The base URLs are set at start; runs here point them at the loopback stand-in.
 */
public class Configs {
    /**
     * City of the outdoor weather panel; empty means 北京.
     */
    public static String city = "";

    /**
     * Base URL of the cloud's HTTP API.
     */
    public static String CLOUD_URL = "http://localhost:8080";

    /**
     * URL of the weather service; the city goes in the query.
     */
    public static String WEATHER_URL = "http://localhost:8080/weather";
}
