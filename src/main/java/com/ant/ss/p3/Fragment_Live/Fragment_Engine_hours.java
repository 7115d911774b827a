/*
 * Lists engine-hours records fetched from the web service in a RecyclerView. onCreate reads the
 * "so" argument. onCreateView builds the list and, only on the first view after onCreate, calls
 * prepareData, which sends an r_engine_hrs request carrying so, vfk, stdt, endt and the user fk.
 * The asy callback made in load_grid turns the reply's rows into Engine_hours_pojo items in
 * ItemList, which the adapter shares, and switches between the list and the empty view. onc counts
 * view creations, so a recreated view shows the kept ItemList instead of asking again.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.ada.ClickListener;
import com.ant.ss.p3.ada.DividerItemDecoration;
import com.ant.ss.p3.ada.RecyclerTouchListener;
import com.ant.ss.p3.ada.ada_engine_hours;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.Engine_hours_pojo;
import com.ant.ss.p3.sqllite.back_sql;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Engine_hours extends Fragment {

    public static final String TAG = "Fragment_v_sum";
    public static final int stor_c = 2;
    Context context;
    private LinearLayout emptyView;
    /**
     * Rows shown by mAdapter. The list is kept when the view is recreated, and a reply clears it
     * only when clearstatus is 1.
     */
    private List<Engine_hours_pojo> ItemList = new ArrayList<>();
    private ada_engine_hours mAdapter;
    /**
     * Cleared when the user scrolls down to the last row, and set again only by a reply whose msg
     * is not "failed".
     */
    private boolean loading = true;
    int t = 0, size = 5, csize = 10, limit = 0;
    EditText searchstring;
    SearchView search_item;
    ImageView image;
    private RecyclerView recyclerView;
    ImageButton refresh_button;
    Handler timerHandler;
    int visibleItemCount, totalItemCount, pastVisiblesItems, clearstatus;
    back_sql bb;
    String search_str = "";
    int viewstatus = 1;
    Locale myLocale;
    ProgressDialog mProgressDialog;
    View rootView;
    /**
     * Set to 1 in onCreate and raised on each onCreateView, so only the first view after onCreate
     * fetches data.
     */
    int onc = 0;
    String so = "";
    /**
     * Filters sent with the request. They stay empty unless so is "ind".
     */
    String vfk="",endt="",stdt="";


    /**
     * load_grid must run before prepareData, since it creates asy, which the request uses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.v_engine_hours, container, false);
        mProgressDialog = new ProgressDialog(getActivity());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);


        bb = new back_sql(this.getActivity().getApplicationContext());
        bb.open_db();
        ((MainActivity) getActivity()).settitle("Super Safe");
        load_grid(inflater, container);

        // Only "ind" reads the vehicle and the date range from the arguments. so must be non-null
        // here.
        if (so.equalsIgnoreCase("ind")) {
            vfk=getArguments().getString("vfk");
            endt=getArguments().getString("endt");
            stdt=getArguments().getString("stdt");



        }
        System.out.println("dummy+++++++++++++++onCreateView" + onc);
        // For example, on first opening onc is 1, data is requested and onc becomes 2. Returning
        // to a kept fragment rebuilds the view with onc at 2, so the old ItemList is shown without
        // a new request.
        if (onc == 1) {
            prepareData(t, viewstatus);
        }
        onc++;
        viewstatus++;
        // Shows the empty view until rows exist. asy repeats this check after each reply.
        if (ItemList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

        }
        return rootView;

    }

    /**
     * Sets up the list and creates the asy reply handler, then returns rootView.
     */
    public View load_grid(LayoutInflater inflater, ViewGroup container) {

        mAdapter = new ada_engine_hours(ItemList, getActivity().getApplicationContext(), getActivity());

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        // This second manager replaces the one set above, and it is the one the scroll listener
        // queries.
        final LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager1);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                visibleItemCount = mLayoutManager1.getChildCount();
                totalItemCount = mLayoutManager1.getItemCount();
                pastVisiblesItems = mLayoutManager1.findFirstVisibleItemPosition();
                mLayoutManager1.findFirstVisibleItemPosition();
                if (dy > 0) //check for scroll down
                {
                    if (loading) {
                        // The last row is reached when the visible count plus the first visible
                        // position reaches the total: 5 visible from position 15 of 20 gives 20 >=
                        // 20. This only clears loading and logs; it sends no request.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            loading = false;
                            Log.v("...", "Last Item Wow sccc!");
                        }
                    }
                }
            }
        });



            // Handles replies to the request from getdata. A parse error is printed, and the
            // finally block still updates the empty view.
            asy = new AsyncResponse() {
            JSONObject json = null;
            String errmsg;
            int rval;

            @Override
            public void processFinish(String result) {
                show_prg(1);

                try {
                    System.err.println("oo" + result);
                    // limit and size advance by csize (10) on each reply, whatever its action.
                    limit = limit + csize;
                    size = size + csize;
                    json = new JSONObject(result);
                    String action = json.getString("action");
                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getActivity().getApplicationContext(), errmsg, 1);

                    } else if (action.equalsIgnoreCase("r_engine_hrs")) {
                        // Its own slot: slot 0 holds the vehicle list other screens read.
                        bb.update_OFFLINE(4, result);
                        JSONArray v_engine_hours = json.getJSONArray("v_engine_hours");
                        // Rows are appended to the current list unless clearstatus is 1.
                        if (clearstatus == 1) {
                            ItemList.clear();
                        }
                        for (int i = 0; i < v_engine_hours.length(); i++) {
                            JSONObject jobj = v_engine_hours.getJSONObject(i);
                            // Each field is read as a string. A missing key throws, which stops
                            // the loop with the earlier rows already added.
                            Engine_hours_pojo cm = new Engine_hours_pojo(jobj.getString("vfk"),
                                    jobj.getString("stdt"),
                                    jobj.getString("endt"),
                                    jobj.getString("s_adr"),
                                    jobj.getString("e_adr"),
                                    jobj.getString("odo"),
                                    jobj.getString("dist"));

                            ItemList.add(cm);


                        }
                        // The adapter is told of the new rows, and loading is re-armed, only when
                        // msg is not "failed".
                        if (!json.getString("msg").equalsIgnoreCase("failed")) {
                            mAdapter.notifyDataSetChanged();
                            loading = true;
                        }
                    }
                } catch (Exception ee) {

                    System.err.println("++++++++++" + ee.toString());
                } finally {
                    // Runs on success or failure, so the empty view matches ItemList after every
                    // reply.
                    if (ItemList.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void preexecute() {

            }
        };

        return rootView;
    }

    AsyncResponse asy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onc = 1;
        System.out.println("dummy+++++++++++++++Create" + onc);
        if (getArguments() != null) {

            so = getArguments().getString("so");
            System.err.println("so++++++++" + so);

        }

    }

    /**
     * Sends the request through getdata; page and pgs do not change it.
     */
    private void prepareData(int page, int pgs) {

        getdata();

    }

    /**
     * Builds the r_engine_hrs request from the filter fields and the user fk in the login store,
     * and sends it with asy as callback. Any exception is dropped silently, so no request and no
     * reply follow.
     */
    public void getdata() {
        try {

            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "r_engine_hrs");
            String ufk = bb.get_log(acr_res.U_FK);
            log.show(TAG, ufk);

            jsonObject.put("so", so);
            jsonObject.put("vfk", vfk);
            jsonObject.put("stdt", stdt);
            jsonObject.put("endt", endt);
            jsonObject.put("ufk", ufk);
            // The JSON is URL-encoded as UTF-8, placed into the R_Eng_hrs pattern, and appended to
            // the service base URL.
            String URL = config.URLwebser + MessageFormat.format(config.R_Eng_hrs, URLEncoder.encode(jsonObject.toString(), "UTF-8"));
            System.out.println("dummy" + URL);
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(URL);
        } catch (Exception e) {


        }

    }


    /**
     * 0 shows a spinner-style "Loading..." dialog. Any other value dismisses it, as asy does on
     * every reply.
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
}
