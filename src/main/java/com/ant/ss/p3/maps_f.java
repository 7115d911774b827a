/*
 * Shows the user's position on a map, and on the first location fix sends that fix, the logged-in
 * user's key and the outlet type to a web service, then plots each returned outlet as a green
 * marker. The location listener writes lat and lon, getdata_map builds the request from them, and
 * the asy callback parses the reply into ItemListout and calls add_marker for each entry. Each
 * marker's snippet is an index into ItemListout, so opening a marker's info window finds its
 * outlet, fills the detail panel, sets the navigation target in o_lat and o_lng, and points the
 * buy button at that outlet. The banner and button that open Request read lat, lon and type when
 * clicked, so they carry the latest fix.
 */
package com.ant.ss.p3;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.Fragment_Live.Fragment_vehicle_oulet;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.outlet_pojo;
import com.ant.ss.p3.sqllite.back_sql;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import outlander.showcaseview.ShowcaseViewBuilder;

public class maps_f extends AppCompatActivity implements
        OnMapReadyCallback
{
    public static final String TAG = "maps_f";
    /**
     * Assigned both by setUpMapIfNeeded and by onMapReady; add_marker and the location listener
     * use it, so it must be non-null by the time the first outlet reply arrives.
     */
    GoogleMap map;
    Button butulock;
    SharedPreferences sharedpreferences;
    public ShowcaseViewBuilder showcaseViewBuilder;
    TextView but_nav;
    TextView tv_address, tv_out_name, tv_msg, sel_m;
    Button ll_buy;
    LinearLayout ll_tv_markerclick, ll_tv_noout, ll_tv_msg;
    back_sql bb;
    ProgressDialog mProgressDialog;
    /**
     * Filled in reply order; position k holds the outlet whose marker snippet is "k", which is how
     * a tapped marker finds its outlet.
     */
    private ArrayList<outlet_pojo> ItemListout = new ArrayList<outlet_pojo>();
    /**
     * lat and lon hold the latest fix as decimal strings and stay empty until one arrives; o_lat
     * and o_lng are the navigation target, set only when a marker's info window opens; dis_v is
     * the server's message text from the last reply.
     */
    String o_lat, o_lng, lat = "", lon = "", type = "", dis_v = "";
    /**
     * Counts location fixes; zero means no fix has arrived yet, which is the only case that
     * centres the map and starts the outlet load.
     */
    int i = 0;
    /**
     * Passed to HttpAsyncTask_webcall; preexecute shows the progress dialog and processFinish
     * parses the reply and always dismisses it.
     */
    AsyncResponse asy;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created before any request, because preexecute and processFinish both call show_prg on
        // it.
        mProgressDialog = new ProgressDialog(this);
        setContentView(R.layout.activity_maps);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // Attaches the location listener that starts the outlet load; the map handed over later by
        // getMapAsync reaches onMapReady on its own.
        setUpMapIfNeeded();
        butulock = (Button) findViewById(R.id.butulock);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        ll_tv_msg = (LinearLayout) findViewById(R.id.ll_tv_msg);
        sel_m = (TextView) findViewById(R.id.sel_m);
        // Both panels start hidden; the reply decides whether the outlet message or the no-outlet
        // banner is shown.
        ll_tv_msg.setVisibility(View.GONE);
        ll_tv_noout = (LinearLayout) findViewById(R.id.ll_tv_noout);
        ll_tv_noout.setVisibility(View.GONE);
        // Both this button and the no-outlet banner open Request with the same extras; lat and lon
        // are read at click time, so they are empty strings if no fix has come in yet.
        butulock.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent ii = new Intent(getApplicationContext(), Request.class);
                ii.putExtra("frm", "mapf");
                ii.putExtra("lat", lat);
                ii.putExtra("lon", lon);
                ii.putExtra("type", type);
                startActivity(ii);

            }
        });
        ll_tv_noout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent ii = new Intent(getApplicationContext(), Request.class);
                ii.putExtra("frm", "mapf");
                ii.putExtra("lat", lat);
                ii.putExtra("lon", lon);
                ii.putExtra("type", type);
                startActivity(ii);

            }
        });

        but_nav = (Button) findViewById(R.id.but_nav);
        but_nav.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The destination comes from o_lat and o_lng, which getInfoContents sets; before
                // any marker has been opened both are null and the string holds "null,null".
                Intent driving = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + o_lat + "," + o_lng));
                startActivity(driving);

            }
        });
        ll_tv_markerclick = (LinearLayout) findViewById(R.id.ll_tv_markerclick);
        ll_buy = (Button) findViewById(R.id.ll_buy);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_out_name = (TextView) findViewById(R.id.tv_out_name);
        // Read after the listeners are wired, which is fine since they read the field only when
        // clicked; for a type of "Food" the title becomes "Locate Food Outlet".
        type = getIntent().getStringExtra("type");
        setTitle("Locate " + type + " Outlet");
        showcaseViewBuilder = ShowcaseViewBuilder.init(this);

        asy = new AsyncResponse()
        {
            JSONObject json = null;
            String action, errmsg;

            @Override
            public void processFinish(String res)
            {

                try
                {
                    System.err.println("oo" + res);
                    json = new JSONObject(res);
                    // Selects the branch; an action other than "neterr" or "v_outlets" changes
                    // nothing but still dismisses the progress dialog in finally.
                    action = json.getString("action");

                    if (action.equalsIgnoreCase("neterr"))
                    {
                        // A network failure reply carries its text in "msg", shown as a toast.
                        errmsg = json.getString("msg");
                        log.show_toast(getApplicationContext(), errmsg, 1);
                    }
                    else if (action.equalsIgnoreCase("v_outlets"))
                    {
                        JSONArray outlet_lst = json.getJSONArray("outlet_lst");
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        // lat and lon parse here because getdata_map is only called after the
                        // listener has filled them from a fix.
                        LatLng location = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                        builder.include(location);

                        // Read before the count check so both the outlet and no-outlet branches
                        // can show it.
                        dis_v = json.getString("dis_v");
                        if (outlet_lst.length() > 0)
                        {
                            sel_m.setText("Select the bubble to Proceed");
                            for (int i = 0; i < outlet_lst.length(); i++)
                            {
                                // Every key listed must be present; getString throws on a missing
                                // one, the catch then shows the no-outlet banner, and markers
                                // added for earlier outlets stay on the map.
                                JSONObject jo = outlet_lst.getJSONObject(i);
                                outlet_pojo pojo = new outlet_pojo(jo.getString("outlet_pk_id"), jo.getString("oname"),
                                        jo.getString("cname"), jo.getString("mobile"), jo.getString("email"), jo.getString("address"), jo.getString("gst"),
                                        jo.getString("stat"), jo.getString("uname"), jo.getString("pwd"), jo.getString("city_fk"), jo.getString("city"),
                                        jo.getString("state_fk"), jo.getString("state"), jo.getString("tax_fk"), jo.getString("taxp"),
                                        jo.getString("taxname"), jo.getString("itemhandling_fk"), jo.getString("handlings"),
                                        jo.getString("lat"), jo.getString("lon"));
                                ItemListout.add(pojo);
                                // A coordinate that is not a number throws NumberFormatException
                                // and ends the loop the same way as a missing key.
                                LatLng latLng = new LatLng(Double.parseDouble(pojo.getLat().trim()),
                                        Double.parseDouble(pojo.getLon().trim()));
                                builder.include(latLng);
                                // the marker snippet holds the outlet's index in ItemListout
                                add_marker(latLng, "", String.valueOf(i), "", 0);
                                // Setting these on every pass gives the same result as once; the
                                // panel appears only when at least one outlet came back.
                                tv_msg.setText(dis_v);
                                ll_tv_msg.setVisibility(View.VISIBLE);

                            }
                        }
                        else
                        {
                            tv_msg.setText(dis_v);
                            // The banner opens Request with the current fix, which the label set
                            // just below invites.
                            ll_tv_noout.setVisibility(View.VISIBLE);
                            sel_m.setText("Click the banner to contact us");

                        }
                    }


                }
                catch (Exception e)
                {
                    // Any parse failure, missing key or bad number ends up here and shows the
                    // no-outlet banner instead of the list.
                    System.err.println("++++++++" + e.toString());
                    ll_tv_noout.setVisibility(View.VISIBLE);
                }
                finally
                {
                    // Runs on every path, including "neterr" and exceptions, so the dialog opened
                    // by preexecute is always dismissed.
                    show_prg(1);
                }
            }

            @Override
            public void preexecute()
            {
                show_prg(0);
            }
        };
        // Checked once at creation; turning GPS off later does not bring the prompt back.
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            showGPSDisabledAlertToUser();
        }


    }

    /**
     * Flag 0 shows the dialog; any other value dismisses it.
     */
    public void show_prg(int flag)
    {
        if (flag == 0)
        {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }
        else
        {
            mProgressDialog.dismiss();
        }
    }

    private void showGPSDisabledAlertToUser()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so back does not close it; the only button opens the system location
        // settings.
        alertDialogBuilder.setMessage("Please Enable the GPS").setCancelable(false)
                .setPositiveButton("Goto Settings Page To Enable GPS",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * The map is stored even without permission; the my-location layer is turned on only when fine
     * or coarse location is granted.
     */
    @Override
    public void onMapReady(GoogleMap google_map)
    {
        map = google_map;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        map.setMyLocationEnabled(true);

    }

    /**
     * Does nothing once map is set, which is why onRequestPermissionsResult clears map before
     * calling it again.
     */
    private void setUpMapIfNeeded()
    {
        if (map == null)
        {
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                // asked here; onRequestPermissionsResult sets the map up again once it is granted
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                return;
            }
            // getMap can return null when the map is not ready; then no listener is attached.
            if (map != null)
            {
                map.setMyLocationEnabled(true);
                System.err.println("+++++++++++++++ddd");
                map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener()
                {
                    @Override
                    public void onMyLocationChange(Location location)
                    {
                        // lat and lon are refreshed on every fix, not just the first, so the
                        // Request buttons always send the newest position.
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        lat = String.valueOf(location.getLatitude());
                        lon = String.valueOf(location.getLongitude());
                        // only the first fix centres the map and loads the outlets
                        if (i == 0)
                        {
                            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                            getdata_map();

                        }
                        // Counts every fix; any value above zero blocks a second load.
                        i++;
                        System.err.println("+++++++++++++++" + location);
                    }
                });


            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked; a grant of the first requested permission resets map so
        // that setUpMapIfNeeded runs its setup again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            map = null;
            setUpMapIfNeeded();
        }
    }

    /**
     * sr picks the icon: "idle" and "No GPS" share the stop image, "Running" uses the moving
     * image, anything else keeps the green default; title is used as both title and snippet.
     */
    public Marker add_marker(LatLng position, String sr, String title, String snip, float dir)
    {
        MarkerOptions options = new MarkerOptions();
        options.title(title);
        options.snippet(title);
        options.position(position);
        options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));

        if (sr.equalsIgnoreCase("idle"))
        {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.asset_stop_1));
        }
        else if (sr.equalsIgnoreCase("No GPS"))
        {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.asset_stop_1));
        }
        else if (sr.equalsIgnoreCase("Running"))
        {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.asset_move_1));
        }

        options.flat(true);
        // The marker is flat, so the rotation dir is applied relative to the map.
        options.rotation(dir);
        // Each call zooms to its own marker at level 12, so after the loop over outlets the camera
        // rests on the last one plotted.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 12));
        // A new adapter, with its own inflated view, is installed on every call and replaces the
        // previous one.
        map.setInfoWindowAdapter(new maps_f.MyInfoWindowAdapter());

        return map.addMarker(options);

    }

    /**
     * Returning null from getInfoWindow makes the map draw its default frame around the view from
     * getInfoContents.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
    {

        private final View myContentsView;

        MyInfoWindowAdapter()
        {
            // Inflated once and reused for every marker this adapter shows.
            myContentsView = LayoutInflater.from(maps_f.this).inflate(R.layout.info, null);
        }

        @Override
        public View getInfoContents(final Marker marker)
        {
            TextView tvTitle = ((TextView) myContentsView.findViewById(R.id.tv_vehicle_name));
            System.err.println(Integer.parseInt(marker.getSnippet()) + "ItemList1++++++++++" + ItemListout.size());
            // The snippet must parse as an integer within ItemListout; a marker whose snippet is
            // not numeric throws NumberFormatException here.
            final outlet_pojo out_pojo = ItemListout.get(Integer.parseInt(marker.getSnippet()));
            System.err.println("out_pojo" + out_pojo.getOutlet_pk_id());
            o_lat = out_pojo.getLat();
            o_lng = out_pojo.getLon();
            // Rewired on each opened marker so the buy button always sends the outlet last shown;
            // the outlet goes as an extra, so outlet_pojo has to be Serializable or Parcelable,
            // and the result returns to onActivityResult.
            ll_buy.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View arg0)
                {
                    Intent in = new Intent(getApplicationContext(), MainActivity.class);
                    in.putExtra("frm", "map");
                    in.putExtra("type", type);
                    in.putExtra("key", out_pojo);
                    startActivityForResult(in, acr_res.MAP);
                }
            });
            tvTitle.setText(out_pojo.getOname());
            // Reveals the detail panel holding the name, address and buy button filled in below.
            ll_tv_markerclick.setVisibility(View.VISIBLE);
            tv_out_name.setText(out_pojo.getOname());
            tv_address.setText(out_pojo.getAddress());
            return myContentsView;
        }

        @Override
        public View getInfoWindow(Marker marker)
        {
            return null;
        }

        /**
         * Only position 23 builds a fragment; for any other value the fragment stays null when
         * passed to Fragment_Con.add, with the position string as its tag.
         */
        public void displayView(int position, Bundle setArg)
        {
            Fragment fragment = null;
            switch (position)
            {
                case 23:
                    fragment = new Fragment_vehicle_oulet();
                    fragment.setArguments(setArg);
                    break;

                default:
                    break;
            }
            Fragment_Con.add(maps_f.this, fragment, String.valueOf(position));
        }

    }

    /**
     * Builds a JSON body such as action "v_outlets" with admin_fk, type, lat and lon, URL-encodes
     * it, and fills it into the config.v_outlets pattern appended to config.URLwebser.
     */
    public void getdata_map()
    {
        try
        {

            bb = new back_sql(getApplicationContext());
            bb.open_db();
            JSONObject jo = new JSONObject();
            jo.put("action", "v_outlets");
            // The user key comes from the local database opened just above, under acr_res.U_FK.
            String admin_fk = bb.get_log(acr_res.U_FK);
            log.show(TAG, admin_fk);
            jo.put("admin_fk", admin_fk);
            jo.put("type", type);
            jo.put("lat", lat);
            jo.put("lon", lon);
            // After URL encoding the argument holds no quote or brace characters, so MessageFormat
            // inserts it unchanged.
            String url = config.URLwebser
                    + MessageFormat.format(config.v_outlets, URLEncoder.encode(jo.toString(), "UTF-8"));
            System.out.println("type" + type + "dummy" + url);
            // The reply comes back through asy, on the callback built in onCreate.
            new HttpAsyncTask_webcall(asy, getApplicationContext()).execute(url);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Neither requestCode nor resultCode is checked; only the extras decide what happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        System.err.println("+++onActivityResult_mapf+" + data);
        if (data != null)
        {
            Bundle bb = data.getExtras();
            System.err.println("+555252++onActivityResult_mapf+" + bb);
            if (bb != null && bb.containsKey("frm"))
            {
                System.err.println("+123++onActivityResult_mapf+" + bb.getString("frm"));
                // Only a reply whose "frm" is "mercahantActivity", compared ignoring case and
                // spelled as it stands, leads anywhere: its ORDER_ID is passed on to MainActivity
                // under acr_res.TRAN_RESULT.
                if (bb.getString("frm").equalsIgnoreCase("mercahantActivity"))
                {
                    String ord_ref = bb.getString("ORDER_ID");

                    Intent dd = new Intent(getApplicationContext(), MainActivity.class);
                    dd.putExtra("frm", "frm_hme_dis");
                    dd.putExtra("ORDER_ID", ord_ref);
                    startActivityForResult(dd, acr_res.TRAN_RESULT);

                }
            }


        }

    }

    /**
     * First tour step: rings tv_msg over a semi-transparent dark overlay; its skip button moves on
     * to IntroLayoutTwo.
     */
    private void IntroLayoutOne()
    {
        showcaseViewBuilder
                .setTargetView(tv_msg)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                        .getDisplayMetrics()))
                .addCustomView(R.layout.intro_layout_dealers, Gravity.CENTER).addCustomView(R.layout.skip_layout);

        showcaseViewBuilder.show();

        showcaseViewBuilder.setClickListenerOnView(R.id.skip_btn, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showcaseViewBuilder.hide();
                IntroLayoutTwo();
            }
        });

    }

    /**
     * Second step on tv_address; previous goes back to IntroLayoutOne and skip just hides the
     * tour.
     */
    private void IntroLayoutTwo()
    {
        showcaseViewBuilder
                .setTargetView(tv_address)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                        .getDisplayMetrics()))
                .addCustomView(R.layout.intro_layout_dealer_two, Gravity.CENTER).addCustomView(R.layout.skip_layout_two);
        showcaseViewBuilder.show();

        showcaseViewBuilder.setClickListenerOnView(R.id.previous_btn, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showcaseViewBuilder.hide();
                IntroLayoutOne();
            }
        });
        showcaseViewBuilder.setClickListenerOnView(R.id.skip_btn, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showcaseViewBuilder.hide();
            }
        });

    }

    /**
     * Rings the buy button with its text placed above; skip hides the tour and records the result
     * through SaveSession.
     */
    private void IntroLayoutThree()
    {
        showcaseViewBuilder
                .setTargetView(ll_buy)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                        .getDisplayMetrics()))
                .addCustomView(R.layout.intro_layout_dealer_three, Gravity.TOP).addCustomView(R.layout.skip_layout)
                .setCustomViewMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        showcaseViewBuilder.show();


        showcaseViewBuilder.setClickListenerOnView(R.id.skip_btn, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showcaseViewBuilder.hide();
                SaveSession("1");
            }
        });

    }

    /**
     * commit writes synchronously, so the "intro2" value has been stored by the time this returns.
     */
    private void SaveSession(String data)
    {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("intro2", data);
        editor.commit();
    }
}
