/*
 * Fetches the driver list from the server and shows the phone number of the driver whose
 * vehicle_fk matches the vfk argument. onCreate reads the "so" and "vfk" arguments. onCreateView
 * then wires four image views to clickLis, builds the response handler asy in load_grid and sends
 * the first request through getdata. load_grid has to run before getdata, because getdata passes
 * asy to the web task. v_sum_u can add a 30-second refresh loop that keeps calling getdata until
 * onDestroy clears it. The call and SMS actions read their number back from tv_driver_num.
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
import android.widget.TextView;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.ada.ada_vsum;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.v_sum_pojo;
import com.ant.ss.p3.sqllite.back_sql;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Driver screen with call, SMS, edit and back actions, all routed through clickLis. It shows the
 * number of the driver of vehicle vfk, from the v_driver list.
 */
public class Fragment_Driver_details extends Fragment {
    /**
     * log.show in getdata logs under this tag.
     */
    public static final String TAG = "Fragment_v_sum";
    int clearstatus;
    Context context;
    Locale myLocale;
    Toolbar toolbar;
    Handler timerHandler;
    SearchView search_item;

    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * The same value 2 serves as the back-stack count that back is compared with and as the
     * request code for the CALL_PHONE permission.
     */
    public static final int stor_c = 2;

    ImageView image, id_back_sel, id_driv_ed, imv_call_driver, imv_sms_driver;
    LinearLayout ll_driver;
    private LinearLayout emptyView;
    private ada_vsum mAdapter;
    private List<v_sum_pojo> ItemList = new ArrayList<v_sum_pojo>();
    private RecyclerView recyclerView;
    private boolean loading = true;
    EditText searchstring;
    int t = 0, size = 5, csize = 10, limit = 0;
    TextView tv_driver_num;
    ProgressDialog mProgressDialog;
    AsyncResponse asy;
    ImageButton refresh_button;
    String search_str = "";
    int viewstatus = 1;
    View rootView;
    back_sql bb;
    int onc = 0;
    String so = "";
    /**
     * Matched against each entry's vehicle_fk. It stays empty unless the "vfk" argument is set.
     */
    String vfk = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored here so that checkPermission_call has an Activity to check and request
        // permissions against.
        context = getActivity();
        rootView = inflater.inflate(R.layout.driver_details, container, false);
        mProgressDialog = new ProgressDialog(getActivity());
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        id_back_sel = (ImageView) rootView.findViewById(R.id.id_back_sel);
        id_driv_ed = (ImageView) rootView.findViewById(R.id.id_driv_ed);
        imv_call_driver = (ImageView) rootView.findViewById(R.id.imv_call_driver);
        imv_sms_driver = (ImageView) rootView.findViewById(R.id.imv_sms_driver);
        tv_driver_num = (TextView) rootView.findViewById(R.id.tv_driver_num);

        id_back_sel.setOnClickListener(clickLis);
        id_driv_ed.setOnClickListener(clickLis);
        imv_call_driver.setOnClickListener(clickLis);
        imv_sms_driver.setOnClickListener(clickLis);

        // If this ran after getdata, asy would still be null when the request is sent.
        load_grid(inflater, container);
        getdata();
        return rootView;
    }

    /**
     * Adds the action bar view and a back arrow to the toolbar. The arrow goes back the same way
     * as the id_back_sel button.
     */
    public void hbur_back() {
        View customView = getActivity().getLayoutInflater().inflate(R.layout.action_bar_view, null);
        toolbar.addView(customView);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back returns the count before its pop, so back_hber_show runs only when the pop
                // leaves the root.
                if (Fragment_Con.back(getActivity()) == stor_c) {
                    ((MainActivity) getActivity()).back_hber_show();
                }
                ((MainActivity) getActivity()).hideSoftKeyboard();

            }
        });
    }

    /**
     * The null check means each fragment instance starts at most one loop, however often this is
     * called.
     */
    public void v_sum_u() {
        clearstatus = 1;

        System.err.println("Fragment_v_sum++++++++++++" + timerHandler);
        if (timerHandler == null) {
            // refresh the data every 30 seconds
            timerHandler = new Handler();
            Runnable timerRunnable = new Runnable() {
                @Override
                public void run() {
                    getdata();
                    // Reposting this same runnable keeps the refresh going every 30 seconds until
                    // the handler's queue is cleared.
                    timerHandler.postDelayed(this, 30000);
                }
            };
            timerHandler.postDelayed(timerRunnable, 30000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerHandler != null) {
            // Passing null removes every pending callback, which stops the refresh loop from
            // calling getdata after the fragment is gone.
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only builds asy and returns rootView unchanged. The inflater and container are not read.
     */
    public View load_grid(LayoutInflater inflater, ViewGroup container) {
        asy = new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                try {
                    JSONObject json = new JSONObject(output);
                    // When the network task reports "neterr", its msg text is shown as a toast.
                    if (json.getString("action").equalsIgnoreCase("neterr")) {
                        log.show_toast(getActivity().getApplicationContext(), json.getString("msg"), 1);
                    } else if (json.getString("action").equalsIgnoreCase("v_driver")) {
                        JSONArray list = json.getJSONArray("v_driver_list");
                        // Each match overwrites the text, so the last match wins. For example,
                        // with vfk "12" and entries whose vehicle_fk values are "5" and "12", only
                        // the second entry's phone1 is shown. With no match the text stays as it
                        // was.
                        for (int i = 0; i < list.length(); i++) {
                            if (list.getJSONObject(i).getString("vehicle_fk").equals(vfk)) {
                                tv_driver_num.setText(list.getJSONObject(i).getString("phone1"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // A missing key or non-JSON output ends up here and is only printed, so the
                    // shown number does not change.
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
     * 0 shows a spinner, and any other value dismisses it.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onc = 1;
        System.out.println("dummy+++++++++++++++Create" + onc);
        // Without arguments, so and vfk keep their empty defaults.
        if (getArguments() != null) {
            so = getArguments().getString("so");
            // Falls back to empty when the key is absent.
            vfk = getArguments().getString("vfk", "");
            System.err.println("so++++++++" + so);
        }
    }

    /**
     * Calls getdata, and the request is the same whatever size and cSize hold.
     */
    private void prepareData(int size, int cSize) {
        getdata();
    }

    /**
     * Picks the action by the clicked view's id. Unknown ids do nothing.
     */
    View.OnClickListener clickLis = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            System.err.println("aaaa" + v.getId());
            int id = v.getId();
            switch (id) {

                case R.id.id_driv_ed:
                    ((MainActivity) getActivity()).displayView(8, new Bundle());
                    break;
                case R.id.imv_call_driver:
                    // Uses whatever tv_driver_num currently shows: the last matched phone1, or the
                    // layout's initial text.
                    makecall(tv_driver_num.getText().toString().trim());
                    break;
                case R.id.imv_sms_driver:
                    sendSMS(tv_driver_num.getText().toString().trim());
                    break;


                case R.id.id_back_sel:
                    // Works like the toolbar arrow: back_hber_show runs only when back returns
                    // stor_c, and the keyboard is hidden either way.
                    if (Fragment_Con.back(getActivity()) == stor_c) {
                        ((MainActivity) getActivity()).back_hber_show();
                    }
                    ((MainActivity) getActivity()).hideSoftKeyboard();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Dials only when the permission is already granted. Otherwise a request is shown and nothing
     * is dialed, so the user has to tap again after granting.
     */
    public void makecall(String  number){
       if( checkPermission_call())
       {
            // Use "tel:" prefixed with the number as the source of the Intent's content
            Intent intent = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL places the call directly, which is why CALL_PHONE is needed.
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
        }
    }

    public boolean checkPermission_call() {
        // Below API 23 the permission is granted at install time, so this returns true.
        if (Build.VERSION.SDK_INT >= 23) {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                // Both branches send the same request with code stor_c. The result is delivered to
                // the hosting Activity.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, stor_c);
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, stor_c);
                }
                // Returns false while the request is still pending, even if the user goes on to
                // grant it.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    /**
     * Asks the server for "v_driver", keyed by the value stored under acr_res.U_FK in the local
     * database. The JSON is URL-encoded as UTF-8 into config.v_driver and appended to
     * config.URLwebser.
     */
    public void getdata() {
        try {
            // Opens the local database on each call to read the stored acr_res.U_FK value.
            bb = new back_sql(getActivity().getApplicationContext());
            bb.open_db();
            JSONObject json = new JSONObject();
            json.put("action", "v_driver");
            String get_log = bb.get_log(acr_res.U_FK);
            log.show(TAG, get_log);
            json.put("ufk", get_log);
            // For example, {"action":"v_driver","ufk":"42"} becomes
            // %7B%22action%22%3A%22v_driver%22%2C%22ufk%22%3A%2242%22%7D before it is formatted
            // into the URL.
            String sendurl = config.URLwebser + MessageFormat.format(config.v_driver, URLEncoder.encode(json.toString(), "UTF-8"));
            System.out.println("dummy" + sendurl);
            // Runs asynchronously, and the reply arrives in asy.processFinish. Any exception
            // before this point is swallowed silently, so a failed refresh sends nothing.
            new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(sendurl);
        } catch (Exception ex) {
        }
    }

    public void sendSMS(String number){
        // ACTION_VIEW with an sms: URI opens a messaging app with the number filled in. No
        // permission is needed for this.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null)));
    }
}
