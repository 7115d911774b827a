/*
 * Shows the signed-in user's support tickets in a scrolling list, with clicks to open the ticket
 * form, go back or refetch. onCreate reads the arguments. onCreateView then wires the clicks,
 * builds the list and its reply handler asy in load_grid, and only after that calls getdata_sup,
 * which hands asy to the request. getdata_sup sends the user key to the web service and sets
 * clearstatus to 1, so the asy handler replaces ItemList instead of adding to it. Scrolling down
 * to the end of the list can start one more fetch through prepareData, and load_d parses a
 * differently shaped reply into the same ItemList.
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
 * Lists the signed-in user's support tickets fetched from the web service. The add icon opens
 * the ticket form (screen 26) in insert mode and passes vfk along.
 */
public class Fragment_follow_view extends Fragment {

    public static final String TAG = "Fragment_v_sum";
    View rootView;
    private ada_support mAdapter;
    /**
     * Rows shown by the list; passed to the ada_support constructor in load_grid and refilled by
     * the reply handlers.
     */
    private List<support_tickets> ItemList = new ArrayList<>();
    private RecyclerView recyclerView;
    SearchView search_item;
    ProgressDialog mProgressDialog;
    ImageButton refresh_button;
    int totalItemCount;
    private LinearLayout emptyView;
    /**
     * Gate for the scroll-triggered fetch; the scroll listener sets it false the first time it
     * fires and no code in this class sets it back, so scrolling fetches at most once per
     * instance.
     */
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount;
    Locale myLocale;
    LinearLayout llv_doc;
    Handler timerHandler;
    back_sql bb;
    Context context;

    /**
     * limit and size each grow by csize (10) on every parsed reply, e.g. after two replies limit
     * is 20 and size is 25; t is the value handed to prepareData.
     */
    int t = 0, size = 5, csize = 10, limit = 0;
    String search_str = "";
    /**
     * clearstatus 1 means the next reply replaces ItemList; the reply handlers set it to 0 once
     * they have decided.
     */
    int clearstatus = 1, viewstatus = 1;
    int onc = 0;
    TextView text_too;
    ImageView imv_doc_add, imv_drv_add, imv_drv_ref;
    EditText searchstring;
    String frm = "";
    ImageView image, imv_back;
    /**
     * Vehicle key forwarded to the ticket form; it stays 0 unless the arguments carried frm "veh".
     */
    int vfk = 0;
    View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.err.println("aaaa" + v.getId());
            switch (v.getId()) {
                case R.id.imv_back:

                    // The soft keyboard is hidden in every case; back_hber_show also runs only
                    // when Fragment_Con.back returns 2.
                    if (Fragment_Con.back(getActivity()) == 2) {
                        ((MainActivity) getActivity()).back_hber_show();
                    }
                    ((MainActivity) getActivity()).hideSoftKeyboard();
                    break;
                case R.id.imv_doc_add:

                    Bundle bundle = new Bundle();
                    bundle.putString("so", "insert");
                    // vfk goes as text, e.g. "0" when the fragment was not opened with frm "veh".
                    bundle.putString("vfk", String.valueOf(vfk));

                    ((MainActivity) getActivity()).displayView(26, bundle);

                    break;
                case R.id.imv_drv_ref:

                    // Refetches; getdata_sup sets clearstatus to 1, so the reply replaces the list
                    // rather than appending to it.
                    getdata_sup();
                    break;

            }


        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.list_document, container, false);
        imv_doc_add = (ImageView) rootView.findViewById(R.id.imv_doc_add);
        imv_doc_add.setOnClickListener(clickLis);
        // Only show_prg controls this dialog: 0 shows it, and the reply handler's show_prg(1)
        // dismisses it.
        mProgressDialog = new ProgressDialog(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
        imv_back = (ImageView) rootView.findViewById(R.id.imv_back);
        imv_back.setOnClickListener(clickLis);
        text_too = (TextView) rootView.findViewById(R.id.text_too);
        bb = new back_sql(getActivity().getApplicationContext());
        bb.open_db();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
        // load_grid assigns asy, so it has to run before getdata_sup; reversing the two calls
        // would pass a null handler to HttpAsyncTask_webcall.
        load_grid(inflater, container);
        getdata_sup();
        return rootView;
    }

    /**
     * Sets up the list, its touch and scroll listeners and the reply handler asy; the inflater and
     * container arguments are not used, and the rootView already inflated in onCreateView is
     * returned.
     */
    public View load_grid(LayoutInflater inflater, ViewGroup container) {

        mAdapter = new ada_support(ItemList, getActivity().getApplicationContext());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // This second manager replaces the one set above and is the one attached when the list
        // scrolls, which is why the scroll listener reads mLayoutManager1.
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager1);

        // Taps and long presses only log the item position.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                System.err.println("++++++++++++driver list+++" + position);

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

                int pastVisible = mLayoutManager1.findFirstVisibleItemPosition();


                if (dy > 0) //check for scroll down
                {
                    if (loading) {
                        // Fires when the last item is on screen, e.g. 6 children visible from
                        // first index 4 with 10 items gives 4 + 6 >= 10.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Set false before the fetch so further scroll events during and after
                            // the request do not start another one.
                            loading = false;
                            prepareData(t, 0);
                        }
                    }
                }
            }
        });

        // Reply handler for every request getdata_sup sends; it runs when HttpAsyncTask_webcall
        // delivers the reply text.
        asy = new AsyncResponse() {
            JSONObject json = null;
            String errmsg;

            @Override
            public void processFinish(String output) {


                // Dismisses the dialog before parsing, so it closes for failed or unparsable
                // replies too.
                show_prg(1);

                try {


                    System.err.println("oo" + output);
                    // The counters advance before parsing, so even a reply that fails to parse
                    // moves limit from 0 to 10 and size from 5 to 15.
                    limit = limit + csize;
                    size = size + csize;


                    json = new JSONObject(output);

                    String action = json.getString("action");


                    // A neterr reply carries a msg shown as a toast; actions other than neterr and
                    // v_sup change nothing but the counters.
                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getActivity().getApplicationContext(), errmsg, 1);

                    } else if (action.equalsIgnoreCase("v_sup")) {

                        JSONArray jsondatainfo_child = json.getJSONArray("support_ticket");

                        // clearstatus goes back to 0 right after, so a second reply arriving
                        // before the next getdata_sup call appends to the list.
                        if (clearstatus == 1) {

                            ItemList.clear();
                        }
                        clearstatus = 0;
                        for (int i = 0; i < jsondatainfo_child.length(); i++) {
                            JSONObject j_c = jsondatainfo_child.getJSONObject(i);
                            // Every field is read with getString, which throws when a key is
                            // missing; the catch then ends the loop, so earlier rows stay in
                            // ItemList and notifyDataSetChanged is skipped.
                            support_tickets pp = new support_tickets(j_c.getString("supportticket_pk"), j_c.getString("ticket_id"), j_c.getString("cdt"),
                                    j_c.getString("category_fk"), j_c.getString("category"), j_c.getString("user_fk"),
                                    j_c.getString("subj"),j_c.getString("ass_user_fk"),
                                    j_c.getString("suname"),j_c.getString("support_stat"),
                                    j_c.getString("vehicle_fk"),j_c.getString("v_name"),
                                    j_c.getString("imei"),j_c.getString("plan_name"),
                                    j_c.getString("device_type"),j_c.getString("dname"));

                            ItemList.add(pp);


                        }
                        // Called once after the loop, so the list redraws with the whole batch.
                        mAdapter.notifyDataSetChanged();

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
     * Parses a reply with action v_doc and array v_document_list into the same ItemList, following
     * the same counter and clearstatus rules as the asy handler; it does not call
     * notifyDataSetChanged.
     */
    public void load_d(String output) {


        show_prg(1);

        try {


            System.err.println("load_d+++++oo" + output);
            limit = limit + csize;
            size = size + csize;


            JSONObject json = new JSONObject(output);

            String action = json.getString("action");


            if (action.equalsIgnoreCase("neterr")) {
                String  errmsg = json.getString("msg");
                log.show_toast(getActivity().getApplicationContext(), errmsg, 1);

            } else if (action.equalsIgnoreCase("v_doc")) {

                // The raw reply is stored before any row is parsed, so it is kept even if a later
                // row fails.
                bb.update_OFFLINE(2, output);
                JSONArray jsondatainfo_child = json.getJSONArray("v_document_list");

                if (clearstatus == 1) {

                    ItemList.clear();
                }
                clearstatus = 0;
                for (int i = 0; i < jsondatainfo_child.length(); i++) {
                    JSONObject j_c = jsondatainfo_child.getJSONObject(i);
                    support_tickets pp = new support_tickets(j_c.getString("supportticket_pk"), j_c.getString("ticket_id"), j_c.getString("cdt"),
                            j_c.getString("category_fk"), j_c.getString("category"), j_c.getString("user_fk"),
                            j_c.getString("subj"),j_c.getString("ass_user_fk"),
                            j_c.getString("suname"),j_c.getString("support_stat"),
                            j_c.getString("vehicle_fk"),j_c.getString("v_name"),
                            j_c.getString("imei"),j_c.getString("plan_name"),
                            j_c.getString("device_type"),j_c.getString("dname"));

                    ItemList.add(pp);


                }

            }

        } catch (Exception e) {
            System.err.println("++++++++++" + e.toString());
        }


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onc = 1;
        System.out.println("dummy+++++++++++++++Create" + onc);
        // When arguments are present, frm must be non-null, and with frm "veh" the vfk argument
        // must be integer text or parseInt throws NumberFormatException.
        if (getArguments() != null) {
            frm = getArguments().getString("frm");
            if (frm.equalsIgnoreCase("veh")) {

                vfk = Integer.parseInt(getArguments().getString("vfk"));
            }
            System.err.println("frm++++++++" + frm);

        }
    }

    AsyncResponse asy;

    /**
     * Both parameters shadow fields and are not read; each call refetches through getdata_sup.
     */
    private void prepareData(int limit, int clearstatus) {


        getdata_sup();

    }


    public void getdata_sup() {
        // Any exception while building the request is swallowed, so no request is sent and the
        // list keeps its current rows.
        try {


            clearstatus = 1;
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject jsob = new JSONObject();
            jsob.put("action", "v_sup");
            // The user key comes from the local database opened on the line above.
            String ufk = bb.get_log(acr_res.U_FK);
            log.show(TAG, ufk);
            jsob.put("ufk", ufk);

            // The JSON is URL-encoded as UTF-8 and substituted as argument 0 into
            // config.support_ticket after config.URLwebser; e.g. ufk "12" gives
            // %7B%22action%22%3A%22v_sup%22%2C%22ufk%22%3A%2212%22%7D.
            String url = config.URLwebser + MessageFormat.format(config.support_ticket, URLEncoder.encode(jsob.toString(), "UTF-8"));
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
