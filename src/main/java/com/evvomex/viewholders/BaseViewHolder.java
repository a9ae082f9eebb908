/*
 * Holds an optional progress layout for a screen. When built from an activity it looks up
 * R.id.layoutProgress; when built from a plain view the field stays null, so callers must check
 * it.
 */
package com.evvomex.viewholders;

import android.view.View;

import com.evvomex.zh.R;
import com.evvomex.zh.activities.BaseActivity;

public class BaseViewHolder {

    private View layoutProgress;

    public BaseViewHolder(View view) {
        layoutProgress = null;
    }

    public BaseViewHolder(BaseActivity baseActivity) {
        layoutProgress = baseActivity.findViewById(R.id.layoutProgress);
    }

    public View getLayoutProgress() {
        return layoutProgress;
    }
}
