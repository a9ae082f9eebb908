package com.evvomex.customcontrolls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's own ImageView, inflated from layouts and looked up by the view holders.
 */
public class ExImageView extends ImageView {

    /**
     * Layout inflation calls this constructor. There is no constructor that takes only a Context.
     */
    public ExImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
