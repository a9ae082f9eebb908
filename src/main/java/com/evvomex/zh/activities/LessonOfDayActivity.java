/*
 * Shows the lesson-of-day layout and wires its header fragment after setting it, so header events
 * go to whichever child fragment has been registered.
 */
package com.evvomex.zh.activities;

import android.os.Bundle;

import com.evvomex.adapters.LessonOfDayAdapter;
import com.evvomex.data.NYFLessons;
import com.evvomex.presenters.LessonOfDayPresenter;
import com.evvomex.viewholders.ViewHolderLessonOfDay;
import com.evvomex.zh.R;

import java.util.ArrayList;

public class LessonOfDayActivity extends BaseActivity {

    private ViewHolderLessonOfDay mHolder;
    private LessonOfDayPresenter mPresenter;
    private NYFLessons mNYFLessons;
    private ArrayList<NYFLessons> mSentencesList;
    private int index = 0;
    private LessonOfDayAdapter mLessonOfDayAdapter;

    @Override
    protected void onCreate(Bundle savedBundleInstances) {
        super.onCreate(savedBundleInstances);
        setContentView(R.layout.activity_lesson_of_day);
        initializeHeaderFragment();
    }

    @Override
    protected void onResume() {
        // Only defers to BaseActivity; unlike LessonActivity it registers no parent fragment, so
        // header events reach the child fragment alone.
        super.onResume();

    }
}
