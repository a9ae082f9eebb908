/*
 * Binds a list of lessons to list-view rows that show each lesson's main title in a text view, and
 * reports taps to a listener set by the caller. getView reuses recycled rows through a view holder
 * kept in the row's tag. On every bind it stores the current lesson in the text view's tag. The
 * shared click handler reads that tag and passes the lesson, together with the whole list, to the
 * listener.
 */
package com.evvomex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evvomex.data.NYFLessons;
import com.evvomex.viewholders.ViewHolderLessonsOfDayAdapter;
import com.evvomex.zh.R;

import java.util.ArrayList;

public class LessonOfDayAdapter extends ArrayAdapter<NYFLessons> {
    public interface OnSentenceSelectedListener {
        void onSentenceSelected(NYFLessons nyfLessons, ArrayList<NYFLessons> arrayListNyfLessons);
    }

    private final Activity context;
    private static final int RESOURCE = R.layout.rowlayout_lessons_of_day;
    private final ArrayList<NYFLessons> objects;
    private OnSentenceSelectedListener onSentenceSelectedListener;

    public OnSentenceSelectedListener getOnSentenceSelectedListener() {
        return onSentenceSelectedListener;
    }

    public void setOnSentenceSelectedListener(OnSentenceSelectedListener onSentenceSelectedListener) {
        this.onSentenceSelectedListener = onSentenceSelectedListener;
    }

    /**
     * One handler serves every row. The lesson comes from the clicked view's tag, so a recycled
     * row reports whichever lesson it shows now. The listener is called without a null check, so
     * setOnSentenceSelectedListener must run before the first tap.
     */
    private View.OnClickListener textViewLessonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NYFLessons nyfLessons = (NYFLessons) view.getTag();
            if (nyfLessons != null) {
                onSentenceSelectedListener.onSentenceSelected(nyfLessons, objects);
            }
        }
    };


    public LessonOfDayAdapter(Activity context, ArrayList<NYFLessons> objects) {
        super(context, RESOURCE, objects);
        this.context        =   context;
        this.objects        =   objects;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolderLessonsOfDayAdapter viewHolderLessonsOfDayAdapter;
        View rowView = view;
        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(RESOURCE, null);
            viewHolderLessonsOfDayAdapter = new ViewHolderLessonsOfDayAdapter(rowView);
            viewHolderLessonsOfDayAdapter.getTextViewLesson().setOnClickListener(textViewLessonOnClickListener);
            rowView.setTag(viewHolderLessonsOfDayAdapter);
        } else {
            viewHolderLessonsOfDayAdapter = (ViewHolderLessonsOfDayAdapter) view.getTag();
        }
        if (objects != null) {
            NYFLessons nyfLessons = objects.get(position);
            // The tag is rebound on every call, not only when the row is inflated, so a reused
            // row's click maps to the lesson at this position rather than the one it showed
            // before.
            viewHolderLessonsOfDayAdapter.getTextViewLesson().setTag(nyfLessons);
            viewHolderLessonsOfDayAdapter.getTextViewLesson().setText(nyfLessons.getMainLessonTitle());
        }
        return rowView;
    }
}
