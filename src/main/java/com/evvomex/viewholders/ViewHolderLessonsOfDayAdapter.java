/*
 * Keeps the single lesson text view found in a list row; the final field is declared after the
 * constructor but is still set there.
 */
package com.evvomex.viewholders;

import android.view.View;

import com.evvomex.customcontrolls.ExTextView;
import com.evvomex.zh.R;

public class ViewHolderLessonsOfDayAdapter extends BaseViewHolder {
	public ViewHolderLessonsOfDayAdapter(View rowView) {
		super(rowView);
		
		textViewLesson = rowView.findViewById(R.id.textViewLesson);
	}

	private final ExTextView textViewLesson;

	public ExTextView getTextViewLesson() {
		return textViewLesson;
	}

}
