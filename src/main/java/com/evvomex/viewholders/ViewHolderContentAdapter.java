/*
 * Keeps the month label text view found in a list row, so it can be refilled without another
 * lookup; the progress layout stays null.
 */
package com.evvomex.viewholders;

import android.view.View;

import com.evvomex.customcontrolls.ExTextView;
import com.evvomex.zh.R;

public class ViewHolderContentAdapter extends BaseViewHolder {

	private final ExTextView textViewLessonMonth;

	public ViewHolderContentAdapter(View rowView) {
		super(rowView);
		
		textViewLessonMonth = rowView.findViewById(R.id.textViewLessonMonth);		
	}

	public ExTextView getTextViewLessonMonth() {
		return textViewLessonMonth;
	}

}
