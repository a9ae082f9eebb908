/*
 * String identifiers for the three main menu entries: the introduction, the menu of lessons, and
 * purchasing more lessons.
 */
package com.evvomex.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MAIN_MENU {
    String INTRODUCTION       =   "Introduction";
    String MENU_OF_LESSONS    =   "MenuOfLessons";
    String PURCHASE_MORE      =   "PurchaseMore";
}
