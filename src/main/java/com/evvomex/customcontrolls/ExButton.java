package com.evvomex.customcontrolls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's own Button, inflated from layouts and looked up by the view holders.
 */
public class ExButton extends Button {

    /**
     * Layout inflation calls this constructor. There is no constructor that takes only a Context.
     */
    public ExButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
