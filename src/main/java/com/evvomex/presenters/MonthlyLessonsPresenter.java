package com.evvomex.presenters;

import android.content.Context;

import com.evvomex.database.NYF_DAO;
import com.evvomex.view.MonthlyLessonView;

public class MonthlyLessonsPresenter {

    Context context;
    MonthlyLessonView monthlyLessonView;

    public MonthlyLessonsPresenter(MonthlyLessonView monthlyLessonView, Context context){
        this.monthlyLessonView = monthlyLessonView;
        this.context = context;
    }

    /**
     * This runs synchronously, and monthNo reaches the DAO as given.
     */
    public void getLessonsOfMonth(boolean isExternalDataBase, final String monthNo){

        final NYF_DAO nyf = new NYF_DAO(context);
        monthlyLessonView.showProgressIndicator();
        monthlyLessonView.setMonthlyLessons(nyf.getLessonsOfMonthQuery(isExternalDataBase, monthNo));
        monthlyLessonView.hideProgressIndicator();
    }
}
