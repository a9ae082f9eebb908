/*
 * Keeps the views of the lesson-of-the-day screen: the year-day number, the lesson title and
 * subtitle, and the sentence list, each looked up once by id from the given view. It uses the View
 * constructor of BaseViewHolder, so no progress layout is attached.
 */
package com.evvomex.viewholders;

import android.view.View;
import android.widget.ListView;

import com.evvomex.customcontrolls.ExTextView;
import com.evvomex.zh.R;

public class ViewHolderLessonOfDay extends BaseViewHolder{

	private final ExTextView textViewYearDayNumber;
	private final ExTextView textViewLessonTitle;
	private final ListView listViewSentences;
	private final ExTextView textViewLessonSubTitle;
		
	/**
	 * findViewById returns null for an id missing from the layout, and nothing here checks for
	 * that, so a getter can hand back null.
	 */
	public ViewHolderLessonOfDay(View rowView) {
		super(rowView);
		textViewYearDayNumber = rowView.findViewById(R.id.textViewYearDayNumber);
		textViewLessonTitle = rowView.findViewById(R.id.textViewLessonTitle);
		listViewSentences = rowView.findViewById(R.id.listViewSentences);
		textViewLessonSubTitle = rowView.findViewById(R.id.textViewLessonSubTitle);
	}

	public ExTextView getTextViewYearDayNumber() {
		return textViewYearDayNumber;
	}

	public ExTextView getTextViewLessonTitle() {
		return textViewLessonTitle;
	}

	public ListView getListViewSentences() {
		return listViewSentences;
	}

	public ExTextView getTextViewLessonSubTitle() {
		return textViewLessonSubTitle;
	}

	

}
