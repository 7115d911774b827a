/*
 * Shows a vehicle overspeed report in a fragment. The user sets a start and end date-time and a
 * speed, and each tap on the show button sends one JSON request through HttpAsyncTask_webcall. The
 * asy callback built in load_grid parses the reply into ItemList and refreshes the RecyclerView.
 * Tapping a row that has coordinates opens a map view intent. The window fields (mYear…mMinute1,
 * but_frm_*, but_to_*) are shared by s_date, the picker dialogs and the two labels, but the
 * request reads the label text rather than the fields, and onCreate runs before onCreateView so
 * v_sum and vfk are ready for the title and the request.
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
import android.widget.TextView;
import android.widget.TimePicker;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.ada.ClickListener;
import com.ant.ss.p3.ada.DividerItemDecoration;
import com.ant.ss.p3.ada.RecyclerTouchListener;
import com.ant.ss.p3.ada.ada_overspeed;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.newsummarypojo;
import com.ant.ss.p3.pojo.rptspeedpojo;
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

public class Fragment_overspeed extends Fragment {
    ProgressDialog mProgressDialog;
    AsyncResponse asy;
    public static final String TAG = "Fragment_v_sum";
    TextView text_too;
    Button but_show;
    ImageView imv_back,image;

    View rootView;
    back_sql bb;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    private RecyclerView recyclerView;
    /**
     * Rows behind the list. After each overspeed reply it holds either the server rows or a single
     * "No data " placeholder whose latitude is "0".
     */
    private List<rptspeedpojo> ItemList = new ArrayList<>();
    private ada_overspeed mAdapter;
    private LinearLayout emptyView;
    private boolean loading = false;
    int t = 0;
    int size = 5;
    int csize = 10;
    int limit = 0;
    String search_str = "";
    Handler timerHandler;
    /**
     * When clearstatus is 1, the next overspeed reply empties ItemList before adding rows.
     * getdata_overspeed sets it to 1 and the reply handler sets it back to 0.
     */
    int clearstatus = 1, viewstatus = 1;
    int onc = 0;
    String frm = "";
    int vfk = 0;
    /**
     * Start of the report window as picker state. The month is Calendar's 0-based value, so every
     * display string adds 1 to it.
     */
    private int mYear, mDay, mMonth, mHour, mMinute;
    /**
     * End of the report window, kept in the same 0-based layout as the start fields.
     */
    private int mYear1, mDay1, mMonth1, mHour1, mMinute1;
    /**
     * Time parts (HH:mm) of the start and end, rebuilt whenever s_date or a picker callback
     * changes the fields above.
     */
    public String but_frm_t, but_to_t;
    /**
     * Date parts (yyyy/MM/dd) of the start and end, rebuilt together with the time parts.
     */
    public String but_frm_d, but_to_d;
    private SimpleDateFormat mFormatter = new SimpleDateFormat("MMMM dd yyyy hh:mm aa");
    Context context;
    EditText searchstring,ed_speed;
    SearchView search_item;
    ImageButton refresh_button;

    Locale myLocale;
    newsummarypojo v_sum;
    TextView tv_end_date_time, tv_starting_date_time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.err.println("list_overspeed");
        rootView = inflater.inflate(R.layout.list_overspeed, container, false);
        mProgressDialog = new ProgressDialog(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);

        context = getActivity();
        but_show = (Button) rootView.findViewById(R.id.but_show);
        but_show.setOnClickListener(clickLis);

        imv_back = (ImageView) rootView.findViewById(R.id.imv_back);
        imv_back.setOnClickListener(clickLis);

        text_too = (TextView) rootView.findViewById(R.id.text_too);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
        // The database must be open before s_date, which reads the tracking-hours setting from it.
        bb = new back_sql(getActivity().getApplicationContext());
        bb.open_db();

        tv_starting_date_time = (TextView) rootView.findViewById(R.id.tv_starting_date_time);
        tv_end_date_time = (TextView) rootView.findViewById(R.id.tv_end_date_time);
        // Creates the adapter and the asy callback that every later request hands to
        // HttpAsyncTask_webcall.
        load_grid(inflater, container);
        ed_speed= (EditText) rootView.findViewById(R.id.ed_speed);

        ((MainActivity) getActivity()).hidemore();

        // Runs after both labels are found and bb is open, because it writes to the labels and
        // reads from bb.
        s_date();
        // The title names the vehicle only when a newsummarypojo was passed in the arguments.
        if (v_sum != null) text_too.setText("Speed Report of "+v_sum.getV_name());
        return rootView;
    }

    public void s_date() {
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        c.add(Calendar.DATE, 1);
        // start time lies the configured number of tracking hours in the past
        c.add(Calendar.HOUR_OF_DAY, -Integer.parseInt(bb.get_log(acr_res.DEF_TRACKING)));
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // Zero-pads month and day. For example, mMonth 0 and mDay 7 give "/01/07", and hour 9 with
        // minute 5 gives "09:05".
        but_frm_d = String.valueOf(mYear) + "/" + String.format("%02d", mMonth + 1) + "/" + String.format("%02d", mDay);
        but_frm_t = String.format("%02d", mHour) + ":" + String.format("%02d", mMinute);
        tv_starting_date_time.setText(but_frm_d + " " + but_frm_t);
        // Both labels act as buttons that open the date and then time pickers through clickLis.
        tv_starting_date_time.setOnClickListener(clickLis);

        // Moves forward by the same hour count, so the end lies exactly DEF_TRACKING hours after
        // the start. For example, 24 gives a start and end with the same clock time one day apart.
        // The stored value must parse as an int each time, or parseInt throws.
        c.add(Calendar.HOUR_OF_DAY, Integer.parseInt(bb.get_log(acr_res.DEF_TRACKING)));
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);
        mHour1 = c.get(Calendar.HOUR_OF_DAY);
        mMinute1 = c.get(Calendar.MINUTE);
        but_to_d = String.valueOf(mYear1) + "/" + String.format("%02d", mMonth1 + 1) + "/" + String.format("%02d", mDay1);
        but_to_t = String.format("%02d", mHour1) + ":" + String.format("%02d", mMinute1);
        tv_end_date_time.setText(but_to_d + " " + but_to_t);
        tv_end_date_time.setOnClickListener(clickLis);
    }

    // click
    View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.err.println("aaaa" + v.getId());
            // In this fragment, clickLis is attached to the show button, the back image and the
            // two date labels.
            switch (v.getId()) {
                case R.id.but_show:
                    // A non-empty speed is required. The text is not checked as a number and is
                    // sent as typed.
                    if(!ed_speed.getText().toString().isEmpty()){
                        getdata_overspeed();
                    }
                    else ed_speed.setError("Enter the speed");

                    break;
                // Navigates back through Fragment_Con, restores the activity's header controls and
                // hides the soft keyboard.
                case R.id.imv_back:
                    if (Fragment_Con.back(getActivity()) == 2) ((MainActivity) getActivity()).back_hber_show();
                    ((MainActivity) getActivity()).back_hber_show();
                    ((MainActivity) getActivity()).hideSoftKeyboard();

                    break;
                case R.id.imv_drv_ref:
                    getdata_overspeed();
                    break;
                case R.id.imv_doc_add:
                    // Asks MainActivity to show screen 11 in insert mode for the current vfk.
                    Bundle bd1 = new Bundle();
                    bd1.putString("so", "insert");
                    bd1.putString("vfk", String.valueOf(vfk));
                    ((MainActivity) getActivity()).displayView(11, bd1);
                    break;
                case R.id.tv_starting_date_time:
                    // The time dialog is built first so the date callback can open it. It starts
                    // from the hour and minute held at click time and uses 24-hour mode.
                    // Cancelling the date dialog leaves the whole start unchanged.
                    final TimePickerDialog dp1 = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            mHour = hourOfDay;
                            mMinute = minute;
                            but_frm_d = String.valueOf(mYear) + "/" + String.format("%02d", mMonth + 1) + "/" + String.format("%02d", mDay);
                            but_frm_t = String.format("%02d", mHour) + ":" + String.format("%02d", mMinute);
                            tv_starting_date_time.setText(but_frm_d + " " + but_frm_t);
                        }
                    }, mHour, mMinute, true);
                    DatePickerDialog dp = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            mYear = year;
                            mMonth = monthOfYear;
                            mDay = dayOfMonth;
                            but_frm_d = String.valueOf(mYear) + "/" + String.format("%02d", mMonth + 1) + "/" + String.format("%02d", mDay);
                            but_frm_t = String.format("%02d", mHour) + ":" + String.format("%02d", mMinute);
                            tv_starting_date_time.setText(but_frm_d + " " + but_frm_t);
                            // Date and time are picked in sequence. The label already shows the
                            // new date with the old time until the time dialog sets the time.
                            dp1.show();
                        }
                    }, mYear, mMonth, mDay);
                    dp.show();
                    break;
                case R.id.tv_end_date_time:
                    // Mirrors the start flow for the end fields. The date is picked first, then
                    // the time dialog opened from its callback.
                    final TimePickerDialog dp12 = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            mHour1 = hourOfDay;
                            mMinute1 = minute;
                            but_to_d = String.valueOf(mYear1) + "/" + String.format("%02d", mMonth1 + 1) + "/" + String.format("%02d", mDay1);
                            but_to_t = String.format("%02d", mHour1) + ":" + String.format("%02d", mMinute1);
                            tv_end_date_time.setText(but_to_d + " " + but_to_t);
                        }
                    }, mHour1, mMinute1, true);
                    DatePickerDialog dp2 = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            mYear1 = year;
                            mMonth1 = monthOfYear;
                            mDay1 = dayOfMonth;
                            but_to_d = String.valueOf(mYear1) + "/" + String.format("%02d", mMonth1 + 1) + "/" + String.format("%02d", mDay1);
                            but_to_t = String.format("%02d", mHour1) + ":" + String.format("%02d", mMinute1);
                            tv_end_date_time.setText(but_to_d + " " + but_to_t);
                            dp12.show();

                        }
                    }, mYear1, mMonth1, mDay1);
                    dp2.show();
                    break;
                default:
                    break;
            }
        }
    };

    public View load_grid(final LayoutInflater inflater, final ViewGroup container) {
        ((MainActivity) getActivity()).hbur_back();
        // The adapter is built from ItemList, which the reply handler mutates before calling
        // notifyDataSetChanged.
        mAdapter = new ada_overspeed(ItemList, getActivity().getApplicationContext());
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // This second manager replaces the first. The scroll listener reads positions from this
        // one, so they must be the same object.
        final LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager1);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(final View view, final int position) {
                rptspeedpojo lwst = ItemList.get(position);
                // Rows whose latitude is the string "0", such as the "No data " placeholder, open
                // nothing. Other rows must hold numeric latitude and longitude, or parseDouble
                // throws.
                if(!"0".equals(lwst.getLatitude())) {
                    Double lat = Double.parseDouble(lwst.getLatitude());
                    Double lon = Double.parseDouble(lwst.getLongitude());
                    String label = ItemList.get(position).getVehicle_name() + " is crossed " + ItemList.get(position).getSpeed() + " at " + ItemList.get(position).getAddr() + " on " + ItemList.get(position).getPosition_time();
                    // Builds a map query at lat,lon with the label in parentheses as the marker
                    // text.
                    String uriBegin = "http://maps.google.com/maps?q=" + lat + "," + lon + "(" + label + ")&iwloc=A&hl=es";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriBegin));
                    // The intent is started from the application context, which is not an
                    // activity, so FLAG_ACTIVITY_NEW_TASK is required.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().getApplicationContext().startActivity(intent);
               }
            }
            @Override
            public void onLongClick(View view, int position) {
                System.err.println("++++long+++++" + position);
            }
        }));
        // scrolllistener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager1.getChildCount();
                totalItemCount = mLayoutManager1.getItemCount();
                pastVisiblesItems = mLayoutManager1.findFirstVisibleItemPosition();
                mLayoutManager1.findFirstVisibleItemPosition();
                if (dy > 0 && loading) {
                    // True once the last item is on screen. For example, first visible 7 plus 3
                    // visible reaches a total of 10.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        prepareData(t, 0);
                    }
                }
            }
        });
        // Shared reply handler for every request from getdata_overspeed. preexecute shows the
        // spinner and processFinish parses the server JSON.
        asy = new AsyncResponse() {
            JSONObject json = null;
            String errmsg;

            @Override
            public void processFinish(String output) {
                // Dismisses the spinner as soon as the reply arrives. The finally block repeats it
                // so parse failures also clear it.
                show_prg(1);
                try {
                    System.err.println("oo" + output);
                    limit += csize;
                    size += csize;

                    json = new JSONObject(output);

                    String action = json.getString("action");
                    // A "neterr" action shows its msg as a toast and an "overspeed" action refills
                    // the list. Any other action is ignored.
                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
                    } else if (action.equalsIgnoreCase("overspeed")) {
                        if(clearstatus==1)
                            ItemList.clear();
                        // The placeholder stays only when vchlst1 is empty, since a non-empty
                        // array clears the list again before filling it. Argument order matches
                        // the row constructor below: no, name, time, speed, address, latitude,
                        // longitude.
                        rptspeedpojo lwst = new rptspeedpojo("0", "No data ", "", "", "","0","0");
                        ItemList.add(lwst);

                        JSONArray jarr = json.getJSONArray("vchlst1");
                        // Cleared here so the flag stays 0 until the next getdata_overspeed call
                        // sets it.
                        clearstatus=0;
                        if (jarr.length() > 0) {

                            ItemList.clear();
                            for (int i = 0; i < jarr.length(); i++) {
                                JSONObject jb = jarr.getJSONObject(i);
                                // Each element must carry all seven keys. A missing key makes
                                // getString throw, and the catch then leaves the list partly
                                // filled without notifying the adapter.
                                rptspeedpojo m = new rptspeedpojo(jb.getString("no"), jb.getString("vehicle_name"),
                                        jb.getString("position_time"), jb.getString("speed")+" Kmph", jb.getString("addr"),jb.getString("latitude"),jb.getString("longitude"));
                                ItemList.add(m);
                            }

                        }
                        // Reached for both the placeholder and the filled list, so the view always
                        // matches ItemList after a successful parse.
                        mAdapter.notifyDataSetChanged();
                        loading = false;
                    }
                } catch (Exception e) {
                    System.err.println("++++++++++" + e.toString());
                } finally {
                    show_prg(1);
                }
            }

            @Override
            public void preexecute() {
                // Runs before the request starts, so the spinner covers the whole network call.
                show_prg(0);
            }
        };
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onc = 1;
        System.out.println("dummy+++++++++++++++Create" + onc);
        // When frm is "veh", vfk arrives as a string and must parse as an int. Whenever arguments
        // are set, "frm" must be present, since equalsIgnoreCase is called on it.
        if (getArguments() != null) {
            frm = getArguments().getString("frm");
            if (frm.equalsIgnoreCase("veh")) {
                vfk = Integer.parseInt(getArguments().getString("vfk"));
            }
            System.err.println("frm++++++++" + frm);
        if (getArguments() != null) {
            frm = getArguments().getString("frm");
            // v_sum is only set when frm is "frg_sing_ass" with a newsummarypojo under "key".
            // onCreateView and getdata_overspeed both read it; without it the vfk argument is sent.
            if (frm.equalsIgnoreCase("frg_sing_ass")) {
                v_sum = (newsummarypojo) getArguments().getSerializable("key");
            }
        }
        System.out.println("dummy+++++++++++++++Create" + frm);

    }
    }
    private void prepareData(int start, int count) {
        getdata_overspeed();
    }

    /**
     * This builds one JSON request from the stored user key, the entered speed, the vehicle of
     * v_sum (else vfk) and the on-screen window. Any failure while building it is printed and no request is
     * sent.
     */
    public void getdata_overspeed() {
        try {
            clearstatus=1;
            // Opens a fresh back_sql on every call to read the stored user key.
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject jmain = new JSONObject();
            String u_fk = bb.get_log(acr_res.U_FK);
            log.show(TAG, u_fk);
            jmain.put("ufk", u_fk);
            jmain.put("action", "overspeed");
            // The speed limit travels under rinterval exactly as typed in ed_speed.
            jmain.put("rinterval", ed_speed.getText().toString());
            // Prefers the vehicle key from v_sum. Without v_sum, the numeric vfk from the
            // arguments is sent, 0 if none was given.
            jmain.put("vfk", v_sum == null ? String.valueOf(vfk) : v_sum.getVehicle_fk());
            // Appends seconds to the label text. For example, a label ending "/01/07 09:05"
            // becomes "/01/07 09:05:00", so the server gets yyyy/MM/dd HH:mm:ss.
            jmain.put("dfrom", tv_starting_date_time.getText().toString() + ":00");
            jmain.put("dto", tv_end_date_time.getText().toString() + ":00");
            jmain.put("rptyp", "indv");

            // The JSON text is URL-encoded as UTF-8 and passed as argument 0 to the
            // config.overspeed pattern, then appended to the base address.
            String url = config.URLwebser + MessageFormat.format(config.overspeed, URLEncoder.encode(jmain.toString(), "UTF-8"));
            System.out.println("dummy" + url);
            // Runs asynchronously. The reply arrives in asy.processFinish and preexecute shows the
            // spinner first.
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(url);
        } catch (Exception e) {
            System.err.println("+++++++error in faq get" + e.toString());

        }
    }
    /**
     * An argument of 0 shows the spinner and any other value dismisses it.
     */
    public void show_prg(int a) {
        if (a == 0) {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }
}
