/*
 * Shows one calendar day's lesson: a day-of-year number, a title with an optional italic subtitle,
 * and a list of sentences that opens a sentence screen when tapped. setUI reads the selected
 * lesson from the arguments or the activity's intent and asks the presenter for that month and
 * day's lessons. The presenter answers through the LessonOfDayView callbacks, chiefly
 * setSentencesList. setData runs from that callback and from onResume, and only once both the
 * lesson and the list are present; it registers every translation key with the shared header and
 * calls setTranslation, which localizes the header and each lesson and then builds or refreshes
 * the list adapter.
 */
package com.evvomex.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvomex.adapters.LessonOfDayAdapter;
import com.evvomex.constants.AppConstant;
import com.evvomex.constants.LANGUAGE;
import com.evvomex.data.NYFLessons;
import com.evvomex.localization.NyfLocalization;
import com.evvomex.presenters.LessonOfDayPresenter;
import com.evvomex.util.Utils;
import com.evvomex.view.LessonOfDayView;
import com.evvomex.viewholders.ViewHolderLessonOfDay;
import com.evvomex.zh.R;
import com.evvomex.zh.activities.BaseActivity;
import com.evvomex.zh.activities.SentenceActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

public class LessonOfDayFragment extends BaseFragment implements
		LessonOfDayView {

	private BaseActivity context;
	private int index = 0;
	private LessonOfDayPresenter mPresenter;
	/**
	 * The lesson passed in; its month and day choose which lessons are loaded and make up the
	 * header text.
	 */
	private NYFLessons mNYFLessons;
	private ViewHolderLessonOfDay mHolder;
	private LessonOfDayAdapter mLessonOfDayAdapter;

	/**
	 * Stays null until the presenter calls setSentencesList, and setData does nothing while it is
	 * null.
	 */
	private ArrayList<NYFLessons> mSentencesList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout
		View view = inflater.inflate(R.layout.fragment_lesson_of_day,
				container, false);
		context = (BaseActivity) getActivity();
		// setView runs before setUI, which builds the view holder from getView().
		setView(view);
		setUI();
		return view;
	}

	private void setUI() {
		// init holder
		mHolder = new ViewHolderLessonOfDay(getView());
		// Registers this fragment with the host activity as its current child fragment.
		context.setChildFragment(this);

		mPresenter = new LessonOfDayPresenter(this, getActivity());
		Bundle bundle = getArguments();

		// Arguments are tried first; when there are none, the lesson comes from the hosting
		// activity's intent extras, so the fragment works whether it is added with arguments or
		// fills its own activity.
		if (bundle == null) {
			bundle = getActivity().getIntent().getExtras();
		}

		if (bundle != null) {
			mNYFLessons = bundle.getParcelable(NYFLessons.class
					.getSimpleName());

			if (mNYFLessons != null) {
				index = 0;
				String month = mNYFLessons.getMonth();
				String day = mNYFLessons.getDay();

				// The result comes back through setSentencesList, which then fills the screen.
				mPresenter.getAllLessonsByMonthAndDayQuery(
						AppConstant.IS_PAID, month, day);
			}
		}
	}

	@Override
	public void setYearDay(String yearDayText) {
		mHolder.getTextViewYearDayNumber().setText(yearDayText);
	}

	@Override
	public void setTitle(String titleText) {

		// A title with exactly one inner '&' is split, so "Spring&Note" shows "Spring" as the
		// title over an italic "Note"; any other text, including text with two or more '&',
		// becomes the title whole and leaves the subtitle unchanged.
		if (titleText.split("&").length == 2) {

			SpannableStringBuilder styledString = new SpannableStringBuilder();

			String strSubtitle = titleText.split("&")[1].replace("&", "");
			StyleSpan noteSpan = new StyleSpan(Typeface.ITALIC);

			SpannableString subTitle = new SpannableString(strSubtitle);

			subTitle.setSpan(noteSpan, 0, strSubtitle.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledString.append(subTitle);

			mHolder.getTextViewLessonTitle().setText(
					titleText.split("&")[0]);

			mHolder.getTextViewLessonSubTitle().setText(
					styledString);
		} else {
			mHolder.getTextViewLessonTitle().setText(titleText);
		}
	}

	@Override
	public void setSentencesList(ArrayList<NYFLessons> list) {
		mSentencesList = list;
		setData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-running setData on resume puts this screen's keys and header text back after another
		// screen has changed the shared header.
		setData();
	}

	private void setData() {

		// setData is called both from onResume and from setSentencesList, so whichever of the two
		// happens last is the one that fills the screen.
		if (context.getFragmentHeader() != null) {

			if (mNYFLessons != null && mSentencesList != null) {

				// Each key is added only once because the key list belongs to the base fragment
				// and is reused on every call; the month title and the month title with 1 appended
				// are the keys for the English and the other-language headers.
				if (!(getScreenKeys().contains(mNYFLessons.getMonthTitle()))) {
					getScreenKeys().add(mNYFLessons.getMonthTitle());
				}

				if (!(getScreenKeys().contains(mNYFLessons.getMonthTitle() + 1))) {
					getScreenKeys().add(mNYFLessons.getMonthTitle() + 1);
				}

				if (!(getScreenKeys().contains("Day"))) {
					getScreenKeys().add("Day");
				}

				if (!(getScreenKeys().contains("Days"))) {
					getScreenKeys().add("Days");
				}

				if (!(getScreenKeys().contains("Article"))) {
					getScreenKeys().add("Article");
				}

				if (!(getScreenKeys().contains("Sentence"))) {
					getScreenKeys().add("Sentence");
				}

				for (int i = 0; i < mSentencesList.size(); i++) {
					// Sentence keys get a leading underscore, which matches the lookups for
					// sentence and title in setTranslation.
					String key = "_" + mSentencesList.get(i).getKey();
					if (!(getScreenKeys().contains(key))) {
						getScreenKeys().add(key);
					}
				}

				context.getFragmentHeader().setScreenKeys(getScreenKeys());
				// Passing null makes setTranslation look up the translations for these keys
				// itself.
				setTranslation(null);
			}
		}
	}

	@Override
	public void setTranslation(HashMap<String, String> localizedData) {
		try {
			if (getPreferences() != null) {
				final HashMap<String, String> localizedResult;

				NyfLocalization localization = new NyfLocalization();

				// A map from the caller is used as it is; null means every screen key is looked up
				// for the current language.
				if (localizedData != null) {
					localizedResult = localizedData;
				} else {
					localizedResult = localization.getTranslatedText(
							getScreenKeys(), getPreferences()
									.getCurrentLanguage(), getActivity());
				}

				String day = mNYFLessons.getDay();
				// A single leading zero is dropped, so "05" is shown as "5".
				if(day.startsWith("0")){
					day = day.substring(1);
				}

				// When the host's parent fragment is a LessonOfDayFragment, the header is changed
				// only if there is no sentence container. Otherwise the header is always set, and
				// the back button label changes only when there is no fragment_container.
				if (context.getParentFragment() instanceof LessonOfDayFragment) {
					if (context
							.findViewById(R.id.fragment_container_sentence) == null) {
						// English shows the month title and day, as "March 5"; other languages use
						// the translation of the month-title-plus-1 key, then the day, then the
						// translated "Days".
						if (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH) {
							context.getFragmentHeader().setHeaderText(
									localizedResult
											.get(mNYFLessons.getMonthTitle())
											+ " " + day);
						} else {
							context.getFragmentHeader().setHeaderText(
									localizedResult
											.get(mNYFLessons.getMonthTitle() + 1)
											+ " " + day + " " + localizedResult.get("Days"));
						}
						context.getFragmentHeader().setBackButtonText(
								localizedResult
										.get(mNYFLessons.getMonthTitle()));
					}
				} else {

					if (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH) {
						context.getFragmentHeader().setHeaderText(
								localizedResult
										.get(mNYFLessons.getMonthTitle())
										+ " " + day);
					} else {
						context.getFragmentHeader().setHeaderText(
								localizedResult.get(mNYFLessons.getMonthTitle() + 1)
										+ " " + day + " " + localizedResult.get("Days"));
					}

					if (context
							.findViewById(R.id.fragment_container) == null) {
						context.getFragmentHeader().setBackButtonText(
								localizedResult
										.get(mNYFLessons.getMonthTitle()));
					}
				}

				// The lesson whose key contains "Title" supplies the day number and the title at
				// the top, and all other lessons go into the list; if several keys match, the last
				// one is used.
				NYFLessons titleLesson = null;

				ArrayList<NYFLessons> list = new ArrayList<NYFLessons>();
				for (int i = 0; i < mSentencesList.size(); i++) {
					NYFLessons lesson = mSentencesList.get(i);
					String strKey = mSentencesList.get(i).getKey();
					int monthDay = Integer.parseInt(lesson.getDay());
					int month = Integer.parseInt(mNYFLessons.getMonth());

					// The year is fixed at 2015, a non-leap year, so the day-of-year count is the
					// same whatever the current date; February 29, counted on from the first of
					// the month, gives the same count as March 1.
					DateTime dt = new DateTime(2015, month, 1, 0, 0).plusDays(monthDay - 1);

					// For month 3 and day 5 the date is March 5, day 64 of the year (31 + 28 + 5);
					// English reads "Day 64", and other languages place the number between the
					// "Article" and "Day" translations.
					if (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH) {
						lesson.setYearDay(localizedResult.get("Day") +" "
								+ dt.getDayOfYear());
					} else {
						lesson.setYearDay(localizedResult.get("Article") + " "
								+ dt.getDayOfYear() + " " + localizedResult.get("Day"));
					}
					lesson.setMonthTitle(Utils.getInstance().getMonthName(
							month));
					// Sentence and title both come from the same underscore-prefixed key.
					lesson.setSentence(localizedResult.get("_"
							+ lesson.getKey()));
					lesson.setTitle(localizedResult.get("_" + strKey));
					lesson
							.setMainLessonTitle(localizedResult.get("Sentence")
									+ " " + lesson.getLessonNo());
					if (lesson.getKey().contains("Title")) {
						titleLesson = lesson;
					} else {
						list.add(lesson);
					}
				}

				setYearDay(titleLesson.getYearDay());
				setTitle(titleLesson.getTitle());

				// The adapter holds the same lesson objects that were just updated in place, so
				// once it exists a refresh is enough; it is built only on the first pass.
				if (mLessonOfDayAdapter != null) {
					mLessonOfDayAdapter.notifyDataSetChanged();
				} else {

					// Lessons that jump ahead of the running sequence are moved to the front
					ArrayList<NYFLessons> displayList = new ArrayList<>();
					// lastLesson follows the last number kept in sequence, and icount marks the
					// end of the front block. For lesson numbers 1, 2, 10, 3: 1 and 2 are
					// appended, 10 is more than one past 2 and is inserted at index 0, and 3 is
					// appended, which gives 10, 1, 2, 3.
					int lastLesson = 0, icount = 0;
					for(int i = 0; i < list.size(); i++){
						NYFLessons lesson = list.get(i);
						if(lastLesson == 0){
							lastLesson = Integer.parseInt(lesson.getLessonNo());
						}

						if((Integer.parseInt(lesson.getLessonNo()) - lastLesson) > 1){
							displayList.add(icount, lesson);
							icount++;
							continue;
						}
						else {
							displayList.add(lesson);
							lastLesson = Integer.parseInt(lesson.getLessonNo());
						}
					}

					mLessonOfDayAdapter = new LessonOfDayAdapter(
							getActivity(), displayList);
					mHolder.getListViewSentences().setAdapter(
							mLessonOfDayAdapter);

					mLessonOfDayAdapter
							.setOnSentenceSelectedListener(new LessonOfDayAdapter.OnSentenceSelectedListener() {

								@Override
								public void onSentenceSelected(
										NYFLessons lesson,
										ArrayList<NYFLessons> sentences) {
									Bundle bundle = new Bundle();
									bundle.putParcelable(NYFLessons.class
											.getSimpleName(), lesson);
									bundle.putSerializable("LESSONS_LIST", sentences);

									// With no sentence container, the sentence opens in
									// SentenceActivity and this fragment is recorded as the
									// parent; otherwise a SentenceFragment replaces the contents
									// of that container.
									if ((context
											.findViewById(R.id.fragment_container_sentence) == null)) {
										context.setParentFragment(LessonOfDayFragment.this);
										Utils.getInstance().callIntent(SentenceActivity.class.getName(), context, bundle);
									} else {
										SentenceFragment fragment = new SentenceFragment();
										fragment.setArguments(bundle);
										context.replaceFragment(
												fragment,
												R.id.fragment_container_sentence);
									}
								}
							});

				}
			}
		} catch (Exception e) {
			// Any exception is printed and the screen is left as it was.
			e.printStackTrace();
		}
	}

	@Override
	public String getToken() {
		// Hands the presenter the token stored in preferences.
		return getPreferences().getToken();
	}
}
