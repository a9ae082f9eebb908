/*
 * The header bar shown above content screens. It shows the title and back-button text set by the
 * host screen and toggles the saved language between English and Chinese. On each toggle it
 * translates the keys the host pushed with setScreenKeys and hands the map to the registered
 * listener. Buttons are configured and wired in onResume, after onCreateView has inflated the view
 * and built the holder. setHeaderText, getHeaderText and setBackButtonText use that holder, so
 * they must not be called before onCreateView.
 */
package com.evvomex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvomex.constants.LANGUAGE;
import com.evvomex.localization.NyfLocalization;
import com.evvomex.viewholders.ViewHolderHeader;
import com.evvomex.zh.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HeaderFragment extends BaseHeaderFragment {

    private View mView;
    private OnHeaderFragmentListener mListener;
    private ViewHolderHeader mHolder;
    /**
     * A key list of its own, separate from the one in BaseHeaderFragment; setScreenKeys below
     * fills this one.
     */
    private ArrayList<String> mScreenKeys;

    @Override
    public void setScreenKeys(ArrayList<String> screenKeys) {
        mScreenKeys = screenKeys;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_header, container, false);
        mHolder = new ViewHolderHeader(mView);

        return mView;
    }

    private void setUI() {

        // Expects the fragment to have been added with a tag; only the tag "back" shows the back
        // controls. Otherwise they are INVISIBLE, keeping their layout space, while the menu
        // button is always GONE.
        if (getTag().equals("back")) {
            mView.findViewById(R.id.buttonMenu).setVisibility(View.GONE);
            mView.findViewById(R.id.buttonBack).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.imageViewBack).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.buttonMenu).setVisibility(View.GONE);
            mView.findViewById(R.id.buttonBack).setVisibility(View.INVISIBLE);
            mView.findViewById(R.id.imageViewBack).setVisibility(View.INVISIBLE);
        }
    }

    private void setListeners() {
        // Wired again on every resume, replacing the same listeners.
        mView.findViewById(R.id.buttonTranslate).setOnClickListener(this);
        mView.findViewById(R.id.buttonMenu).setOnClickListener(this);
        mView.findViewById(R.id.buttonBack).setOnClickListener(this);
        mView.findViewById(R.id.imageViewBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.buttonTranslate:

                // The button label names the other language, the one a tap switches to: English
                // shows the chinese string resource, Chinese shows the english one.
                if (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH) {

                    getPreferences().setCurrentLanguage(LANGUAGE.CHINESE);
                    mHolder.getButtonTranslate().setText(R.string.english);

                } else if (getPreferences().getCurrentLanguage() == LANGUAGE.CHINESE) {

                    getPreferences().setCurrentLanguage(LANGUAGE.ENGLISH);
                    mHolder.getButtonTranslate().setText(R.string.chinese);

                }

                // Runs for any saved language, including one that is neither of the two and was
                // left unchanged.
                onTranslateButtonPressed();
                break;

            case R.id.buttonMenu:

                if (mListener != null) {
                    mListener.onMenuButtonClick(mView.findViewById(R.id.buttonMenu));
                }
                break;

            case R.id.buttonBack:
            case R.id.imageViewBack:
                // Both back controls finish the whole activity.
                getActivity().finish();
                break;
        }
    }

    /**
     * Translate the current UI
     */
    public void onTranslateButtonPressed() {

        // Skipped when no listener is registered, so a screen that never called
        // initializeHeaderFragment receives nothing.
        if (mListener != null && getPreferences() != null) {

            NyfLocalization nyfLocalization = new NyfLocalization();

            // Uses the keys last pushed by the host screen; the preference was already switched,
            // so the map is in the new language.
            HashMap<String, String> translatedContent = nyfLocalization.getTranslatedText(mScreenKeys, getPreferences().getCurrentLanguage(), getActivity());

            mListener.onClickTranslate(translatedContent);
        }

    }

    public void setHeaderText(String title) {
        mHolder.getTextViewTitle().setText(title);
    }

    public String getHeaderText() {
        return mHolder.getTextViewTitle().getText().toString();
    }

    public void setOnHeaderFragmentListener(OnHeaderFragmentListener onHeaderFragmentListener) {
        mListener = onHeaderFragmentListener;
    }

    public interface OnHeaderFragmentListener {
        void onMenuButtonClick(View view);

        void onClickTranslate(HashMap<String, String> translatedContent);
    }

    public void setBackButtonText(String backButtonText) {
        mHolder.getButtonBack().setText(backButtonText);
    }

    @Override
    public void onResume() {
        super.onResume();

        setUI();
        setListeners();

        // Keeps the button label in step with the saved language each time the screen returns.
        if (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH) {
            mHolder.getButtonTranslate().setText(R.string.chinese);

        } else if (getPreferences().getCurrentLanguage() == LANGUAGE.CHINESE) {
            mHolder.getButtonTranslate().setText(R.string.english);

        }
    }
}
