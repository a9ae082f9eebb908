/*
 * Shows one lesson sentence with its localized header and button labels, lets the user step
 * through a list of lessons, and reads English sentences aloud. onCreateView finds the views and
 * registers this fragment with the SentenceActivity. onActivityCreated then calls setData, which
 * loads the lesson and list, collects translation keys, fills the views through setTranslation and
 * places the buttons through setCurrentIndex. Next and Previous swap mNYFLessons and run setData
 * again. The speech engine is created only in onActivityResult and is shut down in onDestroy; its
 * callbacks switch the speaker icon through handlerAudio.
 */
package com.evvomex.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvomex.constants.LANGUAGE;
import com.evvomex.customcontrolls.ExButton;
import com.evvomex.data.NYFLessons;
import com.evvomex.localization.NyfLocalization;
import com.evvomex.logger.Log;
import com.evvomex.util.TextFormatter;
import com.evvomex.util.Utils;
import com.evvomex.zh.R;
import com.evvomex.zh.activities.SentenceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SentenceFragment extends BaseFragment implements TextToSpeech.OnInitListener {

	private ExButton buttonNext;
	private ExButton buttonPrevious;
	private ImageView buttonAudio;

	/**
	 * Host activity, cast in onCreateView; attaching this fragment to any other activity throws
	 * ClassCastException there.
	 */
	private SentenceActivity context;

	private TextView textViewSentence;
	private NYFLessons mNYFLessons;
	private ArrayList<NYFLessons> mAllLessons;

	/**
	 * Position of mNYFLessons in mAllLessons; setCurrentIndex finds it by key, and the navigation
	 * buttons move it by one and undo any step that leaves the range.
	 */
	private int mCurrentIndex;

	private TextToSpeech myTTS;
	/**
	 * Request code that onActivityResult must see before it acts on a voice-data check result.
	 */
	private int MY_DATA_CHECK_CODE = 0;
	/**
	 * Set only when the language is English; the audio button speaks it only if it is non-empty.
	 */
	private String mAudioText;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.fragment_sentence, container, false);
		context = (SentenceActivity) getActivity();
		setView(view);
		setUI();
		context.setSpeechIntent();
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Binding runs here, after setUI has found the views that setTranslation and
		// setCurrentIndex fill.
		setData();
	}

	/**
	 * Speech callbacks may arrive off the UI thread, so icon changes are posted to this handler. A
	 * what of 1 (start) shows speaker_on; 2 (done), 3 (error) or any other value shows
	 * speaker_off.
	 */
	Handler handlerAudio = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				buttonAudio.setImageResource(R.drawable.speaker_on);
			} else {
				buttonAudio.setImageResource(R.drawable.speaker_off);
			}
			return false;
		}
	});

	private void setUI() {
		context.setChildFragment(this);
		textViewSentence = getView().findViewById(R.id.textViewSentence);
		textViewSentence.setOnClickListener(this);
		buttonAudio = getView().findViewById(R.id.buttonAudio);
		buttonAudio.setOnClickListener(this);
		buttonPrevious = getView().findViewById(R.id.buttonPrevious);
		buttonPrevious.setOnClickListener(this);
		buttonNext = getView().findViewById(R.id.buttonNext);
		buttonNext.setOnClickListener(this);
	}

	private void setData() {

		Bundle bundle = getArguments();

		// Arguments come first; the activity's intent extras are used only when the fragment has
		// none.
		if (bundle == null) {
			bundle = getActivity().getIntent().getExtras();
		}

		// Only the first call reads the bundle; calls from Next and Previous keep the lesson they
		// just chose instead of resetting it.
		if (mNYFLessons == null) {
			mNYFLessons = bundle.getParcelable(NYFLessons.class.getSimpleName());
			mAllLessons = (ArrayList<NYFLessons>) bundle.getSerializable("LESSONS_LIST");
		}

		if (mNYFLessons != null && mAllLessons != null) {

			// Each key is added once, so repeated calls add no duplicates; the list gains one
			// "_"+key entry per lesson visited. For a month title "March", both "March" and
			// "March1" are requested.
			if (!getScreenKeys().contains(mNYFLessons.getMonthTitle())) {
				getScreenKeys().add(mNYFLessons.getMonthTitle());
			}
			if (!getScreenKeys().contains(mNYFLessons.getMonthTitle() + "1")) {
				getScreenKeys().add(mNYFLessons.getMonthTitle() + "1");
			}

			if (!getScreenKeys().contains("Sentence")) {
				getScreenKeys().add("Sentence");
			}
			if (!getScreenKeys().contains("Days")) {
				getScreenKeys().add("Days");
			}
			if (!getScreenKeys().contains("BtnNext")) {
				getScreenKeys().add("BtnNext");
			}
			if (!getScreenKeys().contains("BtnPrevious")) {
				getScreenKeys().add("BtnPrevious");
			}

			String key = "_" + mNYFLessons.getKey();
			if (!getScreenKeys().contains(key)) {
				getScreenKeys().add(key);
			}
			// The header receives the full key list before setTranslation looks up its texts.
			context.getFragmentHeader().setScreenKeys(getScreenKeys());

			// Null makes setTranslation fetch the texts for the current language itself.
			setTranslation(null);

			setCurrentIndex();
		}
	}

	/**
	 * Linear search by key; with no match mCurrentIndex keeps its old value, which starts at 0.
	 */
	private void setCurrentIndex() {
		for (int i = 0; i < mAllLessons.size(); i++) {
			if (mAllLessons.get(i).getKey().compareTo(mNYFLessons.getKey()) == 0) {
				mCurrentIndex = i;
				break;
			}
		}

		// Only the two ends change the buttons; a middle index keeps whatever the click handler
		// set. One lesson hides both; the first of several hides only Previous.
		if (mCurrentIndex == 0) {

			if (mAllLessons.size() == 1) {
				buttonNext.setVisibility(View.GONE);
				buttonPrevious.setVisibility(View.GONE);
			} else {
				buttonNext.setVisibility(View.VISIBLE);
				buttonPrevious.setVisibility(View.GONE);
			}

		} else if (mCurrentIndex == mAllLessons.size() - 1) {
			buttonNext.setVisibility(View.GONE);
			buttonPrevious.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void setTranslation(HashMap<String, String> translation) {
		// Nothing is updated while preferences are null; a caller may pass a ready translation
		// map.
		if (getPreferences() != null) {
			NyfLocalization localization = new NyfLocalization();
			if (translation == null) {
				translation = localization.getTranslatedText(getScreenKeys(), getPreferences().getCurrentLanguage(), getActivity());
			}
			String strSentence = translation.get("Sentence");

			// Header title is the "Sentence" text plus the lesson number, for example "Sentence
			// 5".
			String lessonno = mNYFLessons.getLessonNo() + "";
			String text = strSentence + " " + lessonno;
			mNYFLessons.setMainLessonTitle(text);

			context.getFragmentHeader().setHeaderText(mNYFLessons.getMainLessonTitle());

			String day = mNYFLessons.getDay();
			// Drops one leading zero: "07" becomes "7", "00" becomes "0".
			if (day.startsWith("0")) {
				day = day.substring(1);
			}

			// English back label is month and day, for example "March 7"; other languages use the
			// "…1" month key, the day and the "Days" text.
			if (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH) {
				context.getFragmentHeader().setBackButtonText(translation.get(mNYFLessons.getMonthTitle()) + " " + day);
			} else {
				context.getFragmentHeader().setBackButtonText(
						translation.get(mNYFLessons.getMonthTitle() + "1") + " " + day + " " + translation.get("Days"));
			}

			String strKeySentence = "_" + mNYFLessons.getKey();
			String sentence = translation.get(strKeySentence);
			// Only the first character is removed, so "!@abc" becomes "@abc" before formatting.
			if (sentence.startsWith("!@")) {
				sentence = sentence.substring(1);
			}

			buttonNext.setText(translation.get("BtnNext"));
			buttonPrevious.setText(translation.get("BtnPrevious"));

			// The spoken text comes from a separate "_"+key+"_Audio" lookup; other languages leave
			// mAudioText unchanged.
			if (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH) {
				ArrayList<String> audioKey = new ArrayList<String>();
				audioKey.add("_" + mNYFLessons.getKey() + "_Audio");

				mAudioText = localization.getTranslatedText(audioKey, getPreferences().getCurrentLanguage(), getActivity()).get("_" + mNYFLessons.getKey() + "_Audio");
			}

			// Both branches format the sentence the same way; they differ only in that Chinese
			// hides the audio button.
			if (getPreferences().getCurrentLanguage() == LANGUAGE.CHINESE) {
				Spannable translated = TextFormatter.getInstance().Format(sentence);
				textViewSentence.setText(translated, TextView.BufferType.SPANNABLE);
				buttonAudio.setVisibility(View.GONE);
			} else {
				Spannable translated = TextFormatter.getInstance().Format(sentence);
				textViewSentence.setText(translated, TextView.BufferType.SPANNABLE);
				buttonAudio.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onInit(int status) {
		// TTS is successfully initialized
		if (status == TextToSpeech.SUCCESS) {

			// From API 15 the progress listener reports start, error and done through
			// handlerAudio; older versions get only a completion callback that resets the icon
			// directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

				myTTS.setOnUtteranceProgressListener(new UtteranceProgressListener() {

					@Override
					public void onStart(String utteranceId) {
						handlerAudio.sendEmptyMessage(1);
						Log.e("Audio Start", utteranceId);
					}

					@Override
					public void onError(String utteranceId) {
						handlerAudio.sendEmptyMessage(3);
						Log.e("Audio Error", utteranceId);
					}

					@Override
					public void onDone(String utteranceId) {
						handlerAudio.sendEmptyMessage(2);
						Log.e("Audio Done", utteranceId);
					}
				});
			} else {
				myTTS.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {

					@Override
					public void onUtteranceCompleted(String utteranceId) {
						buttonAudio.setImageResource(R.drawable.speaker_off);

					}
				});
			}

			// Setting speech language
			final int result = myTTS.isLanguageAvailable(Locale.UK);
			// The UK locale is set when the language is reported available, with or without the
			// country; otherwise the engine keeps its default language.
			if (result >= TextToSpeech.LANG_AVAILABLE) {
				myTTS.setLanguage(Locale.UK);
			}

		} else if (status == TextToSpeech.ERROR) {
			// Statuses other than SUCCESS and ERROR are ignored.
			Toast.makeText(getActivity(), "Sorry! Text To Speech failed...", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.textViewSentence:
			break;

		case R.id.buttonAudio:

			// Any language other than English gets a dialog instead of speech.
			if (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH) {
				if (!TextUtils.isEmpty(mAudioText)) {
					speakWords(mAudioText);
				}

			} else {
				Utils.getInstance().showDialog(getActivity(), getString(R.string.app_name), getString(R.string.no_chinese_translation), null);
			}

			break;

		case R.id.buttonNext:
			// Steps forward, and undoes the step past the end. With 3 lessons at index 2: 3 ≥ 3,
			// so the index returns to 2 and Next is hidden.
			mCurrentIndex = mCurrentIndex + 1;
			if (mCurrentIndex >= mAllLessons.size()) {
				buttonNext.setVisibility(View.GONE);
				buttonPrevious.setVisibility(View.VISIBLE);
				mCurrentIndex = mCurrentIndex - 1;
			} else {
				mNYFLessons = mAllLessons.get(mCurrentIndex);
				buttonNext.setVisibility(View.VISIBLE);
				buttonPrevious.setVisibility(View.VISIBLE);
				// setData keeps the lesson just set, redraws it, and setCurrentIndex hides a
				// button again if the new index is an end.
				setData();
			}

			break;

		case R.id.buttonPrevious:

			// From index 0 this gives -1, which is undone back to 0 with Previous hidden.
			mCurrentIndex = mCurrentIndex - 1;

			if (mCurrentIndex >= 0) {
				mNYFLessons = mAllLessons.get(mCurrentIndex);
				buttonNext.setVisibility(View.VISIBLE);
				buttonPrevious.setVisibility(View.VISIBLE);
				setData();
			} else {
				buttonNext.setVisibility(View.VISIBLE);
				buttonPrevious.setVisibility(View.GONE);
				mCurrentIndex = mCurrentIndex + 1;
			}

			break;

		default:
			break;
		}
	}

	private void speakWords(String speech) {

		// speak straight away
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			buttonAudio.setImageResource(R.drawable.speaker_on);
			if (myTTS != null) {
				myTTS.speak(speech, TextToSpeech.QUEUE_FLUSH, null, "English");
			}

		} else {

			buttonAudio.setImageResource(R.drawable.speaker_on);
			if (myTTS != null) {
				myTTS.speak(speech, TextToSpeech.QUEUE_FLUSH, null);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// The engine is created only after voice data passes the check; until then myTTS
				// is null and speakWords stays silent. An engine from an earlier check is released.
				if (myTTS != null) {
					myTTS.shutdown();
				}
				myTTS = new TextToSpeech(getActivity(), this);
			} else {
				// Without voice data the platform installer is opened and no engine is created.
				Intent installTTSIntent = new Intent();
				installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installTTSIntent);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Releases the engine before the fragment is destroyed.
		if (myTTS != null) {
			myTTS.shutdown();
		}
		super.onDestroy();
	}

}
