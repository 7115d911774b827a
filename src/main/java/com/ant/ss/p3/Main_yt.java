/*
 * Runs a home screen that plays videos in an embedded YouTube player and sends taps on its buttons
 * and lists to other screens. onCreate wires the views, fills ItemList with three fixed entries
 * for two horizontal lists, asks for permissions, and may open MainActivity at once when a stored
 * user key is positive. The player arrives later in onInitializationSuccess. After that, click
 * handlers pick a video from the shared `id` and the language in `lang`, which the language dialog
 * rewrites and stores. A web call built by getdata_lang returns through the `asy` callback, which
 * branches on the JSON action field, and the IntroLayout methods chain a guided tour whose last
 * step saves a flag in shared preferences.
 */
package com.ant.ss.p3;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.ss.p3.ada.FeaturePurAdapter;
import com.ant.ss.p3.ada.SingleUnitAdapter;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.SingleUnitModel;
import com.ant.ss.p3.pojo.outlet_pojo;
import com.ant.ss.p3.sqllite.back_sql;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseView;

import org.json.JSONArray;
import org.json.JSONObject;

import outlander.showcaseview.ShowcaseViewBuilder;

/**
 * Screen that hosts the YouTube player. The player reaches this class through
 * OnInitializedListener, and the `player` field is set only in onInitializationSuccess, so a
 * click before that loads no video.
 */
public class Main_yt extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    TextView feature_title;
    String TAG = "Paytm_MAIN_YT";
    Button but_login, but_loc_del_2w, but_loc_del_4w;
    /**
     * Request code for the recovery dialog shown by onInitializationFailure; onActivityResult
     * matches it to retry player initialization.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Database helper opened in onCreate; check_log reads the stored user key through it, and
     * getdata_lang replaces it with a new helper opened on the application context.
     */
    back_sql bb;
    private YouTubePlayerView youTubeView;
    SharedPreferences sharedpreferences;
    /**
     * Index of the last chosen video, shared by the ll_lv buttons, the feature list and the share
     * button. It starts at 0, so a share before any tap uses entry 0 of the English array.
     */
    int id = 0;
    ImageView languageIcon, imv_login, logoutIcon, video_share_img;
    LinearLayout ll_lo1, ll_lo2, ll_lo3, ll_lo4, ll_dd, ll_lv1, ll_lv2, ll_lv3, ll_lv4, ll_log;
    Context context;
    /**
     * Set in onCreate from preferences and rewritten by the language dialog; feature taps compare
     * it against native-script names to choose a video array.
     */
    String lang;
    /**
     * Requested together in onCreate and chk_per; hasPermissions returns false as soon as any one
     * of them is not granted.
     */
    private final String[] PERMISSIONS = {

            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION,


    };
    RecyclerView single_unit_recycler, feature_purpose_recycler;
    /**
     * Outlet records appended by the v_outlets branch of asy; nothing here clears it, so records
     * from repeated responses pile up.
     */
    private ArrayList<outlet_pojo> ItemListout = new ArrayList<>();
    ImageView more;
    /**
     * Callback handed to HttpAsyncTask_webcall by getdata_lang. It is assigned near the end of
     * onCreate, so getdata_lang needs onCreate to have passed that point.
     */
    AsyncResponse asy;
    /**
     * Backs both horizontal lists. SingleUnitAPI puts three entries in it before the adapters are
     * built, and the empty-action branch of asy appends server entries to this same list.
     */
    private List<SingleUnitModel> ItemList = new ArrayList<>();

    /**
     * One builder reused by every IntroLayout step; each step sets a new target and custom views
     * on it and then shows it.
     */
    public ShowcaseViewBuilder showcaseViewBuilder;
    FancyShowCaseView mFancyShowCaseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_yt);
        context = this;
        // English until a language is picked. A value that matches none of the language names
        // below makes a feature tap load nothing.
        lang=PrefConnect.readString(context,PrefConnect.selected_lang,"English");
        Log.e("val",lang+"hi");
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Success is reported to onInitializationSuccess and failure to onInitializationFailure,
        // both on this activity; onResume and onRestart request initialization again.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        bb = new back_sql(this);
        bb.open_db();
        more = (ImageView) findViewById(R.id.overflowIcon);
        more.setVisibility(View.GONE);
        ll_lv1 = (LinearLayout) findViewById(R.id.ll_lv1);
        ll_lv1.setOnClickListener(clickLis);
        feature_title=(TextView)findViewById(R.id.feature_title);

        ll_lv2 = (LinearLayout) findViewById(R.id.ll_lv2);
        ll_lv2.setOnClickListener(clickLis);

        ll_lv3 = (LinearLayout) findViewById(R.id.ll_lv3);
        ll_lv3.setOnClickListener(clickLis);

        ll_lv4 = (LinearLayout) findViewById(R.id.ll_lv4);
        ll_lv4.setOnClickListener(clickLis);

        ll_lo1 = (LinearLayout) findViewById(R.id.ll_lo1);
        ll_lo1.setOnClickListener(clickLis);

        ll_lo2 = (LinearLayout) findViewById(R.id.ll_lo2);
        ll_lo2.setOnClickListener(clickLis);

        ll_lo3 = (LinearLayout) findViewById(R.id.ll_lo3);
        ll_lo3.setOnClickListener(clickLis);

        ll_lo4 = (LinearLayout) findViewById(R.id.ll_lo4);
        ll_lo4.setOnClickListener(clickLis);

        ll_log = (LinearLayout) findViewById(R.id.ll_lo4);
        ll_log.setOnClickListener(clickLis);
        video_share_img=(ImageView)findViewById(R.id.video_share_img);
        video_share_img.setOnClickListener(clickLis);
        languageIcon=(ImageView)findViewById(R.id.languageIcon);
        languageIcon.setOnClickListener(clickLis);


        imv_login = (ImageView) findViewById(R.id.imv_l11);
        imv_login.setOnClickListener(clickLis);
        logoutIcon = (ImageView) findViewById(R.id.logoutIcon);
        logoutIcon.setVisibility(View.GONE);

        ll_dd = (LinearLayout) findViewById(R.id.ll_dd);
        ll_dd.setOnClickListener(clickLis);

        // Asks only when at least one permission is missing. The answer goes to
        // onRequestPermissionsResult, not onActivityResult, so this request code 1 does not
        // collide with RECOVERY_DIALOG_REQUEST, which is also 1.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }

        // Runs before the adapters are created, so both lists hold the three fixed entries when
        // they first lay out.
        SingleUnitAPI();
        single_unit_recycler = (RecyclerView) findViewById(R.id.single_unit_recycler);
        feature_purpose_recycler = (RecyclerView) findViewById(R.id.feature_purpose_recycler);

        // Both adapters get the same ItemList object, so the single-unit list and the feature list
        // read the same entries.
        SingleUnitAdapter singleUnitAdapter = new SingleUnitAdapter(ItemList, this, this);
        single_unit_recycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        single_unit_recycler.setLayoutManager(mLayoutManager);
        single_unit_recycler.setItemAnimator(new DefaultItemAnimator());
        single_unit_recycler.setAdapter(singleUnitAdapter);

        FeaturePurAdapter featurePurAdapter = new FeaturePurAdapter(ItemList, this, this);
        feature_purpose_recycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManagerpr = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        feature_purpose_recycler.setLayoutManager(mLayoutManagerpr);
        feature_purpose_recycler.setItemAnimator(new DefaultItemAnimator());
        feature_purpose_recycler.setAdapter(featurePurAdapter);

        featurePurAdapter.setOnClickListen(new FeaturePurAdapter.AddTouchListen() {
            @Override
            public void onClick(int position) {
                // No player until initialization succeeds; the tap is dropped then.
                if (player == null) return;
                // The entry's id string becomes the array index: the fixed entries carry "1", "2"
                // and "3", so tapping the first one in English loads YOUTUBE_VIDEO_CODE[1]. A
                // non-numeric id throws NumberFormatException, and an id past the end of the
                // chosen array throws ArrayIndexOutOfBoundsException.
                id = Integer.parseInt(ItemList.get(position).getId());
                Log.e("ENTERS id",id+"hi");
                // The languages are matched on their native-script names and index a
                // per-language array by `id`.
                if (lang.equalsIgnoreCase("English")) {
                    Log.e("ENTERS INTO", lang+"hi");

                    player.loadVideo(config.YOUTUBE_VIDEO_CODE[id]);
                }
                else if (lang.equalsIgnoreCase("தமிழ்")) {
                    Log.e("ENTERS INTO", lang+"hi");

                    player.loadVideo(config.YOUTUBE_VIDEO_CODE_TAMIL[id]);
                } else if (lang.equalsIgnoreCase("తెలుగు")) {
                    Log.e("ENTERS INTO", lang+"hi");

                    player.loadVideo(config.YOUTUBE_VIDEO_CODE_TELUGU[id]);
                } else if (lang.equalsIgnoreCase("हिंदी")) {
                    Log.e("ENTERS INTO", lang+"hi");

                    player.loadVideo(config.YOUTUBE_VIDEO_CODE_HINDI[id]);
                }
                else if (lang.equalsIgnoreCase("ಕನ್ನಡ")) {
                    Log.e("ENTERS INTO", lang+"hi");

                    player.loadVideo(config.YOUTUBE_VIDEO_CODE_KANNADA[id]);
                }
            }
        });

        // Parses each web response as a JSON object and branches on its action field. Actions
        // other than neterr, v_outlets and the empty string are ignored.
        asy = new AsyncResponse() {

            JSONObject json = null;
            String errmsg;

            @Override
            public void processFinish(String output) {

                try {

                    System.err.println("oo" + output);

                    // Output that is not a JSON object, or that has no action key, throws here,
                    // and the catch below only prints it.
                    json = new JSONObject(output);

                    String action = json.getString("action");

                    // A neterr response carries its text in msg, which is shown as a toast.
                    if (action.equalsIgnoreCase("neterr")) {
                        errmsg = json.getString("msg");
                        log.show_toast(getApplicationContext(), errmsg, 1);

                    } else if (action.equalsIgnoreCase("v_outlets")) {

                        JSONArray jsonarray = json.getJSONArray("outlet_lst");

                        // Each record must have all 21 fields read below. A missing one throws,
                        // which ends the loop while keeping the records added before it.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            JSONObject json_data = jsonarray.getJSONObject(i);

                            outlet_pojo ipoj = new outlet_pojo(
                                    json_data.getString("outlet_pk_id"),
                                    json_data.getString("oname"),
                                    json_data.getString("cname"),
                                    json_data.getString("mobile"),
                                    json_data.getString("email"),
                                    json_data.getString("address"),
                                    json_data.getString("gst"),
                                    json_data.getString("stat"),
                                    json_data.getString("uname"),
                                    json_data.getString("pwd"),
                                    json_data.getString("city_fk"),
                                    json_data.getString("city"),
                                    json_data.getString("state_fk"),
                                    json_data.getString("state"),
                                    json_data.getString("tax_fk"),
                                    json_data.getString("taxp"),
                                    json_data.getString("taxname"),
                                    json_data.getString("itemhandling_fk"),
                                    json_data.getString("handlings"),
                                    json_data.getString("lat"),
                                    json_data.getString("lon")

                            );

                            ItemListout.add(ipoj);

                            // lat and lon are trimmed before parsing, so "12.9 " parses as 12.9. A
                            // value that is not a number throws NumberFormatException into the
                            // catch.
                            builder.include(new LatLng(Double.parseDouble(ipoj.getLat().trim()), Double.parseDouble(ipoj.getLon().trim())));

                        }

                    }
                    else
                    if (action.equalsIgnoreCase("")) {

                        JSONArray jsonarray = json.getJSONArray("outlet_lst");

                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject json_data = jsonarray.getJSONObject(i);

                            SingleUnitModel ipoj = new SingleUnitModel();
                            ipoj.setId(json_data.getString("id"));
                            ipoj.setName(json_data.getString("name"));
                            // setImage takes an int, as SingleUnitAPI passes drawable resource
                            // ids, so image_url must hold digits. Anything else throws here and
                            // stops the loop.
                            ipoj.setImage(Integer.parseInt(json_data.getString("image_url")));
                            ipoj.setType(json_data.getString("type"));

                            // Appended to the list both adapters read. The fixed entries from
                            // SingleUnitAPI stay ahead of these.
                            ItemList.add(ipoj);

                        }
                    }
                } catch (Exception e) {

                    // Every failure in parsing ends up here and is only printed. Entries added
                    // before the failure stay in their lists.
                    System.err.println("++++++++" + e.toString());
                }
            }

            @Override
            public void preexecute() {
            }
        };

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);


        // Called last, after views and callbacks are in place, because it may start MainActivity
        // right away.
        check_log();

    }
    /**
     * Sends a v_outlets request whose response comes back through asy.processFinish. Any failure
     * while building the URL or starting the task is printed and dropped.
     */
    public void getdata_lang()
    {
        try {

            bb = new back_sql(getApplicationContext());
            bb.open_db();
            JSONObject jobj = new JSONObject();
            jobj.put("action", "v_outlets");

            // The JSON {"action":"v_outlets"} is URL-encoded as UTF-8, placed into the
            // config.v_outlets pattern by MessageFormat, and appended to config.URLwebser.
            String url = config.URLwebser + MessageFormat.format(config.v_outlets, URLEncoder.encode(jobj.toString(), "UTF-8"));

            HttpAsyncTask_webcall task = new HttpAsyncTask_webcall(asy, getApplicationContext());
            task.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three fixed entries with ids "1" to "3" and types 2W, 4W and 6W, each with a
     * drawable id as its image. Calling it again adds duplicates, because the list is not cleared.
     */
    public void SingleUnitAPI() {
        SingleUnitModel ipoj1 = new SingleUnitModel();

        ipoj1.setId("1");
        ipoj1.setName(getResources().getString(R.string.two_wheeler));
        ipoj1.setImage(R.drawable.bike_icon);
        ipoj1.setType("2W");

        ItemList.add(ipoj1);

        SingleUnitModel ipoj2 = new SingleUnitModel();
        ipoj2.setId("2");
        ipoj2.setName(getResources().getString(R.string.four_wheeler));
        ipoj2.setImage(R.drawable.car_icon);
        ipoj2.setType("4W");

        ItemList.add(ipoj2);

        SingleUnitModel ipoj3 = new SingleUnitModel();
        ipoj3.setId("3");
        ipoj3.setName(getResources().getString(R.string.fleet));

        ipoj3.setImage(R.drawable.ic_truck_fill);
        ipoj3.setType("6W");

        ItemList.add(ipoj3);

    }

    int i = 0;

    /**
     * One listener serves every clickable view; it switches on the view id, and an id with no case
     * does nothing.
     */
    View.OnClickListener clickLis = new View.OnClickListener() {

        public void onClick(View v) {
            System.err.println("aaaa"+v.getId());
            switch (v.getId()) {
                // The login icon opens MainActivity with frm "home" and waits for a result under
                // acr_res.LOGIN.
                case R.id.imv_l11:
                    Intent login = new Intent(getApplicationContext(), MainActivity.class);
                    login.putExtra("frm", "home");
                    startActivityForResult(login, acr_res.LOGIN);
                    break;
                // The four ll_lo buttons open maps_f with the same frm and request code and differ
                // only in the type extra: 2W, 4W, 6W or PT.
                case R.id.ll_lo1:

                    Intent map2W = new Intent(getApplicationContext(), maps_f.class);
                    map2W.putExtra("frm", "home");
                    map2W.putExtra("type", "2W");
                    startActivityForResult(map2W, acr_res.LOGIN);
                    break;
                case R.id.ll_lo2:
                    Intent map4W = new Intent(getApplicationContext(), maps_f.class);
                    map4W.putExtra("frm", "home");
                    map4W.putExtra("type", "4W");
                    startActivityForResult(map4W, acr_res.LOGIN);
                    break;
                case R.id.ll_lo3:
                    Intent map6W = new Intent(getApplicationContext(), maps_f.class);
                    map6W.putExtra("frm", "home");
                    map6W.putExtra("type", "6W");
                    startActivityForResult(map6W, acr_res.LOGIN);
                    break;
                case R.id.ll_lo4:

                    Intent mapPT = new Intent(getApplicationContext(), maps_f.class);
                    mapPT.putExtra("frm", "home");
                    mapPT.putExtra("type", "PT");
                    startActivityForResult(mapPT, acr_res.LOGIN);

                    break;
                // The enquiry screen gets lat and lon as the string "0" and type DD, and is
                // started without asking for a result.
                case R.id.ll_dd:

                    Intent enquiry = new Intent(getApplicationContext(), Request.class);
                    enquiry.putExtra("frm", "home");
                    enquiry.putExtra("lat","0");
                    enquiry.putExtra("lon","0");
                    enquiry.putExtra("type", "DD");
                    startActivity(enquiry);

                    break;
                // The ll_lv buttons set `id` to 1–4 and use it to index config.YOUTUBE_VIDEO_CODE.
                // The share button shares the link of the video that `id` names.
                case R.id.ll_lv1:
                    id = 1;
                    if (player != null) player.loadVideo(config.YOUTUBE_VIDEO_CODE[id]);
                    break;
                case R.id.video_share_img:

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "SuperSafe share");
                    // The link is always taken from the English array, even when `lang` names
                    // another language, because it indexes YOUTUBE_VIDEO_CODE with the shared
                    // `id`.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Share on the link is: https://youtu.be/" + config.YOUTUBE_VIDEO_CODE[id]);
                    startActivity(Intent.createChooser(sendIntent, "Share link!"));

                    break;
                case R.id.ll_lv2:
                    id = 2;
                    if (player != null) player.loadVideo(config.YOUTUBE_VIDEO_CODE[id]);
                    break;
                case R.id.ll_lv3:
                    id = 3;
                    if (player != null) player.loadVideo(config.YOUTUBE_VIDEO_CODE[id]);
                    break;
                case R.id.ll_lv4:
                    id = 4;
                    if (player != null) player.loadVideo(config.YOUTUBE_VIDEO_CODE[id]);
                    break;
                case  R.id.languageIcon:
                    showLanguageDialog();
                    break;
            }
        }
    };

    /**
     * The dialog can't be dismissed by back or by tapping outside; its positive button opens the
     * system location settings, and Cancel only closes it.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Please Enable the GPS")
                .setCancelable(false)
                .setPositiveButton("Goto Settings Page To Enable GPS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Opens MainActivity for a result when the stored user key parses to a number above 0, so a
     * signed-in user skips this screen. A stored value that is not an integer, null included,
     * throws NumberFormatException out of onCreate.
     */
    public void check_log() {
        String db_ufk = bb.get_log(acr_res.U_FK);
        int uk = Integer.parseInt(db_ufk);


        System.err.println("ggggg++++" + uk + "++++++++ufk+++++++++++++");

        if (uk > 0) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.putExtra("frm", "home");
            startActivityForResult(i, acr_res.LOGIN);
        }

    }

    /**
     * Requests any missing permissions, then shows the GPS dialog when the GPS provider is off.
     * The two steps don't wait on each other, so the dialog can appear while the permission prompt
     * is still open.
     */
    public void chk_per() {
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);


        if (!gps_enabled) {
            showGPSDisabledAlertToUser();

        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install, and also when context
     * or permissions is null. Otherwise it returns false at the first permission not granted: on
     * API 26 with all but READ_SMS granted, the result is false.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Opens MainActivity with frm "loc_de" and the given type, and waits for a result under
     * acr_res.LOGIN.
     */
    public void show_map(String ty) {

        System.err.println("++++++++++++type" + ty);

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("frm", "loc_de");
        intent.putExtra("type", ty);
        startActivityForResult(intent, acr_res.LOGIN);
    }

    /**
     * Same launch as the login icon in clickLis: MainActivity with frm "home" under acr_res.LOGIN.
     */
    public void show_login() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("frm", "home");
        startActivityForResult(intent, acr_res.LOGIN);
    }

    /**
     * Static, so any activity can show it. OK opens the location source settings through the given
     * activity and closes the dialog, and Cancel only closes it.
     */
    public static void displayPromptForEnablingGPS(
            final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        final String message = "Enable either GPS or any other location service"
                + " to find current location.  Click OK to go to"
                + " location services settings to let you do so.";

        builder.setMessage(message)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                                activity.startActivity(new Intent(action));
                                d.dismiss();
                            }
                        }
                )
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                                d.cancel();
                            }
                        }
                );
        builder.create().show();
    }

    /**
     * Lists three languages by their native names. The one tapped is stored for the next start
     * and used for the feature videos at once.
     */
    private void showLanguageDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(Main_yt.this);


        builder.setTitle("Select Language");
        final ListView modeList = new ListView(Main_yt.this);
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("English");
        stringArrayList.add("தமிழ்");
        stringArrayList.add("हिंदी");



        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, stringArrayList);
        modeList.setAdapter(stringArrayAdapter);
        builder.setView(modeList);
        // With no listeners, OK and Cancel just close the dialog and leave the language unchanged.
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", null);
        // show() creates and shows the dialog, and the list listener is attached afterwards
        // because it needs this dialog instance to dismiss.
        final AlertDialog dialog = builder.show();

        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only `lang` and the stored preference change here; the playing video stays until
                // the next feature tap.
                lang = (String) parent.getItemAtPosition(position);
                PrefConnect.writeString(context, PrefConnect.selected_lang, lang);
                dialog.dismiss();
            }


        });

        dialog.show();

    }

    /**
     * A recoverable error shows the service's dialog, whose result returns to onActivityResult
     * under RECOVERY_DIALOG_REQUEST for a retry. Otherwise nothing is shown and `player` stays as
     * it was, so on first start video taps do nothing.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        }
    }


    /**
     * Initialization is requested on each resume. After a restart, onRestart has already asked
     * once before this runs.
     */
    @Override
    protected void onResume() {
        System.err.println("++++++++++++restart");
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        super.onResume();
    }

    @Override
    protected void onRestart() {
        System.err.println("++++++++++++restart");
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        super.onRestart();
    }


    /**
     * Stores the player for the click handlers, then loads the starting video and attaches the
     * state listener. This runs after each successful initialization, including the repeats from
     * onResume and onRestart.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        this.player = player;

        // Each successful initialization starts this fixed video, which replaces whatever a tap
        // had loaded before the activity resumed.
        player.loadVideo("Q_IT6ELbZJg");
        player.setPlayerStateChangeListener(playerStateChangeListener);
        // CHROMELESS shows the video without the player's built-in controls.
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
    }

    /**
     * Null until the first successful initialization; every handler that loads a video checks it
     * first.
     */
    YouTubePlayer player;

    /**
     * Receives player state events but reacts to none of them; errors and video ends are ignored.
     */
    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason arg0) {
        }

        @Override
        public void onLoaded(String arg0) {
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onVideoStarted() {
        }
    };

    /**
     * YouTubePlayerView implements YouTubePlayer.Provider, so this returns the same view that
     * youTubeView holds, for retrying initialization.
     */
    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    /**
     * Handles two separate cases in turn: a merchant result carried in the extras, for any request
     * code, and the recovery dialog retry, chosen by request code.
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {

        System.err.println("+555252++onActivityResult_main+" + data);
        if (data != null) {
            Bundle extras = data.getExtras();
            System.err.println("+555252++onActivityResult_main+" + extras);
            if (extras != null) {
                // When a returning screen sets frm to "mercahantActivity", MainActivity is opened
                // again with frm "frm_hme_dis" and the same ORDER_ID, and its result is tracked
                // under acr_res.TRAN_RESULT.
                if (extras.containsKey("frm") && extras.getString("frm").equalsIgnoreCase("mercahantActivity")) {
                    Intent i6 = new Intent(getApplicationContext(), MainActivity.class);
                    i6.putExtra("frm", "frm_hme_dis");
                    i6.putExtra("ORDER_ID", extras.getString("ORDER_ID"));
                    startActivityForResult(i6, acr_res.TRAN_RESULT);
                }


            }
        }
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }


    /**
     * First step of the tour, highlighting the language icon. Skip moves forward One, Two, Three,
     * Feature, Four, Five, and the last skip saves the session flag.
     */
    private void IntroLayoutOne() {
        // 0xCC in the top byte of these ARGB colors is alpha 204 of 255, about 80% opaque. The
        // ring width of 5 dp becomes 10 px on a screen of density 2.0.
        showcaseViewBuilder
                .setTargetView(languageIcon)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))
                .addCustomView(R.layout.language_description_layout, Gravity.CENTER)
                .addCustomView(R.layout.skip_layout);
        showcaseViewBuilder.show();
        showcaseViewBuilder.setClickListenerOnView(R.id.skip_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcaseViewBuilder.hide();
                IntroLayoutTwo();
            }
        });
    }

    /**
     * Highlights the login icon; previous returns to step One and skip goes to step Three.
     */
    private void IntroLayoutTwo() {
        showcaseViewBuilder
                .setTargetView(imv_login)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))
                .addCustomView(R.layout.login_description_layout, Gravity.CENTER)
                .addCustomView(R.layout.skip_layout_two);
        showcaseViewBuilder.show();
        showcaseViewBuilder.setClickListenerOnView(R.id.previous_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcaseViewBuilder.hide();
                IntroLayoutOne();
            }
        });
        showcaseViewBuilder.setClickListenerOnView(R.id.skip_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcaseViewBuilder.hide();
                IntroLayoutThree();
            }
        });
    }

    /**
     * Highlights the video player with its text at the bottom; previous goes back to Two and skip
     * goes on to the feature step.
     */
    private void IntroLayoutThree() {
        showcaseViewBuilder
                .setTargetView(youTubeView)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))
                .addCustomView(R.layout.video_description_view_bottom, Gravity.BOTTOM)
                .addCustomView(R.layout.skip_layout_two);
        showcaseViewBuilder.show();
        showcaseViewBuilder.setClickListenerOnView(R.id.previous_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcaseViewBuilder.hide();
                IntroLayoutTwo();
            }
        });
        showcaseViewBuilder.setClickListenerOnView(R.id.skip_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcaseViewBuilder.hide();
                IntroLayoutFeature();
            }
        });
    }

    /**
     * Highlights the share icon; previous returns to Three and skip goes to the feature step.
     */
    private void IntroLayoutShare() {
        showcaseViewBuilder
                .setTargetView(video_share_img)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))
                .addCustomView(R.layout.video_share_description_view, Gravity.BOTTOM)
                .addCustomView(R.layout.skip_layout_two);
        showcaseViewBuilder.show();
        showcaseViewBuilder.setClickListenerOnView(R.id.previous_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcaseViewBuilder.hide();
                IntroLayoutThree();
            }
        });
        showcaseViewBuilder.setClickListenerOnView(R.id.skip_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcaseViewBuilder.hide();
                IntroLayoutFeature();
            }
        });
    }

    /**
     * Highlights the feature title, reusing the video text layout placed at the top; previous
     * returns to Three and skip goes to Four.
     */
    private void IntroLayoutFeature() {
        showcaseViewBuilder
                .setTargetView(feature_title)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))
                .addCustomView(R.layout.video_description_view_bottom, Gravity.TOP)
                .addCustomView(R.layout.skip_layout_two);
        showcaseViewBuilder.show();
        showcaseViewBuilder.setClickListenerOnView(R.id.previous_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcaseViewBuilder.hide();
                IntroLayoutThree();
            }
        });
        showcaseViewBuilder.setClickListenerOnView(R.id.skip_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcaseViewBuilder.hide();
                IntroLayoutFour();
            }
        });
    }

    /**
     * Highlights the single-unit list; previous returns to the feature step and skip goes to Five.
     */
    private void IntroLayoutFour() {
        showcaseViewBuilder
                .setTargetView(single_unit_recycler)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))
                .addCustomView(R.layout.provision_description_view_bottom, Gravity.TOP)
                .addCustomView(R.layout.skip_layout_two);
        showcaseViewBuilder.show();
        showcaseViewBuilder.setClickListenerOnView(R.id.previous_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcaseViewBuilder.hide();
                IntroLayoutFeature();
            }
        });
        showcaseViewBuilder.setClickListenerOnView(R.id.skip_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcaseViewBuilder.hide();
                IntroLayoutFive();
            }
        });
    }

    /**
     * Last step, highlighting the enquiry button. Its skip hides the tour and saves "1" under
     * intro1 instead of opening another step.
     */
    private void IntroLayoutFive() {
        showcaseViewBuilder
                .setTargetView(ll_dd)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))
                .addCustomView(R.layout.dealer_description_view_bottom, Gravity.TOP)
                .addCustomView(R.layout.skip_layout_two, Gravity.CENTER);
        showcaseViewBuilder.show();
        showcaseViewBuilder.setClickListenerOnView(R.id.previous_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcaseViewBuilder.hide();
                IntroLayoutFour();
            }
        });
        showcaseViewBuilder.setClickListenerOnView(R.id.skip_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcaseViewBuilder.hide();
                SaveSession("1");

            }
        });
    }

    /**
     * Stores the tour flag under the intro1 key; commit() writes synchronously and returns whether
     * the write succeeded.
     */
    private void SaveSession(String s)
    {
        SharedPreferences.Editor editor= sharedpreferences.edit();
        editor.putString("intro1",s);
        editor.commit();
    }

}
