/*
 * Runs the app under Robolectric with native graphics and dumps what one screen shows. start picks
 * either the launcher or the activity that a Go2Util link resolves to, then runs the main looper
 * for a set time. After that it prints the screen's visible texts and draws the decor view into a
 * PNG. reportPageLoads walks the view tree before the run, and printTexts walks it after. The
 * content server must be started first so that the configuration's api_host points at it before
 * any screen builds.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, left out of the plain test run: starts the content server stand-in, opens the
 * launcher, or the screen of the Go2Util link given as -Dlink=..., lets it run (-Dseconds=3),
 * prints its visible texts and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Must come before any activity is built: startServer writes the server's base into
        // ConfigureUtils.config_map, which the screens read for their requests.
        TestSupport.startServer();
        // With no -Dlink property the default is the empty string, which selects the launcher
        // branch.
        String link = System.getProperty("link", "");
        Activity activity;
        if (link.isEmpty()) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        } else {
            // Under Robolectric, goTo's startActivity is only recorded on the application's
            // shadow. The intent is read back and the activity is built by hand with it, so the
            // screen gets the same extras a device would pass.
            Go2Util.goTo(RuntimeEnvironment.getApplication(), link, "", "", null);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(screen, intent).setup().get();
        }
        // Done right after setup, before the looper runs, so any reaction of the screen's web view
        // clients to finished pages happens during the run.
        reportPageLoads(activity.getWindow().getDecorView());
        // -Dseconds defaults to 3, giving 3000 ms; runFor advances the looper in 50 ms steps, so
        // that is 60 steps.
        TestSupport.runFor(Long.getLong("seconds", 3) * 1000);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(root);
        // Uses the decor view's laid-out size; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath());
    }

    /** A web view's page loads tell its client they finished, as on a device. */
    private static void reportPageLoads(View view) {
        // WebView is itself a ViewGroup, so testing it first stops the walk from descending into a
        // web view's own children.
        if (view instanceof WebView) {
            shadowOf((WebView) view).performSuccessfulPageLoadClientCallbacks();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                reportPageLoads(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Depth-first walk that prints each shown non-empty TextView's text in tree order.
     */
    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            // A web view is not drawn here: its page's text stands in for it.
            String html = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
            // The first alternative removes script and style elements with their bodies: \1
            // matches the same closing tag, and (?s) lets . cross newlines. The second removes
            // every other tag, and spaces are then collapsed. For example,
            // "<p>Hi<script>x()</script></p>" becomes " Hi  " and then "Hi".
            System.out.println("[page] " + html.replaceAll("(?s)<(script|style).*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        }
        // Runs for web views as well, since they are ViewGroups, after their page text has been
        // printed.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
