/*
 * Lets a user sign in or register against a web service, all from one layout. Each action builds a
 * JSONObject with an "action" field, URL-encodes it into a config URL template and starts an
 * HttpAsyncTask_webcall with the shared handler asy. asy's preexecute shows the progress dialog.
 * Its processFinish dismisses the dialog, parses the reply and branches on the reply's own
 * "action" value. A successful login stores rval in db and returns it to the caller through
 * setResult. A free user name locks the name field and reveals the rest of the form in ll_sub, and
 * a successful signup closes the screen.
 */
package com.ant.ss.p3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.sqllite.back_sql;

import java.net.URLEncoder;
import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_CONTACTS;

/**
 * Sign-in with user name and password, and a registration screen that checks the company and user
 * name and signs the user up.
 */
public class SignupActivity extends AppCompatActivity {

    /**
     * btn_chk_user works as a toggle: its label, "Check" or "Change", decides in its click handler
     * whether to ask the server about the user name or unlock the field again.
     */
    Button btn_register, btn_chk_user, btn_chk_cmp;
    /**
     * A dummy authentication store containing known user names and passwords.
     */
    private static final String[] DUMMY_CREDENTIALS = new String[]{
            "foo@example.com:hello", "bar@example.com:world"
    };
    /**
     * Id to identity READ_CONTACTS permission request.
     */
    private static final int REQUEST_READ_CONTACTS = 0;

    // UI references.
    private EditText mUsername;
    private EditText mPasswordView;
    private View mProgressView;
    private View mLoginFormView;
    final Context context = this;
    /**
     * Set to "home" by onLoginSuccess and returned to the caller as the "frm" result extra.
     */
    String frm = "";
    TextView tv_register;
    LinearLayout ll_sub;
    private static final String TAG = "LoginActivity";
    /**
     * One handler instance serves every request started here, so processFinish can tell replies
     * apart only by the "action" field the server echoes back.
     */
    AsyncResponse asy;
    EditText ev_password, ev_contact_name, ev_mobile_no, ev_email, ev_re_password, ev_company_name, ev_user_name;
    /**
     * Opened once in onCreate; the login branch of processFinish writes the returned key under
     * acr_res.U_FK, and onLoginSuccess reads it back.
     */
    back_sql db;
    /**
     * Shown by preexecute and dismissed by processFinish, both through show_prg.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_registration);

        ll_sub = (LinearLayout) findViewById(R.id.ll_sub);
        // Kept hidden until the check_user reply reports the name as available, which sets it
        // VISIBLE.
        ll_sub.setVisibility(View.GONE);
        ev_password = (EditText) findViewById(R.id.ev_password);
        ev_contact_name = (EditText) findViewById(R.id.ev_contact_name);
        ev_mobile_no = (EditText) findViewById(R.id.ev_mobile_no);
        ev_email = (EditText) findViewById(R.id.ev_email);
        ev_re_password = (EditText) findViewById(R.id.ev_re_password);


        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_register();
            }
        });

        btn_chk_user = (Button) findViewById(R.id.btn_chk_user);
        btn_chk_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label is trimmed and compared case-insensitively, so "Check" and " check "
                // both trigger the server query.
                if (btn_chk_user.getText().toString().trim().equalsIgnoreCase("check")) {
                    chk_username();

                } else if (btn_chk_user.getText().toString().trim().equalsIgnoreCase("change")) {
                    // Changing the name unlocks the field, hides the rest of the form again and
                    // empties the other entries, so details typed for one name are not sent with
                    // another.
                    ev_user_name.setEnabled(true);
                    btn_chk_user.setText("Check");
                    ll_sub.setVisibility(View.GONE);
                    clear();
                }

            }
        });

        btn_chk_cmp = (Button) findViewById(R.id.btn_chk_cmp);
        btn_chk_cmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_cmp();
            }
        });

        ev_company_name = (EditText) findViewById(R.id.ev_company_name);
        ev_user_name = (EditText) findViewById(R.id.ev_user_name);
        // sign-in uses the same user name and password fields as registration
        mUsername = ev_user_name;
        mPasswordView = ev_password;
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        mProgressDialog = new ProgressDialog(this);
        // The database is opened here, before any request can start, because the login reply
        // writes to it.
        db = new back_sql(this);
        db.open_db();
        asy = new AsyncResponse() {
            JSONObject json = null;
            JSONArray jsona = null;

            @Override
            public void processFinish(String output) {

                try {

                    // Hides the soft keyboard so the reply message and any screen change are not
                    // covered.
                    View view = SignupActivity.this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(SignupActivity.this.getCurrentFocus().getWindowToken(), 0);
                    }

                    // The dialog is dismissed before parsing, so it also closes when the reply is
                    // not valid JSON and the catch below runs.
                    show_prg(1);

                    log.show(TAG, output);
                    json = new JSONObject(output);

                    // getString throws JSONException when the key is missing; that is caught below
                    // and only logged.
                    String JSON_action = json.getString("action");

                    if (JSON_action.equalsIgnoreCase("neterr")) {
                        String JSON_msg = json.getString("msg");
                        log.show_toast(context, JSON_msg, Toast.LENGTH_LONG);
                    } else if (JSON_action.equalsIgnoreCase("Login")) {
                        String JSON_msg = json.getString("msg");
                        String JSON_rval = json.getString("rval");
                        // Any rval of zero or more counts as success: "12" is stored and the
                        // screen closes, while "-1" only shows the message.
                        if (Integer.parseInt(JSON_rval) >= 0) {
                            if (frm.equalsIgnoreCase("home")) {

                            } else {

                            }
                            // Stores the key before onLoginSuccess, which reads the same
                            // acr_res.U_FK entry back for the result intent.
                            System.err.println(db.update_db(acr_res.U_FK, JSON_rval) + "lll");
                            onLoginSuccess();
                        }

                        // The message is shown in both outcomes, including after finish() has been
                        // requested.
                        log.show_toast(context, JSON_msg, Toast.LENGTH_LONG);
                    } else if (JSON_action.equalsIgnoreCase("check_company")) {
                        String JSON_msg = json.getString("msg");
                        if (JSON_msg.equalsIgnoreCase("Available")) {

                        }
                        log.show_toast(context, JSON_msg, Toast.LENGTH_LONG);

                    } else if (JSON_action.equalsIgnoreCase("check_user")) {
                        String JSON_msg = json.getString("msg");
                        // Only this exact text, ignoring case, locks the user name; any other
                        // message leaves the field editable and ll_sub hidden.
                        if (JSON_msg.equalsIgnoreCase("Username is Available")) {
                            ev_user_name.setEnabled(false);
                            btn_chk_user.setText("Change");
                            ll_sub.setVisibility(View.VISIBLE);
                        }
                        log.show_toast(context, JSON_msg, Toast.LENGTH_LONG);

                    } else if (JSON_action.equalsIgnoreCase("signup")) {
                        String JSON_msg = json.getString("msg");
                        // Unlike the login branch, signup needs rval above zero: "0" keeps the
                        // screen open and only shows the message.
                        if (Integer.parseInt(json.getString("rval")) > 0) {
                            finish();
                        }
                        log.show_toast(context, JSON_msg, Toast.LENGTH_LONG);

                    }

                } catch (JSONException e) {

                    // Parse errors are only logged; the progress dialog was already dismissed
                    // above.
                    log.show(TAG, "process finished " + e.toString());

                }
            }

            @Override
            public void preexecute() {

                show_prg(0);
                log.show(TAG, "PreExecute");
            }
        };
        mProgressView = findViewById(R.id.login_progress);
    }

    /**
     * Leaves ev_user_name and ev_re_password untouched; the user name is locked again only by a
     * fresh availability check.
     */
    public void clear() {
        ev_company_name.setText("");
        ev_password.setText("");
        ev_contact_name.setText("");
        ev_mobile_no.setText("");
        ev_email.setText("");

    }


    /**
     * Returns to the activity that started this one, with RESULT_OK and the key stored under
     * acr_res.U_FK as "user_pk_id".
     */
    public void onLoginSuccess() {
        log.show(TAG, "Login success");
        frm = "home";
        Intent intent = new Intent();
        intent.putExtra("frm", frm);
        intent.putExtra("user_pk_id", db.get_log(acr_res.U_FK));
        setResult(Activity.RESULT_OK, intent);
        finish();

    }



    /**
     * 0 shows the indeterminate "Loading..." dialog; any other value dismisses it.
     */
    public void show_prg(int i) {

        if (i == 0) {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);

            mProgressDialog.show();

        } else {
            mProgressDialog.dismiss();
        }
    }

    private void populateAutoComplete() {
        if (!mayRequestContacts()) {
            return;
        }
    }

    /**
     * Returns true below API 23 or when the permission is already granted. Otherwise it asks for
     * it, directly or from a Snackbar action, and returns false. The answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean mayRequestContacts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // When the platform asks for a rationale, the request waits for the user to tap the
        // Snackbar action anchored on the user name field.
        if (shouldShowRequestPermissionRationale(READ_CONTACTS)) {
            Snackbar.make(mUsername, R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onClick(View v) {
                            requestPermissions(new String[]{READ_CONTACTS}, REQUEST_READ_CONTACTS);
                        }
                    });
        } else {
            requestPermissions(new String[]{READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_READ_CONTACTS) {
            // Acts only when exactly one result came back and it is a grant.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                populateAutoComplete();
            }
        }
    }


    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (missing fields), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {
        // Reset errors.
        mUsername.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String email = mUsername.getText().toString();
        String password = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check that a password was entered.
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // Check that a user name was entered.
        if (TextUtils.isEmpty(email)) {
            mUsername.setError(getString(R.string.error_field_required));
            focusView = mUsername;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            login();
        }
    }

    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 1;
    }


    /**
     * Reads the form fields directly, so it assumes attemptLogin has already rejected empty
     * values. Any exception, including an encoding error, is printed and no request is made.
     */
    public void login() {
        log.show(TAG, "Login");

        String JSON_action = "", JSON_pwd = "", JSON_uname = "", JSON_did = "", JSON_appid = "";
        try {

            String deviceId = log.getDev(context);
            log.getDeviceName(context);

            JSONObject json = new JSONObject();

            JSON_action = "Login";
            JSON_uname = mUsername.getText().toString();
            JSON_pwd = mPasswordView.getText().toString();

            // did comes from log.getDev; appid is always sent empty.
            JSON_did = deviceId;
            JSON_appid = "";

            json.put("action", JSON_action);
            json.put("uname", JSON_uname);
            json.put("pwd", JSON_pwd);
            json.put("did", JSON_did);
            json.put("appid", JSON_appid);

            // The JSON is URL-encoded as UTF-8 so its braces, quotes and spaces can be placed into
            // the URL built from the config.Login template.
            String con = config.URLwebser
                    + MessageFormat.format(config.Login, URLEncoder.encode(json.toString(), "UTF-8"));
            new HttpAsyncTask_webcall(asy, context).execute(con);

        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }




    /**
     * Sends only the company name, with no emptiness check, so an empty field is sent as "".
     */
    public void chk_cmp() {
        log.show(TAG, "Login");
        String JSON_action = "", JSON_cname = "";
        try {

            log.getDev(context);
            log.getDeviceName(context);

            JSONObject json = new JSONObject();

            JSON_action = "check_company";
            JSON_cname = ev_company_name.getText().toString();

            json.put("action", JSON_action);
            json.put("cname", JSON_cname);
            System.out.println("dummy" + json);

            String con = config.URLwebser
                    + MessageFormat.format(config.check_company, URLEncoder.encode(json.toString(), "UTF-8"));
            System.out.println("dummydddd222" + con);
            new HttpAsyncTask_webcall(asy, context).execute(con);

        } catch (Exception e) {
            System.err.println(e.toString());
        }
    }

    /**
     * The checks run in order: matching passwords, then a non-blank contact name, then a user name
     * of 10 characters after trimming. Only the first failure is reported. The length test counts
     * characters, not digits.
     */
    public void chk_register() {
        boolean is_valid_form = false;
        log.show(TAG, "Login");
        String JSON_action = "", JSON_cname = "",
                JSON_password = "", JSON_mobile = "", JSON_email = "", JSON_fname = "", JSON_uname = "";

        // The passwords must match exactly; the first field is what gets sent.
        if (ev_password.getText().toString().equals(ev_re_password.getText().toString())) {
            if (!ev_contact_name.getText().toString().trim().isEmpty()) {
                // The user name is the mobile number
                ev_mobile_no.setText(ev_user_name.getText().toString());

                if (ev_user_name.getText().toString().trim().length() == 10) {
                    is_valid_form = true;

                } else {
                    is_valid_form = false;
                    ev_user_name.setError("Enter 10 digit number");
                }

            } else {
                is_valid_form = false;
                ev_contact_name.setError("Enter the name");
            }

        } else {
            is_valid_form = false;
            log.show_toast(context, "Password Missmatch", Toast.LENGTH_LONG);
        }


        if (is_valid_form == true) {
            try {

                log.getDev(context);
                log.getDeviceName(context);

                JSONObject json = new JSONObject();

                JSON_action = "signup";
                JSON_cname = ev_company_name.getText().toString();
                JSON_fname = ev_contact_name.getText().toString();
                JSON_uname = ev_user_name.getText().toString();
                JSON_password = ev_password.getText().toString();
                JSON_mobile = ev_mobile_no.getText().toString();
                JSON_email = ev_email.getText().toString();

                json.put("action", JSON_action);
                json.put("cname", JSON_cname);
                json.put("fname", JSON_fname);
                json.put("uname", JSON_uname);
                json.put("pwd", JSON_password);
                json.put("mobile", JSON_mobile);
                json.put("email", JSON_email);
                // disfk comes from the constant acr_res.DISFK, not from the form.
                json.put("disfk", acr_res.DISFK);

                String con = config.URLwebser
                        + MessageFormat.format(config.signup, URLEncoder.encode(json.toString(), "UTF-8"));
                new HttpAsyncTask_webcall(asy, context).execute(con);

            } catch (Exception e) {
                System.err.println(e.toString());
            }
        }

    }


    /**
     * Applies the same 10-character rule as chk_register: "9876543210" is sent, while "98765" only
     * sets an error on the field and sends nothing.
     */
    public void chk_username() {
        log.show(TAG, "Login");
        String JSON_action = "", JSON_uname = "";
        if (ev_user_name.getText().toString().trim().length() == 10) {
            try {

                log.getDev(context);
                log.getDeviceName(context);

                JSONObject json = new JSONObject();

                JSON_action = "check_user";
                JSON_uname = ev_user_name.getText().toString();

                json.put("action", JSON_action);
                json.put("uname", JSON_uname);
                System.out.println("dummy" + json);

                String con = config.URLwebser
                        + MessageFormat.format(config.check_user, URLEncoder.encode(json.toString(), "UTF-8"));
                System.out.println("dummydddd222" + con);
                new HttpAsyncTask_webcall(asy, context).execute(con);

            } catch (Exception e) {
                System.err.println(e.toString());
            }
        } else {

            ev_user_name.setError("Enter 10 digit number");
        }
    }


}
