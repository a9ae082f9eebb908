package com.evvomex.customcontrolls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's own EditText, inflated from layouts and looked up by the view holders.
 */
public class ExEditText extends EditText {

    /**
     * Layout inflation calls this constructor. There is no constructor that takes only a Context.
     */
    public ExEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
