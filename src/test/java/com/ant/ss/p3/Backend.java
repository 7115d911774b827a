package com.ant.ss.p3;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.sqllite.back_sql;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.TrackServer;

/**
 * Starts the stub server once per test JVM and points config.URLwebser at it (before config is
 * first loaded); await runs the main looper until a web reply has been handled.
 */
public class Backend {
    public static TrackServer server;

    /** Every test that may load config calls this first. */
    public static void start() throws Exception {
        if (System.getProperty("p3.server") == null) {
            server = TrackServer.start(0);
            System.setProperty("p3.server", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    /** MainActivity as the home screens start it, with user ufk signed in ("0": signed out). */
    public static MainActivity main(String ufk) throws Exception {
        start();
        back_sql bb = new back_sql(RuntimeEnvironment.getApplication());
        bb.open_db();
        bb.update_db(acr_res.U_FK, ufk);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("frm", "home");
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    /** Lays the window out as a 480×800 phone screen would. */
    public static void frame(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Lays the list out and taps view id (0: the whole row) of row position. */
    public static void clickRow(RecyclerView rv, int position, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 2000, 2000);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
