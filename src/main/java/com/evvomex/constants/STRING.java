/*
 * Shared empty-string constant, used by MonthlyLessonsAdapter to clear a subtitle.
 */
package com.evvomex.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface STRING {
    String EMPTY       =   "";
    }
