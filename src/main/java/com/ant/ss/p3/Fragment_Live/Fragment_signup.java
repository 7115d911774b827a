/*
 * A form for adding or updating a driver, tied to a vehicle picked from a spinner. onCreate reads
 * the "so" argument to choose the insert or update action and, for update, a driver_pojo.
 * onCreateView inflates the layout and creates the progress dialog, the spinner adapter over
 * spinty and the local database. load_d fills spinty from a "v_sum" reply, and set_value fills the
 * fields and selects the driver's vehicle, so spinty needs its entries first. Driver_a_u sends the
 * fields as a "v_driver" web call whose reply goes to asyncCallback; load_grid creates that
 * callback, so it has to run first for replies to be handled.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.ada.ada_vsum;
import com.ant.ss.p3.ada.spinAdapter;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.driver_pojo;
import com.ant.ss.p3.pojo.v_sum_pojo;
import com.ant.ss.p3.pojo.veh_list_pojo;
import com.ant.ss.p3.sqllite.back_sql;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_signup extends Fragment {

    LinearLayout ll_driver;
    Toolbar toolbar;
    Spinner spin_drv_veh;
    TextView tv_driver_save;

    /**
     * Used as the log tag when Driver_a_u logs the user key.
     */
    public static final String TAG = "Fragment_v_sum";

    private List<v_sum_pojo> ItemList = new ArrayList<>();

    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    ImageView image, imv_back;
    Context context;

    private spinAdapter adapter;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private ada_vsum mAdapter;
    /**
     * limit and size both grow by csize on every reply in processFinish; starting from limit 0 and
     * size 5, one reply gives limit 10 and size 15.
     */
    int t = 0, size = 5, csize = 10, limit = 0;
    EditText searchstring;
    SearchView search_item;

    String search_str = "";
    int viewstatus = 1, onc = 0;
    String so = "";
    List<veh_list_pojo> spinty = new ArrayList<>();
    EditText tv_dr_name, tv_dr_phone1, tv_dr_phone2, tv_dr_phone3, tv_dr_address, tv_dr_dl_no, tv_dr_dl_exp;

    ImageView id_driv_save;
    /**
     * pk stays 0 unless set_value copies a driver's id; vfk is taken from the selected spinner
     * entry just before sending.
     */
    int pk = 0, vfk = 0;
    ImageButton refresh_button;
    back_sql database;
    ProgressDialog mProgressDialog;
    /**
     * Either "insert" or "update" from the "so" argument, otherwise empty; it is sent as the "act"
     * field.
     */
    String act = "";

    driver_pojo items = null;
    View rootView;
    Handler timerHandler;
    AsyncResponse asyncCallback;
    int clearstatus;
    Locale myLocale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.user_registration, container, false);
        mProgressDialog = new ProgressDialog(getActivity());
        // The adapter holds the spinty list itself, so load_d refills that same list and then
        // re-attaches the adapter to the spinner.
        adapter = new spinAdapter(getActivity().getApplicationContext(), android.R.layout.simple_spinner_item, spinty);
        database = new back_sql(getActivity().getApplicationContext());
        database.open_db();

        return rootView;
    }
    /**
     * Parses a server reply; only the actions "neterr" and "v_sum" are acted on, and any other
     * action is ignored.
     */
    public void load_d(String response) {
        // Mode 1 dismisses the dialog on every reply, whatever the action.
        show_prg(1);
        try {
            try {
                JSONObject json = new JSONObject(response);
                String action = json.getString("action");
                String msg = "";
                if (action.equalsIgnoreCase("neterr")) {
                    msg = json.getString("msg");
                    log.show_toast(getActivity().getApplicationContext(), msg, 1);
                } else if (action.equalsIgnoreCase("v_sum")) {
                    // The raw reply is stored in offline slot 0 before parsing the list.
                    database.update_OFFLINE(0, response);
                    JSONArray jArrray = json.getJSONArray("v_sum_list");
                    // Clearing first keeps a reload from adding the same vehicles twice.
                    spinty.clear();
                    for (int i = 0; i < jArrray.length(); i++) {
                        JSONObject jObject = jArrray.getJSONObject(i);
                        veh_list_pojo veh_list = new veh_list_pojo(jObject.getString("vehicle_fk"), jObject.getString("name"));
                        spinty.add(veh_list);
                    }
                    spin_drv_veh.setAdapter(adapter);
                    spin_drv_veh.setSelection(0, false);
                }
            } catch (Exception e) {
                System.err.println("++++++++++" + e.toString());
            }
        } catch (Throwable t) {
            throw t;
        }
    }

    public void hbur_back() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Adds the action bar view to the toolbar and makes its navigation icon act like the back
        // button in clickLis.
        View hbv = inflater.inflate(R.layout.action_bar_view, null);
        toolbar.addView(hbv);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When Fragment_Con.back returns 2, MainActivity.back_hber_show is called; the
                // keyboard is hidden in either case.
                if (Fragment_Con.back(getActivity()) == 2) {
                    ((MainActivity) getActivity()).back_hber_show();
                }
                ((MainActivity) getActivity()).hideSoftKeyboard();
            }
        });
    }
    View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.err.println("aaaa"+v.getId());
            // Dispatches by view id: the back image goes back, the save text submits the form, and
            // any other id does nothing.
            switch (v.getId()) {
                case R.id.imv_back:
                    if (Fragment_Con.back(getActivity()) == 2) {
                        ((MainActivity) getActivity()).back_hber_show();
                    }
                    ((MainActivity) getActivity()).hideSoftKeyboard();
                    break;
                case R.id.tv_driver_save:
                    Driver_a_u();
                    break;
            }
        }
    };

    public View load_grid(LayoutInflater inflater, ViewGroup container) {
        asyncCallback = new AsyncResponse() {
            JSONObject json = null;
            String errmsg;
            int rval;

            @Override
            public void processFinish(String response) {
                show_prg(1);
                try {
                    try {
                        System.err.println("oo" + response);
                        // The counters advance before the reply is parsed, so they also grow on
                        // error replies.
                        limit = limit + csize;
                        size = size + csize;

                        json = new JSONObject(response);
                        String action = json.getString("action");
                        if (action.equalsIgnoreCase("neterr")) {
                            errmsg = json.getString("msg");
                            log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
                        } else if (action.equalsIgnoreCase("v_driver")) {
                            errmsg = json.getString("msg");
                            // rval arrives as a string; a non-numeric value throws and is caught
                            // below, and only values above zero show the message.
                            rval = Integer.parseInt(json.getString("rval"));
                            if (rval > 0) {
                                log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
                            }
                        }
                    } catch (Exception e) {
                        System.err.println("++++++++++" + e.toString());
                    }
                } catch (Throwable t) {
                    throw t;
                }
            }

            @Override
            public void preexecute() {
            }
        };
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new driver_pojo();
        onc = 1;
        System.out.println("dummy+++++++driverae++++++++Create" + onc);
        if (getArguments() != null) {
            so = getArguments().getString("so");
            System.err.println("so+++++driver ae+++" + so);
            if (so != null) {
                if (so.equalsIgnoreCase("insert")) {
                    act = "insert";
                }
                if (so.equalsIgnoreCase("update")) {
                    act = "update";
                    // Update mode replaces the empty driver_pojo with the Serializable stored
                    // under "key".
                    items = (driver_pojo) getArguments().getSerializable("key");
                    System.err.println("so+++++driver ae+++" + items.getVehicle_fk());
                }
            }
        }
    }

    public void set_value(driver_pojo ti) {
        // Does nothing unless the driver has a vehicle key, so the empty driver_pojo made in
        // onCreate leaves the form blank.
        if (ti != null && ti.getVehicle_fk() != null) {
            tv_driver_save.setText("Update");
            // driver_pk_id must be numeric; a NumberFormatException is not caught here.
            pk = Integer.parseInt(ti.getDriver_pk_id());
            System.err.println("pk====="+ti.getPhone1());
            tv_dr_name.setText(ti.getDriver_name());
            tv_dr_phone1.setText(ti.getPhone1());
            tv_dr_phone2.setText(ti.getPhone2());
            tv_dr_phone3.setText(ti.getPhone3());
            tv_dr_address.setText(ti.getAddress());
            tv_dr_dl_no.setText(ti.getDlno());
            tv_dr_dl_exp.setText(ti.getDlexp());
            spin_drv_veh.setSelection(0);
            // Every match resets the selection, so the last matching entry wins; with ids "4","7"
            // and vehicle key "7" the selection becomes 1, and with no match it stays 0.
            for (int k = 0; k < spinty.size(); k++) {
                if (ti.getVehicle_fk().equalsIgnoreCase(spinty.get(k).getId())) {
                    spin_drv_veh.setSelection(k);
                }
            }
        }
    }

    public void Driver_a_u() {
        try {
            // A new database handle is opened for each save to read the logged-in user key.
            database = new back_sql(getActivity().getApplicationContext());
            database.open_db();
            JSONObject pairs = new JSONObject();
            pairs.put("action", "v_driver");
            String ufk = database.get_log(acr_res.U_FK);
            int pos = spin_drv_veh.getSelectedItemPosition();
            // With no entries or no selection the lookup throws, the catch below runs and nothing
            // is sent.
            vfk = Integer.parseInt(spinty.get(pos).getId());
            log.show(TAG, ufk);
            pairs.put("ufk", String.valueOf(ufk));
            pairs.put("pk", String.valueOf(pk));
            pairs.put("vfk", String.valueOf(vfk));
            pairs.put("name", tv_dr_name.getText().toString().trim());
            pairs.put("ph1", tv_dr_phone1.getText().toString().trim());
            pairs.put("ph2", tv_dr_phone2.getText().toString().trim());
            pairs.put("ph3", tv_dr_phone3.getText().toString().trim());
            pairs.put("add", tv_dr_address.getText().toString().trim());
            pairs.put("dln", tv_dr_dl_no.getText().toString().trim());
            pairs.put("dlexp", tv_dr_dl_exp.getText().toString().trim());

            // The server uses act to tell an insert from an update, alongside pk, which is 0 for a
            // new driver.
            pairs.put("act", act);

            // The whole JSON object is URL-encoded as UTF-8 and fills argument 0 of the
            // config.driver_data pattern, appended to config.URLwebser.
            String dum = config.URLwebser + MessageFormat.format(config.driver_data, URLEncoder.encode(pairs.toString(), "UTF-8"));
            System.out.println("dummy" + dum);
            // The reply comes back to asyncCallback, which reports the server's message.
            new HttpAsyncTask_webcall(asyncCallback, getActivity().getApplicationContext()).execute(dum);
        } catch (Exception e) {
            // Any failure while building or sending the request is only printed.
            System.err.println("err+driver" + e.toString());
        }
    }

    // 0 shows the loading dialog, any other value dismisses it
    public void show_prg(int mode) {
        // Callers pass 0 before a request and 1 from the reply handlers, which dismiss it whether
        // or not it was shown.
        if (mode == 0) {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }

}
