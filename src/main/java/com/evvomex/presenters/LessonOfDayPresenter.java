/*
 * Loads the lessons for one month and day through a local DAO and gives the list to the lesson
 * view, with progress shown around the query.
 */
package com.evvomex.presenters;

import android.content.Context;

import com.evvomex.database.NYF_DAO;
import com.evvomex.view.LessonOfDayView;

public class LessonOfDayPresenter {

    Context context;
    LessonOfDayView lessonOfDayView;

    public LessonOfDayPresenter(LessonOfDayView lessonOfDayView, Context context){
        this.lessonOfDayView = lessonOfDayView;
        this.context = context;
    }

    /**
     * Synchronous on the calling thread with a new DAO each call; the flag, month and day strings
     * go to the DAO as given.
     */
    public void getAllLessonsByMonthAndDayQuery(boolean dataBaseFlag, final String monthNo, final String day){

        final NYF_DAO nyf = new NYF_DAO(context);
        lessonOfDayView.showProgressIndicator();
        lessonOfDayView.setSentencesList(nyf.getAllLessonsByMonthAndDayQuery(dataBaseFlag, monthNo, day));
        lessonOfDayView.hideProgressIndicator();
    }
}
