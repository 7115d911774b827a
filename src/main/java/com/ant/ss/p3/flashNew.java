/*
 * Runs a start screen built around a chromeless YouTube player. The player loads a clip from
 * per-language tables in config, chosen by the language string that PrefConnect stores under
 * selected_lang. onCreate, playVideo and onInitializationSuccess each read that string and match
 * it against the five names in langgg. Picking a language in the dialog writes the string back,
 * sets the locale and restarts the activity. The player field stays null until initialization
 * succeeds; after that, taps in the feature row switch clips by index. Both horizontal rows share
 * ItemList, which SingleUnitAPI fills before either adapter is built, and icons open the login,
 * request, share and language screens.
 */
package com.ant.ss.p3;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.ss.p3.ada.FeaturePurAdapterNew;
import com.ant.ss.p3.ada.LanguageAdapter;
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
import java.util.Locale;

import outlander.showcaseview.ShowcaseViewBuilder;

public class flashNew extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    YouTubePlayerView youTubeView;
    TextView feature_title;
    LinearLayout layout_feature, layout_singleunit, layout_proceed;
    RecyclerView feature_purpose_recycler, single_unit_recycler;
    FeaturePurAdapterNew featurePurAdapter;
    FeaturePurAdapterNew.CallBackLstere callBackLstere;
    SingleUnitAdapter mAdapter;
    /**
     * Backing list shared by the feature-purpose adapter and the single-unit adapter; both hold
     * this same instance, so they show the same three entries.
     */
    private List<SingleUnitModel> ItemList = new ArrayList<>();
    /**
     * Index of the last tapped feature, parsed from the adapter callback and used as the index
     * into the per-language video code arrays.
     */
    int id = 0;

    /**
     * Asked for together in onCreate whenever hasPermissions finds any of them not granted, with
     * request code 1.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Request code for the player's recovery dialog; onActivityResult re-initializes the player
     * when a result arrives with this code.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    LinearLayout ll_dd;
    ImageView imv_login, img_share;
    YouTubePlayer player;
    Context context;
    back_sql database;
    ImageView languageIcon, logoutIcon, img_back;
    public ShowcaseViewBuilder showcaseViewBuilder;
    ArrayAdapter adapterLanguage;
    Dialog dialogLang;
    LanguageAdapter.CallSelectLang callSelectLang;
    Locale myLocale;
    String lang;
    SharedPreferences sharedpreferences;
    RecyclerView rv_lang;

    /**
     * Language names shown in the dialog, in this order. The callbacks below match these same
     * strings case-insensitively to pick a locale code and a video table, so renaming one here
     * means renaming it in every branch too.
     */
    String[] langgg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_start_two);

        context = flashNew.this;

        langgg = new String[]{"English","தமிழ்","తెలుగు","हिंदी","ಕನ್ನಡ"};

        // The database must be open before check_log reads the stored user key from it further
        // down.
        database = new back_sql(this);
        database.open_db();

        //WE READ THE SELECTED LANGUAGE
        lang = PrefConnect.readString(context, PrefConnect.selected_lang, "English");
        Log.e("val", lang + "hi");

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialization is asynchronous: player stays null until onInitializationSuccess runs,
        // and that callback also loads the first clip.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        feature_title = (TextView) findViewById(R.id.feature_title);
        layout_feature = (LinearLayout) findViewById(R.id.layout_feature);
        layout_singleunit = (LinearLayout) findViewById(R.id.layout_singleunit);
        layout_proceed = (LinearLayout) findViewById(R.id.layout_proceed);
        feature_purpose_recycler = (RecyclerView) findViewById(R.id.feature_purpose_recycler);
        single_unit_recycler = (RecyclerView) findViewById(R.id.single_unit_recycler);
        img_share = (ImageView) findViewById(R.id.img_share);

        // hasPermissions returns true below API 23, so the request is only made on
        // runtime-permission devices where at least one entry is missing.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions((flashNew.this), PERMISSIONS, 1);
        }
        // ItemList is filled here, before the adapters below are built on it. check_log may start
        // MainActivity for a result straight away when a positive user key is stored.
        SingleUnitAPI();
        check_log();

        callBackLstere = new FeaturePurAdapterNew.CallBackLstere() {
            @Override
            public void calllcheck(String item) {
                // No player until initialization succeeds; the tap is dropped then.
                if (player == null) return;
                // The adapter passes the tapped position as a string. For example, item "2" with
                // lang "English" loads YOUTUBE_VIDEO_CODE[2]. A non-numeric item or an index past
                // the end of the chosen table throws.
                id = Integer.parseInt(item);
                // lang is the field last set in onCreate, playVideo or onInitializationSuccess; a
                // value matching none of the five names loads nothing.
                if (lang.equalsIgnoreCase("English")) {
                    Log.e("ENTERS INTO", lang + "hi");
                    player.loadVideo(config.YOUTUBE_VIDEO_CODE[id]);
                } else if (lang.equalsIgnoreCase("தமிழ்")) {
                    Log.e("ENTERS INTO", lang + "hi");
                    player.loadVideo(config.YOUTUBE_VIDEO_CODE_TAMIL[id]);
                } else if (lang.equalsIgnoreCase("తెలుగు")) {
                    Log.e("ENTERS INTO", lang + "hi");
                    player.loadVideo(config.YOUTUBE_VIDEO_CODE_TELUGU[id]);
                } else if (lang.equalsIgnoreCase("हिंदी")) {
                    Log.e("ENTERS INTO", lang + "hi");
                    player.loadVideo(config.YOUTUBE_VIDEO_CODE_HINDI[id]);
                } else if (lang.equalsIgnoreCase("ಕನ್ನಡ")) {
                    Log.e("ENTERS INTO", lang + "hi");
                    player.loadVideo(config.YOUTUBE_VIDEO_CODE_KANNADA[id]);
                }

            }
        };

        try {
            callSelectLang = new LanguageAdapter.CallSelectLang() {
                @Override
                public void selectLang(String item) {
                    dialogLang.dismiss();

                    // The choice is stored before setLocale restarts the activity, so the new
                    // instance's reads of selected_lang pick the matching video table.
                    PrefConnect.writeString(context, PrefConnect.selected_lang, item);

                    if (item.equalsIgnoreCase("English")) {
                        setLocale("en");
                    } else if (item.equalsIgnoreCase("தமிழ்")) {
                        setLocale("ta");
                    } else if (item.equalsIgnoreCase("తెలుగు")) {
                        setLocale("te");
                    } else if (item.equalsIgnoreCase("हिंदी")) {
                        setLocale("hi");
                    } else if (item.equalsIgnoreCase("ಕನ್ನಡ")) {
                        setLocale("kn");
                    }

                }
            };
        } catch (Exception e) {
            e.printStackTrace();

        }

        // callSelectLang must already be assigned here, because callLang hands it to the
        // LanguageAdapter inside the dialog.
        callLang();

        //feature purpose list- To add Adapter
        featurePurAdapter = new FeaturePurAdapterNew(ItemList, flashNew.this, this, callBackLstere);
        // This row's adapter was given callBackLstere, so its taps reach the clip-switching
        // callback defined above.
        feature_purpose_recycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        feature_purpose_recycler.setLayoutManager(mLayoutManager);
        feature_purpose_recycler.setItemAnimator(new DefaultItemAnimator());
        feature_purpose_recycler.setAdapter(featurePurAdapter);

        //single_unit_adapter- To add Adapter
        mAdapter = new SingleUnitAdapter(ItemList, flashNew.this, this);
        single_unit_recycler.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        single_unit_recycler.setLayoutManager(mLayoutManager1);
        single_unit_recycler.setItemAnimator(new DefaultItemAnimator());
        single_unit_recycler.setAdapter(mAdapter);

        //to send request the DD
        ll_dd = (LinearLayout) findViewById(R.id.ll_dd);
        ll_dd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Request receives fixed extras: source "home", coordinates "0" as strings, and
                // type "DD".
                Intent intent = new Intent(flashNew.this.getApplicationContext(), Request.class);
                intent.putExtra("frm", "home");
                intent.putExtra("lat", "0");
                intent.putExtra("lon", "0");
                intent.putExtra("type", "DD");
                startActivity(intent);

            }
        });

        //to navigate HOME to LOGIN
        imv_login = (ImageView) findViewById(R.id.imv_l11);
        imv_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Started for the LOGIN result; onActivityResult decides what to do from the
                // returned "frm" extra, not from this request code.
                Intent intent = new Intent(flashNew.this.getApplicationContext(), MainActivity.class);
                intent.putExtra("frm", "home");
                startActivityForResult(intent, acr_res.LOGIN);
            }
        });

        languageIcon = (ImageView) findViewById(R.id.languageIcon);

        languageIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dialogLang is built once by callLang in onCreate, so each tap shows that same
                // dialog again.
                dialogLang.show();

            }
        });



        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same navigation as onBackPressed: Main_yt is started in a new task and this screen
                // finishes, so back from Main_yt does not return here.
                Intent i = new Intent(flashNew.this, Main_yt.class);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();

            }
        });


        img_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Plain-text share with a fixed subject and body, sent through a chooser so the
                // user picks the target app.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                String ShareSub = "Super Safe ";
                i.putExtra(Intent.EXTRA_SUBJECT, ShareSub);
                String ShareBody = "Supersafe is a Best GPS Vehicle Tracking and Security System Provider!";
                i.putExtra(Intent.EXTRA_TEXT, ShareBody);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(i, "Share via"));

            }
        });

    }

    /**
     * Builds the language dialog with a vertical list of langgg whose selection is reported to
     * callSelectLang. It only builds the dialog; the languageIcon click shows it.
     */
    public void callLang() {
        dialogLang = new Dialog(flashNew.this);
        dialogLang.setContentView(R.layout.layout_dialoge_lang2);



        rv_lang = (RecyclerView) dialogLang.findViewById(R.id.recy_lang);

        rv_lang.setLayoutManager(new LinearLayoutManager(this));

        rv_lang.setAdapter(new LanguageAdapter(langgg, context, callSelectLang));


    }

    /**
     * Applies the locale to this activity's Resources configuration, then finishes and relaunches
     * the activity with its original intent so the strings reload in that language. The lang
     * parameter here is a locale code such as "ta", not the display name that the lang field
     * holds.
     */
    public void setLocale(String lang) {

        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

        this.finish();
        this.startActivity(getIntent());

    }

    /**
     * Returns false at the first permission that is not granted. Below API 23, or when context or
     * permissions is null, it returns true without checking; an empty array also gives true.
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
     * Rereads the stored language and loads clip 0 from the matching table. Every exception is
     * caught and printed, including one from a player that is still null, so an early call has no
     * effect.
     */
    private void playVideo() {
        try {
            lang = PrefConnect.readString(context, PrefConnect.selected_lang, "English");
            Log.e("val", lang + "hi");
            if (lang.equalsIgnoreCase("English")) {
                Log.e("ENTERS INTO", lang + "hi");
                player.loadVideo(config.YOUTUBE_VIDEO_CODE[0]);
            } else if (lang.equalsIgnoreCase("தமிழ்")) {
                Log.e("ENTERS INTO", lang + "hi");
                player.loadVideo(config.YOUTUBE_VIDEO_CODE_TAMIL[0]);
            } else if (lang.equalsIgnoreCase("తెలుగు")) {
                Log.e("ENTERS INTO", lang + "hi");
                player.loadVideo(config.YOUTUBE_VIDEO_CODE_TELUGU[0]);
            } else if (lang.equalsIgnoreCase("हिंदी")) {
                Log.e("ENTERS INTO", lang + "hi");
                player.loadVideo(config.YOUTUBE_VIDEO_CODE_HINDI[0]);
            } else if (lang.equalsIgnoreCase("ಕನ್ನಡ")) {
                Log.e("ENTERS INTO", lang + "hi");
                player.loadVideo(config.YOUTUBE_VIDEO_CODE_KANNADA[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored user key from the local database; a value that parses above zero opens
     * MainActivity for a LOGIN result at once. A value that is not an integer makes
     * Integer.parseInt throw, and nothing here catches it.
     */
    public void check_log() {
        String chek_ufk = database.get_log(acr_res.U_FK);
        int chec = Integer.parseInt(chek_ufk);
        System.err.println("ggggg++++" + chec + "++++++++ufk+++++++++++++");

        if (chec > 0) {
            Intent intent = new Intent(flashNew.this.getApplicationContext(), MainActivity.class);
            intent.putExtra("frm", "home");
            startActivityForResult(intent, acr_res.LOGIN);
        }
    }

    /**
     * Picker built from an AlertDialog and a ListView. Tapping an entry stores the name and
     * reloads clip 0 for it at once, without changing the locale or restarting the activity.
     */
    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Language");

        ListView listView = new ListView(this);
        final ArrayList<String> lang_list = new ArrayList<>();
        lang_list.add("English");
        lang_list.add("தமிழ்");
        lang_list.add("తెలుగు");
        lang_list.add("हिंदी");
        lang_list.add("ಕನ್ನಡ");

        listView.setAdapter(new ArrayAdapter(this, android.R.layout.select_dialog_item, lang_list));
        builder.setView(listView);
        builder.setPositiveButton("OK", null);
        builder.setNegativeButton("Cancel", null);

        final AlertDialog dialog = builder.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                String selected = lang_list.get(i);
                Log.e("selected Item", selected + "");
                PrefConnect.writeString(context, PrefConnect.selected_lang, selected);
                playVideo();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        System.err.println("++++++++++++restart");
        // Each resume requests a fresh player; onInitializationSuccess then replaces the player
        // field.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        Log.e("onresume", "reached");
        // After 200 ms, playVideo loads clip 0 with whatever player is set by then. If none is
        // set, its catch absorbs the failure and onInitializationSuccess loads the clip when it
        // arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playVideo();
            }
        }, 200);

        super.onResume();
    }

    @Override
    protected void onRestart() {
        System.err.println("++++++++++++restart");
        // A restart requests initialization here, and onResume, which follows, requests it again.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        super.onRestart();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        // Once stored, the player is usable from the feature-row callback and from playVideo. The
        // language is reread rather than taken from the field, so a choice written since onCreate
        // applies.
        player = youTubePlayer;
        lang = PrefConnect.readString(context, PrefConnect.selected_lang, "English");
        Log.e("val", lang + "hi");

        if (lang.equalsIgnoreCase("English")) {
            Log.e("ENTERS INTO", lang + "hi");
            player.loadVideo(config.YOUTUBE_VIDEO_CODE[0]);

        } else if (lang.equalsIgnoreCase("தமிழ்")) {
            Log.e("ENTERS INTO", lang + "hi");
            player.loadVideo(config.YOUTUBE_VIDEO_CODE_TAMIL[0]);

        } else if (lang.equalsIgnoreCase("తెలుగు")) {
            Log.e("ENTERS INTO", lang + "hi");
            player.loadVideo(config.YOUTUBE_VIDEO_CODE_TELUGU[0]);
        } else if (lang.equalsIgnoreCase("हिंदी")) {
            Log.e("ENTERS INTO", lang + "hi");
            player.loadVideo(config.YOUTUBE_VIDEO_CODE_HINDI[0]);

        } else if (lang.equalsIgnoreCase("ಕನ್ನಡ")) {
            Log.e("ENTERS INTO", lang + "hi");
            player.loadVideo(config.YOUTUBE_VIDEO_CODE_KANNADA[0]);

        }
        // Every state callback is empty, so loading, end and error events are received and
        // ignored.
        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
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
        // CHROMELESS hides the player's own controls, so on this screen clips change through the
        // feature row and the automatic loads.
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Only user-recoverable failures show a dialog; its result returns with
        // RECOVERY_DIALOG_REQUEST and triggers re-initialization. Other failures leave player
        // null.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        }
    }

    /**
     * Appends three fixed entries: ids "1" to "3", types 2W, 4W and 6W, and names from string
     * resources in the current locale. It appends rather than replaces, so a second call on the
     * same instance would list each vehicle type twice.
     */
    public void SingleUnitAPI() {
        Log.e("single" + "0", "unit");
        SingleUnitModel twoWheeler = new SingleUnitModel();
        twoWheeler.setId("1");
        twoWheeler.setName(getResources().getString(R.string.two_wheeler));
        twoWheeler.setImage(R.drawable.bike_icon);
        twoWheeler.setType("2W");
        ItemList.add(twoWheeler);

        SingleUnitModel fourWheeler = new SingleUnitModel();
        fourWheeler.setId("2");
        fourWheeler.setName(getResources().getString(R.string.four_wheeler));
        fourWheeler.setImage(R.drawable.car_icon);
        fourWheeler.setType("4W");
        ItemList.add(fourWheeler);

        SingleUnitModel fleet = new SingleUnitModel();
        fleet.setId("3");
        fleet.setName(getResources().getString(R.string.fleet));
        fleet.setImage(R.drawable.ic_truck_fill);
        fleet.setType("6W");
        ItemList.add(fleet);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For any request code, returned extras whose frm equals "mercahantActivity" (ignoring
        // case) start MainActivity again with that result's ORDER_ID, asking for a TRAN_RESULT
        // reply. This check runs before the recovery check below.
        System.err.println("+555252++onActivityResult_main+" + data);
        Log.e("hi", "enters this activty");
        if (data != null) {
            Bundle bundle = data.getExtras();
            System.err.println("+555252++onActivityResult_main+" + bundle);
            if (bundle != null) {
                if (bundle.containsKey("frm")) {
                    Log.e("hi", "enters this activty1");
                    if (bundle.getString("frm").equalsIgnoreCase("mercahantActivity")) {
                        Intent i1 = new Intent(getApplicationContext(), MainActivity.class);
                        i1.putExtra("frm", "frm_hme_dis");
                        i1.putExtra("ORDER_ID", bundle.getString("ORDER_ID"));
                        startActivityForResult(i1, acr_res.TRAN_RESULT);
                    }
                }
            }
        }
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Recreate video player.
            youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }


    @Override
    public void onBackPressed() {
        // Back does not return to an earlier screen; it starts Main_yt in a new task and finishes
        // this one, the same as img_back.
        Intent i = new Intent(this, Main_yt.class);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

}
