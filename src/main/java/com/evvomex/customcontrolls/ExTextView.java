package com.evvomex.customcontrolls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's own TextView, inflated from layouts and looked up by the view holders.
 */
public class ExTextView extends TextView {

    /**
     * Layout inflation calls this constructor. There is no constructor that takes only a Context.
     */
    public ExTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
