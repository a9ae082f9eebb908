/*
 * Groups the form field names that callers put into a command's parameter map. SOURCE retention
 * keeps the annotation out of compiled classes.
 */
package com.evvomex.model.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PARAMETERS {

    String USER_ID = "user_id";
    String DEVICE_ID = "device_id";
    String STATUS = "status";
    String TOKEN = "token";
    String EMAIL = "email";
    String PASSWORD = "password";
    String WECHATTOKEN = "wechatToken";

}
