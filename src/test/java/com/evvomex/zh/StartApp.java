/*
 * Finds the launcher activity in the manifest and starts it under Robolectric with native
 * graphics. It then opens the screen the splash starts next, prints both screens and renders that
 * screen into a PNG file.
 */
package com.evvomex.zh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command (mvn test -Dtest=StartApp): starts the app from its launcher entry as
 * Android does, lets the splash delay pass, prints the screen then shown and saves a screenshot of
 * it to target/screenshots/start.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ScreenTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The first screen is the one the manifest's launcher intent names, not a fixed class, so
        // a manifest change is followed.
        Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(first, launcher).setup().get();
        // Five seconds covers the splash delay, which StartTest places between 4.9 and 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // If the splash started nothing, next is null and the run fails on the next line.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> shownClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(shownClass, next).setup().get();
        System.out.println("Started " + first.getSimpleName() + "; screen shown: " + shownClass.getSimpleName());

        View root = shown.getWindow().getDecorView();
        // A window that is not attached has no size, so it is measured and laid out at exactly
        // 480×800 before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Maven sets basedir; without it the path is taken from the working directory.
        File out = new File(System.getProperty("basedir", "."), "target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
