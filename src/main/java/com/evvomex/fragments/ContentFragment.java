/*
 * Shows the menu of months. setUI creates a ContentsPresenter and asks it for the active months,
 * which come back through setActiveMonths, where a MonthAdapter is bound to the list. setData
 * registers the screen and month keys with the activity's header and applies translations. It runs
 * after inflation, after the months arrive and on every resume, but does work only once both the
 * header and the months exist. setTranslation fills the header, the upper label and each month's
 * display title.
 */
package com.evvomex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvomex.adapters.MonthAdapter;
import com.evvomex.constants.AppConstant;
import com.evvomex.data.NYFLessons;
import com.evvomex.localization.NyfLocalization;
import com.evvomex.presenters.ContentsPresenter;
import com.evvomex.view.ContentView;
import com.evvomex.viewholders.ViewHolderContents;
import com.evvomex.zh.R;
import com.evvomex.zh.activities.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ContentFragment extends BaseFragment implements ContentView {

    private BaseActivity context;
    private ContentsPresenter mPresenter;
    private ViewHolderContents mHolder;
    private MonthAdapter mLessonsAdapter;
    private ArrayList<NYFLessons> mActiveMonths;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_content, container, false);
        context = (BaseActivity) getActivity();

        setView(view);
        // setUI runs before setData so the holder exists when translations are applied.
        setUI();
        setData();

        return view;
    }

    private void setUI() {
        mHolder = new ViewHolderContents(getView());

        context.setChildFragment(this);

        mPresenter = new ContentsPresenter(this, context);
        // The AppConstant.IS_PAID flag is passed through to the presenter unchanged.
        mPresenter.getActiveMonths(AppConstant.IS_PAID);
    }

    private void setData() {

        // Until the months have arrived this returns without registering anything, so the call
        // from onCreateView does nothing while they are unset.
        if (context.getFragmentHeader() != null && mActiveMonths != null) {

            if (!getScreenKeys().contains("Menu_of_Lessons")) {
                getScreenKeys().add("Menu_of_Lessons");
            }

            if (!getScreenKeys().contains("MOLUpperLabel")) {
                getScreenKeys().add("MOLUpperLabel");
            }

            if (!getScreenKeys().contains("main_menu")) {
                getScreenKeys().add("main_menu");
            }

            // Month titles serve as translation keys; each is added once, since the shared key
            // list keeps earlier entries between calls.
            for (int x = 0; x < mActiveMonths.size(); x++) {
                String monthName = mActiveMonths.get(x).getMonthTitle();
                if (!getScreenKeys().contains(monthName)) {
                    getScreenKeys().add(monthName);
                }
            }
            context.getFragmentHeader().setScreenKeys(getScreenKeys());

            setTranslation(null);

        }
    }

    @Override
    public void onMenuButtonClick(View view) {
        super.onMenuButtonClick(view);
    }

    @Override
    public void onResume() {
        super.onResume();

        setData();
    }

    @Override
    public void setTranslation(HashMap<String, String> translatedContent) {

        if (getPreferences() != null) {
            NyfLocalization nyfLocalization = new NyfLocalization();

            // A null map means a fresh lookup for the saved language; from the header it arrives
            // already filled.
            if (translatedContent == null) {
                translatedContent = nyfLocalization.getTranslatedText(getScreenKeys(), getPreferences().getCurrentLanguage(), context);
            }

            context.getFragmentHeader().setHeaderText(translatedContent.get("Menu_of_Lessons"));
            context.getFragmentHeader().setBackButtonText(translatedContent.get("main_menu"));

            mHolder.getTextViewLessonsUpperLable().setText(translatedContent.get("MOLUpperLabel"));

            // The adapter only exists after setActiveMonths, so months are retitled only from then
            // on.
            if (mLessonsAdapter != null) {

                for (int x = 0; x < mActiveMonths.size(); x++) {
                    // Each month's shown title is the translation found under its getKey(); a key
                    // missing from the map sets null.
                    mActiveMonths.get(x).setMainLessonTitle(translatedContent.get(mActiveMonths.get(x).getKey()));
                }

                // Redraws the list with the new titles.
                mLessonsAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void setActiveMonths(ArrayList<NYFLessons> nyfLessonsArrayList) {
        mActiveMonths = nyfLessonsArrayList;

        // Each delivery of months builds a new adapter that replaces the previous one.
        mLessonsAdapter = new MonthAdapter(context, nyfLessonsArrayList);
        mHolder.getListViewContents().setAdapter(mLessonsAdapter);

        setData();
    }

}
