/*
 * Holds one shared OkHttpClient and the base URL for the WeChat OAuth calls.
 */
package com.evvomex.zh.wxapi;

import okhttp3.OkHttpClient;

public class WeChatApi {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    // the wechat.api.url setting, when given, replaces WeChat's URL
    private static final String BASE_URL = System.getProperty("wechat.api.url", "https://api.weixin.qq.com/sns/oauth2");


    public static final String ACCESS_TOKEN_API = "/access_token";

    public static OkHttpClient getClient() {
        return CLIENT;
    }


    /**
     * Plain concatenation, so path must start with "/"; "/access_token" gives the base plus
     * "/access_token".
     */
    public static String buildUrl(String path) {
        return BASE_URL + path;
    }
}
