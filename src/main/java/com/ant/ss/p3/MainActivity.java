/*
 * Hosts the signed-in screens: onCreate opens the back_sql store, wires the toolbar, the drawer
 * toggle and the drawer list, then hands the start intent's extras to open. That chooses the first
 * screen or sends the user to SignupActivity. displayView turns a screen number into a new
 * fragment, attaches its arguments and passes it to Fragment_Con.add, tagged with the number. The
 * toolbar is either in drawer state or back-arrow state: hbur_back switches to the arrow, and
 * back_hber_show switches back when onBackPressed gets 2 from Fragment_Con.back. onActivityResult
 * handles the login result and passes a payment result on to this activity's own caller.
 */
package com.ant.ss.p3;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.Fragment_Live.Fragment_Driver_details;
import com.ant.ss.p3.Fragment_Live.Fragment_Driver_details_ae;
import com.ant.ss.p3.Fragment_Live.Fragment_Engine_hours;
import com.ant.ss.p3.Fragment_Live.Fragment_Report;
import com.ant.ss.p3.Fragment_Live.Fragment_alert_log;
import com.ant.ss.p3.Fragment_Live.Fragment_command;
import com.ant.ss.p3.Fragment_Live.Fragment_doc_ae;
import com.ant.ss.p3.Fragment_Live.Fragment_doc_view;
import com.ant.ss.p3.Fragment_Live.Fragment_driver_view;
import com.ant.ss.p3.Fragment_Live.Fragment_engine_hours_report;
import com.ant.ss.p3.Fragment_Live.Fragment_faq;
import com.ant.ss.p3.Fragment_Live.Fragment_follow_view;
import com.ant.ss.p3.Fragment_Live.Fragment_idle_hours_report;
import com.ant.ss.p3.Fragment_Live.Fragment_km_report;
import com.ant.ss.p3.Fragment_Live.Fragment_over_speed_report;
import com.ant.ss.p3.Fragment_Live.Fragment_overspeed;
import com.ant.ss.p3.Fragment_Live.Fragment_pay_confirm;
import com.ant.ss.p3.Fragment_Live.Fragment_routesummary;
import com.ant.ss.p3.Fragment_Live.Fragment_settings;
import com.ant.ss.p3.Fragment_Live.Fragment_single_asset_view;
import com.ant.ss.p3.Fragment_Live.Fragment_support_ae;
import com.ant.ss.p3.Fragment_Live.Fragment_support_view;
import com.ant.ss.p3.Fragment_Live.Fragment_vehicle_ae;
import com.ant.ss.p3.Fragment_Live.Fragment_vehicle_oulet;
import com.ant.ss.p3.Fragment_Live.PagesFragment;
import com.ant.ss.p3.Fragment_Live.s_sum_Fragment;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.drawer.adapter.NavDrawerListAdapter;
import com.ant.ss.p3.drawer.model.NavDrawerItem;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.sqllite.back_sql;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The logged-in host: toolbar, drawer and R.id.frame_container, into which displayView puts the
 * numbered screens through Fragment_Con. Started with frm "home", "loc_de", "map" or
 * "frm_hme_dis"; a payment result is handed back to the caller.
 */
public class MainActivity extends AppCompatActivity {
    public DrawerLayout drawer;
    public TextView logoutIcon;
    public ImageView more;
    Toolbar toolbar;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * Opened in onCreate before open runs, because open and drawer_args read Log rows from it;
     * logout writes U_FK through it.
     */
    back_sql bb;
    // drawer rows: the screen number each row opens (row 0 is the home header)
    static final int[] drawer_no = {1, 3, 4, 10, 6, 9, 12, 13, 15, 16, 17, 18, 19};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bb = new back_sql(this);
        // Must run before any get_log call; open below reads U_FK straight away.
        bb.open_db();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        more = (ImageView) findViewById(R.id.overflowIcon);
        logoutIcon = (TextView) findViewById(R.id.logoutIcon);
        logoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The same string resource serves as both the open and the close accessibility
        // description.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(mDrawerToggle);
        // This arrow shows only while the drawer indicator is disabled, as hbur_back does.
        mDrawerToggle.setHomeAsUpIndicator(R.mipmap.ic_arrow_back_white_24dp);
        // Makes the toggle icon match the drawer's current open or closed state.
        mDrawerToggle.syncState();
        // The toggle sends navigation clicks here only while its drawer indicator is off, so the
        // arrow acts as the back key.
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String[] titles = getResources().getStringArray(R.array.nav_drawer_items);
        TypedArray icons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();
        for (int i = 0; i < titles.length; i++) {
            // If the icon array is shorter than the titles, or an entry is not a resource, the row
            // gets ic_placeholder instead.
            navDrawerItems.add(new NavDrawerItem(titles[i], icons.getResourceId(i, R.drawable.ic_placeholder)));
        }
        // The ids were already copied into the items, so the TypedArray can be released here.
        icons.recycle();
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        mDrawerList.setAdapter(new NavDrawerListAdapter(this, navDrawerItems));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row indexes drawer_no, and that number picks both the screen and its
                // arguments. For example, row 3 gives 10, so Fragment_doc_view gets frm "home";
                // row 9 gives 16, so Fragment_km_report gets a time window.
                displayView(drawer_no[position], drawer_args(drawer_no[position]));
                drawer.closeDrawers();
            }
        });
        // Fragment_Driver_details(_ae) make their own toolbar the action bar; any other screen
        // shown afterwards gets the host toolbar back.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The fragment now in frame_container after a push or a pop; it is null when the
                // stack is empty, and null fails both instanceof tests, so host_bar runs.
                Fragment f = getFragmentManager().findFragmentById(R.id.frame_container);
                if (!(f instanceof Fragment_Driver_details || f instanceof Fragment_Driver_details_ae)) {
                    host_bar();
                }
            }
        });
        // The overflow icon starts hidden on every screen.
        hidemore();
        // getExtras is null when the intent carries no extras; open treats that as "home".
        open(getIntent().getExtras());
    }

    /** Opens the screen the starting intent asks for. */
    void open(Bundle ex) {
        // A missing bundle or a missing frm both give "home", which falls through to the U_FK
        // check below.
        String frm = ex == null ? "home" : ex.getString("frm", "home");
        Bundle b = new Bundle();
        if (frm.equalsIgnoreCase("loc_de")) {
            b.putString("frm", frm);
            b.putString("type", ex.getString("type"));
            displayView(24, b);
        } else if (frm.equalsIgnoreCase("map")) {
            b.putString("so", "purchase");
            b.putSerializable("key", ex.getSerializable("key"));
            displayView(23, b);
        } else if (frm.equalsIgnoreCase("frm_hme_dis")) {
            b.putString("frm", "mercahantActivity");
            b.putString("ORDER_ID", ex.getString("ORDER_ID"));
            displayView(25, b);
        } else if (Integer.parseInt(bb.get_log(acr_res.U_FK)) > 0) {
            displayView(1, null);
        } else {
            // The answer comes back in onActivityResult under acr_res.LOGIN.
            startActivityForResult(new Intent(this, SignupActivity.class), acr_res.LOGIN);
        }
        // Runs after whichever screen was chosen above, so when offline, screen 22 (PagesFragment)
        // is added on top of it.
        if (!log.isNetworkAvailable(this)) {
            displayView(22, null);
        }
    }

    /** Arguments of the drawer's screens: the documents of every vehicle, the grid reports' window. */
    Bundle drawer_args(int no) {
        Bundle b = new Bundle();
        if (no == 10) {
            b.putString("frm", "home");
        } else if (no >= 16 && no <= 19) {
            // Seconds are always written as 00, so both ends of the window fall on whole minutes.
            SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:00");
            Calendar c = Calendar.getInstance();
            b.putString("endt", f.format(c.getTime()));
            // Moves back by the DEF_TRACKING hours; Calendar rolls over midnight. For example, an
            // end of 02:10 with a value of 6 gives a start of 20:10 on the previous day.
            c.add(Calendar.HOUR_OF_DAY, -Integer.parseInt(bb.get_log(acr_res.DEF_TRACKING)));
            b.putString("stdt", f.format(c.getTime()));
            b.putString("so", "all");
        } else {
            // Every other drawer screen gets null arguments.
            return null;
        }
        return b;
    }

    /**
     * Numbers with no case here (such as 0, 27, 28 or anything above 33) leave fragment null, and
     * then nothing is shown.
     */
    public void displayView(int position, Bundle setArg) {
        Fragment fragment = null;
        switch (position) {
            case 1:
                fragment = new MapFragment_summary();
                break;
            case 2:
                fragment = new MapFragment();
                break;
            case 3:
                fragment = new s_sum_Fragment();
                break;
            case 4:
                fragment = new Fragment_driver_view();
                break;
            case 5:
                fragment = new Fragment_single_asset_view();
                break;
            case 6:
                fragment = new action_report_sel();
                break;
            case 7:
                fragment = new Fragment_Driver_details();
                break;
            case 8:
                fragment = new Fragment_Driver_details_ae();
                break;
            case 9:
                fragment = new Fragment_support_view();
                break;
            case 10:
                fragment = new Fragment_doc_view();
                break;
            case 11:
                fragment = new Fragment_doc_ae();
                break;
            case 12:
                fragment = new Fragment_follow_view();
                break;
            case 13:
                fragment = new Fragment_faq();
                break;
            case 14:
                fragment = new Fragment_Engine_hours();
                break;
            case 15:
                fragment = new Fragment_settings();
                break;
            case 16:
                fragment = new Fragment_km_report();
                break;
            case 17:
                fragment = new Fragment_engine_hours_report();
                break;
            case 18:
                fragment = new Fragment_idle_hours_report();
                break;
            case 19:
                fragment = new Fragment_over_speed_report();
                break;
            case 20:
                fragment = new Fragment_vehicle_ae();
                break;
            case 21:
                fragment = new MapFragment_route();
                break;
            case 22:
                fragment = new PagesFragment();
                break;
            case 23:
                fragment = new Fragment_vehicle_oulet();
                break;
            case 24:
                fragment = new MapFragment_paytm();
                break;
            case 25:
                fragment = new Fragment_pay_confirm();
                break;
            case 26:
                fragment = new Fragment_support_ae();
                break;
            case 29:
                fragment = new Fragment_command();
                break;
            case 30:
                fragment = new Fragment_Report();
                break;
            case 31:
                fragment = new Fragment_routesummary();
                break;
            case 32:
                fragment = new Fragment_overspeed();
                break;
            case 33:
                fragment = new Fragment_alert_log();
                break;
        }
        if (fragment != null) {
            fragment.setArguments(setArg);
            // The tag is the screen number as text, for example "16" for the km report.
            Fragment_Con.add(this, fragment, String.valueOf(position));
        }
    }

    public void settitle(String title) {
        // Sets the title on whichever toolbar is currently the support action bar, which can be a
        // driver screen's own toolbar.
        getSupportActionBar().setTitle(title);
    }

    public void hidemore() {
        more.setVisibility(View.GONE);
    }

    /** The toolbar shows a back arrow instead of the drawer button. */
    public void hbur_back() {
        // With the drawer indicator off, the toggle shows the arrow set in onCreate and routes its
        // clicks to onBackPressed.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /** The host's toolbar as the action bar, its navigation button kept on the drawer toggle. */
    void host_bar() {
        // Needed after the driver screens have installed their own toolbar as the action bar.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener decides at click time from the toggle's state, so it stays right
                // after hbur_back or back_hber_show change that state.
                if (mDrawerToggle.isDrawerIndicatorEnabled()) {
                    drawer.openDrawer(GravityCompat.START);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /** Back at the root: the host's toolbar and drawer button again. */
    public void back_hber_show() {
        host_bar();
        // Order matters: the up arrow is turned off first, then the drawer indicator is turned
        // back on, then syncState redraws the icon for the drawer's current state.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerToggle.syncState();
    }

    public void hideSoftKeyboard() {
        // Nothing has focus, so there is no window token to hide the keyboard from; the call is
        // skipped.
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /** Sends text to phone; MessageStatusReceiver reports the delivery. */
    public void sendSMS(String phone, String text, String code) {
        Intent delivered = new Intent(this, com.ant.ss.p3.net.MessageStatusReceiver.class);
        // MsgNum tells MessageStatusReceiver which number the delivery report is for.
        delivered.putExtra("MsgNum", phone);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each send
        // overwrites MsgNum with the latest phone number.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, delivered, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // No sent intent is given; pi is passed as the delivery intent, so only the delivery
        // report reaches the receiver.
        SmsManager.getDefault().sendTextMessage(phone, null, text, null, pi);
        log.show("sms", code + " " + phone + " " + text);
    }

    /** Lock or unlock of vehicle vfk, sent as sendSMS does. */
    public void sendSMSlu(String phone, String text, String code, String vfk) {
        log.show("sms", "vehicle " + vfk);
        sendSMS(phone, text, code);
    }

    /** The SMS exchanged with address, newest first. */
    public Cursor readsms(String address) {
        // The address is bound through "?", so only exact matches are returned, newest date first.
        // The caller owns the returned Cursor.
        return getContentResolver().query(Uri.parse("content://sms"),
                new String[]{"address", "person", "body", "date", "type"}, "address = ?", new String[]{address}, "date DESC");
    }

    public void logout() {
        // Setting "0" makes the next start fail open's greater-than-zero check and go to signup.
        bb.update_db(acr_res.U_FK, "0");
        finish();
    }

    @Override
    public void onBackPressed() {
        // Only a result of 2 from Fragment_Con.back puts the toolbar back into drawer state; any
        // other result leaves it as it is.
        if (Fragment_Con.back(this) == 2) {
            back_hber_show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == acr_res.LOGIN) {
            // A successful login opens the map summary, screen 1.
            if (resultCode == Activity.RESULT_OK) {
                displayView(1, null);
            } else {
                // Leaving signup without a result finishes the host, because no user is signed in.
                finish();
            }
        } else if (requestCode == acr_res.PAYTM && data != null) {
            // The payment data is passed unchanged to this activity's caller; a PAYTM result with
            // null data is ignored.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
