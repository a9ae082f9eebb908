/*
 * Two-letter locale language codes for English and Chinese, held as strings.
 */
package com.evvomex.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LOCALE {
    String ENGLISH       =   "en";
    String CHINESE       =   "zh";
}
