/*
 * Shows an idle-hours report as a grid with one header column per vehicle and one row per date,
 * built from plain inflated views. onCreate reads the mode so. onCreateView creates the reply
 * handler asy in load_grid, reads the vehicle and date range that mode calls for, and requests
 * data through prepareData and getdata. asy parses the service reply into ItemList, and set_ll
 * turns that list into header views in ll_vehicle_names and row views in ll_rowdata.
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

public class Fragment_idle_hours_report extends Fragment {

    public static final String TAG = "Fragment_km_report";
    View rootView;
    private ada_engine_hours mAdapter;
    /**
     * Report entries in service order, one date group after another, as set_ll expects.
     */
    private List<daily_report_pojo> ItemList = new ArrayList<>();
    private RecyclerView recyclerView;
    SearchView search_item;
    ProgressDialog mProgressDialog;
    ImageButton refresh_button;
    int totalItemCount;
    private LinearLayout emptyView;
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount;
    Locale myLocale;
    Handler timerHandler;
    back_sql bb;
    Context context;

    /**
     * limit and size grow by csize (10) per parsed reply; t is what onCreateView passes to
     * prepareData.
     */
    int t = 0, size = 5, csize = 10, limit = 0;
    String search_str = "";
    /**
     * clearstatus has no initializer, so it starts at 0, and no code in this class sets it; asy
     * therefore adds each reply to ItemList.
     */
    int clearstatus, viewstatus = 1;
    int onc = 0;
    /**
     * Return value of Fragment_Con.back that also triggers back_hber_show.
     */
    public static final int stor_c = 2;
    EditText searchstring;
    ImageView image, imv_back;
    /**
     * Mode from the arguments: "ind" reads a vehicle key and a date range, "all" only the date
     * range.
     */
    String so = "";
    /**
     * Sent to the service as read; when so matches neither mode they keep their initial values.
     */
    String vfk = "",endt="",stdt="";

    LinearLayout ll_vehicle_names,ll_rowdata;


    View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.err.println("aaaa" + v.getId());
            switch (v.getId()) {
                case R.id.imv_back:

                    // The keyboard is hidden in every case; back_hber_show runs only when
                    // Fragment_Con.back returns stor_c.
                    if (Fragment_Con.back(getActivity()) == stor_c) {
                        ((MainActivity) getActivity()).back_hber_show();
                    }
                    ((MainActivity) getActivity()).hideSoftKeyboard();
                    break;

            }


        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.report, container, false);

        mProgressDialog = new ProgressDialog(getActivity());
        ll_vehicle_names=(LinearLayout) rootView.findViewById(R.id.ll_vehicle_names);
        ll_rowdata=(LinearLayout) rootView.findViewById(R.id.ll_rowdata);

        imv_back = (ImageView) rootView.findViewById(R.id.imv_back);
        imv_back.setOnClickListener(clickLis);
        bb = new back_sql(getActivity().getApplicationContext());
        bb.open_db();
        ((MainActivity)getActivity()).settitle("Super Safe");
        load_grid(inflater, container);
        // so must be non-null here, so arguments without a "so" key throw; only an "ind" mode
        // reads all three keys.
        if(so.equalsIgnoreCase("ind"))
        {
            vfk=getArguments().getString("vfk");
            endt=getArguments().getString("endt");
            stdt=getArguments().getString("stdt");
        }
        if(so.equalsIgnoreCase("all"))
        {

            endt=getArguments().getString("endt");
            stdt=getArguments().getString("stdt");
        }
        System.out.println("dummy+++++++++++++++onCreateView" + onc);
        // This must come after load_grid so asy exists, and after the arguments are read so
        // getdata sends them. onc is 1 only on the first onCreateView after onCreate, so a view
        // rebuilt without a new onCreate sends no request and draws the list already loaded.
        if (onc == 1) {
            prepareData(t, viewstatus);

        } else {
            set_ll(ItemList);
        }
        onc++;

        return rootView;
    }

    /**
     * Only creates asy; the inflater and container are not used, and rootView is returned as is.
     */
    public View load_grid(LayoutInflater inflater, ViewGroup container) {



        asy = new AsyncResponse() {
            JSONObject json = null;
            int rval;
            String errmsg;

            @Override
            public void processFinish(String output) {


                // Dismisses the dialog first, so it closes even for a reply that fails to parse.
                show_prg(1);

                try {


                    System.err.println("oo" + output);
                    // Advanced before parsing, e.g. limit 0 to 10 and size 5 to 15 after the first
                    // reply.
                    limit = limit + csize;
                    size = size + csize;


                    json = new JSONObject(output);

                    String action = json.getString("action");


                    // A neterr reply shows its msg as a toast; only action report3 is drawn, and
                    // other actions are ignored.
                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getActivity().getApplicationContext(), errmsg, 1);

                    } else if (action.equalsIgnoreCase("report"+"3")) {

                        JSONArray jsondatainfo_child = json.getJSONArray("v_report");

                        // With clearstatus at 0, a new reply's entries go after the ones already
                        // in ItemList.
                        if (clearstatus == 1) {

                            ItemList.clear();
                        }

                        for (int i = 0; i < jsondatainfo_child.length(); i++) {
                            JSONObject j_c = jsondatainfo_child.getJSONObject(i);
                            // A missing key makes getString throw; the catch then skips set_ll, so
                            // entries added before it stay in ItemList but are not drawn.
                            daily_report_pojo item = new daily_report_pojo(j_c.getString("idr_daily"), j_c.getString("vehicle_fk"), j_c.getString("type"), j_c.getString("dt"),
                                    j_c.getString("val"), j_c.getString("name"), j_c.getString("user_fk"));

                            ItemList.add(item);


                        }


                        set_ll(ItemList);

                    }

                } catch (Exception e) {
                    System.err.println("++++++++++" + e.toString());
                }

            }

            @Override
            public void preexecute() {
            }
        };
        return rootView;
    }
    /**
     * Expects entries grouped by date, with each group listing the same vehicles in the same order.
     * For example, [A d1, B d1, C d1, A d2, B d2, C d2] gives vc = 3, a header A B C and two rows.
     * New views are appended after any existing children.
     */
    public  void set_ll(List entries)
    {   int vc=0;
        List vehicle_names=new ArrayList();

        LayoutInflater infalter = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // status latches true at the first later entry that repeats the first vehicle_fk, and from
        // then on no more header columns are added.
        boolean status= false;
        String vfk="";
        // header: one column per vehicle, counted until the first vehicle repeats
        for(int i=0;i<entries.size();i++)
        {

            daily_report_pojo report_pojo=(daily_report_pojo)entries.get(i);
            if(i==0)
            {
                vfk=report_pojo.getVehicle_fk();
                status=false;

            }
           else{
                if(vfk.equalsIgnoreCase(report_pojo.getVehicle_fk()))
                {
                    status=true;
                }
            }
            if(status==false)
            {
                // Compares only with the first vehicle, so every entry with another vehicle_fk
                // seen before that repeat adds a column: [A, B, B, A] gives vc = 3.
                if(!vfk.equalsIgnoreCase(report_pojo.getVehicle_fk()) || i==0)
                {vc++;
                    View  name_view = infalter.inflate(R.layout.report_vehicle_name_single, null);

                    TextView tv_veh_name;

                    tv_veh_name=(TextView)name_view.findViewById(R.id.tv_veh_name);
                    tv_veh_name.setText(report_pojo.getName());

                    ll_vehicle_names.addView(name_view);
                    vehicle_names.add(report_pojo.getName());

                }

            }
            System.err.println("++  vc+=1;"+vc);
        }

        // rows: one per date, taking vc consecutive values
        int ind_1=0;
        // When entries.size() is not a multiple of vc, the last row ends with the list. An empty
        // list draws nothing.
        for(int i=0;i<entries.size();)
        {
            // Each row's date comes from the first entry of its group.
            daily_report_pojo report_pojo=(daily_report_pojo)entries.get(i);

            System.err.println("++  vc+=1;"+vc);
            View  row_view = infalter.inflate(R.layout.report_vehicle_data_single, null);
            TextView tv_report_time,tv_report_data;
            tv_report_time=(TextView)row_view.findViewById(R.id.tv_report_date);
            tv_report_time.setText(report_pojo.getDt());
            LinearLayout ll_data=(LinearLayout)row_view.findViewById(R.id.ll_vehicle_data);
            ind_1=0;
            // The bound on i + j keeps the short last row inside the list.
            for(int j=0;j<vc && i+j<entries.size();j++)
            {
                ind_1=i+j;
                report_pojo=(daily_report_pojo)entries.get(ind_1);
                View  data_view = infalter.inflate(R.layout.report_single_data, null);
                tv_report_data=(TextView)data_view.findViewById(R.id.tv_report_data);
                tv_report_data.setText(report_pojo.getVal());
                ll_data.addView(data_view);

            }
            ll_rowdata.addView(row_view);

            // ind_1 ends at the last index read, so i moves on by vc, e.g. with vc = 3 rows start
            // at 0, 3 and 6; vc is at least 1 whenever entries is non-empty, so the loop always
            // advances.
            i=ind_1+1;
        }

    }





    AsyncResponse asy;








    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onc = 1;
        System.out.println("dummy+++++++++++++++Create" + onc);
        if (getArguments() != null) {
            // so is read only here, so a different mode needs a new onCreate with new arguments.
            so= getArguments().getString("so");

            System.err.println("so++++++++" + so);

        }
    }

    /**
     * Both parameters are ignored; this only calls getdata.
     */
    private void prepareData(int limit, int clearstatus) {


        getdata();



    }
    /**
     * Builds the request from action report3, so, vfk, stdt, endt, ufk and type 3, URL-encodes it
     * as UTF-8 and substitutes it as argument 0 into config.report after config.URLwebser; any
     * exception while building is swallowed and no request is sent.
     */
    public void getdata() {
        try {
            // Opens its own back_sql to read the logged-in user key.
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject jsob = new JSONObject();
            jsob.put("action", "report"+"3");
            String ufk = bb.get_log(acr_res.U_FK);
            log.show(TAG, ufk);
            jsob.put("so",so);
            jsob.put("vfk",vfk);
            jsob.put("stdt",stdt);
            jsob.put("endt",endt);
            jsob.put("ufk", ufk);
            jsob.put("type", "3");

            String url = config.URLwebser + MessageFormat.format(config.report, URLEncoder.encode(jsob.toString(), "UTF-8"));
            System.out.println("dummy" + url);
            // Runs asynchronously; the reply arrives later in asy.processFinish.
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(url);

        } catch (Exception e) {


        }
    }

    /**
     * a == 0 shows a spinner with "Loading..."; any other value dismisses it.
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
