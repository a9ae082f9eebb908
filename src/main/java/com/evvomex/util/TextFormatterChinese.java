/*
 * Turns text with marker characters into styled text and handles runs nested inside each other:
 * '&' marks italics and '@', '*', '^' and '_' mark orange, red, green and blue. Format collects
 * the positions of all five markers into one list ordered by position, walks it pairing each
 * opening marker with the next entry of the same kind, appends the unmarked text between pairs
 * with '&' removed, and hands each pair to FormatTheString, which styles the enclosed run and
 * appends it. Helpers detect a colour pair inside italics or '&' inside a colour run, so one run
 * can carry both styles.
 */
package com.evvomex.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;

import java.util.ArrayList;

public class TextFormatterChinese {

    private static TextFormatterChinese ourInstance = new TextFormatterChinese();

    SparseArray<Character> colorArrayRemaining = new SparseArray<>();

    public static TextFormatterChinese getInstance() {
        return ourInstance;
    }

    private TextFormatterChinese() {
    }

    public Spannable Format(String content)
    {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        // Pairs are found per symbol and merged by position, so start and end point to neighbouring
        // markers, not always to a matching pair.
        SparseArray<Character> symbols = scanForAllColorCharacter(content);

        ArrayList<Integer> nextCheck = new ArrayList<>();

        if (symbols.size() > 0)
        {
            boolean scanning = true;
            // start and end are indexes into the marker list, not character positions; lastIndex
            // is the character position of the last closing marker, 0 before any pair is
            // formatted.
            int start = 0;
            int end = 1;

            int lastIndex = 0;

            while (scanning) {
                // need to catch exceptions
                try {
                    // Two markers of the same symbol form a span; a pair enclosing other markers
                    // takes its own closing marker. Otherwise the window slides by one and the
                    // start is recorded in nextCheck.
                    int close = end;
                    // For "&a @b@ c&" the list is 0 '&', 3 '@', 5 '@', 8 '&'; from start 0 the
                    // search passes both '@' entries and stops at index 3, so the italic pair
                    // encloses the orange one and end becomes 3.
                    while (close < symbols.size() - 1 && symbols.valueAt(close) != symbols.valueAt(start)) {
                        close++;
                    }
                    // The search also stops at the last entry without a match, so this test
                    // decides whether a closing marker was really found.
                    if (symbols.valueAt(start) == symbols.valueAt(close)) {
                        end = close;
                        char symbol = symbols.valueAt(start);
                        int indexOfStart = symbols.keyAt(start);

                        // Unmarked text is appended only when a gap lies between the previous
                        // closing marker and this opening one; for "hi @x@ there _y_" the first
                        // pair appends "hi " and the second appends " there " from 6 to 13.
                        if (lastIndex < indexOfStart) {

                            // After a pair, lastIndex holds its closing marker, so the copy starts
                            // one past it; before any pair it starts at 0 so text before the first
                            // marker is kept.
                            if (lastIndex > 0) {
                                String plainText = content.substring(lastIndex + 1, indexOfStart).replace("&", "");
                                stringBuilder.append(plainText);
                            }
                            else {
                                String plainText = content.substring(lastIndex, indexOfStart).replace("&", "");
                                stringBuilder.append(plainText);
                            }
                        }

                        // Set before formatting so the next gap and the catch block begin after
                        // this closing marker.
                        lastIndex = symbols.keyAt(end);

                        // FormatTheString returns true on every path shown, so the window normally
                        // moves to the two list entries after the closing one.
                        if (FormatTheString(symbol, indexOfStart, lastIndex, content, stringBuilder)) {
                            start = end + 1;
                            end = end + 2;
                            if (start > content.length()) {
                                scanning = false;
                            }
                            if (end > content.length()) {
                                scanning = false;
                            }
                        } else {
                            scanning = false;
                        }
                    } else {
                        nextCheck.add(start);
                        start++;
                        end++;
                    }
                }
                catch (Exception e)
                {
                    // Append the remaining text without formatting
                    String plainText = content.substring(lastIndex > 0 ? lastIndex + 1 : 0).replace("&", "");
                    // This catch is the usual exit: the text after the last closing marker, or
                    // the whole text when no pair was formatted, is appended unformatted, without '&'.
                    stringBuilder.append(plainText);
                    e.printStackTrace();
                    scanning = false;
                }
            }
        }
        else
        {
            // With no marker of any kind the text is returned unchanged as one plain run.
            stringBuilder.append(content);
        }

        return stringBuilder;
    }

    /**
     * Styles the text strictly between the markers at character positions start and end of content
     * according to symbol and appends it to stringBuilder; a symbol outside the five cases appends
     * nothing.
     */
    private boolean FormatTheString(char symbol, int start, int end, String content, SpannableStringBuilder stringBuilder)
    {
        String str = content.substring(start + 1, end);

        // Taken before any '&' wrapping below; the plain colour branches run only when str holds
        // no '&', so it then equals str's length.
        int endIndex = str.length();

        switch (symbol)
        {
            case '&':
                StyleSpan iss = new StyleSpan(android.graphics.Typeface.ITALIC);

                // Both calls look for the first pair of any marker kind inside the italic run;
                // getColorSymbol gives null when there is none or that pair is '&'.
                SparseArray<Character> symbols = scanForColorCharacter(str);
                ForegroundColorSpan foregroundColorSpan = getColorSymbol(str);

                // Without a colour pair the whole run, trimmed of outer spaces, is italic.
                if (foregroundColorSpan == null) {
                    SpannableString subStr = new SpannableString(str.trim());
                    subStr.setSpan(iss, 0, str.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //Span to make text italic
                    stringBuilder.append(subStr);
                }
                else{
                    // Nested color inside italics, for example "&a @word@ b&" gives "a @word@ b";
                    // splitting on '@' makes index 1 "word", which is coloured, and all of it is
                    // italic. '^' and '*' are escaped because split takes a regex.
                    char symbol_char = symbols.valueAt(0);

                    String[] stringArray;

                    switch (symbol_char)
                    {
                        case '^':
                        case '*':
                            stringArray = str.split("\\" + String.valueOf(symbol_char));
                            break;
                        default:
                            stringArray = str.split(String.valueOf(symbol_char));
                            break;
                    }

                    SpannableString subStr = new SpannableString(TextUtils.join("", stringArray));
                    subStr.setSpan(iss, 0, subStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //Span to make text italic
                    // Colour covers only piece 1, the text inside the first pair; for "a @word@ b"
                    // the pieces are "a ", "word" and " b", so colour runs from 2 to 6 and later
                    // pieces stay only italic.
                    subStr.setSpan(foregroundColorSpan, stringArray[0].length(), stringArray[0].length() + stringArray[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    stringBuilder.append(subStr);
                }
                break;

            case '@':

                // The check searches the whole content, so it holds wherever this run appears
                // wrapped as &@...@&; the red, green and blue cases below make the same check with
                // their own marker.
                if (content.contains("&@" + str + "@&"))
                {
                    // The colored text is also wrapped in italic markers; keep them
                    str = "&" + str + "&";
                }

                // Any '&' in the run, added above or already present, sends it to
                // filterAndSetItalicFormat; otherwise one colour span covers the whole run.
                SparseArray<Character> symbolsORANGE = scanForItalicCharacter(str);
                if (symbolsORANGE != null)
                {
                    // Orange uses the same hex value as TextFormatter, while red, green and blue
                    // below use the Color constants.
                    SpannableString subStrOrange = filterAndSetItalicFormat(str, Color.parseColor("#FFFF8000"));
                    stringBuilder.append(subStrOrange);
                }
                else{
                    SpannableString subStrOrange = new SpannableString(str);
                    ForegroundColorSpan foregroundColorSpanOrange = new ForegroundColorSpan(Color.parseColor("#FFFF8000"));
                    subStrOrange.setSpan(foregroundColorSpanOrange, 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    stringBuilder.append(subStrOrange);
                }

                break;

            case '*':

                if (content.contains("&*" + str + "*&"))
                {
                    // The colored text is also wrapped in italic markers; keep them
                    str = "&" + str + "&";
                }

                SparseArray<Character> symbolsRED = scanForItalicCharacter(str);
                if (symbolsRED != null)
                {
                    SpannableString subStrRED = filterAndSetItalicFormat(str, Color.RED);
                    stringBuilder.append(subStrRED);
                }
                else{
                    SpannableString subStrRed = new SpannableString(str);
                    ForegroundColorSpan foregroundColorSpanRed = new ForegroundColorSpan(Color.RED);
                    subStrRed.setSpan(foregroundColorSpanRed, 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    stringBuilder.append(subStrRed);
                }

                break;

            case '^':

                if (content.contains("&^" + str + "^&"))
                {
                    // The colored text is also wrapped in italic markers; keep them
                    str = "&" + str + "&";
                }

                SparseArray<Character> symbolsGREEN = scanForItalicCharacter(str);
                if (symbolsGREEN != null)
                {
                    SpannableString subStrGREEN = filterAndSetItalicFormat(str, Color.GREEN);
                    stringBuilder.append(subStrGREEN);
                }
                else{
                    SpannableString subStrGreen = new SpannableString(str);
                    ForegroundColorSpan foregroundColorSpanGreen = new ForegroundColorSpan(Color.GREEN);
                    subStrGreen.setSpan(foregroundColorSpanGreen, 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    stringBuilder.append(subStrGreen);
                }
                break;

            case '_':

                if (content.contains("&_" + str + "_&"))
                {
                    // The colored text is also wrapped in italic markers; keep them
                    str = "&" + str + "&";
                }

                SparseArray<Character> symbolsBLUE = scanForItalicCharacter(str);
                if (symbolsBLUE != null)
                {
                    SpannableString subStrBLUE = filterAndSetItalicFormat(str, Color.BLUE);
                    stringBuilder.append(subStrBLUE);
                }
                else{
                    SpannableString subStrBlue = new SpannableString(str);
                    ForegroundColorSpan foregroundColorSpanBlue = new ForegroundColorSpan(Color.BLUE);
                    subStrBlue.setSpan(foregroundColorSpanBlue, 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    stringBuilder.append(subStrBlue);
                }
                break;
        }

        return true;
    }

    /**
     * Splits the run on '&' and rebuilds it without those characters: piece 0 stays plain, piece 1
     * becomes italic, later pieces are appended plain, and then the whole result gets the given
     * colour; "a &b& c" gives "a b c" with italic from 2 to 3.
     */
    private SpannableString filterAndSetItalicFormat(String str, int color)
    {
        // String.split drops trailing empty pieces, so "&x&" gives "" and "x"; piece 1 must exist,
        // which needs text after the first '&'.
        String[] tempArray = str.split("&");

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(tempArray[0]); // add the first part to string builder

        StyleSpan iss = new StyleSpan(android.graphics.Typeface.ITALIC);

        SpannableString subStr = new SpannableString(tempArray[1]);
        subStr.setSpan(iss, 0, tempArray[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //Span to make text italic
        stringBuilder.append(subStr);

        for (int i = 2; i < tempArray.length; i++)
        {
            SpannableString string = new SpannableString(tempArray[i]);

            stringBuilder.append(string);
        }

        // SpannableString copies the italic span from the builder, so the colour is layered over
        // it across the full length.
        SpannableString spannableString = new SpannableString(stringBuilder);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, 0, stringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Callers only test for null: the result holds the first '&' position, or is null when the
     * string has none.
     */
    private SparseArray<Character> scanForItalicCharacter (String string)
    {
        SparseArray<Character> symbols = new SparseArray<>();

        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c == '&') {
                symbols.put(i, c);
                return symbols;
            }
        }

        return null;
    }

    /**
     * Maps the symbol of the first marker pair in str to a colour span; a '&' pair or no pair
     * gives null.
     */
    private ForegroundColorSpan getColorSymbol(String str)
    {
        SparseArray<Character> currentColorArray = scanForColorCharacter(str);
        if (currentColorArray != null) {
            char symbol = currentColorArray.valueAt(0);

            if (symbol == '*') {
                return new ForegroundColorSpan(Color.RED);
            }
            else if (symbol == '@') {
                return new ForegroundColorSpan(Color.parseColor("#FFFF8000"));
            }
            else if (symbol == '^') {
                return new ForegroundColorSpan(Color.GREEN);
            }
            else if (symbol == '_') {
                return new ForegroundColorSpan(Color.BLUE);
            }
        }

        return null;
    }

    /**
     * Each pass toggles on a single character, so every occurrence of each symbol is recorded, a
     * lone one included. Keys are character positions, so the SparseArray ends up ordered by
     * position across all five symbols whatever the order of format_chars.
     */
    private SparseArray<Character> scanForAllColorCharacter (String string)
    {
        char[] format_chars = new char[]{
                '_', //Blue
                '^', //Green
                '@', //Orange
                '*', //Red
                '&'
        };

        SparseArray<Character> symbols = new SparseArray<>();

        for (int a = 0; a < format_chars.length; a++) {
            char char_symbol = format_chars[a];
            // '[' is a sentinel meaning no opening marker is pending.
            char last = '[';
            for (int i = 0; i < string.length(); i++) {
                char c = string.charAt(i);
                if (c == char_symbol) {
                    if (last == '[') {
                        symbols.put(i, c);
                        last = c;
                    } else {
                        if (last == c) {
                            symbols.put(i, c);
                            last = '[';
                        }
                    }
                }
            }
        }

        return symbols;
    }

    // Returns the first matching pair of format characters, or null if there is none
    private SparseArray<Character> scanForColorCharacter (String string)
    {
        char last = '[';
        SparseArray<Character> symbols = new SparseArray<>();

        // Only the first marker seen opens a pair and markers of other kinds before its partner
        // are skipped; for "a *b _c_ d*" the result is '*' at 2 and 10.
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c == '_' || c == '*' || c == '&' || c == '@' || c == '^') {
                if (last == '[') {
                    symbols.put(i, c);
                    last = c;
                }
                else {
                    if (last == c) {
                        symbols.put(i, c);
                        return symbols;
                    }
                }
            }
        }

        // Null when no marker repeats after the first one found.
        return null;
    }
}
