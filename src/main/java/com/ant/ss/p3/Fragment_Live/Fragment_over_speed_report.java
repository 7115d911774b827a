/*
 * Fetches a per-vehicle report of type 4 from the web service and lays it out as a table: one
 * header name per vehicle, then one row per date holding each vehicle's value. onCreate takes the
 * selection mode so from the arguments. onCreateView reads the vehicle key and date range, then
 * prepares the callback in load_grid. Only on the first view after onCreate does it call getdata,
 * which sends a JSON query with action report4. The callback fills ItemList from v_report and
 * passes it to set_ll, which adds views to the current layout. Because ItemList and onc belong to
 * the fragment, a rebuilt view redraws stored rows with no new request.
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

public class Fragment_over_speed_report extends Fragment   {
 /**
  * Matched against the result of Fragment_Con.back in the back-button listener, which then also
  * calls back_hber_show.
  */
 public static final int stor_c =2;
 public static final String TAG = "Fragment_km_report";
    SearchView search_item;
     /**
      * Collects every row received; it survives view rebuilds, so set_ll can redraw them without a
      * new request.
      */
     private List<daily_report_pojo> ItemList = new ArrayList<>();

    int visibleItemCount;
    private boolean loading = true;
    int pastVisiblesItems;
    int totalItemCount;
    /**
     * limit and size rise by csize on each response, error responses included; t is passed to
     * prepareData, which ignores it.
     */
    int t=0,size=5,csize=10,limit=0;
    String search_str="";
    Context context;
    int clearstatus;
    int viewstatus=1;
    int onc=0;
    /**
     * With so "ind" the query also carries the vehicle key vfk; with "all" vfk stays empty and
     * only the dates are sent.
     */
    String so="",vfk="";
    String endt="";
    String stdt="";
    Locale myLocale;
    View  rootView;
    ImageView imv_back;
    ImageButton refresh_button;
    EditText searchstring;
    Handler timerHandler;
    ProgressDialog mProgressDialog;
    back_sql bb;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private ada_engine_hours mAdapter;
    AsyncResponse asy;
    LinearLayout ll_vehicle_names,ll_rowdata;

    public Fragment_over_speed_report() {

    }

    /**
     * onCreate sets onc to 1, so the request is sent only on the first view creation after it. A
     * rebuilt view is not refetched; it draws the list already loaded.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup con, final Bundle savedInstanceState) {
rootView = inflater.inflate(R.layout.report, con,
                    false);
            // Each view gets its own dialog, which show_prg then acts on.
            mProgressDialog = new ProgressDialog(getActivity());
        ll_vehicle_names=(LinearLayout)rootView.findViewById(R.id.ll_vehicle_names);
        ll_rowdata=(LinearLayout)rootView.findViewById(R.id.ll_rowdata);
        imv_back = (ImageView)rootView. findViewById(R.id.imv_back);
        imv_back.setOnClickListener(clickLis);
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();

((MainActivity)getActivity()).settitle("Super Safe");
        // Has to come before prepareData, since getdata passes asy to the web task.
        load_grid(inflater,con);
            // Arguments are read without a null check; so can only be "ind" or "all" if onCreate
            // found arguments.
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

            System.out.println("dummy+++++++++++++++onCreateView"+onc);
            if(onc==1)
                prepareData(t,viewstatus);
            else
                set_ll(ItemList);
            onc++;
            return rootView;

    }
    /**
     * Sets asy to the response callback and nothing more; both parameters are unused and rootView
     * comes back unchanged.
     */
    public View load_grid(final LayoutInflater inflater, final ViewGroup con)
    {

        asy = new AsyncResponse() {
            int rval;
            String errmsg;
            JSONObject json = null;

            @Override
            public void processFinish(final String output) {
                // Dismissing before parsing means the dialog closes even if the response cannot be
                // read.
                show_prg(1);
                try {

                    System.err.println("oo"+output);
                    limit+=csize;
                    size+=csize;

                    json = new JSONObject(output);
                    String act=json.getString("action");
                    // An error action "neterr" shows its msg as a toast and leaves the rows as
                    // they were.
                    if(act.equalsIgnoreCase("neterr"))
                    {
                        errmsg=json.getString("msg");
                        log.show_toast(getActivity().getApplicationContext(),errmsg,1);
                    }

                    else if(act.equalsIgnoreCase("report4"))
                    {
                        // Only the report4 action, the one getdata sends, is read as data; other
                        // actions fall through.
                        JSONArray v_report= json.getJSONArray("v_report");

                        // Otherwise the new rows are appended after the stored ones.
                        if(clearstatus==1)
                            ItemList.clear();


                        for(int i =0;i<v_report.length();i++){
                            JSONObject v =v_report.getJSONObject(i);

                            // Each field uses getString, so a missing key throws into the catch;
                            // rows added before it remain in ItemList but nothing is drawn.
                            daily_report_pojo item=new daily_report_pojo( v.getString("idr_daily"),v.getString("vehicle_fk"),v.getString("type"),v.getString("dt"),v.getString("val"),v.getString("name"),v.getString("user_fk"));
                            ItemList.add(item);
                        }
                        // Adds views without removing any drawn earlier.
                        set_ll(ItemList);

                    }



                }
                catch (Exception e)
                {
                    // Parse and field errors are printed and otherwise dropped.
                    System.err.println("++++++++++"+e.toString());
                }



            }

            public void preexecute() {



            }
        };


        return rootView;



    }
    /**
     * Expects each date's values to sit together in the same vehicle order; vc, the number of
     * headers, is the row width.
     */
    public void set_ll(List<daily_report_pojo> entries)
    {

        List<String> vehicle_names = new ArrayList<>();
        LayoutInflater lInflater = (LayoutInflater) getActivity().
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int vc=0;
        String prev="";
        boolean con =false;
        String curent="";
        // header: one name per vehicle, until the first vehicle comes round again
        for(int i=0;i<entries.size();i++)
        {
            curent=entries.get(i).getVehicle_fk();
            // prev is fixed to the first vehicle key, and con stays true once that key shows up
            // again.
            if(i==0)
            {
                prev=curent;

                con=false;
            }
            else
            {
                if(prev.equalsIgnoreCase(curent))
                {
                    con=true;
                }


            }
            // Keys X,Y,Z,X give headers X, Y and Z, then latch at i=3, so vc is 3. Keys X,X,Y
            // latch at i=1, so Y gets no header and vc is 1.
            if(con==false && (!prev.equalsIgnoreCase(curent)||i==0))
            {
                View view = lInflater.inflate(R.layout.report_vehicle_name_single, null);

                TextView  tv_veh_name = (TextView) view.findViewById(R.id.tv_veh_name);
                tv_veh_name.setText(entries.get(i).getName());
                ll_vehicle_names.addView(view);
                vc++;
                vehicle_names.add(entries.get(i).getName());
            }

            System.err.println("++  vc+=1;"+vc);
        }
        // each row holds one value per vehicle, so the next row starts after the last one used
        int ii;
        // With 6 rows and vc 3, rows start at 0 and 3. When the size is not a multiple of vc, the
        // last row ends with the list.
        for(int i=0;i<entries.size();i=ii+1)
        {
            System.err.println("++  vc+=1;"+vc);
            View view = lInflater.inflate(R.layout.report_vehicle_data_single, null);
            TextView  tv_report_date = (TextView) view.findViewById(R.id.tv_report_date);
            // Only the first entry of a row supplies its date.
            tv_report_date.setText(entries.get(i).getDt());
            LinearLayout row_ll = (LinearLayout) view.findViewById(R.id.ll_vehicle_data);
            // A non-empty list has vc of at least 1, so the inner loop runs at least once and the
            // outer loop always advances.
            ii=0;
            for(int n=0;n<vc && i+n<entries.size();n++)
            {
                ii=i+n;
                View v = lInflater.inflate(R.layout.report_single_data, null);
                TextView  tv_report_data = (TextView) v.findViewById(R.id.tv_report_data);

                tv_report_data.setText(entries.get(ii).getVal());
                row_ll.addView(v);
            }
            ll_rowdata.addView(view);
        }


    }
    /**
     * onCreate comes before onCreateView; onc set to 1 here triggers the request on the next view
     * creation.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        onc=1;
        System.out.println("dummy+++++++++++++++Create"+onc);
        if (getArguments() != null) {
            // With no arguments so stays "", so onCreateView reads no dates.
            so=getArguments().getString("so");
            System.err.println("so++++++++"+so);
        }


    }
    View.OnClickListener clickLis = new View.OnClickListener() {
        public void onClick(View v) {
            System.err.println("aaaa"+v.getId());
            if (v.getId() == R.id.imv_back) {

                // The keyboard is hidden after the back call, whatever it returns.
                if(Fragment_Con.back(getActivity())==stor_c)
                {
                    ((MainActivity)getActivity()).back_hber_show();
                    }

                ((MainActivity)getActivity()).hideSoftKeyboard();
            }
        }

    };



    /**
     * Neither parameter is used.
     */
    private void prepareData(int i,int s)
    {
        getdata();

    }
    public void getdata()
    {   try {

        // A separate back_sql handle from the one opened in onCreateView.
        bb = new back_sql(getActivity().getApplicationContext());
        bb.open_db();
        JSONObject q;
            q =new JSONObject();
            q.put("action","report" + "4");
            // The locally stored user key is sent as ufk; the log call uses the TAG of
            // Fragment_km_report.
            String fk = bb.get_log(acr_res.U_FK);
            log.show(Fragment_km_report.TAG, fk);
            q.put("so",so);
        q.put("vfk",vfk);
        q.put("stdt",stdt);
        q.put("endt",endt);
        q.put("ufk",fk);
        q.put("type","4");



        // The query is URL-encoded as UTF-8, filled into the MessageFormat pattern config.report
        // as its first argument, and appended to config.URLwebser.
        String url= config.URLwebser + MessageFormat.format(config.report, URLEncoder.encode(q.toString(), "UTF-8"));
        System.out.println("dummy"+url);
        // The result arrives in asy.processFinish. Exceptions thrown before this point are
        // swallowed by the empty catch, so nothing is sent and no message appears.
        new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(url);


    }
        catch (Exception e)
        {

        }
    }
    /**
     * 0 shows a "Loading..." spinner; any other value dismisses it.
     */
    public void show_prg(int i)
    {
        if(i==0) {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }
        else{
            mProgressDialog.dismiss();
        }

    }
}
