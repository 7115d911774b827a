/*
 * Shows an engine hours report as a grid with one column per vehicle and one row per date, filled
 * from a web service. onCreate reads the scope from the arguments, and onCreateView reads the
 * vehicle and date range, sets up the response callback and sends the request only on the first
 * view after onCreate. getdata sends a JSON request through HttpAsyncTask_webcall, and
 * processFinish parses the reply into ItemList. set_ll then draws ItemList into the two layouts.
 * ItemList lives on the fragment, so a recreated view is redrawn from it without a new request.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.ada.ada_engine_hours;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.daily_report_pojo;
import com.ant.ss.p3.sqllite.back_sql;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_engine_hours_report extends Fragment {

    public static final String TAG = "Fragment_km_report";
    /**
     * Compared with the value returned by Fragment_Con.back to decide whether
     * MainActivity.back_hber_show is called.
     */
    public static final int stor_c = 2;
    AsyncResponse responseCallback;
    ProgressDialog mProgressDialog;
    View rootView;
    back_sql dbHelper;
    /**
     * When 1, processFinish empties ItemList before adding a response's entries; otherwise new
     * entries are appended to those already held.
     */
    int clearstatus;
    Context context;
    LinearLayout ll_vehicle_names, ll_rowdata;


    private LinearLayout emptyView;

    ImageView image;
    ImageButton refresh_button;
    ImageView imv_back;

    SearchView search_item;
    EditText searchstring;
    Handler timerHandler;
    /**
     * Holds the entries in the order the server sent them, and set_ll depends on that order.
     */
    private List<daily_report_pojo> ItemList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ada_engine_hours mAdapter;
    private boolean loading = true;
    /**
     * limit and size each grow by csize on every response, so after the first reply limit is 10
     * and size is 15.
     */
    int pageIndex = 0, size = 5, csize = 10, limit = 0, pastVisiblesItems, visibleItemCount, totalItemCount;
    String search_str = "";
    int viewstatus = 1, createCount = 0;
    /**
     * scope comes from the "so" argument; vehicleFk, startDate and endt stay empty strings unless
     * onCreateView fills them.
     */
    String scope = "", vehicleFk = "", endt = "", startDate = "";
   Locale myLocale;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            rootView = inflater.inflate(R.layout.report, container, false);
        mProgressDialog = new ProgressDialog(getActivity());
        ll_vehicle_names = (LinearLayout) rootView.findViewById(R.id.ll_vehicle_names);
        ll_rowdata = (LinearLayout) rootView.findViewById(R.id.ll_rowdata);
        imv_back = (ImageView) rootView.findViewById(R.id.imv_back);

        imv_back.setOnClickListener(clickLis);
        dbHelper = new back_sql(getActivity().getApplicationContext());
        dbHelper.open_db();
        ((MainActivity) getActivity()).settitle("Super Safe");

        // This has to run before prepareData, because getdata hands responseCallback to the web
        // call and the callback is only created here.
        load_grid(inflater,container);

        // "ind" reads a vehicle and both dates, and "all" reads only the dates, so vehicleFk stays
        // empty. Any other scope, including the empty default when there were no arguments, sends
        // empty fields.
        if (scope.equalsIgnoreCase("ind")) {
            vehicleFk = getArguments().getString("vfk");
            endt = getArguments().getString("endt");
            startDate = getArguments().getString("stdt");
        }
        if (scope.equalsIgnoreCase("all")) {
            endt = getArguments().getString("endt");
            startDate = getArguments().getString("stdt");
        }


        System.out.println("dummy" + "+++++++++++++++onCreateView" + createCount);
        // onCreate sets createCount to 1, so data is fetched only on the first view created after
        // onCreate. Views created again later skip the request and draw the entries already loaded.
        if (createCount == 1) {
            prepareData(pageIndex, viewstatus);
        } else {
            set_ll(ItemList);
        }

        createCount += 1;
        return rootView;
    }

    /**
     * Only creates responseCallback and returns rootView. The inflater and container arguments are
     * not read.
     */
    public View load_grid( LayoutInflater inflater, ViewGroup container) { responseCallback = new AsyncResponse() {
        JSONObject json = null;
        int rval;
        String errmsg;

        @Override
        public void preexecute() {
        }

        @Override
        public void processFinish(String output) {

            // Dismisses the progress dialog first, whatever the response holds.
            show_prg(1);
            try {

                System.err.println("oo" + output);

                // These counters are raised before parsing, so even a network error or an
                // unreadable reply advances them.
                limit = limit + csize;
                size = size + csize;
                json = new JSONObject(output);

                // A reply without "action" throws here, and the catch below only prints the error.
                String action = json.getString("action");

                if (action.equalsIgnoreCase("neterr")) {
                    errmsg = json.getString("msg");
                    log.show_toast(getActivity().getApplicationContext(), errmsg, 1);

                } else if (action.equalsIgnoreCase("report1")) {
                    JSONArray v_report = json.getJSONArray("v_report");
                    if(clearstatus==1){
                        ItemList.clear();
                    }
                    for (int i = 0; i < v_report.length(); i++) {
                        JSONObject jsonChildNode = v_report.getJSONObject(i);
                        // All seven keys must be present. A missing key throws, which stops the
                        // loop, keeps the items already added and skips set_ll.
                        daily_report_pojo item = new daily_report_pojo(jsonChildNode.getString("idr_daily"), jsonChildNode.getString("vehicle_fk"), jsonChildNode.getString("type"), jsonChildNode.getString("dt"),
                                jsonChildNode.getString("val"), jsonChildNode.getString("name"), jsonChildNode.getString("user_fk")
                        );
                        ItemList.add(item);
                    }
                    set_ll(ItemList);
                }

            } catch (Exception e) {
                System.err.println("++++++++++" + e.toString());
            }
        }
    };
        return rootView;
    }

    /**
     * Draws the entries into the name column and the data rows. This assumes the server sends the
     * entries grouped by date, with the vehicles in the same order inside each date.
     */
    public void set_ll(List entries) {List vehicle_names = new ArrayList();

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String ref_vid = "";
        boolean same_veh = false;
        // vc ends as the number of vehicles. With an empty list it stays 0 and no row is drawn;
        // any non-empty list gives at least 1, so the row loop's step is never zero.
        int vc = 0;
        // Vehicle names are collected until the first vehicle appears again
        for (int i = 0; i < entries.size(); i++) {
            daily_report_pojo item_vname = (daily_report_pojo) entries.get(i);
            if (i == 0) {
                ref_vid = item_vname.getVehicle_fk();
                same_veh = false;
            } else {
                // Once the first vehicle shows up again, same_veh stays true, so no later entry
                // adds a name. For A,B,A,B the names are A and B and vc is 2.
                if (ref_vid.equalsIgnoreCase(item_vname.getVehicle_fk())) {
                    same_veh = true;
                }
            }
            if (same_veh == false) {

                // A repeat of another vehicle before the first one returns is not filtered out, so
                // its name would be added twice.
                if (!(ref_vid.equalsIgnoreCase(item_vname.getVehicle_fk())) || i == 0) {
                    View vName = inflater.inflate(R.layout.report_vehicle_name_single, null);
                    TextView tv_veh_name;
                    tv_veh_name = (TextView) vName.findViewById(R.id.tv_veh_name);
                    tv_veh_name.setText(item_vname.getName());
                    ll_vehicle_names.addView(vName);
                    vehicle_names.add(item_vname.getName());
                    vc += 1;
                }

            }
            System.err.println("++  vc+=1;" + vc);


        }
        // Each row holds one date with one value per vehicle
        for (int j = 0; j < entries.size(); j += vc) {


            // The row date is taken from the first entry of each group. With vc=3 and six entries,
            // rows start at j=0 and j=3.
            daily_report_pojo item_vdata = (daily_report_pojo) entries.get(j);
            System.err.println("++  vc+=1;" + vc);
            View vdata = inflater.inflate(R.layout.report_vehicle_data_single, null);
            TextView tv_report_date;
            tv_report_date = (TextView) vdata.findViewById(R.id.tv_report_date);
            tv_report_date.setText(item_vdata.getDt());
            LinearLayout ll_vehicle_data;
            ll_vehicle_data = (LinearLayout) vdata.findViewById(R.id.ll_vehicle_data);
            int k=0;
            // Entries j to j+vc-1 are read; when the list size is not a multiple of vc, the last
            // row ends with the list.
            for (int l = 0; l < vc && j + l < entries.size(); l++) {
                k=j+l;
                daily_report_pojo item_vd = (daily_report_pojo) entries.get(k);
                View vd = inflater.inflate(R.layout.report_single_data, null);
                TextView tv_report_data;
                tv_report_data = (TextView) vd.findViewById(R.id.tv_report_data);
                tv_report_data.setText(item_vd.getVal());
                ll_vehicle_data.addView(vd);
            }
            // Rows are appended to ll_rowdata, so a second call on the same view adds to the rows
            // already shown.
            ll_rowdata.addView(vdata);

        }




    }

    View.OnClickListener clickLis = new View.OnClickListener() {



        @Override
        public void onClick(View v) {
            System.err.println("aaaa" + v.getId());
            if (v.getId() == R.id.imv_back) {
                // The activity's back_hber_show runs only when Fragment_Con.back returns stor_c.
                // The keyboard is hidden either way.
                if (Fragment_Con.back(getActivity()) == stor_c) {
                    ((MainActivity) getActivity()).back_hber_show();
                }
                ((MainActivity) getActivity()).hideSoftKeyboard();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every onCreate so that the next onCreateView fetches data.
        createCount = 1;
        System.out.println("dummy" + "+++++++++++++++Create" + createCount);
        if (getArguments() != null) {
            scope = getArguments().getString("so");
            System.err.println("so++++++++" + scope);
        }

    }

    /**
     * Both parameters are ignored; it only calls getdata.
     */
    private void prepareData(int offset, int viewstatus) {
        getdata();
    }

    public void getdata() {
        try {
            // Opens its own back_sql instance rather than reusing the one opened in onCreateView.
            dbHelper = new back_sql(getActivity().getApplicationContext());
            dbHelper.open_db();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "report" + "1");
            // The user key stored in the local database is sent as "ufk" with each request.
            String ufk = dbHelper.get_log(acr_res.U_FK);
            log.show(TAG, ufk);
            jsonObject.put("so",scope);
            jsonObject.put("vfk", vehicleFk);
            jsonObject.put("stdt", startDate);
            jsonObject.put("endt", endt);
            jsonObject.put("ufk", ufk);
            jsonObject.put("type", "1");

            // The JSON is URL-encoded as UTF-8 and placed into the config.report pattern through
            // MessageFormat, then appended to config.URLwebser.
            String final_url = config.URLwebser + MessageFormat.format(config.report, URLEncoder.encode(jsonObject.toString(), "UTF-8"));
            System.out.println("dummy" + final_url);
            // Runs asynchronously, and the reply comes back through
            // responseCallback.processFinish. Any exception before this point is caught below, so
            // no request is sent and nothing is shown.
            new HttpAsyncTask_webcall(responseCallback, getActivity().getApplicationContext()).execute(final_url);

        } catch (Exception e) {

        }
    }

    /**
     * 0 shows an indeterminate-style spinner with "Loading...". Any other value dismisses the
     * dialog.
     */
    public void show_prg(int msg) {


        if (msg == 0) {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }

}
