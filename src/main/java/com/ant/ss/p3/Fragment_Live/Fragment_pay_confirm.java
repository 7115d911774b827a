/*
 * Shows the result of a Paytm payment for one order. When the fragment is opened with arguments
 * marking it as coming from "mercahantActivity", it sends the order id to the web service and
 * fills the amount, transaction id and status views from the reply. onCreate reads the arguments,
 * and onCreateView builds the views and the AsyncResponse callback through load_grid before
 * paytm_post_data_con starts the request. Coupon handling is a separate path: check_discount
 * matches the first coupon against the first imei entry, show_alert asks for confirmation, and
 * discount recomputes the total.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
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
import android.widget.TextView;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.MerchantActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.ada.ada_vsum;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.discount_pojo;
import com.ant.ss.p3.pojo.imei;
import com.ant.ss.p3.pojo.v_sum_pojo;
import com.ant.ss.p3.sqllite.back_sql;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Fragment_pay_confirm extends Fragment {
    EditText searchstring, et_per_name, et_add, et_cnt_no;
    View rootView;
    SearchView search_item;
    public static final String TAG = "Fragment_v_sum";
    ProgressDialog mProgressDialog;
    Context context;
    private RecyclerView recyclerView;
    private ada_vsum mAdapter;
    TextView txtv_tot_amt, txtv_tr_id, txtv_tr_sts, txtv_devicename, txtv_devicerate, txtv_discount_type, txtv_discount_amt;
    int clearstatus, pastVisiblesItems, visibleItemCount, totalItemCount;
    AsyncResponse asy;
    private LinearLayout emptyView;
    int ptype = 0;
    ImageButton refresh_button;
    Handler timerHandler;

    private List<v_sum_pojo> ItemList = new ArrayList<v_sum_pojo>();
    private boolean loading = true;
    Locale myLocale;
    Toolbar toolbar;
    /**
     * processFinish adds csize to both limit and size on every reply, so with these starting
     * values one reply leaves limit at 10 and size at 15.
     */
    int t = 0, size = 5, csize = 10, limit = 0;
    String search_str = "";
    int viewstatus = 1, onc = 0;
    back_sql bb;
    String so = "";
    ImageView image, imv_back;
    Button btn_goto_log;
    /**
     * check_discount reads only the first element of imeil, and discount reads only the first
     * element of discountl, so each list must hold at least one entry before those methods run.
     */
    public List imeil = new ArrayList();
    public List discountl = new ArrayList();
    LinearLayout llc, ll_disc, ll_driver;
    /**
     * frm and ORDER_ID are filled from the fragment arguments. The transaction fields are
     * overwritten by each successful paytm_post_data_con reply. move_paytm sends the current
     * values of ORDER_ID, CUST_ID, CHECKSUMHASH and TXN_AMOUNT, whatever they hold at that moment.
     */
    String CHECKSUMHASH = "", TXN_AMOUNT = "", CUST_ID = "", ORDER_ID = "", frm = "", TXNID = "", RESPMSG = "", TXNAMOUNT = "", STATUS = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pay_confirm, container, false);
        mProgressDialog = new ProgressDialog(getActivity());
        imv_back = (ImageView) rootView.findViewById(R.id.imv_back);
        imv_back.setOnClickListener(clickLis);
        btn_goto_log = (Button) rootView.findViewById(R.id.btn_goto_log);
        btn_goto_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back handling runs first, so the back step is taken before MainActivity is
                // started. Because this uses the fragment's startActivityForResult, the LOGIN
                // result is routed to this fragment.
                imv_back.callOnClick();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("frm", "home");
                startActivityForResult(intent, acr_res.LOGIN);
            }
        });
        txtv_tot_amt = (TextView) rootView.findViewById(R.id.txtv_tot_amt);
        txtv_tr_id = (TextView) rootView.findViewById(R.id.txtv_tr_id);
        txtv_tr_sts = (TextView) rootView.findViewById(R.id.txtv_tr_sts);
        bb = new back_sql(getActivity().getApplicationContext());
        // load_grid must run before paytm_post_data_con below, because the request is handed the
        // asy callback that load_grid creates.
        load_grid(inflater, container);
        bb.open_db();
        // frm defaults to an empty string, so without arguments this test is false and no request
        // is sent.
        if(frm.equalsIgnoreCase("mercahantActivity")){
            System.out.println("dummy+++++++payconfirm++++++++Create"+frm);
            // ORDER_ID is read again here even though onCreate already set it from the same
            // arguments.
            ORDER_ID = getArguments().getString("ORDER_ID");
            paytm_post_data_con();
        }
        return rootView;
    }

    public void hbur_back() {
        LayoutInflater inflator = getActivity().getLayoutInflater();
        View v = inflator.inflate(R.layout.action_bar_view, null);
        toolbar.addView(v);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back_hber_show is called only when Fragment_Con.back returns 2. The soft
                // keyboard is hidden in every case.
                if (Fragment_Con.back(getActivity()) == 2)
                {
                    ((MainActivity) getActivity()).back_hber_show();
                }
                ((MainActivity) getActivity()).hideSoftKeyboard();
            }
        });
    }

    /**
     * Only assigns the asy callback and returns rootView. Neither inflater nor container is used.
     */
    public View load_grid(LayoutInflater inflater, ViewGroup container) {
        asy = new AsyncResponse() {
            JSONObject json = null;
            String errmsg;
            int rval;

            @Override
            public void preexecute() {
            }

            @Override
            public void processFinish(String output) {
                try {
                    System.err.println("Fragment_v_sum" + output);
                    // Both counters grow before the reply is parsed, so they advance even when the
                    // reply is a network error or cannot be parsed.
                    limit = limit + csize;
                    size = size + csize;
                    json = new JSONObject(output);
                    String action = json.getString("action");
                    // A "neterr" reply shows its msg as a toast and returns without touching the
                    // views.
                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
                        return;
                    } else if (action.equalsIgnoreCase("paytm_post_data_con")) {
                        // getString throws when a key is absent. Any missing field therefore jumps
                        // to the catch below, and the views set after it keep their old text.
                        errmsg = json.getString("msg");
                        TXNID = json.getString("TXNID");
                        System.err.println("TXNID" + TXNID);
                        RESPMSG = json.getString("RESPMSG");
                        System.err.println("RESPMSG" + RESPMSG);
                        TXNAMOUNT = json.getString("TXNAMOUNT");
                        System.err.println("TXNAMOUNT" + TXNAMOUNT);
                        STATUS = json.getString("STATUS");
                        System.err.println("STATUS" + STATUS);
                        txtv_tot_amt.setText(TXNAMOUNT);
                        // The status is shown as STATUS followed by RESPMSG in brackets; for
                        // example, status "S" and message "M" display as "S(M)".
                        txtv_tr_sts.setText(STATUS+"(" + RESPMSG + ")");
                        txtv_tr_id.setText(TXNID);
                    }
                } catch (Exception e) {
                    // Parse failures and missing keys are only printed; the user sees no change.
                    System.err.println("++++++++++" + e.toString());
                }
            }
        };
        return rootView;
    }

    public void move_paytm() {
        Intent intent = new Intent(getActivity().getApplicationContext(), MerchantActivity.class);
        intent.putExtra("frm", "home");
        intent.putExtra("ORDER_ID", ORDER_ID);
        intent.putExtra("CUST_ID", CUST_ID);
        intent.putExtra("CHECKSUMHASH", CHECKSUMHASH);
        intent.putExtra("TXN_AMOUNT", TXN_AMOUNT);
        // Started through the activity rather than the fragment, so the PAYTM result is delivered
        // to the hosting activity's onActivityResult.
        getActivity().startActivityForResult(intent, acr_res.PAYTM);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onc is set to 1 each time the fragment is created.
        onc = 1;
        System.out.println("dummy+++++++payconfirm++++++++Create"+getArguments());
        if(getArguments()!=null){
            frm = getArguments().getString("frm");
            // If arguments exist but carry no "frm" value, getString returns null and this call
            // fails.
            if(frm.equalsIgnoreCase("mercahantActivity")){
                System.out.println("dummy+++++++payconfirm++++++++Create"+frm);
                ORDER_ID = getArguments().getString("ORDER_ID");
            }

        }

    }


    View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.err.println("aaaa"+v.getId());
            // Only the imv_back id is handled; clicks from any other view are just printed.
            switch (v.getId()) {
                case R.id.imv_back:
                    if (Fragment_Con.back(getActivity()) == 2)
                    {
                        ((MainActivity) getActivity()).back_hber_show();
                    }
                    ((MainActivity) getActivity()).hideSoftKeyboard();
                    break;
            }

        }
    };


    /**
     * Reads the coupon type, scope, outlet and item from the first discount_pojo in l. "Generic"
     * always matches; "Outlet based" compares outlets, "Item based" compares items, and "Outlet &
     * Item" needs both to match imeil's first entry, all ignoring case. Only a match opens the
     * confirmation dialog. The success message is returned and printed whether or not anything
     * matched.
     */
    public String check_discount(List l) {
        String coupen_type = "", coupentype = "", outlet_fk = "", item_fk = "";
        coupen_type = ((discount_pojo) l.get(0)).getDiscount_type();
        coupentype = ((discount_pojo) l.get(0)).getCoupentype();
        outlet_fk = ((discount_pojo) l.get(0)).getOutlet_fk();
        item_fk = ((discount_pojo) l.get(0)).getItem_name();
        System.err.println(l);
        System.err.println("+" + coupen_type + "+" + coupentype + "+" + outlet_fk + "+" + item_fk);
        boolean f = false;
        if (coupentype.equalsIgnoreCase("Generic")) {
            f = true;
        } else if (coupentype.equalsIgnoreCase("Outlet based")) {
            if (((imei) imeil.get(0)).getOutlet_fk().equalsIgnoreCase(outlet_fk)) {
                f = true;
            }
        } else if (coupentype.equalsIgnoreCase("Item based")) {
            if (((imei) imeil.get(0)).getItem_name().equalsIgnoreCase(item_fk)) {
                f = true;
            }
        } else if (coupentype.equalsIgnoreCase("Outlet & Item")) {
            if (((imei) imeil.get(0)).getOutlet_fk().equalsIgnoreCase(outlet_fk)) {
                if (((imei) imeil.get(0)).getItem_name().equalsIgnoreCase(item_fk)) {
                    f = true;
                }
            }
        }
        // An unrecognised scope leaves f false, so no dialog is shown.
        if (f == true) {
            show_alert(coupen_type);
        }
        System.err.println("+++++++Coupen Applied Successfully" + "Coupen Applied Successfully.");
        return "Coupen Applied Successfully.";
    }


    /**
     * Recomputes the total from the rate text in txtv_devicerate. For example, with a rate of 200:
     * "% Based" with value 10 gives a discount of 20 and a total of 180.0, while "Flat Amount"
     * with value 50 gives a total of 150.0. Any other type leaves discounted_rate at 0.0, so the
     * shown discount equals the full rate and the total shows 0.0.
     */
    public void discount(String coupen_type) {
        System.err.println("+++++++dis" + coupen_type);
        Double discounted_rate = 0.0;
        Double discounted_val = 0.0;
        if (coupen_type.equalsIgnoreCase("% Based")) {
            String val = ((discount_pojo) discountl.get(0)).getVal();
            discounted_val = (Double.parseDouble(txtv_devicerate.getText().toString().trim()) * Double.parseDouble(val)) / 100;
            discounted_rate = Double.parseDouble(txtv_devicerate.getText().toString().trim()) - discounted_val;
        } else if (coupen_type.equalsIgnoreCase("Flat Amount")) {
            String val = ((discount_pojo) discountl.get(0)).getVal();
            discounted_val = Double.parseDouble(val);
            discounted_rate = Double.parseDouble(txtv_devicerate.getText().toString().trim()) - discounted_val;
        } else if (coupen_type.equalsIgnoreCase("none")) {
            String hfhj = "0";
            discounted_val = Double.parseDouble(hfhj);
            discounted_rate = Double.parseDouble(txtv_devicerate.getText().toString().trim()) - discounted_val;
        }
        txtv_discount_type.setText(coupen_type);
        // The discount shown is derived back as rate minus the new total, not taken from
        // discounted_val. For the flat and percentage cases the two are equal.
        txtv_discount_amt.setText(String.valueOf(Double.parseDouble(txtv_devicerate.getText().toString().trim()) - discounted_rate));
        txtv_tot_amt.setText(String.valueOf(discounted_rate));
        ll_disc.setVisibility(View.VISIBLE);
    }


    public void show_alert(final String coupen_type) {
        context = this.getActivity();
        AlertDialog.Builder builder;
        // Lollipop is API 21; from that level on the dialog uses the Material alert theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("Coupen")
                .setMessage("Are you sure you want to apply this coupen")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The discount is applied only after the user confirms. Choosing no leaves
                        // the views unchanged.
                        discount(coupen_type);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * A value of 0 shows the spinner. Any other value dismisses it.
     */
    public void show_prg(int f) {
        if (f == 0) {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }

    public void paytm_post_data_con() {
        try {
            JSONObject j = new JSONObject();
            j.put("action", "paytm_post_data_con");
            j.put("ORDER_ID",ORDER_ID);
            // The JSON text is URL-encoded with UTF-8 so that its braces, quotes and colons can
            // travel inside the URL. MessageFormat then fills it into the
            // config.paytm_post_data_con pattern, which is appended to config.URLwebser.
            String encodedd = URLEncoder.encode(j.toString(), "UTF-8");
            String url1 = config.URLwebser + MessageFormat.format(config.paytm_post_data_con, encodedd);
            System.out.println("dummy" + url1);
            // asy is the callback, and its processFinish handles the reply under the action
            // "paytm_post_data_con". If building the URL fails, the catch below only prints the
            // error and no request is made.
            HttpAsyncTask_webcall callpost_con = new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext());
            callpost_con.execute(url1);
        } catch (Exception e) {
            System.err.println("err+driver" + e.toString());
        }
    }

    @Override
    public void onResume() {
        System.err.println("fragmentresume+++++++++++++++");
        super.onResume();
    }
}
