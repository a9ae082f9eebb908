/*
 * String keys for menu, navigation, lesson heading, day, sentence, introduction and purchase
 * texts. The values mix styles (lower snake case, underscored capitals and run-together camel
 * case), so each must be used exactly as written. For example, BUTTON_NEXT is "BtnNext" while
 * MENU_OF_LESSONS is "Menu_of_Lessons".
 */
package com.evvomex.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NYF_KEYS {
    String MENU                     =   "menu";
    String MAIN_MENU                =   "main_menu";
    String BACK                     =   "Back";
    String LESSONS_HEADING          =   "LessonsHeading";
    String MOL_UPPER_LABEL          =   "MOLUpperLabel";
    String MENU_OF_LESSONS          =   "Menu_of_Lessons";
    String ARTICLE                  =   "Article";
    String PURCHASE_MORE_LESSONS    =   "Purchase_More_Lessons";
    String BUTTON_NEXT              =   "BtnNext";
    String BUTTON_PREVIOUS          =   "BtnPrevious";
    String DAY                      =   "Day";
    String DAYS                     =   "Days";
    String SENTENCE                 =   "Sentence";
    String INTRODUCTION_TEXT        =   "Introduction_Text";
    String INTRODUCTION             =   "Introduction";
    String INTRODUCTION_AND_INSTRUCTIONS    =   "Introduction_and_Instructions";
}
