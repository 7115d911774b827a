/*
 * Robolectric tests for finding outlets and sending enquiries; each test first runs Backend.start
 * and waits on asynchronous results through Backend.await. outletMap and appOutletMap are shared
 * setups, also used by PurchaseTest. They open the standalone outlet map or the in-app map
 * fragment tagged 24 and return only once markers exist. The tests check the marker list, the info
 * window, where the buy controls lead, the home row that opens the map, and the enquiry form's
 * success, refused and server-down replies.
 */
package com.ant.ss.p3;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.ss.p3.MVP.DelarMVP;
import com.ant.ss.p3.Model.ReqDelar;
import com.ant.ss.p3.Presenter.DelarPresenter;
import com.ant.ss.p3.pojo.outlet_pojo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.TrackServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutletTest {
    @Before
    public void server() throws Exception {
        Backend.start();
    }

    /**
     * The cast fails unless R.id.map holds a SupportMapFragment.
     */
    static GoogleMap map(maps_f a) {
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** The outlet map a vehicle-type row opens, with location allowed and a first fix in Bengaluru. */
    static maps_f outletMap(String type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permission and an enabled GPS provider are set before the activity is built. In f1 a map
        // built without them asks for the permission instead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Written before buildActivity so the activity finds them at creation. The type decides
        // which outlets it lists, two for 6W.
        PrefConnect.writeString(app, PrefConnect.map_frm_name, "home");
        PrefConnect.writeString(app, PrefConnect.map_type_name, type);
        // Built as SixthActivity but held as maps_f, so SixthActivity must extend maps_f.
        maps_f a = Robolectric.buildActivity(SixthActivity.class).setup().get();
        final GoogleMap map = map(a);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        // The fix is simulated after setup, so it reaches whatever listener the activity
        // registered. The wait then returns once the outlets have been placed as markers.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Backend.await(() -> !map.getMarkers().isEmpty());
        return a;
    }

    /** MainActivity opened by a caller with frm "loc_de" (24, MapFragment_paytm), its outlets loaded. */
    static MainActivity appOutletMap(String type) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("frm", "loc_de").putExtra("type", type);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        // Fragment transactions commit when the main looper runs, so without this idle
        // findFragmentByTag("24") returns null.
        ShadowLooper.idleMainLooper();
        // This map sits in a MapView inside a framework fragment from getFragmentManager, unlike
        // the support fragment of the standalone map.
        final GoogleMap map = ((MapView) main.getFragmentManager().findFragmentByTag("24").getView().findViewById(R.id.map)).getMap();
        Backend.await(() -> !map.getMarkers().isEmpty());
        return main;
    }

    @Test
    public void a7_vehicleTypeRowOpensTheOutletMapOfItsType() {
        Main_yt home = Robolectric.buildActivity(Main_yt.class).setup().get();
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.single_unit_recycler);
        // Row 1 is the four-wheeler row: its icon is car_icon and the map it starts is titled
        // Locate 4W Outlet.
        Backend.clickRow(rows, 1, R.id.ll_single_unit);
        ImageView icon = (ImageView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.single_vehicle_img);
        assertEquals(R.drawable.car_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SixthActivity.class.getName(), next.getComponent().getClassName());
        SixthActivity map = Robolectric.buildActivity(SixthActivity.class, next).setup().get();
        assertEquals("Locate 4W Outlet", map.getTitle().toString());
    }

    @Test
    public void f1_outletMapShowsTheOutletsOfTheTypeAndOpensTheOrderForm() throws Exception {
        // a map opened before location is allowed asks for it, and once allowed takes the fix too
        PrefConnect.writeString(RuntimeEnvironment.getApplication(), PrefConnect.map_type_name, "6W");
        // No permission has been granted yet, so this map requests it. The test then grants it and
        // feeds the result back by hand, as the system dialog would.
        final maps_f asking = Robolectric.buildActivity(SixthActivity.class).setup().get();
        ShadowActivity.PermissionsRequest r = shadowOf(asking).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        asking.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        maps_f a = outletMap("6W");
        // outletMap simulates the fix only after the grant, so this wait passes only if the asking
        // map started listening once permission arrived.
        Backend.await(() -> map(asking).getMarkers().size() == 2);
        GoogleMap map = map(a);
        assertEquals(2, map.getMarkers().size());
        assertEquals("Select the bubble to Proceed", ((TextView) a.findViewById(R.id.sel_m)).getText().toString());
        // startsWith leaves the rest of the message unchecked.
        assertTrue(((TextView) a.findViewById(R.id.tv_msg)).getText().toString().startsWith("2 outlets sell 6W trackers, nearest Central Tracker Store"));

        // Marker 1 is the second outlet. Clicking it fills both the info window and the address
        // line under the map.
        map.clickMarker(map.getMarkers().get(1));
        assertEquals("Hosur Road Truck Fittings", ((TextView) map.getInfoWindowView().findViewById(R.id.tv_vehicle_name)).getText().toString());
        assertEquals("NH 44, Electronic City", ((TextView) a.findViewById(R.id.tv_address)).getText().toString());
        a.findViewById(R.id.ll_buy).performClick();
        // The order form is started for a result with frm map and the clicked outlet as a
        // serialized outlet_pojo, id 2051.
        Intent buy = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("map", buy.getStringExtra("frm"));
        assertEquals("2051", ((outlet_pojo) buy.getSerializableExtra("key")).getOutlet_pk_id());
    }

    @Test
    public void f2_outletMapInsideTheAppOpensTheOrderFormOfTheOutletShown() throws Exception {
        MainActivity main = appOutletMap("6W");
        View screen = main.getFragmentManager().findFragmentByTag("24").getView();
        GoogleMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        assertEquals(2, map.getMarkers().size());

        // next, next, back, back, back walks both ways through the outlets
        String[] shown = new String[5];
        // imageView6 steps forward and imageView5 back. The expected first, second, first, second,
        // first shows that stepping back from the first outlet wraps to the last.
        int[] arrows = {R.id.imageView6, R.id.imageView6, R.id.imageView5, R.id.imageView5, R.id.imageView5};
        for (int k = 0; k < arrows.length; k++) {
            screen.findViewById(arrows[k]).performClick();
            shown[k] = ((TextView) map.getInfoWindowView().findViewById(R.id.tv_sh_name)).getText().toString();
        }
        String first = "Central Tracker Store", second = "Hosur Road Truck Fittings";
        assertArrayEquals(new String[]{first, second, first, second, first}, shown);
        // After the walk the bottom panel is visible, and but_inf_buy opens the order form,
        // fragment 23, once the looper commits it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_btm_rp).getVisibility());
        screen.findViewById(R.id.but_inf_buy).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(main.getFragmentManager().findFragmentByTag("23"));
    }

    @Test
    public void f10_enquiryIsStoredAndItsMessageShownAndWithTheServerDownTheError() throws Exception {
        Main_yt home = Robolectric.buildActivity(Main_yt.class).setup().get();
        home.findViewById(R.id.ll_dd).performClick();
        // ll_dd starts the Request form, and that intent is replayed into a built Request
        // activity.
        Request form = Robolectric.buildActivity(Request.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("Ravi");
        ((EditText) form.findViewById(R.id.et_mobile)).setText("9876500001");
        ((EditText) form.findViewById(R.id.et_message)).setText("Dealership in Mysuru");
        form.findViewById(R.id.but_submit).performClick();
        final TextView result = (TextView) form.findViewById(R.id.tv_result);
        // The reply arrives off the main thread, so the test waits for tv_result to fill. The
        // enquiry number is whatever the server assigned, hence the regex.
        Backend.await(() -> result.getText().length() > 0);
        assertTrue(result.getText().toString().matches("Enquiry \\d+ received, a dealer will contact you"));
        assertEquals(result.getText().toString(), ShadowToast.getTextOfLatestToast());

        // a 2xx reply whose body says success false is an error
        final String[] shown = new String[1];
        // The presenter is called directly with an empty mobile number, so the server's own check
        // is exercised rather than the form's. The stub view records whichever callback fires.
        new DelarPresenter(new DelarMVP.Views() {
            public void showSuccess(String message, String responseMessage) { shown[0] = "success " + message; }
            public void setError(String error) { shown[0] = error; }
        }, form).CreateEnquiry(new ReqDelar("Ravi", "", "", "", "Dealership in Mysuru", "home", "DD", "0", "0"));
        Backend.await(() -> shown[0] != null);
        assertEquals("Enter your mobile number", shown[0]);

        // The port is kept so the restart reuses the same address. The finally block restarts the
        // server even if the wait fails, so later tests can still reach it.
        int port = Backend.server.port();
        Backend.server.stop();
        try {
            form.findViewById(R.id.but_submit).performClick();
            // A refused connection ends in a message starting Failed to connect, which also
            // appears as the latest toast.
            Backend.await(() -> result.getText().toString().startsWith("Failed to connect"));
        } finally {
            Backend.server = TrackServer.start(port);
        }
        assertEquals(result.getText().toString(), ShadowToast.getTextOfLatestToast());
    }
}
