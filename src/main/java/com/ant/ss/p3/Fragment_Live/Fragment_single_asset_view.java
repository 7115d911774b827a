/*
 * Shows a dashboard for one vehicle. onCreate reads the vehicle id, its summary object and its
 * coordinates from the arguments, and onCreateView binds the tiles, sets a default time window and
 * sends three web requests. load_grid must run before those requests, because each one hands the
 * shared AsyncResponse asy to HttpAsyncTask_webcall. Every reply comes back to its processFinish,
 * which branches on the reply's action field to fill the speed chart, the summary tiles, the
 * stored settings and the coordinates. A new start or end time re-sends both history requests, and
 * editing the odometer, speed or idle tile posts all three values, whose reply starts a fresh
 * summary fetch.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ant.ss.p3.pojo.newsummarypojo;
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
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State is shared across the screen. vid and v_sum identify the vehicle, mYear to mMinute hold the
 * window start and mYear1 to mMinute1 its end. The start and end TextViews and the three editable
 * tiles also act as the values that later requests read back, so their text must stay in the
 * formats written here.
 */
public class Fragment_single_asset_view extends Fragment implements OnTaskCompleted {
    public static final String TAG = "Fragment_v_sum";
    private SimpleDateFormat mFormatter = new SimpleDateFormat("MMMM dd yyyy hh:mm aa");
    /**
     * The date and time parts of the start and end, formatted as yyyy/MM/dd and HH:mm. Each is
     * rebuilt from the picker fields whenever a picker closes or the view is created.
     */
    public String but_frm_d;
    public String but_frm_t;
    public String but_to_d;
    public String but_to_t;
    public TextView tv_max_speed;
    public TextView tv_driver_name;
    public TextView tv_starting_date_time;
    public TextView text_too;
    public TextView tv_end_date_time;
    public TextView tv_odometer;
    public TextView tv_idle_time;
    AlertDialog alertDialog;
    ImageView imv_route_playback;
    ImageView imv_nav_recharge;
    ImageView imv_nav_location;
    ImageView image;
    android.os.Handler timerHandler;
    int onc = 0;
    /**
     * processFinish clears ItemList before adding the rows of a v_sum reply only when this is 1;
     * at any other value the new rows are appended to the old ones.
     */
    int clearstatus;
    ImageView imv_nav_purchase;
    ImageButton engine_hours_detail_report;
    LinearLayout ll_shl;
    ImageView imv_nav_dev_info;
    ImageView imv_nav_support;
    LinearLayout ll_odometer;
    LinearLayout ll_max_speed;
    LinearLayout ll_idle_time;
    LinearLayout ll_st_en;
    LinearLayout ll_rp;
    LinearLayout ll_sh_rep;
    LinearLayout ll_al_log;
    LinearLayout ll_nav;
    LinearLayout ll_cmd;
    LinearLayout ll_driver;
    Button but_p;
    Button but_on;
    Button but_off;
    Button but_sec;
    ImageView imv_back;
    ProgressDialog mProgressDialog;
    ImageView imv_doc;
    TextView total_stop_time;
    TextView no_of_stop;
    TextView over_speed_km;
    TextView no_of_over_speed;
    TextView kilometer_traveled;
    TextView total_engine_hours;
    TextView total_engine_idle_hours;
    int t = 0;
    ImageButton refresh_button;
    EditText searchstring;
    Locale myLocale;
    newsummarypojo v_sum;
    int pastVisiblesItems;
    int visibleItemCount;
    /**
     * Stays 0 until the first onCreateView finishes and is then set to 1. If the same instance
     * builds its view again, the default window is not recomputed and the dates picked earlier are
     * kept.
     */
    int load = 0;
    SearchView search_item;
    ImageView imv_nav_alert_log;
    ImageButton imv_nav_cmd;
    ImageView imv_nav_report;
    ImageView imv_share_location;
    /**
     * Start of the window as Calendar fields. mMonth is zero-based, so every formatter adds 1
     * before printing it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    /**
     * End of the window, with the same layout and zero-based month as the start fields.
     */
    private int mYear1;
    private int mMonth1;
    private int mDay1;
    private int mHour1;
    private int mMinute1;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private ada_vsum mAdapter;
    /**
     * Collects one v_sum_pojo per row of each v_sum reply.
     */
    private List<v_sum_pojo> ItemList = new ArrayList<>();
    /**
     * Each request method replaces this with a new back_sql and opens it before reading the user
     * key.
     */
    back_sql bb;
    /**
     * The one callback that all requests in this fragment report to. It is created in load_grid,
     * so it is null until that method has run.
     */
    AsyncResponse asy;
    Context context;
    /**
     * Both default to "0". onCreate overwrites them from the arguments and a v_ruh_his reply
     * overwrites them again. The navigate and share actions read them at click time, so they use
     * whatever value came last.
     */
    String latitude = "0";
    String longitude = "0";
    String loc_data = "";
    private boolean loading = true;
    int totalItemCount;
    /**
     * processFinish adds csize to both size and limit on every reply, whatever its action.
     * Starting from 5 and 0, one reply gives 15 and 10, and two replies give 25 and 20.
     */
    int size = 5;
    int csize = 10;
    int limit = 0;
    String search_str = "";
    int viewstatus = 1;
    protected BarChart mChart;
    LinearLayout ll_driverlist;
    List<driver_pojo> ItemListdriver = new ArrayList<>();
    /**
     * The source tag from the arguments. vid, the coordinates and v_sum are loaded only when it
     * equals "vsum", ignoring case.
     */
    String frm = "";
    String vid = "";
    /**
     * Holds the last row array read from a v_ruh_his or v_ruh_his_n reply, whichever arrived last.
     */
    JSONArray json_mar_ll_m;
    View rootView;
    /**
     * One listener serves every clickable view and branches on the view id. Most branches build a
     * Bundle and pass it to MainActivity.displayView with a screen index, so the bundle keys must
     * match what the receiving screen reads.
     */
    View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View bt) {
            System.err.println("aaaa" + bt.getId());
            switch (bt.getId()) {
                // Only the vehicle id goes along, under the key "vfk".
                case R.id.imv_nav_dev_info:
                    Bundle bundle_log = new Bundle();
                    bundle_log.putString("vfk", vid);
                    ((MainActivity) getActivity()).displayView(7, bundle_log);
                    break;
                // The whole summary object goes under "key", and "frm" tells the next screen which
                // screen opened it.
                case R.id.imv_nav_alert_log:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key", v_sum);
                    bundle.putString("frm", "frg_sing_ass");
                    ((MainActivity) getActivity()).displayView(33, bundle);
                    break;
                // The header is shown again only when Fragment_Con.back returns 2. The soft
                // keyboard is hidden in every case.
                case R.id.imv_back:
                    if (Fragment_Con.back(getActivity()) == 2) {
                        ((MainActivity) getActivity()).back_hber_show();
                    }
                    ((MainActivity) getActivity()).hideSoftKeyboard();
                    break;
                // Each of the three tiles opens an edit dialog prefilled with the tile's current
                // text. Confirming it updates the tile and posts all three stored values.
                case R.id.ll_idle_time:
                    set_idle("Idle Time");
                    break;
                case R.id.ll_max_speed:
                    set_speed("Max Speed");
                    break;
                case R.id.ll_odometer:
                    set_v("odometer");
                    break;
                case R.id.imv_doc:
                    Bundle bun_doc = new Bundle();
                    bun_doc.putString("vfk", vid);
                    bun_doc.putString("frm", "veh");
                    bun_doc.putString("so", "insert");
                    ((MainActivity) getActivity()).displayView(10, bun_doc);
                    break;
                // The secondary and primary buttons share set_cmd. The title passed in appears on
                // the dialog and in its error toast.
                case R.id.but_sec:
                    set_cmd("Set Secondary");
                    break;
                // ON and OFF send a fixed text through MainActivity.sendSMS to the number from
                // v_sum.getV_no(), with "11" as the third argument.
                case R.id.but_off:
                    ((MainActivity) getActivity()).sendSMS(v_sum.getV_no(), "OFF", "11");
                    break;
                case R.id.but_on:
                    ((MainActivity) getActivity()).sendSMS(v_sum.getV_no(), "ON", "11");
                    break;
                case R.id.but_pr:
                    set_cmd("Set Primary");
                    break;
                // The shown start and end texts have the form yyyy/MM/dd HH:mm, so ":00" is
                // appended to give whole seconds.
                case R.id.engine_hours_detail_report:
                    Bundle bundle_er = new Bundle();
                    bundle_er.putString("stdt", tv_starting_date_time.getText().toString() + ":00");
                    bundle_er.putString("endt", tv_end_date_time.getText().toString() + ":00");
                    bundle_er.putString("vname", v_sum.getV_name());
                    bundle_er.putString("vfk", vid);
                    bundle_er.putString("frm", "singleasset");
                    bundle_er.putString("so", "ind");
                    ((MainActivity) getActivity()).displayView(14, bundle_er);
                    break;
                case R.id.imv_nav_support:
                    Bundle bun_sup = new Bundle();
                    bun_sup.putString("vfk", vid);
                    bun_sup.putString("frm", "veh");
                    bun_sup.putString("so", "insert");
                    ((MainActivity) getActivity()).displayView(26, bun_sup);
                    break;
                // Purchase and recharge build the same bundle and open the same screen index.
                case R.id.imv_nav_purchase:
                    Bundle bun_purc = new Bundle();
                    bun_purc.putString("so", "purchase");
                    bun_purc.putString("purchase", "new");
                    ((MainActivity) getActivity()).displayView(23, bun_purc);
                    break;
                case R.id.imv_nav_recharge:
                    Bundle bun_rech = new Bundle();
                    bun_rech.putString("so", "purchase");
                    bun_rech.putString("purchase", "new");
                    ((MainActivity) getActivity()).displayView(23, bun_rech);
                    break;
                case R.id.imv_nav_report:
                    Bundle bun_rep = new Bundle();
                    bun_rep.putSerializable("key", v_sum);
                    bun_rep.putString("frm", "frg_sing_ass");
                    ((MainActivity) getActivity()).displayView(30, bun_rep);
                    break;
                // Opens a map intent whose destination is the current coordinates. If nothing has
                // set them, the "0" defaults are used.
                case R.id.imv_nav_location:
                    Intent intent_loc = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
                    startActivity(intent_loc);
                    break;
                case R.id.imv_nav_cmd:
                    Bundle bun_cmd = new Bundle();
                    bun_cmd.putSerializable("key", v_sum);
                    bun_cmd.putString("frm", "frg_sing_ass");
                    ((MainActivity) getActivity()).displayView(29, bun_cmd);
                    break;
                case R.id.imv_share_location:
                    share_loc();
                    break;
                // Passes the same seconds-padded window as the engine hours report, but under the
                // keys "frmd" and "tod".
                case R.id.route_playback:
                    Bundle b = new Bundle();
                    b.putString("frmd", tv_starting_date_time.getText().toString() + ":00");
                    b.putString("tod", tv_end_date_time.getText().toString() + ":00");
                    b.putString("vname", v_sum.getV_name());
                    b.putString("vid", vid);
                    b.putString("frm", "ac_re_s_fs");
                    ((MainActivity) getActivity()).displayView(21, b);
                    break;
                // The time dialog is built first so that the date callback can show it. The date
                // dialog opens at the stored date and the time dialog at the stored hour and
                // minute, in 24-hour mode.
                case R.id.tv_starting_date_time:
                    final TimePickerDialog dp1 = new TimePickerDialog(context,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view1, int hh,
                                                      int mm) {
                                    mHour = hh;
                                    mMinute = mm;
                                    // With mMonth 0, mDay 5, mHour 9 and mMinute 7, this gives a
                                    // date ending in "/01/05" and the time "09:07".
                                    but_frm_d = mYear + "/"
                                            + String.format("%02d", (mMonth + 1))
                                            + "/" + String.format("%02d", (mDay));
                                    but_frm_t = String.format("%02d", (mHour))
                                            + ":" + String.format("%02d", (mMinute));
                                    tv_starting_date_time.setText(but_frm_d + " "
                                            + but_frm_t);
                                    // Both history requests read the start and end texts, so they
                                    // must be sent after setText above.
                                    getdata_rp();
                                    getdata_rp_n();
                                }
                            }, mHour, mMinute, true);
                    // Setting the date writes the text at once with the old time, so the shown
                    // start has the new date even if the time dialog is then dismissed.
                    DatePickerDialog dp = new DatePickerDialog(context,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker arg0,
                                                      int year, int month, int day) {
                                    mYear = year;
                                    mMonth = month;
                                    mDay = day;
                                    but_frm_d = mYear + "/"
                                            + String.format("%02d", (mMonth + 1))
                                            + "/" + String.format("%02d", (mDay));
                                    but_frm_t = String.format("%02d", (mHour))
                                            + ":" + String.format("%02d", (mMinute));
                                    tv_starting_date_time.setText(but_frm_d + " "
                                            + but_frm_t);
                                    // The time picker opens from the date callback, so the user
                                    // picks the date first and then the time; the tiles are
                                    // fetched once the time is set.
                                    dp1.show();
                                }
                            }, mYear, mMonth, mDay);
                    dp.show();
                    break;
                // Mirrors the start branch, using the "1" fields and the end text.
                case R.id.tv_end_date_time:
                    final TimePickerDialog dp2 = new TimePickerDialog(context,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view1, int hh,
                                                      int mm) {
                                    mHour1 = hh;
                                    mMinute1 = mm;
                                    but_to_d = mYear1 + "/"
                                            + String.format("%02d", (mMonth1 + 1))
                                            + "/" + String.format("%02d", (mDay1));
                                    but_to_t = String.format("%02d", (mHour1))
                                            + ":" + String.format("%02d", (mMinute1));
                                    tv_end_date_time.setText(but_to_d + " "
                                            + but_to_t);
                                    getdata_rp();
                                    getdata_rp_n();
                                }
                            }, mHour1, mMinute1, true);
                    DatePickerDialog dp3 = new DatePickerDialog(context,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker arg0,
                                                      int year, int month, int day) {
                                    mYear1 = year;
                                    mMonth1 = month;
                                    mDay1 = day;
                                    but_to_d = mYear1 + "/"
                                            + String.format("%02d", (mMonth1 + 1))
                                            + "/" + String.format("%02d", (mDay1));
                                    but_to_t = String.format("%02d", (mHour1))
                                            + ":" + String.format("%02d", (mMinute1));
                                    tv_end_date_time.setText(but_to_d + " "
                                            + but_to_t);
                                    // Same order as for the start: date, then time, then the fetch.
                                    dp2.show();
                                }
                            }, mYear1, mMonth1, mDay1);
                    dp3.show();
                    break;
            }
        }
    };

    /**
     * Builds the view and binds listeners. Then, in order, it sets the window, creates the
     * callback, sends the requests and fills the title, which needs v_sum to be non-null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.asset_single_dash_v, container, false);
        mProgressDialog = new ProgressDialog(getActivity());
        // The database must be open here because the default window below reads its tracking-hours
        // setting.
        bb = new back_sql(getActivity().getApplicationContext());
        bb.open_db();
        ll_odometer = (LinearLayout) rootView.findViewById(R.id.ll_odometer);
        ll_odometer.setOnClickListener(clickLis);
        ll_max_speed = (LinearLayout) rootView.findViewById(R.id.ll_max_speed);
        ll_max_speed.setOnClickListener(clickLis);
        ll_idle_time = (LinearLayout) rootView.findViewById(R.id.ll_idle_time);
        ll_idle_time.setOnClickListener(clickLis);
        tv_max_speed = (TextView) rootView.findViewById(R.id.tv_max_speed);
        imv_route_playback = (ImageView) rootView.findViewById(R.id.route_playback);
        imv_route_playback.setOnClickListener(clickLis);
        imv_nav_report = (ImageView) rootView.findViewById(R.id.imv_nav_report);
        imv_nav_report.setOnClickListener(clickLis);
        kilometer_traveled = (TextView) rootView.findViewById(R.id.kilometer_traveled);
        no_of_over_speed = (TextView) rootView.findViewById(R.id.no_of_over_speed);
        over_speed_km = (TextView) rootView.findViewById(R.id.over_speed_km);
        no_of_stop = (TextView) rootView.findViewById(R.id.no_of_stop);
        total_stop_time = (TextView) rootView.findViewById(R.id.total_stop_time);
        total_engine_hours = (TextView) rootView.findViewById(R.id.total_engine_hours);
        total_engine_idle_hours = (TextView) rootView.findViewById(R.id.total_engine_idle_hours);
        engine_hours_detail_report = (ImageButton) rootView.findViewById(R.id.engine_hours_detail_report);
        engine_hours_detail_report.setOnClickListener(clickLis);
        imv_nav_cmd = (ImageButton) rootView.findViewById(R.id.imv_nav_cmd);
        imv_nav_cmd.setOnClickListener(clickLis);
        tv_odometer = (TextView) rootView.findViewById(R.id.tv_odometer);
        tv_starting_date_time = (TextView) rootView.findViewById(R.id.tv_starting_date_time);
        tv_end_date_time = (TextView) rootView.findViewById(R.id.tv_end_date_time);
        tv_idle_time = (TextView) rootView.findViewById(R.id.tv_idle_time);
        imv_share_location = (ImageView) rootView.findViewById(R.id.imv_share_location);
        imv_share_location.setOnClickListener(clickLis);
        imv_nav_location = (ImageView) rootView.findViewById(R.id.imv_nav_location);
        imv_nav_location.setOnClickListener(clickLis);
        imv_nav_recharge = (ImageView) rootView.findViewById(R.id.imv_nav_recharge);
        imv_nav_recharge.setOnClickListener(clickLis);
        imv_nav_purchase = (ImageView) rootView.findViewById(R.id.imv_nav_purchase);
        imv_nav_purchase.setOnClickListener(clickLis);
        imv_nav_support = (ImageView) rootView.findViewById(R.id.imv_nav_support);
        imv_nav_support.setOnClickListener(clickLis);
        ll_st_en = (LinearLayout) rootView.findViewById(R.id.ll_st_en);
        ll_rp = (LinearLayout) rootView.findViewById(R.id.ll_rp);
        ll_nav = (LinearLayout) rootView.findViewById(R.id.ll_nav);
        ll_shl = (LinearLayout) rootView.findViewById(R.id.ll_shl);
        ll_sh_rep = (LinearLayout) rootView.findViewById(R.id.ll_sh_loc);
        ll_al_log = (LinearLayout) rootView.findViewById(R.id.ll_al_log);
        ll_cmd = (LinearLayout) rootView.findViewById(R.id.ll_cmd);
        ((MainActivity) getActivity()).hidemore();
        imv_nav_dev_info = (ImageView) rootView.findViewById(R.id.imv_nav_dev_info);
        imv_nav_dev_info.setOnClickListener(clickLis);
        imv_nav_alert_log = (ImageView) rootView.findViewById(R.id.imv_nav_alert_log);
        imv_nav_alert_log.setOnClickListener(clickLis);
        imv_back = (ImageView) rootView.findViewById(R.id.imv_back);
        imv_back.setOnClickListener(clickLis);
        imv_doc = (ImageView) rootView.findViewById(R.id.imv_doc);
        imv_doc.setOnClickListener(clickLis);
        System.err.println("tv_driver_name++++" + tv_driver_name);
        context = getActivity();

        text_too = (TextView) rootView.findViewById(R.id.text_too);
        System.err.println("+++++1++++++createviewload" + load);
        // On a first build the window ends now and starts DEF_TRACKING hours earlier. With a
        // stored value of "24", the start is 24 hours before the current time. The value must
        // parse as an integer, or parseInt throws here.
        if (load == 0) {
            Calendar calendarFrom = Calendar.getInstance();
            calendarFrom.add(Calendar.DAY_OF_MONTH, -1);
            calendarFrom.add(Calendar.DAY_OF_MONTH, 1);
            calendarFrom.add(Calendar.HOUR_OF_DAY, -Integer.parseInt(bb.get_log(acr_res.DEF_TRACKING)));
            mYear = calendarFrom.get(Calendar.YEAR);
            mMonth = calendarFrom.get(Calendar.MONTH);
            mDay = calendarFrom.get(Calendar.DAY_OF_MONTH);
            mHour = calendarFrom.get(Calendar.HOUR_OF_DAY);
            mMinute = calendarFrom.get(Calendar.MINUTE);

            // The end adds the same hours back to the start, so the default window ends now.
            Calendar calendarTo = (Calendar) calendarFrom.clone();
            calendarTo.add(Calendar.HOUR_OF_DAY, Integer.parseInt(bb.get_log(acr_res.DEF_TRACKING)));
            mYear1 = calendarTo.get(Calendar.YEAR);
            mMonth1 = calendarTo.get(Calendar.MONTH);
            mDay1 = calendarTo.get(Calendar.DAY_OF_MONTH);
            mHour1 = calendarTo.get(Calendar.HOUR_OF_DAY);
            mMinute1 = calendarTo.get(Calendar.MINUTE);

        }
        // Runs on every build, so the texts show either the fresh defaults or the values kept from
        // an earlier pick.
        but_frm_d = mYear + "/" + String.format("%02d", (mMonth + 1)) + "/"
                + String.format("%02d", (mDay));
        but_frm_t = String.format("%02d", (mHour)) + ":"
                + String.format("%02d", (mMinute));
        tv_starting_date_time.setText(but_frm_d + " " + but_frm_t);
        but_to_d = mYear1 + "/" + String.format("%02d", (mMonth1 + 1)) + "/"
                + String.format("%02d", (mDay1));
        but_to_t = String.format("%02d", (mHour1)) + ":"
                + String.format("%02d", (mMinute1));
        tv_end_date_time.setText(but_to_d + " " + but_to_t);
        tv_starting_date_time.setOnClickListener(clickLis);
        tv_end_date_time.setOnClickListener(clickLis);
        ll_driverlist = (LinearLayout) rootView.findViewById(R.id.ll_driverlist);
        // Empties the driver list container each time the view is built.
        ll_driverlist.removeAllViewsInLayout();
        but_p = (Button) rootView.findViewById(R.id.but_pr);
        but_p.setOnClickListener(clickLis);
        but_sec = (Button) rootView.findViewById(R.id.but_sec);
        but_sec.setOnClickListener(clickLis);
        but_on = (Button) rootView.findViewById(R.id.but_on);
        but_off = (Button) rootView.findViewById(R.id.but_off);
        but_on.setOnClickListener(clickLis);
        but_off.setOnClickListener(clickLis);
        // Must come before the request calls, which pass asy to their tasks.
        load_grid(inflater, container);
        // This runs after load_grid, so asy exists. The chart and the coordinates come from
        // v_ruh_his; the v_ruh_his_n reply, answered after it, fills the summary tiles that
        // showloading has just set to "Loading...".
        getdata_rp();
        getdata_rp_n();
        // The stored odometer, speed limit and idle time fill their tiles from the v_sum reply.
        getdata();
        load = 1;
        System.err.println("+++++1++++++createviewload" + load);
        // Needs v_sum, which onCreate sets only when frm is "vsum". The device name must also be
        // non-null for the check below.
        text_too.setText(v_sum.getV_name());
        // For the "TW GSM" device name, the start/end, route playback, navigation, share and alert
        // log sections are hidden.
        if (v_sum.getDname().equalsIgnoreCase("TW GSM")) {
            ll_st_en.setVisibility(View.GONE);
            ll_rp.setVisibility(View.GONE);
            ll_nav.setVisibility(View.GONE);
            ll_sh_rep.setVisibility(View.GONE);
            ll_al_log.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Asks the server for the speed history and period summary of the vehicle between the two
     * shown times. The reply comes back as action v_ruh_his and fills the chart, tiles and
     * coordinates.
     */
    public void getdata_rp() {
        try {
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject json = null;
            json = new JSONObject();
            json.put("action", "v_ruh_his");
            String u_fk = bb.get_log(acr_res.U_FK);
            log.show(TAG, u_fk);
            json.put("ufk", u_fk);
            json.put("vfk", vid);
            // The trimmed texts get ":00" so the server receives full yyyy/MM/dd HH:mm:ss values.
            json.put("frm", tv_starting_date_time.getText().toString().trim() + ":00");
            json.put("to", tv_end_date_time.getText().toString().trim() + ":00");
            // The JSON is URL-encoded as UTF-8 and passed as the argument of the v_ruh_his
            // template, which is appended to the base URL.
            String urlpop = config.URLwebser
                    + MessageFormat.format(config.v_ruh_his,
                    URLEncoder.encode(json.toString(), "UTF-8"));
            System.out.println("dummy" + urlpop);
            // The call returns at once and the reply reaches asy.processFinish later. Any
            // exception while building the request is printed and no request is sent.
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(urlpop);

        } catch (Exception e) {
            System.err.println(TAG + "+++" + e.toString());
        }
    }

    /**
     * Sets up the bar chart in the layout and then loads the given rows as bars. Because the
     * v_ruh_his branch calls it for each reply, a new window refills the same chart.
     */
    public void bar(View rootView, JSONArray jsona) {
        mChart = (BarChart) rootView.findViewById(R.id.chart1);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(false);
        mChart.getDescription().setEnabled(false);
        // MPAndroidChart draws value labels only while fewer than 60 entries are visible.
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        // This formatter is given only to the marker view, not to the x axis.
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(mChart);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x labels on whole steps, matching the integer row indexes used as x
        // values.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        MyAxisValueFormatter custom = new MyAxisValueFormatter();
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // Both axes start at zero, since speeds are drawn from the baseline.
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
        XYMarkerView mv = new XYMarkerView(context, xAxisFormatter);
        mv.setChartView(mChart);
        mChart.setMarker(mv);
        mv.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                System.err.println("+++++++hover");
                return false;
            }
        });
        setData(jsona);
    }

    private void setData(int count, float range) {

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (float i = 1; i < count + 1 + 1; i += 1) {
            float mult = (range + 1);
            float val = (float) (Math.random() * mult);

            if (Math.random() * 100 < 25) {
                yVals1.add(new BarEntry(i, val));
            } else {
                yVals1.add(new BarEntry(i, val));
            }
        }
        BarDataSet set1;
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();

        } else {
            set1 = new BarDataSet(yVals1, "");
            set1.setDrawIcons(false);
            set1.setColor(ColorTemplate.COLOR_SKIP1);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.9f);
            mChart.setData(data);
        }
    }

    /**
     * Turns each row's "speed" string into a bar whose x is the row index.
     */
    private void setData(JSONArray jsona) {
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // A row that fails to parse is skipped, but i still advances, so its slot stays empty.
        // Speeds "40", "x", "55" give bars at x 0 and 2 with heights 40 and 55.
        for (int i = 0; i < jsona.length(); i++) {
            try {
                JSONObject json = jsona.getJSONObject(i);
                System.err.println("++++++++json+++" + Integer.parseInt(json.getString("speed")));
                yVals1.add(new BarEntry(i, Integer.parseInt(json.getString("speed"))));
            } catch (Exception e) {
                System.err.println("++++++++json+++");
            }
        }
        BarDataSet set1;
        // If the chart already has a data set, its values are replaced and both notify calls make
        // the chart re-read them. Otherwise a new data set with bar width 0.9 is created.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();

        } else {
            set1 = new BarDataSet(yVals1, "");
            set1.setDrawIcons(false);
            set1.setColor(ColorTemplate.COLOR_SKIP1);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.9f);
            mChart.setData(data);
        }
    }

    /**
     * Creates the shared callback for all requests. The inflater and container are not read, and
     * rootView is returned as it is.
     */
    public View load_grid(LayoutInflater inflater, ViewGroup container) {
        asy = new AsyncResponse() {

            String errmsg;
            JSONObject json = null;

            @Override
            public void processFinish(String output) {
                // Dismisses the progress dialog at the start of every reply, whatever its action.
                show_prg(1);
                try {
                    try {
                        System.err.println("oo" + output);
                        limit = limit + csize;
                        size = size + csize;
                        json = new JSONObject(output);
                        String action = json.getString("action");
                        v_sum_pojo items = null;
                        // A "neterr" action carries a message in "msg", which is shown as a toast.
                        if (action.equalsIgnoreCase("neterr")) {
                            errmsg = json.getString("msg");
                            log.show_toast(getActivity()
                                    .getApplicationContext(), errmsg, 1);
                        } else if (action.equalsIgnoreCase("v_sum")) {
                            // The raw v_sum reply is stored through update_OFFLINE with slot 0
                            // before it is parsed.
                            bb.update_OFFLINE(0, output);
                            JSONArray arr = json.getJSONArray("v_sum_list");
                            if (clearstatus == 1) {
                                ItemList.clear();
                            }
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject row = arr.getJSONObject(i);
                                // Every listed key must be present. A missing one throws, and the
                                // catch below stops the loop with the rows read so far kept.
                                items = new v_sum_pojo(row.getString("vsumm_pk_id"),
                                        row.getString("vehicle_fk"),
                                        row.getString("dt"),
                                        row.getString("gps_fix"),
                                        row.getString("lat"),
                                        row.getString("lon"),
                                        row.getString("speed"),
                                        row.getString("b_vol"),
                                        row.getString("odo"),
                                        row.getString("ign"),
                                        row.getString("ac"),
                                        row.getString("s_fk"),
                                        row.getString("dur"),
                                        row.getString("v_stat"),
                                        row.getString("name"),
                                        row.getString("imei"),
                                        row.getString("user_fk"),
                                        row.getString("addr"),
                                        row.getString("utime"),
                                        row.getString("idle"),
                                        row.getString("idlet"),
                                        row.getString("speedlim"),
                                        row.getString("cog"),
                                        row.getString("is_bty"),
                                        row.getString("rssi"),
                                        row.getString("battery"),
                                        row.getString("dis"),
                                        row.getString("totdis"),
                                        row.getString("motion"));

                                ItemList.add(items);
                                // Only the row whose vehicle_fk matches vid fills the odometer,
                                // speed limit and idle tiles, so other vehicles' rows are only
                                // listed.
                                if (row.getString("vehicle_fk").equals(vid)) {
                                    tv_odometer.setText(row.getString("odo"));
                                    tv_max_speed.setText(row.getString("speedlim"));
                                    tv_idle_time.setText(row.getString("idle"));
                                }
                            }
                        } else if (action.equalsIgnoreCase("config_data")) {
                            errmsg = json.getString("msg");
                            getdata();
                        } else if (action.equalsIgnoreCase("v_ruh_his")) {
                            JSONArray jsona = json.getJSONArray("v_latlon");
                            System.err.println("vlatlon" + jsona);
                            bar(rootView, jsona);
                            jsona = json.getJSONArray("v_latlon_p");
                            json_mar_ll_m = jsona;
                            // If v_latlon_p is empty this throws, and the catch leaves the tiles
                            // and the coordinates as they were, although the chart is already
                            // drawn.
                            JSONObject json = jsona.getJSONObject(0);
                            String km = json.getString("km");
                            String os_cnt = json.getString("os_cnt");
                            String os_km = json.getString("os_km");
                            String stops = json.getString("stops");
                            String stop_time = json.getString("stop_time");
                            String engine_time = json.getString("engine_time");
                            String engine_idle = json.getString("engine_idle");
                            kilometer_traveled.setText(km);
                            no_of_over_speed.setText(os_cnt);
                            over_speed_km.setText(os_km);
                            no_of_stop.setText(stops);
                            total_stop_time.setText(stop_time);
                            total_engine_hours.setText(engine_time);
                            total_engine_idle_hours.setText(engine_idle);
                            latitude = json.getString("lat").toString().trim();
                            longitude = json.getString("lon").toString().trim();
                        } else if (action.equalsIgnoreCase("v_ruh_his_n")) {
                            JSONArray jsona = json.getJSONArray("sumlst");
                            System.err.println("sumlst" + jsona);
                            jsona = json.getJSONArray("rwlst");
                            json_mar_ll_m = jsona;
                            JSONObject json;
                            // These defaults are shown when rwlst is empty. The over-speed count
                            // and distance and the stop count are never read from the reply, so
                            // they always show these values.
                            String km = "0 KM";
                            String os_cnt = "0";
                            String os_km = "0 KM";
                            String stops = "0";
                            String stop_time = " 0 min";
                            String engine_time = " 0 min";
                            String engine_idle = " 0 min";
                            System.err.println("+++++++++" + json_mar_ll_m.length());
                            if (json_mar_ll_m.length() > 0) {
                                json = json_mar_ll_m.getJSONObject(0);
                                km = json.getString("tvldis") + " KM";
                                System.err.println("++++11+++++" + log.dhms(json.getString("idletime")));
                                // Stop time and engine idle both come from "idletime" through
                                // log.dhms, and engine time comes from "runtime". A "tvldis" of
                                // "12.5" shows as "12.5 KM".
                                stop_time = log.dhms(json.getString("idletime"));
                                engine_time = log.dhms(json.getString("runtime"));
                                System.err.println("++++11+++++" + log.dhms(json.getString("runtime")));
                                engine_idle = log.dhms(json.getString("idletime"));
                            }
                            // The v_ruh_his branch writes the same tiles, so whichever reply
                            // arrives last decides what is shown.
                            kilometer_traveled.setText(km);
                            no_of_over_speed.setText(os_cnt);
                            over_speed_km.setText(os_km);
                            no_of_stop.setText(stops);
                            total_stop_time.setText(stop_time);
                            total_engine_hours.setText(engine_time);
                            total_engine_idle_hours.setText(engine_idle);
                        }

                    } catch (Exception e) {
                        System.err.println("++++++++++" + e.toString());
                    }
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            }

            @Override
            public void preexecute() {
            }
        };
        return rootView;
    }

    /**
     * Runs before onCreateView, so vid, v_sum and the coordinates are ready when the first
     * requests are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onc = 1;
        System.out.println("dummy+++++++++++++++Create" + onc);
        if (getArguments() != null) {
            so = getArguments().getString("so");
            System.err.println("so++++++++" + so);
        }
        if (getArguments() != null) {
            frm = getArguments().getString("frm");
            // A missing "frm" makes getString return null and this call throw, so any arguments
            // bundle must carry it.
            if (frm.equalsIgnoreCase("vsum")) {
                vid = getArguments().getString("vid");
                latitude = getArguments().getString("lat");
                longitude = getArguments().getString("lon");
                v_sum = (newsummarypojo) getArguments().getSerializable("key");
            }

            System.out.println("dummy+++++++++++++++vid" + vid);
        }
        System.out.println("dummy+++++++++++++++Create" + frm);

    }

    String so = "";

    /**
     * Sends the current text of all three editable tiles in one config_data request, whichever
     * tile was edited. The edit dialogs set the tile text first so the new value is included.
     */
    public void post_data() {
        try {
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject json = null;
            json = new JSONObject();
            json.put("action", "config_data");
            String u_fk = bb.get_log(acr_res.U_FK);
            log.show(TAG, u_fk);
            json.put("ufk", u_fk);
            json.put("vfk", vid);
            json.put("odo", tv_odometer.getText().toString().trim());
            json.put("speed", tv_max_speed.getText().toString().trim());
            json.put("idle", tv_idle_time.getText().toString().trim());
            // Built like the other requests: the encoded JSON fills the config_data template and
            // is appended to the base URL.
            String urlpop = config.URLwebser
                    + MessageFormat.format(config.config_data,
                    URLEncoder.encode(json.toString(), "UTF-8"));
            System.out.println("dummy" + urlpop);
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(urlpop);

        } catch (Exception e) {
            System.err.println("+++getdata++++" + e.toString());
        }
    }

    /**
     * 0 shows a spinner with "Loading..." and any other value dismisses the dialog.
     */
    public void show_prg(int what) {


        if (what == 0) //show
        {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();

        } else //dismiss
        {
            mProgressDialog.dismiss();
        }
    }


    /**
     * The shared text is loc_data, then " URL ", then a Google Maps link built from the current
     * coordinates. With an empty loc_data, the text starts with " URL ".
     */
    public void share_loc() {


        String loc_txt = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude;
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My Location Name");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, loc_data + " URL " + loc_txt);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Requests the summary of every vehicle of the user, without vid. processFinish picks the
     * matching row to fill the tiles. Any exception ends the call without a request or output.
     */
    public void getdata() {
        try {
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject json = null;
            json = new JSONObject();
            json.put("action", "v_sum");
            String u_fk = bb.get_log(acr_res.U_FK);
            log.show(TAG, u_fk);
            json.put("ufk", u_fk);
            String urlpop = config.URLwebser
                    + MessageFormat.format(config.v_sum,
                    URLEncoder.encode(json.toString(), "UTF-8"));
            System.out.println("dummy" + urlpop);
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(urlpop);

        } catch (Exception e) {
        }
    }

    /**
     * Sets the tiles to "Loading..." first, so they keep that text until a history reply arrives.
     */
    public void getdata_rp_n() {
        try {
            showloading();
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject json = null;
            json = new JSONObject();
            json.put("action", "v_ruh_his_n");
            String u_fk = bb.get_log(acr_res.U_FK);
            log.show(TAG, u_fk);
            json.put("admin_fk", u_fk);
            json.put("vfk", vid);
            // Unlike getdata_rp, the texts are sent untrimmed, without ":00", under other key
            // names and through the route_play template.
            json.put("dfrom", tv_starting_date_time.getText().toString());
            json.put("dto", tv_end_date_time.getText().toString());
            String urlpop = config.URLwebser
                    + MessageFormat.format(config.route_play,
                    URLEncoder.encode(json.toString(), "UTF-8"));
            System.out.println("dummy" + urlpop);
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(urlpop);

        } catch (Exception e) {
            System.err.println(TAG + "+++" + e.toString());
        }
    }

    @Override
    public void onTaskCompleted(String result) {
        System.err.println(tv_driver_name + "++++++++++++++++++++++++++implements OnTaskCompleted+++" + result);


    }

    /**
     * Opens a modal prompt for the odometer. It cannot be dismissed by tapping outside, only by OK
     * or Cancel.
     */
    public void set_v(String mess) {
        // get prompts.xml view
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompts, null);
        ((TextView) promptsView.findViewById(R.id.tv_title)).setText("Enter the Odometer");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);


        // set prompts.xml to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        // Prefilled with the tile's text, so pressing OK without changes posts the same value
        // again.
        userInput.setText(tv_odometer.getText().toString());
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The tile must be set before post_data, which reads the value
                                // back from the tile.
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

        // create alert dialog
        alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

    }

    /**
     * Same prompt as set_v, but for the speed limit tile.
     */
    public void set_speed(String mess) {
        // get prompts.xml view
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompts, null);
        ((TextView) promptsView.findViewById(R.id.tv_title)).setText("Enter the Speed");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);


        // set prompts.xml to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        userInput.setText(tv_max_speed.getText().toString());
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Updating the tile first is what makes post_data send the new
                                // speed.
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

        // create alert dialog
        alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

    }

    /**
     * Same prompt again, for the idle time tile.
     */
    public void set_idle(String mess) {
        // get prompts.xml view
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompts, null);
        ((TextView) promptsView.findViewById(R.id.tv_title)).setText("Enter the Idle Time");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);

        // set prompts.xml to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        userInput.setText(tv_idle_time.getText().toString());
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Updating the tile first is what makes post_data send the new
                                // idle time.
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

        // create alert dialog
        alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

    }

    /**
     * Prompts for a phone number and sends it to the device as an SMS command. mess is the dialog
     * title, and the final copy m lets the OK handler name the command in its error.
     */
    public void set_cmd(String mess) {
        // get prompts.xml view
        final String m = mess;
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompts, null);
        ((TextView) promptsView.findViewById(R.id.tv_title)).setText(mess);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);


        // set prompts.xml to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        // Unlike the tile dialogs, this input starts empty.
        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String data = userInput.getText().toString().trim();
                                // Only input whose trimmed length is exactly 10 is sent, trimmed
                                // and prefixed with "p=+91". Any other length shows an error
                                // naming the command.
                                if (data.trim().length() == 10) {
                                    ((MainActivity) getActivity()).sendSMS(v_sum.getV_no(), "p=+91" + data, "11");
                                } else {
                                    log.show_toast(context, "Error in " + m, 1);
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

    }

    /**
     * Puts the placeholder text into the seven summary tiles that both history replies later
     * overwrite.
     */
    public void showloading() {
        kilometer_traveled.setText("Loading...");
        no_of_over_speed.setText("Loading...");
        over_speed_km.setText("Loading...");
        no_of_stop.setText("Loading...");
        total_stop_time.setText("Loading...");
        total_engine_hours.setText("Loading...");
        total_engine_idle_hours.setText("Loading...");
    }
}
