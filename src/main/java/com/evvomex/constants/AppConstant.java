package com.evvomex.constants;

/**
 * Values shared by every screen while the app runs.
 */
public class AppConstant {

    /**
     * True once the user has paid: the lesson queries then include the lessons for paid users.
     */
    public static boolean IS_PAID = false;
}
