/*
 * Integer codes for the two languages: English is 0 and Chinese is 1.
 */
package com.evvomex.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LANGUAGE {
    int ENGLISH       =   0;
    int CHINESE       =   1;
}
