/*
 * Shows the outcome of a payment on the pay_confirm layout. onCreate builds the response handler
 * asy first and opens the local database. Only when the "frm" extra equals "mercahantActivity"
 * (case-insensitive) does it take ORDER_ID from the intent and call paytm_post_data_con. That
 * sends the order id to the server, and asy fills in the amount, status with message, and
 * transaction id. A "Success" status reveals btn_goto_log, which opens MainActivity with frm set
 * to "home".
 */
package com.ant.ss.p3;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import org.json.JSONObject;

public class payconfirm extends AppCompatActivity {
    public static final String TAG = "Fragment_v_sum";
    int ptype = 0;
    ImageView image;
    int clearstatus;
    Context context;
    Locale myLocale;
    Toolbar toolbar;
    Handler timerHandler;
    SearchView search_item;
    LinearLayout ll_disc;
    TextView txtv_devicename, txtv_devicerate;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    LinearLayout ll_driver;
    EditText et_add, et_per_name, et_cnt_no;

    ImageView imv_back;
    LinearLayout llc;
    private LinearLayout emptyView;
    private ada_vsum mAdapter;
    private List<v_sum_pojo> ItemList = new ArrayList<v_sum_pojo>();
    private RecyclerView recyclerView;
    private boolean loading = true;
    EditText searchstring;
    int t = 0, size = 5, csize = 10, limit = 0;
    TextView txtv_discount_amt, txtv_discount_type, txtv_tot_amt, txtv_tr_id, txtv_tr_sts;
    ProgressDialog mProgressDialog;
    AsyncResponse asy;
    ImageButton refresh_button;
    String search_str = "";
    int viewstatus = 1;
    View rootView;
    back_sql bb;
    int onc = 0;
    String so = "";
    public List imeil = new ArrayList(), discountl = new ArrayList();

    Button btn_goto_log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_confirm);
        mProgressDialog = new ProgressDialog(this);

        btn_goto_log = (Button) findViewById(R.id.btn_goto_log);
        // Opens MainActivity with request code acr_res.LOGIN, so its result comes back to this
        // activity.
        btn_goto_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtra("frm", "home");
                startActivityForResult(i, acr_res.LOGIN);
            }
        });

        txtv_tot_amt = (TextView) findViewById(R.id.txtv_tot_amt);
        txtv_tr_id = (TextView) findViewById(R.id.txtv_tr_id);
        txtv_tr_sts = (TextView) findViewById(R.id.txtv_tr_sts);

        bb = new back_sql(getApplicationContext());
        // Must run before paytm_post_data_con, which hands asy to the web task.
        load_grid();
        bb.open_db();
        Intent inte = getIntent();
        System.out.println("dummy+++++++payconfirm++++++++Create_act" + inte.getStringExtra("frm"));

        // Any other "frm" value skips the lookup, and the text views keep their layout content.
        if (inte.getStringExtra("frm").equalsIgnoreCase("mercahantActivity")) {
            System.out.println("dummy+++++++payconfirm++++++++Create_act" + frm);
            ORDER_ID = inte.getStringExtra("ORDER_ID");
            paytm_post_data_con();
        }

        onc = 1;
    }

    /**
     * The handler's json, errmsg and rval fields keep the values from the last response across
     * calls.
     */
    public void load_grid() {
        asy = new AsyncResponse() {
            JSONObject json = null;
            String errmsg;
            int rval;

            @Override
            public void processFinish(String output) {
                try {
                    System.err.println("Fragment_v_sum" + output);
                    // Both counters grow by csize on every response, whatever its action. Starting
                    // from limit 0 and size 5, one response leaves limit at 10 and size at 15.
                    limit += csize;
                    size += csize;
                    json = new JSONObject(output);
                    String action = json.getString("action");

                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getApplicationContext(), errmsg, 1);
                    } else if (action.equalsIgnoreCase("paytm_post_data_con")) {
                        errmsg = json.getString("msg");
                        TXNID = json.getString("TXNID");
                        System.err.println("TXNID" + TXNID);
                        RESPMSG = json.getString("RESPMSG");
                        System.err.println("RESPMSG" + RESPMSG);
                        TXNAMOUNT = json.getString("TXNAMOUNT");
                        System.err.println("TXNAMOUNT" + TXNAMOUNT);
                        STATUS = json.getString("STATUS");
                        System.err.println("STATUS" + STATUS);

                        // The case-insensitive match means "SUCCESS" also reveals the button.
                        // Other statuses leave its visibility as it was.
                        if (STATUS.equalsIgnoreCase("Success")) {
                            btn_goto_log.setVisibility(View.VISIBLE);
                        }
                        txtv_tot_amt.setText(TXNAMOUNT);
                        // For example, STATUS "Success" with RESPMSG "Txn Success" displays
                        // "Success(Txn Success)".
                        txtv_tr_sts.setText(STATUS + "(" + RESPMSG + ")");
                        txtv_tr_id.setText(TXNID);
                    }

                } catch (Exception ex) {
                    // Bad JSON or missing keys are only printed, and the screen keeps its earlier
                    // values.
                    System.err.println("++++++++++" + ex.toString());
                }
            }

            @Override
            public void preexecute() {
            }

        };

    }

    /**
     * Logs the clicked view's id and does nothing else.
     */
    View.OnClickListener clickLis = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            System.err.println("aaaa" + v.getId());
            v.getId();
        }
    };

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

    String CHECKSUMHASH = "", TXN_AMOUNT = "", CUST_ID = "", ORDER_ID = "";
    String frm = "", TXNID = "", RESPMSG = "", TXNAMOUNT = "", STATUS = "";

    /**
     * Sends {"action":"paytm_post_data_con","ORDER_ID":...}, URL-encoded as UTF-8, formatted into
     * config.paytm_post_data_con and appended to config.URLwebser. With a null ORDER_ID,
     * org.json's put removes the key, so only the action is sent.
     */
    public void paytm_post_data_con() {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "paytm_post_data_con");
            json.put("ORDER_ID", ORDER_ID);
            String ndata = MessageFormat.format(config.paytm_post_data_con, URLEncoder.encode(json.toString(), "UTF-8"));
            String sendurl = config.URLwebser + ndata;
            System.out.println("dummy" + sendurl);
            new HttpAsyncTask_webcall(asy, getApplicationContext()).execute(sendurl);
        } catch (Exception ex) {
            // Any failure here is printed and no request is sent, so the views keep their layout
            // text.
            System.err.println("err+driver" + ex.toString());
        }
    }


}
