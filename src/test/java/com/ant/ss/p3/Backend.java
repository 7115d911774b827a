package com.ant.ss.p3;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.sqllite.back_sql;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.TrackServer;

/**
 * Starts the stub server once per test JVM and points config.URLwebser at it (before config is
 * first loaded); await runs the main looper until a web reply has been handled. Also the helpers
 * the test classes share: lists laid out, tapped and read, the top screen and a vehicle's dashboard.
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

    /** Lays a list (or any view) out on a 2000×4000 screen, so that its rows are bound, and returns it. */
    public static <T extends View> T layOut(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 4000);
        return list;
    }

    /** The view of row position of the list, laid out first. */
    public static View row(RecyclerView list, int position) {
        return layOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the list out and taps view id (0: the whole row) of row position. */
    public static void clickRow(RecyclerView list, int position, int id) {
        View row = row(list, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    static long taps;

    /** A finger tap on a row of a list that reacts through RecyclerTouchListener, a second after the last one. */
    public static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        long t = SystemClock.uptimeMillis() + 1000 * ++taps;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 1, row.getTop() + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, row.getLeft() + 1, row.getTop() + 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The texts under v, each followed by "|" (a list is laid out first, as a frame would). */
    public static String text(View v) {
        if (v instanceof RecyclerView) {
            layOut(v);
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The text of view id in row position of the list. */
    public static String cell(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The screen on top in MainActivity's frame, once the main looper has run. */
    public static Fragment top(MainActivity m) {
        ShadowLooper.idleMainLooper();
        return m.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Taps drawer row position and returns the screen it opened. */
    public static Fragment drawer(MainActivity m, int position) {
        ((ListView) m.findViewById(R.id.list_slidermenu)).performItemClick(null, position, position);
        return top(m);
    }

    /** Signed in as user 1, the dashboard (5) of vehicle list row (0: KA01 AB 1234, 2: the TW GSM bike) opened from the drawer, its tiles loaded. */
    public static MainActivity dashboard(int row) throws Exception {
        MainActivity m = main("1");
        RecyclerView list = drawer(m, 1).getView().findViewById(R.id.post_con_recy);   // Vehicles
        await(() -> list.getAdapter().getItemCount() > row);
        clickRow(list, row, R.id.imb_view_details);
        View tiles = top(m).getView();
        TextView km = tiles.findViewById(R.id.kilometer_traveled), speed = tiles.findViewById(R.id.tv_max_speed);
        await(() -> !km.getText().toString().startsWith("Loading") && speed.length() > 0);
        return m;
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
