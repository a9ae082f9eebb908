package com.evvomex.payments;

import com.evvomex.zh.BuildConfig;

import okhttp3.Headers;

/**
 * What the payment platform (Api) is told about this app and the current user's order.
 */
public class PayToolInfo {

    /**
     * Sent with every platform request; the platform keeps the pay tools of each app by its id.
     */
    public static final Headers headers = Headers.of("appId", BuildConfig.APPLICATION_ID);

    /**
     * Null until setWechatAppId is called.
     */
    private static String wechatAppId;

    /**
     * The order's business number: the email of an email login, the openid of a WeChat login.
     */
    private static String currentBizNo;

    public static void setWechatAppId(String appId) {
        wechatAppId = appId;
    }

    public static String getCurrentBizNo() {
        return currentBizNo;
    }

    /**
     * Set at each login and replaced by the next one. It is null before the first login.
     */
    public static void setCurrentBizNo(String bizNo) {
        currentBizNo = bizNo;
    }
}
