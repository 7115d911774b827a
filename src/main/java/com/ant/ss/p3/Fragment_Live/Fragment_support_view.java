/*
 * Shows the signed-in user's support tickets in a scrolling list fetched from a web service.
 * onCreateView inflates the layout and opens the local database. It then calls load_grid, which
 * wires the list, its listeners and the response callback, and finally calls getdata_sup, which
 * reads the user key from the database and sends a "v_sup" request asynchronously. The callback
 * dismisses the progress dialog, replaces ItemList with the returned tickets and switches between
 * the list and the no-data text. Reaching the list's end while loading is true repeats the
 * request, and the back and add buttons route through MainActivity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.ada.ClickListener;
import com.ant.ss.p3.ada.DividerItemDecoration;
import com.ant.ss.p3.ada.RecyclerTouchListener;
import com.ant.ss.p3.ada.ada_support;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.support_tickets;
import com.ant.ss.p3.sqllite.back_sql;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Arguments are read in onCreate: frm always, and vfk only when frm is "veh"; vfk is used only by
 * the add button's bundle.
 */
public class Fragment_support_view extends Fragment {
    public static final String TAG = "Fragment_v_sum";
    private RecyclerView recyclerView;
    Context context;
    ProgressDialog mProgressDialog;
    TextView no_data_text, text_too;
    ImageView imv_back;
    ImageButton refresh_button;
    SearchView search_item;
    EditText searchstring;
    private ada_support mAdapter;
    ImageView image, imv_drv_ref, imv_drv_add;
    Handler timerHandler;
    AsyncResponse responseCallback;
    int totalItemCount, pastVisiblesItems;
    int visibleItemCount;
    /**
     * Handed to the adapter in load_grid; processFinish clears and refills this same instance and
     * then calls notifyDataSetChanged, so the field is never reassigned.
     */
    private List<support_tickets> ItemList = new ArrayList<support_tickets>();
    Locale myLocale;
    private LinearLayout emptyView;
    back_sql dbHelper;
    private boolean loading = true;
    /**
     * size starts at 5 and limit at 0, and each response adds csize (10) to both, so after two
     * responses size is 25 and limit is 20.
     */
    int pageIndex = 0, size = 5, csize = 10, limit = 0;
    String search_str = "";
    /**
     * clearstatus set to 1 makes the next "v_sup" response empty ItemList before adding;
     * processFinish then drops it to 0.
     */
    int clearstatus = 1, viewstatus = 1, createCount = 0;
    ImageView imv_doc_add;
    View rootView;
    LinearLayout llv_doc;
    String frm = "";
    /**
     * Stays 0 unless onCreate receives frm "veh" with a numeric vfk string.
     */
    int vfk = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_document, container, false);
        imv_doc_add = (ImageView) rootView.findViewById(R.id.imv_doc_add);
        imv_doc_add.setOnClickListener(clickLis);
        imv_doc_add.setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_doc_add).setVisibility(View.GONE);
        mProgressDialog = new ProgressDialog(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
        imv_back = (ImageView) rootView.findViewById(R.id.imv_back);
        imv_back.setOnClickListener(clickLis);
        no_data_text = (TextView) rootView.findViewById(R.id.no_data_text);
        text_too = (TextView) rootView.findViewById(R.id.text_too);
        text_too.setText("Support");
        dbHelper = new back_sql(getActivity().getApplicationContext());
        dbHelper.open_db();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
        // Must run before getdata_sup, because it assigns responseCallback, which getdata_sup
        // hands to the async task.
        load_grid(inflater, container);
        ((MainActivity) getActivity()).hidemore();
        getdata_sup();
        return rootView;
    }

    public View load_grid(LayoutInflater inflater, ViewGroup container) {
        // The adapter receives ItemList itself, so later in-place changes reach it through
        // notifyDataSetChanged.
        mAdapter = new ada_support(ItemList, getActivity().getApplicationContext());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // This second manager replaces the first as the RecyclerView's layout manager, and the
        // scroll listener reads its counts.
        final LinearLayoutManager listLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(listLayoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                System.err.println("++++++++++++driver list+++" + position);
                support_tickets item = ItemList.get(position);
                Bundle b = new Bundle();
                b.putString("so", "support");
                b.putSerializable("key", item);
            }

            @Override
            public void onLongClick(View view, int position) {
                System.err.println("++++long+++++" + position);
            }
        }));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = listLayoutManager.getChildCount();
                totalItemCount = listLayoutManager.getItemCount();
                pastVisiblesItems = listLayoutManager.findFirstVisibleItemPosition();
                listLayoutManager.findFirstVisibleItemPosition();
                // Only downward scrolls count; the end is reached when the first visible index
                // plus the visible count covers the total, e.g. 6 + 4 >= 10 triggers a load.
                if (dy > 0) {
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Clearing the flag before requesting stops further scroll events from
                            // sending more requests while it stays false.
                            loading = false;
                            prepareData(pageIndex, 0);
                        }
                    }
                }
            }
        });
        responseCallback = new AsyncResponse() {
            JSONObject json = null;
            String errmsg;

            @Override
            public void processFinish(String res) {
                // Dismissing first closes the dialog even when parsing below throws.
                show_prg(1);
                try {
                    System.err.println("oo" + res);
                    // Both counters grow by csize on every response, including "neterr" ones, e.g.
                    // size 5 becomes 15.
                    limit = limit + csize;
                    size = size + csize;
                    json = new JSONObject(res);
                    String action = json.getString("action");
                    // "neterr" responses only show their msg as a toast and leave the list as it
                    // was.
                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getActivity().getApplicationContext(), errmsg, Toast.LENGTH_LONG);

                    } else if (action.equalsIgnoreCase("v_sup")) {
                        JSONArray ja_data = json.getJSONArray("support_ticket");
                        // Because getdata_sup sets clearstatus to 1 before each request, every
                        // successful response replaces the list rather than appending to it.
                        if (clearstatus == 1) {
                            ItemList.clear();
                        }
                        clearstatus = 0;
                        for (int i = 0; i < ja_data.length(); i++) {
                            JSONObject ja_one = ja_data.getJSONObject(i);
                            // Each element needs all sixteen keys; a missing one makes getString
                            // throw JSONException, which ends the loop, skips the adapter
                            // notification, and is printed by the catch below.
                            support_tickets item = new support_tickets(ja_one.getString("supportticket_pk"), ja_one.getString("ticket_id"), ja_one.getString("cdt"), ja_one.getString("category_fk"), ja_one.getString("category"), ja_one.getString("user_fk"), ja_one.getString("subj"), ja_one.getString("ass_user_fk"), ja_one.getString("suname"), ja_one.getString("support_stat"), ja_one.getString("vehicle_fk"), ja_one.getString("v_name"), ja_one.getString("imei"), ja_one.getString("plan_name"), ja_one.getString("device_type"), ja_one.getString("dname"));
                            ItemList.add(item);
                        }
                        mAdapter.notifyDataSetChanged();
                        // An empty array leaves ItemList empty, so the no-data text replaces the
                        // list.
                        if (ItemList.size() > 0) {
                            no_data_text.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            no_data_text.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    System.err.println("++++++++++" + e.toString());
                }
            }

            @Override
            public void preexecute() {
                // Called before the request runs; shows the spinner that processFinish dismisses.
                show_prg(0);
            }
        };
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createCount = 1;
        System.out.println("dummy+++++++++++++++Create" + createCount);
        if (getArguments() != null) {
            frm = getArguments().getString("frm");
            // A null frm in non-null arguments would throw here, and parseInt throws
            // NumberFormatException on a non-numeric vfk.
            if (frm.equalsIgnoreCase("veh")) {
                vfk = Integer.parseInt(getArguments().getString("vfk"));
            }
            System.err.println("frm++++++++" + frm);
        }
    }


    /**
     * Neither argument is read; it just reissues the full request through getdata_sup.
     */
    private void prepareData(int page, int total_count) {
        getdata_sup();
    }

    public void getdata_sup() {
        try {
            // Reset on every request so its response replaces the list.
            clearstatus = 1;
            // Opens a fresh database helper on each call to read the stored user key.
            dbHelper = new back_sql(getActivity().getApplicationContext());
            dbHelper.open_db();
            JSONObject jo_send = new JSONObject();
            jo_send.put("action", "v_sup");
            String ufk = dbHelper.get_log(acr_res.U_FK);
            log.show(TAG, ufk);
            jo_send.put("ufk", ufk);
            // The JSON {"action":"v_sup","ufk":...} is URL-encoded as UTF-8, substituted into the
            // config.support_ticket pattern by MessageFormat and appended to config.URLwebser.
            String get_url = config.URLwebser + MessageFormat.format(config.support_ticket, URLEncoder.encode(jo_send.toString(), "UTF-8"));
            System.out.println("dummy"+get_url);
            // Runs asynchronously; results arrive in responseCallback.processFinish, with
            // preexecute showing the progress dialog.
            new HttpAsyncTask_webcall(responseCallback, getActivity().getApplicationContext()).execute(get_url);
        } catch (Exception w) {
        }
    }

    /**
     * Type 0 shows an indeterminate-style spinner with "Loading..."; any other value dismisses it.
     */
    public void show_prg(int type) {
        if (type == 0) {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(mProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();

        } else {
            mProgressDialog.dismiss();
        }
    }

    View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            System.err.println("aaaa" + view.getId());
            switch (view.getId()) {
                case R.id.imv_back:
                    // MainActivity's back_hber_show runs only when Fragment_Con.back returns 2,
                    // but the keyboard is hidden in every case.
                    if (Fragment_Con.back(getActivity()) == 2) {
                        ((MainActivity) getActivity()).back_hber_show();
                    }
                    ((MainActivity) getActivity()).hideSoftKeyboard();
                    break;
                case R.id.imv_drv_ref:
                    // Repeats the request, and the response replaces the list because getdata_sup
                    // sets clearstatus.
                    getdata_sup();
                    break;
                case R.id.imv_doc_add:
                    // Passes "insert" and this fragment's vfk as a string to
                    // MainActivity.displayView with view index 11.
                    Bundle b = new Bundle();
                    b.putString("so", "insert");
                    b.putString("vfk", String.valueOf(vfk));
                    ((MainActivity) getActivity()).displayView(11, b);
                    break;
            }
        }
    };
}
