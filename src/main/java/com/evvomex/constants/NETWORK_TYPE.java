/*
 * Integer codes for connection state: Wi-Fi is 0, mobile data is 1, and no connection is 2.
 */
package com.evvomex.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NETWORK_TYPE {
    int WiFi     =   0;
    int DATA     =   1;
    int NO_CONNECTION = 2;
}
