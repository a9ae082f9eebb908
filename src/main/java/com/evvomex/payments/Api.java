/*
 * Central place for the payment endpoint paths, their base URL and one OkHttpClient that every
 * caller of getClient shares.
 */
package com.evvomex.payments;

import okhttp3.OkHttpClient;

/**
 * File name: Api.java
 */

public class Api {
    // the pay.api.url setting, when given, replaces the platform's URL
    @SuppressWarnings({"SpellCheckingInspection", "HttpUrlsUsage"})
    private static final String BASE_URL = System.getProperty("pay.api.url", "https://api.appinchinaservices.com");
    public static final String GET_PAY_TOOLS = "/payTools.json";
    public static final String CREATE_ORDER = "/order.json";
    public static final String QUERY_ORDER = "/detail.json";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    /**
     * Joins base and path by plain concatenation; the paths start with a slash, so
     * buildUrl(CREATE_ORDER) gives the base followed by /order.json, and a base ending in a slash
     * would produce a doubled one.
     */
    public static String buildUrl(String path) {
        return (BASE_URL + path);
    }
}
