/*
 * Walks the app one activity at a time. start builds the first activity, then each loop pass shows
 * the current screen, idles the main looper and builds the activity that screen started next,
 * numbering the screens from 1. show settles the looper and prints the text gathered by the
 * recursive texts walk. It then draws the decor view into a 480 by 800 bitmap and writes it as a
 * PNG named by number and class.
 */
package com.ant.ss.p3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn test -Dtest=Launcher): starts the stub server and the app from
 * SplashScreen, follows each activity it starts up to the home screen, prints each screen's
 * visible text and saves a PNG of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        Backend.start();
        System.out.println("server: " + System.getProperty("p3.server"));
        Activity a = Robolectric.buildActivity(SplashScreen.class).setup().get();
        for (int n = 1; a != null; n++) {
            show(n, a);
            // Advances the main looper's clock by six seconds so delayed posts run before the
            // started intent is read. A screen that starts its next activity later than that ends
            // the walk.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            Intent next = shadowOf(a).getNextStartedActivity();
            // No intent, or an implicit one without a component, ends the loop. Otherwise the
            // class is loaded by name and built with the same intent, so the new activity gets the
            // extras it was sent.
            a = next == null || next.getComponent() == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    static void show(int n, Activity a) throws Exception {
        // Ten rounds of idling plus a 50 ms sleep give about half a second of real time for work
        // on other threads to post its results back before the frame is drawn.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        Backend.frame(a);
        View root = a.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        texts(root, text);
        System.out.println("== " + n + " " + a.getClass().getSimpleName() + ":" + text);
        // The bitmap size is fixed rather than taken from the view, so anything outside 480 by 800
        // pixels is cut off.
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File("target/screens/" + n + "_" + a.getClass().getSimpleName() + ".png");
        // Creates target/screens on the first save.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + f.getAbsolutePath());
    }

    static void texts(View v, StringBuilder out) {
        // A hidden view is skipped together with all its children, so text inside an invisible or
        // gone container never prints.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so they are printed too. Empty ones add
        // nothing, and texts are appended in depth-first order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" [").append(((TextView) v).getText()).append("]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
