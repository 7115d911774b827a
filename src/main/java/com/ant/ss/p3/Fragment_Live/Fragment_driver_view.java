/*
 * Shows the signed-in user's drivers in a RecyclerView, first from a JSON reply cached in local
 * database slot 1 and then from a fresh web call. onCreateView opens the database and feeds the
 * cached reply to load_d, and load_grid builds the adapter, touch and scroll listeners and the web
 * callback. getdata then sends the request that the callback answers. load_d and the callback
 * parse the same "v_driver" reply into ItemList, write the raw reply back to slot 1, and switch
 * between the list and the empty view. Scrolling to the end, the refresh icon and the optional
 * 30-second timer all go through getdata, and item clicks and the add icon hand a Bundle keyed
 * "so" to MainActivity.displayView(8, ...).
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.ada.ClickListener;
import com.ant.ss.p3.ada.DividerItemDecoration;
import com.ant.ss.p3.ada.RecyclerTouchListener;
import com.ant.ss.p3.ada.ada_driver;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.driver_pojo;
import com.ant.ss.p3.sqllite.back_sql;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_driver_view extends Fragment {
    ProgressDialog mProgressDialog;
    View rootView;
    ImageView imv_back;

    public static final String TAG = "Fragment_v_sum";
    Handler timerHandler;
    private RecyclerView recyclerView;
    /**
     * Holds the rows the adapter shows; the adapter gets this same list, so clearing or adding
     * here followed by notifyDataSetChanged changes what is shown.
     */
    private List<driver_pojo> ItemList = new ArrayList<>();
    private ada_driver mAdapter;
    EditText searchstring;
    SearchView search_item;
    ImageButton refresh_button;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Gates the end-of-list fetch: it is set false when a fetch starts and true again only after a
     * reply whose msg is not "failed".
     */
    private boolean loading = true;
    AsyncResponse responseCallback;
    int page;
    int size;
    int csize;
    String search_str;
    int clearstatus;
    int viewstatus;
    private LinearLayout emptyView;
    ImageView imv_drv_ref, imv_drv_add;
    Context context;
    Locale myLocale;
    back_sql database;
    /**
     * Request code passed with the CALL_PHONE permission request.
     */
    public static final int stor_c = 2;
    int created = 0;
    String mode = "";
    ImageView image;
    int limit = 0;
    /**
     * size starts at 5 and grows by csize (10) on every parsed reply; clearstatus 1 makes each
     * reply replace the list rather than append to it.
     */
    public Fragment_driver_view() {

        page = 0;
        size = 5;
        search_str = "";
        csize = 10;
        clearstatus = 1;
        viewstatus = 1;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_driver_view, container,
                false);
        // Kept so checkPermission_call can check and request permissions against the hosting
        // activity.
        context = getActivity();

        mProgressDialog = new ProgressDialog(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);

        imv_back = (ImageView) rootView.findViewById(R.id.imv_back);
        imv_back.setOnClickListener(clickLis);

        imv_drv_ref = (ImageView) rootView.findViewById(R.id.imv_drv_ref);
        imv_drv_ref.setOnClickListener(clickLis);

        imv_drv_add = (ImageView) rootView.findViewById(R.id.imv_drv_add);
        imv_drv_add.setOnClickListener(clickLis);
        // The database stays open in this field, because load_d and the callback write each reply
        // back to slot 1 through it.
        database = new back_sql(getActivity().getApplicationContext());
        database.open_db();
        // Shows the last stored reply straight away, before any network answer arrives.
        load_d(database.get_OFFLINE(1));

        ((MainActivity) getActivity()).settitle("Super Safe");

        load_grid(inflater, container);

        System.out.println("dummy+++++++++++++++onCreateView Fragment driver view" + created);
        // onCreate sets created to 1 before the first view is built, and it is never reset, so
        // every view creation starts a network fetch.
        if (created == 1) {
            prepareData(page, viewstatus);
        }
        viewstatus++;
        // Sets the first visibility from whatever load_d put in ItemList; later replies update it
        // in their finally blocks.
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
     * Starts a self-repeating refresh: the runnable calls getdata, then posts itself again 30000
     * ms later. The null check means repeated calls never add a second timer.
     */
    public void v_sum_u() {

        // Makes each timed reply replace the list instead of appending duplicates.
        clearstatus = 1;
        System.err.println(TAG + "++++++++++++" + timerHandler);
        if (timerHandler == null) {
            timerHandler = new Handler();
            Runnable timerTask = new Runnable() {
                @Override
                public void run() {
                    getdata();
                    timerHandler.postDelayed(this, 30000);
                }
            };

            timerHandler.postDelayed(
                    timerTask, 30000);
        }

    }

    public View load_grid(LayoutInflater inflater, ViewGroup container) {

        // The adapter shares ItemList, so it must be built before any reply is parsed into the
        // list.
        mAdapter = new ada_driver(ItemList, getActivity().getApplicationContext());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // This manager replaces the one set above, and the scroll listener reads its counts, so
        // both must refer to the manager that is attached last.
        final LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager1);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                System.err.println("++++++++++++driver list+++" + position);

                {
                    // position indexes ItemList directly, which works because the adapter shows
                    // that same list in the same order.
                    driver_pojo driver = ItemList.get(position);
                    Bundle args = new Bundle();
                    // "update" plus the serialized driver under "key" tell view 8 to edit this
                    // entry; the add icon sends "insert" with no driver.
                    args.putString("so", "update");
                    args.putSerializable("key", driver);
                    ((MainActivity) getActivity()).displayView(8, args);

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
                mLayoutManager1.findFirstVisibleItemPosition();

                if (dy > 0) //check for scroll down
                {
                    if (loading) {
                        // Fires when the last item is on screen, for example 4 visible rows
                        // starting at position 6 of 10 gives 4 + 6 >= 10.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the fetch, so further scroll events do nothing until
                            // a successful reply sets it back.
                            loading = false;
                            Log.v("...", "Last Item Wow sccc!");
                            //Do pagination.. i.e. fetch new data
                            prepareData(page, 0);


                        }
                    }
                }
            }
        });

        // getdata passes this callback to every web call, so load_grid must run before the first
        // getdata.
        responseCallback = new AsyncResponse() {
            JSONObject json = null;
            String errmsg;

            @Override
            public void processFinish(String json_res) {
                // A nonzero argument to show_prg only dismisses the dialog.
                show_prg(1);
                try {
                    System.err.println("oo" + json_res);
                    String msg;
                    // Both counters grow on every reply, errors included: size goes 5, 15, 25 over
                    // three replies.
                    limit += csize;
                    size += csize;
                    json = new JSONObject(json_res);
                    String action = json.getString("action");
                    // A "neterr" reply only shows its message; the list keeps its old rows and
                    // loading stays false.
                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getActivity().getApplicationContext(), errmsg, Toast.LENGTH_LONG);
                    } else if (action.equalsIgnoreCase("v_driver")) {
                        // Stores the raw reply so the next onCreateView can show it through load_d
                        // before the network answers.
                        database.update_OFFLINE(1, json_res);
                        JSONArray jsonArray;
                        jsonArray = json.getJSONArray("v_driver_list");
                        if (clearstatus == 1)
                            ItemList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);

                            // Every one of these keys is required. A missing one throws and
                            // leaves the items added so far in ItemList.
                            driver_pojo item = new driver_pojo(obj.getString("driver_pk_id"), obj.getString("driver_name"), obj.getString("phone1"), obj.getString("phone2"), obj.getString("phone3"), obj.getString("address"), obj.getString("dlno"), obj.getString("dlexp"), obj.getString("vehicle_fk"), obj.getString("name"), obj.getString("user_fk"), obj.getString("status"), obj.getString("lud"));
                            ItemList.add(item);
                        }

                        msg = json.getString("msg");
                        // A "failed" reply still has its rows added, but loading stays false, so
                        // scrolling will not fetch again until a refresh or the timer brings a
                        // successful reply.
                        if (!msg.equalsIgnoreCase("failed")) {

                            loading = true;
                        }

                    }
                } catch (Exception e) {
                    System.err.println("++++++++++" + e.toString());
                } finally {

                    // This runs even after an exception or a "failed" reply, so the adapter
                    // and the empty view always match ItemList.
                    mAdapter.notifyDataSetChanged();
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

    /**
     * Parses a stored reply the same way as responseCallback, but runs synchronously from
     * onCreateView, and only a reply whose msg is not "failed" notifies the adapter.
     */
    public void load_d(String res) {

        show_prg(1);
        try {
            System.err.println("load_d+++++oo" + res);
            String msg;
            // Advances the same counters as a network reply, so after the cached load size is
            // already 15 before the first fetch.
            limit += csize;
            size += csize;
            JSONObject json = new JSONObject(res);
            String action = json.getString("action");
            if (action.equalsIgnoreCase("neterr")) {
                msg = json.getString("msg");
                log.show_toast(getActivity().getApplicationContext(), msg, Toast.LENGTH_LONG);
            } else if (action.equalsIgnoreCase("v_driver")) {
                // Writes the same text back to slot 1, so the cached reply is kept as it was.
                database.update_OFFLINE(1, res);
                JSONArray jsonArray;
                jsonArray = json.getJSONArray("v_driver_list");
                if (clearstatus == 1)
                    ItemList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    driver_pojo item = new driver_pojo(obj.getString("driver_pk_id"), obj.getString("driver_name"), obj.getString("phone1"), obj.getString("phone2"), obj.getString("phone3"), obj.getString("address"), obj.getString("dlno"), obj.getString("dlexp"), obj.getString("vehicle_fk"), obj.getString("name"), obj.getString("user_fk"), obj.getString("status"), obj.getString("lud"));
                    ItemList.add(item);
                }

                msg = json.getString("msg");
                if (!msg.equalsIgnoreCase("failed")) {

                    mAdapter.notifyDataSetChanged();
                    loading = true;
                }

            }
        } catch (Exception e) {
            System.err.println("++++++++++" + e.toString());
        } finally {

            // Runs even when parsing throws, so the empty view reflects whatever ItemList holds at
            // that point.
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
        // Because onCreate runs before onCreateView, this makes onCreateView fetch from the
        // network every time the view is built.
        created = 1;
        System.out.println("dummy+++++++++++++++Create" + created);
        if (getArguments() != null) {
            // The "so" argument is read into mode, but nothing else here reads it.
            mode = getArguments().getString("so");
            System.err.println("so++++++++" + mode);
        }
    }

    /**
     * Both arguments are ignored; every call just starts a fresh web request.
     */
    private void prepareData(int page, int status) {
        getdata();
    }

    View.OnClickListener clickLis = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            System.err.println("aaaa" + view.getId());
            switch (view.getId()) {

                case R.id.imv_back:
                    // The back-arrow icon shows back_hber_show only when Fragment_Con.back returns
                    // 2, and the keyboard is hidden either way.
                    if (Fragment_Con.back(getActivity()) == 2) {
                        ((MainActivity) getActivity()).back_hber_show();
                    }

                    ((MainActivity) getActivity()).hideSoftKeyboard();

                    break;
                case R.id.imv_drv_ref:
                    // A manual refresh; the reply still obeys clearstatus, which is 1 unless
                    // changed elsewhere.
                    getdata();
                    break;
                case R.id.imv_drv_add:
                    Bundle args = new Bundle();
                    args.putString("so", "insert");
                    ((MainActivity) getActivity()).displayView(8, args);
                    break;

            }
        }
    };

    public void makecall(String phone) {

        // When permission is missing the call is not placed; the user has to start it again once
        // access is granted.
        if (checkPermission_call()) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        }

    }

    public boolean checkPermission_call() {
        // Below API 23 the permission is granted at install time, so no check is made and true is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE);

            if (result != PackageManager.PERMISSION_GRANTED) {

                // Both branches make the same request with code stor_c; the rationale check
                // changes nothing here.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        android.Manifest.permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{
                            android.Manifest.permission.CALL_PHONE}, stor_c);
                } else {

                    ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.CALL_PHONE}, stor_c);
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
     * Builds {"action":"v_driver","ufk":user key}, URL-encodes it, fills it into the
     * config.v_driver template, prefixes the service base URL and starts the async call that
     * reports to responseCallback.
     */
    public void getdata() {

        try {

            // Opens a new database connection on each call and replaces the field, so the callback
            // writes through the latest one.
            database = new back_sql(getActivity().getApplicationContext());
            database.open_db();
            String url;
            JSONObject json = new JSONObject();
            json.put("action", "v_driver");

            String userfk = database.get_log(acr_res.U_FK);
            log.show(TAG, userfk);
            json.put("ufk", userfk);
            url = config.URLwebser + MessageFormat.format(config.v_driver,
                    URLEncoder.encode(json.toString(), "UTF-8"));

            System.out.println("dummy" + url);
            new HttpAsyncTask_webcall(responseCallback, getActivity().getApplicationContext()).execute(url);

        } catch (Exception e) {

        }
    }

    /**
     * Shows a spinner only for 0; any other value dismisses it.
     */
    public void show_prg(int arg) {

        if (arg == 0) {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }

}
