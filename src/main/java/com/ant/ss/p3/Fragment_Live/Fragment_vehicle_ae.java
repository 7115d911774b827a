/*
 * Collects a device's IMEI, SIM mobile number and vehicle name, then either sends them to the web
 * service as a "device_ac" request or, in "purchase" mode, opens MerchantActivity instead.
 * onCreate reads the "so" argument into so, act and items before onCreateView runs, so the
 * purchase check in onCreateView already sees it. load_grid builds the one AsyncResponse callback,
 * asy, that every request here passes to HttpAsyncTask_webcall, so it has to run before any
 * request is sent. The driver form state (spinty, pk, vfk) is shared between load_d, set_value and
 * Driver_a_u.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.MerchantActivity;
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

public class Fragment_vehicle_ae extends Fragment {
    public static final String TAG = "Fragment_v_sum";
    Context context;
    AsyncResponse asy;
    int onc = 0;
    View rootView;
    Toolbar toolbar;
    ProgressDialog mProgressDialog;
    Button btn_add_device;
    EditText ev_imei, ev_device_mobile_no, ev_vehicle_name;
    /**
     * Mode taken from the "so" argument and left as "" when there are no arguments. "purchase"
     * hides the name and number inputs and turns the button into a MerchantActivity launch.
     */
    String so = "";
    java.util.Locale myLocale;
    back_sql bb;
    LinearLayout ll_driver;
    private LinearLayout emptyView;
    private ada_vsum mAdapter;
    private RecyclerView recyclerView;
    ImageButton refresh_button;
    SearchView search_item;
    EditText searchstring;
    private List<v_sum_pojo> ItemList = new ArrayList<>();
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    int t = 0;
    /**
     * size and limit change only in the callback, each growing by csize (10) per response:
     * starting from 5 and 0, two responses give size 25 and limit 20.
     */
    int size = 5;
    int csize = 10;
    int limit = 0;
    String search_str = "";
    int viewstatus = 1;
    //driver
    EditText tv_dr_name, tv_dr_phone1, tv_dr_phone2, tv_dr_phone3, tv_dr_address, tv_dr_dl_no, tv_dr_dl_exp;
    ImageView id_driv_save, image, imv_back;
    TextView tv_driver_save;
    //spinner dropdown
    Spinner spin_drv_veh;
    private spinAdapter adapter;
    /**
     * Vehicle id/name pairs rebuilt by load_d. set_value and Driver_a_u both index this list by
     * spinner position, so its order must match the spinner's.
     */
    List<veh_list_pojo> spinty = new ArrayList<>();
    /**
     * Driver primary key sent as "pk" in v_driver requests. It is 0 until set_value parses one
     * from a driver record.
     */
    int pk = 0;
    int vfk = 0, clearstatus;
    Handler timerHandler;
    /**
     * Holds "insert" or "update", copied from so in onCreate and sent as "act" in both request
     * kinds. It stays "" for every other mode, including "purchase".
     */
    String act = "";
    /**
     * An empty driver_pojo by default, replaced in update mode by the Serializable stored under
     * the "key" argument.
     */
    driver_pojo items = null;
    View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.err.println("aaaa" + v.getId());
            switch (v.getId()) {
                case R.id.btn_add_device:
                    Device_a_u();
                    break;
                case R.id.imv_back:
                    // The hamburger bar is restored only when Fragment_Con.back returns 2, but the
                    // keyboard is hidden in every case.
                    if (Fragment_Con.back(getActivity()) == 2)
                        ((MainActivity) getActivity()).back_hber_show();
                    ((MainActivity) getActivity()).hideSoftKeyboard();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.add_new_device, container, false);
        mProgressDialog = new ProgressDialog(getActivity());
        ((MainActivity) getActivity()).hidemore();
        ev_vehicle_name = (EditText) rootView.findViewById(R.id.ev_vehicle_name);
        ev_device_mobile_no = (EditText) rootView.findViewById(R.id.ev_device_mobile_no);
        ev_imei = (EditText) rootView.findViewById(R.id.ev_imei);
        btn_add_device = (Button) rootView.findViewById(R.id.btn_add_device);
        btn_add_device.setOnClickListener(clickLis);
        // load_grid runs before the view is returned, so asy already exists when the button is
        // first clicked.
        bb = new back_sql(getActivity().getApplicationContext());
        load_grid(inflater, container);
        bb.open_db();
        // The literal is the receiver, so a null so just compares false here instead of throwing.
        if ("purchase".equalsIgnoreCase(so)){
            ev_vehicle_name.setVisibility(View.GONE);
            ev_device_mobile_no.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Handles a vehicle-summary response. It first dismisses the progress dialog, then branches on
     * "action": "neterr" shows the server message, and "v_sum" caches the raw output through
     * bb.update_OFFLINE(0, …) and rebinds the spinner at position 0 without animation. Any parse
     * error is printed and swallowed.
     */
    public void load_d(String output) {
        show_prg(1);
        try {
            JSONObject jobj = new JSONObject(output);
            String action = jobj.getString("action");
            if (action.equalsIgnoreCase("neterr")) {
                String msg = jobj.getString("msg");
                log.show_toast(getActivity().getApplicationContext(), msg, 1);
            } else if (action.equalsIgnoreCase("v_sum")) {
                bb.update_OFFLINE(0, output);
                JSONArray jarray = jobj.getJSONArray("v_sum_list");
                // Clearing before the refill keeps repeated responses from duplicating entries. An
                // empty v_sum_list leaves the spinner with no items, and a failure partway through
                // leaves only the entries read so far.
                spinty.clear();
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject obj = jarray.getJSONObject(i);
                    veh_list_pojo veh_list = new veh_list_pojo(obj.getString("vehicle_fk"), obj.getString("name"));
                    spinty.add(veh_list);
                }
                spin_drv_veh.setAdapter(adapter);
                spin_drv_veh.setSelection(0, false);
            }
        } catch (Exception e) {
            System.err.println("++++++++++" + e.toString());
        }
    }

    /**
     * Adds the action_bar_view layout to the toolbar and a back arrow that behaves like the
     * imv_back button.
     */
    public void hbur_back() {
        View mCustomView = getActivity().getLayoutInflater().inflate(R.layout.action_bar_view, null);
        toolbar.addView(mCustomView);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Fragment_Con.back(getActivity()) == 2)
                    ((MainActivity) getActivity()).back_hber_show();
                ((MainActivity) getActivity()).hideSoftKeyboard();
            }
        });
    }

    /**
     * Inflates nothing: the inflater and container are unused. It only assigns asy and returns
     * rootView unchanged.
     */
    public View load_grid(LayoutInflater inflater, ViewGroup container) {
        asy = new AsyncResponse() {
            JSONObject json = null;
            int rval;
            String errmsg;

            @Override
            public void processFinish(String output) {
                show_prg(1);
                try {
                    System.err.println("oo" + output);
                    // These counters advance before the output is parsed, so even a "neterr" or
                    // malformed response moves them on by csize.
                    limit = limit + csize;
                    size = size + csize;
                    json = new JSONObject(output);
                    String action = json.getString("action");
                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
                    } else if (action.equalsIgnoreCase("v_driver")) {
                        errmsg = json.getString("msg");
                        // rval arrives as a string. A non-numeric value throws, the catch below
                        // prints it, and no toast appears. For v_driver the message is shown only
                        // when rval > 0.
                        rval = Integer.parseInt(json.getString("rval"));
                        if (rval > 0) {
                            log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
                        }
                    } else if (action.equalsIgnoreCase("device_ac")) {
                        errmsg = json.getString("msg");
                        rval = Integer.parseInt(json.getString("rval"));
                        // For device_ac the message is always shown, but the screen closes only
                        // when rval > 0. For example, rval "0" keeps the form open so it can be
                        // corrected.
                        log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
                        if (rval > 0) {
                            if (Fragment_Con.back(getActivity()) == 2)
                                ((MainActivity) getActivity()).back_hber_show();
                            ((MainActivity) getActivity()).hideSoftKeyboard();
                        }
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every create, so later code sees a non-null driver_pojo even when there are no
        // arguments.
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
                    items = (driver_pojo) getArguments().getSerializable("key");
                    System.err.println("so+++++driver ae+++" + items.getVehicle_fk());
                }
            }
        }
    }

    /**
     * Fills the driver form only when the record carries a vehicle fk, and switches the save label
     * to "Update". pk is parsed with Integer.parseInt, so a non-numeric driver id throws out of
     * this method.
     */
    public void set_value(driver_pojo items1) {
        if (items1 != null) {
            if (items1.getVehicle_fk() != null) {
                tv_driver_save.setText("Update");
                pk = Integer.parseInt(items1.getDriver_pk_id());
                System.err.println("pk=====" + items1.getPhone1());
                tv_dr_name.setText(items1.getDriver_name());
                tv_dr_phone1.setText(items1.getPhone1());
                tv_dr_phone2.setText(items1.getPhone2());
                tv_dr_phone3.setText(items1.getPhone3());
                tv_dr_address.setText(items1.getAddress());
                tv_dr_dl_no.setText(items1.getDlno());
                tv_dr_dl_exp.setText(items1.getDlexp());
                // Starting at 0 means a vehicle id missing from spinty shows the first entry. The
                // loop matches ids case-insensitively without stopping, so the last match wins.
                spin_drv_veh.setSelection(0);
                for (int i = 0; i < spinty.size(); i++) {
                    if (items1.getVehicle_fk().equalsIgnoreCase(spinty.get(i).getId())) {
                        spin_drv_veh.setSelection(i);
                    }
                }
            }
        }
    }

    /**
     * Builds a v_driver request from the stored U_FK value, pk, the selected vehicle id, the
     * trimmed driver fields and act. The JSON is URL-encoded into config.driver_data and sent with
     * asy, so the reply lands in the shared callback. Any exception is printed and no request is
     * sent.
     */
    public void Driver_a_u() {
        try {
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject jobj = new JSONObject();
            jobj.put("action", "v_driver");
            String uf = bb.get_log(acr_res.U_FK);
            // If the spinner is empty, the selected position is -1 and spinty.get throws, which
            // skips the request.
            vfk = Integer.parseInt(spinty.get(spin_drv_veh.getSelectedItemPosition()).getId());
            log.show(TAG, uf);
            jobj.put("ufk", String.valueOf(uf));
            jobj.put("pk", String.valueOf(pk));
            jobj.put("vfk", String.valueOf(vfk));
            jobj.put("name", tv_dr_name.getText().toString().trim());
            jobj.put("ph1", tv_dr_phone1.getText().toString().trim());
            jobj.put("ph2", tv_dr_phone2.getText().toString().trim());
            jobj.put("ph3", tv_dr_phone3.getText().toString().trim());
            jobj.put("add", tv_dr_address.getText().toString().trim());
            jobj.put("dln", tv_dr_dl_no.getText().toString().trim());
            jobj.put("dlexp", tv_dr_dl_exp.getText().toString().trim());
            jobj.put("act", act);
            // The JSON is encoded as UTF-8 before substitution, so braces, quotes and spaces reach
            // the URL percent-escaped instead of as raw characters.
            String url = config.URLwebser + MessageFormat.format(config.driver_data, URLEncoder.encode(jobj.toString(), "UTF-8"));
            System.out.println("dummy" + url);
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(url);
        } catch (Exception e) {
            System.err.println("err+driver" + e.toString());
        }
    }

    /**
     * 0 shows an indeterminate spinner with "Loading..."; any other value dismisses the dialog.
     */
    public void show_prg(int flag) {
        if (flag == 0) {
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }

    }

    /**
     * In purchase mode this starts MerchantActivity with "frm"="home" and request code
     * acr_res.LOGIN. Otherwise it sends a device_ac request whose reply is handled in asy's
     * device_ac branch.
     */
    public void Device_a_u() {
        try {
            if ("purchase".equalsIgnoreCase(so)) {
                Intent intent = new Intent(getActivity().getApplicationContext(), MerchantActivity.class);
                intent.putExtra("frm", "home");
                startActivityForResult(intent, acr_res.LOGIN);
            } else {
                bb = new back_sql(getActivity().getApplicationContext());
                bb.open_db();
                JSONObject jobj = new JSONObject();
                jobj.put("action", "device_ac");
                String uf = bb.get_log(acr_res.U_FK);
                log.show(TAG, uf);
                jobj.put("imei", ev_imei.getText().toString().trim());
                jobj.put("mobile", ev_device_mobile_no.getText().toString().trim());
                jobj.put("vname", ev_vehicle_name.getText().toString().trim());
                // admin_fk is the value stored locally under acr_res.U_FK, the same key Driver_a_u
                // sends as "ufk".
                jobj.put("admin_fk", uf);
                jobj.put("planfk", 268);
                jobj.put("act", act);
                String url = config.URLwebser + MessageFormat.format(config.device_ac, URLEncoder.encode(jobj.toString(), "UTF-8"));
                System.out.println("dummy" + url);
                new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(url);
            }

        } catch (Exception e) {
            // Failures such as a JSON or encoding error are only printed, so the user gets no
            // message.
            System.err.println("err+driver" + e.toString());
        }
    }

}
