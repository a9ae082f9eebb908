/*
 * Turns text with paired marker characters into styled text with the markers removed: '&' runs
 * become italic and '@', '*', '^' and '_' runs become orange, red, green and blue. Format runs one
 * pass per marker in that order over a single SpannableStringBuilder; each pass finds its marker's
 * positions, pairs them in order and replaces each marked run, markers included, with a styled
 * copy. The italic pass goes first and records its runs in italicList, from which the colour
 * helpers restore italic on words inside a coloured run.
 */
package com.evvomex.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;

import java.util.ArrayList;

public class TextFormatter {

    private static TextFormatter ourInstance = new TextFormatter();

    public static TextFormatter getInstance() {
        return ourInstance;
    }

    private TextFormatter() {
    }

    /**
     * Italic runs found by the current Format call, kept so the colour helpers can restyle them;
     * shared by every call on the single instance.
     */
    private ArrayList<String> italicList = new ArrayList<String>();


    public Spannable Format(String content)
    {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Starts as an unstyled copy; every pass edits this one builder.
        stringBuilder.append(new SpannableString(content));

        try {
            // Cleared first so italic runs from an earlier call are not reapplied to this text.
            italicList.clear();

            // The italic pass must run before the colour passes because they read italicList; it
            // scans the original content, which still matches the builder at this point.
            stringBuilder = applyColorCoding(stringBuilder, content, '&', "italic"); // Italic
            // Later passes scan the builder's current text, since earlier replacements removed
            // markers and shifted positions.
            stringBuilder = applyColorCoding(stringBuilder, stringBuilder.toString(), '@', "#FFFF8000"); // Orange
            stringBuilder = applyColorCoding(stringBuilder, stringBuilder.toString(), '*', "#ff0000"); // Red
            stringBuilder = applyColorCoding(stringBuilder, stringBuilder.toString(), '^', "#008000"); // Green
            stringBuilder = applyColorCoding(stringBuilder, stringBuilder.toString(), '_', "#0000ff"); // Blue
        }
        catch (Exception e) {
            // Any exception stops the remaining passes, and the builder is returned with the edits
            // made so far.
            e.printStackTrace();
        }

        return stringBuilder;
    }

    /**
     * Styles each pair of format_char markers in stringBuilder; content must equal the builder's
     * text when called, because run text is cut from content by scanned positions while the
     * replacement point is searched in the builder.
     */
    private  SpannableStringBuilder applyColorCoding (SpannableStringBuilder stringBuilder, String content, char format_char, String format_color) {
        SparseArray<Character> symbols = scanForColorSymbolCharacter(content, format_char);

        if (symbols != null && symbols.size() > 0) {

            // Markers are paired by position, first with second, third with fourth, so runs of one
            // marker cannot nest; the loop reads index i + 1, so the last marker of an odd count
            // has no partner.
            for (int i = 0; i < symbols.size(); i = i + 2) {
                int index = symbols.keyAt(i);

                // Run text comes from the unchanged content snapshot, so scanned positions stay
                // valid after earlier pairs were replaced.
                String sentence = content.substring(index + 1, symbols.keyAt(i + 1));

                SpannableString coloredString = null;
                switch (format_color)
                {
                    case "italic":
                        // The italic case does its own replacement and leaves coloredString null,
                        // so the block below skips it.
                        SpannableStringBuilder stringItalic = makeStringItalic(sentence);
                        italicList.add(sentence);
                        String string = stringBuilder.toString();
                        // Earlier pairs are already replaced, so the first marker left in the
                        // builder opens this pair; for "a &x& b &y&" the second pair is found at 6
                        // after "&x&" shrank to "x".
                        int start = string.indexOf(format_char);
                        stringBuilder.replace(start, string.indexOf(format_char, start + 1) + 1, stringItalic);
                        break;
                    case "#FFFF8000":
                        coloredString = makeStringOrange(sentence);
                        break;
                    case "#ff0000":
                        coloredString = makeStringRed(sentence);
                        break;
                    case "#008000":
                        coloredString = makeStringGreen(sentence);
                        break;
                    case "#0000ff":
                        coloredString = makeStringBlue(sentence);
                        break;
                }

                if (coloredString != null) {
                    // Replace the marked part, markers included, with the colored text
                    String string = stringBuilder.toString();
                    int start = string.indexOf(format_char);
                    stringBuilder.replace(start, string.indexOf(format_char, start + 1) + 1, coloredString);
                }
            }
        }

        return stringBuilder;
    }

    /**
     * Colours the whole run blue, then puts italic back over the first place each recorded italic
     * run appears in it; for "see it here" with "it" recorded, italic covers 4 to 6.
     */
    private SpannableString makeStringBlue(String str)
    {
        SpannableString spanString = new SpannableString(str);

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#0000ff"));
        spanString.setSpan(foregroundSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        for (int i = 0; i < italicList.size(); i++)
        {
            String italic = italicList.get(i);
            if (str.contains(italic)) {
                StyleSpan iss = new StyleSpan(android.graphics.Typeface.ITALIC);

                int start = str.indexOf(italic);
                spanString.setSpan(iss, start, start + italic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //Span to make text italic
            }
        }

        return spanString;
    }

    /**
     * Same steps as makeStringBlue, with green.
     */
    private SpannableString makeStringGreen(String str)
    {
        SpannableString spanString = new SpannableString(str);

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#008000"));
        spanString.setSpan(foregroundSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        for (int i = 0; i < italicList.size(); i++)
        {
            String italic = italicList.get(i);
            if (str.contains(italic)) {
                StyleSpan iss = new StyleSpan(android.graphics.Typeface.ITALIC);

                int start = str.indexOf(italic);
                spanString.setSpan(iss, start, start + italic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //Span to make text italic
            }
        }

        return spanString;
    }

    /**
     * Records every position of char_symbol; SparseArray keys stay sorted, so keyAt walks the
     * markers from left to right.
     */
    private SparseArray<Character> scanForColorSymbolCharacter (String string, char char_symbol)
    {
        SparseArray<Character> symbols = new SparseArray<>();

        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c == char_symbol) {
                symbols.put(i, c);
            }
        }

        return symbols;
    }

    /**
     * Same steps as makeStringBlue, with red.
     */
    private SpannableString makeStringRed(String str)
    {
        SpannableString spanString = new SpannableString(str);

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
        spanString.setSpan(foregroundSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        for (int i = 0; i < italicList.size(); i++)
        {
            String italic = italicList.get(i);
            if (str.contains(italic)) {
                StyleSpan iss = new StyleSpan(android.graphics.Typeface.ITALIC);

                int start = str.indexOf(italic);
                spanString.setSpan(iss, start, start + italic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //Span to make text italic
            }
        }

        return spanString;
    }

    /**
     * Same steps as makeStringBlue, with orange.
     */
    private SpannableString makeStringOrange(String str)
    {
        SpannableString spanString = new SpannableString(str);

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#FFFF8000"));
        spanString.setSpan(foregroundSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        for (int i = 0; i < italicList.size(); i++)
        {
            String italic = italicList.get(i);
            if (str.contains(italic)) {
                StyleSpan iss = new StyleSpan(android.graphics.Typeface.ITALIC);

                int start = str.indexOf(italic);
                spanString.setSpan(iss, start, start + italic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //Span to make text italic
            }
        }

        return spanString;
    }

    /**
     * Trims the run and makes all of it italic; a run containing a continuation note in English or
     * Chinese also gets a 0.7 relative size span.
     */
    private SpannableStringBuilder makeStringItalic(String str)
    {
        SpannableStringBuilder s = new SpannableStringBuilder();
        StyleSpan iss = new StyleSpan(android.graphics.Typeface.ITALIC);

        SpannableString subStr = new SpannableString(str.trim());
        subStr.setSpan(iss, 0, str.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //Span to make text italic

        if (str.contains("(Cont.") || str.contains("（转下页") || str.contains("（接上页")) {
            // Make font size slightly smaller
            subStr.setSpan(new RelativeSizeSpan(0.7f), 0, str.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.append(subStr);
        }
        else{
            s.append(subStr);
        }

        return s;
    }
}
