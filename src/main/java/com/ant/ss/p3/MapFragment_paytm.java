/*
 * Shows outlets from a web service as markers on a Google map and lets the user step through them,
 * read an outlet's name and address, get directions to it or open a purchase screen for it.
 * onCreateView opens the local database, wires the controls, builds the shared callback asy and
 * then calls getdata_map, whose v_outlets reply fills ItemListout and adds one marker per outlet.
 * Each marker's snippet is that outlet's position in the reply, and MyInfoWindowAdapter parses it
 * back as an index into ItemListout, so list order and snippets must stay in step. Every getdata_*
 * request reports to asy, and load_d separately parses sum_ac vehicle replies into rotated
 * markers. MapView lifecycle calls are forwarded from the fragment's own callbacks.
 */
package com.ant.ss.p3;

import android.Manifest;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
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
import com.ant.ss.p3.pojo.outlet_pojo;
import com.ant.ss.p3.sqllite.back_sql;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapFragment_paytm extends Fragment implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnMarkerClickListener {
    /**
     * Tag passed to log.show by every getdata_* method.
     */
    public static final String TAG = "Map";
    /**
     * Set by the info window adapter to the index of the outlet whose contents were last built.
     */
    int cm = -1;
    /**
     * frm comes from the fragment arguments; vid is sent by getdata_rp and passed on by onClick.
     */
    String frm = "", vid = "", add = "";
    /**
     * Local database helper; each getdata_* method replaces it with a new instance and opens it
     * before reading the user key.
     */
    back_sql bb;
    LatLng llo;
    /**
     * Created lazily by map_ref; while it is non-null, further map_ref calls start no second
     * refresh loop.
     */
    Handler timerMap;
    /**
     * Single callback shared by every HttpAsyncTask_webcall started in this fragment; it reacts
     * only to the neterr and v_outlets actions.
     */
    AsyncResponse asy;
    TextView tv_veh_name, tv_veh_sts, tv_speed, tv_satellite_strength, tv_last_packet_time, tv_last_packet_date, tv_status_hr;
    Button but_inf_buy;
    ImageView imv_map_type, imv_direction, imv_signal_strength, imv_battery_level, imageView5, imageView6;
    private TextView myLatitude, myLongitude;
    LinearLayout ll_btm_rp, ll_but_pb;
    int viewstatus = 1;
    /**
     * Map type applied on the next tap of imv_map_type, not the one currently shown.
     */
    int mtype = GoogleMap.MAP_TYPE_HYBRID;
    /**
     * Counts movemap calls; reset to 0 in onCreateView.
     */
    int ls = 0;
    ProgressDialog mProgressDialog;
    GoogleMap map;
    /**
     * Set to 1 by map_ref; load_d clears ItemList only while it is 1.
     */
    int clearstatus;
    private ArrayList<String> ItemList = new ArrayList<String>();
    /**
     * Appended by load_d for every vehicle in a sum_ac reply and not cleared there.
     */
    private ArrayList<newsummarypojo> ItemList1 = new ArrayList<newsummarypojo>();
    MapView mapView;
    ArrayList<LatLng> arrayPoints = null;
    String frmd, tod;
    private LocationManager myLocationManager;
    private LocationListener myLocationListener;

    /**
     * Outlet markers in reply order; movemap uses ms as a cursor into this list.
     */
    List<Marker> markers = new ArrayList<Marker>();
    /**
     * lat, lon and type are sent with the v_outlets request; type comes from the fragment
     * arguments.
     */
    String lat = "", lon = "", type = "";
    /**
     * Outlets in reply order; a marker's snippet is read as an index into this list.
     */
    private ArrayList<outlet_pojo> ItemListout = new ArrayList<outlet_pojo>();
    /**
     * latitude and longitude start as "0" and are overwritten with the selected outlet's
     * coordinates by the info window adapter, for use by the direction button.
     */
    String latitude = "0";
    String longitude = "0";
    ImageButton img_frw;
    LatLng start_ll;
    LatLng end_ll;
    Double lato;
    Double lono;
    Marker mar_i;
    /**
     * Index of the marker that movemap will show next.
     */
    int ms = 0;

    /**
     * A value of 0 shows an indeterminate spinner and any other value dismisses it; asy calls it
     * with 0 before a request and with 1 when the reply arrives, so mProgressDialog must already
     * exist.
     */
    public void show_prg(int tye) {
        if (tye == 0) {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The order below matters: the database is opened before any request reads the user key,
        // and asy is built before getdata_map hands it to the network task.
        View rootView = inflater.inflate(R.layout.fragment_map_paytm, container, false);
        arrayPoints = new ArrayList<LatLng>();
        bb = new back_sql(getActivity().getApplicationContext());
        mProgressDialog = new ProgressDialog(getActivity());
        bb.open_db();
        ls = 0;

        but_inf_buy = (Button) rootView.findViewById(R.id.but_inf_buy);
        mapView = (MapView) rootView.findViewById(R.id.map);
        // MapView needs every lifecycle call forwarded; onResume, onPause, onDestroy and
        // onLowMemory below do the rest.
        mapView.onCreate(savedInstanceState);

        ll_btm_rp = (LinearLayout) rootView.findViewById(R.id.ll_btm_rp);
        // Hidden until the info window for an outlet is built, which makes it visible.
        ll_btm_rp.setVisibility(View.GONE);
        imv_map_type = (ImageView) rootView.findViewById(R.id.imv_map_type);
        imv_map_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.err.println("mtype1" + mtype);

                // Applies the stored type and then flips it, so with the initial HYBRID the first
                // tap shows hybrid, the second normal, the third hybrid again.
                map.setMapType(mtype);
                if (mtype == GoogleMap.MAP_TYPE_NORMAL) {
                    mtype = GoogleMap.MAP_TYPE_HYBRID;
                } else {
                    mtype = GoogleMap.MAP_TYPE_NORMAL;
                }
                System.err.println("mtype2" + mtype);

            }
        });
        imv_direction = (ImageView) rootView.findViewById(R.id.imv_direction);
        // Stays hidden until a marker's info window copies real coordinates into latitude and
        // longitude.
        imv_direction.setVisibility(View.GONE);
        imv_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a maps URL with the selected outlet as destination, e.g. daddr=12.9,77.6;
                // before any selection it would be daddr=0,0.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr="
                                + latitude + "," + longitude));
                startActivity(intent);

            }
        });
        imv_signal_strength = (ImageView) rootView.findViewById(R.id.imv_signal_strength);
        imv_battery_level = (ImageView) rootView.findViewById(R.id.imv_battery_level);

        imageView5 = (ImageView) rootView.findViewById(R.id.imageView5);
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the outlet markers.
                movemap(-1);

            }
        });
        imageView6 = (ImageView) rootView.findViewById(R.id.imageView6);
        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward through the outlet markers.
                movemap(1);
            }
        });


        tv_veh_sts = (TextView) rootView.findViewById(R.id.tv_veh_sts);

        tv_status_hr = (TextView) rootView.findViewById(R.id.tv_status_hr);
        tv_veh_name = (TextView) rootView.findViewById(R.id.tv_veh_name);
        tv_satellite_strength = (TextView) rootView.findViewById(R.id.tv_satellite_strength);
        tv_speed = (TextView) rootView.findViewById(R.id.tv_speed);
        tv_last_packet_time = (TextView) rootView.findViewById(R.id.tv_last_packet_time);
        tv_last_packet_date = (TextView) rootView.findViewById(R.id.tv_last_packet_date);
        img_frw = (ImageButton) rootView.findViewById(R.id.img_frw);


        // The map is taken synchronously here; onMapReady does nothing.
        map = mapView.getMap();

        map.getUiSettings().setMyLocationButtonEnabled(false);

        try {
            // Runs before any marker icon is built, because markers are only added later when the
            // reply reaches asy.
            MapsInitializer.initialize(this.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        asy = new AsyncResponse() {
            JSONObject json = null;
            String errmsg;

            @Override
            public void processFinish(String output) {
                // Dismissed first so the spinner closes whether parsing succeeds or throws.
                show_prg(1);
                try {
                    System.err.println("oo" + output);
                    json = new JSONObject(output);
                    String action = json.getString("action");
                    // The message is only stored in errmsg; nothing is shown to the user.
                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                    } else if (action.equalsIgnoreCase("v_outlets")) {
                        JSONArray outlet_lst = json.getJSONArray("outlet_lst");
                        for (int i = 0; i < outlet_lst.length(); i++) {
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            JSONObject r = outlet_lst.getJSONObject(i);

                            // Constructor arguments are positional, so their order must match the
                            // outlet_pojo constructor.
                            outlet_pojo np = new outlet_pojo(r.getString("outlet_pk_id"), r.getString("oname"),
                                    r.getString("cname"), r.getString("mobile"),
                                    r.getString("email"), r.getString("address"),
                                    r.getString("gst"), r.getString("stat"),
                                    r.getString("uname"), r.getString("pwd"),
                                    r.getString("city_fk"), r.getString("city"),
                                    r.getString("state_fk"), r.getString("state"),
                                    r.getString("tax_fk"),
                                    r.getString("taxp"), r.getString("taxname"),
                                    r.getString("itemhandling_fk"),
                                    r.getString("handlings"), r.getString("lat"),
                                    r.getString("lon"));
                            // Added before its coordinates are parsed, so if parsing throws, this
                            // outlet stays in the list without a marker and the remaining outlets
                            // in the reply are skipped.
                            ItemListout.add(np);
                            LatLng la = new LatLng(Double.parseDouble(np.getLat().trim()), Double.parseDouble(np.getLon().trim()));
                            builder.include(la);
                            // The snippet is the index i within this reply, which
                            // MyInfoWindowAdapter uses to look up ItemListout.
                            markers.add(add_marker(la, "", String.valueOf(i), "", 0));
                        }

                    }
                } catch (Exception e) {
                    System.err.println("++++++++" + e.toString());
                }
            }

            @Override
            public void preexecute() {
                // Shows the spinner just before the request runs.
                show_prg(0);

            }

        };


        // Only starts the request; markers appear later when the reply reaches asy.processFinish.
        getdata_map();
        return rootView;

    }


    /**
     * Adds one marker per pair of entries in config.lat and config.lon, paired by index, so
     * config.lon must be at least as long as config.lat. These markers are not added to markers,
     * so movemap does not visit them.
     */
    public void load_shop() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < config.lat.length; i++) {
            LatLng la = new LatLng(Double.parseDouble(config.lat[i].trim()), Double.parseDouble(config.lon[i].trim()));
            builder.include(la);
            add_marker(la, "", String.valueOf(i), "", 0);
        }
    }

    /**
     * Shows the marker at the cursor ms and then moves the cursor by stus, wrapping at both ends.
     * With 3 markers and ms at 2 going forward, marker 2 is shown and ms becomes 0; going back
     * from ms at 0, marker 0 is shown and ms becomes -1, then 2. Because the cursor moves after
     * showing, the first back press after forward presses shows the marker the forward step had
     * queued. Does nothing when there are no markers.
     */
    public void movemap(int stus) {
        ls++;
        if (markers.size() > 0 && ms < markers.size()) {
            System.err.println(markers.size() + "+++" + stus + "+++move++++" + ms);
            markers.get(ms).showInfoWindow();
            // This local map shadows the field of the same name.
            GoogleMap map = mapView.getMap();
            map.moveCamera(CameraUpdateFactory.newLatLng(markers.get(ms).getPosition()));
            // Reads the target just set by the previous move, then applies zoom 17, bearing 30 and
            // tilt 45 around it.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(map.getCameraPosition().target)
                    .zoom(17).bearing(30).tilt(45).build()
            ));
            // Going forward, wraps to 0 after the last index.
            if (stus > 0 && ms == (markers.size() - 1)) {
                ms = 0;
            } else {
                ms += stus;
            }

            if (stus > 0) {
                if (ms <= 0) {
                    ms = 0;
                }
            } else {
                // Going back, wraps to the last index before 0.
                if (ms < 0) {
                    ms = markers.size() - 1;
                }
            }
        }
    }

    /**
     * Sets up a normal map centred on SomePos with a launcher-icon marker. Its click listener
     * returns true, which consumes every marker click, so the default info window and camera
     * centring do not happen.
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
            // Zoom in the Google Map
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(map.getCameraPosition().target)
                    .zoom(17).bearing(30).tilt(45).build()));

            map.addMarker(new MarkerOptions()
                    .position(SomePos).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher)).title("Hello world"));
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed position used only by initMap for the camera and its single marker.
     */
    static final LatLng SomePos = new LatLng(37.7796354,
            -122.4159606);

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    /**
     * Handles a sum_ac reply: stores the raw text at offline slot 0, adds a marker per vehicle
     * rotated by its cog value, and finally fits the camera to all vehicle positions with 125 px
     * padding. A v_driver reply is only stored at slot 1. An empty sumr array makes
     * builder.build() throw, which the catch below prints.
     */
    public void load_d(String outputs) {
        try {
            System.err.println("load_d+++++oo" + outputs);
            JSONObject r = new JSONObject(outputs);
            String action = r.getString("action");

            if (action.equalsIgnoreCase("neterr")) {
                r.getString("msg");
            } else if (action.equalsIgnoreCase("sum_ac")) {
                bb.update_OFFLINE(0, outputs);
                JSONArray flow = r.getJSONArray("sumr");
                if (clearstatus == 1) {
                    ItemList.clear();
                }
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < flow.length(); i++) {
                    JSONObject e = flow.getJSONObject(i);
                    System.err.println();
                    newsummarypojo proflist = new newsummarypojo(
                            e.getString("vehicle_fk"), e.getString("v_no"),
                            e.getString("v_name").toUpperCase(),
                            e.getString("group_name"),
                            e.getString("vehiclestatus"),
                            e.getString("vstat"), e.getString("imei"),
                            e.getString("user_fk"),
                            e.getString("last_received"),
                            e.getString("latlon"), e.getString("speed"),
                            e.getString("odometer"), e.getString("ignition"),
                            e.getString("main_bat_vol"),
                            e.getString("fuel"), e.getString("door"),
                            e.getString("driver"), e.getString("nupm"),
                            e.getString("temprature"),
                            e.getString("installed_dt"),
                            e.getString("dname"), e.getString("vehicle_type"),
                            e.getString("acstatus"), e.getString("s_fk"),
                            e.getString("summ_pk_id"), e.getString("cog"),
                            e.getString("addr"), e.getString("dailyrt"),
                            e.getString("dailyit"), e.getString("locked"));
                    String latlon = e.getString("latlon");
                    // latlon holds both coordinates separated by '#', e.g. "12.5#77.6" gives 12.5
                    // and 77.6; a value without '#' throws on index 1 and ends the loop through
                    // the catch.
                    String latitude = latlon.split("#")[0].toString();
                    String longitude = latlon.split("#")[1].toString();

                    String speed = e.getString("speed");
                    String vehiclestatus = e.getString("vehiclestatus");

                    ItemList1.add(proflist);

                    LatLng la = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    builder.include(la);
                    // Each add_marker call also animates the camera to zoom 12; the bounds
                    // animation after the loop replaces those moves.
                    mar_i = add_marker(la, vehiclestatus, String.valueOf(i), e.getString("addr"),
                            Float.parseFloat(e.getString("cog")));

                }
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 125));
            } else if (action.equalsIgnoreCase("v_driver")) {
                bb.update_OFFLINE(1, outputs);
            }

        } catch (Exception E) {
            System.err.println("+++++2+++++" + E.toString());
        }
    }

    /**
     * Animates the marker from startPosition to where it currently is. Each frame places it at the
     * blend of the two positions weighted by t, elapsed time over 3000 ms, so at 1500 ms t is 0.5
     * and the marker sits midway. Does nothing when the two positions are equal.
     */
    public void move_marker(final LatLng startPosition, final Marker myMarker) {
        final LatLng finalPosition = myMarker.getPosition();
        if (!(startPosition.equals(finalPosition))) {
            final Handler handler = new Handler();

            final long start = SystemClock.uptimeMillis();

            final Interpolator interpolator = new AccelerateDecelerateInterpolator();
            System.err.println("++++++++++++++lli++++" + startPosition + "++++" + finalPosition);
            handler.post(new Runnable() {
                @Override
                public void run() {

                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = elapsed / 3000f;
                    float v = interpolator.getInterpolation(t);
                    LatLng currentPosition = new LatLng(
                            startPosition.latitude * (1 - t) + (finalPosition.latitude)
                                    * t, startPosition.longitude * (1 - t)
                            + (finalPosition.longitude) * t);


                    myMarker.setPosition(currentPosition);
                    System.err.println("++++++++++++++llruni++++" + String.valueOf(startPosition) + "++++" + currentPosition + "++++++++"
                            + String.valueOf(finalPosition));

                    // Repeat till progress is complete.
                    if (t < 1) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        myMarker.setVisible(true);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Forwards the resume to MapView, as its lifecycle requires.
        mapView.onResume();
        super.onResume();
    }

    /**
     * Sets clearstatus and starts a loop that calls getdata every 10 seconds, the first call 10
     * seconds after this one. The null check on timerMap makes repeated calls reuse the running
     * loop.
     */
    public void map_ref() {
        clearstatus = 1;
        System.err.println("Map++++++++++++" + timerMap);
        /* refresh in every 10 secs */
        if (timerMap == null) {
            timerMap = new Handler();
            final Runnable refresh = new Runnable() {
                @Override
                public void run() {
                    getdata();
                    // The runnable reposts itself, so the loop continues until its callbacks are
                    // removed from timerMap.
                    timerMap.postDelayed(this, 10000);
                }
            };
            timerMap.postDelayed(refresh, 10000);
        }

    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Builds a flat marker whose title and snippet are both so, rotated by cog degrees. The icon
     * is the default green pin unless vehiclestatus matches idle, No GPS or Running (ignoring
     * case), so outlet markers with an empty status stay green. Each call also animates the camera
     * to the point at zoom 12 and installs a new info window adapter, which inflates its layout
     * again.
     */
    public Marker add_marker(LatLng la, String vehiclestatus, String so, String add, float cog) {
        MarkerOptions p = new MarkerOptions();
        p.title(so);
        p.snippet(so);
        p.position(la);
        p.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));

        if (vehiclestatus.equalsIgnoreCase("idle")) {
            p.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.asset_stop_1));
        } else if (vehiclestatus.equalsIgnoreCase("No GPS")) {
            p.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.asset_stop_1));
        } else if (vehiclestatus.equalsIgnoreCase("Running")) {
            p.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.asset_move_1));
        }
        p.flat(true);
        p.rotation(cog);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(la, 12));
        map.setInfoWindowAdapter(new MyInfoWindowAdapter());
        return map.addMarker(p);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        System.err.println("+++++++++" + marker.getSnippet());
        return true;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwards the low-memory signal to MapView.
        mapView.onLowMemory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments frm and type keep their empty defaults, so v_outlets is sent with an
        // empty type.
        if (getArguments() != null) {
            frm = getArguments().getString("frm");
            type = getArguments().getString("type");
        }
        System.out.println("dummy+++++++++++++++Create" + frm);

    }

    /**
     * Requests v_ruh_his with the user key, vid and the frmd and tod range. Its reply goes to asy,
     * which ignores every action except neterr and v_outlets.
     */
    public void getdata_rp() {
        try {
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject r = new JSONObject();
            r.put("action", "v_ruh_his");
            String us = bb.get_log(acr_res.U_FK);
            log.show(TAG, us);
            r.put("ufk", us);
            r.put("vfk", vid);
            r.put("frm", frmd);
            r.put("to", tod);
            // The whole JSON body is URL-encoded and substituted as argument 0 into the configured
            // request pattern.
            String parameterstring = URLEncoder.encode(r.toString(), "UTF-8");
            String url = config.URLwebser + MessageFormat.format(config.v_ruh_his, parameterstring);
            System.out.println("dummy" + url);
            HttpAsyncTask_webcall task = new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext());
            task.execute(url);
        } catch (Exception e) {
            System.err.println("Map+++" + e.toString());
        }
    }

    @Override
    public void onClick(View v) {

        // Opens view 5 in MainActivity with vid and frm set to map; clicks on any other view are
        // ignored.
        if (v == ll_but_pb) {
            Bundle bundle = new Bundle();
            bundle.putString("vid", vid);
            bundle.putString("frm", "map");

            ((MainActivity) getActivity()).displayView(5, bundle);
        }

    }

    /**
     * Requests v_driver with the user key; any exception is swallowed without logging.
     */
    public void getdata_driver() {
        try {
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject r = new JSONObject();
            r.put("action", "v_driver");
            String us = bb.get_log(acr_res.U_FK);
            log.show(TAG, us);
            r.put("ufk", us);
            String parameterstring = URLEncoder.encode(r.toString(), "UTF-8");
            String url = config.URLwebser + MessageFormat.format(config.v_driver, parameterstring);
            System.out.println("dummy" + url);
            HttpAsyncTask_webcall task = new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext());
            task.execute(url);

        } catch (Exception e) {
        }
    }

    /**
     * Requests v_doc with the user key; any exception is swallowed without logging.
     */
    public void getdata_doc() {
        try {
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject r = new JSONObject();
            r.put("action", "v_doc");
            String us = bb.get_log(acr_res.U_FK);
            log.show(TAG, us);
            r.put("ufk", us);
            String parameterstring = URLEncoder.encode(r.toString(), "UTF-8");
            String url = config.URLwebser + MessageFormat.format(config.v_doc, parameterstring);
            System.out.println("dummy" + url);
            HttpAsyncTask_webcall task = new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext());
            task.execute(url);

        } catch (Exception e) {
        }
    }

    /**
     * Requests sum_ac with the user key as admin_fk; this is the call the map_ref loop repeats
     * every 10 seconds.
     */
    public void getdata() {
        try {
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject r = new JSONObject();
            r.put("action", "sum_ac");
            String us = bb.get_log(acr_res.U_FK);
            log.show(TAG, us);
            r.put("admin_fk", us);

            String parameterstring = URLEncoder.encode(r.toString(), "UTF-8");
            String url = config.URLwebser + MessageFormat.format(config.sum_ac, parameterstring);
            System.out.println("dummy" + url);
            HttpAsyncTask_webcall task = new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext());
            task.execute(url);

        } catch (Exception e) {
        }
    }

    /**
     * Requests v_outlets with the user key, type, lat and lon; the reply is what asy turns into
     * outlet markers.
     */
    public void getdata_map() {
        try {
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject r = new JSONObject();
            r.put("action", "v_outlets");
            String us = bb.get_log(acr_res.U_FK);
            log.show(TAG, us);
            r.put("admin_fk", us);
            r.put("type", type);
            r.put("lat", lat);
            r.put("lon", lon);

            String parameterstring = URLEncoder.encode(r.toString(), "UTF-8");
            String url = config.URLwebser + MessageFormat.format(config.v_outlets, parameterstring);
            System.out.println("type" + type + "dummy" + url);
            System.out.println("URL : " + url);
            HttpAsyncTask_webcall task = new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext());
            task.execute(url);

        } catch (Exception e) {
        }
    }


    public void getloc() {
        myLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        myLocationListener = new MyLocationListener();

        // Returns without requesting updates only when both fine and coarse location are missing.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Asks for GPS updates with no minimum time or distance, delivered to a listener whose
        // methods do nothing.
        myLocationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 0, 0, myLocationListener);
    }


    private class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {
        }

        @Override
        public void onProviderDisabled(String arg0) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

    }

    /**
     * Fills the default info window frame for an outlet marker, reusing one inflated view.
     * Building the contents also selects the outlet: it rebinds the buy button, copies the
     * coordinates for the direction button and reveals the bottom panel and direction icon, so
     * these side effects happen whenever a window is shown, including from movemap. A non-numeric
     * snippet or an index outside ItemListout is caught, and the view is returned with its
     * previous text.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View myContentsView;

        MyInfoWindowAdapter() {
            myContentsView = getActivity().getLayoutInflater().inflate(
                    R.layout.info_add, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            try {
                TextView tvTitle = ((TextView) myContentsView
                        .findViewById(R.id.tv_sh_name));
                TextView tvSnippet = ((TextView) myContentsView
                        .findViewById(R.id.tv_add));
                cm = Integer.parseInt(marker.getSnippet());
                System.err.println(Integer.parseInt(marker.getSnippet()) + "ItemLlllllist1++++++++++" + ItemListout.size());
                // The snippet is the outlet's index in the reply, e.g. "2" selects
                // ItemListout.get(2).
                final outlet_pojo out_pojo = ItemListout.get(Integer.parseInt(marker.getSnippet()));
                tvTitle.setText(out_pojo.getOname());
                tvSnippet.setText(out_pojo.getAddress());
                // The listener is replaced each time, so the buy button always acts on the outlet
                // shown last.
                but_inf_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putString("so", "purchase");
                        bundle.putSerializable("key", out_pojo);
                        ((MainActivity) getActivity()).displayView(23, bundle);
                    }
                });
                latitude = out_pojo.getLat();
                longitude = out_pojo.getLon();
                ll_btm_rp.setVisibility(View.VISIBLE);
                imv_direction.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                System.err.println("+++++sssss+++++in" + e.toString());
            }
            return myContentsView;
        }

        @Override
        public View getInfoWindow(final Marker marker) {
            // Returning null keeps the default window frame and uses getInfoContents for its
            // contents.
            return null;
        }

    }
}
