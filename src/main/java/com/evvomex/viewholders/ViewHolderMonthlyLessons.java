/*
 * Keeps the lessons list found in the given view, so callers reach it without another lookup.
 */
package com.evvomex.viewholders;

import android.view.View;
import android.widget.ListView;

import com.evvomex.zh.R;

public class ViewHolderMonthlyLessons extends BaseViewHolder{

	private final ListView listViewLessons;
		
	public ViewHolderMonthlyLessons(View rowView) {
		super(rowView);
		
		listViewLessons = rowView.findViewById(R.id.listViewLessons);
	}

	public ListView getListViewLessons() {
		return listViewLessons;
	}

	

}
