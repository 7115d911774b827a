/*
 * Shows a list of vehicle summaries that is loaded first from a locally cached JSON response and
 * then refreshed from a web service. onCreateView reads the cached string from database slot 0
 * through load_d and builds the list and its adapter in load_grid, which also creates
 * responseCallback. It then starts a timer that calls getdata every 30 seconds. getdata sends a
 * URL-encoded JSON request through HttpAsyncTask_webcall, and processFinish dispatches on the
 * response's "action", caches the raw text by slot and rebuilds ItemList. load_grid must run
 * before any getdata call, because every request is handed the responseCallback field as it stands
 * at that moment.
 */
package com.ant.ss.p3.Fragment_Live;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.ada.ClickListener;
import com.ant.ss.p3.ada.DividerItemDecoration;
import com.ant.ss.p3.ada.RecyclerTouchListener;
import com.ant.ss.p3.ada.ada_vsum;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.newsummarypojo;
import com.ant.ss.p3.sqllite.back_sql;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class s_sum_Fragment extends Fragment {

    public static final String TAG = "Fragment_v_sum";
    private LinearLayout emptyView;
    ProgressDialog mProgressDialog;
    View rootView;
    ImageView imv_back, imv_drv_ref, imv_drv_add;
    EditText searchstring;
    private RecyclerView recyclerView;
    /**
     * The same list object is passed to ada_vsum in load_grid. load_d and processFinish change it
     * in place and then call notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<newsummarypojo> ItemList = new ArrayList<>();
    back_sql dbHelper;
    private ada_vsum mAdapter;
    Context context;
    /**
     * Each parsed response, cached or fresh, adds csize to both limit and size. Starting from
     * limit 0 and size 5, two responses give limit 20 and size 25.
     */
    int pageIndex = 0, size = 5, csize = 10, limit = 0;
    ImageView image;
    SearchView search_item;
    Handler timerHandler;
    private service_ref serviceReceiver;
    Locale myLocale;
    String search_str = "";
    public static final int stor_c = 2;
    /**
     * clearstatus stays 0 until v_sum_u sets it to 1. As a result, only the load_d call in the
     * first onCreateView appends without clearing, and every later parse replaces the list
     * contents.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount, clearstatus, viewstatus = 1, createCount = 0;
    ImageButton refresh_button;
    String soAction = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Steps here run in a fixed order: the dialog exists before load_d calls show_prg, and
        // ItemList is filled from cache before load_grid hands it to the adapter.
        rootView = inflater.inflate(R.layout.v_sum, container, false);
        mProgressDialog = new ProgressDialog(getActivity());
        imv_back = rootView.findViewById(R.id.imv_back);
        imv_back.setOnClickListener(clickLis);
        imv_drv_ref = rootView.findViewById(R.id.imv_drv_ref);
        imv_drv_ref.setOnClickListener(clickLis);
        imv_drv_add = rootView.findViewById(R.id.imv_drv_add);
        imv_drv_add.setOnClickListener(clickLis);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        context = getActivity();
        dbHelper = new back_sql(getActivity().getApplicationContext());
        dbHelper.open_db();
        // Slot 0 holds the last raw "sum_ac" response, so the list shows cached rows before any
        // network reply arrives.
        load_d(dbHelper.get_OFFLINE(0));
        ((MainActivity) getActivity()).settitle("Super Safe");
        load_grid(inflater, container);
        v_sum_u();
        System.out.println("dummy" + "+++++++++++++++" + "onCreateView" + createCount);

        // onCreate sets createCount to 1, so only the first view creation after onCreate fetches
        // at once. When the view is rebuilt without onCreate, createCount is already 2 or more,
        // and the screen relies on the cache and the timer.
        if (createCount == 1) {
            prepareData(pageIndex, viewstatus);
        }
        createCount++;
        viewstatus++;
        // The empty placeholder and the list are shown in turn: one is GONE while the other is
        // VISIBLE, decided by whether ItemList has rows.
        if (ItemList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        serviceReceiver = new service_ref();
        // Listens for broadcasts whose action is "service_ref". The receiver is registered on the
        // application context each time the view is created, and unregistered when it is destroyed.
        IntentFilter intentFilter = new IntentFilter("service_ref");
        getActivity().getApplicationContext().registerReceiver(serviceReceiver, intentFilter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registerReceiver call in onCreateView, so each view creation
        // registers exactly one receiver that is removed here.
        getActivity().getApplicationContext().unregisterReceiver(serviceReceiver);
        // The timer chain stops with the view; v_sum_u starts a new one when the view is rebuilt.
        timerHandler.removeCallbacksAndMessages(null);
        // Setting the handler back to null lets the next v_sum_u call create a fresh Handler and a
        // new timer chain.
        timerHandler = null;
    }

    public void v_sum_u() {
        // From here on, every parse clears ItemList before adding rows, so periodic refreshes
        // replace the list instead of appending duplicates.
        clearstatus = 1;
        System.err.println(TAG + "++++++++++++" + timerHandler);
        // The null check allows only one timer chain at a time; onDestroyView ends it.
        if (timerHandler == null) {
            timerHandler = new Handler();
            // refresh the summary every 30 seconds
            final Runnable refresh = new Runnable() {
                public void run() {
                    getdata();
                    // getdata only starts an asynchronous request, so the next run is scheduled 30
                    // s after this request starts, not after its reply.
                    timerHandler.postDelayed(this, 30000);
                }
            };
            // The first timed refresh fires 30 s after scheduling. Any immediate fetch comes from
            // prepareData or the refresh button.
            timerHandler.postDelayed(refresh, 30000);
        }
    }

    View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.err.println("aaaa" + v.getId());
            switch (v.getId()) {
                case R.id.imv_back:
                    // The hamburger control is shown again only when Fragment_Con.back returns 2.
                    // The keyboard is hidden in every case.
                    if (Fragment_Con.back(getActivity()) == 2) {
                        ((MainActivity) getActivity()).back_hber_show();
                    }
                    ((MainActivity) getActivity()).hideSoftKeyboard();
                    break;
                case R.id.imv_drv_add:
                    Bundle veh = new Bundle();
                    // The "so" value "insert" tells the screen opened by displayView(20, ...)
                    // which mode to start in. onCreate reads the same key into soAction for this
                    // fragment.
                    veh.putString("so", "insert");
                    ((MainActivity) getActivity()).displayView(20, veh);
                    break;
                case R.id.imv_drv_ref:
                    // The spinner shown here is dismissed by show_prg(1) at the start of
                    // processFinish when the reply arrives.
                    show_prg(0);
                    getdata();
                    break;
            }
        }
    };

    public View load_grid(final LayoutInflater inflater, final ViewGroup container) {
        mAdapter = new ada_vsum(ItemList, getActivity().getApplicationContext(), getActivity());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                System.err.println("+++++++++++++++++++++++++++++" + "rowclick");
                // After a row tap, the summary is re-fetched 500 ms later on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getdata();
                    }
                }, 500);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // Every request in this class shares this one callback, and it decides what to do from the
        // "action" field of the reply.
        responseCallback = new AsyncResponse() {
            @Override
            public void preexecute() {

            }

            @Override
            public void processFinish(String o) {
                show_prg(1);
                JSONObject json = null;
                String errmsg;
                try {
                    System.err.println("osum_fragment o" + o);
                    // These counters grow even when the reply is "neterr" or fails to parse later,
                    // because they are updated before the JSON is read.
                    limit += csize;
                    size += csize;
                    json = new JSONObject(o);
                    String actions = json.getString("action");
                    // A network error reply shows its "msg" as a toast and leaves ItemList
                    // unchanged.
                    if (actions.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
                    } else if (actions.equalsIgnoreCase("sum_ac")) {
                        // The raw reply is cached before parsing, so the next onCreateView can
                        // show it through load_d even without a network connection.
                        dbHelper.update_OFFLINE(0, o);
                        JSONArray jsonarray = json.getJSONArray("sumr");
                        if (clearstatus == 1) {
                            ItemList.clear();
                        }
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobj = jsonarray.getJSONObject(i);
                            System.err.println();
                            // Every listed key must be present. A missing key throws
                            // JSONException, which ends the loop and keeps the rows added so far,
                            // after the clear above. v_name is stored upper-cased.
                            newsummarypojo item = new newsummarypojo(jsonobj.getString("vehicle_fk"),
                                    jsonobj.getString("v_no"), jsonobj.getString("v_name").toUpperCase(), jsonobj.getString("group_name")
                                    , jsonobj.getString("vehiclestatus"), jsonobj.getString("vstat"),
                                    jsonobj.getString("imei"), jsonobj.getString("user_fk"), jsonobj.getString("last_received"), jsonobj.getString("latlon"),
                                    jsonobj.getString("speed"), jsonobj.getString("odometer"), jsonobj.getString("ignition"), jsonobj.getString("main_bat_vol"),
                                    jsonobj.getString("fuel"), jsonobj.getString("door"), jsonobj.getString("driver"),
                                    jsonobj.getString("nupm"), jsonobj.getString("temprature"), jsonobj.getString("installed_dt"), jsonobj.getString("dname"),
                                    jsonobj.getString("vehicle_type"), jsonobj.getString("acstatus"), jsonobj.getString("s_fk"), jsonobj.getString("summ_pk_id"), jsonobj.getString("cog"),
                                    jsonobj.getString("addr"), jsonobj.getString("dailyrt"), jsonobj.getString("dailyit"), jsonobj.getString("locked"));
                            ItemList.add(item);
                        }
                        // The adapter is notified only when "msg" is not "failed", compared
                        // without regard to case. A reply with no "msg" key throws at this point,
                        // after the rows are already in ItemList.
                        if (!json.getString("msg").equalsIgnoreCase("failed")) {
                            mAdapter.notifyDataSetChanged();
                            loading = true;
                        }
                    } else if (actions.equalsIgnoreCase("v_driver")) {
                        // Driver and document replies are only cached, in slots 1 and 2. They do
                        // not touch the summary list.
                        dbHelper.update_OFFLINE(1, o);
                    } else if (actions.equalsIgnoreCase("v_doc")) {
                        dbHelper.update_OFFLINE(2, o);
                    }
                } catch (Exception e) {
                    System.err.println("++++++++++" + e.toString());
                } finally {
                    // This runs after success, error replies and parse failures alike, so the
                    // empty view always matches the list contents.
                    if (ItemList.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        };
        return rootView;
    }

    AsyncResponse responseCallback;

    /* member variables */
    private boolean loading = true;

    /**
     * Parses a stored response string the same way processFinish does and writes it back to slot
     * 0. Unlike processFinish, it has no "v_doc" branch. If the string is not valid JSON, the
     * exception is caught and the finally block just sets which view is visible.
     */
    public void load_d(String o) {
        show_prg(1);
        JSONObject json = null;
        String errmsg;
        try {
            System.err.println("load_d+++++" + "o" + o);
            limit += csize;
            size += csize;
            json = new JSONObject(o);
            String actions = json.getString("action");
            if (actions.equalsIgnoreCase("neterr")) {
                errmsg = json.getString("msg");
                log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
            } else if (actions.equalsIgnoreCase("sum_ac")) {
                dbHelper.update_OFFLINE(0, o);
                JSONArray jsonarray = json.getJSONArray("sumr");
                if (clearstatus == 1) {
                    ItemList.clear();
                }
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobj = jsonarray.getJSONObject(i);
                    newsummarypojo item = new newsummarypojo(jsonobj.getString("vehicle_fk"),
                            jsonobj.getString("v_no"), jsonobj.getString("v_name").toUpperCase(), jsonobj.getString("group_name")
                            , jsonobj.getString("vehiclestatus"), jsonobj.getString("vstat"),
                            jsonobj.getString("imei"), jsonobj.getString("user_fk"), jsonobj.getString("last_received"), jsonobj.getString("latlon"),
                            jsonobj.getString("speed"), jsonobj.getString("odometer"), jsonobj.getString("ignition"), jsonobj.getString("main_bat_vol"),
                            jsonobj.getString("fuel"), jsonobj.getString("door"), jsonobj.getString("driver"),
                            jsonobj.getString("nupm"), jsonobj.getString("temprature"), jsonobj.getString("installed_dt"), jsonobj.getString("dname"),
                            jsonobj.getString("vehicle_type"), jsonobj.getString("acstatus"), jsonobj.getString("s_fk"), jsonobj.getString("summ_pk_id"), jsonobj.getString("cog"),
                            jsonobj.getString("addr"), jsonobj.getString("dailyrt"), jsonobj.getString("dailyit"), jsonobj.getString("locked"));
                    ItemList.add(item);
                }
                if (!json.getString("msg").equalsIgnoreCase("failed")) {
                    mAdapter.notifyDataSetChanged();
                    loading = true;
                }
            } else if (actions.equalsIgnoreCase("v_driver")) {
                dbHelper.update_OFFLINE(1, o);
            }
        } catch (Exception e) {

            System.err.println("++++++++++" + e.toString());
        } finally {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate is not called again when only the view is rebuilt, so this reset marks the next
        // onCreateView as a first creation that fetches at once.
        createCount = 1;
        System.out.println("dummy" + "+++++++++++++++" + "Create" + createCount);
        // The optional "so" argument is kept in soAction. It stays empty when no arguments are
        // given.
        if (getArguments() != null) {
            soAction = getArguments().getString("so");
            System.err.println("so++++++++" + soAction);
        }
    }

    /**
     * Delegates to getdata. Neither argument changes the request that is sent.
     */
    private void prepareData(int pageIndex, int viewstatus) {
        getdata();
    }

    /**
     * ACTION_CALL dials the number directly. No call is placed when checkPermission_call returns
     * false, so the user has to tap again after granting the permission.
     */
    public void makecall(String s) {
        if (checkPermission_call()) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + s));
            startActivity(callIntent);
        }
    }

    public class service_ref extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the string extra "ServiceToActivityKey" from the broadcast that matched the
            // "service_ref" filter.
            String datapassed = intent.getExtras().getString("ServiceToActivityKey");
        }
    }

    /**
     * From API 23 (M) on, CALL_PHONE is requested at runtime with request code stor_c (2) and
     * false is returned while it is not yet granted. Both rationale branches make the same
     * request. On older versions, true is returned because the permission is granted at install
     * time.
     */
    public boolean checkPermission_call() {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CALL_PHONE},
                            stor_c);
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CALL_PHONE},
                            stor_c);
                }
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }
    }

    /**
     * Builds {"action":"sum_ac","admin_fk":id}, where id is the user key from the local log table.
     * It URL-encodes this JSON as UTF-8 and inserts it into the config.sum_ac pattern after
     * config.URLwebser. The reply goes to responseCallback. Any exception, such as getActivity()
     * returning null after detach, is swallowed, and then no request is sent.
     */
    public void getdata() {
        try {
            dbHelper = new back_sql(getActivity().getApplicationContext());
            dbHelper.open_db();
            JSONObject json = new JSONObject();
            json.put("action", "sum_ac");
            String id = dbHelper.get_log(acr_res.U_FK);
            log.show(TAG, id);
            json.put("admin_fk", id);
            String urlwc = config.URLwebser + MessageFormat.format(config.sum_ac, URLEncoder.encode(json.toString(), "UTF-8"));
            System.out.println("dummy" + urlwc);
            new HttpAsyncTask_webcall(responseCallback,
                    getActivity().getApplicationContext()).execute(urlwc);
        } catch (Exception e) {

        }
    }

    /**
     * Same request flow as getdata with action "v_driver", sending the user key as "ufk". The
     * shared callback stores the reply in cache slot 1.
     */
    public void getdata_driver() {
        try {
            dbHelper = new back_sql(getActivity().getApplicationContext());
            dbHelper.open_db();
            JSONObject json = new JSONObject();
            json.put("action", "v_driver");
            String id = dbHelper.get_log(acr_res.U_FK);
            log.show(TAG, id);
            json.put("ufk", id);
            String urlwc = config.URLwebser + MessageFormat.format(config.v_driver, URLEncoder.encode(json.toString(), "UTF-8"));
            System.out.println("dummy" + urlwc);
            new HttpAsyncTask_webcall(responseCallback,
                    getActivity().getApplicationContext()).execute(urlwc);
        } catch (Exception e) {

        }
    }

    /**
     * Same request flow with action "v_doc" and "ufk". The shared callback stores the reply in
     * cache slot 2.
     */
    public void getdata_doc() {
        try {
            dbHelper = new back_sql(getActivity().getApplicationContext());
            dbHelper.open_db();
            JSONObject json = new JSONObject();
            json.put("action", "v_doc");
            String id = dbHelper.get_log(acr_res.U_FK);
            log.show(TAG, id);
            json.put("ufk", id);
            String urlwc = config.URLwebser + MessageFormat.format(config.v_doc, URLEncoder.encode(json.toString(), "UTF-8"));
            System.out.println("dummy" + urlwc);
            new HttpAsyncTask_webcall(responseCallback,
                    getActivity().getApplicationContext()).execute(urlwc);
        } catch (Exception e) {

        }
    }

    /**
     * An argument of 0 shows the indeterminate "Loading..." spinner, and any other value dismisses
     * it. processFinish dismisses it on every reply, including timer refreshes that never showed
     * it.
     */
    public void show_prg(int o) {
        if (o == 0) {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }
}
