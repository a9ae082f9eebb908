/*
 * Shows the main menu of three entries (introduction, lesson menu, purchase) and reports a tap to
 * the host activity as a string code through OnMenuSelectedListener. onCreateView sets the version
 * text and wires the entries. onResume shows or hides the purchase entry by paid status, registers
 * the menu's translation keys with the activity header and calls setTranslation, which localizes
 * the entries and the header and back-button labels. The host must implement the listener, or
 * attaching fails.
 */
package com.evvomex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvomex.customcontrolls.ExTextView;
import com.evvomex.localization.NyfLocalization;
import com.evvomex.util.PreferenceKeeper;
import com.evvomex.zh.BuildConfig;
import com.evvomex.zh.R;
import com.evvomex.zh.activities.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuTopFragment extends BaseFragment {
	private BaseActivity context;
	/**
	 * Implemented by the host activity, which receives "Introduction", "MenuOfLessons" or
	 * "PurchaseMore".
	 */
	public interface OnMenuSelectedListener {
		void onMenuSelected(final String data);
	}

	private OnMenuSelectedListener mListener;
	private ExTextView textViewPurchaseMoreLessons,
			textViewIntroductionAndInstructions, textViewMenuOfLessons;

	private ArrayList<String> mScreenKeys = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout
		View view = inflater.inflate(R.layout.fragment_menu_top, container,
				false);
		context = (BaseActivity) getActivity();
		context.setChildFragment(this);
		setView(view);

		((ExTextView)getView().findViewById(R.id.textViewVersion)).setText(BuildConfig.VERSION_NAME);
		getView().findViewById(R.id.textViewBizNo).setVisibility(View.GONE);
		// setListeners also stores the three text views that setTranslation writes to, so it runs
		// here, before onResume calls setTranslation.
		setListeners();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Paid users do not see the purchase entry or its divider line22.
		if (PreferenceKeeper.getInstance().isPaid()) {
			getView().findViewById(R.id.textViewPurchaseMoreLessons)
					.setVisibility(View.GONE);
			getView().findViewById(R.id.line22).setVisibility(View.GONE);
		} else {
			getView().findViewById(R.id.textViewPurchaseMoreLessons)
					.setVisibility(View.VISIBLE);
			getView().findViewById(R.id.line22).setVisibility(View.VISIBLE);
		}
		
		// Each key is added only once, since the key list lasts across resumes.
		if(!getScreenKeys().contains("Introduction_and_Instructions")){
			getScreenKeys().add("Introduction_and_Instructions");
		}
		
		if(!getScreenKeys().contains("Menu_of_Lessons")){
			getScreenKeys().add("Menu_of_Lessons");
		}
		
		if(!getScreenKeys().contains("Purchase_More_Lessons")){
			getScreenKeys().add("Purchase_More_Lessons");
		}

		if(!getScreenKeys().contains("main_menu")){
			getScreenKeys().add("main_menu");
		}

		context.getFragmentHeader().setScreenKeys(getScreenKeys());

		// Passing null makes setTranslation look up the keys registered above.
		setTranslation(null);
	}

	@Override
	public void setTranslation(HashMap<String, String> localizedData) {
		if (getPreferences() != null) {
			final HashMap<String, String> localizedResult;
			
			NyfLocalization localization = new NyfLocalization();

			if (localizedData != null) {
				localizedResult = localizedData;
			} else {
				localizedResult = localization.getTranslatedText(getScreenKeys(),
						getPreferences().getCurrentLanguage(), context);
			}

			// With a fragment_container in the layout, the header gets the main menu title only
			// when it is empty, which keeps a title already set there; without that container the
			// title is always replaced.
			if (!(getActivity().findViewById(R.id.fragment_container) == null)) {
				if (context.getFragmentHeader().getHeaderText().isEmpty()) {
					context.getFragmentHeader().setHeaderText(localizedResult.get("main_menu"));
				}
			} else {
				context.getFragmentHeader().setHeaderText(localizedResult.get("main_menu"));
			}
			// The back button label is always the main menu title.
			context.getFragmentHeader().setBackButtonText(localizedResult.get("main_menu"));
			textViewIntroductionAndInstructions.setText(localizedResult
					.get("Introduction_and_Instructions"));
			textViewMenuOfLessons.setText(localizedResult
					.get("Menu_of_Lessons"));
			textViewPurchaseMoreLessons.setText(localizedResult
					.get("Purchase_More_Lessons"));
		}
	}

	private void setListeners() {

		textViewPurchaseMoreLessons = getView().findViewById(
				R.id.textViewPurchaseMoreLessons);
		textViewIntroductionAndInstructions = getView()
				.findViewById(R.id.textViewIntroductionAndInstructions);

		textViewMenuOfLessons = getView().findViewById(
				R.id.textViewMenuOfLessons);


		getView().findViewById(R.id.textViewIntroductionAndInstructions)
		.setOnClickListener(this);
		
		getView().findViewById(R.id.textViewMenuOfLessons)
		.setOnClickListener(this);
		
		getView().findViewById(R.id.textViewPurchaseMoreLessons)
		.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Each entry maps to a fixed code; the host decides what to open for it.
		switch (v.getId()) {
		case R.id.textViewIntroductionAndInstructions:
			mListener.onMenuSelected("Introduction");
			break;
		case R.id.textViewMenuOfLessons:
			mListener.onMenuSelected("MenuOfLessons");
			break;
		case R.id.textViewPurchaseMoreLessons:
			mListener.onMenuSelected("PurchaseMore");
			break;
		default:
			break;
		}
	}

	/**
	 * Applies the same visibility rule as onResume, so a new paid status takes effect without
	 * waiting for a resume.
	 */
	public void setPaidView(boolean value) {
		if (value) {
			getView().findViewById(R.id.textViewPurchaseMoreLessons)
					.setVisibility(View.GONE);
			getView().findViewById(R.id.line22).setVisibility(View.GONE);
		} else {
			getView().findViewById(R.id.textViewPurchaseMoreLessons)
					.setVisibility(View.VISIBLE);
			getView().findViewById(R.id.line22).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to an activity that does not implement the listener fails at once instead of
		// at the first tap.
		if (context instanceof OnMenuSelectedListener) {
			mListener = (OnMenuSelectedListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnMenuSelectedListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the listener drops the reference to the activity once the fragment is detached.
		mListener = null;
	}
}
