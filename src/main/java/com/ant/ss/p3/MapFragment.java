/*
 * Shows one tracked vehicle on a Google map, in a mode picked by the "frm" argument that onCreate
 * reads before onCreateView branches on it. In "vsum" mode it draws the vehicle from a passed
 * summary. map_ref then starts a ten-second poll: getdata sends a "vsum_ac" request, and the
 * shared asyncResponse redraws the marker and status panel, adds a green trail segment and slides
 * the marker from start_ll. In "ac_re_s", "routeplay" and "asset" modes, getdata_rp sends one
 * "v_ruh_his" request, and the same callback draws the route and fits the camera to it. Both paths
 * read and write the same fields: map, vehicleMarker, ItemList1, lastLatLng, start_ll and end_ll.
 */
package com.ant.ss.p3;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.newsummarypojo;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares OnMapReadyCallback, but the map is taken synchronously from mapView.getMap() in
 * onCreateView and fetched again before each redraw. The click handler only reacts to ll_but_pb.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener {

    ImageButton imblock, imbunlock;
    ImageButton  img_frw;
    Button butlock, butulock, but_imf;
    back_sql backSql;
    TextView tv_ign, tv_ac, tv_door, tv_fuel, tv_bty, tv_speed_d, tv_odo_d, tv_tot_run_d, tv_tot_idle_d, tv_add_v;
    TextView tv_last_packet_date, tv_last_packet_time;
    /**
     * Holds the map type for the next tap of imv_map_type, not the one showing. The handler
     * applies it and then flips it between hybrid and normal.
     */
    int mtype = GoogleMap.MAP_TYPE_HYBRID;
    TextView tv_veh_sts;
    TextView tv_status_hr, tv_satellite_strength, tv_veh_name, tv_speed;
    /**
     * frm stays "" when there are no arguments, and then none of the mode branches in onCreateView
     * run. vehicleId is the "vfk" value sent by getdata and getdata_rp.
     */
    String frm = "", vehicleId = "", add = "";
    /**
     * Filled only in "asset" mode, from the "pl" argument. Only its size is logged.
     */
    private ArrayList<String> ItemList = new ArrayList<String>();
    MapView mapView;
    LinearLayout ll_find, ll_call, ll_but_pb, ll_btm_rp, ll_lck, ll_uck, ll_ac, ll_lul, ll_fuel, ll_door, ll_odo, ll_speed, ll_tot_idle, ll_tot_run, ll_sp_o;
    GoogleMap map;
    String fromDate, toDate;
    /**
     * Used only by initMap, as both its camera target and its marker position.
     */
    static final LatLng SomePos = new LatLng(37.7796354, -122.4159606);

    ImageView imv_direction, imv_signal_strength, imv_battery_level, imv_map_type;

    /**
     * Summaries indexed by marker snippet. The info window adapter looks up
     * ItemList1.get(snippet). vsum clears the list to the one summary it draws and gives its
     * marker snippet "0", so after any redraw the lookup lands at index 0.
     */
    private ArrayList<newsummarypojo> ItemList1 = new ArrayList<newsummarypojo>();
    /**
     * The one vehicle marker kept by this fragment. Each redraw removes it before adding the
     * replacement, and move_marker animates it.
     */
    Marker vehicleMarker;
    /**
     * String copies of the last position given to add_marker or add_markerr. They start at "0".
     */
    String latitude = "0";
    String longitude = "0";
    /**
     * Created in onCreateView. Each "v_ruh_his" reply appends to it, so a later reply's polyline
     * also holds the points of earlier replies for the same view.
     */
    ArrayList<LatLng> arrayPoints = null;
    /**
     * Shadowed by locals with the same names in processFinish and vsum.
     */
    Double lato, lono;
    int viewstatus = 1;
    public static final int stor_c = 2;
    /**
     * lastLatLng is the start of the next trail segment, end_ll the newest fix, and start_ll where
     * the next marker animation begins. For example, "vsum" mode sets all three to the passed
     * point P. A poll reply at Q draws P to Q, sets lastLatLng and end_ll to Q, and animates from
     * P. move_marker then sets start_ll to Q.
     */
    LatLng lastLatLng, start_ll, end_ll;
    /**
     * Created once per view by map_ref. Its null check keeps a repeated call from starting a second
     * polling loop.
     */
    Handler timerMap;
    int clearstatus;

    AsyncResponse asyncResponse;

    /**
     * Tag passed to log.show by both request builders.
     */
    public static final String TAG = "Map";


    /**
     * Runs after onCreate has set frm. It inflates the layout, binds the widgets, builds
     * asyncResponse, and then, if frm matches, runs one mode branch. Every branch relies on
     * getArguments() holding that mode's keys.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate and return the layout
        View view = inflater.inflate(R.layout.fragment_map, container,
                false);
        // A fresh list per view, so a rebuilt view does not redraw the route of a previous one.
        arrayPoints = new ArrayList<LatLng>();
        mapView = (MapView) view.findViewById(R.id.map);
        // MapView needs its host lifecycle forwarded: onCreate here, and onResume, onPause,
        // onDestroy and onLowMemory below.
        mapView.onCreate(savedInstanceState);

        ll_btm_rp = (LinearLayout) view.findViewById(R.id.ll_btm_rp);
        // Visible by default; the three history modes hide it again below.
        ll_btm_rp.setVisibility(LinearLayout.VISIBLE);

        float s = this.getResources().getDisplayMetrics().density;

        // Converts 260 dp to pixels so the map view leaves room at the bottom for the panel. For
        // example, density 2.0 gives 520 px.
        int bottomPadding = (int) (260 * this.getResources().getDisplayMetrics().density);

        mapView.setPadding(0, 0, 0, bottomPadding);

        tv_ign = (TextView) view.findViewById(R.id.tv_ign);
        tv_ac = (TextView) view.findViewById(R.id.tv_ac);
        tv_door = (TextView) view.findViewById(R.id.tv_door);
        tv_fuel = (TextView) view.findViewById(R.id.tv_fuel);
        tv_bty = (TextView) view.findViewById(R.id.tv_bty);
        tv_speed_d = (TextView) view.findViewById(R.id.tv_speed_d);
        tv_odo_d = (TextView) view.findViewById(R.id.tv_odo_d);
        tv_tot_run_d = (TextView) view.findViewById(R.id.tv_tot_run_d);
        tv_tot_idle_d = (TextView) view.findViewById(R.id.tv_tot_idle_d);
        tv_add_v = (TextView) view.findViewById(R.id.tv_add_v);
        ll_ac = (LinearLayout) view.findViewById(R.id.ll_ac);
        ll_door = (LinearLayout) view.findViewById(R.id.ll_door);
        ll_fuel = (LinearLayout) view.findViewById(R.id.ll_fuel);
        ll_tot_idle = (LinearLayout) view.findViewById(R.id.ll_tot_idle);

        ll_speed = (LinearLayout) view.findViewById(R.id.ll_speed);
        ll_odo = (LinearLayout) view.findViewById(R.id.ll_odo);

        ll_tot_run = (LinearLayout) view.findViewById(R.id.ll_tot_run);
        ll_tot_idle = (LinearLayout) view.findViewById(R.id.ll_tot_idle);
        ll_sp_o = (LinearLayout) view.findViewById(R.id.ll_sp_o);

        ll_call = (LinearLayout) view.findViewById(R.id.ll_call);
        ll_find = (LinearLayout) view.findViewById(R.id.ll_find);

        // Everything below uses this map directly. Later code calls getMap again rather than
        // relying on this field alone.
        map = mapView.getMap();

        // Turns off the built-in my-location button.
        map.getUiSettings().setMyLocationButtonEnabled(false);


        // The first tap on the map drops the bottom padding to zero. Only onCreateView sets it
        // back, and only when the view is built again.
        GoogleMap.OnMapClickListener mapClickListener = new GoogleMap.OnMapClickListener() {
            public void onMapClick(LatLng point) {

                mapView.setPadding(0, 0, 0, 0);

            }
        };
        map.setOnMapClickListener(mapClickListener);


        but_imf = (Button) view.findViewById(R.id.but_imf);
        butlock = (Button) view.findViewById(R.id.butlock);
        imblock = (ImageButton) view.findViewById(R.id.imblock);
        imbunlock = (ImageButton) view.findViewById(R.id.imbunlock);
        ll_lck = (LinearLayout) view.findViewById(R.id.ll_lck);
        ll_uck = (LinearLayout) view.findViewById(R.id.ll_uck);
        ll_lul = (LinearLayout) view.findViewById(R.id.ll_lul);
        butulock = (Button) view.findViewById(R.id.butulock);

        tv_veh_sts = (TextView) view.findViewById(R.id.tv_veh_sts);
        tv_status_hr = (TextView) view.findViewById(R.id.tv_status_hr);
        tv_veh_name = (TextView) view.findViewById(R.id.tv_veh_name);
        tv_satellite_strength = (TextView) view.findViewById(R.id.tv_satellite_strength);
        tv_speed = (TextView) view.findViewById(R.id.tv_speed);
        tv_last_packet_time = (TextView) view.findViewById(R.id.tv_last_packet_time);
        tv_last_packet_date = (TextView) view.findViewById(R.id.tv_last_packet_date);
        img_frw = (ImageButton) view.findViewById(R.id.limg_frw);
        imv_map_type = (ImageView) view.findViewById(R.id.imv_map_type);
        imv_direction = (ImageView) view.findViewById(R.id.imv_direction);


        imv_map_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.err.println("mtype1" + mtype);

                // Applies the stored type first. The field starts at hybrid, so the first tap
                // shows hybrid and sets mtype to normal; the second tap shows normal and sets it
                // back to hybrid.
                map.setMapType(mtype);

                if (mtype == GoogleMap.MAP_TYPE_NORMAL) {
                    mtype = GoogleMap.MAP_TYPE_HYBRID;
                } else {
                    mtype = GoogleMap.MAP_TYPE_NORMAL;
                }

                System.err.println("mtype2" + mtype);

            }
        });


        try {
            // Prepares the map factories used in the mode branches below, such as
            // CameraUpdateFactory and BitmapDescriptorFactory. A failure is only printed.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This one callback receives both the live "vsum_ac" poll replies and the "v_ruh_his"
        // history replies. The first bad or missing field ends processing through
        // the catch, and views updated before that point keep their new values.
        asyncResponse = new AsyncResponse() {
            @Override
            public void processFinish(String row) {
                try {
                    System.err.println("oo" + row);

                    JSONObject jsonRootObject = new JSONObject(row);


                    // Every reply must carry "action". A missing key throws JSONException, which
                    // the catch below prints.
                    String action = jsonRootObject.getString("action");
                    String errmsg = "";

                    // Reads the network error message. Neither branch below matches "neterr", so
                    // such a reply changes no view.
                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = jsonRootObject.getString("msg");

                    }
                    // Expects a "sumr" array. Each element is drawn in turn, so with several
                    // elements only the last stays on the map and in the panel.
                    if (action.equalsIgnoreCase("vsum_ac")) {
                        map = mapView.getMap();
                        ItemList1.clear();
                        JSONArray jsonArray = jsonRootObject.getJSONArray("sumr");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Builds the summary from thirty required keys. Any missing key
                            // throws, which ends the reply before this element is drawn.
                            final newsummarypojo rpo = new newsummarypojo(jsonObject.getString("vehicle_fk"), jsonObject.getString("v_no"), jsonObject.getString("v_name").toUpperCase(), jsonObject.getString("group_name"), jsonObject.getString("vehiclestatus"), jsonObject.getString("vstat"), jsonObject.getString("imei"),
                                    jsonObject.getString("user_fk"), jsonObject.getString("last_received"), jsonObject.getString("latlon"), jsonObject.getString("speed"), jsonObject.getString("odometer"), jsonObject.getString("ignition"), jsonObject.getString("main_bat_vol"), jsonObject.getString("fuel"), jsonObject.getString("door"),
                                    jsonObject.getString("driver"), jsonObject.getString("nupm"), jsonObject.getString("temprature"), jsonObject.getString("installed_dt"), jsonObject.getString("dname"), jsonObject.getString("vehicle_type"),
                                    jsonObject.getString("acstatus"), jsonObject.getString("s_fk"), jsonObject.getString("summ_pk_id"), jsonObject.getString("cog"), jsonObject.getString("addr"), jsonObject.getString("dailyrt"), jsonObject.getString("dailyit"), jsonObject.getString("locked"));
                            // latlon has the form "lat#lon". For example, "1.5#2.5" gives lat
                            // "1.5" and lon "2.5". A value with no '#' throws
                            // ArrayIndexOutOfBoundsException, caught below.
                            String latlon = jsonObject.getString("latlon");
                            String lat = latlon.split("#")[0].toString();
                            String lon = latlon.split("#")[1].toString();

                            ItemList1.add(rpo);
                            Double lato = Double.parseDouble(lat);
                            Double lono = Double.parseDouble(lon);
                            // Unlike vsum, an empty "cog" is not defaulted here. Float.parseFloat
                            // throws and ends the reply.
                            float cog = Float.parseFloat(jsonObject.getString("cog"));
                            String speed = jsonObject.getString("speed");
                            String status = jsonObject.getString("vehiclestatus");
                            LatLng markerpoint = new LatLng(lato, lono);
                            System.err.println("++++++++++" + lato + lono);
                            MarkerOptions markerOptions = new MarkerOptions().position(markerpoint);
                            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(markerpoint, 17);

                            // Adds one 8 px green segment per reply, from the previous point to
                            // the new fix. The segments add up to a trail of every polled
                            // position.
                            map.addPolyline(new PolylineOptions()
                                    .add(lastLatLng, markerpoint)
                                    .width(8)
                                    .color(Color.GREEN));

                            lastLatLng = markerpoint;
                            end_ll = markerpoint;

                            // Keeps one vehicle marker: the old one is removed before the new one
                            // is added.
                            if (vehicleMarker != null) {

                                vehicleMarker.remove();
                            }
                            // Uses the array index as the snippet. vsum at the end of this
                            // iteration replaces the marker again, with snippet "0".
                            vehicleMarker = add_marker(markerpoint, status, String.valueOf(i), jsonObject.getString("addr"), cog, rpo);
                            System.err.println("+++++mar_i+++++hide");
                            System.err.println("+++++mar_i+++++show");

                            String vehicle_fk = jsonObject.getString("vehicle_fk");

                            String newLatlon = jsonObject.getString("latlon");

                            String acstatus = jsonObject.getString("acstatus");

                            // "N/A" hides the row and any other value shows it with the text. Door
                            // and fuel below follow the same rule.
                            if (acstatus.equalsIgnoreCase("N/A")) {

                                ll_ac.setVisibility(LinearLayout.GONE);

                            } else {

                                tv_ac.setText(""+acstatus);
                                ll_ac.setVisibility(LinearLayout.VISIBLE);
                            }

                            String door = jsonObject.getString("door");


                            tv_ign.setText("" + jsonObject.getString("ignition"));

                            if (door.equalsIgnoreCase("N/A")) {

                                ll_door.setVisibility(LinearLayout.GONE);

                            } else {

                                tv_door.setText(""+door);
                                ll_door.setVisibility(LinearLayout.VISIBLE);
                            }



                            String fuel = jsonObject.getString("fuel");
                            if (fuel.equalsIgnoreCase("N/A")) {

                                ll_fuel.setVisibility(LinearLayout.GONE);

                            } else {

                                tv_fuel.setText(""+fuel);
                                ll_fuel.setVisibility(LinearLayout.VISIBLE);
                            }



                            tv_bty.setText(jsonObject.getString("main_bat_vol") + " V");
                            tv_speed_d.setText(jsonObject.getString("speed") + " Kmph" + " (cog " + jsonObject.getString("cog") + ")");
                            tv_odo_d.setText("" + jsonObject.getString("odometer"));

                            // Trims the field, parses it as a long, does integer division by 360
                            // and passes the result as a string to log.dhms. For example, "7200"
                            // gives "20". A non-numeric value throws NumberFormatException and
                            // ends the reply.
                            String duration = log.dhms(String.valueOf(Long.parseLong(jsonObject.getString("dailyrt").trim()) / 360));

                            tv_tot_run_d.setText(duration);

                            duration = log.dhms(String.valueOf(Long.parseLong(jsonObject.getString("dailyit").trim()) / 360));

                            tv_tot_idle_d.setText(duration);

                            String addr = jsonObject.getString("addr");

                            tv_add_v.setText(jsonObject.getString("addr"));

                            String newLat = newLatlon.split("#")[0].toString();

                            String newLon = newLatlon.split("#")[1].toString();

                            LatLng markerpoint1 = new LatLng(Double.parseDouble(newLat), Double.parseDouble(newLon));

                            CameraUpdate center1 = CameraUpdateFactory.newLatLngZoom(markerpoint1, 17);

                            // Replaced on each reply, capturing this element's summary. The bundle
                            // uses the same keys ("lat", "lon", "vid", "add", "key", "frm"="vsum")
                            // that this fragment reads in "vsum" mode.
                            img_frw.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    System.err.println("++++++++++++++++vsum+click");
                                    Bundle bundle = new Bundle();

                                    String lat = rpo.getLatlon().toString().trim().split("#")[0].toString();
                                    String lon = rpo.getLatlon().toString().trim().split("#")[1].toString();

                                    bundle.putString("lat", lat);
                                    bundle.putString("lon", lon);
                                    bundle.putString("vid", rpo.getVehicle_fk());
                                    bundle.putString("add", rpo.getAddr());
                                    bundle.putSerializable("key", rpo);
                                    bundle.putString("frm", "vsum");
                                    ((MainActivity) getActivity()).displayView(5, bundle);
                                }
                            });

                            // Centres on the new fix at zoom 17, built as center above.
                            map.animateCamera(center);

                            ((MainActivity) getActivity()).settitle(rpo.getV_name());

                            // Repeats the panel and marker work done above. It also sets the lock,
                            // vehicle-type and dname controls, which this loop does not touch, and
                            // clears ItemList1 down to this summary.
                            vsum(rpo);



                        }

                        System.err.println("+++++mar_imove+++++" + vehicleMarker);

                        // After the loop, the marker sits at the newest fix. move_marker slides it
                        // there from start_ll over ten seconds.
                        if (vehicleMarker != null) {

                            System.err.println(start_ll + "+++++mar_imove+++++" + vehicleMarker.getPosition());

                            move_marker(start_ll, vehicleMarker);

                        }

                    } else if (action.equalsIgnoreCase("v_ruh_his")) {

                        // The window's fixes make one green polyline; the camera fits the start and
                        // end of the first "v_latlon_p" element.
                        map = mapView.getMap();
                        JSONArray jArr = jsonRootObject.getJSONArray("v_latlon");
                        for (int i = 0; i < jArr.length(); i++) {
                            arrayPoints.add(new LatLng(Double.parseDouble(jArr.getJSONObject(i).getString("lat")), Double.parseDouble(jArr.getJSONObject(i).getString("lon"))));
                        }
                        map.addPolyline(new PolylineOptions().addAll(arrayPoints).width(5).color(Color.GREEN));

                        JSONObject jObj_a = jsonRootObject.getJSONArray("v_latlon_p").getJSONObject(0);
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        builder.include(new LatLng(Double.parseDouble(jObj_a.getString("slat")), Double.parseDouble(jObj_a.getString("slon"))));
                        builder.include(new LatLng(Double.parseDouble(jObj_a.getString("elat")), Double.parseDouble(jObj_a.getString("elon"))));
                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 125));

                    }


                } catch (Exception ex) {
                    System.err.println("++++++++++" + ex.toString());
                }

            }

            @Override
            public void preexecute() {


            }
        };


        // Needs the arguments "lat", "lon", "key" (a serialized newsummarypojo), "add" and "vid".
        // A non-numeric lat or lon throws NumberFormatException here.
        if (frm.equalsIgnoreCase("vsum")) {

            ItemList1.clear();

            Double lat = Double.parseDouble(getArguments().getString("lat"));
            Double lon = Double.parseDouble(getArguments().getString("lon"));
            newsummarypojo rv = (newsummarypojo) getArguments().getSerializable("key");
            add = getArguments().getString("add");
            ItemList1.add(rv);
            vehicleId = getArguments().getString("vid");
            ((MainActivity) getActivity()).settitle(rv.getV_name());

            // Sets the first point of the trail; the first poll reply draws its segment from here.
            lastLatLng = new LatLng(lat, lon);
            // Jumps to the vehicle at zoom 17.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(lastLatLng, 17));
            // An empty cog falls back to heading 0, here and in vsum below.
            Float cog = 0.0f;

            if (!rv.getCog().isEmpty()) {

                cog = Float.parseFloat(rv.getCog());

            }
            String speed = rv.getSpeed();
            String status = rv.getvehiclestatus();
            // Snippet "0" matches the single entry just put in ItemList1. vsum below removes this
            // marker and adds another at the same point.
            vehicleMarker = add_marker(lastLatLng, status, "0", rv.getAddr(), cog, rv);
            vsum(rv);
            // Setting both ends to the start point makes the first marker animation begin here.
            start_ll = lastLatLng;
            end_ll = lastLatLng;

            // The first poll runs ten seconds from now, not at once.
            map_ref();


        }

        // History for a date window, from the "frmd" and "tod" arguments, with "vname" as the
        // title. The direction image and bottom panel are hidden.
        if (frm.equalsIgnoreCase("ac_re_s")) {

            imv_direction.setVisibility(ImageView.GONE);


            fromDate = getArguments().getString("frmd");
            toDate = getArguments().getString("tod");
            vehicleId = getArguments().getString("vid");

            String vname = getArguments().getString("vname");
            ll_btm_rp.setVisibility(LinearLayout.GONE);

            ((MainActivity) getActivity()).settitle(vname);

            getdata_rp();


        }

        // Same request as "ac_re_s", but it leaves the title unchanged.
        if (frm.equalsIgnoreCase("routeplay")) {

            imv_direction.setVisibility(ImageView.GONE);


            fromDate = getArguments().getString("frmd");
            toDate = getArguments().getString("tod");
            vehicleId = getArguments().getString("vid");


            ll_btm_rp.setVisibility(LinearLayout.GONE);

            getdata_rp();


        }

        // Reads only "frmd" and "pl". toDate and vehicleId are not set in this branch, so
        // getdata_rp sends them with whatever values they already hold.
        if (frm.equalsIgnoreCase("asset")) {

            fromDate = getArguments().getString("frmd");
            ItemList = getArguments().getStringArrayList("pl");

            System.err.println("++++ItemList+++" + ItemList.size());


            ll_btm_rp.setVisibility(LinearLayout.GONE);

            getdata_rp();


        }

        System.err.println("Map++++++");
        return view;
    }


    /**
     * Draws one summary: camera, marker, status panel, lock controls and action buttons. It is
     * called once in "vsum" mode and for each element of every poll reply. The listeners set here
     * capture rpo, so the buttons always act on the last vehicle drawn.
     */
    public void vsum(final newsummarypojo rpo) {

        map = mapView.getMap();

        // Reset to one entry so the snippet "0" given to the marker below indexes it.
        ItemList1.clear();


        String latlon = rpo.getLatlon();
        String lat = latlon.split("#")[0].toString();

        String lon = latlon.split("#")[1].toString();
        ItemList1.add(rpo);

        Double lato = Double.parseDouble(lat);
        Double lono = Double.parseDouble(lon);
        // An empty cog gives 0, so the flat marker points at bearing 0.
        float cog = rpo.getCog().isEmpty() ? 0.0f : Float.parseFloat(rpo.getCog());
        String speed = rpo.getSpeed();
        String status = rpo.getvehiclestatus();

        LatLng markerpoint = new LatLng(lato, lono);
        System.err.println("++++++++++" + lato + lono);
        MarkerOptions markerOptions = new MarkerOptions().position(markerpoint);
        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(markerpoint, 17);
        map.animateCamera(center);

        lastLatLng = markerpoint;
        end_ll = markerpoint;

        if (vehicleMarker != null) {

            vehicleMarker.remove();
        }

        vehicleMarker = add_marker(markerpoint, status, "0", rpo.getAddr(), cog, rpo);
        System.err.println("+++++mar_i+++++hide");
        System.err.println("+++++mar_i+++++show");

        String vehicle_fk = rpo.getVehicle_fk();

        String newLatlon = rpo.getLatlon();

        String acstatus = rpo.getacstatus();

        if (acstatus.equalsIgnoreCase("N/A")) {

            ll_ac.setVisibility(LinearLayout.GONE);

        } else {

            tv_ac.setText(""+acstatus);

            ll_ac.setVisibility(LinearLayout.VISIBLE);
        }

        String door = rpo.getDoor();


        // Ignition has no "N/A" rule and is always shown as given.
        tv_ign.setText(rpo.getIgnition());

        if (door.equalsIgnoreCase("N/A")) {

            ll_door.setVisibility(LinearLayout.GONE);

        } else {

            tv_door.setText(""+door);
            ll_door.setVisibility(LinearLayout.VISIBLE);
        }


        String fuel = rpo.getFuel();
        if (fuel.equalsIgnoreCase("N/A")) {

            ll_fuel.setVisibility(LinearLayout.GONE);

        } else {

            tv_fuel.setText(""+fuel);
            ll_fuel.setVisibility(LinearLayout.VISIBLE);
        }

        // Vehicle type "1" shows the lock row. The dname branch below can override this for "TW
        // GSM" and "PT".
        if (rpo.getVehicle_type().equalsIgnoreCase("1")) {

            ll_lul.setVisibility(LinearLayout.VISIBLE);

        } else {

            ll_lul.setVisibility(LinearLayout.GONE);

        }


        // Together with the next test, locked "1" hides the unlock controls and shows lock. "0"
        // shows unlock and hides lock. Any other value shows both.
        if (rpo.getLocked().equalsIgnoreCase("1")) {

            imbunlock.setVisibility(ImageButton.GONE);
            ll_uck.setVisibility(LinearLayout.GONE);

        } else {

            imbunlock.setVisibility(ImageButton.VISIBLE);
            ll_uck.setVisibility(LinearLayout.VISIBLE);

        }

        if (rpo.getLocked().equalsIgnoreCase("0")) {

            imblock.setVisibility(ImageButton.GONE);
            ll_lck.setVisibility(LinearLayout.GONE);

        } else {

            imblock.setVisibility(ImageButton.VISIBLE);
            ll_lck.setVisibility(LinearLayout.VISIBLE);

        }

        // Sends the vehicle number, a command word, the fixed third argument and the vehicle key
        // through MainActivity.sendSMSlu. Unlock below differs only in its command word.
        imblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.err.println("++++" + rpo.getV_no());
                ((MainActivity) getActivity()).sendSMSlu(rpo.getV_no(), "lock", "123", rpo.getVehicle_fk());
            }
        });

        imbunlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity) getActivity()).sendSMSlu(rpo.getV_no(), "unlock", "123", rpo.getVehicle_fk());
            }
        });


        // Find goes through the three-argument sendSMS, without the vehicle key.
        ll_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity) getActivity()).sendSMS(rpo.getV_no(), "find", "11");
            }
        });

        // Places a phone call to the vehicle number, subject to the permission check in makecall.
        ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                makecall(rpo.getV_no());
            }
        });

        // The device name sets the layout. "TW GSM" hides the odometer, speed, run and idle rows
        // and call/find, and forces the lock row visible. "PT" shows the run row and call/find
        // only. Any other name shows all four stat rows, hides call/find, and leaves the lock row
        // as the vehicle type set it.
        if (rpo.getDname().equalsIgnoreCase("TW GSM")) {

            ll_odo.setVisibility(LinearLayout.GONE);
            ll_speed.setVisibility(LinearLayout.GONE);
            ll_tot_run.setVisibility(LinearLayout.GONE);
            ll_tot_idle.setVisibility(LinearLayout.GONE);
            ll_lul.setVisibility(LinearLayout.VISIBLE);
            ll_lul.setWeightSum(1);
            ll_call.setVisibility(LinearLayout.GONE);
            ll_find.setVisibility(LinearLayout.GONE);
            ll_sp_o.setVisibility(LinearLayout.VISIBLE);

        } else if (rpo.getDname().equalsIgnoreCase("PT")) {

            ll_odo.setVisibility(LinearLayout.GONE);
            ll_speed.setVisibility(LinearLayout.GONE);
            ll_tot_run.setVisibility(LinearLayout.VISIBLE);
            ll_tot_idle.setVisibility(LinearLayout.GONE);
            ll_lul.setVisibility(LinearLayout.GONE);
            ll_lul.setWeightSum(1);
            ll_sp_o.setVisibility(LinearLayout.GONE);
            ll_call.setVisibility(LinearLayout.VISIBLE);
            ll_find.setVisibility(LinearLayout.VISIBLE);

        } else {

            ll_odo.setVisibility(LinearLayout.VISIBLE);
            ll_speed.setVisibility(LinearLayout.VISIBLE);
            ll_tot_run.setVisibility(LinearLayout.VISIBLE);
            ll_tot_idle.setVisibility(LinearLayout.VISIBLE);
            ll_call.setVisibility(LinearLayout.GONE);
            ll_find.setVisibility(LinearLayout.GONE);
            ll_sp_o.setVisibility(LinearLayout.VISIBLE);
        }

        tv_bty.setText(rpo.getMain_bat_vol() + " V");
        tv_speed_d.setText(rpo.getSpeed() + " Kmph" + " (cog " + rpo.getCog() + ")");
        tv_odo_d.setText("" + rpo.getOdometer());

        // Same conversion as in processFinish: trimmed long, integer-divided by 360, then
        // log.dhms. Bad input throws to the caller.
        String duration = log.dhms(String.valueOf(Long.parseLong(rpo.getDailyrt().trim()) / 360));

        tv_tot_run_d.setText(duration);

        duration = log.dhms(String.valueOf(Long.parseLong(rpo.getDailyit().trim()) / 360));

        tv_tot_idle_d.setText(duration);

        String addr = rpo.getAddr();

        tv_add_v.setText(rpo.getAddr());

        String newLat = newLatlon.split("#")[0].toString();

        String newLon = newLatlon.split("#")[1].toString();

        LatLng markerpoint1 = new LatLng(Double.parseDouble(newLat), Double.parseDouble(newLon));

        CameraUpdate center1 = CameraUpdateFactory.newLatLngZoom(markerpoint1, 17);


        // Same bundle as the one in processFinish. Tapping opens view 5 in "vsum" mode for this
        // summary.
        img_frw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                String lat = rpo.getLatlon().toString().trim().split("#")[0].toString();
                String lon = rpo.getLatlon().toString().trim().split("#")[1].toString();

                bundle.putString("lat", lat);
                bundle.putString("lon", lon);
                bundle.putString("vid", rpo.getVehicle_fk());
                bundle.putString("add", rpo.getAddr());
                bundle.putSerializable("key", rpo);
                bundle.putString("frm", "vsum");
                ((MainActivity) getActivity()).displayView(5, bundle);
            }
        });

        map.animateCamera(center);

        ((MainActivity) getActivity()).settitle(rpo.getV_name());


        System.err.println("+++++mar_i+++++" + vehicleMarker);


    }


    /**
     * Dials only when the permission is already held. When checkPermission_call has to request it,
     * this tap places no call, and the user must tap again after granting.
     */
    public void makecall(String dn) {

        if (checkPermission_call() == true) {

            Intent i = new Intent(Intent.ACTION_CALL);
            i.setData(Uri.parse("tel:" + dn));
            startActivity(i);

        }


    }

    /**
     * Below Android M the permission is granted at install time, so the method returns true. On M
     * and above it returns true if CALL_PHONE is granted; otherwise it asks the activity for it
     * with request code 2 and returns false. Both rationale branches make the same request.
     */
    public boolean checkPermission_call() {
        final int MY_PERMISSIONS = 2;
        boolean result = true;
        int currentapiVersion = Build.VERSION.SDK_INT;
        final Context appContext = getActivity().getApplicationContext();
        if (currentapiVersion >= Build.VERSION_CODES.M) {

            String[] PERMISSIONS =
                    {
                            Manifest.permission.CALL_PHONE
                    }
                    ;
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // permission requests need the hosting activity, not the application context
                Activity activity = getActivity();
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {

                    ActivityCompat.requestPermissions(activity, PERMISSIONS, MY_PERMISSIONS);
                } else {
                    ActivityCompat.requestPermissions(activity, PERMISSIONS, MY_PERMISSIONS);
                }

                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }


    /**
     * Sets up a map view centred on SomePos. The first move sets the target, and the second keeps
     * that target while adding zoom 17, bearing 30 and tilt 45. Because the marker click listener
     * returns true, taps on any marker skip the default info window and camera move.
     */
    public void initMap() {
        try {
            GoogleMap googleMap;
            googleMap = mapView.getMap();

            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.setTrafficEnabled(false);
            googleMap.setIndoorEnabled(false);
            googleMap.setBuildingsEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(true);

            googleMap.moveCamera(CameraUpdateFactory.newLatLng(SomePos));

            CameraPosition cameraPosition = new CameraPosition.Builder().target(googleMap.getCameraPosition().target).zoom(17).bearing(30).tilt(45).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            googleMap.addMarker(new MarkerOptions().position(SomePos).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher)).title("Hello world"));

            GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }
            };
            googleMap.setOnMarkerClickListener(markerClickListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Slides myMarker from startPosition to where it already is, on a Handler on the calling
     * thread, one frame every 16 ms for about ten seconds. Position is the linear mix by t =
     * elapsed/10000. For example, at 2500 ms t is 0.25 and the marker is a quarter of the way.
     */
    public void move_marker(final LatLng startPosition, final Marker myMarker) {
        // Read before the first frame. The marker already holds the new fix, so the first frame
        // pulls it back to startPosition.
        final LatLng finalPosition = myMarker.getPosition();
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        handler.post(new Runnable() {
            long elapsed;
            float t;
            float v;

            @Override
            public void run() {
                // Linear progress over ten seconds
                elapsed = SystemClock.uptimeMillis() - start;
                t = elapsed / 10000.0f;
                v = interpolator.getInterpolation(t);
                LatLng latLng = new LatLng(
                        t * finalPosition.latitude + (1 - t) * startPosition.latitude,
                        t * finalPosition.longitude + (1 - t) * startPosition.longitude);
                myMarker.setPosition(latLng);

                // Repeat till progress is complete
                if (t < 1) {

                    // Post again 16ms later.

                    handler.postDelayed(this, 16);
                } else {


                    myMarker.setVisible(true);
                }
            }
        });

        // Moves the start point forward as soon as the animation is posted, not when it ends. The
        // next poll's animation then starts from this fix.
        start_ll = end_ll;

        if (startPosition.equals(finalPosition)) {

            System.err.println("+++same");
        }

    }


    @Override
    public void onResume() {


        mapView.onResume();
        super.onResume();
    }


    /**
     * Only the first call after the view is built schedules the loop. It fetches after 10 s, then
     * every 10 s measured from each run, until onDestroyView clears timerMap.
     */
    public void map_ref() {

        clearstatus = 1;

        System.err.println("Map++++++++++++" + timerMap);
        if (timerMap == null) {
            timerMap = new Handler();
            Runnable m = new Runnable() {

                @Override
                public void run() {

                    getdata();

                    // Reposting from inside the runnable keeps the loop going. Removing the
                    // handler's callbacks is the only way it ends.
                    timerMap.postDelayed(this, 10000L);
                }

            };

            timerMap.postDelayed(m, 10000L);
        }

    }


    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    // The polling loop ends with the view; a view built again starts a new one in map_ref.
    @Override
    public void onDestroyView() {
        if (timerMap != null) {
            timerMap.removeCallbacksAndMessages(null);
            timerMap = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Adds a flat marker rotated clockwise by cog, with id as both title and snippet. The snippet
     * is the ItemList1 index the info window reads. Each call installs a new info window adapter
     * and stores the position in latitude and longitude.
     */
    public Marker add_marker(LatLng vlatlon, String s, String id, String add, float cog, newsummarypojo rp) {

        MarkerOptions mo = new MarkerOptions();
        mo.title(id);


        latitude = String.valueOf(vlatlon.latitude);
        longitude = String.valueOf(vlatlon.longitude);

        mo.snippet(id);

        mo.position(vlatlon);

        // The vehicle type must be an integer string, or Integer.parseInt throws to the caller.
        // The status string picks the colour in getbitmap.
        mo.icon(getbitmap(Integer.parseInt(rp.getVehicle_type()), s));

        mo.flat(true);

        mo.rotation(cog);

        map.setInfoWindowAdapter(new MapFragment.MyInfoWindowAdapter());

        return map.addMarker(mo);
    }

    /**
     * Picks an icon by vehicle type (0 to 4) and status, with case-insensitive status matching.
     * For example, getbitmap(2, "Running") returns car_green_40. Type 0 uses the asset set, where
     * "offline" and "no Gps" share asset_stop_1. Any other type or status falls through to null.
     */
    public BitmapDescriptor getbitmap(int i, String s) {

        if (i == 1) {
            if (s.equalsIgnoreCase("idle")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.bike_yellow);

            } else if (s.equalsIgnoreCase("idle - ign")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.bike_blue);

            } else if (s.equalsIgnoreCase("offline")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.bike_red);

            } else if (s.equalsIgnoreCase("running")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.bike_green);

            } else if (s.equalsIgnoreCase("no Gps")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.bike_pink);

            }

        } else if (i == 2) {

            if (s.equalsIgnoreCase("idle")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.car_yellow_40);

            } else if (s.equalsIgnoreCase("idle - ign")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.car_blue_40);

            } else if (s.equalsIgnoreCase("offline")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.car_red_40);

            } else if (s.equalsIgnoreCase("running")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.car_green_40);

            } else if (s.equalsIgnoreCase("no Gps")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.car_pink_40);

            }
        } else if (i == 3) {

            if (s.equalsIgnoreCase("idle")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.truck_yellow_40);

            } else if (s.equalsIgnoreCase("idle - ign")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.truck_blue_40);

            } else if (s.equalsIgnoreCase("offline")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.truck_red_40);

            } else if (s.equalsIgnoreCase("running")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.truck_green_40);

            } else if (s.equalsIgnoreCase("no Gps")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.truck_pink_40);

            }
        } else if (i == 4) {

            if (s.equalsIgnoreCase("idle")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.bus_yellow_40);

            } else if (s.equalsIgnoreCase("idle - ign")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.bus_blue_40);

            } else if (s.equalsIgnoreCase("offline")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.bus_red_40);

            } else if (s.equalsIgnoreCase("running")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.bus_green_40);

            } else if (s.equalsIgnoreCase("no Gps")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.bus_pink_40);

            }

        } else if (i == 0) {

            if (s.equalsIgnoreCase("idle")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.asset_overspeed_1);

            } else if (s.equalsIgnoreCase("idle - ign")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.asset_acc_1);

            } else if (s.equalsIgnoreCase("offline")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.asset_stop_1);

            } else if (s.equalsIgnoreCase("running")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.asset_move_1);

            } else if (s.equalsIgnoreCase("no Gps")) {

                return BitmapDescriptorFactory.fromResource(R.drawable.asset_stop_1);

            }
        }

        return null;

    }


    /**
     * Adds an upright asset marker with no title or snippet, so the ItemList1 lookup does not
     * apply to it. The icon starts as asset_move_1, becomes asset_stop_1 for "idle", and stays the
     * move icon for "Running" or any other status.
     */
    public Marker add_markerr(LatLng vlatlon, String s, String id, String add, float cog) {

        MarkerOptions mo = new MarkerOptions();


        latitude = String.valueOf(vlatlon.latitude);
        longitude = String.valueOf(vlatlon.longitude);

        mo.position(vlatlon);

        mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.asset_move_1));
        if (s.equalsIgnoreCase("idle")) {

            mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.asset_stop_1));

        } else if (s.equalsIgnoreCase("Running")) {

            mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.asset_move_1));

        }

        mo.rotation(cog);

        return map.addMarker(mo);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }


    /**
     * Reads frm here so it is set before onCreateView branches on it. Without arguments frm stays
     * "".
     */
    @Override
    public void onCreate(Bundle arguments) {

        super.onCreate(arguments);

        if (getArguments() != null) {
            frm = getArguments().getString("frm");
        }
        System.out.println("dummy+++++++++++++++Create" + frm);
    }


    /**
     * Builds {"action":"vsum_ac","vfk":vehicleId}, URL-encodes it as UTF-8, formats it into
     * config.vsum_ac with MessageFormat, and prefixes config.URLwebser. The reply reaches
     * asyncResponse, which handles it in the "vsum_ac" branch. Errors while building are only
     * printed.
     */
    public void getdata() {

        try {

            backSql = new back_sql(getActivity().getApplicationContext());


            JSONObject ly = new JSONObject();
            ly.put("action", "vsum_ac");

            log.show(TAG, vehicleId);
            ly.put("vfk", vehicleId);

            String url = config.URLwebser + MessageFormat.format(config.vsum_ac, URLEncoder.encode(ly.toString(), "UTF-8"));
            System.out.println("dummy" + url);

            HttpAsyncTask_webcall ht = new HttpAsyncTask_webcall(asyncResponse, getActivity().getApplicationContext());
            ht.execute(new String[]{url});
        } catch (Exception ex) {
            System.err.println("++++ee+++" + ex.toString());
        }
    }

    /**
     * Opens the local store to read the user key under acr_res.U_FK. It then sends ufk, vfk, frm
     * and to in a "v_ruh_his" request built the same way as getdata. The reply is handled in the
     * history branch of asyncResponse.
     */
    public void getdata_rp() {

        try {

            backSql = new back_sql(getActivity().getApplicationContext());
            backSql.open_db();

            JSONObject ly = new JSONObject();
            ly.put("action", "v_ruh_his");


            String ufk = backSql.get_log(acr_res.U_FK);
            log.show(TAG, ufk);
            ly.put("ufk", ufk);
            ly.put("vfk", vehicleId);
            ly.put("frm", fromDate);
            ly.put("to", toDate);


            String url = config.URLwebser + MessageFormat.format(config.v_ruh_his, URLEncoder.encode(ly.toString(), "UTF-8"));
            System.out.println("dummy" + url);

            HttpAsyncTask_webcall ht = new HttpAsyncTask_webcall(asyncResponse, getActivity().getApplicationContext());
            ht.execute(new String[]{url});
        } catch (Exception ex) {
            System.err.println("Map+++" + ex.toString());
        }

    }


    @Override
    public void onClick(View v) {

        // Opens view 5 with this vehicle and "frm"="map" only when the clicked view is ll_but_pb.
        if(v == ll_but_pb)
        {


            Bundle bundle = new Bundle();

            bundle.putString("vid", vehicleId);
            bundle.putString("frm", "map");

            ((MainActivity) getActivity()).displayView(5, bundle);


        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    /**
     * getInfoWindow returns null, so the map draws its default frame around the view from
     * getInfoContents. One layout is inflated per adapter, and add_marker creates a new adapter
     * for each marker.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View myContentsView;

        MyInfoWindowAdapter() {

            myContentsView = getActivity().getLayoutInflater().inflate(
                    R.layout.info, null);


        }

        @Override
        public View getInfoContents(final Marker marker) {

            try {

                final TextView tvTitle = ((TextView)myContentsView.findViewById(R.id.tv_vehicle_name));
                final TextView tvSnippet = ((TextView)myContentsView.findViewById(R.id.tv_date_time));
                final TextView tv_status = ((TextView)myContentsView.findViewById(R.id.tv_status));
                final TextView tv_acc = ((TextView)myContentsView.findViewById(R.id.tv__acc));

                // The snippet string is the list index; for example, "0" reads ItemList1.get(0). A
                // non-numeric snippet or an index past the list size throws into the catch below,
                // and the layout is then returned with its earlier text.
                System.err.println(Integer.parseInt(marker.getSnippet())+"ItemList1++++++++++"+ItemList1.size());
                final newsummarypojo v_sum = ItemList1.get(Integer.parseInt(marker.getSnippet()));

                // Besides the info view, this fills the fragment's own panel fields, so opening an
                // info window updates the screen behind it too.
                tv_veh_sts.setText(v_sum.getV_name());
                tvTitle.setText(v_sum.getV_name());
                tv_veh_name.setText(v_sum.getAddr());
                tv_speed.setText(v_sum.getSpeed() + " KM");

                // These two buttons use the three-argument sendSMS, not the sendSMSlu used by
                // imblock and imbunlock.
                butlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {

                        ((MainActivity)getActivity()).sendSMS(v_sum.getV_no(),"lock","123");

                    }
                });

                butulock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {

                        ((MainActivity)getActivity()).sendSMS(v_sum.getV_no(),"unlock","123");

                    }
                });

                // Shows the bottom panel again, even in the history modes that hid it.
                ll_btm_rp.setVisibility(LinearLayout.VISIBLE);

                // Gives but_imf the same "vsum" bundle that img_frw uses, so view 5 opens for the
                // tapped vehicle.
                but_imf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Bundle bundle = new Bundle();

                        String lat = v_sum.getLatlon().toString().trim().split("#")[0].toString();
                        String lon = v_sum.getLatlon().toString().trim().split("#")[1].toString();

                        bundle.putString("lat", lat);
                        bundle.putString("lon", lon);
                        bundle.putString("vid", v_sum.getVehicle_fk());
                        bundle.putString("add", v_sum.getAddr());
                        bundle.putSerializable("key",v_sum);
                        bundle.putString("frm", "vsum");
                        ((MainActivity)getActivity()).displayView(5,bundle);

                    }
                });
            }
            catch(Exception ex)
            {
                System.err.println("+++++sssss+++++in"+ex.toString());
            }
            // The same view object is returned on every call; only its text is rewritten.
            return myContentsView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }


}
