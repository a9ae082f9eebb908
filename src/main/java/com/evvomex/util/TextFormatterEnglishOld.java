/*
 * Turns text with inline markers into styled Android text: a run between two '_' becomes blue, '*'
 * red, '^' green, '@' the '#FFFF8000' colour, and '&' italic. Format finds the first marker with
 * scanForColorCharacter, splits the working string on it, and appends the plain lead and the
 * styled run to one builder. It then rebuilds what is left and rescans until no marker remains.
 * Colour runs that contain '&' go through filterAndSetItalicFormat, and italic runs that contain a
 * colour marker take their colour from getColorSymbol. One shared instance is reached through
 * getInstance, and no state is kept between calls.
 */
package com.evvomex.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;

import java.util.ArrayList;

public class TextFormatterEnglishOld {

    /**
     * Created when the class loads, and the private constructor blocks any other instance; sharing
     * it works because Format keeps all its working data in locals.
     */
    private static TextFormatterEnglishOld ourInstance = new TextFormatterEnglishOld();

    public static TextFormatterEnglishOld getInstance() {
        return ourInstance;
    }

    private TextFormatterEnglishOld() {

    }

    /**
     * Returns the styled text for sentence, or the sentence unchanged as plain text when it holds
     * no marker. Each pass styles one run and appends it after the plain text before it, so output
     * order follows input order. Example: "a _b_ c *d* e" splits on '_' into "a ", "b", " c *d*
     * e", which appends "a " and a blue "b". The rest " c *d* e" splits on '*' into " c ", "d", "
     * e", which appends " c " and a red "d". With no marker left, " e" is appended plain.
     */
    public Spannable Format(String sentence) {

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Holds only the first marker found, keyed by its index, or null when there is none; the
        // loop reads it with valueAt(0).
        SparseArray<Character> colorCharPositions = scanForColorCharacter(sentence);
        String subSentence = sentence;

        if (colorCharPositions != null) {
            do {

                char cc = colorCharPositions.valueAt(0);
                String[] seps;

                // String.split takes a regex, so '*' and '^' are escaped; the other markers carry
                // no regex meaning. The limit keeps the empty part after a marker that ends the text.
                if (cc == '*' || cc == '^')   // separators have to be treated as regex, characters are reserved
                    seps = subSentence.split("\\" + String.valueOf(cc), -1);
                else
                    seps = subSentence.split(String.valueOf(cc), -1);


                // seps[0] is the text before the first marker, seps[1] the run up to the next one
                // (or to the end for an unpaired marker), and seps[2] onward the rest; seps[1]
                // exists because the string contains cc.
                if (seps.length > 0) {

                    ssb.append(seps[0]);        // add first text portion uncolored

                    switch (cc) {
                        case '_':       // blue text
                            // A run containing '&' is split again so that part of it is italic
                            // while the whole run takes the colour.
                            if (scanForItalicCharacter(seps[1]) != null) {
                                SpannableString formatThis = this.filterAndSetItalicFormat(seps[1], Color.BLUE);
                                ssb.append(formatThis);
                            } else {
                                SpannableString formatThis = new SpannableString(seps[1]);
                                formatThis.setSpan(new ForegroundColorSpan(Color.BLUE), 0, seps[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ssb.append(formatThis);
                            }
                            subSentence = cc + seps[1] + cc;    // Reassemble the split sentence for getting a new colorcharpositions while keeping original
                            break;
                        case '*':       // red text
                            if (scanForItalicCharacter(seps[1]) != null) {
                                SpannableString formatThis = this.filterAndSetItalicFormat(seps[1], Color.RED);
                                ssb.append(formatThis);
                            } else {
                                SpannableString formatThis = new SpannableString(seps[1]);
                                formatThis.setSpan(new ForegroundColorSpan(Color.RED), 0, seps[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ssb.append(formatThis);
                            }
                            // Same reassembly as the blue case; the charAt(1) test and the
                            // comparison further down depend on this form.
                            subSentence = cc + seps[1] + cc;
                            break;
                        case '^':       // green text
                            if (scanForItalicCharacter(seps[1]) != null) {
                                SpannableString formatThis = this.filterAndSetItalicFormat(seps[1], Color.GREEN);
                                ssb.append(formatThis);
                            } else {
                                SpannableString formatThis = new SpannableString(seps[1]);
                                formatThis.setSpan(new ForegroundColorSpan(Color.GREEN), 0, seps[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ssb.append(formatThis);
                            }
                            subSentence = cc + seps[1] + cc;    // Reassemble the split sentence for getting a new colorcharpositions while keeping original
                            break;
                        case '@':       // orange text
                            if (scanForItalicCharacter(seps[1]) != null) {
                                SpannableString formatThis = this.filterAndSetItalicFormat(seps[1], Color.parseColor("#FFFF8000"));
                                ssb.append(formatThis);
                            } else {
                                SpannableString formatThis = new SpannableString(seps[1]);
                                formatThis.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF8000")), 0, seps[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ssb.append(formatThis);
                            }
                            subSentence = cc + seps[1] + cc;    // Reassemble the split sentence for getting a new colorcharpositions while keeping original
                            break;
                        case '&':       // italic text
                            StyleSpan italicStyle = new StyleSpan(Typeface.ITALIC);
                            String italicPart = seps[1];

                            // Inside an italic run a colour marker gives text that is both italic
                            // and coloured; only the first coloured run is coloured, the rest of
                            // the run stays italic.
                            SparseArray<Character> subCpos = this.scanForColorCharacter(seps[1]);
                            // This is non-null only when seps[1] holds a colour marker, because
                            // split has removed every '&' from it; subCpos is then non-null too,
                            // so valueAt(0) has an entry.
                            ForegroundColorSpan colorStyle = getColorSymbol(seps[1]);

                            if (colorStyle != null) {
                                char subCc = subCpos.valueAt(0);
                                String[] subSeps;

                                if (subCc == '*' || subCc == '^')   // separators have to be treated as regex, characters are reserved
                                    subSeps = italicPart.split("\\" + String.valueOf(subCc), -1);
                                else
                                    subSeps = italicPart.split(String.valueOf(subCc), -1);

                                // Joining drops every occurrence of subCc, so the coloured range
                                // is measured on the marker-free text. Example: "see _this_ now"
                                // splits into "see ", "this", " now"; the joined "see this now" is
                                // italic from 0 to 12 and blue from 4 to 8.
                                SpannableString formatThis = new SpannableString(TextUtils.join("", subSeps));

                                formatThis.setSpan(italicStyle, 0, formatThis.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                formatThis.setSpan(colorStyle, subSeps[0].length(), subSeps[0].length() + subSeps[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ssb.append(formatThis);

                            } else {
                                // Without a colour the run is trimmed, so spaces just inside the
                                // '&' markers are dropped; the "(Cont." test below uses the
                                // untrimmed text.
                                SpannableString formatThis = new SpannableString(italicPart.trim());
                                formatThis.setSpan(italicStyle, 0, italicPart.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Black font by default
                                if (italicPart.contains("(Cont.")) { // "(Cont." markers are shown smaller
                                    formatThis.setSpan(new RelativeSizeSpan(0.7f), 0, italicPart.trim().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                ssb.append(formatThis);
                            }
                            subSentence = cc + seps[1] + cc;    // Reassemble the split sentence for getting a new colorcharpositions while keeping original

                            break;
                        default:
                            // do nothing
                            break;

                    }

                    // Rebuilds the unstyled remainder as the next working string, putting markers
                    // back around pieces that sat inside a pair so the next scan still finds them.
                    StringBuilder stripSS = new StringBuilder();

                    // Here we have to get the remaining part, without any colored text of the subSentence
                    int startIdx = 1;

                    // With a single marker, seps has two pieces and the loop starts at the run
                    // itself. Example: "x _y" gives "x " and "y"; stripSS becomes "_y_", which
                    // equals subSentence, so the comparison below empties it and the loop ends
                    // after "x " and a blue "y".
                    if (seps.length > 2) {
                        startIdx = 2;
                    }

                    for (int idx = startIdx; idx < seps.length; ++idx) {
                        // Empty pieces come from adjacent markers or a marker at either end and
                        // are skipped, so they add no stray markers.
                        if (!TextUtils.isEmpty(seps[idx])) {
                            char ch = seps[idx].charAt(0);

                            switch (ch) {
                                case ' ':
                                    stripSS.append(seps[idx]);      // If character is a space then the separator beforehand has to be removed
                                    break;
                                case '_':
                                case '*':
                                case '^':
                                case '@':
                                case '&':
                                    // subSentence still holds the reassembled run cc + seps[1] +
                                    // cc, which is at least two characters long, so charAt(1) is
                                    // the run's first character, or cc itself when the run is
                                    // empty.
                                    if (subSentence.charAt(1) == '&') {     // If the first character is a '&' (Italics, then it has to be appended)
                                        stripSS.append(cc + seps[idx] + cc);
                                    } else                              // Any of the combinations means that we should not append a combination
                                        stripSS.append(seps[idx]);
                                    break;
                                default:
                                    // Even pieces lie between pairs, so they are plain text; odd
                                    // pieces lie inside a pair and get its markers back.
                                    stripSS.append(idx % 2 == 0 ? seps[idx] : cc + seps[idx] + cc);
                            }

                        }
                    }
                    // Equal strings mean nothing is left beyond the run just styled; emptying
                    // subSentence makes the next scan return null and stops the loop.
                    if (subSentence.trim().compareTo(stripSS.toString().trim()) != 0) {
                        subSentence = stripSS.toString();
                    } else {
                        subSentence = "";
                    }

                    colorCharPositions = this.scanForColorCharacter(subSentence);
                    if (colorCharPositions == null) {
                        // With no marker left, only seps[2] is appended as plain text; when seps
                        // has just two pieces there was no text after the run, so nothing is
                        // added.
                        if (seps.length > 2) {
                            ssb.append(seps[2]);
                        }
                    }

                } else
                    colorCharPositions = null;

            } while (colorCharPositions != null && colorCharPositions.size() > 0);
            return ssb;

        } else {
            ssb.append(sentence);
            return ssb;
        }
    }

    /**
     * Styles a colour run that contains '&': the text between the first and second '&' is italic,
     * every '&' is dropped, and the colour span covers the whole joined text. Callers use it only
     * after scanForItalicCharacter has found an '&'. Example: "red &it& more" splits into "red ",
     * "it", " more", giving "red it more" in the colour with "it" italic.
     */
    private SpannableString filterAndSetItalicFormat(String text, int textColor) {

        String[] parts = text.split("&");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(parts[0]);

        StyleSpan italicStyleSpan = new StyleSpan(Typeface.ITALIC);
        SpannableString italicFormat = new SpannableString(parts[1]);
        italicFormat.setSpan(italicStyleSpan, 0, parts[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(italicFormat);

        // Pieces after the second '&' are appended without italics, so only the first pair takes
        // effect.
        for(int index = 2; index < parts.length; index++){
            builder.append(parts[index]);
        }

        SpannableString result = new SpannableString(builder);
        result.setSpan(new ForegroundColorSpan(textColor), 0, builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return  result;
    }

    /**
     * Returns a one-entry map from the index of the first '&' to that character, or null when
     * there is none; callers only test it for null.
     */
    private SparseArray<Character> scanForItalicCharacter(String text) {
        SparseArray<Character> result = new SparseArray<>();

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            if (c == '&') {
                result.put(i, c);
                return result;
            }
        }
        return null;
    }

    /**
     * Maps the first marker in sentence to its colour span, and returns null when there is no
     * marker or when the first one is '&', even if a colour marker follows.
     */
    private ForegroundColorSpan getColorSymbol(String sentence) {
        SparseArray<Character> colorCharPositions = scanForColorCharacter(sentence);

        if (colorCharPositions != null) {
            char cc = colorCharPositions.valueAt(0);

            switch (cc) {
                case '_':       // blue text
                    return new ForegroundColorSpan(Color.BLUE);
                case '*':       // red text
                    return new ForegroundColorSpan(Color.RED);
                case '^':       // green text
                    return new ForegroundColorSpan(Color.GREEN);
                case '@':       // orange text
                    return new ForegroundColorSpan(Color.parseColor("#FFFF8000"));
                default:
                    return null;

            }
        } else
            return null;
    }

    /**
     * Finds the first of the five markers, the italic '&' included, and returns a one-entry map
     * from its index to the character, or null if none occurs; Format treats null as nothing left
     * to format.
     */
    private SparseArray<Character> scanForColorCharacter(String subSentence) {
        SparseArray<Character> result = new SparseArray<>();

        for (int i = 0; i < subSentence.length(); i++) {
            char c = subSentence.charAt(i);

            if (c == '_' || c == '*' || c == '&' || c == '@' || c == '^') {
                result.put(i, c);
                return result;
            }
        }
        return null;
    }

    /**
     * Returns every index of '_' in ascending order, or an empty list if there is none;
     * getAllRedIndexes does the same for '*'.
     */
    private ArrayList<Integer> getAllBlueIndexes(String subSentence) {

        ArrayList<Integer> result = new ArrayList<>();

        for (int i = 0; i < subSentence.length(); i++) {
            char c = subSentence.charAt(i);

            if (c == '_') {
                result.add(i);
            }
        }
        return result;
    }

    private ArrayList<Integer> getAllRedIndexes(String subSentence) {

        ArrayList<Integer> result = new ArrayList<>();

        for (int i = 0; i < subSentence.length(); i++) {
            char c = subSentence.charAt(i);

            if (c == '*') {
                result.add(i);
            }
        }
        return result;
    }
}
