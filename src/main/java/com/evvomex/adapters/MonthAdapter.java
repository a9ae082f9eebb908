/*
 * Binds a list of lessons to list-view rows that show each lesson's main title. Tapping a title
 * wraps that lesson in a Bundle and hands it to Utils.callIntent along with LessonActivity's class
 * name. Row views are recycled through a view holder stored in the row tag. Each bind puts the
 * current lesson in the title view's tag for the click handler to read.
 */
package com.evvomex.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evvomex.data.NYFLessons;
import com.evvomex.util.Utils;
import com.evvomex.viewholders.ViewHolderContentAdapter;
import com.evvomex.zh.R;
import com.evvomex.zh.activities.LessonActivity;

import java.util.List;

public class MonthAdapter extends ArrayAdapter<NYFLessons> {
    private final Activity context;
    private static final int RESOURCE = R.layout.rowlayout_lessons;
    private final List<NYFLessons> objects;

    private View.OnClickListener textViewLessonMonthOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NYFLessons nyfLessons = (NYFLessons) view.getTag();
            if (nyfLessons != null) {
                // The Bundle key is the simple class name, "NYFLessons", so the receiving side
                // must read the parcelable under that same key.
                Bundle bundle = new Bundle();
                bundle.putParcelable(NYFLessons.class.getSimpleName(), nyfLessons);
                Utils.getInstance().callIntent(LessonActivity.class.getName(), context, bundle);
            }
        }
    };


    public MonthAdapter(Activity context, List<NYFLessons> objects) {
        super(context, RESOURCE, objects);
        this.context        =   context;
        this.objects        =   objects;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolderContentAdapter viewHolderContentAdapter;
        View rowView = view;
        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(RESOURCE, null);
            viewHolderContentAdapter = new ViewHolderContentAdapter(rowView);
            viewHolderContentAdapter.getTextViewLessonMonth().setOnClickListener(textViewLessonMonthOnClickListener);
            rowView.setTag(viewHolderContentAdapter);
        } else {
            viewHolderContentAdapter = (ViewHolderContentAdapter) view.getTag();
        }
        if (objects != null) {
            NYFLessons nyfLessons = objects.get(position);
            // Rebinding the tag here keeps a recycled row's click tied to the lesson at this
            // position.
            viewHolderContentAdapter.getTextViewLessonMonth().setTag(nyfLessons);
            viewHolderContentAdapter.getTextViewLessonMonth().setText(nyfLessons.getMainLessonTitle());
        }
        return rowView;
    }
}
