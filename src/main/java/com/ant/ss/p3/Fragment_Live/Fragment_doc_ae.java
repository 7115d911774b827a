/*
 * A form for adding or editing one vehicle document: a document-type spinner plus due date, notify
 * days, interval, issuer, amount and note fields. onCreate reads the "so" argument to pick insert
 * mode (vehicle key from "vfk") or update mode (a document_pojo under "key"). onCreateView then
 * fills the spinner from cached offline JSON, builds the shared responseHandler and, for updates,
 * copies the record into the fields. Saving sends an "action":"v_doc" JSON through
 * HttpAsyncTask_webcall, and getdata sends "v_driver" the same way. Every response reaches
 * responseHandler, which dismisses the progress dialog and toasts the server message.
 */
package com.ant.ss.p3.Fragment_Live;

import android.Manifest;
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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
import com.ant.ss.p3.ada.ada_driver;
import com.ant.ss.p3.ada.spinAdapter;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.document_pojo;
import com.ant.ss.p3.pojo.veh_list_pojo;
import com.ant.ss.p3.sqllite.back_sql;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_doc_ae extends Fragment {
    TextView tv_doc_save;
    /**
     * Used as the log tag in getdata and Doc_a_u.
     */
    public static final String TAG = "Fragment_v_sum";

    View rootView;
    AsyncResponse responseHandler;
    /**
     * Starts as an empty document_pojo in onCreate and is replaced by the "key" argument in update
     * mode; set_value reads it.
     */
    document_pojo items = null;
    private ada_driver mAdapter;
    private RecyclerView recyclerView;
    Context context;
    int pastVisiblesItems;
    private spinAdapter adapter;
    /**
     * Key passed to get_OFFLINE to read the cached document-type JSON that load_d parses.
     */
    public static final int stor_c = 2;
    private boolean loading = true;
    int retryCount = 0;
    Spinner spin_document_type;
    int visibleItemCount;
    private LinearLayout emptyView;
    int totalItemCount;
    /**
     * size, csize and limit only change in processFinish, where each response adds csize; after
     * two responses limit is 20 and size is 25.
     */
    int size = 5;

    EditText et_due_date;
    EditText et_notify_days;
    EditText et_interval;
    EditText et_issuing_company;
    EditText et_amount;
    EditText et_note;


    ImageButton refresh_button;

    int csize = 10;
    int limit = 0;
    back_sql database;
    ImageView image;
    String search_str = "";
    int clearstatus = 1;
    int viewstatus = 1;
    ImageView imv_back;
    SearchView search_item;
    EditText searchstring;
    int createCount = 0;
    ProgressDialog mProgressDialog;
    /**
     * Mode from the "so" argument, compared case-insensitively with "insert" and "update"; the
     * empty default matches neither, so fields stay blank and act stays empty.
     */
    String so = "";
    LinearLayout llv_doc;
    List<veh_list_pojo> spin_doc_ty = new ArrayList<>();
    /**
     * Record key sent as "pk": 0 when inserting, set from getVdoc_pk_id in set_value when
     * updating.
     */
    int pk = 0;
    /**
     * Vehicle key sent as "v_fk", taken from the "vfk" argument on insert or from the record on
     * update.
     */
    int vfk = 0;
    ImageView imv_drv_add;
    ImageView imv_drv_ref;
    String act = "";
    /**
     * Stays null until v_sum_u creates it; onDestroy only clears it when it exists.
     */
    Handler timerHandler;
  Locale  myLocale ;
    /**
     * One listener serves the back, refresh and save views and picks the action by view id.
     */
    View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.err.println("aaaa" + v.getId());
            switch (v.getId()) {
                case R.id.imv_back:
                    // Fragment_Con.back returning 2 additionally calls back_hber_show; the
                    // keyboard is hidden in every case.
                    if (Fragment_Con.back(getActivity()) == 2) {
                        ((MainActivity) getActivity()).back_hber_show();
                    }
                    ((MainActivity) getActivity()).hideSoftKeyboard();
                    break;
                case R.id.imv_drv_ref:
                    getdata();
                    break;

                case R.id.tv_doc_save:
                    Doc_a_u();
                    break;

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.add_new_documents, container, false);
        context = getActivity();

        mProgressDialog = new ProgressDialog(getActivity());
        tv_doc_save = (TextView) rootView.findViewById(R.id.tv_doc_save);

        tv_doc_save.setOnClickListener(clickLis);
        spin_document_type = (Spinner) rootView.findViewById(R.id.spin_document_type);
        // The adapter wraps the spin_doc_ty list itself, so entries load_d adds to that list show
        // up once the adapter is set.
        adapter = new spinAdapter(getActivity().getApplicationContext(), android.R.layout.simple_spinner_item, spin_doc_ty);

        et_due_date = (EditText) rootView.findViewById(R.id.et_due_date);

        et_notify_days = (EditText) rootView.findViewById(R.id.et_notify_days);

        et_interval = (EditText) rootView.findViewById(R.id.et_interval);

        et_issuing_company = (EditText) rootView.findViewById(R.id.et_issuing_company);

        et_amount = (EditText) rootView.findViewById(R.id.et_amount);

        et_note = (EditText) rootView.findViewById(R.id.et_note);

        imv_back = (ImageView) rootView.findViewById(R.id.imv_back);
        imv_back.setOnClickListener(clickLis);
        // The database must be open before load_d, because get_OFFLINE reads the cached list from
        // it.
        database = new back_sql(getActivity().getApplicationContext());
        database.open_db();
        load_d(database.get_OFFLINE(stor_c));
        // Builds responseHandler before any request can run, since getdata and Doc_a_u both hand
        // it to HttpAsyncTask_webcall.
        load_grid(inflater, container);

        // Runs after load_d so the spinner list is already filled when set_value looks for the
        // record's document type.
        if (so.equalsIgnoreCase("update")) {
            set_value(items);
        }

        return rootView;
    }

    /**
     * Starts a repeating refresh that calls getdata every 30 seconds; the null check keeps later
     * calls from stacking extra timers.
     */
    public void v_sum_u()
    {
        clearstatus = 1;
        System.err.println("Fragment_v_sum++++++++++++" + timerHandler);
        if (timerHandler == null) {
            timerHandler = new Handler();
            // reloads the data every 30 seconds
            Runnable refreshTask = new Runnable() {
                @Override
                public void run() {
                    getdata();
                    // Reposting the same runnable is what makes it repeat; the chain runs until
                    // onDestroy removes it.
                    timerHandler.postDelayed(this, 30000L);
                }
            };
            timerHandler.postDelayed(refreshTask, 30000L);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerHandler != null) {
            // A null token removes every pending callback, so the runnable cannot call getdata
            // after the fragment is destroyed.
            timerHandler.removeCallbacksAndMessages(null);
        }
    }


    public View load_grid(LayoutInflater inflater, ViewGroup container) {

        responseHandler = new AsyncResponse() {
            JSONObject json = null;
            String errmsg;

            @Override
            public void processFinish(String output) {
                // Dismisses the progress dialog on every response, before parsing, so errors also
                // close it.
                show_prg(1);
                try {
                    System.err.println("oo" + output);


                    // The counters advance before the JSON is parsed, so even an unparsable
                    // response increases them.
                    limit = limit + csize;
                    size = size + csize;

                    json = new JSONObject(output);
                    String action = json.getString("action");

                    // Both "neterr" and "v_doc" toast the "msg" field; other actions are ignored,
                    // and a missing field or non-JSON output only prints the exception.
                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getActivity().getApplicationContext(), errmsg, 1);

                    }

                    if (action.equalsIgnoreCase("v_doc")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getActivity().getApplicationContext(), errmsg, 1);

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
     * Expects JSON like {"action":"v_doc","v_document_type":[{"id":..,"value":..}]}; any parse
     * failure is printed and leaves the spinner without an adapter.
     */
    public void load_d(String output) {
        show_prg(1);
        try {

            System.err.println("++++doc++++++" + output);

            JSONObject json = null;
            String errmsg;
            json = new JSONObject(output);


            String action = json.getString("action");

            if (action.equalsIgnoreCase("neterr")) {
                errmsg = json.getString("msg");
                log.show_toast(getActivity().getApplicationContext(), errmsg, 1);

            }

            if (action.equalsIgnoreCase("v_doc")) {


                // This local array shadows the items field that holds the edited record.
                JSONArray items = json.getJSONArray("v_document_type");


                // Clearing first keeps a repeated load from duplicating spinner entries.
                spin_doc_ty.clear();
                for (int m = 0; m < items.length(); m++) {

                    JSONObject jsonObject = items.getJSONObject(m);
                    veh_list_pojo listpojo = new veh_list_pojo(jsonObject.getString("id"), jsonObject.getString("value"));
                    spin_doc_ty.add(listpojo);
                }

                spin_document_type.setAdapter(adapter);
                // Selects the first type without animating the change.
                spin_document_type.setSelection(0, false);

            }
        } catch (Exception e) {

            System.err.println("++++doc++++++" + e.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new document_pojo();
        createCount = 1;
        System.out.println("dummy+++++++driverae++++++++Create" + createCount);

        if (getArguments() != null) {
            so = getArguments().getString("so");
            System.err.println("so+++++driver ae+++" + so);

            if (so != null) {

                // The vehicle key arrives as a string and is parsed here; non-numeric text throws
                // NumberFormatException out of onCreate.
                if (so.equalsIgnoreCase("insert")) {

                    act = "insert";
                    vfk = Integer.parseInt(getArguments().getString("vfk"));
                    System.err.println("so+++++driver act+++" + act + vfk);


                }
                if (so.equalsIgnoreCase("update")) {

                    act = "update";

                    // The serialized record replaces the empty default created above, and
                    // set_value later reads it.
                    items = (document_pojo) getArguments().getSerializable("key");

                    System.err.println("so+++++driver ae+++" + items.getVehicle_fk());


                }

            }
        }
    }


    /**
     * Calls getdata no matter what type and size are.
     */
    private void prepareData(int type, int size) {
        getdata();


    }

    /**
     * Dials only if CALL_PHONE is already granted; otherwise a permission request is started and
     * no call is placed.
     */
    public void makecall(String pno) {
        if (checkPermission_call()) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + pno));
            startActivity(callIntent);
        }
    }

    public boolean checkPermission_call() {
        // Below API 23 permissions are granted at install time, so the check returns true.
        if (Build.VERSION.SDK_INT >= 23) {

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Both branches send the same CALL_PHONE request with request code 2, and the
                // method returns false while the request is pending.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CALL_PHONE},
                            2);
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CALL_PHONE},
                            2);
                }

                return false;
            }

            return true;
        }

        return true;
    }

    public void getdata()
    {
        try {
            // Opens a fresh back_sql and reads the user key stored under acr_res.U_FK.
            database = new back_sql(getActivity().getApplicationContext());
            database.open_db();
            JSONObject json = new JSONObject();


            json.put("action", "v_driver");
            String ufk = database.get_log(acr_res.U_FK);
            log.show(TAG, ufk);
            json.put("ufk", ufk);

            // The JSON is URL-encoded as UTF-8, inserted into the config.v_driver pattern by
            // MessageFormat and appended to URLwebser; any exception is swallowed, so nothing is
            // sent.
            String urln = config.URLwebser + MessageFormat.format(config.v_driver, URLEncoder.encode(json.toString(), "UTF-8"));
            System.out.println("dummy" + urln);
            new HttpAsyncTask_webcall(responseHandler, getActivity().getApplicationContext()).execute(urln);


        } catch (Exception e) {

        }
    }

    /**
     * 0 shows an indeterminate spinner dialog; any other value dismisses it.
     */
    public void show_prg(int val) {
        if (val == 0) {

            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        } else {

            mProgressDialog.dismiss();
        }


    }

    /**
     * Builds the save request from the form; every value is sent as a string and the server is
     * told insert or update through "act".
     */
    public void Doc_a_u()
    {
        try {
            database = new back_sql(getActivity().getApplicationContext());
            database.open_db();
            JSONObject json = new JSONObject();


            json.put("action", "v_doc");
            String ufk = database.get_log(acr_res.U_FK);
            // The document type's key is the id of the selected spinner entry; with an empty
            // spinner the position is -1, get throws, and the catch below stops the request.
            int docfk=Integer.parseInt(spin_doc_ty.get(spin_document_type.getSelectedItemPosition()).getId());
            log.show(TAG, ufk);
            json.put("ufk", String.valueOf(ufk));
            json.put("pk", String.valueOf(pk));
            json.put("docfk", String.valueOf(docfk));
            // Text fields are trimmed and sent as entered, so blank fields send empty strings.
            json.put("duedt", et_due_date.getText().toString().trim());
            json.put("notifybef", et_notify_days.getText().toString().trim());
            json.put("interval_mon", et_interval.getText().toString().trim());
            json.put("issuedby", et_issuing_company.getText().toString().trim());
            json.put("amt", et_amount.getText().toString().trim());
            json.put("notes", et_note.getText().toString().trim());
            json.put("v_fk", String.valueOf(vfk));
            json.put("act", act);


            // Same URL scheme as getdata but with the config.doc_data pattern, so the reply
            // reaches the same responseHandler.
            String urln = config.URLwebser + MessageFormat.format(config.doc_data, URLEncoder.encode(json.toString(), "UTF-8"));
            System.out.println("dummy" + urln);
            new HttpAsyncTask_webcall(responseHandler, getActivity().getApplicationContext()).execute(urln);

        } catch (Exception e) {
            System.err.println("err+driver" + e.toString());
        }
    }

    /**
     * Resets only the visible inputs; pk, vfk and act are kept, so the next save uses the same
     * mode and keys.
     */
    public void clear() {
        spin_document_type.setSelection(0, false);
        et_amount.setText("");
        et_note.setText("");
        et_issuing_company.setText("");
        et_due_date.setText("");
        et_interval.setText("");
        et_notify_days.setText("");

    }

    /**
     * Parses pk and vfk from the record's strings, relabels the save button "Update" and copies
     * the text fields.
     */
    public void set_value(document_pojo items) {
        pk = Integer.parseInt(items.getVdoc_pk_id());
        tv_doc_save.setText("Update");
        vfk = Integer.parseInt(items.getVehicle_fk());
        spin_document_type.setSelection(0, false);
        et_amount.setText(items.getAmount());
        et_note.setText(items.getNote());
        et_issuing_company.setText(items.getIssuer());
        et_due_date.setText(items.getDue());
        et_interval.setText(items.getIntervalmon());
        et_notify_days.setText(items.getNotify());
        spin_document_type.setSelection(0);
        // Selects the entry whose id matches getDoc_fk ignoring case; the last match wins, and
        // with no match the first entry stays selected.
        for (int i = 0; i < spin_doc_ty.size(); i++) {
            if (items.getDoc_fk().equalsIgnoreCase(spin_doc_ty.get(i).getId())) {
                spin_document_type.setSelection(i);
            }

        }

    }

}
