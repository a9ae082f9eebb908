/*
 * Keeps the views of one monthly-lesson list row: the month, title and subtitle texts and the row
 * layout, each looked up once by id from the row view, so they can be refilled without further
 * lookups. getLayoutProgress is null because the View constructor of the base class is used.
 */
package com.evvomex.viewholders;

import android.view.View;

import com.evvomex.customcontrolls.ExTextView;
import com.evvomex.zh.R;

public class ViewHolderMonthlyLessonsAdapter extends BaseViewHolder {

    private final ExTextView textViewLessonMonth;
    private final ExTextView textViewLessonTitle;
    private final View layoutRow;
    private final ExTextView textViewLessonSubTitle;

    public ViewHolderMonthlyLessonsAdapter(View rowView) {
        super(rowView);

        textViewLessonMonth = rowView.findViewById(R.id.textViewLessonMonth);
        textViewLessonTitle = rowView.findViewById(R.id.textViewLessonTitle);
        layoutRow = rowView.findViewById(R.id.layoutRow);
        textViewLessonSubTitle = rowView.findViewById(R.id.textViewLessonSubTitle);
    }

    public ExTextView getTextViewLessonMonth() {
        return textViewLessonMonth;
    }

    public ExTextView getTextViewLessonTitle() {
        return textViewLessonTitle;
    }

    /**
     * Returns the inner layout found by R.id.layoutRow, not the row view passed to the
     * constructor.
     */
    public View getLayoutRow() {
        return layoutRow;
    }

    public ExTextView getTextViewLessonSubTitle() {
        return textViewLessonSubTitle;
    }

}
