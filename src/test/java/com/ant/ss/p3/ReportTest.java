/*
 * Robolectric tests of the history map, the engine-hours list, the single-vehicle reports (route
 * summary 31, speed report 32, alert log 33), the daily grids and settings. Each test opens
 * MainActivity through Backend, moves by drawer row, dashboard button or list row, and tells
 * screens apart by the top fragment's tag. Expected values are fetched from the same server with
 * DashboardTest.ask, using the arguments or time window the screen holds. Assertions therefore
 * compare the screen with a live reply rather than fixed numbers. Offline behaviour is tested by
 * removing the active network.
 */
package com.ant.ss.p3;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ant.ss.p3.Fragment_Live.Fragment_over_speed_report;
import com.ant.ss.p3.Fragment_Live.Fragment_settings;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.pojo.daily_report_pojo;
import com.ant.ss.p3.sqllite.back_sql;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static com.ant.ss.p3.Backend.await;
import static com.ant.ss.p3.Backend.cell;
import static com.ant.ss.p3.Backend.clickRow;
import static com.ant.ss.p3.Backend.dashboard;
import static com.ant.ss.p3.Backend.drawer;
import static com.ant.ss.p3.Backend.tapRow;
import static com.ant.ss.p3.Backend.top;
import static com.ant.ss.p3.DashboardTest.at;
import static com.ant.ss.p3.DashboardTest.ask;
import static com.ant.ss.p3.DashboardTest.map;
import static com.ant.ss.p3.DashboardTest.tag;
import static com.ant.ss.p3.DashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C9-C16: history, engine hours, the reports of one vehicle, the daily grid reports and the settings. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Before
    public void server() throws Exception {
        Backend.start();
    }

    static void back(MainActivity m) {
        // The fragment pop is applied when the main looper runs, so the idle lets the next tag
        // read see the previous screen.
        m.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    static RecyclerView list(MainActivity m) {
        return (RecyclerView) m.findViewById(R.id.post_con_recy);
    }

    /** The dashboard's Reports menu (30), then its row (0 speed report, 1 route summary). */
    static MainActivity report(int row) throws Exception {
        MainActivity m = dashboard(0);
        m.findViewById(R.id.imv_nav_report).performClick();
        ShadowLooper.idleMainLooper();
        tapRow(list(m), row);
        return m;
    }

    static JSONObject window(MainActivity m) throws Exception {
        // Builds a report query from the start and end shown on screen, adding :00 seconds to
        // each, for vehicle id 1.
        return new JSONObject().put("vfk", "1").put("dfrom", text(m, R.id.tv_starting_date_time) + ":00").put("dto", text(m, R.id.tv_end_date_time) + ":00");
    }

    /** History map: the route of the window as one polyline, the camera on its start and end. */
    static void assertHistory(final MainActivity m) throws Exception {
        // The history fragment is tagged 2. Its arguments vid, frmd and tod are sent back to
        // v_ruh_his to fetch the fixes the map should draw.
        assertEquals("2", tag(m));
        Bundle a = top(m).getArguments();
        final GoogleMap map = map(m);
        await(() -> !map.getPolylines().isEmpty());
        JSONObject rep = ask(config.v_ruh_his, new JSONObject().put("vfk", a.getString("vid")).put("frm", a.getString("frmd")).put("to", a.getString("tod")));
        JSONArray fixes = rep.getJSONArray("v_latlon");
        List<LatLng> path = map.getPolylines().get(0).getPoints();
        // Only the point count and the last point are compared with the fixes.
        assertEquals(fixes.length(), path.size());
        assertEquals(at(fixes, fixes.length() - 1), path.get(path.size() - 1));
        JSONObject ends = rep.getJSONArray("v_latlon_p").getJSONObject(0);
        // The camera target is the centre of the bounds spanning the start and end points. For
        // example, start latitude 12.90 and end 13.00 centre on 12.95.
        LatLng mid = new LatLngBounds.Builder().include(new LatLng(ends.getDouble("slat"), ends.getDouble("slon")))
                .include(new LatLng(ends.getDouble("elat"), ends.getDouble("elon"))).build().getCenter();
        assertEquals(mid.latitude, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(mid.longitude, map.getCameraPosition().target.longitude, 1e-6);
        assertTrue(!m.findViewById(R.id.ll_btm_rp).isShown());
    }

    @Test
    public void c9_historyDrawsTheRouteOfThePickedVehicleAndWindow() throws Exception {
        MainActivity m = Backend.main("1");
        drawer(m, 4);
        final Spinner veh = (Spinner) m.findViewById(R.id.spinner_veh);
        // The vehicle spinner fills asynchronously; user 1 has three vehicles.
        await(() -> veh.getAdapter() != null);
        assertEquals(3, veh.getAdapter().getCount());
        m.findViewById(R.id.but_show).performClick();
        ShadowLooper.idleMainLooper();
        // With the selection left as it is, Show opens the history of the first vehicle, id 1.
        assertEquals("1", top(m).getArguments().getString("vid"));
        assertHistory(m);
    }

    @Test
    public void c9_showWithNoVehicleOpensNothing() throws Exception {
        // A fresh signup gives an account with no vehicles. Its id from rval opens MainActivity,
        // and Show leaves the top fragment tagged 6.
        String id = ask(config.signup, new JSONObject().put("cname", "Empty Fleet").put("fname", "New User").put("uname", "9000012345")
                .put("pwd", "x1").put("mobile", "9000012345").put("email", "new@example.com")).getString("rval");
        MainActivity m = Backend.main(id);
        drawer(m, 4);
        final Spinner veh = (Spinner) m.findViewById(R.id.spinner_veh);
        await(() -> veh.getAdapter() != null);
        m.findViewById(R.id.but_show).performClick();
        assertEquals("6", tag(m));
    }

    @Test
    public void c10_engineSessionsListedAndARowOpensItsRoute() throws Exception {
        final MainActivity m = dashboard(0);
        // Engine hours opens fragment 14 under the app title. Its stdt and endt arguments are the
        // window for the query below.
        m.findViewById(R.id.engine_hours_detail_report).performClick();
        assertEquals("14", tag(m));
        assertEquals("Super Safe", m.getSupportActionBar().getTitle());
        Bundle a = top(m).getArguments();
        await(() -> list(m).getAdapter().getItemCount() > 0);
        back_sql cache = new back_sql(m);
        // open_db must run before get_OFFLINE reads a slot.
        cache.open_db();
        assertEquals("v_sum", new JSONObject(cache.get_OFFLINE(0)).getString("action"));   // the dashboard's cached vehicle list stays
        await(() -> cache.get_OFFLINE(4).contains("r_engine_hrs"));   // the sessions in their own slot
        JSONArray rows = ask(config.R_Eng_hrs, new JSONObject().put("so", "ind").put("vfk", "1").put("stdt", a.getString("stdt"))
                .put("endt", a.getString("endt"))).getJSONArray("v_engine_hours");
        assertEquals(rows.length(), list(m).getAdapter().getItemCount());
        int r = 0;
        while (rows.getJSONObject(r).getDouble("odo") <= 1) r++;
        // Ids and fields do not pair by name: tv_engine_hrs shows dist and tv_runnung_distance
        // shows odo.
        assertEquals(rows.getJSONObject(r).getString("stdt"), cell(list(m), r, R.id.tv_engine_on_time));
        assertEquals(rows.getJSONObject(r).getString("e_adr"), cell(list(m), r, R.id.tv_engine_off_location));
        assertEquals(rows.getJSONObject(r).getString("dist"), cell(list(m), r, R.id.tv_engine_hrs));
        assertEquals(rows.getJSONObject(r).getString("odo"), cell(list(m), r, R.id.tv_runnung_distance));
        // Clicking the session opens history starting at the session's stdt.
        clickRow(list(m), r, R.id.ll_eng_hrs_row);
        ShadowLooper.idleMainLooper();
        assertEquals(rows.getJSONObject(r).getString("stdt"), top(m).getArguments().getString("frmd"));
        assertHistory(m);
    }

    @Test
    public void c11_reportsMenuOpensTheSpeedReportAndTheRouteSummary() throws Exception {
        MainActivity m = dashboard(0);
        m.findViewById(R.id.imv_nav_report).performClick();
        assertEquals("30", tag(m));
        assertEquals("Reports of KA01 AB 1234", text(m, R.id.text_too));
        assertEquals(2, list(m).getAdapter().getItemCount());
        // Row 0 opens the speed report 32 and row 1 the route summary 31. Back returns to the menu
        // 30 in between.
        tapRow(list(m), 0);
        assertEquals("32", tag(m));
        back(m);
        assertEquals("30", tag(m));
        tapRow(list(m), 1);
        assertEquals("31", tag(m));
    }

    @Test
    public void c12_routeSummaryListsTheTripsAndATripPlaysBack() throws Exception {
        final MainActivity m = report(1);
        assertEquals("Route summary of KA01 AB 1234", text(m, R.id.text_too));
        // The query is built from the same window with an empty interval. The total shown is
        // tvldis of the first rwlst entry, padded as in the expected string.
        JSONObject rep = ask(config.rpt_route_sum, window(m).put("rinterval", ""));
        m.findViewById(R.id.but_show).performClick();
        await(() -> text(m, R.id.tv_tot_min).startsWith("Total"));
        assertEquals("Total        : " + rep.getJSONArray("rwlst").getJSONObject(0).getString("tvldis") + " Kms ", text(m, R.id.tv_tot_min));
        JSONArray trips = rep.getJSONArray("sumlst");
        assertEquals(trips.length(), list(m).getAdapter().getItemCount());
        int r = 0;
        while (!trips.getJSONObject(r).getString("vname").contains("trip")) r++;
        tapRow(list(m), r);
        assertEquals("21", tag(m));
        assertEquals(trips.getJSONObject(r).getString("stime"), top(m).getArguments().getString("frmd"));
        assertEquals(trips.getJSONObject(r).getString("etime"), top(m).getArguments().getString("tod"));
        await(() -> !text(m, R.id.tv_dis).isEmpty());
        assertTrue(text(m, R.id.tv_dis).endsWith(" Kms"));
    }

    @Test
    public void c13_speedReportListsOnlyFixesAboveTheSpeedEntered() throws Exception {
        final MainActivity m = report(0);
        assertEquals("Speed Report of KA01 AB 1234", text(m, R.id.text_too));
        m.findViewById(R.id.but_show).performClick();
        assertEquals("Enter the speed", ((EditText) m.findViewById(R.id.ed_speed)).getError().toString());
        ((EditText) m.findViewById(R.id.ed_speed)).setText("65");
        m.findViewById(R.id.but_show).performClick();
        await(() -> list(m).getAdapter().getItemCount() > 0);
        // 65 goes out as rinterval, and every listed speed must be at least that; a cell reading
        // 72 Kmph parses to 72.
        JSONArray fast = ask(config.overspeed, window(m).put("rinterval", "65")).getJSONArray("vchlst1");
        assertTrue(fast.length() > 0);
        assertEquals(fast.length(), list(m).getAdapter().getItemCount());
        for (int i = 0; i < fast.length(); i++) {
            String speed = cell(list(m), i, R.id.tv_sh_speed);
            assertEquals(fast.getJSONObject(i).getString("speed") + " Kmph", speed);
            assertTrue(Integer.parseInt(speed.replace(" Kmph", "")) >= 65);
        }
        tapRow(list(m), 0);
        // The ACTION_VIEW is read from the application's shadow rather than the activity's.
        // Coordinates are parsed to double first, so a reply of 12.97160 appears as 12.9716 in the
        // URL.
        Intent go = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        JSONObject f = fast.getJSONObject(0);
        assertTrue(go.getDataString().startsWith("http://maps.google.com/maps?q=" + Double.parseDouble(f.getString("latitude")) + ","
                + Double.parseDouble(f.getString("longitude")) + "(KA01 AB 1234 is crossed " + f.getString("speed") + " Kmph"));
    }

    @Test
    public void c14_alertLogListsTheFastFixesAndARowOpensTheMap() throws Exception {
        final MainActivity m = dashboard(0);
        m.findViewById(R.id.imv_nav_alert_log).performClick();
        assertEquals("33", tag(m));
        ((EditText) m.findViewById(R.id.ed_speed)).setText("65");
        m.findViewById(R.id.but_show).performClick();
        await(() -> list(m).getAdapter().getItemCount() > 0);
        JSONArray fast = ask(config.overspeed, window(m).put("rinterval", "65")).getJSONArray("vchlst1");
        assertEquals(fast.length(), list(m).getAdapter().getItemCount());
        tapRow(list(m), 0);
        Intent go = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        assertTrue(go.getDataString().contains("(KA01 AB 1234 is crossed " + fast.getJSONObject(0).getString("speed") + " Kmph"));
    }

    @Test
    public void c12_c13_c14_offlineShowToastsTheReason() throws Exception {
        MainActivity m = report(1);
        // With no active network the connectivity check fails, and each Show toasts Internet Not
        // Available.
        shadowOf((ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int[] screens = {31, 32, 33};
        for (int n : screens) {
            // From 31, Back reaches the menu 30 and row 0 opens 32. From 32, two Backs pass the
            // menu to the dashboard, whose alert-log button opens 33.
            if (n == 32) {
                back(m);
                tapRow(list(m), 0);
            } else if (n == 33) {
                back(m);
                back(m);
                m.findViewById(R.id.imv_nav_alert_log).performClick();
            }
            assertEquals(String.valueOf(n), tag(m));
            // Reset so the wait below sees only a toast from this pass.
            ShadowToast.reset();
            ((EditText) m.findViewById(R.id.ed_speed)).setText("65");
            m.findViewById(R.id.but_show).performClick();
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void c12_c13_c14_openedForAVehicleIdShowListsItsReport() throws Exception {
        final MainActivity m = Backend.main("1");
        for (int n : new int[]{31, 32, 33}) {
            Bundle b = new Bundle();
            b.putString("frm", "veh");
            b.putString("vfk", "1");
            // displayView with frm veh and vfk 1 opens each report for vehicle 1. Speed 0 lets
            // every fix pass the threshold, so each list fills.
            m.displayView(n, b);
            ShadowLooper.idleMainLooper();
            ((EditText) m.findViewById(R.id.ed_speed)).setText("0");
            m.findViewById(R.id.but_show).performClick();
            await(() -> list(m).getAdapter().getItemCount() > 0);
        }
        // Two Backs leave 33 and 32 and return to the route summary 31, whose list is still
        // filled.
        back(m);
        back(m);
        tapRow(list(m), 0);   // a trip of the route summary plays back
        assertEquals("21", tag(m));
    }

    @Test
    public void c15_dailyGridsShowOneValuePerVehiclePerDay() throws Exception {
        final MainActivity m = Backend.main("1");
        String[] type = {"2", "1", "3", "4"};   // drawer rows 9-12: km, engine hours, idle hours, over speed
        for (int k = 0; k < 4; k++) {
            drawer(m, 9 + k);
            assertEquals("Super Safe", m.getSupportActionBar().getTitle());
            Bundle a = top(m).getArguments();
            final ViewGroup grid = (ViewGroup) m.findViewById(R.id.ll_rowdata);
            await(() -> grid.getChildCount() > 0);
            // The action is report plus the type, covering all vehicles of user 1 over the
            // fragment's stdt to endt window.
            JSONArray vals = ask(config.report, new JSONObject().put("action", "report" + type[k]).put("type", type[k]).put("so", "all")
                    .put("stdt", a.getString("stdt")).put("endt", a.getString("endt")).put("ufk", "1")).getJSONArray("v_report");
            ViewGroup names = (ViewGroup) m.findViewById(R.id.ll_vehicle_names);
            assertEquals(3, names.getChildCount());
            assertEquals("KA01 AB 1234", ((TextView) names.getChildAt(0).findViewById(R.id.tv_veh_name)).getText().toString());
            // The reply is flat, three entries per day, one per vehicle, so day d uses entries 3d
            // to 3d+2. For example, 12 entries give 4 rows, and day 1 uses entries 3, 4 and 5.
            assertEquals(vals.length() / 3, grid.getChildCount());
            for (int d = 0; d < grid.getChildCount(); d++) {
                assertEquals(vals.getJSONObject(3 * d).getString("dt"), ((TextView) grid.getChildAt(d).findViewById(R.id.tv_report_date)).getText().toString());
                ViewGroup row = (ViewGroup) grid.getChildAt(d).findViewById(R.id.ll_vehicle_data);
                assertEquals(3, row.getChildCount());
                // Window locations are only set after layout, so the frame comes before reading
                // them.
                Backend.frame(m);
                for (int v = 0; v < 3; v++) {
                    assertEquals(vals.getJSONObject(3 * d + v).getString("val"), ((TextView) row.getChildAt(v).findViewById(R.id.tv_report_data)).getText().toString());
                    // each value stands under its vehicle's name, level with its date
                    int[] name = new int[2], value = new int[2], date = new int[2];
                    names.getChildAt(v).getLocationInWindow(name);
                    row.getChildAt(v).getLocationInWindow(value);
                    grid.getChildAt(d).findViewById(R.id.tv_report_date).getLocationInWindow(date);
                    // Same x as the vehicle's name column, same y as the date, with the date to
                    // its left.
                    assertEquals(name[0], value[0]);
                    assertEquals(date[1], value[1]);
                    assertTrue(date[0] < value[0]);
                }
            }
            drawer(m, 8);   // Settings, then Back: the report's new view draws the rows already loaded
            back(m);
            // ll_rowdata is looked up again because the view built after Back holds a new grid.
            assertEquals(vals.length() / 3, ((ViewGroup) m.findViewById(R.id.ll_rowdata)).getChildCount());
        }
        // a day on which one vehicle has no value: its row ends with the list
        ((Fragment_over_speed_report) top(m)).set_ll(Arrays.asList(new daily_report_pojo("1", "1", "4", "2026/01/01", "2", "KA01 AB 1234", "1"),
                new daily_report_pojo("2", "2", "4", "2026/01/01", "0", "KA02 TR 5678", "1"), new daily_report_pojo("3", "1", "4", "2026/01/02", "5", "KA01 AB 1234", "1")));
        ViewGroup grid = (ViewGroup) m.findViewById(R.id.ll_rowdata);
        assertEquals("5|", Backend.text(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.ll_vehicle_data)));
    }

    @Test
    public void c16_settingsShowTheStoredDefaults() throws Exception {
        MainActivity m = Backend.main("1");
        drawer(m, 8);
        assertEquals("15", tag(m));
        assertNull(top(m).getArguments());
        assertEquals("1", text(m, R.id.tv_default_map));
        assertEquals("10", text(m, R.id.tv_map_touch_zoom));
        assertEquals("4", text(m, R.id.tv_default_tracking_history));
        Fragment_settings settings = (Fragment_settings) top(m);
        // v_sum_u and load_d are called directly; a reply with action neterr toasts its msg.
        settings.v_sum_u();
        settings.load_d("{\"action\":\"neterr\",\"msg\":\"No network\"}");
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With CALL_PHONE granted, makecall starts an intent whose data is a tel: URI of the
        // number.
        settings.makecall("9811100001");
        assertEquals("tel:9811100001", shadowOf(m).getNextStartedActivity().getDataString());
        m.findViewById(R.id.imv_back).performClick();
        assertEquals("1", tag(m));
        // hasMessages(0) also counts posted Runnables, since their messages carry what 0; leaving
        // via imv_back to the dashboard, tag 1, must leave none queued.
        assertFalse(ReflectionHelpers.<Handler>getField(settings, "timerHandler").hasMessages(0));   // its posting went with it
    }
}
