/*
 * Keeps a header's translate button, title text and back button, each looked up once from the
 * given view, for callers to fill and wire up. Because it is built through the View constructor of
 * BaseViewHolder, it has no progress layout.
 */
package com.evvomex.viewholders;

import android.view.View;

import com.evvomex.customcontrolls.ExButton;
import com.evvomex.customcontrolls.ExTextView;
import com.evvomex.zh.R;

public class ViewHolderHeader extends BaseViewHolder{

	private final ExButton buttonTranslate;
	private final ExTextView textViewTitle;
	private final ExButton buttonBack;
		
	public ViewHolderHeader(View rowView) {
		super(rowView);
		
		buttonTranslate = rowView.findViewById(R.id.buttonTranslate);
		textViewTitle = rowView.findViewById(R.id.textViewTitle);
		buttonBack = rowView.findViewById(R.id.buttonBack);
	}

	public ExButton getButtonTranslate() {
		return buttonTranslate;
	}

	public ExTextView getTextViewTitle() {
		return textViewTitle;
	}

	public ExButton getButtonBack() {
		return buttonBack;
	}

}
