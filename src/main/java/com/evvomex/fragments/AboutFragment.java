/*
 * Shows the introduction screen. onCreateView inflates the layout and builds the view holder.
 * onActivityCreated then registers this screen's translation keys with the activity's header and
 * fills the header and a WebView for the current language. A later press of the header's translate
 * button comes back through setTranslation with a ready translation map. The keys go into the list
 * shared by every BaseFragment, so each is appended only when missing.
 */
package com.evvomex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvomex.localization.NyfLocalization;
import com.evvomex.viewholders.ViewHolderAbout;
import com.evvomex.zh.R;
import com.evvomex.zh.activities.BaseActivity;

import java.util.HashMap;

public class AboutFragment extends BaseFragment {

    private BaseActivity context;
    private ViewHolderAbout mHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        context = (BaseActivity) getActivity();

        // setView must run before setUI, because the holder is built from getView(), which returns
        // the view stored here.
        setView(view);
        setUI();
        return view;
    }

    @Override
    public void onMenuButtonClick(View view) {
        super.onMenuButtonClick(view);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setData() {

        // Nothing is registered or translated while the activity has no header fragment.
        if (context.getFragmentHeader() != null) {

            if (!getScreenKeys().contains("Introduction_and_Instructions")) {
                getScreenKeys().add("Introduction_and_Instructions");
            }

            if (!getScreenKeys().contains("Back")) {
                getScreenKeys().add("Back");
            }

            if (!getScreenKeys().contains("Introduction_Text")) {
                getScreenKeys().add("Introduction_Text");
            }

            if (!getScreenKeys().contains("main_menu")) {
                getScreenKeys().add("main_menu");

            }

            // Handing the same key list to the header lets its translate button fetch exactly
            // these keys.
            context.getFragmentHeader().setScreenKeys(getScreenKeys());

            setTranslation(null);

        }
    }

    private void setUI() {
        mHolder = new ViewHolderAbout(getView());

        context.setChildFragment(this);

    }

    @Override
    public void setTranslation(HashMap<String, String> translatedContent) {

        if (getPreferences() != null) {
            NyfLocalization nyfLocalization = new NyfLocalization();

            // Null means the call came from setData, so the map is looked up for the saved
            // language; from the header it arrives already filled.
            if (translatedContent == null) {
                translatedContent = nyfLocalization.getTranslatedText(getScreenKeys(), getPreferences().getCurrentLanguage(), getActivity());
            }

            context.getFragmentHeader().setHeaderText(translatedContent.get("Introduction_and_Instructions"));
            context.getFragmentHeader().setBackButtonText(translatedContent.get("main_menu"));

            String textPath = translatedContent.get("Introduction_Text");
            mHolder.getWebViewAboutUs().loadUrl("file:///android_asset/" + textPath);
        }
    }

}
