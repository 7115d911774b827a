/*
 * Shows a route summary report for one vehicle over a chosen time range, fetched from a web
 * service and listed in a RecyclerView. onCreate reads the launch arguments into vfk or v_sum.
 * onCreateView wires the views and calls load_grid, which builds the list and the response handler
 * asy; s_date then fills both range fields with a default window that ends now. The show button
 * calls getdata_rpt_route_sum, which sends the vehicle, the interval and the text of the two range
 * fields, and asy fills the totals panel and the row list from the reply. Tapping a row opens
 * another screen for that row's start and end times.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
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
import com.ant.ss.p3.ada.ada_routesummary;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.newsummarypojo;
import com.ant.ss.p3.pojo.vtrptRouteSum;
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

public class Fragment_routesummary extends Fragment {

    public static final String TAG = "Fragment_v_sum";
    View rootView;
    ProgressDialog mProgressDialog;
    EditText ed_speed;

    TextView tv_name;
    TextView tv_rp_st_add, tv_rp_en_add, tv_tot_min, tv_tot_idle;
    TextView tv_starting_date_time, tv_end_date_time, text_too;
    EditText searchstring;
    SearchView search_item;
    Handler timerHandler;
    ImageButton refresh_button;
    ImageView imv_back;
    private LinearLayout emptyView;
    int t = 0;
    /**
     * size and limit each grow by csize on every web response; the request built in
     * getdata_rpt_route_sum does not send either of them.
     */
    int size = 5, csize = 10;
    int limit = 0;
    String search_str = "";
    /**
     * Set to 1 when a request is sent and to 0 once a route_sum reply has been applied; the
     * handler only rebuilds the list while it is 1.
     */
    int clearstatus = 1;
    back_sql bb;
    Context context;
    /**
     * Start of the range. mMonth is zero-based as Calendar returns it, so every display adds 1 to
     * it.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * End of the range, kept the same way as the start fields above.
     */
    private int mYear1, mMonth1, mDay1, mHour1, mMinute1;
    ImageView image;
    LinearLayout ll_rs_m;
    Button but_show;
    /**
     * onc becomes 1 in onCreate.
     */
    int viewstatus = 1, onc = 0;
    String frm = "";
    TextView tv_en_dt, tv_st_dt, tv_tot_ign;
    /**
     * vfk is the vehicle key parsed from the arguments when frm is "veh". load becomes 1 after the
     * first s_date, so later calls keep the range already picked.
     */
    int vfk = 0,load=0;
    Locale myLocale;
    private SimpleDateFormat mFormatter = new SimpleDateFormat(
            "MMMM dd yyyy hh:mm aa");
    private ada_routesummary mAdapter;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter, which is built on this same list; it is cleared and refilled in
     * place and then announced with notifyDataSetChanged.
     */
    private List<vtrptRouteSum> ItemList = new ArrayList<vtrptRouteSum>();
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    private boolean loading = false;
    AsyncResponse asy;
    /**
     * Set only from the "key" argument when frm is "frg_sing_ass"; when present it supplies the
     * vehicle key and name instead of vfk and the row's name.
     */
    newsummarypojo v_sum ;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        System.err.println("Fragment_routesummary");
        rootView = inflater.inflate(R.layout.frg_routesummary, container, false);
        mProgressDialog = new ProgressDialog(getActivity());
        ll_rs_m = (LinearLayout) rootView.findViewById(R.id.ll_rs_m1);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
        context = getActivity();
        but_show = (Button) rootView.findViewById(R.id.but_show);
        but_show.setOnClickListener(clickLis);
        imv_back = (ImageView) rootView.findViewById(R.id.imv_back);
        imv_back.setOnClickListener(clickLis);
        text_too = (TextView) rootView.findViewById(R.id.text_too);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
        // The database must be open before s_date, which reads the default tracking hours from it.
        bb = new back_sql(getActivity().getApplicationContext());
        bb.open_db();
        tv_starting_date_time = (TextView) rootView.findViewById(R.id.tv_starting_date_time);
        tv_end_date_time = (TextView) rootView.findViewById(R.id.tv_end_date_time);
        // load_grid returns the field rootView, so this local names the same inflated layout. It
        // also creates asy, which every request needs.
        View rootView = load_grid(inflater, container);
        ed_speed = (EditText) rootView.findViewById(R.id.ed_speed);
        ((MainActivity) getActivity()).hidemore();
        tv_rp_st_add = (TextView) rootView.findViewById(R.id.tv_rp_st_add);
        tv_rp_en_add = (TextView) rootView.findViewById(R.id.tv_rp_en_add);
        tv_name = (TextView) rootView.findViewById(R.id.tv_veh_name);
        tv_tot_min = (TextView) rootView.findViewById(R.id.tv_tot_min);
        tv_tot_idle = (TextView) rootView.findViewById(R.id.tv_tot_idle);
        tv_tot_ign = (TextView) rootView.findViewById(R.id.tv_tot_ign);

        tv_en_dt = (TextView) rootView.findViewById(R.id.tv_en_dt_1);
        tv_st_dt = (TextView) rootView.findViewById(R.id.tv_st_dt_1);
        // Runs after the range TextViews are found, because it writes into them and attaches
        // clickLis.
        s_date();
        // v_sum is only set when the fragment was opened with frm "frg_sing_ass"; otherwise the
        // title keeps the layout's text.
        if (v_sum != null) text_too.setText("Route summary of "+v_sum.getV_name());
        return rootView;
    }

    public void s_date() {
    	// The default range is computed only on the first call; later calls redisplay the values
    	// already held in the fields.
    	if(load==0)
    	{
    		ll_rs_m.setVisibility(View.GONE);
    		final Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -1);
            c.add(Calendar.DATE, 1);
            // Subtracts the stored tracking hours from the current time. For example, with a
            // stored value of 6 at 14:30 the start becomes 08:30, and Calendar rolls the day back
            // when the result falls before midnight.
            c.add(Calendar.HOUR_OF_DAY, -Integer.parseInt(bb.get_log(acr_res.DEF_TRACKING)));
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            // Adding the same hours back restores the current time, which becomes the end of the
            // range.
            c.add(Calendar.HOUR_OF_DAY, +Integer.parseInt(bb.get_log(acr_res.DEF_TRACKING)));
            mYear1 = c.get(Calendar.YEAR);
            mMonth1 = c.get(Calendar.MONTH);
            mDay1 = c.get(Calendar.DAY_OF_MONTH);
            mHour1 = c.get(Calendar.HOUR_OF_DAY);
            mMinute1 = c.get(Calendar.MINUTE);

            
    	}
    	load=1;
        // The fields read as year/MM/dd HH:mm. A start of 08:05 on the third day of the first
        // month is shown with month 01 (mMonth 0 plus 1) and day 03. getdata_rpt_route_sum sends
        // this text with ":00" appended.
        but_frm_d = mYear + "/" + String.format("%02d", (mMonth + 1)) + "/" + String.format("%02d", mDay);
        but_frm_t = String.format("%02d", mHour) + ":" + String.format("%02d", mMinute);
        tv_starting_date_time.setText(but_frm_d + " " + but_frm_t);
        tv_starting_date_time.setOnClickListener(clickLis);

        but_to_d = mYear1 + "/" + String.format("%02d", (mMonth1 + 1)) + "/" + String.format("%02d", mDay1);
        but_to_t = String.format("%02d", mHour1) + ":" + String.format("%02d", mMinute1);
        tv_end_date_time.setText(but_to_d + " " + but_to_t);
        tv_end_date_time.setOnClickListener(clickLis);
    }

    public View load_grid(LayoutInflater inflater, ViewGroup container){
    
    	((MainActivity)getActivity()).hbur_back();
        mAdapter = new ada_routesummary(ItemList, getActivity().getApplicationContext());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // This second manager replaces the first one. The scroll listener reads mLayoutManager1,
        // so its counts match the manager that stays attached.
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager1);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // position indexes ItemList directly because the adapter displays the same list in
                // the same order.
                vtrptRouteSum tvl = ItemList.get(position);
                Bundle b = new Bundle();
                // The row's own start and end times become the range of the opened screen, which
                // is shown with displayView(21) and marked with frm "ac_re_s_fs".
                b.putString("frmd", tvl.getStime().toString());
                b.putString("tod", tvl.getEtime().toString());
                b.putString("vname", v_sum == null ? tvl.getVname() : v_sum.getV_name());
                // Without v_sum the vehicle id is vfk, which stays 0 when the arguments did not
                // come from "veh".
                b.putString("vid", v_sum == null ? String.valueOf(vfk) : v_sum.getVehicle_fk());
                b.putString("frm", "ac_re_s_fs");
                ((MainActivity) getActivity()).displayView(21, b);

            }

            @Override
            public void onLongClick(View view, int position) {

                System.err.println("++++long+++++" + position);
            }
        }));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The three counts are recomputed on every scroll event from the attached layout
                // manager.
                visibleItemCount = mLayoutManager1.getChildCount();
                totalItemCount = mLayoutManager1.getItemCount();
                pastVisiblesItems = mLayoutManager1.findFirstVisibleItemPosition();
                mLayoutManager1.findFirstVisibleItemPosition();

                if (dy > 0) //check for scroll down
                {
                    if (loading) {
                        // When the last item is visible during a downward scroll, loading is
                        // cleared.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                        }
                    }
                }
            }
        });
         asy = new AsyncResponse() {
            String errmsg;
            JSONObject json = null;
            @Override
            public void processFinish(String output) {
            	 // The spinner shown in preexecute is dismissed first, so it also closes when
            	 // parsing fails.
            	 show_prg(1);
            	try {
            	System.err.println("oo"+output);
                // The counters advance on every reply, including "neterr" replies and replies that
                // fail to parse.
                limit = limit + csize;
                size = size + csize;
                        json = new JSONObject(output);
                        String action = json.getString("action");
                        // A "neterr" reply only shows its msg as a toast and leaves the list and
                        // totals unchanged.
                        if (action.equalsIgnoreCase("neterr")) {
                            errmsg = json.getString("msg");
                            log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
                        } else if (action.equalsIgnoreCase("route_sum")) {
                            // A reply that arrives after one has already been applied, with no new
                            // request in between, is ignored.
                            if (clearstatus == 1) {
                                ItemList.clear();
                                JSONArray jr = json.getJSONArray("rwlst");
                                // The panel is hidden while the totals are rewritten and shown
                                // again afterwards, whether or not rwlst has data.
                                ll_rs_m.setVisibility(View.GONE);
                                if (jr.length() > 0) {
                                    JSONObject j = jr.getJSONObject(0);
                                    // The totals are filled only when rwlst has exactly one row.
                                    // With several rows the panel keeps its previous text.
                                    if (jr.length() == 1) {
                                        tv_tot_min.setText("Total        : " + j.getString("tvldis") + " Kms ");
                                        tv_tot_idle.setText("Idle          : " + log.dhms(j.getString("idletime")));
                                        tv_tot_ign.setText("Running  : " + log.dhms(j.getString("runtime")));
                                        tv_en_dt.setText(j.getString("eaddr"));
                                        tv_st_dt.setText(j.getString("saddr"));
                                    }

                                } else {
                                    // An empty rwlst blanks every total and shows "No Data" in the
                                    // distance field.
                                    System.err.println("+++++No Data");
                                    tv_tot_min.setText("No Data ");
                                    tv_tot_idle.setText("");
                                    tv_tot_ign.setText(" ");
                                    tv_en_dt.setText(" ");
                                    tv_st_dt.setText(" ");
                                }
                                ll_rs_m.setVisibility(View.VISIBLE);
                                jr = json.getJSONArray("sumlst");
                                // Cleared before the rows are parsed, so a later duplicate reply
                                // is skipped even if parsing below throws.
                                clearstatus = 0;
                                ItemList.clear();
                                if (jr.length() > 0) {

                                    for (int i = 0; i < jr.length(); i++) {
                                        JSONObject j = jr.getJSONObject(i);
                                        // Each getString or getInt throws if its key is missing.
                                        // The rows added before the failure stay in ItemList, but
                                        // notifyDataSetChanged is then skipped.
                                        vtrptRouteSum item = new vtrptRouteSum(j.getInt("pkid"), j.getString("vname"), j.getString("stime"), j.getString("saddr"), j.getString("etime"), j.getString("eaddr"),j.getString("timeinmin").toString(), j.getString("ignition"),j.getString("idl"),j.getString("ac"));
                                        ItemList.add(item);
                                    }
                                }

                                mAdapter.notifyDataSetChanged();
                                loading = false;
                            }

                        }
                    } catch (Exception e) {
                        System.err.println("++++++++++" + e.toString());
                    }
                    finally{
                    	show_prg(1);
                    }
            }

            @Override
            public void preexecute() {
            	// Called before the request runs, so the spinner covers the whole call.
            	show_prg(0);
            }
        };
        return rootView;
    }
    	@Override
        public void onCreate(Bundle savedInstanceState) {
    	  super.onCreate(savedInstanceState);
    	  onc=1;
    	  System.out.println("dummy+++++++++++++++Create"+onc);
    	  // Without arguments neither vfk nor v_sum is set, and requests send vehicle key 0.
    	  if (getArguments() != null) {
              frm = getArguments().getString("frm");
              if(frm.equalsIgnoreCase("veh")) {
                      // Throws NumberFormatException when the "vfk" argument is not an integer.
                      vfk = Integer.parseInt(getArguments().getString("vfk"));
              }
              System.err.println("frm++++++++"+frm);
              if(getArguments()!=null){
              frm = getArguments().getString("frm");
              // Only this origin supplies a serialized newsummarypojo under "key".
              if(frm.equalsIgnoreCase("frg_sing_ass")) {
            	  v_sum = (newsummarypojo) getArguments().getSerializable("key");

              	}
              }
                 
    	  System.out.println("dummy+++++++++++++++Create"+frm);
         }
        }


    /**
     * Both arguments are ignored; it only starts a request.
     */
    private void prepareData(int limit, int size) {
        getdata_rpt_route_sum();
    }

    /**
     * Date and time parts currently shown in the two range fields, rebuilt by s_date and by every
     * picker callback.
     */
    public String but_frm_d, but_frm_t, but_to_t, but_to_d;

    public void getdata_rpt_route_sum() {
        try {
        	// Marks the next route_sum reply as one to apply.
        	clearstatus = 1;
            // A new database helper is opened on every request to read the stored user key.
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject j = new JSONObject();
            String ufk = bb.get_log(acr_res.U_FK);
            log.show(TAG, ufk);
            j.put("ufk", ufk);
            j.put("action", "route_sum");
            // The interval text is sent exactly as typed, so an empty field is sent as an empty
            // string.
            j.put("rinterval", ed_speed.getText().toString());
            // v_sum is set only when the arguments carry frm "frg_sing_ass". With any other origin
            // the vfk argument (frm "veh") is sent.
            j.put("vfk", v_sum == null ? String.valueOf(vfk) : v_sum.getVehicle_fk());
            // Both range values come from the visible field text, not from the mYear/mHour fields,
            // with seconds fixed at 00.
            j.put("dfrom", tv_starting_date_time.getText().toString() + ":00");
            j.put("dto", tv_end_date_time.getText().toString() + ":00");
            j.put("rptyp", "indv");
            // The request JSON is URL-encoded as UTF-8 and placed into the report pattern with
            // MessageFormat, then appended to the service base URL.
            String linkwithfuncname = config.URLwebser + MessageFormat.format(config.rpt_route_sum, URLEncoder.encode(j.toString(), "UTF-8"));
            System.out.println("dummy"+linkwithfuncname);
            // The call runs asynchronously; asy.preexecute shows the spinner and asy.processFinish
            // handles the reply.
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(linkwithfuncname);
        } catch (Exception e) {
            System.err.println("+++++++error in faq get" + e.toString());
        }

    }

    /**
     * 0 shows the loading spinner; any other value dismisses it.
     */
    public void show_prg(int s) {
        if (s == 0) {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }

    View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.err.println("aaaa" + v.getId());
            switch (v.getId()) {
                // The show button requests the report for the range and interval currently on
                // screen.
                case R.id.but_show:
                    getdata_rpt_route_sum();
                    break;
                case R.id.imv_back:
                    // back_hber_show runs a second time when Fragment_Con.back returns 2, and once
                    // in every other case.
                    if (Fragment_Con.back(getActivity()) == 2) {
                        ((MainActivity) getActivity()).back_hber_show();
                    }
                    ((MainActivity) getActivity()).back_hber_show();
                    ((MainActivity) getActivity()).hideSoftKeyboard();
                    break;

                case R.id.imv_drv_ref:
                    getdata_rpt_route_sum();
                    break;

                case R.id.tv_end_date_time:
                    // The time picker is built first so the date callback can open it. The true
                    // argument selects 24-hour mode, matching the HH:mm field format.
                    final TimePickerDialog dp1 = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            mHour1 = hourOfDay;
                            mMinute1 = minute;
                            but_to_d = mYear1 + "/" + String.format("%02d", (mMonth1 + 1)) + "/" + String.format("%02d", mDay1);
                            but_to_t = String.format("%02d", mHour1) + ":" + String.format("%02d", mMinute1);

                            tv_end_date_time.setText(but_to_d + " " + but_to_t);

                        }
                    }, mHour1, mMinute1, true);


                    // The date picker opens first and starts from the current end date. Choosing a
                    // date updates the field at once, then opens the time picker.
                    final DatePickerDialog dp = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            mYear1 = year;
                            mMonth1 = month;
                            mDay1 = dayOfMonth;
                            but_to_d = mYear1 + "/" + String.format("%02d", (mMonth1 + 1)) + "/" + String.format("%02d", mDay1);
                            but_to_t = String.format("%02d", mHour1) + ":" + String.format("%02d", mMinute1);

                            tv_end_date_time.setText(but_to_d + " " + but_to_t);
                            dp1.show();

                        }
                    }, mYear1, mMonth1, mDay1);

                    dp.show();
                    break;
                // The start field repeats the end field's two-step flow, writing mYear, mMonth,
                // mDay, mHour and mMinute instead.
                case R.id.tv_starting_date_time:
                    // The time picker starts from the hour and minute held when the field was
                    // tapped, not from the date chosen afterwards.
                    final TimePickerDialog tp = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            mHour = hourOfDay;
                            mMinute = minute;
                            but_frm_d = mYear + "/" + String.format("%02d", (mMonth + 1)) + "/" + String.format("%02d", mDay);
                            but_frm_t = String.format("%02d", mHour) + ":" + String.format("%02d", mMinute);

                            tv_starting_date_time.setText(but_frm_d + " " + but_frm_t);

                        }
                    }, mHour, mMinute, true);

                    final DatePickerDialog dp2 = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            mYear = year;
                            mMonth = month;
                            mDay = dayOfMonth;
                            but_frm_d = mYear + "/" + String.format("%02d", (mMonth + 1)) + "/" + String.format("%02d", mDay);
                            but_frm_t = String.format("%02d", mHour) + ":" + String.format("%02d", mMinute);

                            tv_starting_date_time.setText(but_frm_d + " " + but_frm_t);
                            tp.show();

                        }
                    }, mYear, mMonth, mDay);

                    dp2.show();
                    break;

                // Opens screen 11 in insert mode with vfk as the vehicle key.
                case R.id.imv_doc_add:
                    Bundle b = new Bundle();
                    b.putString("so", "insert");
                    b.putString("vfk", String.valueOf(vfk));
                    ((MainActivity) getActivity()).displayView(11, b);
                    break;

            }
        }
    };

}
