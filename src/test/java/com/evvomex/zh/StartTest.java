/*
 * Checks what the splash screen does on launch, for a first install and for a saved paid user. The
 * looper clock is advanced by set amounts so the splash delay can be bounded. For the first launch
 * it also records resume and pause events through lifecycle callbacks, so the order of screens can
 * be checked.
 */
package com.evvomex.zh;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import com.evvomex.data.User;
import com.evvomex.database.DatabaseConnection;
import com.evvomex.zh.activities.MenuActivity;
import com.evvomex.zh.activities.SplashActivity;
import com.evvomex.zh.wxapi.WXEntryActivity;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends ScreenTestBase {

    @Test
    public void firstLaunchStoresTheLessonIndexThenOpensLogin() {
        List<String> screens = new ArrayList<>();
        // Only resume and pause events are kept, so the list shows which screens came to the front
        // and in what order.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                screens.add("resumed " + activity.getClass().getSimpleName());
            }

            public void onActivityPaused(Activity activity) {
                screens.add("paused " + activity.getClass().getSimpleName());
            }

            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        SplashActivity splash = launch();

        Cursor count = new DatabaseConnection(splash).open().rawQuery("select count(*) from LESSON_KEYS", null);
        count.moveToFirst();
        // The lesson table must hold one row per string resource, compared here with the number of
        // fields in R.string.
        assertEquals(R.string.class.getFields().length, count.getInt(0));

        // At 4.9 seconds nothing has started, and at 5.0 seconds the login opens, which pins the
        // delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        open(splash, WXEntryActivity.class);
        assertTrue(splash.isFinishing());
        // No pause of the splash is recorded, because open builds the login screen directly and
        // does not drive the splash's lifecycle.
        assertEquals(asList("resumed SplashActivity", "resumed WXEntryActivity"), screens);
    }

    @Test
    public void aPaidUserOpensTheMainMenu() {
        // The user, token and paid flag are saved before launch, so the splash finds a signed-in
        // paid user.
        prefs().setSignedUp(true);
        prefs().setUser(new Gson().fromJson("{\"id\":7,\"email\":\"li@example.com\"}", User.class));
        prefs().setToken("token");
        prefs().setPaid(true);

        SplashActivity splash = launch();
        // Two seconds is enough here, so a saved paid user reaches the menu well before the first
        // launch's five-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        started(splash, MenuActivity.class);
    }
}
