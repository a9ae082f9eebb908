/*
 * Robolectric tests of the lesson rules: how NYF_DAO splits lesson keys into month, day, lesson
 * number and status, which lessons its queries return to unpaid and paid users, the order in which
 * a day lists its sentences, and how TextFormatter turns inline markers into styled spans.
 * Database tests write keys through saveLessonKeys and read them back through the DAO queries or
 * directly from LESSON_KEYS.
 */
package com.evvomex.zh;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.evvomex.data.NYFLessons;
import com.evvomex.database.DatabaseConnection;
import com.evvomex.database.NYF_DAO;
import com.evvomex.util.TextFormatter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LessonRulesTest extends ScreenTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void lessonKeysAreParsedIntoMonthDayLessonAndStatus() {
        // A key is MMDDLLS plus an optional suffix: 0101011 is month 01, day 01, lesson 01, status
        // 1.
        ArrayList<String> keys = new ArrayList<>(asList("0102000_Title", "0101011", "0101011_Audio", "ok"));
        assertTrue(new NYF_DAO(context).saveLessonKeys(keys));
        // a second save collides with the stored ids: it stores nothing and says so
        assertFalse(new NYF_DAO(context).saveLessonKeys(keys));

        Cursor rows = new DatabaseConnection(context).open()
                .rawQuery("select Key, Month, Day, LessonNo, Status from LESSON_KEYS order by Id", null);
        List<String> parsed = new ArrayList<>();
        while (rows.moveToNext()) {
            parsed.add(rows.getString(0) + ":" + rows.getString(1) + "/" + rows.getString(2) + "/"
                    + rows.getString(3) + "/" + rows.getInt(4));
        }
        // Bare seven-digit keys and _Title keys are split into fields; 0101011_Audio and ok are
        // stored with empty fields and status 0.
        assertEquals(asList("0102000_Title:01/02/00/0", "0101011:01/01/01/1", "0101011_Audio:///0", "ok:///0"), parsed);
    }

    @Test
    public void unpaidQueriesKeepToFreeLessonsAndPaidOnesIncludeAll() {
        // January 1 is free but for one sentence, January 2 and all of March are for paid users
        new NYF_DAO(context).saveLessonKeys(new ArrayList<>(asList("0101001_Title", "0101011", "0101030",
                "0102000_Title", "0102010", "0301000_Title", "0301010")));

        // Status 1 marks free rows and status 0 paid ones: March has only status-0 keys, so it is
        // listed only for paid users.
        assertEquals(asList("January"), keys(new NYF_DAO(context).getActiveMonths(false)));
        assertEquals(asList("January", "March"), keys(new NYF_DAO(context).getActiveMonths(true)));

        // The month query returns one _Title key per day; January 2's title has status 0, so only
        // a paid query includes it.
        assertEquals(asList("0101001_Title"), keys(new NYF_DAO(context).getLessonsOfMonthQuery(false, "01")));
        assertEquals(asList("0101001_Title", "0102000_Title"), keys(new NYF_DAO(context).getLessonsOfMonthQuery(true, "01")));

        // The day query returns the day's title followed by its sentences; 0101030 has status 0,
        // so it appears only in the paid query.
        assertEquals(asList("0101001_Title", "0101011"),
                keys(new NYF_DAO(context).getAllLessonsByMonthAndDayQuery(false, "01", "01")));
        assertEquals(asList("0101001_Title", "0101011", "0101030"),
                keys(new NYF_DAO(context).getAllLessonsByMonthAndDayQuery(true, "01", "01")));
    }

    @Test
    public void aSentenceThatJumpsAheadOfTheSequenceIsListedFirst() {
        // February 1 has sentences 1, 2 and 4
        assertEquals(asList("Sentence 4", "Sentence 1", "Sentence 2"),
                LessonsTest.rows(LessonsTest.day(false, 1, 0), R.id.listViewSentences));
    }

    @Test
    public void markersBecomeItalicAndColouredSpans() {
        // & marks italic, @ orange, * red, ^ green and _ blue; the markers are removed, and a run
        // can nest inside another, as the italic one does inside the blue.
        Spanned text = TextFormatter.getInstance().Format("&Note& @orange@ *red* ^green^ _blue &and italic&_");
        assertEquals("Note orange red green blue and italic", text.toString());

        List<String> styled = new ArrayList<>();
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            String part = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            if (span instanceof ForegroundColorSpan) {
                styled.add(part + "=" + Integer.toHexString(((ForegroundColorSpan) span).getForegroundColor()));
            } else if (span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC) {
                styled.add(part + "=italic");
            }
        }
        // Colour ints print as ARGB hex, so red is ffff0000; orange is converted with
        // Color.parseColor to get the same form.
        assertEquals(asList("Note=italic", "orange=" + Integer.toHexString(Color.parseColor("#FFFF8000")),
                "red=ffff0000", "green=ff008000", "blue and italic=ff0000ff", "and italic=italic"), styled);
    }

    /**
     * Reduces query results to their keys so a whole result can be compared as one list.
     */
    private static List<String> keys(ArrayList<NYFLessons> lessons) {
        List<String> keys = new ArrayList<>();
        for (NYFLessons lesson : lessons) {
            keys.add(lesson.getKey());
        }
        return keys;
    }
}
