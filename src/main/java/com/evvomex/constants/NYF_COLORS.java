/*
 * Text styling values: four colours as hex strings, and plain word tokens for italic alone or
 * italic combined with a colour. Only orange is written with eight hex digits.
 */
package com.evvomex.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NYF_COLORS {
    String RED        =   "#ff0000";
    String RED_AND_ITALIC = "red_and_italic";
    String ORANGE     =   "#FFFF8000";
    String ORANGE_AND_ITALIC = "orange_and_italic";
    String GREEN      =   "#008000";
    String GREEN_AND_ITALIC = "green_and_italic";
    String BLUE       =   "#0000ff";
    String BLUE_AND_ITALIC = "blue_and_italic";
    String ITALIC     =   "italic";
}
