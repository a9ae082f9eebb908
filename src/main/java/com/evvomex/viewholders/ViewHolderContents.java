/*
 * Keeps the upper label and the contents list found in a given view, so callers reach them without
 * repeated lookups. Because it goes through the View constructor of BaseViewHolder,
 * getLayoutProgress returns null here.
 */
package com.evvomex.viewholders;

import android.view.View;
import android.widget.ListView;

import com.evvomex.customcontrolls.ExTextView;
import com.evvomex.zh.R;

public class ViewHolderContents extends BaseViewHolder{

	private final ExTextView textViewLessonsUpperLable;
	private final ListView listViewContents;
		
	public ViewHolderContents(View rowView) {
		super(rowView);
		
		textViewLessonsUpperLable = rowView.findViewById(R.id.textViewLessonsUpperLable);
		listViewContents = rowView.findViewById(R.id.listViewContents);
	}

	public ExTextView getTextViewLessonsUpperLable() {
		return textViewLessonsUpperLable;
	}

	public ListView getListViewContents() {
		return listViewContents;
	}



}
