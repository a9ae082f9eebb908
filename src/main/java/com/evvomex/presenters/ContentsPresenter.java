/*
 * Loads the active months through a local DAO and hands them to the content view, showing progress
 * around the query.
 */
package com.evvomex.presenters;

import android.content.Context;

import com.evvomex.database.NYF_DAO;
import com.evvomex.view.ContentView;

public class ContentsPresenter {

    Context context;
    ContentView contentView;

    public ContentsPresenter(ContentView contentView, Context context) {
        this.contentView = contentView;
        this.context = context;
    }

    /**
     * Runs the query synchronously on the calling thread with a fresh DAO on each call; the flag
     * goes to the DAO unchanged.
     */
    public void getActiveMonths(final boolean isExternalDataBase) {

        final NYF_DAO nyf = new NYF_DAO(context);
        contentView.showProgressIndicator();
        contentView.setActiveMonths(nyf.getActiveMonths(isExternalDataBase));
        contentView.hideProgressIndicator();
    }
}
