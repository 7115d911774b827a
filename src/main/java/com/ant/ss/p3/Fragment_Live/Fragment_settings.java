/*
 * Shows a settings screen: the stored default map, zoom and tracking-history values are read from
 * the local back_sql store and shown, and odometer, speed and idle values entered in prompt
 * dialogs are sent to the server. post_data builds a config_data JSON request and runs
 * HttpAsyncTask_webcall with the asy callback that load_grid creates. A config_data reply makes
 * that callback call getdata, and the v_sum reply to getdata is parsed into ItemList. load_d
 * parses a driver list into clickable rows, keeping only drivers of the vehicle id vid taken from
 * the fragment arguments. v_sum_u starts a Handler loop that repeats post_data until onDestroy.
 */
package com.ant.ss.p3.Fragment_Live;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.ada.ada_vsum;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.custom.DayAxisValueFormatter;
import com.ant.ss.p3.custom.MyAxisValueFormatter;
import com.ant.ss.p3.custom.XYMarkerView;
import com.ant.ss.p3.inter.OnTaskCompleted;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.driver_pojo;
import com.ant.ss.p3.pojo.v_sum_pojo;
import com.ant.ss.p3.sqllite.back_sql;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A platform Fragment that also implements OnTaskCompleted. Its fields hold the views it looks up,
 * the picker state, the paging counters and the shared network callback asy.
 */
public class Fragment_settings extends Fragment implements OnTaskCompleted{
    ImageView imv_back;
    View rootView;
    /**
     * Used as the log tag when post_data and getdata log the user key.
     */
    public static final String TAG = "Fragment_v_sum";
    LinearLayout ll_max_speed;
    LinearLayout ll_idle_time;
    LinearLayout ll_odometer;
    public TextView tv_max_speed;
    public TextView tv_idle_time;
    public TextView tv_odometer;
    /**
     * Filled by the v_sum branch of asy. It is cleared first whenever clearstatus is 1, and load_d
     * also clears it on a driver reply.
     */
    private List<v_sum_pojo> ItemList = new ArrayList<>();
    private ada_vsum mAdapter;
    private RecyclerView recyclerView;
	private LinearLayout emptyView;
    ProgressDialog mProgressDialog;
    ImageView imv_share_location;
    ImageView  imv_nav_location;
    /**
     * These coordinates are the defaults used by share_loc and by the navigation click until
     * something else assigns them.
     */
    String latitude ="11.3";
    String longitude ="77.2";
    /**
     * Sent as the leading text of the shared location message in share_loc.
     */
    String loc_data = "1111111111111";
    ImageView image;
    ImageView  imv_doc;
    LinearLayout ll_driver;
    public TextView tv_driver_name;
    public TextView tv_starting_date_time;
    public TextView tv_end_date_time;
    LinearLayout ll_driverlist;
    /**
     * Local store handle. post_data and getdata replace it with a newly opened instance on each
     * call.
     */
    back_sql bb;
    /**
     * Assigned only inside bar(), so setData needs bar to have run first.
     */
    protected BarChart mChart;
    /**
     * The start picker's date and time parts; they stay at the int default 0 until the first pick
     * stores them.
     */
    private int mHour;
    private int mMinute;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Separate date and time parts for the end picker, so the two pickers never overwrite each
     * other.
     */
    private int mHour1;
    private int mMinute1;
    private int mYear1;
    private int mMonth1;
    private int mDay1;
    /**
     * Formatted texts of the last start and end picks, as "dd/MM/yyyy" and "HH : mm".
     */
    public String but_frm_d;
    public String but_frm_t;
    public String but_to_d;
    public String but_to_t;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    private boolean loading = true;
    int t=0;
    /**
     * Paging counters: every parsed reply adds csize to both limit and size, so after one reply
     * limit goes from 0 to 10 and size from 5 to 15.
     */
    int size=5;
    int csize=10;
    int limit=0;
    String search_str="";
    int viewstatus=1;
    /**
     * Set to 1 in onCreate.
     */
    int onc = 0;
    Context context;
    String so ="";
    private SimpleDateFormat mFormatter = new SimpleDateFormat("MMMM dd yyyy hh:mm aa");
    List<driver_pojo> ItemListdriver = new ArrayList<>();
    /**
     * Taken from the arguments. vid is read only when frm is "vsum"; otherwise it stays "".
     */
    String frm ="";
    String vid ="";
    SearchView search_item;
    EditText searchstring;
    ImageButton refresh_button;
    v_sum_pojo v_sum;
    public TextView text_too;
    AlertDialog alertDialog;
    TextView tv_default_map;
    TextView tv_map_touch_zoom;
    TextView tv_default_tracking_history;
    Locale myLocale;

    Handler timerHandler;
    /**
     * Set to 1 by v_sum_u. While it is 1, each list reply empties ItemList before adding rows, so
     * rows are replaced instead of appended.
     */
    int clearstatus;
    /**
     * Shared reply callback passed to every HttpAsyncTask_webcall in this class. It is assigned
     * only in load_grid.
     */
    AsyncResponse asy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);// Inflate the layout for this fragment
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // The hosting activity. Dialogs are built on it, and checkPermission_call casts it to
        // Activity.
        context = getActivity();
        // Created once per view. show_prg shows and dismisses this same instance.
        mProgressDialog = new ProgressDialog(getActivity());
        ll_driverlist = (LinearLayout) rootView.findViewById(R.id.ll_driverlist);

        tv_map_touch_zoom = (TextView) rootView.findViewById(R.id.tv_map_touch_zoom);
        tv_default_tracking_history = (TextView) rootView.findViewById(R.id.tv_default_tracking_history);
        tv_default_map = (TextView) rootView.findViewById(R.id.tv_default_map);
        imv_back = (ImageView) rootView.findViewById(R.id.imv_back);
        // Back clicks go through the shared clickLis switch, which dispatches on the view id.
        imv_back.setOnClickListener(clickLis);
        bb = new back_sql(getActivity().getApplicationContext());
        // The store must be opened before get_log is called below.
        bb.open_db();
        // Show the stored default settings
        tv_default_map.setText(bb.get_log(acr_res.DEF_MAP));
        tv_map_touch_zoom.setText(bb.get_log(acr_res.DEF_ZOOM));
        tv_default_tracking_history.setText(bb.get_log(acr_res.DEF_TRACKING));

        return rootView;
    }
    /**
     * Sets up the bar chart chart1 inside the given root view, including axes, legend and a
     * marker, and then fills it through setData(100, 500).
     */
    public void bar(View rootView){
        mChart = (BarChart) rootView.findViewById(R.id.chart1);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(false);
        mChart.getDescription().setEnabled(false);
        // Value labels are drawn on the bars only while fewer than 60 entries are visible.
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(mChart);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps x labels on whole indices when zoomed, so a label never falls
        // between two bars.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);

        MyAxisValueFormatter custom = new MyAxisValueFormatter();

        YAxis leftAxis = mChart.getAxisLeft();
        // Asks for 8 labels without forcing that exact count, so the axis can round to neater
        // steps.
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15 percent of headroom above the tallest bar. The axis minimum of 0 below makes
        // bars start at zero.
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        // The marker gets the same x formatter as the chart, so the popup labels match the axis
        // labels.
        XYMarkerView mv = new XYMarkerView(context, xAxisFormatter);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart

        mv.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent motionEvent) {
                System.err.println("+++++++hover");
                return false;
            }
        });

        // With count 100 and range 500, this gives 101 bars at x = 1..101, each with a height in
        // [0, 501).
        setData(100, 500);
    }
    // Fills the chart with random sample bars
    private void setData(int count, float range) {

        float start = 1f;
        ArrayList<BarEntry> values = new ArrayList<>();

        // The loop runs while i < start + count + 1, so for count 100 it covers i = 1..101, which
        // is count + 1 entries.
        for (int i = (int) start; i < start + count + 1; i++) {
            // Math.random() is in [0, 1), so val falls in [0, range + 1).
            float val = (float) (Math.random() * (range + 1));

            if (Math.random() * 100 < 25) {
                values.add(new BarEntry(i, val));
            }
            else {
                values.add(new BarEntry(i, val));
            }
        }

        BarDataSet set1;

        // When a data set already exists, its values are swapped and both the data and the chart
        // are notified, so repeated calls redraw in place instead of stacking new data sets.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet)mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        }
        else {

            // On the first call, a single data set with an empty legend label is created.
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setColor(ColorTemplate.COLOR_SKIP1);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // A bar width of 0.9 x units leaves a gap of 0.1 between neighbouring bars.
            data.setBarWidth(0.9f);

            mChart.setData(data);
        }
    }
    /**
     * Inflates one sa_driver_single row per list item and appends it to ll_driverlist. It does not
     * clear the container, so callers remove old rows first. Every item is cast to driver_pojo, so
     * any other element type throws ClassCastException.
     */
    public void add_row_driver(List ItemListdriver){
        for (int i = 0; i < ItemListdriver.size(); i++) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final driver_pojo dp = (driver_pojo) ItemListdriver.get(i);
            View addView = layoutInflater.inflate(R.layout.sa_driver_single, null);
            TextView tv_driver_name_s = (TextView) addView.findViewById(R.id.tv_driver_name_s);
            tv_driver_name_s.setText(dp.getDriver_name());
            LinearLayout ll_driver_single = (LinearLayout) addView.findViewById(R.id.ll_driver_single);
            // Each row captures its own driver dp. A click hands "update" under "so" and the
            // driver under "key" to MainActivity.displayView(8, ...).
            ll_driver_single.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("so", "update");
                    args.putSerializable( "key", dp );
                    ((MainActivity)getActivity()).displayView(8,args);
                }
            });
            ll_driverlist.addView(addView);
        }
    }
    /**
     * Parses a driver-list JSON reply. It clears the rows, dismisses the progress dialog and
     * advances the paging counters. A "neterr" action shows a toast, and a "v_driver" action
     * stores the raw reply and rebuilds the rows for the current vehicle.
     */
    public void load_d(String output) {


        // Clearing first means the row area stays empty if parsing fails later, because the
        // exception skips the rebuild.
        ll_driverlist.removeAllViews();
        // Any status other than 0 dismisses the progress dialog.
        show_prg(1);
        try {
            System.err.println("load_d+++++oo" + output);
            // The counters advance on every reply, including a neterr reply, before the action is
            // checked.
            limit = limit + csize;
            size = size + csize;
            JSONObject obj = null;
            obj = new JSONObject(output);
            String action = obj.getString("action");
            JSONArray driverLst;
            if (action.equalsIgnoreCase("neterr")) {
                String msg = obj.getString("msg");
                log.show_toast(getActivity().getApplicationContext(), msg, 1);
            } else if (action.equalsIgnoreCase("v_driver")) {
                // Stores the raw reply text in the store with slot argument 1. The v_sum branch of
                // asy uses slot 0.
                bb.update_OFFLINE(1, output);
                driverLst = obj.getJSONArray("v_driver_list");
                driver_pojo cur_driver = null;
                // This empties the summary list ItemList, not the driver list. The driver list is
                // rebuilt just below.
                if (clearstatus == 1) {
                    ItemList.clear();
                }

                // A new list replaces the previous drivers, so only the drivers from this reply
                // are shown.
                ItemListdriver = new ArrayList<>();
                for (int i = 0; i < driverLst.length(); i++) {

                    JSONObject driverObj = driverLst.getJSONObject(i);

                    // Every key is read with getString, so a single missing key throws
                    // JSONException. That jumps to the catch below and stops the whole load.
                    cur_driver = new driver_pojo(driverObj.getString("driver_pk_id"),
                            driverObj.getString("driver_name"),
                            driverObj.getString("phone1"),
                            driverObj.getString("phone2"),
                            driverObj.getString("phone3"),
                            driverObj.getString("address"),
                            driverObj.getString("dlno"),
                            driverObj.getString("dlexp"),
                            driverObj.getString("vehicle_fk"),
                            driverObj.getString("name"),
                            driverObj.getString("user_fk"),
                            driverObj.getString("status"),
                            driverObj.getString("lud"));
                    System.err.println("++" + driverObj.getString("vehicle_fk").trim() + "++vid++" + vid);
                    // Keep only the drivers of the current vehicle
                    if (driverObj.getString("vehicle_fk").trim().equalsIgnoreCase(vid)){
                        ItemListdriver.add(cur_driver);
                    }
                }
                ll_driverlist.removeAllViews();
                add_row_driver(ItemListdriver);
            }
        } catch (Exception e) {
            System.err.println("++++++++++" + e.toString());
        }
    }
    // Starts posting the settings every 30 seconds
    public void v_sum_u(){
        // Sets clearstatus to 1 before scheduling, so every later list reply replaces ItemList
        // instead of growing it.
        clearstatus=1;
        System.err.println("Fragment_v_sum++++++++++++"+timerHandler);
        // The null check means repeated calls start only one loop. The first post_data runs after
        // 30 seconds, not right away.
        if (timerHandler == null) {
            // A Handler created with no arguments binds to the calling thread's Looper, so this
            // must run on a thread that has one, such as the main thread.
            timerHandler = new Handler();
            Runnable timerRunnable = new Runnable() {

                @Override
                public void run() {
                    post_data();
                    // The runnable re-posts itself after every post, so it repeats until onDestroy
                    // removes it with timerHandler.removeCallbacksAndMessages(null).
                    timerHandler.postDelayed(this, 30000);
                }
            };
            // 30000 ms gives the 30-second interval, for the first run as well as for each
            // re-post.
            timerHandler.postDelayed(timerRunnable,30000);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * Builds the shared asy callback and returns the current rootView. It inflates nothing itself,
     * and the inflater and container it receives are not read.
     */
    public View load_grid(LayoutInflater inflater, ViewGroup container) {
        asy = new AsyncResponse() {
            // These fields belong to the callback object and are reused and overwritten by each
            // reply.
            JSONObject json = null;
            String errmsg;

            @Override
            public void preexecute() {

            }

            @Override
            public void processFinish(String output) {
                // Dismisses the progress dialog first, whatever the reply turns out to be.
                show_prg(1);
                try {
                    System.err.println("oo" + output);
                    // Advances limit and size by csize for every reply, as load_d does.
                    limit = limit + csize;
                    size = size + csize;
                    json = null;
                    json = new JSONObject(output);
                    String action = json.getString("action");
                    JSONArray vsumLst;
                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
                    } else   if (action.equalsIgnoreCase("v_sum")) {
                        // Keeps the raw v_sum reply in the local store with slot argument 0.
                        bb.update_OFFLINE(0, output);
                        vsumLst = null;
                        vsumLst = json.getJSONArray("v_sum_list");

                        v_sum_pojo cur_vsum = null;
                        // With clearstatus 0, two replies of 3 rows each leave 6 items. With
                        // clearstatus 1, only the last 3 remain.
                        if (clearstatus == 1) {
                            ItemList.clear();
                        }

                        for (int i = 0; i < vsumLst.length(); i++) {

                            JSONObject vsumObj = vsumLst.getJSONObject(i);

                            // All 29 values are read as strings and passed by position, so their
                            // order must match the v_sum_pojo constructor. A missing key throws
                            // and ends the loop, which leaves earlier rows already added.
                            cur_vsum = new v_sum_pojo(vsumObj.getString("vsumm_pk_id"),
                                    vsumObj.getString("vehicle_fk"),
                                    vsumObj.getString("dt"),
                                    vsumObj.getString("gps_fix"),
                                    vsumObj.getString("lat"),
                                    vsumObj.getString("lon"),
                                    vsumObj.getString("speed"),
                                    vsumObj.getString("b_vol"),
                                    vsumObj.getString("odo"),
                                    vsumObj.getString("ign"),
                                    vsumObj.getString("ac"),
                                    vsumObj.getString("s_fk"),
                                    vsumObj.getString("dur"),
                                    vsumObj.getString("v_stat"),
                                    vsumObj.getString("name"),
                                    vsumObj.getString("imei"),
                                    vsumObj.getString("user_fk"),
                                    vsumObj.getString("addr"),
                                    vsumObj.getString("utime"),
                                    vsumObj.getString("idle"),
                                    vsumObj.getString("idlet"),
                                    vsumObj.getString("speedlim"),
                                    vsumObj.getString("cog"),
                                    vsumObj.getString("is_bty"),
                                    vsumObj.getString("rssi"),
                                    vsumObj.getString("battery"),
                                    vsumObj.getString("dis"),
                                    vsumObj.getString("totdis"),
                                    vsumObj.getString("motion")
                            );
                            ItemList.add(cur_vsum);
                        }
                    } else if (action.equalsIgnoreCase("config_data")) {
                        errmsg = json.getString("msg");
                        getdata();
                    }

                } catch (Exception e) {
                    // Parse failures are only printed, so a bad reply leaves ItemList partly
                    // filled or unchanged.
                    System.err.println("++++++++++" + e.toString());
                }
            }
        };
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onc = 1;
        System.out.println("dummy" + "" + "+++++++++++++++Create" + onc);
        if (getArguments() != null) {
            so = getArguments().getString("so");
            System.err.println("so++++++++" + so);
        }
        // A retained fragment is not recreated with its activity, so onCreate does not run again
        // after a rotation.
        setRetainInstance(true);
        if (getArguments() != null) {
            // When arguments are present, they must contain "frm", because its value is compared
            // with no null check.
            frm = getArguments().getString("frm");
            // vid and the v_sum_pojo under "key" are read only when frm equals "vsum", ignoring
            // case.
            if (frm.equalsIgnoreCase("vsum")) {
                vid = getArguments().getString("vid");
                v_sum = (v_sum_pojo) getArguments().getSerializable("key");
            }
            System.out.println("dummy" + "" + "+++++++++++++++vid" + vid);
        }
        System.out.println("dummy" + "" + "+++++++++++++++Create" + frm);
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_dialoge);
        dialog.setTitle("This is my custom dialog box");
        dialog.setCancelable(true);
        RadioButton rd_1 = (RadioButton) dialog.findViewById(R.id.rd_1);
        RadioButton rd_2 = (RadioButton) dialog.findViewById(R.id.rd_2);

    }
    @Override
    public void onTaskCompleted(String result) {
        System.err.println(tv_driver_name+"++++++++++++++++++++++++++implements OnTaskCompleted+++"+result);
    }
    /**
     * The parameters shadow the fields of the same name and are not read; the method just sends
     * post_data.
     */
    private void  prepareData(int limit,int size){


        post_data();

    }

    /**
     * Starts the call only when checkPermission_call returns true. If a permission request is
     * started instead, the call is not placed and has to be triggered again after the grant.
     */
    public void makecall(String num){
        if (checkPermission_call()) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:"+num));
            startActivity(callIntent);
        }
    }
    /**
     * On API 23 and higher, CALL_PHONE is a runtime permission. The method returns false and sends
     * a request with code 2 until it is granted. Below API 23 it returns true, since permissions
     * are granted at install.
     */
    public boolean checkPermission_call() {
        int MY_PERMISSIONS_CALL = 2;
        if (Build.VERSION.SDK_INT >= 23 ) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_CALL);
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_CALL);
                }
                return false;
            } else {
                return true;
            }
        }
        else
            return true;
    }
    // Sends the odometer, speed and idle settings to the server
    public void post_data(){
        try {
            // Opens a new store handle on each call and replaces the field.
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject details = new JSONObject();
            details.put("action", "config_data");
            String uid = bb.get_log(acr_res.U_FK);
            log.show(TAG, uid);
            details.put("ufk", uid);
            details.put("vfk", vid);
            details.put("odo", tv_odometer.getText().toString().trim());
            details.put("speed", tv_max_speed.getText().toString().trim());
            details.put("idle", tv_idle_time.getText().toString().trim());
            // The JSON is URL-encoded as UTF-8 so that braces, quotes and spaces survive inside
            // the query part of the URL.
            String url = config.URLwebser + MessageFormat.format(config.config_data, URLEncoder.encode(details.toString(), "UTF-8"));
            System.out.println("dummy" + url);
            // The reply is handled asynchronously by asy.processFinish, not here.
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(url);
        } catch (Exception e) {
            // On any exception during building or encoding, no request is sent, and the error is
            // only printed.
            System.err.println("+++getdata++++" + e.toString());
        }
    }
    /**
     * A status of 0 shows the spinner with "Loading..."; any other value dismisses the dialog.
     * Both reply handlers call it with 1.
     */
    public void show_prg(int status){
        if (status==0) {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);

            mProgressDialog.show();
        }
        else
        {
            mProgressDialog.dismiss();
        }
    }
    /**
     * A single listener shared by clickable views, dispatching on the clicked view's id.
     */
    View.OnClickListener clickLis =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.err.println("aaaa" + v.getId());

                    switch (v.getId()) {
                        // Opens a date picker first; the time picker is shown from the date
                        // callback. Both update the start text as "dd/MM/yyyy HH : mm".
                        case R.id.tv_starting_date_time:
                            final TimePickerDialog.OnTimeSetListener mTimeSetListener1 =
                                    new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                            mHour = hourOfDay;
                                            mMinute = minute;
                                            // The month from the picker is zero-based, hence
                                            // mMonth + 1. For example monthOfYear 2 with
                                            // dayOfMonth 5 gives "05/03/...".
                                            but_frm_d = (String.format("%02d", mDay) + "/" + String.format("%02d", (mMonth + 1)) + "/" + (mYear));
                                            but_frm_t = (String.format("%02d", mHour) + " : " + String.format("%02d", mMinute));

                                            tv_starting_date_time.setText(but_frm_d + " " + but_frm_t);
                                        }
                                    };


                            // A true argument selects the 24-hour picker, so hours are 0..23 and
                            // are printed zero-padded, for example 9 becomes "09".
                            TimePickerDialog dp1 = new TimePickerDialog(context,mTimeSetListener1, mHour, mMinute, true);
                            // The time picker opens after a date is picked
                            final DatePickerDialog.OnDateSetListener mDateSetListener1 =
                                    new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {
                                            mYear = year;
                                            mMonth = monthOfYear;
                                            mDay = dayOfMonth;
                                            // The text is updated as soon as the date is picked,
                                            // using the time from the previous pick (0 and 0 the
                                            // first time), and is updated again once the time is
                                            // chosen.
                                            but_frm_d = (String.format("%02d", mDay) + "/" + String.format("%02d", (mMonth + 1)) + "/" + (mYear));
                                            but_frm_t = (String.format("%02d", mHour) + " : " + String.format("%02d", mMinute));
                                            tv_starting_date_time.setText(but_frm_d + " " + but_frm_t);
                                            dp1.show();
                                        }
                                    };
                            // Opens on the last stored start date.
                            DatePickerDialog   dp = new DatePickerDialog(context, mDateSetListener1, mYear, mMonth, mDay);
                            dp.show();
                            break;
                        // Same date-then-time flow as the start case, but on the separate *1
                        // fields and the end text.
                        case R.id.tv_end_date_time:
                            final TimePickerDialog.OnTimeSetListener mTimeSetListener11 =
                                    new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                            mHour1 = hourOfDay;
                                            mMinute1 = minute;
                                            but_to_d = (String.format("%02d", mDay1) + "/" + String.format("%02d", (mMonth1 + 1)) + "/" + (mYear1));
                                            but_to_t = (String.format("%02d", mHour1) + " : " + String.format("%02d", mMinute1));
                                            tv_end_date_time.setText(but_to_d + " " + but_to_t);
                                        }
                                    };


                            TimePickerDialog dp11 = new TimePickerDialog(context,mTimeSetListener11, mHour1, mMinute1, true);
                            final DatePickerDialog.OnDateSetListener mDateSetListener11 =
                                    new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {
                                            mYear1 = year;
                                            mMonth1 = monthOfYear;
                                            mDay1 = dayOfMonth;
                                            but_to_d = (String.format("%02d", mDay1) + "/" + String.format("%02d", (mMonth1 + 1)) + "/" + (mYear1));
                                            but_to_t = (String.format("%02d", mHour1) + " : " + String.format("%02d", mMinute1));
                                            tv_end_date_time.setText(but_to_d + " " + but_to_t);
                                            dp11.show();
                                        }
                                    };
                            DatePickerDialog   dpe = new DatePickerDialog(context, mDateSetListener11, mYear1, mMonth1, mDay1);
                            dpe.show();
                            break;
                        case R.id.ll_max_speed:
                            // The three value rows each open a prompt dialog, and confirming it
                            // calls post_data.
                            set_speed("Max Speed");
                            break;
                        case R.id.ll_idle_time:
                            set_idle("Idle Time");
                            break;
                        case R.id.ll_odometer:
                            set_v("odometer");
                            break;
                        case R.id.imv_back:
                            // MainActivity.back_hber_show runs only when Fragment_Con.back returns
                            // 2. The soft keyboard is hidden in every case.
                            if (Fragment_Con.back(getActivity()) == 2){
                                ((MainActivity)getActivity()).back_hber_show();
                            }
                            ((MainActivity)getActivity()).hideSoftKeyboard();
                            break;
                        case R.id.imv_share_location:
                            share_loc();
                            break;
                        case R.id.imv_nav_location:
                            // Opens a maps directions URL with the current latitude and longitude
                            // as the destination, through ACTION_VIEW.
                            Intent navigation = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
                            startActivity(navigation);
                            break;
                        case R.id.imv_doc:
                            // Passes vid as "vfk", "veh" as "frm" and "insert" as "so" to
                            // MainActivity.displayView(10, ...).
                            Bundle args1 = new Bundle();
                            args1.putString("vfk", vid);
                            args1.putString("frm", "veh");
                            args1.putString("so", "insert");
                            ((MainActivity)getActivity()).displayView(10,args1);
                            break;
                    }


                }

            };
    /**
     * Shares plain text made of loc_data, the word "URL" and a maps query link for the current
     * coordinates. createChooser makes the user pick the receiving app each time.
     */
    public void share_loc(){

        String location_url = "http://maps.google.com/maps?q=loc:"+latitude+","+longitude;
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"My Location Name");
        intent.putExtra(android.content.Intent.EXTRA_TEXT,loc_data+" "+"URL "+location_url);
        startActivity(Intent.createChooser(intent, "Share via"));
    }
    /**
     * Requests the v_sum list for the stored user key, with only action and ufk in the JSON, and
     * sends the reply to asy. Any exception is swallowed with no output, so a failed call leaves
     * ItemList unchanged.
     */
    public void getdata(){
        try {
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject details = new JSONObject();
            details.put("action", "v_sum");
            String uid = bb.get_log(acr_res.U_FK);
            log.show(TAG, uid);
            details.put("ufk", uid);
            String url = config.URLwebser + MessageFormat.format(config.v_sum, URLEncoder.encode(details.toString(), "UTF-8"));
            System.out.println("dummy" + url);
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(url);
        }
        catch (Exception e){

        }
    }
    /**
     * Shows the shared prompts layout, titled for the odometer and prefilled with tv_odometer's
     * text. OK copies the input back and calls post_data, which sends all three values, not only
     * this one. The type argument is not read.
     */
    public void set_v(String type){

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        final View userInputDialogEventView = layoutInflaterAndroid.inflate(R.layout.prompts, null);

        TextView tv_title = (TextView) userInputDialogEventView.findViewById(R.id.tv_title);
        tv_title.setText("Enter the Odometer");


        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(userInputDialogEventView);
        final EditText userInput = (EditText) userInputDialogEventView
                .findViewById(R.id.editTextDialogUserInput);
        userInput.setText(tv_odometer.getText().toString());
        // setCancelable(false) means that only the OK or Cancel button closes the dialog; back and
        // outside touches do not.
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The view is updated before post_data, because post_data reads the value
                        // from this view.
                        tv_odometer.setText(userInput.getText());
                        post_data();
                    }
                })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // The field holds only the latest dialog and is replaced on each call.
        alertDialog = builder.create();
        alertDialog.show();

    }
    /**
     * Same prompt flow as set_v, applied to tv_max_speed. Confirming sends all three values
     * through post_data.
     */
    public void set_speed(String type){

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        final View userInputDialogEventView = layoutInflaterAndroid.inflate(R.layout.prompts, null);

        TextView tv_title = (TextView) userInputDialogEventView.findViewById(R.id.tv_title);
        tv_title.setText("Enter the Speed");


        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(userInputDialogEventView);
        final EditText userInput = (EditText) userInputDialogEventView
                .findViewById(R.id.editTextDialogUserInput);
        userInput.setText(tv_max_speed.getText().toString());
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The new speed must be in the view before post_data reads it.
                        tv_max_speed.setText(userInput.getText());
                        post_data();
                    }
                })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        alertDialog = builder.create();
        alertDialog.show();



    }
    /**
     * Same prompt flow as set_v, applied to tv_idle_time. Confirming sends all three values
     * through post_data.
     */
    public void set_idle(String type){

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        final View userInputDialogEventView = layoutInflaterAndroid.inflate(R.layout.prompts, null);

        TextView tv_title = (TextView) userInputDialogEventView.findViewById(R.id.tv_title);
        tv_title.setText("Enter the Idle Time");


        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(userInputDialogEventView);
        final EditText userInput = (EditText) userInputDialogEventView
                .findViewById(R.id.editTextDialogUserInput);
        userInput.setText(tv_idle_time.getText().toString());
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The new idle time must be in the view before post_data reads it.
                        tv_idle_time.setText(userInput.getText());
                        post_data();
                    }
                })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        alertDialog = builder.create();
        alertDialog.show();



    }
}
