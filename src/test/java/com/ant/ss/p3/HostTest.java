/*
 * Robolectric tests of MainActivity logged in as user 1, whose three vehicles are a running car,
 * an idle truck and an offline bike; each test builds a fresh activity with Backend.main("1")
 * after Backend.start(). Small helpers reach into the top fragment's map, spinner and vehicle
 * list, or read the last SMS recorded by the SmsManager shadow. Server replies land while the test
 * runs, so readiness is polled with Backend.await rather than assumed after idling the looper.
 * Some tests also edit the cached summary in back_sql or change the shadowed network and
 * permissions, then check how the screens react.
 */
package com.ant.ss.p3;

import android.Manifest;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ant.ss.p3.Fragment_Live.Fragment_Driver_details_ae;
import com.ant.ss.p3.Fragment_Live.Fragment_driver_view;
import com.ant.ss.p3.Fragment_Live.Fragment_faq;
import com.ant.ss.p3.Fragment_Live.PagesFragment;
import com.ant.ss.p3.Fragment_Live.s_sum_Fragment;
import com.ant.ss.p3.pojo.newsummarypojo;
import com.ant.ss.p3.pojo.spin_pojo;
import com.ant.ss.p3.sqllite.back_sql;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.ant.ss.p3.Backend.clickRow;
import static com.ant.ss.p3.Backend.drawer;
import static com.ant.ss.p3.Backend.row;
import static com.ant.ss.p3.Backend.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logged-in host of user 1 (vehicles 1 car running, 2 truck idle, 3 bike offline): B6-B13, B15. */
@RunWith(RobolectricTestRunner.class)
public class HostTest {
    @Before
    public void server() throws Exception {
        Backend.start();
    }

    static GoogleMap map(Fragment f) {
        return ((MapView) f.getView().findViewById(R.id.map)).getMap();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The home map of user 1 once its sum_ac reply is drawn. */
    static MapFragment_summary home(MainActivity m) throws Exception {
        final MapFragment_summary f = (MapFragment_summary) top(m);
        final Spinner s = (Spinner) f.getView().findViewById(R.id.spinner_veh);
        // Three markers are one per vehicle, and four spinner entries are All plus one per
        // vehicle. Waiting for both means the reply has reached the map and the spinner; the idle
        // that follows flushes UI work they posted.
        Backend.await(() -> map(f).getMarkers().size() == 3 && s.getCount() == 4);
        ShadowLooper.idleMainLooper();
        return f;
    }

    static void pick(Fragment f, int position) {
        ((Spinner) f.getView().findViewById(R.id.spinner_veh)).setSelection(position);
        // Spinner selection callbacks run from the looper, so idling makes the pick take effect
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The vehicle list with its three rows. */
    static RecyclerView list(MainActivity m) throws Exception {
        s_sum_Fragment f = (s_sum_Fragment) drawer(m, 1);
        final RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.post_con_recy);
        // Rows appear only after a reply, so the helper waits until all three are bound.
        Backend.await(() -> rv.getAdapter().getItemCount() == 3);
        return rv;
    }

    static ShadowSmsManager.TextSmsParams sms() {
        // Returns only the most recent send, so each check has to follow the click it covers.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void b6_homeMapShowsEveryVehicle() throws Exception {
        MainActivity m = Backend.main("1");
        MapFragment_summary f = home(m);
        assertEquals("SUPER SAFE", m.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, m.findViewById(R.id.logoutIcon).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.overflowIcon).getVisibility());
        List<Marker> mk = map(f).getMarkers();
        // Marker icons show kind and state in vehicle order: green car for running, yellow truck
        // for idle, red bike for offline.
        assertEquals(R.drawable.car_green_40, mk.get(0).getIcon().getResourceId());
        assertEquals(R.drawable.truck_yellow_40, mk.get(1).getIcon().getResourceId());
        assertEquals(R.drawable.bike_red, mk.get(2).getIcon().getResourceId());
        Spinner s = (Spinner) f.getView().findViewById(R.id.spinner_veh);
        assertEquals("All", ((spin_pojo) s.getItemAtPosition(0)).getValue());
        assertEquals("KA03 BK 9012", ((spin_pojo) s.getItemAtPosition(3)).getValue());
        // With every vehicle in view, the camera stays wider than the single-vehicle zoom of 17,
        // and the bottom panel stays hidden.
        assertTrue(map(f).getCameraPosition().zoom < 17);
        assertEquals(View.GONE, f.getView().findViewById(R.id.ll_btm_rp).getVisibility());

        // leaving the home map unregisters its receiver
        drawer(m, 1);
        // Once drawer entry 1 has replaced the home map, none of the receivers matching
        // service_ref may be the map's own.
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("service_ref"))) {
            assertFalse(r instanceof MapFragment_summary.service_ref);
        }
    }

    @Test
    public void b7_oneVehicleOnTheHomeMap() throws Exception {
        MainActivity m = Backend.main("1");
        MapFragment_summary f = home(m);
        View v = f.getView();
        GoogleMap map = map(f);
        // Position 1 is the first vehicle, since position 0 is All. Picking it shows the bottom
        // panel, titles the bar with its plate and zooms to 17.
        pick(f, 1);
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_btm_rp).getVisibility());
        assertEquals("KA01 AB 1234", m.getSupportActionBar().getTitle());
        assertEquals(17f, map.getCameraPosition().zoom, 0.01);
        assertEquals("12.6 V", text(v, R.id.tv_bty));
        // Expects text such as "40 Kmph (cog 123.5)": whole kilometres per hour, then the heading,
        // which may be negative or fractional.
        assertTrue(text(v, R.id.tv_speed_d).matches("\\d+ Kmph \\(cog [-\\d.]+\\)"));
        assertEquals(View.GONE, v.findViewById(R.id.ll_fuel).getVisibility());
        assertEquals("Closed", text(v, R.id.tv_door));
        assertEquals(View.GONE, v.findViewById(R.id.ll_lul).getVisibility());

        // a marker tap opens its info window and the spinner follows
        map.clickMarker(map.getMarkers().get(2));
        assertEquals("KA03 BK 9012", text(map.getInfoWindowView(), R.id.tv_vehicle_name));
        ShadowLooper.idleMainLooper();
        assertEquals(3, ((Spinner) v.findViewById(R.id.spinner_veh)).getSelectedItemPosition());
        assertEquals(View.GONE, v.findViewById(R.id.ll_odo).getVisibility());

        // the previous arrow walks back through every vehicle
        int[] order = {0, 2, 1, 0};
        for (int i : order) {
            v.findViewById(R.id.imageView5).performClick();
            assertSame(map.getMarkers().get(i), map.getInfoWindowMarker());
        }
        // Going back to All hides the single-vehicle panel again.
        pick(f, 0);
        assertEquals(View.GONE, v.findViewById(R.id.ll_btm_rp).getVisibility());
    }

    @Test
    public void b8_mapTypeToggles() throws Exception {
        MapFragment_summary f = (MapFragment_summary) top(Backend.main("1"));
        // The first tap switches to hybrid and the second switches back to normal.
        f.getView().findViewById(R.id.imv_map_type).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map(f).getMapType());
        f.getView().findViewById(R.id.imv_map_type).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map(f).getMapType());
    }

    @Test
    public void b9_listRowOpensTheLiveViewThatPolls() throws Exception {
        MainActivity m = Backend.main("1");
        // Tapping lin2 on the car's row opens MapFragment with one marker at zoom 17, the total
        // run time filled in, and no track yet.
        clickRow(list(m), 0, R.id.lin2);
        final MapFragment f = (MapFragment) top(m);
        assertEquals("KA01 AB 1234", m.getSupportActionBar().getTitle());
        assertEquals(1, map(f).getMarkers().size());
        assertEquals(17f, map(f).getCameraPosition().zoom, 0.01);
        assertTrue(text(f.getView(), R.id.tv_tot_run_d).length() > 0);
        assertEquals(0, map(f).getPolylines().size());
        // Advancing ten seconds lets a poll fire, and await covers its reply. The first segment is
        // drawn green, and the car keeps a single marker.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Backend.await(() -> map(f).getPolylines().size() == 1);
        assertEquals(Color.GREEN, map(f).getPolylines().get(0).getColor());
        assertEquals(1, map(f).getMarkers().size());
        // A map tap must leave the map view with no bottom padding.
        map(f).clickMap(map(f).getCameraPosition().target);
        assertEquals(0, f.getView().findViewById(R.id.map).getPaddingBottom());

        // leaving for the dashboard ends the polls: the map left gets no further segment
        GoogleMap left = map(f);
        f.getView().findViewById(R.id.limg_frw).performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(1, left.getPolylines().size());

        // a vehicle whose heading is empty opens all the same
        Bundle a = f.getArguments();
        ((newsummarypojo) a.getSerializable("key")).setCog("");
        m.displayView(2, a);
        assertEquals(1, map(top(m)).getMarkers().size());
    }

    @Test
    public void b10_vehicleListShowsTheUsersVehicles() throws Exception {
        MainActivity m = Backend.main("1");
        RecyclerView rv = list(m);
        // The list screen's title differs in case from the home map's SUPER SAFE.
        assertEquals("Super Safe", m.getSupportActionBar().getTitle());
        assertEquals("KA01 AB 1234", text(row(rv, 0), R.id.tv_veh_name));
        assertEquals("running", text(row(rv, 0), R.id.tv_v_sts));
        assertEquals("offline", text(row(rv, 2), R.id.tv_v_sts));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.img_pro_imgc).getVisibility());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.img_pro_imgb).getVisibility());
        // Row 0, the running car, hides ll_lu_ul but keeps its space, while row 2, the offline
        // bike, shows it.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.ll_lu_ul).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.ll_lu_ul).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.empty_view).getVisibility());
        ((s_sum_Fragment) top(m)).makecall("9000000001");   // asks for CALL_PHONE first
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(m).getLastRequestedPermission().requestedPermissions[0]);
        // a vehicle's dashboard on top: the list's receiver and 30 s refresh end, and start again on Back
        clickRow(rv, 0, R.id.imb_view_details);
        ShadowLooper.idleMainLooper();
        assertEquals(0, listReceivers());
        // A zero next-task time means nothing is left queued on the main looper, so the 30 s
        // refresh has been cancelled.
        Backend.await(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());   // web replies may still come in
        m.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(1, listReceivers());
        // After Back, the next task must be about 30 s away. For example, a task due at uptime
        // 130000 with uptime now 100000 gives |130000 - 100000 - 30000| = 0, within the 1000 ms
        // allowed.
        Backend.await(() -> Math.abs(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() - 30000) <= 1000);
    }

    /**
     * Counts registered receivers of the list's service_ref type, so the same type registered
     * twice would count 2.
     */
    static long listReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof s_sum_Fragment.service_ref).count();
    }

    @Test
    public void b11_lockFindAndCallTheTracker() throws Exception {
        MainActivity m = Backend.main("1");
        MapFragment_summary f = home(m);
        View v = f.getView();
        // Position 3 is the bike. Its lock button is shown, and a tap sends the SMS "lock" to the
        // tracker number; the delivery PendingIntent carries that number as MsgNum.
        pick(f, 3);
        assertEquals(View.VISIBLE, v.findViewById(R.id.imblock).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.imbunlock).getVisibility());
        v.findViewById(R.id.imblock).performClick();
        assertEquals("9000000003", sms().getDestinationAddress());
        assertEquals("lock", sms().getText());
        assertEquals("9000000003", shadowOf(sms().getDeliveryIntent()).getSavedIntent().getStringExtra("MsgNum"));
        // After a tap on the bike's marker, butulock sends "unlock" to the same tracker.
        map(f).clickMarker(map(f).getMarkers().get(2));
        v.findViewById(R.id.butulock).performClick();
        assertEquals("unlock", sms().getText());

        // the same bike as a personal tracker (PT), from the cached summary the spinner reads
        back_sql bb = new back_sql(RuntimeEnvironment.getApplication());
        bb.open_db();
        // Rewrites the bike's type in cached offline row 0 from TW GSM to PT. Picking another
        // vehicle and then the bike again makes the spinner re-read the cache, which reveals the
        // find and call controls.
        bb.update_OFFLINE(0, bb.get_OFFLINE(0).replace("\"TW GSM\"", "\"PT\""));
        pick(f, 2);
        pick(f, 3);
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_find).getVisibility());
        v.findViewById(R.id.ll_find).performClick();
        assertEquals("find", sms().getText());
        // Without CALL_PHONE, ll_call requests it with code 2 and starts no ACTION_CALL. Once the
        // permission is granted, the same tap dials tel: plus the tracker number.
        v.findViewById(R.id.ll_call).performClick();
        assertEquals(2, shadowOf(m).getLastRequestedPermission().requestCode);
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(m).getNextStartedActivity().getAction()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        v.findViewById(R.id.ll_call).performClick();
        Intent call = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000003", call.getDataString());

        // the list row's lock
        RecyclerView rv = list(m);
        // The bike's list row shows lock and hides unlock, and its lock sends the same SMS to the
        // same number.
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.imbunlock).getVisibility());
        row(rv, 2).findViewById(R.id.imblock).performClick();
        assertEquals("lock", sms().getText());
        assertEquals("9000000003", sms().getDestinationAddress());
    }

    @Test
    public void b12_drawerOpensItsScreens() throws Exception {
        MainActivity m = Backend.main("1");
        ListView list = (ListView) m.findViewById(R.id.list_slidermenu);
        View header = list.getAdapter().getView(0, null, list);
        // Row 0 is the header. Given the header as convertView, row 1 must not reuse it and gets
        // its own view titled Vehicles.
        View item = list.getAdapter().getView(1, header, list);
        assertNotSame(header, item);
        assertEquals("Vehicles", text(item, R.id.title));
        String[] screens = {"MapFragment_summary", "s_sum_Fragment", "Fragment_driver_view", "Fragment_doc_view", "action_report_sel",
                "Fragment_support_view", "Fragment_follow_view", "Fragment_faq", "Fragment_settings", "Fragment_km_report",
                "Fragment_engine_hours_report", "Fragment_idle_hours_report", "Fragment_over_speed_report"};
        // Drawer positions 0 to 12 must open these fragment classes in this order; for example,
        // drawer(m, 7) gives Fragment_faq.
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], drawer(m, i).getClass().getSimpleName());
        }
        // Entries 3 and 9 also pass arguments: frm=home for the document view and so=all for the
        // km report.
        assertEquals("home", drawer(m, 3).getArguments().getString("frm"));
        assertEquals("all", drawer(m, 9).getArguments().getString("so"));
    }

    @Test
    public void b13_backPopsOneScreenAndRestoresTheHostBar() throws Exception {
        MainActivity m = Backend.main("1");
        // imv_back on the vehicle list pops back to the home map and brings the drawer indicator
        // back.
        drawer(m, 1).getView().findViewById(R.id.imv_back).performClick();
        assertTrue(top(m) instanceof MapFragment_summary);
        assertTrue(m.mDrawerToggle.isDrawerIndicatorEnabled());

        // FAQ's toolbar arrow
        assertTrue(drawer(m, 7) instanceof Fragment_faq);
        // FAQ swaps the drawer indicator for a back arrow. A tap on the toolbar's navigation
        // button pops to the home map and restores the indicator.
        assertFalse(m.mDrawerToggle.isDrawerIndicatorEnabled());
        navButton(m).performClick();
        assertTrue(top(m) instanceof MapFragment_summary);
        assertTrue(m.mDrawerToggle.isDrawerIndicatorEnabled());
        // A one-element array lets the anonymous listener record the latest drawer state for the
        // assertion.
        final int[] state = {DrawerLayout.STATE_IDLE};
        m.drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        // With the indicator back, the same button opens the drawer, which shows up as
        // STATE_SETTLING.
        navButton(m).performClick();
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);

        // a driver form sets its own toolbar; later titles go to the host's again
        drawer(m, 2).getView().findViewById(R.id.imv_drv_add).performClick();
        assertTrue(top(m) instanceof Fragment_Driver_details_ae);
        m.onBackPressed();
        assertTrue(top(m) instanceof Fragment_driver_view);
        drawer(m, 0);
        // After the driver form's own toolbar is gone, the home title must land on the host
        // toolbar again.
        assertEquals("SUPER SAFE", m.toolbar.getTitle());

        // Back on the home map, with nothing left to pop, finishes the activity.
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    /**
     * Returns the toolbar's first ImageButton child, used here as the navigation button. The test
     * fails when the toolbar has none.
     */
    static ImageButton navButton(MainActivity m) {
        for (int i = 0; i < m.toolbar.getChildCount(); i++) {
            if (m.toolbar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) m.toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void b15_offlinePageUntilTheNetworkIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved for restoring later. With no active network, MainActivity
        // opens PagesFragment, retrive shows the no-internet toast, the action bar is hidden and
        // the drawer is locked closed.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity m = Backend.main("1");
        assertTrue(top(m) instanceof PagesFragment);
        m.findViewById(R.id.retrive).performClick();
        assertEquals("No Internet Please Check Your Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(m.getSupportActionBar().isShowing());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, m.drawer.getDrawerLockMode(GravityCompat.START));

        // Restoring the network and retrying loads the home map, shows the bar and unlocks the
        // drawer.
        shadowOf(cm).setActiveNetworkInfo(online);
        m.findViewById(R.id.retrive).performClick();
        assertTrue(top(m) instanceof MapFragment_summary);
        assertTrue(m.getSupportActionBar().isShowing());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, m.drawer.getDrawerLockMode(GravityCompat.START));
    }
}
