/*
 * Hosts a SentenceFragment that receives this activity's intent extras as its arguments, and
 * registers the LessonOfDayFragment as the parent fragment when one is present. setSpeechIntent
 * starts the platform text-to-speech data check, and onActivityResult forwards that result to
 * whichever SentenceFragment it can find.
 */
package com.evvomex.zh.activities;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.evvomex.fragments.LessonOfDayFragment;
import com.evvomex.fragments.SentenceFragment;
import com.evvomex.zh.R;

public class SentenceActivity extends BaseActivity {

    /**
     * The same request code both starts the TTS check and matches its result.
     */
    private int MY_DATA_CHECK_CODE = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence);
        initializeHeaderFragment();
        Bundle bundle = getIntent().getExtras();
        // The fragment is only added when the layout has this container.
        if (findViewById(R.id.fragment_container_sentence) != null) {
            SentenceFragment sentenceFragment = new SentenceFragment();
            sentenceFragment.setArguments(bundle);
            replaceFragment(sentenceFragment, R.id.fragment_container_sentence);
            LessonOfDayFragment fragment = (LessonOfDayFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentLessonOfDay);
            if (fragment != null)
                setParentFragment(fragment);
        }
    }

    /**
     * The check's result comes back to onActivityResult with MY_DATA_CHECK_CODE.
     */
    public void setSpeechIntent() {
        Intent intent = new Intent();
        intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(intent, MY_DATA_CHECK_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment with the fixed fragmentSentence id is tried first, then getChildFragment;
        // results with other request codes are dropped and super is not called.
        SentenceFragment sentenceFragment = (SentenceFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentSentence);
        if (requestCode == MY_DATA_CHECK_CODE) {
            if (sentenceFragment != null) {
                sentenceFragment.onActivityResult(requestCode, resultCode, data);
            }else if (getChildFragment() instanceof SentenceFragment) {
                ((SentenceFragment) getChildFragment()).onActivityResult(requestCode,resultCode,data);
            }
        }
    }
}
