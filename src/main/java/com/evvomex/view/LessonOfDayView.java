/*
 * Screen contract that also receives a year-day label, a lesson title and its sentence list.
 */
package com.evvomex.view;

import com.evvomex.data.NYFLessons;

import java.util.ArrayList;

public interface LessonOfDayView extends BaseView {
    void setYearDay(String yearDay);
    void setTitle(String lessonTitle);
    void setSentencesList(ArrayList<NYFLessons> sentences);
}
