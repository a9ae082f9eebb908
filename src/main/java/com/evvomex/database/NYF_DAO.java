/*
 * Reads and writes lesson keys in LESSON_KEYS over the connection the constructor opens. Each read
 * method builds its SQL through NYFLessons, walks the cursor row by row, turns numeric month and
 * day text into display fields such as a day-of-year label and a month name from Utils, and
 * returns null when no row matches. saveLessonKeys goes the other way: it splits each key string
 * into month, day, lesson number and status, inserts every key in one transaction, then closes the
 * shared connection, so reads after it depend on OpenConnection being called again.
 */
package com.evvomex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvomex.data.NYFLessons;
import com.evvomex.util.Utils;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class NYF_DAO extends BaseDAO {
    /**
     * Holds the handle the base class stores at construction; saveLessonKeys uses this field while
     * the read methods go through getDbSqlLiteDataObject.
     */
    private SQLiteDatabase db = null;

    public NYF_DAO(Context context) {
        super(context);
        db = OpenConnection(context);
    }

    public ArrayList<NYFLessons> getActiveMonths(boolean includeInactive) {
        // Stays null unless the cursor has at least one row, so callers get null rather than an
        // empty list when nothing matches.
        ArrayList<NYFLessons> list = null;
        try {
            String query = NYFLessons.getActiveMonthsQuery(includeInactive);
            Cursor cursor = getDbSqlLiteDataObject().rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    list = new ArrayList<NYFLessons>();
                    while (!cursor.isAfterLast()) {
                        NYFLessons entity = new NYFLessons();
                        entity.setMonth(cursor.getString(0));
                        // Month text such as 03 parses to 3; non-numeric month text throws
                        // NumberFormatException, which the catch below rethrows unchanged.
                        int month = Integer.parseInt(entity.getMonth());
                        // Month title, main title and key all receive the same month name from
                        // Utils, so a month entry carries no stored lesson key.
                        entity.setMonthTitle(Utils.getInstance().getMonthName(month));
                        entity.setMainLessonTitle(Utils.getInstance().getMonthName(month));
                        entity.setKey(Utils.getInstance().getMonthName(month));
                        list.add(entity);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            throw ex;
        }
        return list;
    }

    public ArrayList<NYFLessons> getLessonsOfMonthQuery(boolean includeInactive, String month) {
        ArrayList<NYFLessons> list = null;
        try {

            String query = NYFLessons.getLessonsOfMonthQuery(includeInactive, month);
            Cursor cursor = getDbSqlLiteDataObject().rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    list = new ArrayList<NYFLessons>();
                    while (!cursor.isAfterLast()) {
                        NYFLessons entity = new NYFLessons();
                        entity.setMonth(cursor.getString(0));
                        entity.setDay(cursor.getString(1));
                        entity.setKey(cursor.getString(2));
                        // Day and month must be numeric text, and the month argument rather than
                        // the row's Month column supplies the month number.
                        int day = Integer.parseInt(entity.getDay());
                        int monthNumber = Integer.parseInt(month);

                        //create date time object

                        DateTime date = new DateTime(2015, monthNumber, 1, 0, 0).plusDays(day - 1);
                        // Counting from 1 January 2015, a non-leap year, month 03 and day 05 give
                        // 1 March plus 4 days, so the label reads Day 64 whatever the current
                        // year.
                        entity.setYearDay("Day " + date.getDayOfYear());
                        entity.setMonthTitle(Utils.getInstance().getMonthName(monthNumber));
                        // Joins into a title such as Day 64, a slash, the Utils month name and
                        // then 05, keeping the raw day text with its leading zero.
                        entity.setMainLessonTitle(entity.getYearDay() + " / " + entity.getMonthTitle() + " " +
                                entity.getDay());
                        list.add(entity);
                        cursor.moveToNext();
                    }

                }
                cursor.close();
            }
        } catch (Exception ex) {
            throw ex;
        }
        return list;
    }

    public ArrayList<NYFLessons> getAllLessonsByMonthAndDayQuery(boolean includeInactive, String month, String day) {
        ArrayList<NYFLessons> list = null;
        try {
            String query = NYFLessons.getAllLessonsByMonthAndDayQuery(includeInactive, month, day);
            Cursor cursor = getDbSqlLiteDataObject().rawQuery(query, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    list = new ArrayList<NYFLessons>();
                    while (!cursor.isAfterLast()) {
                        NYFLessons entity = new NYFLessons();
                        entity.setMonth(cursor.getString(0));
                        entity.setDay(cursor.getString(1));
                        entity.setKey(cursor.getString(2));
                        String lessonsNo = cursor.getString(3);
                        // Only one leading zero is dropped: 02 becomes 2, 00 becomes 0, and 10 is
                        // kept as is.
                        if (lessonsNo.startsWith("0"))
                            lessonsNo = lessonsNo.substring(1);
                        entity.setLessonNo(lessonsNo);
                        int monthNumber = Integer.parseInt(month);

                        // Every row gets the same day-of-year label because it comes from the day
                        // argument, not from each row's Day column.
                        int dayNumber = Integer.parseInt(day);
                        DateTime date = new DateTime(2015, monthNumber, 1, 0, 0).plusDays(dayNumber - 1);
                        entity.setYearDay("Day " + date.getDayOfYear());
                        entity.setMonthTitle(Utils.getInstance().getMonthName(monthNumber));
                        entity.setMainLessonTitle(entity.getYearDay() + " / " + entity.getMonthTitle() + " " +
                                entity.getDay());
                        list.add(entity);
                        cursor.moveToNext();

                    }

                }
                cursor.close();
            }
        } catch (Exception ex) {
            throw ex;
        }
        return list;
    }

    /**
     * Each key's list index becomes its Id, so saving twice into a non-empty table collides on the
     * primary key. The connection is closed afterwards; the method returns false when the
     * transaction rolled back.
     */
    public boolean saveLessonKeys(ArrayList<String> listOfKeys) {

        SQLiteStatement updIns;
        try {
            // Builds INSERT INTO LESSON_KEYS (Id ,Day ,Key ,Month ,LessonNo ,Status) VALUES(  ? ,
            // ? , ? , ? , ? , ?), so bind index 1 is Id and index 6 is Status.
            String query = createInsert("LESSON_KEYS", new String[]{"Id", "Day", "Key", "Month", "LessonNo", "Status"});
            updIns = db.compileStatement(query);
            // If compiling or starting the transaction fails, the connection is closed before
            // rethrowing, because no transaction is open yet to end.
            db.beginTransaction();
        } catch (Exception ex) {
            CloseConnection();
            throw ex;
        }
        boolean saved = false;
        try {
            for (int i = 0; i < listOfKeys.size(); i++) {
                String key = listOfKeys.get(i);
                try {
                    // Clearing first keeps values from the previous key out of this row, since a
                    // compiled statement keeps its bindings across execute calls.
                    updIns.clearBindings();
                    updIns.bindLong(1, i);

                    // Title keys carry their code before the first underscore; for 0305021_Title
                    // the code 0305021 gives month 03, day 05, lesson 02 and status 1.
                    if(key.contains("Title")){

                        String lessonCode = key.split("_")[0];

                        String day = lessonCode.substring(2, 4);
                        String lessonNo = lessonCode.substring(4, 6);
                        String month = lessonCode.substring(0, 2);
                        // Status is the code's last character, so any non-digit there makes
                        // parseLong throw and sends the key to the fallback below.
                        String status = lessonCode.substring(lessonCode.length() - 1);

                        updIns.bindString(2, day);
                        updIns.bindString(3, key);
                        updIns.bindString(4, month);
                        updIns.bindString(5, lessonNo);
                        updIns.bindLong(6, Long.parseLong(status));
                    }
                    else{
                        // Other keys are parsed directly at the same positions; a key shorter than
                        // six characters throws and takes the fallback.
                        String day = key.substring(2, 4);
                        String lessonNo = key.substring(4, 6);
                        String month = key.substring(0, 2);
                        String status = key.substring(key.length() - 1);

                        updIns.bindString(2, day);
                        updIns.bindString(3, key);
                        updIns.bindString(4, month);
                        updIns.bindString(5, lessonNo);
                        updIns.bindLong(6, Long.parseLong(status));

                    }

                } catch (Exception e) {
                    // Malformed key: store it with empty date fields and status 0
                    updIns.bindLong(1, i);
                    // Empty Day and Month keep such rows out of getActiveMonthsQuery, and status 0
                    // keeps them out of every query run with includeInactive false.
                    updIns.bindString(2, "");
                    updIns.bindString(3, key);
                    updIns.bindString(4, "");
                    updIns.bindString(5, "");
                    updIns.bindLong(6, 0);
                }

                // Runs once per key; a failure here, for instance a repeated Id, leaves the loop,
                // so later keys are not inserted and the whole batch rolls back.
                updIns.execute();
            }

            // Reached only after every key was inserted, which is what lets endTransaction commit.
            db.setTransactionSuccessful();
            saved = true;

        } catch (Throwable ignored) {
            // The transaction is left unmarked and rolls back when it ends
        }
        try {
            // endTransaction commits when the transaction was marked successful and otherwise
            // undoes all inserts; the connection is closed either way before returning or
            // rethrowing.
            db.endTransaction();
            CloseConnection();
            return saved;
        } catch (Exception ex) {
            CloseConnection();
            throw ex;
        }
    }

    private String createInsert(String tableName, String[] columns) {
        // Rejects a missing table name or an empty column list, which would leave the trimming
        // below nothing valid to cut.
        if (tableName == null || columns == null || columns.length == 0) {
            throw new IllegalArgumentException();
        }
        StringBuilder query = new StringBuilder();
        query.append("INSERT INTO ");
        query.append(tableName);
        query.append(" (");
        for (String col : columns) {
            query.append(col).append(" ,");
        }
        int length;
        length = query.length();
        // Deleting the last two characters removes the space and comma after the final column; for
        // columns A and B the result ends as INSERT INTO T (A ,B) VALUES(  ? , ?).
        query.delete(length - 2, length);
        query.append(") VALUES( ");
        for (int i = 0; i < columns.length; i++) {
            query.append(" ? ,");
        }
        length = query.length();
        // Same trim for the placeholder list, leaving exactly one ? per column.
        query.delete(length - 2, length);
        query.append(")");
        return query.toString();
    }
}
