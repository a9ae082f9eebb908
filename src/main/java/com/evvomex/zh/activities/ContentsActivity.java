/*
 * Shows the contents layout; the header is wired after setContentView so findFragmentById can
 * locate it.
 */
package com.evvomex.zh.activities;

import android.os.Bundle;

import com.evvomex.zh.R;

public class ContentsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedBundleInstances) {
        super.onCreate(savedBundleInstances);
        setContentView(R.layout.activity_contents);
        initializeHeaderFragment();
    }
}
