/*
 * Screen contract that also receives the list of monthly lessons to show.
 */
package com.evvomex.view;

import com.evvomex.data.NYFLessons;

import java.util.ArrayList;

public interface MonthlyLessonView extends BaseView {
    void setMonthlyLessons(ArrayList<NYFLessons> monthlyLessons);
}
