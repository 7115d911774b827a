/*
 * Shows an alert log of speed records for one vehicle in a list, fetched from a web service for a
 * chosen start and end time and a speed the user enters. onCreateView wires the list, its adapter
 * and the shared response callback in load_grid, then fills default start and end times in s_date
 * from a tracking period stored in the local database. The show button or refresh sends a JSON
 * request through getdata_overspeed, and the callback asy parses the reply into ItemList, which
 * the adapter displays. Tapping a row opens its position on a map, and the vehicle key comes from
 * fragment arguments read in onCreate, before the view exists.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.ada.ClickListener;
import com.ant.ss.p3.ada.DividerItemDecoration;
import com.ant.ss.p3.ada.RecyclerTouchListener;
import com.ant.ss.p3.ada.ada_overspeed;
import com.ant.ss.p3.ada.spinner;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.newsummarypojo;
import com.ant.ss.p3.pojo.rptspeedpojo;
import com.ant.ss.p3.pojo.spin_pojo;
import com.ant.ss.p3.sqllite.back_sql;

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
 * Relies on its host being MainActivity, since several handlers cast getActivity() to it for
 * navigation and keyboard calls.
 */
public class Fragment_alert_log extends Fragment {

    public static final String TAG = "Fragment_v_sum";
    Locale myLocale;
    private LinearLayout emptyView;
    ImageButton refresh_button;
    TextView tv_end_date_time, tv_starting_date_time, text_too;
    ProgressDialog mProgressDialog;
    ada_overspeed mAdapter;
    private RecyclerView recyclerView;
    /**
     * Single backing list shared by the adapter created in load_grid and the response callback,
     * which clears and refills it in place before calling notifyDataSetChanged.
     */
    private List<rptspeedpojo> ItemList = new ArrayList<>();
    View rootView;
    back_sql bb;
    AsyncResponse asy;
    Context context;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Gates the scroll listener, which starts another fetch only while this is true; each parsed
     * overspeed reply sets it back to false.
     */
    private boolean loading = false;
    SearchView search_item;
    /**
     * csize is the step added to limit and size after each reply, e.g. size goes 5, 15, 25 and
     * limit 0, 10, 20 over three replies.
     */
    int t = 0, size = 5, csize = 10, limit = 0;
    String search_str = "";
    /**
     * clearstatus is set to 1 before each request so the next overspeed reply clears the previous
     * rows; the callback sets it back to 0 after parsing.
     */
    int clearstatus = 1, viewstatus = 1;
    private SimpleDateFormat mFormatter = new SimpleDateFormat("MMMM dd yyyy hh:mm aa");
    /**
     * Start date and time parts as Calendar values; mMonth is zero-based like Calendar.MONTH, so
     * formatting adds one. The fields ending in 1 hold the same parts for the end time.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private int mYear1, mMonth1, mDay1, mHour1, mMinute1;
    /**
     * Dates are yyyy/MM/dd and times HH:mm in 24-hour form; the labels show them joined by a
     * space, and that label text is what the request sends.
     */
    public String but_frm_t, but_to_t, but_frm_d, but_to_d;
    EditText ed_speed, searchstring;
    newsummarypojo v_sum;
    int onc = 0;
    Button but_show;
    String frm = "";
    /**
     * Backing list of the spinner adapter created in onCreateView.
     */
    ArrayList<spin_pojo> spinty = new ArrayList<>();
    Spinner spin_alt_type,spin_alt_vehicle;
    /**
     * Vehicle key from the "vfk" argument when opened with frm "veh"; stays 0 otherwise and is
     * then sent as "0" unless v_sum is set.
     */
    int vfk = 0;
    Handler timerHandler;
    private spinner adapter;
    ImageView imv_back,image;

    /**
     * One listener serves every clickable view of the layout, branching on the view id.
     */
    View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.err.println("aaaa" + v.getId());
            switch (v.getId()) {
                case R.id.but_show:
                    // An empty speed field blocks the request and shows an error on the field
                    // instead.
                    if (!ed_speed.getText().toString().isEmpty())
                        getdata_overspeed();
                    else
                        ed_speed.setError("Enter the speed");
                    break;
                case R.id.imv_back:
                    // back_hber_show runs once, or twice when Fragment_Con.back returns 2; the
                    // keyboard is hidden in either case.
                    if (Fragment_Con.back(getActivity()) == 2) {
                        ((MainActivity) getActivity()).back_hber_show();
                    }
                    ((MainActivity) getActivity()).back_hber_show();
                    ((MainActivity) getActivity()).hideSoftKeyboard();
                    break;
                // Refresh sends the request without checking the speed field, so rinterval can go
                // out empty.
                case R.id.imv_drv_ref:
                    getdata_overspeed();
                    break;
                case R.id.tv_end_date_time:
                    // The time dialog is built with the current end hour and minute but shown only
                    // from the date callback, so picking an end date leads straight into picking
                    // its time; cancelling the time dialog keeps the new date with the old time.
                    final TimePickerDialog dp1 = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            mHour1 = hourOfDay;
                            mMinute1 = minute;
                            // Example: month index 0 and day 5 become "/01/05", and hour 9 with
                            // minute 3 becomes "09:03".
                            but_to_d = mYear1 + "/" + ((String.format("%02d", mMonth1 + 1))) + "/" + String.format("%02d", mDay1);
                            but_to_t = String.format("%02d", mHour1) + ":" + String.format("%02d", mMinute1);
                            tv_end_date_time.setText(but_to_d + " " + but_to_t);
                        }
                    }, mHour1, mMinute1, true);

                    // The date choice updates the label at once with the previous time, then opens
                    // the time dialog.
                    new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            mYear1 = year;
                            mMonth1 = monthOfYear;
                            mDay1 = dayOfMonth;
                            but_to_d = mYear1 + "/" + ((String.format("%02d", mMonth1 + 1))) + "/" + String.format("%02d", mDay1);
                            but_to_t = String.format("%02d", mHour1) + ":" + String.format("%02d", mMinute1);
                            tv_end_date_time.setText(but_to_d + " " + but_to_t);
                            dp1.show();
                        }
                    }, mYear1, mMonth1, mDay1).show();
                    break;

                case R.id.tv_starting_date_time:
                    // Same date-then-time flow as the end time, writing the start fields and the
                    // start label.
                    final TimePickerDialog dp = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            mHour = hourOfDay;
                            mMinute = minute;
                            but_frm_d = mYear + "/" + ((String.format("%02d", mMonth + 1))) + "/" + String.format("%02d", mDay);
                            but_frm_t = String.format("%02d", mHour) + ":" + String.format("%02d", mMinute);
                            tv_starting_date_time.setText(but_frm_d + " " + but_frm_t);
                        }
                    }, mHour, mMinute, true);

                    new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            mYear = year;
                            mMonth = monthOfYear;
                            mDay = dayOfMonth;
                            but_frm_d = mYear + "/" + ((String.format("%02d", mMonth + 1))) + "/" + String.format("%02d", mDay);
                            but_frm_t = String.format("%02d", mHour) + ":" + String.format("%02d", mMinute);
                            tv_starting_date_time.setText(but_frm_d + " " + but_frm_t);
                            dp.show();
                        }
                    }, mYear, mMonth, mDay).show();
                    break;

                // Opens view 11 in insert mode, passing the current vfk as a string.
                case R.id.imv_doc_add:
                    Bundle arg = new Bundle();
                    arg.putString("so", "insert");
                    arg.putString("vfk", String.valueOf(vfk));
                    ((MainActivity) getActivity()).displayView(11, arg);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.err.println("list_overspeed");
        // Order matters: recyclerView must be found before load_grid uses it, context and
        // mProgressDialog must exist before any click or request, and bb must be open and both
        // date labels found before s_date reads the tracking period and writes them.
        rootView = inflater.inflate(R.layout.list_alertlog, container, false);
        mProgressDialog = new ProgressDialog(getActivity());
        adapter = new spinner(getActivity(), R.layout.spinner_rows, spinty, getResources());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
        context = getActivity();
        but_show = (Button) rootView.findViewById(R.id.but_show);
        but_show.setOnClickListener(clickLis);
        imv_back = (ImageView) rootView.findViewById(R.id.imv_back);
        imv_back.setOnClickListener(clickLis);
        text_too=(TextView)rootView.findViewById(R.id.text_too);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
        // Local store read through get_log for values such as the user key and the default
        // tracking period.
        bb = new back_sql(getActivity().getApplicationContext());
        bb.open_db();
        tv_starting_date_time = (TextView) rootView.findViewById(R.id.tv_starting_date_time);
        tv_end_date_time = (TextView) rootView.findViewById(R.id.tv_end_date_time);
        load_grid(inflater, container);
        ed_speed = (EditText) rootView.findViewById(R.id.ed_speed);
        spin_alt_vehicle=(Spinner)rootView.findViewById(R.id.spin_alt_vehicle);
        spin_alt_type=(Spinner)rootView.findViewById(R.id.spin_alt_type);
        // s_date also attaches the click listener to both date labels, so they open pickers only
        // after it runs.
        s_date();
        return rootView;
    }

    public void s_date(){
        // Start is now minus the stored tracking period in hours, and end adds the same period
        // back, giving now; with 24 at 10:30 the range runs from 10:30 the day before to 10:30
        // today. The stored value must be an integer string, since a NumberFormatException here is
        // not caught and leaves onCreateView.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH,-1);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        // start time lies the default tracking period (in hours) before now
        cal.add(Calendar.HOUR_OF_DAY, -Integer.parseInt(bb.get_log(acr_res.DEF_TRACKING)));
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DATE);
        mHour = cal.get(Calendar.HOUR_OF_DAY);
        mMinute = cal.get(Calendar.MINUTE);
        but_frm_d = mYear + "/" + ((String.format("%02d", mMonth + 1))) + "/" + String.format("%02d", mDay);
        but_frm_t = String.format("%02d", mHour) + ":" + String.format("%02d", mMinute);
        tv_starting_date_time.setText(but_frm_d + " " + but_frm_t);
        tv_starting_date_time.setOnClickListener(clickLis);
        cal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(bb.get_log(acr_res.DEF_TRACKING)));
        mYear1 = cal.get(Calendar.YEAR);
        mMonth1 = cal.get(Calendar.MONTH);
        mDay1 = cal.get(Calendar.DATE);
        mHour1 = cal.get(Calendar.HOUR_OF_DAY);
        mMinute1 = cal.get(Calendar.MINUTE);
        but_to_d = mYear1 + "/" + ((String.format("%02d", mMonth1 + 1))) + "/" + String.format("%02d", mDay1);
        but_to_t = String.format("%02d", mHour1) + ":" + String.format("%02d", mMinute1);
        tv_end_date_time.setText(but_to_d + " " + but_to_t);
        tv_end_date_time.setOnClickListener(clickLis);
    }

    /**
     * Sets up the list's adapter, row click and scroll listeners and the shared response callback,
     * then returns the already inflated rootView; the inflater and container are not used.
     */
    public View load_grid(LayoutInflater inflater, ViewGroup container) {
        ((MainActivity) getActivity()).hbur_back();
        // The adapter is given ItemList, which the callback below fills.
        mAdapter = new ada_overspeed(ItemList, getActivity().getApplicationContext());
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(
                getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(),
                        LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(mAdapter);
        // This second manager replaces the one set above and is the one the scroll listener
        // queries.
        final LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager1);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Tapping a row opens a maps URL at its coordinates, labelled with vehicle name,
                // speed (already ending in " Kmph"), address and position time.
                final rptspeedpojo row = ItemList.get(position);
                if(row.getLatitude()!="0") {
                    // Double.parseDouble throws on non-numeric coordinates, and nothing in this
                    // handler catches it.
                    Double latd = Double.parseDouble(row.getLatitude());
                    Double lond = Double.parseDouble(row.getLongitude());

                    String labl = ItemList.get(position).getVehicle_name() + " is crossed " + ItemList.get(position).getSpeed() + " at "
                            + ItemList.get(position).getAddr() + " on " + ItemList.get(position).getPosition_time();
                    String uriBegin = "http://maps.google.com/maps?q=" + latd + "," + lond + "(" + labl + ")&iwloc=A&hl=es";
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                    // application context rather than from an activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriBegin)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().getApplicationContext().startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                System.err.println("++++long+++++" + position);

            }
        }));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager1.getChildCount();
                totalItemCount = mLayoutManager1.getItemCount();
                pastVisiblesItems = mLayoutManager1.findFirstVisibleItemPosition();
                int firstVisibleItemPosition = mLayoutManager1.findFirstVisibleItemPosition();
                // Fetches again only when scrolling down, while loading allows it, and once the
                // last visible row reaches the end, e.g. 7 visible rows starting at position 3
                // with 10 items total.
                if (dy > 0) //check for scroll down
                {
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            prepareData(t, 0);
                        }
                    }
                }
            }
        });

        asy = new AsyncResponse() {
            JSONObject json = null;
            String errmsg;

            @Override
            public void processFinish(String json1) {
                // Dismisses the progress dialog at the start and again in finally, so it closes
                // even when parsing throws.
                show_prg(1);
                try {
                    System.err.println("oo" + json1);
                    // These counters advance on every reply, network errors included, before the
                    // JSON is parsed.
                    limit = limit + csize;
                    size = size + csize;
                    json = new JSONObject(json1);
                    String action = json.getString("action");
                    // "neterr" replies carry a message that is shown as a toast, and the list
                    // stays as it was.
                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
                    } else if (action.equalsIgnoreCase("overspeed")) {

                        if (clearstatus == 1) {
                            ItemList.clear();
                        }

                        // A "No data" placeholder with "0" fields is added first; it remains the
                        // only row when vchlst1 is empty and clearstatus was 1, is appended after
                        // the old rows when clearstatus was 0, and is cleared when the array has
                        // entries.
                        rptspeedpojo per_pojo = new rptspeedpojo("0", "No data ", "0", "0", "0", "0", "0");
                        ItemList.add(per_pojo);
                        JSONArray jsonArray = json.getJSONArray("vchlst1");
                        clearstatus = 0;
                        if (jsonArray.length() > 0) {
                            ItemList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json_data = jsonArray.getJSONObject(i);
                                // Each entry needs all seven keys; a missing one makes getString
                                // throw, and the rows added so far stay in the list without
                                // notifyDataSetChanged being called.
                                per_pojo = new rptspeedpojo(json_data.getString("no"), json_data.getString("vehicle_name"), json_data.getString("position_time"), (json_data.getString("speed") + " Kmph"), json_data.getString("addr"), json_data.getString("latitude"), json_data.getString("longitude"));
                                ItemList.add(per_pojo);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        loading = false;

                    }


                } catch (Exception e) {
                    // Any other action, or a parse failure, is only logged, and finally still
                    // dismisses the dialog.
                    System.err.println("++++++++++" + e.toString());
                } finally {
                    show_prg(1);
                }
            }

            @Override
            public void preexecute() {
                // Runs before the request, showing the dialog until processFinish dismisses it.
                show_prg(0);
            }


        };
        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView, so vfk and v_sum are set before any request is built.
        onc = 1;
        System.out.println("dummy+++++++++++++++Create" + onc);

        // When arguments exist they must carry "frm", because equalsIgnoreCase is called on it
        // directly; with frm "veh" the "vfk" argument must parse as an integer.
        if (getArguments() != null) {
            frm = getArguments().getString("frm");
            if (frm.equalsIgnoreCase("veh")) {
                vfk = Integer.parseInt(getArguments().getString("vfk"));
            }
            System.err.println("frm++++++++" + frm);
            if (getArguments() != null) {
                frm = getArguments().getString("frm");
                // Only frm "frg_sing_ass" sets v_sum, from the serializable "key" argument, and it
                // then takes precedence over vfk in requests.
                if (frm.equalsIgnoreCase("frg_sing_ass")) {
                    v_sum = (newsummarypojo) getArguments().getSerializable("key");
                }
            }
            System.out.println("dummy+++++++++++++++Create" + frm);
        }
    }

    /**
     * Ignores both arguments and reloads the whole range through getdata_overspeed.
     */
    private void prepareData(int from, int mode) {
        getdata_overspeed();
    }

    public void getdata_overspeed() {
        try {

            // Marks the next reply to replace the existing rows.
            clearstatus = 1;
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject json = new JSONObject();
            String ufk = bb.get_log(acr_res.U_FK);
            log.show(TAG, ufk);
            json.put("ufk", ufk);
            json.put("action", "" + "overspeed");
            // The speed field goes out as rinterval, and the dates get ":00" seconds appended,
            // e.g. "09:03" becomes "09:03:00".
            json.put("rinterval", ed_speed.getText().toString());
            // v_sum is set only when the fragment was opened with frm "frg_sing_ass". Otherwise
            // the vfk argument (frm "veh") is sent.
            json.put("vfk", v_sum == null ? String.valueOf(vfk) : v_sum.getVehicle_fk());
            json.put("dfrom", tv_starting_date_time.getText().toString() + ":00");
            json.put("dto", tv_end_date_time.getText().toString() + ":00");
            json.put("rptyp", "indv");
            // The JSON is URL-encoded as UTF-8, placed into the config.overspeed pattern by
            // MessageFormat, then appended to the base URL.
            String url = config.URLwebser
                    + MessageFormat.format(config.overspeed, URLEncoder.encode(json.toString(), "UTF-8"));
            System.out.println("dummy" + url);
            // Runs asynchronously and delivers its reply to asy.processFinish; a JSON or encoding
            // exception before this point is only logged, and no request is sent.
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(url);

        } catch (Exception e) {
            System.err.println("+++++++error in faq get" + e.toString());
        }
    }

    /**
     * Builds and sends the same overspeed request as getdata_overspeed, with the same fields and
     * callback, so its reply also replaces ItemList.
     */
    public void get_alert_type() {
        try {

            clearstatus = 1;
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject json = new JSONObject();
            String ufk = bb.get_log(acr_res.U_FK);
            log.show(TAG, ufk);
            json.put("ufk", ufk);
            json.put("action", "" + "overspeed");
            json.put("rinterval", ed_speed.getText().toString());
            json.put("vfk", v_sum == null ? String.valueOf(vfk) : v_sum.getVehicle_fk());
            json.put("dfrom", tv_starting_date_time.getText().toString() + ":00");
            json.put("dto", tv_end_date_time.getText().toString() + ":00");
            json.put("rptyp", "indv");
            String url = config.URLwebser
                    + MessageFormat.format(config.overspeed, URLEncoder.encode(json.toString(), "UTF-8"));
            System.out.println("dummy" + url);
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(url);

        } catch (Exception e) {
            System.err.println("+++++++error in faq get" + e.toString());
        }
    }

    /**
     * A flag of 0 shows a spinner-style dialog with a "Loading..." message; any other value
     * dismisses it.
     */
    public void show_prg(int flag) {
        if (flag == 0) {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();

        }

    }
}
