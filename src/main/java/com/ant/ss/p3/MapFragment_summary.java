/*
 * Shows a fleet of tracked vehicles on a Google MapView and drives a detail panel, a vehicle
 * spinner and route drawings from JSON web responses. Each getdata* method posts an encoded JSON
 * request through HttpAsyncTask_webcall, and every reply lands in the shared responseHandler,
 * which dispatches on the reply's "action" field. A "sum_ac" reply rebuilds all markers, the
 * spinner list and the bounds builder, caches the raw text through backDb, and calls loadmap_veh
 * to fill the panel for the selected vehicle. Markers carry their list index in the snippet, so
 * markers, ItemList1 and the info window stay in step only while they are rebuilt together.
 * onCreate must store the "frm" argument before onCreateView, which branches on it to choose a
 * single-vehicle, route or summary mode, and map_ref keeps a 10 second refresh loop until the view
 * is destroyed.
 */
package com.ant.ss.p3;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ant.ss.p3.ada.spinner;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.newsummarypojo;
import com.ant.ss.p3.pojo.spin_pojo;
import com.ant.ss.p3.pojo.v_sum_pojo;
import com.ant.ss.p3.sqllite.back_sql;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most fields are shared between the JSON handlers, the view listeners and the map callbacks, so a
 * field written by one response is read later by a spinner selection or an info window.
 */
public class MapFragment_summary extends Fragment implements
        OnMapReadyCallback, View.OnClickListener,
        GoogleMap.OnMarkerClickListener {
    /**
     * Used as the log tag in the request builders.
     */
    public static final String TAG = "Map";

    /**
     * Request code passed with the CALL_PHONE permission request, so the host activity's
     * permission result arrives with this value.
     */
    public static final int stor_c = 2;
    /**
     * Non-null only while a refresh loop is scheduled; map_ref creates it and onDestroyView clears
     * it, which lets the next map_ref start a new loop.
     */
    Handler timerMap;
    /**
     * Date range read from the arguments in the route modes and sent as "frm" and "to" in the
     * v_ruh_his request.
     */
    String frmd, tod;
    /**
     * Reassigned with a new back_sql in several methods; cache slot 0 holds the last sum_ac
     * response, slot 1 v_driver and slot 2 v_doc.
     */
    back_sql backDb;
    /**
     * Single callback for every request made by this fragment, built in onCreateView before any
     * request is sent.
     */
    AsyncResponse responseHandler;
    private spinner adapter;
    Spinner veh_s_spin;
    /**
     * Entry 0 is the "All" row, followed by one row per vehicle in the order of the first sum_ac
     * reply; the spinner position indexes this list.
     */
    ArrayList<spin_pojo> spinty = new ArrayList<>();
    /**
     * Cleared on a sum_ac reply once map_ref has set clearstatus, and replaced by the "pl"
     * argument in asset mode.
     */
    private ArrayList<String> ItemList = new ArrayList<String>();
    /**
     * Vehicle records in reply order; a marker's snippet is its index here, so the list and the
     * markers must be built from the same reply in the same order.
     */
    private ArrayList<newsummarypojo> ItemList1 = new ArrayList<newsummarypojo>();
    TextView tv_last_packet_time, tv_last_packet_date, tv_add_v, tv_status_hr,
            tv_fuel, tv_speed_d, tv_odo_d, tv_tot_run_d, tv_tot_idle_d,
            tv_satellite_strength, tv_speed, tv_ac, tv_door, tv_bty, tv_ign,
            tv_veh_sts, tv_veh_name;
    ImageView imv_map_type, imv_signal_strength, imv_battery_level, imageView5, imageView6;
    /**
     * clickedMarkerIndex is set from the snippet when an info window opens; clearstatus becomes 1
     * once map_ref runs.
     */
    int clickedMarkerIndex = -1, clearstatus;
    ImageButton imblock, imbunlock, img_frw;
    Button butlock, butulock, but_imf;
    LinearLayout ll_but_pb, ll_ac, ll_door, ll_fuel, ll_btm_rp, ll_lck, ll_uck,
            ll_speed, ll_lul, ll_odo, ll_tot_run, ll_tot_idle, ll_call,
            ll_find, ll_sp_o;
    /**
     * Taken from mapView in onCreateView and reused by almost every drawing method, so those
     * methods assume onCreateView has run.
     */
    GoogleMap map;
    /**
     * Bounds of every vehicle in the latest sum_ac reply handled by responseHandler; stays null
     * until then, and the spinner's "All" row refits the camera to it.
     */
    LatLngBounds.Builder builder;
    MapView mapView;
    /**
     * Route and movement state: llo is the latest point seen, start_ll is where the next marker
     * animation begins, end_ll the last point of a v_map reply.
     */
    LatLng llo, start_ll, end_ll;
    Double lato, lono;
    /**
     * Created in onCreateView; each v_ruh_his reply appends to it before it is drawn as a
     * polyline.
     */
    ArrayList<LatLng> arrayPoints = null;
    /**
     * Stays 0 until the first sum_ac reply is handled, and while 0 loadmap_veh attaches the
     * spinner adapter.
     */
    int loadf = 0;

    /**
     * frm comes from the arguments in onCreate and picks the start-up mode: "vsum", "ac_re_s",
     * "routeplay", "asset" or "v_sum_his".
     */
    String frm = "", vid = "", add = "";
    /**
     * mtype is the type the map-type button applies next; starting at hybrid, taps alternate
     * hybrid, normal, hybrid.
     */
    int viewstatus = 1, mtype = GoogleMap.MAP_TYPE_HYBRID;

    /**
     * Parses a sum_ac style reply and, for the row whose vehicle_fk matches vid1 ignoring case,
     * fills the bottom panel, rewires the action buttons and zooms to the vehicle. Called with the
     * cached reply when a spinner row is picked and with the live reply after each sum_ac refresh.
     * Rows that do not match are parsed and dropped; any exception stops the loop, keeps the panel
     * changes made so far and is only printed.
     */
    public void loadmap_veh(String oo, String vid1) {
        System.err.println("oo" + oo);
        try {
            JSONObject obj = new JSONObject(oo);
            // Throws if "action" is absent, so such a reply is rejected before any view is
            // touched.
            obj.getString("action");
            JSONArray jArr = obj.getJSONArray("sumr");
            for (int i = 0; i < jArr.length(); i++) {
                final JSONObject jObj = jArr.getJSONObject(i);
                // Built for every row, matching or not; all 30 keys must be present, otherwise
                // getString throws and the rest of the reply is skipped.
                final newsummarypojo rpo = new newsummarypojo(
                        jObj.getString("vehicle_fk"),
                        jObj.getString("v_no"),
                        jObj.getString("v_name").toUpperCase(),
                        jObj.getString("group_name"),
                        jObj.getString("vehiclestatus"),
                        jObj.getString("vstat"),
                        jObj.getString("imei"),
                        jObj.getString("user_fk"),
                        jObj.getString("last_received"),
                        jObj.getString("latlon"),
                        jObj.getString("speed"),
                        jObj.getString("odometer"),
                        jObj.getString("ignition"),
                        jObj.getString("main_bat_vol"),
                        jObj.getString("fuel"),
                        jObj.getString("door"),
                        jObj.getString("driver"),
                        jObj.getString("nupm"),
                        jObj.getString("temprature"),
                        jObj.getString("installed_dt"),
                        jObj.getString("dname"),
                        jObj.getString("vehicle_type"),
                        jObj.getString("acstatus"),
                        jObj.getString("s_fk"),
                        jObj.getString("summ_pk_id"),
                        jObj.getString("cog"),
                        jObj.getString("addr"),
                        jObj.getString("dailyrt"),
                        jObj.getString("dailyit"),
                        jObj.getString("locked"));

                if (vid1.equalsIgnoreCase(jObj.getString("vehicle_fk"))) {
                    jObj.getString("vehicle_fk");
                    String ll = jObj.getString("latlon");

                    String acsts = jObj.getString("acstatus");
                    // "N/A" hides the whole row instead of showing the text; door and fuel below
                    // follow the same rule.
                    if (acsts.equalsIgnoreCase("N/A")) {
                        ll_ac.setVisibility(View.GONE);
                    } else {
                        tv_ac.setText(acsts);
                        ll_ac.setVisibility(View.VISIBLE);
                    }
                    String door = jObj.getString("door");
                    tv_ign.setText(jObj.getString("ignition"));

                    if (door.equalsIgnoreCase("N/A")) {
                        ll_door.setVisibility(View.GONE);
                    } else {
                        tv_door.setText(door);
                        ll_door.setVisibility(View.VISIBLE);
                    }

                    String fuel = jObj.getString("fuel");
                    if (fuel.equalsIgnoreCase("N/A")) {
                        ll_fuel.setVisibility(View.GONE);
                    } else {
                        tv_fuel.setText(fuel);
                        ll_fuel.setVisibility(View.VISIBLE);
                    }
                    // Vehicle type "1" shows the lock/unlock row; the device-name branch further
                    // down can override this.
                    if (rpo.getVehicle_type().equalsIgnoreCase("1")) {
                        ll_lul.setVisibility(View.VISIBLE);
                    } else {
                        ll_lul.setVisibility(View.GONE);
                    }
                    // With locked "1" the unlock control is hidden and the lock control shown;
                    // with "0" the reverse; any other value leaves both visible.
                    if (rpo.getLocked().equalsIgnoreCase("1")) {
                        imbunlock.setVisibility(View.GONE);
                        ll_uck.setVisibility(View.GONE);
                    } else {
                        imbunlock.setVisibility(View.VISIBLE);
                        ll_uck.setVisibility(View.VISIBLE);
                    }
                    // LOCKED
                    if (rpo.getLocked().equalsIgnoreCase("0")) {
                        imblock.setVisibility(View.GONE);
                        ll_lck.setVisibility(View.GONE);
                    } else {
                        imblock.setVisibility(View.VISIBLE);
                        ll_lck.setVisibility(View.VISIBLE);
                    }
                    // Listeners are replaced on every call, so each button acts on the vehicle
                    // most recently loaded here, captured through the final rpo.
                    imblock.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            System.err.println("++++" + rpo.getV_no());
                            ((MainActivity) getActivity()).sendSMSlu(
                                    rpo.getV_no(), "lock", "123",
                                    rpo.getVehicle_fk());
                        }
                    });
                    imbunlock
                            .setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    ((MainActivity) getActivity()).sendSMSlu(
                                            rpo.getV_no(), "unlock", "123",
                                            rpo.getVehicle_fk());
                                }
                            });
                    // Sends the "find" command with code "11" to the vehicle number through the
                    // host activity.
                    ll_find.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            ((MainActivity) getActivity()).sendSMS(rpo.getV_no(), "find", "11");
                        }
                    });
                    ll_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            makecall(rpo.getV_no());
                        }
                    });
                    // The device name picks which tiles appear: "TW GSM" hides the four trip stats
                    // and forces the lock row on, "PT" shows only running time plus call and find,
                    // and anything else shows all four stats and leaves the lock row as set by
                    // vehicle type.
                    if (jObj.getString("dname").equalsIgnoreCase("TW GSM")) {
                        ll_odo.setVisibility(View.GONE);
                        ll_speed.setVisibility(View.GONE);
                        ll_tot_run.setVisibility(View.GONE);
                        ll_tot_idle.setVisibility(View.GONE);
                        ll_lul.setVisibility(View.VISIBLE);
                        ll_lul.setWeightSum(1);
                        ll_call.setVisibility(View.GONE);
                        ll_find.setVisibility(View.GONE);
                        ll_sp_o.setVisibility(View.VISIBLE);
                    } else if (jObj.getString("dname").equalsIgnoreCase("PT")) {
                        ll_odo.setVisibility(View.GONE);
                        ll_speed.setVisibility(View.GONE);
                        ll_tot_run.setVisibility(View.VISIBLE);
                        ll_tot_idle.setVisibility(View.GONE);
                        ll_lul.setVisibility(View.GONE);
                        ll_lul.setWeightSum(1);
                        ll_sp_o.setVisibility(View.GONE);
                        ll_call.setVisibility(View.VISIBLE);
                        ll_find.setVisibility(View.VISIBLE);
                    } else {
                        ll_odo.setVisibility(View.VISIBLE);
                        ll_speed.setVisibility(View.VISIBLE);
                        ll_tot_run.setVisibility(View.VISIBLE);
                        ll_tot_idle.setVisibility(View.VISIBLE);
                        ll_call.setVisibility(View.GONE);
                        ll_find.setVisibility(View.GONE);
                        ll_sp_o.setVisibility(View.VISIBLE);
                    }
                    // Battery voltage gets a " V" suffix, so "12.4" is shown as "12.4 V".
                    tv_bty.setText(jObj.getString("main_bat_vol") + " V");
                    tv_bty.setCompoundDrawablesWithIntrinsicBounds(R.drawable.asset_move_icon, 0, 0, 0);

                    // For speed "42" and cog "180" this shows "42 Kmph (cog 180)".
                    tv_speed_d.setText(jObj.getString("speed") + " Kmph (cog "
                            + jObj.getString("cog") + ")");
                    tv_odo_d.setText("" + jObj.getString("odometer"));

                    String drun = jObj.getString("dailyrt").trim();
                    // The seconds string is parsed as a long and integer-divided by 360 before
                    // log.dhms formats it, so "7200" becomes 20; a non-numeric value throws and
                    // skips the address and camera steps.
                    long a = (Long.parseLong(drun)) / 360;
                    drun = log.dhms(String.valueOf(a));
                    tv_tot_run_d.setText(drun);

                    String idl = jObj.getString("dailyit").trim();
                    a = (Long.parseLong(idl)) / 360;
                    idl = log.dhms(String.valueOf(a));
                    tv_tot_idle_d.setText(idl);

                    jObj.getString("addr");
                    tv_add_v.setText(jObj.getString("addr"));

                    // latlon is split at '#', so "12.97#77.59" gives latitude 12.97 and longitude
                    // 77.59; a value without '#' throws and ends the method.
                    String lat = ll.split("#")[0].toString();
                    String lon = ll.split("#")[1].toString();
                    LatLng lll = new LatLng(Double.parseDouble(lat),
                            Double.parseDouble(lon));
                    // Built now but applied only after the forward button is wired.
                    CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(lll, 17);
                    // Opens view 5 with the same argument names this fragment reads in its "vsum"
                    // mode: lat, lon, vid, add, the record under "key" and frm "vsum".
                    img_frw
                            .setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    Bundle lbun = new Bundle();
                                    lbun.putString("lat",
                                            rpo.getLatlon().toString().trim()
                                                    .split("#")[0].toString());
                                    lbun.putString("lon",
                                            rpo.getLatlon().toString().trim()
                                                    .split("#")[1].toString());
                                    lbun.putString("vid", rpo.getVehicle_fk());
                                    lbun.putString("add", rpo.getAddr());
                                    lbun.putSerializable("key", rpo);
                                    lbun.putString("frm", "vsum");
                                    ((MainActivity) getActivity())
                                            .displayView(5, lbun);
                                }
                            });

                    map.animateCamera(cu);
                    ((MainActivity) getActivity()).settitle(rpo.getV_name());

                }// end if
            }//end for
            // The adapter is attached here only until the first sum_ac reply has been handled;
            // after that loadf is 1 and the attached adapter is kept.
            System.err.println("++cnt++" + adapter.getCount());
            if (loadf == 0)
                veh_s_spin.setAdapter(adapter);

        } catch (Exception e) {
            System.err.println("++++++++++++move map err" + e.toString());
        }// end try

    }

    /**
     * Dials only when the permission is already held; if checkPermission_call had to ask for it,
     * no call is placed and the user must tap again after granting.
     */
    public void makecall(String num) {
        if (checkPermission_call()) {
            Intent is = new Intent(Intent.ACTION_CALL);
            is.setData(Uri.parse("tel:" + num));
            startActivity(is);
        }
    }

    /**
     * Below Android M it returns true, as the permission is granted at install time. From M on it
     * returns true only when CALL_PHONE is already granted; otherwise it asks for it with request
     * code stor_c and returns false. Both rationale branches send the same request.
     */
    public boolean checkPermission_call() {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        Context context = getActivity();
        String permission = Manifest.permission.CALL_PHONE;
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, stor_c);
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CALL_PHONE},
                            stor_c);
                }
                return false;
            } else {
                return true;

            }
        } else {
            return true;
        }
    }

    /**
     * this method is used to set Map view for move left or right
     *
     * @param dir // -1 for left and +1 for right
     */
    int moveCount = 0;
    /**
     * Filled in reply order by the sum_ac branch of responseHandler and cleared together with the
     * map, so movemap steps through the current markers.
     */
    List<Marker> markers = new ArrayList<>();

    /**
     * Shows the marker at markerIndex, centres on it with a tilted close view, then steps the
     * index for the next call. Example with 3 markers: at index 2 a forward step wraps to 0, and
     * at index 0 a backward step gives -1, which wraps to 2. Because the step happens after
     * showing, the first press shows index 0 whatever the direction. Nothing happens unless
     * markerIndex is below markers.size().
     */
    public void movemap(int dir) {
        moveCount++;
        if (markers.size() > 0) {
            if (markerIndex < markers.size()) {
                System.err.println(markers.size() + "+++" + dir + "+++move++++"
                        + markerIndex);
                markers.get(markerIndex).showInfoWindow();

                GoogleMap map = mapView.getMap();
                map.moveCamera(CameraUpdateFactory.newLatLng(markers.get(markerIndex)
                        .getPosition()));
                // Reads the target set by the first move, then adds zoom 17, bearing 30 and tilt
                // 45 around it.
                map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(map.getCameraPosition().target).zoom(17)
                        .bearing(30).tilt(45).build()));
                if (dir > 0 && markerIndex == markers.size() - 1) {
                    markerIndex = 0;
                } else {
                    markerIndex = markerIndex + (dir);
                }
                // A backward step below 0 wraps to the last marker; a forward step is already
                // wrapped above, so this only pins it at 0.
                if (dir > 0) {
                    if (markerIndex <= 0) {
                        markerIndex = 0;
                    }
                } else {
                    if (markerIndex < 0) {
                        markerIndex = markers.size() - 1;
                    }
                }
            }
        }
    }

    /**
     * Fixed coordinate used by initMap for its camera and marker.
     */
    static final LatLng SomePos = new LatLng(37.7796354, -122.4159606);
    /**
     * Stays 0 until the first sum_ac reply in responseHandler, which then fills the spinner list
     * and fits the camera once; later refreshes leave both as the user set them.
     */
    int initialized = 0;

    /**
     * Sets a normal, zoom-controlled map centred on SomePos with one launcher-icon marker. The
     * click listener set here replaces any earlier one and returns true, so marker taps neither
     * centre the map nor open an info window. Exceptions are printed and swallowed.
     */
    public void initMap() {

        try {
            GoogleMap map = mapView.getMap();
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setTrafficEnabled(false);
            map.setIndoorEnabled(false);
            map.setBuildingsEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(true);

            map.moveCamera(CameraUpdateFactory.newLatLng(SomePos));

            // Updates the location and zoom of the MapView
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(map.getCameraPosition().target).zoom(17)
                    .bearing(30).tilt(45).build()));
            map.addMarker(
                    new MarkerOptions().position(SomePos)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher))
                            .title("Hello world"));
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker arg0) {
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }// end try
    }// end load map

    /**
     * Handles a reply, usually the cached one: "neterr" is ignored, "sum_ac" re-caches it and adds
     * a marker per row, and "v_driver" is cached in slot 1. Markers added here go onto the map
     * without being added to markers, so movemap does not step through them. The bounds builder is
     * local, so the spinner's "All" bounds are unchanged; text that is not valid JSON is printed
     * and dropped.
     */
    public void load_d(String resp) {
        try {
            System.err.println("load_d+++++oo" + resp);
            JSONObject obj = new JSONObject(resp);
            String res = obj.getString("action");
            if (res.equalsIgnoreCase("neterr")) {
                obj.getString("msg");
            } else {// error
                if (res.equalsIgnoreCase("sum_ac")) {
                    // Called with the slot-0 cache, this writes the same text back.
                    backDb.update_OFFLINE(0, resp);
                    JSONArray jArr = obj.getJSONArray("sumr");
                    if (clearstatus == 1)
                        ItemList.clear();
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject jObj = jArr.getJSONObject(i);
                        newsummarypojo rpo;
                        System.err.println();
                        rpo = new newsummarypojo(jObj
                                .getString("vehicle_fk"), jObj
                                .getString("v_no"), jObj.getString(
                                "v_name").toUpperCase(), jObj
                                .getString("group_name"), jObj
                                .getString("vehiclestatus"), jObj
                                .getString("vstat"), jObj.getString("imei"),
                                jObj.getString("user_fk"), jObj
                                .getString("last_received"), jObj
                                .getString("latlon"), jObj
                                .getString("speed"), jObj
                                .getString("odometer"), jObj
                                .getString("ignition"), jObj
                                .getString("main_bat_vol"), jObj
                                .getString("fuel"), jObj
                                .getString("door"), jObj
                                .getString("driver"), jObj.getString("nupm"),
                                jObj.getString("temprature"), jObj
                                .getString("installed_dt"), jObj
                                .getString("dname"), jObj
                                .getString("vehicle_type"), jObj
                                .getString("acstatus"), jObj.getString("s_fk"),
                                jObj.getString("summ_pk_id"), jObj
                                .getString("cog"), jObj
                                .getString("addr"), jObj.getString("dailyrt"),
                                jObj.getString("dailyit"), jObj
                                .getString("locked"));
                        String this_ll = jObj.getString("latlon");
                        String lat = this_ll.split("#")[0].toString();
                        String lon = this_ll.split("#")[1].toString();
                        jObj.getString("speed");
                        String vsat = jObj.getString("vehiclestatus");
                        ItemList1.add(rpo);
                        LatLng this_ll1 = new LatLng(Double.parseDouble(lat),
                                Double.parseDouble(lon));
                        builder.include(this_ll1);
                        // The row index becomes the snippet, which getInfoContents parses back to
                        // look the row up in ItemList1.
                        mar_i = add_marker(this_ll1, vsat, String.valueOf(i),
                                jObj.getString("addr"), Float
                                        .parseFloat(jObj.getString("cog")), rpo);
                    }// end for
                    // Fits all vehicles of this reply with 125 pixels of padding, and only when
                    // the map was obtained.
                    if (map != null) {
                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(
                                builder.build(), 125));
                    }

                } else if (res.equalsIgnoreCase("v_driver")) {
                    backDb.update_OFFLINE(1, resp);
                }
            }// end else
        } catch (Exception e) {
            System.err.println("+++++2+++++" + e.toString());
        }// end try

    }// end load list


    /**
     * The marker added most recently; the v_map branch removes it and hands it to move_marker.
     */
    Marker mar_i;

    /**
     * Animates the marker from start_ll to the position it already has over 3000 ms, with a new
     * frame every 16 ms on a Handler of the calling thread. Each frame places it at
     * start*(1-t)+end*t with t = elapsed/3000, so from latitude 10 to 12 it is at 11 after 1500
     * ms. Equal start and end positions skip the animation.
     */
    public void move_marker(final LatLng start_ll, final Marker mar_i) {
        LatLng end_ll = mar_i.getPosition();
        if (!start_ll.equals(end_ll)) {
            final Marker marker = mar_i;
            final LatLng startPosition = start_ll;
            final LatLng finalPosition = end_ll;
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final Interpolator interpolator = new AccelerateDecelerateInterpolator();

            System.err.println("++++++++++++++lli++++" + start_ll + "++++"
                    + end_ll);
            handler.post(new Runnable() {
                long elapsed;
                float t;
                float v;

                @Override
                public void run() {
                    // calculate phase of animation
                    elapsed = SystemClock.uptimeMillis() - start;
                    t = elapsed / 3000f;
                    // apply interpolation
                    v = interpolator.getInterpolation(t);

                    LatLng currentPosition = new LatLng(startPosition.latitude
                            * (1 - t) + finalPosition.latitude * t,
                            startPosition.longitude * (1 - t) + finalPosition.longitude
                                    * t);

                    marker.setPosition(currentPosition);

                    System.err.println("++++++++++++++llruni++++"
                            + String.valueOf(startPosition) + "++++"
                            + currentPosition + "++++++++"
                            + String.valueOf(finalPosition));

                    // repeat till progress is complete.
                    if (t < 1) {
                        // post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        // At the end of the run the marker is made visible.
                        marker.setVisible(true);
                    }
                }
            });

        }

    }

    @Override
    public void onResume() {
        // MapView needs the host's lifecycle calls forwarded to it, as also done in onCreateView,
        // onPause, onDestroy and onLowMemory.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    /**
     * Sets clearstatus and starts a loop that calls getdata every 10 seconds, the first after 10
     * seconds. The null check means a second call while a loop runs does not start another; the
     * loop re-posts itself until onDestroyView removes its callbacks.
     */
    public void map_ref() {
        clearstatus = 1;
        System.err.println("Map++++++++++++" + timerMap);
        if (timerMap == null) {
            timerMap = new Handler();
            Runnable mStatusChecker = new Runnable() {
                @Override
                public void run() {
                    getdata();
                    timerMap.postDelayed(this, 10000);
                }
            };
            timerMap.postDelayed(mStatusChecker, 10000);
        }
    }

    /**
     * Created and registered at the end of onCreateView and unregistered in onDestroyView, so both
     * must use the application context.
     */
    private service_ref serviceReceiver;

    /**
     * Reads the "ServiceToActivityKey" extra from each "service_ref" broadcast.
     */
    public class service_ref extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString(
                    "ServiceToActivityKey");
        }

    }

    // The receiver and the polling loop end with the view; a view built again starts both anew.
    @Override
    public void onDestroyView() {
        // Unregistering on a context other than the one used to register throws
        // IllegalArgumentException, hence the application context here as well.
        getActivity().getApplicationContext().unregisterReceiver(serviceReceiver);
        if (timerMap != null) {
            // Passing null removes every pending runnable on this handler, which stops the refresh
            // loop.
            timerMap.removeCallbacksAndMessages(null);
            timerMap = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards the destroy call to the MapView after the fragment's own.
        mapView.onDestroy();
    }

    /**
     * Adds a flat marker rotated by the course value, so the icon turns with the heading, and
     * stores the row index as its snippet. A vehicle type that is not an integer throws
     * NumberFormatException and ends the caller's loop. Each call also installs a fresh
     * info-window adapter, so the most recent one serves every marker.
     */
    public Marker add_marker(LatLng end_ll, String vsat, String pos, String ad,
                             float bea, newsummarypojo rpo) {
        MarkerOptions m;
        m = new MarkerOptions();
        m.snippet(pos);
        m.position(end_ll);

        m.icon(getbitmap(Integer.parseInt(rpo.getVehicle_type()), vsat));

        m.flat(true);
        m.rotation(bea);
        map.setInfoWindowAdapter(new MyInfoWindowAdapter());
        return map
                .addMarker(m);
    }

    /**
     * Picks the icon from vehicle type (0 to 4) and status, ignoring case; for example type 2 with
     * "Running" gives car_green_40. For type 0, "offline" and "no Gps" share one icon. Any other
     * type or status returns null.
     */
    public BitmapDescriptor getbitmap(int t, String s) {
        if (t == 1) {
            if (s.equalsIgnoreCase("idle")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.bike_yellow));
            } else if (s.equalsIgnoreCase("idle - ign")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.bike_blue));
            } else if (s.equalsIgnoreCase("offline")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.bike_red));
            } else if (s.equalsIgnoreCase("running")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.bike_green));
            } else if (s.equalsIgnoreCase("no Gps")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.bike_pink));
            }
        } else if (t == 2) {
            if (s.equalsIgnoreCase("idle")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.car_yellow_40));
            } else if (s.equalsIgnoreCase("idle - ign")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.car_blue_40));
            } else if (s.equalsIgnoreCase("offline")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.car_red_40));
            } else if (s.equalsIgnoreCase("running")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.car_green_40));
            } else if (s.equalsIgnoreCase("no Gps")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.car_pink_40));
            }
        } else if (t == 3) {
            if (s.equalsIgnoreCase("idle")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.truck_yellow_40));
            } else if (s.equalsIgnoreCase("idle - ign")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.truck_blue_40));
            } else if (s.equalsIgnoreCase("offline")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.truck_red_40));
            } else if (s.equalsIgnoreCase("running")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.truck_green_40));
            } else if (s.equalsIgnoreCase("no Gps")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.truck_pink_40));
            }
        } else if (t == 4) {
            if (s.equalsIgnoreCase("idle")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.bus_yellow_40));
            } else if (s.equalsIgnoreCase("idle - ign")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.bus_blue_40));
            } else if (s.equalsIgnoreCase("offline")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.bus_red_40));
            } else if (s.equalsIgnoreCase("running")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.bus_green_40));
            } else if (s.equalsIgnoreCase("no Gps")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.bus_pink_40));
            }
        } else if (t == 0) {
            if (s.equalsIgnoreCase("idle")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.asset_overspeed_1));
            } else if (s.equalsIgnoreCase("idle - ign")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.asset_acc_1));
            } else if (s.equalsIgnoreCase("offline")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.asset_stop_1));
            } else if (s.equalsIgnoreCase("running")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.asset_move_1));
            } else if (s.equalsIgnoreCase("no Gps")) {
                return (BitmapDescriptorFactory.fromResource(R.drawable.asset_stop_1));
            }
        }
        return null;
    }

    /**
     * Returning true consumes the click, so when registered the map neither centres on the marker
     * nor opens its info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        System.err.println("+++++++++" + marker.getSnippet());
        return true;
    }

    /**
     * Forwards the low-memory call to the MapView after the fragment's own.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Inflates the info layout once and reuses that view for every marker. Opening an info window
     * also drives the fragment's bottom panel, lock buttons and spinner selection for that
     * marker's vehicle.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final View myContentsView;

        MyInfoWindowAdapter() {
            myContentsView = getActivity().getLayoutInflater().inflate(
                    R.layout.info, null);

        }

        @Override
        public View getInfoContents(Marker marker) {
            try {
                TextView tvTitle = ((TextView) myContentsView
                        .findViewById(R.id.tv_vehicle_name));

                // A marker without a numeric snippet, such as the one from initMap, throws here;
                // the catch then returns the view unchanged.
                clickedMarkerIndex = Integer.parseInt(marker.getSnippet());

                System.err.println(Integer.parseInt(marker.getSnippet())
                        + "ItemList1++++++++++" + ItemList1.size());
                // Relies on ItemList1 and the markers coming from the same reply, so snippet 3 is
                // the fourth row of that reply.
                final newsummarypojo v_sum = ItemList1.get(Integer.parseInt(marker.getSnippet()));
                tvTitle.setText(v_sum.getV_name());
                tv_veh_sts.setText(v_sum.getV_name());
                tv_veh_name.setText(v_sum.getAddr());
                tv_speed.setText((v_sum.getSpeed()) + " KM");
                // Plain sendSMS lock and unlock commands with code "123" for this marker's vehicle
                // number.
                butlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ((MainActivity) getActivity()).sendSMS(v_sum.getV_no(),
                                "lock", "123");
                    }
                });
                butulock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ((MainActivity) getActivity()).sendSMS(v_sum.getV_no(),
                                "unlock", "123");
                    }
                });
                // The loop finds the spinner row whose id equals the vehicle's id and selects it
                // without animation; the selection change can reach the spinner listener, which
                // reloads that vehicle's panel from the cache.
                ll_btm_rp.setVisibility(View.VISIBLE);
                for (int i = 0; i <= spinty.size() - 1; i++) {
                    if (spinty.get(i).getPk_id().equalsIgnoreCase(v_sum.getVehicle_fk())) {
                        veh_s_spin.setSelection(i, false);
                        img_frw
                                .setOnClickListener(new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        Bundle lbun = new Bundle();
                                        lbun.putString("lat", v_sum.getLatlon().toString().trim().split("#")[0]
                                                .toString());
                                        lbun.putString("lon", v_sum.getLatlon().toString().trim().split("#")[1]
                                                .toString());
                                        lbun.putString("vid", v_sum
                                                .getVehicle_fk());
                                        lbun.putString("add", v_sum.getAddr());
                                        lbun.putSerializable("key", v_sum);
                                        lbun.putString("frm", "vsum");
                                        ((MainActivity) getActivity())
                                                .displayView(5, lbun);
                                    }
                                });
                    }
                }
            } catch (Exception e) {
                System.err.println("+++++sssss+++++in" + e.toString());
            }
            // The same inflated view is returned for every marker, refreshed with the clicked
            // marker's data.
            return myContentsView;
        }

        @Override
        public View getInfoWindow(Marker arg0) {
            // Returning null keeps the default window frame, so only getInfoContents supplies the
            // content.
            return null;
        }
    }

    /**
     * Position of the marker movemap shows next; starts at 0.
     */
    int markerIndex = 0;

    /**
     * Binds every view, wires listeners, builds responseHandler and then starts the mode chosen by
     * frm. The order matters: the database is opened before the spinner listener can read it, the
     * map is taken after mapView.onCreate, and responseHandler exists before any request is sent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_summary, container, false);
        arrayPoints = new ArrayList<LatLng>();
        veh_s_spin = (Spinner) view.findViewById(R.id.spinner_veh);
        backDb = new back_sql(getActivity().getApplicationContext());
        backDb.open_db();
        imblock = ((ImageButton) view.findViewById(R.id.imblock));
        imbunlock = ((ImageButton) view.findViewById(R.id.imbunlock));

        ll_lck = ((LinearLayout) view.findViewById(R.id.ll_lck));
        ll_uck = ((LinearLayout) view.findViewById(R.id.ll_uck));
        ll_lul = ((LinearLayout) view.findViewById(R.id.ll_lul));
        ll_speed = ((LinearLayout) view.findViewById(R.id.ll_speed));
        ll_odo = ((LinearLayout) view.findViewById(R.id.ll_odo));
        ll_tot_run = ((LinearLayout) view.findViewById(R.id.ll_tot_run));
        ll_tot_idle = ((LinearLayout) view.findViewById(R.id.ll_tot_idle));
        ll_call = (LinearLayout) view.findViewById(R.id.ll_call);
        ll_find = (LinearLayout) view.findViewById(R.id.ll_find);
        ll_sp_o = (LinearLayout) view.findViewById(R.id.ll_sp_o);

        // The adapter is backed by spinty, the list the sum_ac branch fills.
        adapter = new spinner(getActivity(), R.layout.spinner_rows, spinty, getResources());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ll_ac = ((LinearLayout) view.findViewById(R.id.ll_ac));
        ll_door = ((LinearLayout) view.findViewById(R.id.ll_door));
        ((MainActivity) getActivity()).hidemore();
        ((MainActivity) getActivity()).logoutIcon.setVisibility(View.VISIBLE);

        ll_fuel = ((LinearLayout) view.findViewById(R.id.ll_fuel));
        // Row 0 ("All") refits the camera to every vehicle with 50 dp of top padding and hides the
        // panel, but only once builder exists. Any other row reloads that vehicle from cache slot
        // 0 and adds 260 dp of bottom padding for the panel; at density 2.0 that is 100 px top and
        // 520 px bottom.
        veh_s_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int pd = (int) (50 * getResources().getDisplayMetrics().density);
                int bottomPad;
                bottomPad = (int) (260 * getResources().getDisplayMetrics().density);
                if (i == 0) {
                    if (builder != null) {
                        mapView.setPadding(0, pd, 0, 0);
                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 125));
                        ll_btm_rp.setVisibility(View.GONE);
                    }
                } else {
                    backDb.open_db();
                    loadmap_veh(backDb.get_OFFLINE(0), ((spin_pojo) veh_s_spin.getSelectedItem()).getPk_id());
                    mapView.setPadding(0, pd, 0,bottomPad);
                    ll_btm_rp.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        moveCount = 0;
        ((MainActivity) getActivity()).settitle("SUPER SAFE");

        mapView = (MapView) view.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        ll_btm_rp = ((LinearLayout) view.findViewById(R.id.ll_btm_rp));
        butlock = ((Button) view.findViewById(R.id.butlock));
        butulock = ((Button) view.findViewById(R.id.butulock));
        imv_map_type = ((ImageView) view.findViewById(R.id.imv_map_type));
        // Applies mtype first and then flips it, so the first tap shows hybrid, the next normal,
        // and so on.
        imv_map_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.err.println("mtype1" + mtype);
                map.setMapType(mtype);
                if (mtype == GoogleMap.MAP_TYPE_HYBRID)
                    mtype = GoogleMap.MAP_TYPE_NORMAL;
                else
                    mtype = GoogleMap.MAP_TYPE_HYBRID;
                System.err.println("mtype2" + mtype);
            }
        });
        imv_signal_strength = ((ImageView) view
                .findViewById(R.id.imv_signal_strength));
        imv_battery_level = ((ImageView) view
                .findViewById(R.id.imv_battery_level));
        imageView5 = ((ImageView) view.findViewById(R.id.imageView5));
        // imageView5 steps back through the markers and imageView6 forward.
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                movemap(-1);
            }
        });
        imageView6 = ((ImageView) view.findViewById(R.id.imageView6));
        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                movemap(1);
            }
        });
        tv_veh_sts = ((TextView) view.findViewById(R.id.tv_veh_sts));
        tv_ign = ((TextView) view.findViewById(R.id.tv_ign));
        tv_ac = ((TextView) view.findViewById(R.id.tv_ac));
        tv_door = ((TextView) view.findViewById(R.id.tv_door));
        tv_fuel = ((TextView) view.findViewById(R.id.tv_fuel));
        tv_bty = ((TextView) view.findViewById(R.id.tv_bty));
        tv_speed_d = ((TextView) view.findViewById(R.id.tv_speed_d));
        tv_odo_d = ((TextView) view.findViewById(R.id.tv_odo_d));
        tv_tot_run_d = ((TextView) view.findViewById(R.id.tv_tot_run_d));
        tv_tot_idle_d = ((TextView) view.findViewById(R.id.tv_tot_idle_d));
        tv_add_v = ((TextView) view.findViewById(R.id.tv_add_v));
        tv_status_hr = ((TextView) view.findViewById(R.id.tv_status_hr));
        tv_veh_name = ((TextView) view.findViewById(R.id.tv_veh_name));
        tv_satellite_strength = ((TextView) view
                .findViewById(R.id.tv_satellite_strength));
        tv_speed = ((TextView) view.findViewById(R.id.tv_speed));
        tv_last_packet_time = ((TextView) view
                .findViewById(R.id.tv_last_packet_time));
        tv_last_packet_date = ((TextView) view
                .findViewById(R.id.tv_last_packet_date));
        img_frw = (ImageButton) view.findViewById(R.id.limg_frw);
        but_imf = (Button) view.findViewById(R.id.but_imf);
        // Gets to GoogleMap from the MapView and does initialization stuff
        map = mapView.getMap();
        // Every map call below uses the map obtained here.
        map.getUiSettings().setMyLocationButtonEnabled(false);

        // Needs to call MapsInitializer before doing any CameraUpdateFactory
        // calls
        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        responseHandler = new AsyncResponse() {

            String errm;
            JSONObject jObj = null;

            @Override
            public void preexecute() {
            }

            @Override
            public void processFinish(String output) {
                try {

                    System.err.println("oo" + output);
                    jObj = new JSONObject(output);
                    String res = jObj.getString("action");
                    // A "neterr" reply only stores its message in errm.
                    if (res.equalsIgnoreCase("neterr")) {
                        errm = jObj.getString("msg");

                    } else {// error
                        // Each point recentres the camera at zoom 17 and is stored as llo and
                        // end_ll, and the previous marker is removed. After the loop, the marker
                        // is animated from start_ll, and start_ll becomes the last point so the
                        // next reply continues from there.
                        if (res.equalsIgnoreCase("v_map")) {
                            map = mapView.getMap();
                            JSONArray jArr = jObj.getJSONArray("v_latlon");
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jObj = jArr.getJSONObject(i);
                                Double lat = Double.parseDouble(jObj.getString("lat"));
                                Double lon = Double.parseDouble(jObj.getString("lon"));
                                Float.parseFloat(jObj.getString("cog"));
                                LatLng this_ll = new LatLng(lat, lon);
                                System.err.println("++++++++++" + lat + lon);

                                new MarkerOptions().position(this_ll);
                                map.animateCamera(CameraUpdateFactory.newLatLngZoom(this_ll, 17));
                                llo = this_ll;
                                end_ll = this_ll;
                                if (mar_i != null) {
                                    mar_i.remove();
                                }
                            }
                            System.err.println("+++++mar_i+++++" + mar_i);
                            if (mar_i != null)
                                move_marker(start_ll, mar_i);
                            start_ll = end_ll;
                        } else if (res.equalsIgnoreCase("v_ruh_his")) {

                            map = mapView.getMap();

                            JSONArray jArr = jObj.getJSONArray("v_latlon");
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jObj = jArr.getJSONObject(i);
                                Double lat = Double.parseDouble(jObj
                                        .getString("lat"));
                                Double lon = Double.parseDouble(jObj
                                        .getString("lon"));
                                if (i == 0) {
                                    llo = new LatLng(lat, lon);
                                } else {
                                    System.err.println("++++++++vhis1");
                                    LatLng this_ll = new LatLng(lat, lon);
                                    arrayPoints.add(llo);
                                    System.err.println("++++++++vhis2");
                                    llo = this_ll;
                                }
                            }
                            PolylineOptions plo = new PolylineOptions();
                            plo.color(Color.GREEN);
                            plo.width(5);
                            plo.addAll(arrayPoints);
                            map.addPolyline(plo);

                            System.err.println("++++++++vhis3");
                            // The camera fits the start and end coordinates of the first
                            // v_latlon_p entry with 125 pixels of padding.
                            JSONArray jArr_a = jObj.getJSONArray("v_latlon_p");
                            JSONObject jObj_a = jArr_a.getJSONObject(0);
                            Double slat = Double.parseDouble(jObj_a
                                    .getString("slat"));
                            Double slon = Double.parseDouble(jObj_a
                                    .getString("slon"));
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            jObj_a.getString("sloc");
                            builder.include(new LatLng(slat, slon));
                            System.err.println("++++++++++" + slat + slon);

                            Double elat = Double.parseDouble(jObj_a
                                    .getString("elat"));
                            Double elon = Double.parseDouble(jObj_a
                                    .getString("elon"));
                            LatLng endlatlng = new LatLng(elat, elon);
                            jObj_a.getString("eloc");
                            builder.include(endlatlng);
                            map.animateCamera(CameraUpdateFactory
                                    .newLatLngBounds(builder.build(), 125));

                        } else if (res.equalsIgnoreCase("sum_ac")) {
                            backDb = new back_sql(getActivity().getApplicationContext());
                            markers.clear();
                            map.clear();
                            ItemList1.clear();
                            backDb.open_db();
                            backDb.update_OFFLINE(0, output);

                            JSONArray jArr = jObj.getJSONArray("sumr");

                            if (clearstatus == 1)
                                ItemList.clear();
                            // Replaces the field, so the spinner's "All" row fits the vehicles of
                            // this latest reply.
                            builder = new LatLngBounds.Builder();
                            // Only the first reply fills the spinner list, starting with the "All"
                            // row.
                            if (initialized == 0) {
                                spinty.clear();
                                spinty.add(new spin_pojo("", "All"));
                            }
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jObj = jArr.getJSONObject(i);
                                JSONObject jObj2 = jArr.getJSONObject(i);
                                newsummarypojo rpo;
                                System.err.println();
                                rpo = new newsummarypojo(jObj
                                        .getString("vehicle_fk"), jObj
                                        .getString("v_no"), jObj.getString(
                                        "v_name").toUpperCase(), jObj
                                        .getString("group_name"), jObj
                                        .getString("vehiclestatus"), jObj
                                        .getString("vstat"), jObj.getString("imei"),
                                        jObj.getString("user_fk"), jObj
                                        .getString("last_received"), jObj
                                        .getString("latlon"), jObj
                                        .getString("speed"), jObj
                                        .getString("odometer"), jObj
                                        .getString("ignition"), jObj
                                        .getString("main_bat_vol"), jObj
                                        .getString("fuel"), jObj
                                        .getString("door"), jObj
                                        .getString("driver"), jObj.getString("nupm"),
                                        jObj.getString("temprature"), jObj
                                        .getString("installed_dt"), jObj
                                        .getString("dname"), jObj
                                        .getString("vehicle_type"), jObj
                                        .getString("acstatus"), jObj.getString("s_fk"),
                                        jObj.getString("summ_pk_id"), jObj
                                        .getString("cog"), jObj
                                        .getString("addr"), jObj.getString("dailyrt"),
                                        jObj.getString("dailyit"), jObj
                                        .getString("locked"));
                                String this_ll = jObj.getString("latlon");
                                spin_pojo spin1 = new spin_pojo(jObj2.getString("vehicle_fk"), jObj2.getString("v_name"));

                                if (initialized == 0) {
                                    spinty.add(spin1);
                                }
                                String lat = this_ll.split("#")[0].toString();
                                String lon = this_ll.split("#")[1].toString();
                                jObj2.getString("speed");
                                String vsat = jObj.getString("vehiclestatus");
                                ItemList1.add(rpo);
                                LatLng this_ll1 = new LatLng(
                                        Double.parseDouble(lat), Double
                                        .parseDouble(lon));
                                builder.include(this_ll1);
                                mar_i = add_marker(this_ll1, vsat,
                                        String.valueOf(i), jObj2.getString("addr"), Float
                                                .parseFloat(jObj2
                                                        .getString("cog")), rpo);
                                // Kept in reply order so movemap steps through the same vehicles
                                // as ItemList1.
                                markers.add(mar_i);
                            }// end for
                            CameraUpdate cu = CameraUpdateFactory
                                    .newLatLngBounds(builder.build(), 125);
                            // The camera is fitted to all vehicles on the first reply only; later
                            // refreshes keep the user's view.
                            if (initialized == 0) {
                                map.animateCamera(cu);
                                initialized = 1;
                            }
                            System.err.println("++cnt++" + adapter.getCount());
                            // The adapter is attached here if nothing is attached yet, so
                            // getSelectedItem below has a row to return.
                            if (veh_s_spin.getCount() == 0)
                                veh_s_spin.setAdapter(adapter);
                            // Refreshes the panel for the selected vehicle; with "All" selected no
                            // row matches and the panel is left as it was.
                            loadmap_veh(output, ((spin_pojo) veh_s_spin.getSelectedItem()).getPk_id());
                            loadf = 1;
                        } else if (res.equalsIgnoreCase("v_driver")) {
                            // Driver and document replies are only cached, in slots 1 and 2.
                            backDb = new back_sql(getActivity().getApplicationContext());
                            backDb.update_OFFLINE(1, output);
                        } else if (res.equalsIgnoreCase("v_doc")) {
                            backDb = new back_sql(getActivity().getApplicationContext());
                            backDb.update_OFFLINE(2, output);

                        }// end else
                    }
                } catch (Exception e) {
                    System.err.println("1" + e.toString());
                }
            }
        };

        // frm is non-empty only when arguments were given, so these branches can read
        // getArguments. The "vsum" branch zooms to the passed point and sets start_ll and end_ll
        // to it so the first marker animation starts there, then starts the refresh loop.
        if (frm.equalsIgnoreCase("vsum")) {
            final Double lat = Double.parseDouble(getArguments().getString(
                    "lat"));
            final Double lon = Double.parseDouble(getArguments().getString(
                    "lon"));
            final v_sum_pojo v_sum = (v_sum_pojo) getArguments()
                    .getSerializable("key");
            add = getArguments().getString("add");
            vid = getArguments().getString("vid");
            llo = new LatLng(lat, lon);

            map.animateCamera(CameraUpdateFactory.newLatLngZoom(llo, 17));
            Float.valueOf(Float.parseFloat(v_sum.getCog()));
            start_ll = llo;
            end_ll = llo;

            map_ref();
        }
        // "ac_re_s" and "routeplay" both hide the panel and request the route for the passed
        // vehicle and dates.
        if (frm.equalsIgnoreCase("ac_re_s")) {
            frmd = getArguments().getString("frmd");
            tod = getArguments().getString("tod");
            vid = getArguments().getString("vid");
            ll_btm_rp.setVisibility(View.GONE);
            getdata_rp();
        }
        if (frm.equalsIgnoreCase("routeplay")) {
            frmd = getArguments().getString("frmd");
            tod = getArguments().getString("tod");
            vid = getArguments().getString("vid");
            ll_btm_rp.setVisibility(View.GONE);
            getdata_rp();
        }
        // Asset mode replaces ItemList with the "pl" argument and requests a route with the
        // current field values.
        if (frm.equalsIgnoreCase("asset")) {
            frmd = getArguments().getString("frmd");
            ItemList = getArguments().getStringArrayList("pl");
            System.err.println("++++ItemList+++" + ItemList.size());
            ll_btm_rp.setVisibility(View.GONE);
            getdata_rp();
        }
        // Requests a fresh summary, draws the cached one at once and starts the refresh loop.
        if (frm.equalsIgnoreCase("v_sum_his")) {
            getdata();
            backDb = new back_sql(getActivity().getApplicationContext());
            backDb.open_db();
            load_d(backDb.get_OFFLINE(0));
            map_ref();
        }
        System.err.println("Map++++++");
        // Runs in every mode once the map has loaded: draws the cached summary, then asks for a
        // fresh one.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                load_d(backDb.get_OFFLINE(0));
                getdata();
            }
        });
        // Registered on the application context for the "service_ref" action, until onDestroyView.
        serviceReceiver = new service_ref();
        final String ActivityServiceAction = "service_ref";
        IntentFilter filter = new IntentFilter(ActivityServiceAction);
        getActivity().getApplicationContext().registerReceiver(serviceReceiver, filter);
        return view;
    }


    /**
     * Empty; the map used comes from mapView.getMap() in onCreateView.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    /**
     * Runs before onCreateView, so frm is known when the view picks its mode; without arguments
     * frm stays empty and no mode branch runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            frm = getArguments().getString("frm");
        System.out.println("dummy+++++++++++++++Create" + frm);
    }

    // get vehicle data
    public void getdata_rp() {
        // Builds {"action":"v_ruh_his"} with the user id, vehicle id and date range, URL-encodes
        // it as UTF-8, formats it into config.v_ruh_his as argument 0 and appends that to
        // config.URLwebser. The reply goes to responseHandler; exceptions are printed with TAG.
        try {

            backDb = new back_sql(getActivity().getApplicationContext());
            backDb.open_db();

            JSONObject actobj = new JSONObject();
            actobj.put("action", "v_ruh_his");
            String semuid = backDb.get_log(acr_res.U_FK);
            log.show(TAG, semuid);
            actobj.put("ufk", semuid);
            actobj.put("vfk", vid);
            actobj.put("frm", frmd);
            actobj.put("to", tod);
            String enc_obj = URLEncoder.encode(actobj.toString(), "UTF-8");
            String send_data = config.URLwebser
                    + MessageFormat.format(config.v_ruh_his, enc_obj);
            System.out.println("dummy" + send_data);

            HttpAsyncTask_webcall heps = new HttpAsyncTask_webcall(
                    responseHandler, getActivity().getApplicationContext());
            heps.execute(send_data);
        } catch (Exception e) {
            System.err.println(TAG + "+++" + e.toString());
        }
    }

    /**
     * When v is ll_but_pb, opens view 5 with the current vehicle id and frm "map".
     */
    @Override
    public void onClick(View v) {
        if (v == ll_but_pb) {
            Bundle lbun = new Bundle();
            lbun.putString("vid", vid);
            lbun.putString("frm", "map");
            ((MainActivity) getActivity()).displayView(5, lbun);
        }
    }

    /**
     * Same request pattern with action "v_driver" and only the user id; exceptions are dropped
     * without output.
     */
    public void getdata_driver() {
        try {

            backDb = new back_sql(getActivity().getApplicationContext());
            backDb.open_db();

            JSONObject actobj = new JSONObject();
            actobj.put("action", "v_driver");
            String semuid = backDb.get_log(acr_res.U_FK);
            log.show(TAG, semuid);
            actobj.put("ufk", semuid);

            String enc_obj = URLEncoder.encode(actobj.toString(), "UTF-8");
            String send_data = config.URLwebser
                    + MessageFormat.format(config.v_driver, enc_obj);
            System.out.println("dummy" + send_data);

            HttpAsyncTask_webcall heps = new HttpAsyncTask_webcall(
                    responseHandler, getActivity().getApplicationContext());
            heps.execute(send_data);
        } catch (Exception e) {

        }
    }

    /**
     * Same pattern with action "v_doc"; the reply is cached in slot 2 by responseHandler.
     */
    public void getdata_doc() {
        try {

            backDb = new back_sql(getActivity().getApplicationContext());
            backDb.open_db();

            JSONObject actobj = new JSONObject();
            actobj.put("action", "v_doc");
            String semuid = backDb.get_log(acr_res.U_FK);
            log.show(TAG, semuid);
            actobj.put("ufk", semuid);

            String enc_obj = URLEncoder.encode(actobj.toString(), "UTF-8");
            String send_data = config.URLwebser
                    + MessageFormat.format(config.v_doc, enc_obj);
            System.out.println("dummy" + send_data);

            HttpAsyncTask_webcall heps = new HttpAsyncTask_webcall(
                    responseHandler, getActivity().getApplicationContext());
            heps.execute(send_data);
        } catch (Exception e) {

        }
    }

    /**
     * Requests the fleet summary with the stored user id under "admin_fk"; the refresh loop calls
     * this every 10 seconds and map load calls it once. Each call opens a new back_sql, and
     * exceptions are dropped without output.
     */
    public void getdata() {
        try {

            backDb = new back_sql(getActivity().getApplicationContext());
            backDb.open_db();
            JSONObject actobj = new JSONObject();
            actobj.put("action", "sum_ac");
            String semuid = backDb.get_log(acr_res.U_FK);
            log.show(TAG, semuid);
            actobj.put("admin_fk", semuid);
            String enc_obj = URLEncoder.encode(actobj.toString(), "UTF-8");
            String send_data = config.URLwebser
                    + MessageFormat.format(config.sum_ac, enc_obj);
            System.out.println("dummy" + send_data);

            HttpAsyncTask_webcall heps = new HttpAsyncTask_webcall(
                    responseHandler, getActivity().getApplicationContext());
            heps.execute(send_data);
        } catch (Exception e) {

        }
    }
}
