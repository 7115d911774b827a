/*
 * Runs a home screen on top of the YouTube player activity: a chromeless player plays a video
 * chosen by the stored language, taps on video tiles or on the feature list swap that video, and
 * other tiles open the map, request, login, share and language screens. The lang field is read
 * from preferences in onCreate and rewritten by the language dialog. The player field stays null
 * until initialization succeeds, and each handler that loads a video checks it first. The id field
 * keeps the last video index for the share button. ItemList must be filled by SingleUnitAPI before
 * both adapters are built, and check_log runs last and may jump straight to the main screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.ss.p3.ada.FeaturePurAdapterNew;
import com.ant.ss.p3.ada.SingleUnitAdapter;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.pojo.SingleUnitModel;
import com.ant.ss.p3.sqllite.back_sql;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseView;

import outlander.showcaseview.ShowcaseViewBuilder;

public class flashNewTwo extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    YouTubePlayerView youTubeView;
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Assigned only in onInitializationSuccess; until then it is null, which is why every handler
     * that loads a video tests it before use.
     */
    YouTubePlayer player;

    RecyclerView feature_purpose_recycler, single_unit_recycler;
    /**
     * One list is shared by both recyclers. SingleUnitAPI fills it with three entries.
     */
    private List<SingleUnitModel> ItemList = new ArrayList<SingleUnitModel>();
    FeaturePurAdapterNew featurePurAdapter;
    LinearLayout ll_lv1, ll_lv2, ll_lv3, ll_lv4, ll_lo1, ll_lo2, ll_lo3, ll_lo4, ll_dd;
    LinearLayout ll_log;
    Context context;
    back_sql database;
    ImageView more, languageIcon, logoutIcon, video_share_img;
    TextView feature_title;
    public ShowcaseViewBuilder showcaseViewBuilder;
    FancyShowCaseView mFancyShowCaseView;
    ImageView imv_login;
    SharedPreferences sharedpreferences;
    String lang;
    /**
     * Handed to the feature adapter so that a tap on a feature item reaches calllcheck with the
     * item's index as a string.
     */
    FeaturePurAdapterNew.CallBackLstere callBackLstere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_start_twonew);
        context = this;

        // Both the video callback and player initialization compare this value against
        // native-script language names; English until one is picked. Any other value makes them
        // load no video.
        lang= PrefConnect.readString(context, PrefConnect.selected_lang, "English");
        Log.e("val", lang +"hi");

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Starts player setup with this activity as the listener; the result comes back through
        // onInitializationSuccess or onInitializationFailure, not as a return value.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        database = new back_sql(flashNewTwo.this);
        // Opened here because check_log, at the end of onCreate, reads the login record from this
        // database.
        database.open_db();

        more = (ImageView) findViewById(R.id.overflowIcon);
        more.setVisibility(View.GONE);

        ll_lv1 = (LinearLayout) findViewById(R.id.ll_lv1);
        ll_lv1.setOnClickListener(clickLis);
        feature_title = (TextView) findViewById(R.id.feature_title);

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

        video_share_img = (ImageView) findViewById(R.id.video_share_img);
        video_share_img.setOnClickListener(clickLis);

        languageIcon = (ImageView) findViewById(R.id.languageIcon);
        languageIcon.setOnClickListener(clickLis);

        imv_login = (ImageView) findViewById(R.id.imv_l11);
        imv_login.setOnClickListener(clickLis);

        logoutIcon = (ImageView) findViewById(R.id.logoutIcon);
        logoutIcon.setVisibility(View.GONE);

        ll_dd = (LinearLayout) findViewById(R.id.ll_dd);
        ll_dd.setOnClickListener(clickLis);

        // If even one of the five permissions is missing, all five are requested together in a
        // single call with request code 1.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }


        // Must run before the adapters below are built, since both take ItemList as their data and
        // would otherwise start out empty.
        SingleUnitAPI();
        feature_purpose_recycler = (RecyclerView) findViewById(R.id.feature_purpose_recycler);

        callBackLstere = new FeaturePurAdapterNew.CallBackLstere() {
            @Override
            public void calllcheck(String index) {
                // No player until initialization succeeds; the tap is dropped then.
                if (player == null) return;
                // The index arrives as a string: non-numeric text makes parseInt throw, and a
                // number past the end of the chosen array throws on the lookup. Storing it in id
                // also points the share link at this video. For example, index "2" with the Hindi
                // name stored loads YOUTUBE_VIDEO_CODE_HINDI[2].
                id = Integer.parseInt(index);
                if (lang.equalsIgnoreCase("English")) {
                    Log.e("ENTERS INTO", lang +"hi");
                    player.loadVideo(config.YOUTUBE_VIDEO_CODE[id]);
                }
                else if (lang.equalsIgnoreCase("தமிழ்")){
                    Log.e("ENTERS INTO", lang +"hi");
                    player.loadVideo(config.YOUTUBE_VIDEO_CODE_TAMIL[id]);
                }
                else if (lang.equalsIgnoreCase("తెలుగు")){
                    Log.e("ENTERS INTO", lang +"hi");
                    player.loadVideo(config.YOUTUBE_VIDEO_CODE_TELUGU[id]);
                }
                else if (lang.equalsIgnoreCase("हिंदी")){
                    Log.e("ENTERS INTO", lang +"hi");
                    player.loadVideo(config.YOUTUBE_VIDEO_CODE_HINDI[id]);
                }
                else if (lang.equalsIgnoreCase("ಕನ್ನಡ")){
                    Log.e("ENTERS INTO", lang +"hi");
                    player.loadVideo(config.YOUTUBE_VIDEO_CODE_KANNADA[id]);
                }

            }
        };
        featurePurAdapter = new FeaturePurAdapterNew(ItemList, flashNewTwo.this, flashNewTwo.this, callBackLstere);
        feature_purpose_recycler.setHasFixedSize(true);
        // Horizontal, non-reversed layout, so the feature items scroll sideways in adapter order.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        feature_purpose_recycler.setLayoutManager(mLayoutManager);
        feature_purpose_recycler.setItemAnimator(new DefaultItemAnimator());
        feature_purpose_recycler.setAdapter(featurePurAdapter);


        single_unit_recycler = (RecyclerView) findViewById(R.id.single_unit_recycler);
        // Built on the same ItemList as the feature adapter, so any change to that list shows up
        // in both recyclers.
        SingleUnitAdapter singleUnitAdapter = new SingleUnitAdapter(ItemList, flashNewTwo.this, flashNewTwo.this);
        single_unit_recycler.setHasFixedSize(true);
        RecyclerView.LayoutManager nLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        single_unit_recycler.setLayoutManager(nLayoutManager);
        single_unit_recycler.setItemAnimator(new DefaultItemAnimator());
        single_unit_recycler.setAdapter(singleUnitAdapter);


        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        manager.isProviderEnabled(LocationManager.GPS_PROVIDER);


        // Called last, after the database is open and every view is wired, because it may start
        // MainActivity on top of this screen right away.
        check_log();
    }

    @Override
    protected void onResume() {
        System.err.println("++++++++++++restart");
        // Requests a player on every resume, including the one that follows onCreate. Each success
        // replaces player and loads index 0 from the array for the current lang, so a language
        // picked in the dialog takes effect here or on the next feature tap.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        super.onResume();
    }

    // A payment result passed back by MainActivity opens the order's status, as on Main_yt.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The constant sits on the left, so a missing frm extra gives false instead of throwing.
        // Neither requestCode nor resultCode is checked, so any returned intent carrying this frm
        // value is handled.
        if (data != null && "mercahantActivity".equalsIgnoreCase(data.getStringExtra("frm"))) {
            Intent i1 = new Intent(getApplicationContext(), MainActivity.class);
            i1.putExtra("frm", "frm_hme_dis");
            i1.putExtra("ORDER_ID", data.getStringExtra("ORDER_ID"));
            startActivityForResult(i1, acr_res.TRAN_RESULT);
        }
    }

    /**
     * Keeps the player for later taps, then loads video 0 from the array matching lang. If lang
     * matches none of the five names, no video loads, but the listener and the style are still
     * applied. The restored flag b is ignored, so each success starts again at video 0.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        player = youTubePlayer;
        if (lang.equalsIgnoreCase("English")) {
            Log.e("ENTERS INTO", lang +"hi");
            youTubePlayer.loadVideo(config.YOUTUBE_VIDEO_CODE[0]);

        }
        else if (lang.equalsIgnoreCase("தமிழ்")){
            Log.e("ENTERS INTO", lang +"hi");
            youTubePlayer.loadVideo(config.YOUTUBE_VIDEO_CODE_TAMIL[0]);
        }
        else if (lang.equalsIgnoreCase("తెలుగు")){
            Log.e("ENTERS INTO", lang +"hi");
            youTubePlayer.loadVideo(config.YOUTUBE_VIDEO_CODE_TELUGU[0]);
        }
        else if (lang.equalsIgnoreCase("हिंदी")){
            Log.e("ENTERS INTO", lang +"hi");
            youTubePlayer.loadVideo(config.YOUTUBE_VIDEO_CODE_HINDI[0]);
        }
        else if (lang.equalsIgnoreCase("ಕನ್ನಡ")){
            Log.e("ENTERS INTO", lang +"hi");
            youTubePlayer.loadVideo(config.YOUTUBE_VIDEO_CODE_KANNADA[0]);
        }

        // Every callback of this listener is empty, so loading, errors and a finished video cause
        // no reaction on this screen.
        youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onLoaded(String s) {

            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onVideoStarted() {

            }

            @Override
            public void onVideoEnded() {
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
            }
        });
        // Chromeless style shows the video without the player's own controls, which leaves the
        // tiles and the feature list as the only ways to change videos.
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
    }

    /**
     * Leaves player as it was. Before any success it is null, so the null checks in the tap
     * handlers drop every video request.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
    }

    /**
     * Index of the last video picked by a tile or by the feature list. It starts at 0, the same
     * index the startup video uses.
     */
    int id = 0;

    /**
     * A single listener serves every clickable view and routes by view id. Video tiles 1 to 4 set
     * id to 1 through 4 and always read the English code array, whatever lang holds. The four
     * location tiles open maps_f with types 2W, 4W, 6W and PT; the first three match the types of
     * the ItemList entries.
     */
    View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            System.err.println("aaaa" + view.getId());
            switch (view.getId()) {

                case R.id.languageIcon:
                    showLanguageDialog();
                    break;
                // The login icon opens MainActivity with frm home under request code LOGIN, the
                // same launch that show_login and check_log use.
                case R.id.imv_l11:
                    Intent dd = new Intent(getApplicationContext(), MainActivity.class);
                    dd.putExtra("frm", "home");
                    startActivityForResult(dd, acr_res.LOGIN);
                    break;
                case R.id.ll_lv1:
                    id = 1;
                    if (player != null) player.loadVideo(config.YOUTUBE_VIDEO_CODE[id]);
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
                case R.id.ll_lo1:
                    Intent iin = new Intent(getApplicationContext(), maps_f.class);
                    iin.putExtra("frm", "home");
                    iin.putExtra("type", "2W");
                    startActivityForResult(iin, acr_res.LOGIN);
                    break;
                case R.id.ll_lo2:
                    Intent iin1 = new Intent(getApplicationContext(), maps_f.class);
                    iin1.putExtra("frm", "home");
                    iin1.putExtra("type", "4W");
                    startActivityForResult(iin1, acr_res.LOGIN);
                    break;
                case R.id.ll_lo3:
                    Intent iin2 = new Intent(getApplicationContext(), maps_f.class);
                    iin2.putExtra("frm", "home");
                    iin2.putExtra("type", "6W");
                    startActivityForResult(iin2, acr_res.LOGIN);
                    break;
                case R.id.ll_lo4:
                    Intent iin3 = new Intent(getApplicationContext(), maps_f.class);
                    iin3.putExtra("frm", "home");
                    iin3.putExtra("type", "PT");
                    startActivityForResult(iin3, acr_res.LOGIN);
                    break;
                // Opens Request without waiting for a result and passes zero coordinates as
                // strings, together with type DD.
                case R.id.ll_dd:
                    Intent ddin = new Intent(getApplicationContext(), Request.class);
                    ddin.putExtra("frm", "home");
                    ddin.putExtra("lat", "0");
                    ddin.putExtra("lon", "0");
                    ddin.putExtra("type", "DD");
                    startActivity(ddin);
                    break;

                case R.id.video_share_img:
                    // Builds a plain-text link from the English code array at id. For example,
                    // after a tap on the third video tile, id is 3 and the text ends with
                    // YOUTUBE_VIDEO_CODE[3].
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    // Add data to the intent, the receiving app will decide
                    // what to do with it.
                    share.putExtra(Intent.EXTRA_SUBJECT, "SuperSafe share");
                    share.putExtra(Intent.EXTRA_TEXT, "Share on the link is: https://youtu.be/" + config.YOUTUBE_VIDEO_CODE[id]);
                    // The chooser shows the app picker each time instead of going to a default
                    // share target.
                    startActivity(Intent.createChooser(share, "Share link!"));

                    break;

            }

        }
    };

    String TAG = "Paytm_MAIN_YT";
    /**
     * Instance initializers run when the object is constructed, before onCreate, so this array is
     * already filled when onCreate checks it.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Appends three fixed entries: ids "1" to "3", types 2W, 4W and 6W, with names and icons taken
     * from resources. Nothing is cleared first, so a second call would leave six entries; onCreate
     * calls it once.
     */
    public void SingleUnitAPI() {

        SingleUnitModel sing_obj = new SingleUnitModel();
        sing_obj.setId("1");
        sing_obj.setName(getResources().getString(R.string.two_wheeler));
        sing_obj.setImage(R.drawable.bike_icon);
        sing_obj.setType("2W");
        ItemList.add(sing_obj);

        sing_obj = new SingleUnitModel();
        sing_obj.setId("2");
        sing_obj.setName(getResources().getString(R.string.four_wheeler));
        sing_obj.setImage(R.drawable.car_icon);
        sing_obj.setType("4W");
        ItemList.add(sing_obj);

        sing_obj = new SingleUnitModel();
        sing_obj.setId("3");
        sing_obj.setName(getResources().getString(R.string.fleet));
        sing_obj.setImage(R.drawable.ic_truck_fill);
        sing_obj.setType("6W");
        ItemList.add(sing_obj);

    }

    // Opens the main screen when a logged-in user is stored.
    public void check_log() {
        // The stored value must be a decimal integer string, because null or any other text makes
        // parseInt throw inside onCreate. Any value above 0 counts as logged in; 0 or a negative
        // number keeps this screen.
        int lg = Integer.parseInt(database.get_log(acr_res.U_FK));
        System.err.println("ggggg++++" + lg + "++++++++ufk+++++++++++++");
        if (lg > 0) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.putExtra("frm", "home");
            startActivityForResult(i, acr_res.LOGIN);
        }

    }

    /**
     * The dialog cannot be cancelled, so only its buttons close it. The positive button opens the
     * system location settings, and Cancel just closes the dialog.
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
     * Below Android 6.0 (API 23), or with a null context or a null array, it returns true without
     * checking, since runtime grants start at that level. Otherwise it stops at the first
     * permission not granted: if only READ_SMS is denied, the loop returns false on the third
     * entry.
     */
    public boolean hasPermissions(final Context context, final String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sends the given type to MainActivity with frm loc_de. The location tiles, by contrast, open
     * maps_f directly with frm home.
     */
    public void show_map(String type) {

        System.err.println("++++++++++++type" + type);

        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.putExtra("frm", "loc_de");
        i.putExtra("type", type);
        startActivityForResult(i, acr_res.LOGIN);
    }

    public void show_login() {

        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.putExtra("frm", "home");
        startActivityForResult(i, acr_res.LOGIN);
    }

    /**
     * Static, so it can show on any activity passed in. OK opens the location source settings
     * through that activity and then dismisses the dialog; Cancel only closes it.
     */
    public static void displayPromptForEnablingGPS(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        final String message = "Enable either GPS or any other location"
                + " service to find current location.  Click OK to go to"
                + " location services settings to let you do so.";

        builder.setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int id) {
                        activity.startActivity(new Intent(action));
                        d.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int id) {
                        d.cancel();
                    }
                });
        builder.create().show();
    }

    private void showLanguageDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(flashNewTwo.this);

        builder.setTitle("Select Language");
        final ListView modeList = new ListView(flashNewTwo.this);

        // Lists three names, while the video code chooses among five, so the Telugu and Kannada
        // branches can match only a value already stored in preferences.
        final ArrayList<String> mStringList = new ArrayList<String>();
        mStringList.add("English");
        mStringList.add("தமிழ்");
        mStringList.add("हिंदी");


        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(flashNewTwo.this,
                android.R.layout.select_dialog_item, mStringList);

        modeList.setAdapter(stringArrayAdapter);


        builder.setView(modeList);

        // Neither button has a listener, so both only close the dialog and leave lang unchanged.
        builder.setPositiveButton("OK", null);

        builder.setNegativeButton("Cancel", null);
        final AlertDialog dialog = builder.show();
        // Picking a name stores it in lang and in preferences and closes the dialog. The current
        // video is not reloaded, so the new language applies from the next feature tap or the next
        // player initialization.
        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long rowId) {
                lang = (String) parent.getItemAtPosition(position);
                PrefConnect.writeString(context, PrefConnect.selected_lang, lang);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * First guided step: rings the language icon and shows its description plus a skip view. The
     * other steps repeat this builder chain with a new target. The ring width is 5 dp converted to
     * pixels for the screen, for example 10 px at density 2.0. Skip hides this step and opens the
     * login step.
     */
    private void IntroLayoutOne() {
        showcaseViewBuilder.setTargetView(languageIcon)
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
     * Second step, on the login icon. Previous returns to the language step, and skip moves on to
     * the video step.
     */
    private void IntroLayoutTwo() {
        showcaseViewBuilder.setTargetView(imv_login)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))
                .addCustomView(R.layout.login_description_layout, Gravity.CENTER);
        showcaseViewBuilder.addCustomView(R.layout.skip_layout_two);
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
     * Third step rings the player, with its description at the bottom. Previous goes back to the
     * login step, and skip goes straight to the feature step.
     */
    private void IntroLayoutThree() {
        showcaseViewBuilder.setTargetView(youTubeView)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))
                .addCustomView(R.layout.video_description_view_bottom, Gravity.BOTTOM);
        showcaseViewBuilder.addCustomView(R.layout.skip_layout_two);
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
     * Rings the share icon. Previous leads to the video step and skip leads to the feature step,
     * the same exits the neighbouring steps use.
     */
    private void IntroLayoutShare() {
        showcaseViewBuilder.setTargetView(video_share_img)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))
                .addCustomView(R.layout.video_share_description_view, Gravity.BOTTOM);
        showcaseViewBuilder.addCustomView(R.layout.skip_layout_two);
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
     * Rings the feature title, with the description placed at the top. Previous returns to the
     * video step, and skip moves on to the single-unit list step.
     */
    private void IntroLayoutFeature() {
        showcaseViewBuilder.setTargetView(feature_title)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))
                .addCustomView(R.layout.video_description_view_bottom, Gravity.TOP);
        showcaseViewBuilder.addCustomView(R.layout.skip_layout_two);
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
     * Rings the single-unit recycler. Previous returns to the feature step, and skip moves on to
     * the ll_dd step.
     */
    private void IntroLayoutFour() {
        showcaseViewBuilder.setTargetView(single_unit_recycler)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))
                .addCustomView(R.layout.provision_description_view_bottom, Gravity.TOP);
        showcaseViewBuilder.addCustomView(R.layout.skip_layout_two);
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
     * Last step of the chain, on the ll_dd tile. Its skip hides the overlay and records the intro
     * as done instead of opening another step, so the sequence language, login, video, feature,
     * units, ll_dd ends here.
     */
    private void IntroLayoutFive() {
        showcaseViewBuilder.setTargetView(ll_dd)
                .setBackgroundOverlayColor(0xCC000000)
                .setRingColor(0xCC8E8E8E)
                .setRingWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()))
                .addCustomView(R.layout.dealer_description_view_bottom, Gravity.TOP);
        showcaseViewBuilder.addCustomView(R.layout.skip_layout_two, Gravity.CENTER);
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
   * Stores the flag under the key intro1 with commit, which writes synchronously on the calling
   * thread. The boolean that commit returns is ignored.
   */
  private void SaveSession(String intro){
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("intro1", intro);
        editor.commit();
    }

}
