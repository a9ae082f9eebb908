package com.evvomex.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This class contains all kind of DEVICE_DENSITY constants
 */

// Screens are also categorised according to their dpi (dots per inch). The densities include low
// density (ldpi), medium (mdpi), high (hdpi), extra-high (xhdpi), extra-extra-high (xxhdpi), and extra-extra-extra-high (xxxhdpi).
@Retention(RetentionPolicy.SOURCE)
public @interface DEVICE_DENSITY {
    /**
     * Density buckets ordered from lowest to highest, numbered 0 to 5; code comparing them relies
     * on this order.
     */
    int ldpi        =   0;
    int mdpi        =   1;
    int hdpi        =   2;
    int xhdpi       =   3;
    int xxhdpi      =   4;
    int xxxhdpi     =   5;
}
