/*
 * Robolectric tests of the reading screens: the menu, the months, a month's days, a day's
 * sentences, the sentence screen with text-to-speech, the language toggle, and the terms and
 * privacy pages. Helpers reach each screen as a user would: they set AppConstant.IS_PAID, build
 * the contents screen, tap list rows and open the activity each tap starts. The current language
 * is kept in preferences, so a toggle on one screen decides the language of every screen opened
 * after it in the same test. rows, row, tap and text are also used by LessonRulesTest.
 */
package com.evvomex.zh;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvomex.constants.AppConstant;
import com.evvomex.zh.activities.AboutActivity;
import com.evvomex.zh.activities.ContentsActivity;
import com.evvomex.zh.activities.LessonActivity;
import com.evvomex.zh.activities.LessonOfDayActivity;
import com.evvomex.zh.activities.MenuActivity;
import com.evvomex.zh.activities.RegisterActivity;
import com.evvomex.zh.activities.SentenceActivity;
import com.evvomex.zh.activities.WebActivity;
import com.evvomex.zh.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

public class LessonsTest extends ScreenTestBase {

    @Test
    public void introductionShowsThePageOfTheCurrentLanguage() throws Exception {
        // With language 1 the introduction page, its header and the back button all come out in
        // Chinese.
        prefs().setCurrentLanguage(1);
        MenuActivity menu = menu(false);
        menu.findViewById(R.id.textViewIntroductionAndInstructions).performClick();
        AboutActivity about = open(menu, AboutActivity.class);

        WebView page = about.findViewById(R.id.webViewAboutUs);
        assertEquals("file:///android_asset/Introduction-In-Chinese.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("介绍和说明", about.getFragmentHeader().getHeaderText());
        assertEquals("主菜单", text(about, R.id.buttonBack));
    }

    @Test
    public void menuOfLessonsListsTheMonthsWithLessons() throws Exception {
        MenuActivity menu = menu(false);
        menu.findViewById(R.id.textViewMenuOfLessons).performClick();
        ContentsActivity contents = open(menu, ContentsActivity.class);
        // The unpaid contents list shows only January and February.
        assertEquals(asList("January", "February"), rows(contents, R.id.listViewContents));
        assertEquals("Menu of Lessons", contents.getFragmentHeader().getHeaderText());
        assertEquals("Choose a month", text(contents, R.id.textViewLessonsUpperLable));
    }

    @Test
    public void aMonthListsItsDaysWithTitleAndItalicSubtitle() {
        LessonActivity january = month(false, 0);
        assertEquals("Menu of Lessons", text(january, R.id.buttonBack));
        assertEquals(asList("Day 1 / January 1"), rows(january, R.id.listViewLessons));
        // Each row has a day label, a title and a subtitle, and the subtitle is set in italics.
        View row = row(january, R.id.listViewLessons, 0);
        assertEquals("New Year", text(row, R.id.textViewLessonTitle));
        assertEquals("Greetings for a fresh start", text(row, R.id.textViewLessonSubTitle));
        assertItalic(((TextView) row.findViewById(R.id.textViewLessonSubTitle)).getText());

        assertEquals(asList("Day 1 / January 1", "Day 2 / January 2"), rows(month(true, 0), R.id.listViewLessons));
        // The day number counts from January 1: February 1 is day 32 (31 + 1) and February 29 is
        // day 60 (31 + 29).
        assertEquals(asList("Day 32 / February 1", "Day 60 / February 29"), rows(month(false, 1), R.id.listViewLessons));
    }

    @Test
    public void lessonOfTheDayListsItsSentences() {
        LessonOfDayActivity day = day(false, 0, 0);
        assertEquals("January 1", day.getFragmentHeader().getHeaderText());
        assertEquals("Day 1", text(day, R.id.textViewYearDayNumber));
        assertEquals("New Year", text(day, R.id.textViewLessonTitle));
        assertEquals("Greetings for a fresh start", text(day, R.id.textViewLessonSubTitle));
        assertEquals(asList("Sentence 1", "Sentence 2"), rows(day, R.id.listViewSentences));

        // Paid users also get sentence 3 of January 1.
        assertEquals(asList("Sentence 1", "Sentence 2", "Sentence 3"), rows(day(true, 0, 0), R.id.listViewSentences));
        // The second February row is February 29, so the day screen shows Day 60.
        assertEquals("Day 60", text(day(false, 1, 1), R.id.textViewYearDayNumber));
    }

    @Test
    public void sentenceIsFormattedMovesWithinTheDayAndSpeaksItsAudioText() {
        ActivityController<SentenceActivity> screen = sentence(0);
        SentenceActivity sentence = screen.get();
        assertEquals("Sentence 1", sentence.getFragmentHeader().getHeaderText());
        Spanned text = (Spanned) ((TextView) sentence.findViewById(R.id.textViewSentence)).getText();
        assertEquals("Happy New Year! I wish you all the best.", text.toString());
        // The first coloured span covers just the greeting, the part that was wrapped in markers.
        ForegroundColorSpan orange = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("Happy New Year!", text.subSequence(text.getSpanStart(orange), text.getSpanEnd(orange)).toString());
        // Previous is hidden on the day's first sentence.
        assertEquals(View.GONE, sentence.findViewById(R.id.buttonPrevious).getVisibility());

        shadowOf(sentence).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
                TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A second successful voice-data check creates a new TextToSpeech and shuts down the one
        // before it.
        shadowOf(sentence).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
                TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        assertTrue(shadowOf(first).isShutdown());
        sentence.findViewById(R.id.buttonAudio).performClick();
        // Audio speaks the plain sentence, with no markers.
        assertEquals("Happy New Year! I wish you all the best.",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        sentence.findViewById(R.id.buttonNext).performClick();
        assertEquals("Thank you, and the same to you!", text(sentence, R.id.textViewSentence));
        // Sentence 2 is the last unpaid sentence of January 1, so Next is hidden.
        assertEquals(View.GONE, sentence.findViewById(R.id.buttonNext).getVisibility());
        sentence.findViewById(R.id.buttonPrevious).performClick();
        assertEquals("Happy New Year! I wish you all the best.", text(sentence, R.id.textViewSentence));

        // Destroying the screen shuts down its text-to-speech engine.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void translateSwitchesTheLanguageOfTheScreenShownAndBackCloses() {
        LessonActivity january = month(false, 0);
        // Translate saves language 1 and redraws the labels and rows of the open screen without
        // reopening it.
        january.findViewById(R.id.buttonTranslate).performClick();
        assertEquals(1, prefs().getCurrentLanguage());
        assertEquals("English", text(january, R.id.buttonTranslate));
        assertEquals("课程目录", text(january, R.id.buttonBack));
        // In Chinese the row reads day number then month and day, as in 第 1 天 / 1月 1 日.
        assertEquals(asList("第 1 天 / 1月 1 日"), rows(january, R.id.listViewLessons));
        assertEquals("新年", text(row(january, R.id.listViewLessons, 0), R.id.textViewLessonTitle));

        // The new chain of screens reads the language saved by the tap above, so the sentence
        // opens in Chinese.
        SentenceActivity sentence = sentence(0).get();
        assertEquals("新年快乐！ 祝你万事如意。", text(sentence, R.id.textViewSentence));
        // Audio is hidden while the Chinese text is shown.
        assertEquals(View.GONE, sentence.findViewById(R.id.buttonAudio).getVisibility());
        sentence.findViewById(R.id.buttonTranslate).performClick();
        assertEquals(0, prefs().getCurrentLanguage());
        assertEquals("Happy New Year! I wish you all the best.", text(sentence, R.id.textViewSentence));

        sentence.findViewById(R.id.buttonBack).performClick();
        assertTrue(sentence.isFinishing());
    }

    @Test
    public void termsAndPrivacyOpenInTheCurrentLanguage() {
        WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        login.findViewById(R.id.buttonViewTOS).performClick();
        WebActivity terms = open(login, WebActivity.class);
        WebView page = terms.findViewById(R.id.webViewHtml);
        // The terms open in English because language 0 is the default here; translate loads the
        // Chinese page into the same WebView.
        assertEquals("file:///android_asset/TOC-In-English.html", shadowOf(page).getLastLoadedUrl());
        terms.findViewById(R.id.buttonTranslate).performClick();
        assertEquals("file:///android_asset/TOC-In-Chinese.html", shadowOf(page).getLastLoadedUrl());
        terms.findViewById(R.id.buttonBack).performClick();
        assertTrue(terms.isFinishing());

        // The translate on the terms screen left the language at 1, so the privacy page opens in
        // Chinese.
        login.findViewById(R.id.buttonRegister).performClick();
        RegisterActivity register = open(login, RegisterActivity.class);
        register.findViewById(R.id.buttonViewPrivacy).performClick();
        WebActivity privacy = open(register, WebActivity.class);
        assertEquals("file:///android_asset/Privacy-In-Chinese.html",
                shadowOf((WebView) privacy.findViewById(R.id.webViewHtml)).getLastLoadedUrl());
    }

    /** The lessons of a month, opened from the Menu of Lessons. */
    private static LessonActivity month(boolean paid, int month) {
        // IS_PAID must be set before the contents screen is built, since its queries read the
        // flag.
        launch();
        AppConstant.IS_PAID = paid;
        ContentsActivity contents = Robolectric.buildActivity(ContentsActivity.class).setup().get();
        tap(contents, R.id.listViewContents, month);
        return open(contents, LessonActivity.class);
    }

    /**
     * month and day are row positions in the lists, starting at 0, not calendar numbers.
     */
    static LessonOfDayActivity day(boolean paid, int month, int day) {
        LessonActivity lessons = month(paid, month);
        tap(lessons, R.id.listViewLessons, day);
        return open(lessons, LessonOfDayActivity.class);
    }

    /** A sentence of January 1, opened from its lesson of the day. */
    private static ActivityController<SentenceActivity> sentence(int position) {
        LessonOfDayActivity day = day(false, 0, 0);
        tap(day, R.id.listViewSentences, position);
        // Builds the sentence screen from the intent the day screen started, so it gets the extras
        // the tap put in.
        return Robolectric.buildActivity(SentenceActivity.class, started(day, SentenceActivity.class)).setup();
    }

    static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // populateItems creates the list's row views, so getChildAt finds them; positions count
        // the rows populated.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    static List<String> rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        shadowOf(list).populateItems();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i);
            // Follows first children down to the first TextView, which is the label used to
            // identify the row.
            while (!(view instanceof TextView)) {
                view = ((ViewGroup) view).getChildAt(0);
            }
            rows.add(((TextView) view).getText().toString());
        }
        return rows;
    }

    /** Taps a row where a user taps it: on its content, which fills the row. */
    static void tap(Activity activity, int listId, int position) {
        ((ViewGroup) row(activity, listId, position)).getChildAt(0).performClick();
    }

    /**
     * The text of a TextView found by id on the whole screen.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The same, looked up within one list row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void assertItalic(CharSequence text) {
        // Only the first StyleSpan is checked, so the text must hold at least one.
        StyleSpan[] spans = ((Spanned) text).getSpans(0, text.length(), StyleSpan.class);
        assertEquals(Typeface.ITALIC, spans[0].getStyle());
    }
}
