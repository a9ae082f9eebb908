/*
 * Table name LESSON_KEYS and its six column names: id, key, month, day, lesson number and status.
 * These are plain string literals, so they must match the stored schema exactly.
 */
package com.evvomex.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NYF_DATABASE_SCHEMA {
    String TABLE_NAME       =   "LESSON_KEYS";
    String ID               =   "Id";
    String KEY              =   "Key";
    String MONTH            =   "Month";
    String DAY              =   "Day";
    String LESSON_NO        =   "LessonNo";
    String STATUS           =   "Status";

}
