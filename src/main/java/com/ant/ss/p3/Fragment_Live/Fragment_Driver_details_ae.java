/*
 * Builds the add/edit driver form and sends it to the web service. onCreate reads the "so" and
 * "key" arguments into act and items. onCreateView wires the views, fills the vehicle spinner from
 * the cached reply in offline slot 0, copies items into the form, then asks for a fresh vehicle
 * list. Every reply goes through the one asy callback that load_grid creates: a v_sum reply
 * refills spinty and re-selects the driver's vehicle, and a v_driver reply shows the server
 * message. spinty backs the spinner adapter, so when saving, the selected spinner position is an
 * index into spinty.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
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

/**
 * Shows the add/edit driver form. Vehicle choices come from the cached JSON in offline slot 0,
 * then from the v_sum reply asked for on opening.
 * Save posts a "v_driver" request whose act field is "insert", "update" or "" depending on the
 * "so" argument.
 */
public class Fragment_Driver_details_ae extends Fragment {

    public static final String TAG = "Fragment_v_sum";
    Context context;
    private LinearLayout emptyView;
    private List<v_sum_pojo> ItemList = new ArrayList<>();
    private ada_vsum mAdapter;
    private boolean loading = true;
    /**
     * limit and size grow by csize on every reply asy receives, e.g. 0 to 10 and 5 to 15 after the
     * first.
     */
    int t = 0, size = 5, csize = 10, limit = 0;
    EditText searchstring;
    SearchView search_item;
    private RecyclerView recyclerView;
    ImageButton refresh_button;
    Handler timerHandler;
    int visibleItemCount, totalItemCount, pastVisiblesItems, clearstatus;
    back_sql bb;
    String search_str = "";
    int viewstatus = 1;
    private spinAdapter adapter;
    Locale myLocale;
    ProgressDialog mProgressDialog;
    Toolbar toolbar;
    Spinner spin_drv_veh;
    LinearLayout ll_driver;
    EditText tv_dr_name, tv_dr_address, tv_dr_dl_no, tv_dr_dl_exp;
    EditText tv_dr_phone1, tv_dr_phone2, tv_dr_phone3;
    int onc = 0;
    String so = "";
    /**
     * Vehicle choices behind the spinner adapter. The list is cleared and refilled in place so the
     * adapter sees the new rows.
     */
    List<veh_list_pojo> spinty = new ArrayList<>();
    /**
     * pk is the driver id sent with a save and stays 0 unless set_value loaded an existing driver.
     * vfk is taken from the spinner choice just before sending.
     */
    int pk = 0, vfk = 0;
    String act="";
    /**
     * Driver being edited: an empty driver_pojo by default, replaced by the "key" argument only
     * for an update.
     */
    driver_pojo items=null;


    /**
     * The steps run in an order that matters: load_grid creates asy before getdata sends a request
     * through it, and load_d fills spinty before set_value searches it for the driver's vehicle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.add_new_driver, container, false);
        mProgressDialog = new ProgressDialog(getActivity());

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        spin_drv_veh = (Spinner) rootView.findViewById(R.id.spin_drv_veh);
        tv_dr_name = (EditText) rootView.findViewById(R.id.tv_dr_name);
        tv_dr_phone1 = (EditText) rootView.findViewById(R.id.tv_dr_phone1);
        tv_dr_phone2 = (EditText) rootView.findViewById(R.id.tv_dr_phone2);
        tv_dr_phone3 = (EditText) rootView.findViewById(R.id.tv_dr_phone3);
        tv_dr_address = (EditText) rootView.findViewById(R.id.tv_dr_address);
        tv_dr_dl_no = (EditText) rootView.findViewById(R.id.tv_dr_dl_no);
        tv_dr_dl_exp = (EditText) rootView.findViewById(R.id.tv_dr_dl_exp);
        tv_driver_save = (TextView) rootView.findViewById(R.id.tv_driver_save);
        tv_driver_save.setOnClickListener(clickLis);
        imv_back = (ImageView) rootView.findViewById(R.id.imv_back);
        imv_back.setOnClickListener(clickLis);
        // The adapter holds spinty itself, so the clear and add calls in load_d change what the
        // spinner shows.
        adapter = new spinAdapter(this.getActivity().getApplicationContext(), android.R.layout.simple_spinner_item,
                spinty);


        bb = new back_sql(this.getActivity().getApplicationContext());


        load_grid(inflater, container);

        bb.open_db();
        // Cached reply from offline slot 0. If it does not parse or is not a v_sum reply, the
        // spinner has no choices until the fresh reply arrives.
        load_d(bb.get_OFFLINE(0));
        set_value(items);
        getdata();
        return rootView;

    }

    /**
     * Parses a service reply. A neterr reply shows its msg as a toast, a v_sum reply is written
     * back to slot 0 and becomes the spinner choices, and any other action is ignored. A parse
     * failure is only printed, and rows added before it stay in spinty.
     */
    public void load_d(String output) {
        // Any value but 0 dismisses the progress dialog.
        show_prg(1);
        String errmsg = "";
        JSONObject json = null;
        try {
            json = new JSONObject(output);
            String action = json.getString("action");
            if (action.equalsIgnoreCase("neterr")) {
                errmsg = json.getString("msg");
                log.show_toast(getActivity().getApplicationContext(), errmsg, 1);

            } else if (action.equalsIgnoreCase("v_sum")) {
                // Stores the reply so the next opening can show these vehicles before the network
                // answers.
                bb.update_OFFLINE(0, output);
                JSONArray lan = json.getJSONArray("v_sum_list");
                spinty.clear();
                for (int i = 0; i < lan.length(); i++) {
                    json = lan.getJSONObject(i);

                    veh_list_pojo cm = new veh_list_pojo(json.getString("vehicle_fk"),
                            json.getString("name"));
                    spinty.add(cm);


                }

                spin_drv_veh.setAdapter(adapter);
                // Passing false selects the first vehicle without animating.
                spin_drv_veh.setSelection(0, false);


            }

        } catch (Exception ee) {

            System.err.println("++++++++++" + ee.toString());
        }

    }

    View rootView;

    /**
     * Puts the action bar view and a back arrow on the toolbar. The arrow does what the form's
     * back image does.
     */
    public void hbur_back() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.action_bar_view, null);
        toolbar.addView(view);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // MainActivity's back_hber_show runs only when Fragment_Con.back returns 2. The
                // keyboard is hidden either way.
                if (Fragment_Con.back(getActivity()) == 2) {
                    ((MainActivity) getActivity()).back_hber_show();
                }
                ((MainActivity) getActivity()).hideSoftKeyboard();
            }
        });
    }

    AsyncResponse asy;

    public View load_grid(LayoutInflater inflater, ViewGroup container) {

        // One callback serves every request this form sends and tells replies apart by their
        // action field.
        asy = new AsyncResponse() {
            JSONObject json = null;
            String errmsg;
            int rval;

            @Override
            public void processFinish(String result) {
                show_prg(1);

                try {
                    System.err.println("oo" + result);
                    // limit and size move forward by csize on every reply, whatever its action.
                    limit = limit + csize;
                    size = size + csize;
                    json = new JSONObject(result);
                    String action = json.getString("action");
                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getActivity().getApplicationContext(), errmsg, 1);

                    } else if (action.equalsIgnoreCase("v_driver")) {
                        errmsg = json.getString("msg");
                        // rval must parse as a whole number, or the NumberFormatException is
                        // caught below. The message is shown only when rval is above 0.
                        rval = Integer.parseInt(json.getString("rval"));
                        if (rval > 0) {
                            log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
                        }

                    } else if (action.equalsIgnoreCase("v_sum")) {
                        // Other screens overwrite slot 0, so the vehicles come from this reply.
                        load_d(result);
                        set_value(items);
                    }
                } catch (Exception ee) {

                    System.err.println("++++++++++" + ee.toString());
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
        // Default for insert and for missing arguments. set_value does nothing with it unless its
        // vehicle fk is non-null.
        items = new driver_pojo();
        onc = 1;
        System.out.println("dummy+++++++driverae++++++++Create" + onc);

        if (getArguments() != null) {
            so = getArguments().getString("so");
            System.err.println("so+++++driver ae+++" + so);

            if (so != null) {
                // so is compared ignoring case. Any other value leaves act empty and items as the
                // default.
                if (so.equalsIgnoreCase("insert")) {
                    act="insert";
                }
                if (so.equalsIgnoreCase("update")) {
                    act="update";
                    // An update expects a serialized driver_pojo under "key". Its vehicle fk is
                    // printed right away.
                    items = (driver_pojo) getArguments().getSerializable("key");
                    System.err.println("so+++++driver ae+++" + items.getVehicle_fk());

                }

            }

        }

    }

    /**
     * Copies a loaded driver into the form and labels the save button "Update". A null driver, or
     * one without a vehicle fk, changes nothing. driver_pk_id must parse as an int.
     */
    public void set_value(driver_pojo items) {
        if (items != null && items.getVehicle_fk() != null) {
            tv_driver_save.setText("Update");
            pk = Integer.parseInt(items.getDriver_pk_id());
            System.err.println("pk=====" + items.getPhone1());
            tv_dr_name.setText(items.getDriver_name());
            tv_dr_phone1.setText(items.getPhone1());
            tv_dr_phone2.setText(items.getPhone2());
            tv_dr_phone3.setText(items.getPhone3());
            tv_dr_address.setText(items.getAddress());
            tv_dr_dl_no.setText(items.getDlno());
            tv_dr_dl_exp.setText(items.getDlexp());
            // Falls back to the first vehicle, then the loop picks the entry whose id matches the
            // driver's vehicle fk, ignoring case. The loop has no break, so the last match wins.
            // For example, ids "7" and "12" with fk "12" select position 1.
            spin_drv_veh.setSelection(0);
            for (int i = 0; i < spinty.size(); i++) {
                if (items.getVehicle_fk().equalsIgnoreCase(spinty.get(i).getId())){
                    spin_drv_veh.setSelection(i);
                }


            }



        }
    }

    /**
     * Handles the save button and the back image. The back path is the same as the toolbar arrow
     * in hbur_back.
     */
    View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.err.println("aaaa" + v.getId());

            switch (v.getId()) {
                case R.id.tv_driver_save:
                    Driver_a_u();
                    break;
                case R.id.imv_back:
                    if (Fragment_Con.back(getActivity()) == 2) {
                        ((MainActivity) getActivity()).back_hber_show();
                    }
                    ((MainActivity) getActivity()).hideSoftKeyboard();
                    break;


            }
        }
    };
    TextView tv_driver_save;
    ImageView imv_back, id_driv_save, image;

    /**
     * Sends the form as a v_driver request, and the reply goes to asy.
     */
    public void Driver_a_u() {
        try {
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "v_driver");
            String ufk = bb.get_log(acr_res.U_FK);
            // The selected spinner position indexes spinty. With no vehicles the position is -1
            // and get throws; the catch prints it and nothing is sent.
            vfk = Integer.parseInt(spinty.get(spin_drv_veh.getSelectedItemPosition()).getId());

            log.show(TAG, ufk);

            jsonObject.put("ufk", String.valueOf(ufk));
            jsonObject.put("pk", String.valueOf(pk));
            jsonObject.put("vfk", String.valueOf(vfk));
            // Text fields are trimmed, and empty fields are sent as empty strings.
            jsonObject.put("name", tv_dr_name.getText().toString().trim());
            jsonObject.put("ph1", tv_dr_phone1.getText().toString().trim());
            jsonObject.put("ph2", tv_dr_phone2.getText().toString().trim());
            jsonObject.put("ph3", tv_dr_phone3.getText().toString().trim());
            jsonObject.put("add", tv_dr_address.getText().toString().trim());
            jsonObject.put("dln", tv_dr_dl_no.getText().toString().trim());
            jsonObject.put("dlexp", tv_dr_dl_exp.getText().toString().trim());
            jsonObject.put("act", act);

            // The whole JSON is URL-encoded as UTF-8, put into the driver_data pattern by
            // MessageFormat, and appended to the service base URL.
            String URL = config.URLwebser + MessageFormat.format(config.driver_data, URLEncoder.encode(jsonObject.toString(), "UTF-8"));
            System.out.println("dummy" + URL);
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(URL);


        } catch (Exception e) {
            System.err.println("err+driver" + e.toString());

        }


    }


    /**
     * Asks for the user's vehicles (v_sum); the reply fills the vehicle spinner through asy.
     */
    public void getdata() {
        try {
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject json = new JSONObject();
            json.put("action", "v_sum");
            json.put("ufk", bb.get_log(acr_res.U_FK));
            // Built the same way as in Driver_a_u, but with the v_sum pattern.
            String URL = config.URLwebser + MessageFormat.format(config.v_sum, URLEncoder.encode(json.toString(), "UTF-8"));
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(URL);
        } catch (Exception e) {
            System.err.println("err+driver" + e.toString());
        }
    }

    /**
     * 0 shows a spinner-style "Loading..." dialog, and any other value dismisses it.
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
