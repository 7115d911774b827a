/*
 * Drives one vehicle's dashboard and its route playback in Robolectric against the stub server,
 * reaching each screen through Backend.dashboard as a user's taps would. Where the server computes
 * a value, the test does not hard-code it. Instead, ask replays the app's request pattern over
 * HTTP and the screen is compared with that reply. The main looper is idled after each tap so
 * posted work runs, and await polls for values that arrive asynchronously. The speed limit changed
 * in c3 is written back to the server at its end so later dashboards start from the same value.
 */
package com.ant.ss.p3;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.pojo.newsummarypojo;
import com.ant.ss.p3.sqllite.back_sql;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.ant.ss.p3.Backend.await;
import static com.ant.ss.p3.Backend.dashboard;
import static com.ant.ss.p3.Backend.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1-C8: one vehicle's dashboard (5), opened from the vehicle list as a user does, and route playback (21). */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Before
    public void server() throws Exception {
        // Runs before every test so that config.URLwebser points at the stub server before any
        // screen loads config. After the first call in the JVM the system property is already set
        // and start does nothing.
        Backend.start();
    }

    /**
     * Looks the id up anywhere in the activity window. A ClassCastException here means the id is
     * not a TextView.
     */
    static String text(MainActivity m, int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    static String tag(MainActivity m) {
        // Reads the tag of the fragment in the main frame after the looper has run; tests compare
        // it with screen numbers such as "5".
        return top(m).getTag();
    }

    static newsummarypojo vehicle(MainActivity m) {
        // Reads the newsummarypojo the dashboard fragment tagged "5" received under "key". It
        // throws NullPointerException if that fragment is not in the manager.
        return (newsummarypojo) m.getFragmentManager().findFragmentByTag("5").getArguments().getSerializable("key");
    }

    /** The stub server's reply to a request built as the app builds it. */
    static JSONObject ask(String pattern, JSONObject q) throws Exception {
        // MessageFormat puts the URL-encoded JSON in place of {0} in pattern, the result is
        // appended to the server base URL, and the whole body is parsed as one JSON object.
        // try-with-resources closes the stream even when parsing fails.
        try (InputStream in = new URL(config.URLwebser + MessageFormat.format(pattern, URLEncoder.encode(q.toString(), "UTF-8"))).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    static GoogleMap map(MainActivity m) {
        // Returns the map the playback screen draws on, so its polylines and markers can be read.
        return ((MapView) m.findViewById(R.id.map)).getMap();
    }

    static void prompt(String value) {
        // The latest dialog must be an AlertDialog with the editTextDialogUserInput field,
        // otherwise the cast or lookup fails. value is typed into it and OK is pressed, then
        // idling runs whatever the positive button posted.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText(value);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void c1_dashboardShowsTheWindowsKilometresAndHours() throws Exception {
        // Row 0 of the vehicle list is KA01 AB 1234, with its tiles already loaded by dashboard.
        MainActivity m = dashboard(0);
        assertEquals("KA01 AB 1234", text(m, R.id.text_too));
        // The totals are requested for exactly the window the screen shows, so the first rwlst
        // entry must match the tiles.
        JSONObject tot = ask(config.route_play, new JSONObject().put("vfk", "1")
                .put("dfrom", text(m, R.id.tv_starting_date_time)).put("dto", text(m, R.id.tv_end_date_time))).getJSONArray("rwlst").getJSONObject(0);
        // Guards against a trivially matching empty window: the reply for this window must cover
        // more than 10 km.
        assertTrue(Double.parseDouble(tot.getString("tvldis")) > 10);
        assertEquals(tot.getString("tvldis") + " KM", text(m, R.id.kilometer_traveled));
        // Run and idle durations come back as raw values and are compared after formatting with
        // log.dhms.
        assertEquals(log.dhms(tot.getString("runtime")), text(m, R.id.total_engine_hours));
        assertEquals(log.dhms(tot.getString("idletime")), text(m, R.id.total_engine_idle_hours));
        // Stop time is expected to equal idle time, since both come from idletime.
        assertEquals(log.dhms(tot.getString("idletime")), text(m, R.id.total_stop_time));
        assertEquals("0", text(m, R.id.no_of_over_speed));
        // the window is the last N hours, labelled yyyy/MM/dd HH:mm
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm");
        // Both labels are parsed with the same pattern, and end minus start must be exactly four
        // hours, for example 10:30 to 14:30.
        long span = f.parse(text(m, R.id.tv_end_date_time)).getTime() - f.parse(text(m, R.id.tv_starting_date_time)).getTime();
        assertEquals(TimeUnit.HOURS.toMillis(4), span);
        assertNotNull(((BarChart) m.findViewById(R.id.chart1)).getData());   // the speed chart of the window

        // a "TW GSM" device has no window, playback, navigation, share or alert log
        m = dashboard(2);
        // Row 2 is the TW GSM device. isShown is false when the view or any ancestor is not
        // visible, so each listed control must be hidden while the report button stays shown.
        assertEquals("KA03 BK 9012", text(m, R.id.text_too));
        for (int id : new int[]{R.id.tv_starting_date_time, R.id.route_playback, R.id.imv_nav_location, R.id.imv_share_location, R.id.imv_nav_alert_log}) {
            assertFalse(m.findViewById(id).isShown());
        }
        assertTrue(m.findViewById(R.id.imv_nav_report).isShown());
    }

    @Test
    public void c2_windowPickedAsDateThenTimeRefetchesTheTiles() throws Exception {
        final MainActivity m = dashboard(0);
        String end = text(m, R.id.tv_end_date_time);   // yyyy/MM/dd HH:mm; the start is picked a year later, an empty window
        m.findViewById(R.id.tv_starting_date_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence the minus one. For example, month "05" at
        // positions 5–7 becomes index 4, with the year raised by one and the day kept.
        date.updateDate(Integer.parseInt(end.substring(0, 4)) + 1, Integer.parseInt(end.substring(5, 7)) - 1, Integer.parseInt(end.substring(8, 10)));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotEquals("Loading...", text(m, R.id.kilometer_traveled));   // nothing fetched before the time is picked
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour and minute come from positions 11–13 and 14–16 of the yyyy/MM/dd HH:mm label.
        time.updateTime(Integer.parseInt(end.substring(11, 13)), Integer.parseInt(end.substring(14, 16)));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The new start label keeps the end's month, day and time with the year raised by one. A
        // start after the end makes an empty window, so the refetched distance tile must read 0
        // KM.
        assertEquals((Integer.parseInt(end.substring(0, 4)) + 1) + end.substring(4), text(m, R.id.tv_starting_date_time));
        await(() -> text(m, R.id.kilometer_traveled).equals("0 KM"));
    }

    @Test
    public void c3_speedLimitSetOnTheDashboardIsStoredAndShownAgain() throws Exception {
        MainActivity m = dashboard(0);
        // 60 is the limit the server holds at the start. The request on the last line sets it
        // back.
        assertEquals("60", text(m, R.id.tv_max_speed));
        m.findViewById(R.id.ll_max_speed).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt is titled for speed and prefilled with the current limit before 72 is
        // entered.
        assertEquals("Enter the Speed", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("60", ((EditText) d.findViewById(R.id.editTextDialogUserInput)).getText().toString());
        prompt("72");
        assertEquals("72", text(m, R.id.tv_max_speed));
        // This opens the app's local database directly to inspect what the save left in cache slot
        // 0.
        final back_sql cache = new back_sql(m);
        cache.open_db();
        await(() -> cache.get_OFFLINE(0).contains("\"speedlim\":\"72\""));   // saved, then v_sum cached
        // A fresh dashboard for the same row must read the stored 72 back.
        m = dashboard(0);   // reopened
        assertEquals("72", text(m, R.id.tv_max_speed));
        // This resets the server-side limit to 60 through config_data so later tests see the
        // original value. It runs only if every assertion above passed.
        ask(config.config_data, new JSONObject().put("vfk", "1").put("speed", "60"));
    }

    @Test
    public void c4_deviceCommandsAreTextedToTheTracker() throws Exception {
        MainActivity m = dashboard(0);
        // v_no from the summary is the number the sent SMS must be addressed to.
        String vno = vehicle(m).getV_no();
        m.findViewById(R.id.but_off).performClick();
        // OFF is texted at once with no prompt, and Robolectric's SmsManager shadow records the
        // last message sent.
        assertEquals("OFF", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        m.findViewById(R.id.but_pr).performClick();
        // The typed number is sent with a p=+91 prefix, so 9123456780 becomes p=+919123456780.
        prompt("9123456780");
        assertEquals(vno, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("p=+919123456780", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        m.findViewById(R.id.but_sec).performClick();
        // A five-digit number makes the screen show an error toast for the secondary setting.
        prompt("12345");
        assertEquals("Error in Set Secondary", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void c5_shareSendsAMapsLinkOfTheVehicle() throws Exception {
        MainActivity m = dashboard(0);
        // The fragment's arguments carry lat and lon as strings, and the shared link is expected
        // to use them verbatim.
        Bundle a = m.getFragmentManager().findFragmentByTag("5").getArguments();
        m.findViewById(R.id.imv_share_location).performClick();
        // getNextStartedActivity returns the chooser. The actual send intent is nested in it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My Location Name", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The expected text begins with a space before URL, and that space must match.
        assertEquals(" URL http://maps.google.com/maps?q=loc:" + a.getString("lat") + "," + a.getString("lon"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void c6_navigationAsksForDirectionsToTheVehicle() throws Exception {
        MainActivity m = dashboard(0);
        // The destination in the maps URL must be lat,lon exactly as held in the dashboard
        // arguments.
        Bundle a = m.getFragmentManager().findFragmentByTag("5").getArguments();
        m.findViewById(R.id.imv_nav_location).performClick();
        Intent go = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        assertEquals("http://maps.google.com/maps?daddr=" + a.getString("lat") + "," + a.getString("lon"), go.getDataString());
    }

    @Test
    public void c7_dashboardButtonsOpenTheVehiclesScreens() throws Exception {
        MainActivity m = dashboard(0);
        // Each pair is a dashboard button id and the fragment tag it must open. Because back
        // returns to tag "5" after each one, the order of the pairs does not matter.
        int[][] opens = {{R.id.imv_doc, 10}, {R.id.imv_nav_alert_log, 33}, {R.id.imv_nav_support, 26},
                {R.id.imv_nav_purchase, 23}, {R.id.imv_nav_dev_info, 7}, {R.id.imv_nav_report, 30}};
        for (int[] o : opens) {
            m.findViewById(o[0]).performClick();
            assertEquals(String.valueOf(o[1]), tag(m));
            Bundle a = top(m).getArguments();
            // Tag 10 must receive the vehicle key "1" and origin "veh". Tag 33 must receive the
            // whole summary and show its but_show button.
            if (o[1] == 10) {
                assertEquals("1", a.getString("vfk"));
                assertEquals("veh", a.getString("frm"));
            } else if (o[1] == 33) {
                assertEquals("frg_sing_ass", a.getString("frm"));
                assertEquals("KA01 AB 1234", ((newsummarypojo) a.getSerializable("key")).getV_name());
                assertTrue(m.findViewById(R.id.but_show).isShown());
            }
            // Back must pop only the screen just opened, leaving the dashboard on top for the next
            // button.
            m.onBackPressed();
            assertEquals("5", tag(m));
        }
    }

    @Test
    public void c8_routePlaybackDrawsThePathAndMovesTheCar() throws Exception {
        final MainActivity m = dashboard(0);
        m.findViewById(R.id.route_playback).performClick();
        // Playback is tag 21. Its arguments frmd and tod hold the window, which is reused below to
        // ask the server for the same fixes.
        assertEquals("21", tag(m));
        Bundle a = top(m).getArguments();
        // tv_dis is filled only once the playback reply has been handled, so waiting on it means
        // the map is drawn.
        await(() -> !text(m, R.id.tv_dis).isEmpty());
        assertEquals("KA01 AB 1234", m.getSupportActionBar().getTitle());
        assertFalse(m.findViewById(R.id.tv_starting_date_time).isShown());   // the screen's own range row is hidden
        JSONObject rep = ask(config.route_play, new JSONObject().put("vfk", "1").put("dfrom", a.getString("frmd")).put("dto", a.getString("tod")));
        JSONArray fixes = rep.getJSONArray("sumlst");
        // The playback distance label ends in " Kms", unlike the dashboard tile's " KM".
        assertEquals(rep.getJSONArray("rwlst").getJSONObject(0).getString("tvldis") + " Kms", text(m, R.id.tv_dis));
        GoogleMap map = map(m);
        // The first polyline must start on the first fix.
        List<LatLng> path = map.getPolylines().get(0).getPoints();
        int n = fixes.length();
        assertEquals(at(fixes, 0), path.get(0));
        assertEquals(at(fixes, n - 2), path.get(path.size() - 2));   // the last two fixes (moving) end the line
        assertEquals(at(fixes, n - 1), path.get(path.size() - 1));
        // Markers are read by position: index 0 is the start, index 2 the end, and the last one
        // the moving car. Hue 120 is the green and 0 the red of BitmapDescriptorFactory.
        Marker start = map.getMarkers().get(0), end = map.getMarkers().get(2), car = map.getMarkers().get(map.getMarkers().size() - 1);
        assertEquals(120f, start.getIcon().getHue(), 0);
        assertEquals(at(fixes, 0), start.getPosition());
        assertEquals(0f, end.getIcon().getHue(), 0);
        assertEquals(at(fixes, n - 1), end.getPosition());
        assertEquals("KA01 AB 1234", car.getTitle());
        LatLng from = car.getPosition();
        // Advancing the looper clock by four seconds must move the car by at least one step.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNotEquals(from, car.getPosition());

        // once the playback ends, "Show route" plays the window again from its start to its end
        ShadowLooper.idleMainLooper(2L * path.size(), TimeUnit.SECONDS);
        // Two seconds per path point is taken to outlast the whole first playback before img_frw
        // starts it again.
        m.findViewById(R.id.img_frw).performClick();
        // The restart replaces the markers, so the old car is gone and a new set exists.
        await(() -> !map.getMarkers().contains(car) && !map.getMarkers().isEmpty());
        Marker again = map.getMarkers().get(map.getMarkers().size() - 1);
        List<LatLng> path2 = map.getPolylines().get(0).getPoints();
        ShadowLooper.idleMainLooper(2L * path2.size(), TimeUnit.SECONDS);
        // After another full run the new car must rest within 0.001 degrees of the last path
        // point.
        assertEquals(path2.get(path2.size() - 1).latitude, again.getPosition().latitude, 1e-3);
        assertEquals(path2.get(path2.size() - 1).longitude, again.getPosition().longitude, 1e-3);
    }

    /**
     * Builds a LatLng from fix i's lat and lon strings. A missing key throws JSONException and a
     * non-numeric value throws NumberFormatException.
     */
    static LatLng at(JSONArray fixes, int i) throws Exception {
        return new LatLng(Double.parseDouble(fixes.getJSONObject(i).getString("lat")), Double.parseDouble(fixes.getJSONObject(i).getString("lon")));
    }
}
