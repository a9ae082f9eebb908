/*
 * Holds one string constant naming English as the audio translation.
 */
package com.evvomex.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AUDIO_TRANSLATION {
    String ENGLISH       =   "English";
}
