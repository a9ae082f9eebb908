/*
 * Lists the lessons of one month. setUI reads the chosen month from the activity's intent extras
 * and asks a MonthlyLessonsPresenter for its lessons, which come back through setMonthlyLessons.
 * That method binds a MonthlyLessonsAdapter, registers translation keys via setData and listens
 * for a lesson choice. A choice opens LessonOfDayActivity on a one-pane layout, or otherwise puts
 * a LessonOfDayFragment into the activity's fragment_container. setTranslation builds each
 * lesson's day-of-year label, title and main title from the translation map for the current
 * language; setData also runs on every resume.
 */
package com.evvomex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvomex.adapters.MonthlyLessonsAdapter;
import com.evvomex.constants.AppConstant;
import com.evvomex.constants.LANGUAGE;
import com.evvomex.data.NYFLessons;
import com.evvomex.localization.NyfLocalization;
import com.evvomex.presenters.MonthlyLessonsPresenter;
import com.evvomex.util.Utils;
import com.evvomex.view.MonthlyLessonView;
import com.evvomex.viewholders.ViewHolderMonthlyLessons;
import com.evvomex.zh.R;
import com.evvomex.zh.activities.BaseActivity;
import com.evvomex.zh.activities.LessonOfDayActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

public class LessonFragment extends BaseFragment implements MonthlyLessonView {

    private MonthlyLessonsPresenter mPresenter;
    private ArrayList<NYFLessons> monthlyLessons;
    private MonthlyLessonsAdapter mMonthlyLessonsAdapter;
    private ViewHolderMonthlyLessons mHolder;
    private BaseActivity context;
    private NYFLessons mNYFLessons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lesson, container, false);

        context = (BaseActivity) getActivity();

        setView(view);
        // setView comes first because the holder is built from getView().
        setUI();

        return view;
    }

    private void setUI() {

        mHolder = new ViewHolderMonthlyLessons(getView());

        mPresenter = new MonthlyLessonsPresenter(this, getActivity());

        context.setChildFragment(this);

        // The activity's intent must carry the month under the NYFLessons simple class name;
        // without those extras this call fails.
        mNYFLessons = getActivity().getIntent().getExtras().getParcelable(NYFLessons.class.getSimpleName());
        mPresenter.getLessonsOfMonth(AppConstant.IS_PAID, mNYFLessons.getMonth());
    }

    @Override
    public void onResume() {
        super.onResume();

        setData();
    }

    @Override
    public void setMonthlyLessons(ArrayList<NYFLessons> lessonList) {

        monthlyLessons = lessonList;

        mMonthlyLessonsAdapter = new MonthlyLessonsAdapter(getActivity(), lessonList, getView());

        mHolder.getListViewLessons().setAdapter(mMonthlyLessonsAdapter);

        // Registers keys and translates as soon as lessons exist; earlier calls from onResume did
        // nothing without them.
        setData();

        mMonthlyLessonsAdapter.setOnLessonSelectedListener(new MonthlyLessonsAdapter.OnLessonSelectedListener() {
            @Override
            public void onLessonSelected(NYFLessons nyfLessons) {

                Bundle bundle = new Bundle();

                // The selected lesson travels under the same key this screen reads its own month
                // from.
                bundle.putParcelable(NYFLessons.class.getSimpleName(), nyfLessons);

                // No fragment_container in the activity means a one-pane layout, so a new activity
                // is started instead.
                if (context.findViewById(R.id.fragment_container) == null) {

                    Utils.getInstance().callIntent(LessonOfDayActivity.class.getName(), context, bundle);

                } else {

                    LessonOfDayFragment fragment = new LessonOfDayFragment();
                    fragment.setArguments(bundle);
                    context.replaceFragment(fragment, 0);
                    // Recording this fragment as parent stops later translations from overwriting
                    // the header title (see setTranslation).
                    context.setParentFragment(LessonFragment.this);

                }
            }
        });
    }

    private void setData() {

        // Needs the header, the chosen month and the loaded lessons; otherwise nothing is
        // registered.
        if (context.getFragmentHeader() != null && mNYFLessons != null && monthlyLessons != null) {
            if (!getScreenKeys().contains("Menu_of_Lessons")) {
                getScreenKeys().add("Menu_of_Lessons");
            }

            if (!getScreenKeys().contains(mNYFLessons.getMonthTitle())) {
                getScreenKeys().add(mNYFLessons.getMonthTitle());
            }

            // The month title with "1" appended is the key for the month name used in the
            // non-English main title.
            if (!getScreenKeys().contains(mNYFLessons.getMonthTitle() + "1")) {
                getScreenKeys().add(mNYFLessons.getMonthTitle() + "1");
            }

            if (!getScreenKeys().contains("Day")) {
                getScreenKeys().add("Day");
            }

            if (!getScreenKeys().contains("Days")) {
                getScreenKeys().add("Days");
            }

            if (!getScreenKeys().contains("Article")) {
                getScreenKeys().add("Article");
            }

            for (int x = 0; x < monthlyLessons.size(); x++) {

                // Lesson titles are keyed by "_" plus the lesson key, the same form setTranslation
                // reads back.
                String title = "_" + monthlyLessons.get(x).getKey();
                if (!getScreenKeys().contains(title)) {
                    getScreenKeys().add(title);
                }

            }

            context.getFragmentHeader().setScreenKeys(getScreenKeys());

            setTranslation(null);
        }
    }

    @Override
    public void setTranslation(HashMap<String, String> translatedContent) {

        // A non-numeric day or month ends the loop with a logged stack trace: lessons already
        // processed keep their new labels, and the list is not refreshed.
        try {
            if (getPreferences() != null) {
                NyfLocalization nyfLocalization = new NyfLocalization();

                if (translatedContent == null) {
                    translatedContent = nyfLocalization.getTranslatedText(getScreenKeys(), getPreferences().getCurrentLanguage(), getActivity());
                }

                // Once a lesson has been opened in the container, this fragment is the activity's
                // parent fragment and the header title is left as it is.
                if (!(context.getParentFragment() instanceof LessonFragment)) {
                    context.getFragmentHeader().setHeaderText(translatedContent.get(mNYFLessons.getMonthTitle()));
                }

                // The back button carries the menu-of-lessons title.
                context.getFragmentHeader().setBackButtonText(translatedContent.get("Menu_of_Lessons"));

                if (mMonthlyLessonsAdapter != null) {
                    for (int x = 0; x < monthlyLessons.size(); x++) {
                        NYFLessons lesson = monthlyLessons.get(x);
                        String key = monthlyLessons.get(x).getKey();

                        int day = Integer.parseInt(lesson.getDay());
                        int month = Integer.parseInt(mNYFLessons.getMonth());
                        // The fixed year 2015 is not a leap year, so the day of the year is fixed
                        // per date: month 3, day 1 gives 60, and February 29, counted on from the
                        // first of the month, gives 60 as well.
                        DateTime dateTime = new DateTime(2015, month, 1, 0, 0).plusDays(day - 1);

                        // In English the label is the translated "Day" and the number, so day "01"
                        // of month "03" gives Day 60. Other languages get Article, the number and
                        // Day in that order.
                        if (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH) {
                            lesson.setYearDay(translatedContent.get("Day") + " " + dateTime.getDayOfYear());
                        } else {
                            lesson.setYearDay(translatedContent.get("Article") + " " + dateTime.getDayOfYear() + " " + translatedContent.get("Day"));
                        }

                        // The month title is replaced with Utils' name for the month number.
                        lesson.setMonthTitle(Utils.getInstance().getMonthName(month));

                        lesson.setTitle(translatedContent.get("_" + key));

                        StringBuilder mainTitle = new StringBuilder();
                        // English main title: the year-day label, " / ", the translation of the
                        // month title, a space and the day number.
                        if (getPreferences().getCurrentLanguage() == LANGUAGE.ENGLISH) {
                            mainTitle.append(lesson.getYearDay());
                            mainTitle.append(" / ");
                            mainTitle.append(translatedContent.get(mNYFLessons.getMonthTitle()));
                            mainTitle.append(" ");

                            String remDay = lesson.getDay();
                            // Only one leading zero is dropped, so "01" shows as 1 and "10" stays
                            // 10.
                            if (remDay.startsWith("0")) {
                                remDay = remDay.substring(1);
                            }

                            mainTitle.append(remDay);

                        } else {
                            mainTitle.append(lesson.getYearDay());
                            mainTitle.append(" / ");
                            // The non-English main title uses the month key with "1" and ends with
                            // the translated "Days".
                            mainTitle.append(translatedContent.get(mNYFLessons.getMonthTitle() + "1"));
                            mainTitle.append(" ");

                            String remDay = lesson.getDay();
                            if (remDay.startsWith("0")) {
                                remDay = remDay.substring(1);
                            }
                            mainTitle.append(remDay);

                            mainTitle.append(" ");
                            mainTitle.append(translatedContent.get("Days"));
                        }

                        lesson.setMainLessonTitle(mainTitle.toString());
                    }
                    // One refresh after all lessons have been updated.
                    mMonthlyLessonsAdapter.notifyDataSetChanged();
                }
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }

    @Override
    public String getToken() {
        return getPreferences().getToken();
    }

}
