/*
 * Binds lessons to rows that show a month label taken from the main lesson title, plus a title and
 * an italic subtitle split out of the lesson's title text. A tap anywhere on the row layout goes
 * to a listener set by the caller. Rows are recycled through a view holder kept in the row tag.
 * Each bind stores the current lesson on the row layout's tag, so the shared click handler reports
 * the lesson the row shows now.
 */
package com.evvomex.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evvomex.constants.STRING;
import com.evvomex.data.NYFLessons;
import com.evvomex.viewholders.ViewHolderMonthlyLessonsAdapter;
import com.evvomex.zh.R;

import java.util.List;

public class MonthlyLessonsAdapter extends ArrayAdapter<NYFLessons> {
    public interface OnLessonSelectedListener {
        void onLessonSelected(NYFLessons nyfLessons);
    }

    private final Activity context;
    private static final int RESOURCE = R.layout.rowlayout_monthly_lessons;
    private final List<NYFLessons> objects;
    private OnLessonSelectedListener onLessonSelectedListener;

    public OnLessonSelectedListener getOnLessonSelectedListener() {
        return onLessonSelectedListener;
    }

    public void setOnLessonSelectedListener(OnLessonSelectedListener onLessonSelectedListener) {
        this.onLessonSelectedListener = onLessonSelectedListener;
    }

    /**
     * The listener is called without a null check, so setOnLessonSelectedListener must run before
     * the first tap on any row.
     */
    private View.OnClickListener layoutRowOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NYFLessons nyfLessons = (NYFLessons) view.getTag();
            if (nyfLessons != null) {
                onLessonSelectedListener.onLessonSelected(nyfLessons);
            }
        }
    };


    public MonthlyLessonsAdapter(Activity context, List<NYFLessons> objects, View view) {
        super(context, RESOURCE, objects);
        this.context        =   context;
        this.objects        =   objects;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolderMonthlyLessonsAdapter viewHolderMonthlyLessonsAdapter;
        View rowView = view;
        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(RESOURCE, null);
            viewHolderMonthlyLessonsAdapter = new ViewHolderMonthlyLessonsAdapter(rowView);
            viewHolderMonthlyLessonsAdapter.getLayoutRow().setOnClickListener(layoutRowOnClickListener);
            rowView.setTag(viewHolderMonthlyLessonsAdapter);
        } else {
            viewHolderMonthlyLessonsAdapter = (ViewHolderMonthlyLessonsAdapter) view.getTag();
        }
        if (objects != null) {
            NYFLessons nyfLessons = objects.get(position);
            viewHolderMonthlyLessonsAdapter.getLayoutRow().setTag(nyfLessons);
            viewHolderMonthlyLessonsAdapter.getTextViewLessonMonth().setText(nyfLessons.getMainLessonTitle());
            // String.split drops trailing empty strings, so "Greeting&" gives one part and "A&B&C"
            // gives three. Only exactly two parts use the title-and-subtitle layout.
            String strSubString[] = nyfLessons.getTitle().split("&");
            if ((strSubString != null) && (strSubString.length == 2)) {
                // For "Greeting&Hello" the parts are "Greeting" and "Hello". The first becomes the
                // title here; the second is split again below and becomes the subtitle.
                viewHolderMonthlyLessonsAdapter.getTextViewLessonTitle().setText(strSubString[0]);
                String strSubTitle[] = strSubString[1].split("&");
                StyleSpan italicStyleSpan;
                SpannableString spannableString;
                if ((strSubTitle != null) && (strSubTitle.length > 1)) {
                    // The span runs from 0 to the text's length, so the whole subtitle is italic.
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the style from spreading to text inserted at
                    // either end.
                    italicStyleSpan = new StyleSpan(Typeface.ITALIC);
                    spannableString = new SpannableString(strSubTitle[1]);
                    spannableString.setSpan(italicStyleSpan, 0, strSubTitle[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolderMonthlyLessonsAdapter.getTextViewLessonSubTitle().setText(spannableString);
                } else {
                    italicStyleSpan = new StyleSpan(Typeface.ITALIC);
                    spannableString = new SpannableString(strSubTitle[0]);
                    spannableString.setSpan(italicStyleSpan, 0, strSubTitle[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolderMonthlyLessonsAdapter.getTextViewLessonSubTitle().setText(spannableString);
                }
            } else {
                // Any other part count, including a title with no ampersand, shows the whole
                // title. The subtitle is blanked so a recycled row does not keep the previous
                // lesson's subtitle.
                viewHolderMonthlyLessonsAdapter.getTextViewLessonTitle().setText(nyfLessons.getTitle());
                viewHolderMonthlyLessonsAdapter.getTextViewLessonSubTitle().setText(STRING.EMPTY);
            }
        }
        return rowView;
    }
}
