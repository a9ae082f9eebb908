/*
 * Shows the lesson layout with its header and, on each resume, registers the embedded lesson
 * fragment as parent so header events reach it too.
 */
package com.evvomex.zh.activities;

import android.os.Bundle;

import com.evvomex.fragments.LessonFragment;
import com.evvomex.zh.R;

public class LessonActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        initializeHeaderFragment();
    }

    protected void onResume() {
        super.onResume();
        // Looked up in onResume, after the layout exists; when the fragment is missing the
        // previous parent stays unchanged.
        LessonFragment fragment = (LessonFragment) getSupportFragmentManager().findFragmentById(R.id.lessonFragment);
        if (fragment != null) {
            setParentFragment(fragment);
        }

    }
}
