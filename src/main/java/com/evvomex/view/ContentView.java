/*
 * Screen contract that also receives the lesson list for its active months.
 */
package com.evvomex.view;

import com.evvomex.data.NYFLessons;

import java.util.ArrayList;

public interface ContentView extends BaseView {
    void setActiveMonths(ArrayList<NYFLessons> content);
}
