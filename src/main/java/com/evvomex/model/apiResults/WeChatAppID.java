/*
 * Holds two pairs of app identifiers and secrets, one pair suffixed for WeChat login and one
 * unsuffixed, which WeChatPresenter hands to the login view as a whole; nothing in this class
 * assigns them, so any unset field reads as null.
 */
package com.evvomex.model.apiResults;

import com.evvomex.data.Base;

/**
 * Project: EvvoMex
 * File name: WeChatAppID.java
 */
public class WeChatAppID extends Base {

    private String app_id_wechat_login;

    private String app_secret_wechat_login;

    private String app_id;

    private String app_secret;

    public String getApp_id_wechat_login() {
        return app_id_wechat_login;
    }

    public String getApp_secret_wechat_login() {
        return app_secret_wechat_login;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_secret() {
        return app_secret;
    }
}
