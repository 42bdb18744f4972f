/*
 * Holds the base address for API requests in a mutable static field.
 */
package com.prilerel.config;

public class ApiConfig {

    public static String baseUrl = "http://api.sdk.example";

}
