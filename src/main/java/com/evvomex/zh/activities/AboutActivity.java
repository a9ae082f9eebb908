/*
 * Shows the about screen; setContentView runs before initializeHeaderFragment so the header
 * fragment exists to be found.
 */
package com.evvomex.zh.activities;

import android.os.Bundle;

import com.evvomex.zh.R;

public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedBundleInstances) {
        super.onCreate(savedBundleInstances);
        setContentView(R.layout.activity_about);
        initializeHeaderFragment();
    }
}
