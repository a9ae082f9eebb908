/*
 * Shows the home layout only; it skips initializeHeaderFragment, so no header listener is
 * attached.
 */
package com.evvomex.zh.activities;

import android.os.Bundle;

import com.evvomex.zh.R;

public class HomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
