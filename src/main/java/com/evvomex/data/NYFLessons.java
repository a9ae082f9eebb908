/*
 * Models one row of the LESSON_KEYS table plus display fields that the data layer fills in, and
 * supplies the SQL text that creates and queries that table. Only day, month, key, lessonNo and
 * status correspond to table columns; the titles, year day, sentence and back text are set by
 * callers. Instances are Parcelable, so they can be passed between Android components, with
 * writeToParcel and the Parcel constructor sharing one field order.
 */
package com.evvomex.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NYFLessons extends Base implements Parcelable {
    private String day;
    private String month;
    /**
     * Mirrors the integer Status column, where 1 marks a row that the query builders below keep
     * when includeInactive is false.
     */
    private boolean status;
    private String title;
    private String key;
    private String sentence;
    private String yearDay;
    private String mainLessonTitle;
    private String monthTitle;
    private String lessonNo;
    private String backText;

    /**
     * Android uses this factory to rebuild single instances and arrays when unparceling; it defers
     * to the protected Parcel constructor.
     */
    public static final Creator<NYFLessons> CREATOR = new Creator<NYFLessons>() {
        @Override
        public NYFLessons createFromParcel(Parcel in) {
            return new NYFLessons(in);
        }

        @Override
        public NYFLessons[] newArray(int size) {
            return new NYFLessons[size];
        }
    };


    public NYFLessons() {

    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field in
     * one method without the other shifts every later value. The status byte reads back as true
     * for any nonzero value.
     */
    protected NYFLessons(Parcel in) {
        day = in.readString();
        month = in.readString();
        monthTitle = in.readString();
        lessonNo = in.readString();
        status = in.readByte() != 0;
        title = in.readString();
        key = in.readString();
        sentence = in.readString();
        yearDay = in.readString();
        mainLessonTitle = in.readString();
        backText = in.readString();
    }


    public static String getCreateQuery() {
        StringBuilder sb = new StringBuilder();
        // Produces create table LESSON_KEYS(Id integer primary key autoincrement,Day text ,Key
        // text ,Month text ,LessonNo text ,Status integer ), so day, month and lesson number are
        // stored as text and keep leading zeros such as 03.
        sb.append("create table ").append("LESSON_KEYS(").append("Id integer primary key autoincrement,").append("Day"
                + " text ,").append("Key" + " text ,").append("Month" + " text ,").append("LessonNo" +
                " text ,").append("Status" + " integer )");
        return sb.toString();

    }

    // Doubles single quotes so a value cannot break out of its SQL string literal
    private static String escapeQuotes(String value) {
        // For example O'Brien becomes O''Brien; a null value stays null and, once concatenated
        // into a query, appears as the text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    public String getYearDay() {
        return yearDay;
    }

    public void setYearDay(String yearDay) {
        this.yearDay = yearDay;
    }

    public String getMainLessonTitle() {
        return mainLessonTitle;
    }

    public void setMainLessonTitle(String mainLessonTitle) {
        this.mainLessonTitle = mainLessonTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Selects Month, Day, Key and LessonNo in that order, which NYF_DAO reads back by column index
     * 0 to 3. With month 03, day 05 and includeInactive false, the clause becomes Status = 1 and
     * Month like '03' and Day like '05'.
     */
    public static String getAllLessonsByMonthAndDayQuery(boolean includeInactive, String month, String day) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT Month, Day, Key, LessonNo ");

        sb.append(" From LESSON_KEYS WHERE ");
        if (!includeInactive) {
            sb.append(" Status = 1 ");
            // LIKE with no % or _ in the value matches the stored text as a whole, so month and
            // day must use the form saveLessonKeys stores, such as 03 rather than 3.
            sb.append(" and Month like '" + escapeQuotes(month) + "' ");
            sb.append(" and Day like '" + escapeQuotes(day) + "' ");
        } else {
            sb.append(" Month like '" + escapeQuotes(month) + "' ");
            sb.append(" and Day like '" + escapeQuotes(day) + "' ");
        }
        return sb.toString();

    }

    public static String getLessonsOfMonthQuery(boolean includeInactive, String month) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT Month, Day, Key ");

        sb.append(" From LESSON_KEYS WHERE ");
        if (!includeInactive) {
            sb.append(" Status = 1 ");
            sb.append(" and Month like '" + escapeQuotes(month) + "'");
            // Only Title keys count, and grouping by Month and Day yields one row for each day of
            // the month that has such a key.
            sb.append(" and Key like '%Title%' Group by Month, Day ");
        } else {
            sb.append(" Month like '" + escapeQuotes(month) + "'");
            sb.append(" and Key like '%Title%' Group by Month, Day ");
        }
        return sb.toString();

    }

    public static String getActiveMonthsQuery(boolean includeInactive) {
        StringBuilder sb = new StringBuilder();
        // DISTINCT plus the non-empty test returns each month once and leaves out rows stored with
        // empty date fields, such as keys saveLessonKeys could not parse.
        sb.append("Select DISTINCT(Month) ");
        sb.append(" From LESSON_KEYS WHERE ");

        if (!includeInactive) {
            sb.append(" Status = 1 ");
            sb.append(" and Month <> '' and key like '%Title%'");
        } else {
            sb.append(" Month <> '' and key like '%Title%'");
        }
        return sb.toString();
    }

    public String getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
    }

    public String getMonthTitle() {
        return monthTitle;
    }

    public void setMonthTitle(String monthTitle) {
        this.monthTitle = monthTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(day);
        dest.writeString(month);
        dest.writeString(monthTitle);
        dest.writeString(lessonNo);
        // The boolean goes out as a single byte, 1 or 0, matching the readByte check in the Parcel
        // constructor.
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(title);
        dest.writeString(key);
        dest.writeString(sentence);
        dest.writeString(yearDay);
        dest.writeString(mainLessonTitle);
        dest.writeString(backText);
    }

    public String getBackText() {
        return backText;
    }

    public void setBackText(String backText) {
        this.backText = backText;
    }
}
