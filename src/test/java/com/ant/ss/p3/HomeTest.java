/*
 * Robolectric tests of the launch flow and the Main_yt and flashNew screens: splash timing, the
 * permission request, which video each control loads, language choice, sharing, and leaving
 * flashNew. splashNext runs SplashScreen, advances the clock five seconds and returns the activity
 * it started, so tests can also read the locale the splash applied to the application. video reads
 * the id loaded into a screen's YouTubePlayerView. find searches a dialog's view tree for its
 * ListView. Language choices are persisted through PrefConnect, so a5 builds fresh activities to
 * check that each one picks the choice up.
 */
package com.ant.ss.p3;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.ss.p3.config.config;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ant.ss.p3.Backend.clickRow;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void server() throws Exception {
        Backend.start();
    }

    static Intent splashNext() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Five seconds of main-looper time lets the splash's delayed step run. The helper then
        // asserts the splash finished before handing back the intent it started.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        // getNextStartedActivity removes the intent it returns, so a later call sees only
        // activities started after this one.
        return shadowOf(splash).getNextStartedActivity();
    }

    static String video(Activity a) {
        return ((YouTubePlayerView) a.findViewById(R.id.youtube_view)).getVideoId();
    }

    /**
     * Depth-first pre-order search. A matching parent is returned before its children, the first
     * match in child order wins, and the result is null when no view matches.
     */
    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void a1_splashOpensHome() {
        Intent next = splashNext();
        assertEquals(Main_yt.class.getName(), next.getComponent().getClassName());
        // With no language stored, the splash leaves the application in English.
        assertEquals("en", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void a2_homeAsksForPermissions() {
        Main_yt home = Robolectric.buildActivity(Main_yt.class).setup().get();
        ShadowActivity.PermissionsRequest r = shadowOf(home).getLastRequestedPermission();
        // The home screen must request code 1. containsAll lets the request hold more than these
        // five permissions.
        assertEquals(1, r.requestCode);
        assertTrue(Arrays.asList(r.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION)));
    }

    @Test
    public void a4_featureRowsAndButtonsLoadTheirVideos() {
        Main_yt home = Robolectric.buildActivity(Main_yt.class).setup().get();
        // Home opens on a fixed video. Clicking feature row 1 loads YOUTUBE_VIDEO_CODE[2], one
        // index ahead of the row, and the ll_lv4 button loads index 4.
        assertEquals("Q_IT6ELbZJg", video(home));
        clickRow((RecyclerView) home.findViewById(R.id.feature_purpose_recycler), 1, R.id.ll_feature_unit);
        assertEquals(config.YOUTUBE_VIDEO_CODE[2], video(home));
        home.findViewById(R.id.ll_lv4).performClick();
        assertEquals(config.YOUTUBE_VIDEO_CODE[4], video(home));
    }

    @Test
    public void a5_languagePickedIsStoredAndUsedByTheNextSplash() {
        flashNew screen = Robolectric.buildActivity(flashNew.class).setup().get();
        screen.findViewById(R.id.languageIcon).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Row 3 of flashNew's language dialog stores the Hindi native name, finishes the screen
        // and starts flashNew again.
        clickRow((RecyclerView) d.findViewById(R.id.recy_lang), 3, 0);
        assertEquals("हिंदी", PrefConnect.readString(screen, PrefConnect.selected_lang, ""));
        assertTrue(screen.isFinishing());
        assertEquals(flashNew.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        flashNew again = Robolectric.buildActivity(flashNew.class).setup().get();
        // After one second, a freshly built flashNew loads the first Hindi video.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(config.YOUTUBE_VIDEO_CODE_HINDI[0], video(again));
        // The next splash turns the stored native name into the hi locale for the whole
        // application.
        splashNext();
        assertEquals("hi", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());

        // the home screen then reads in Hindi
        Main_yt home = Robolectric.buildActivity(Main_yt.class).setup().get();
        // Views and plain resource lookups made after that both come out in Hindi.
        assertEquals("दोपहिया आउटलेट", ((TextView) ((ViewGroup) home.findViewById(R.id.ll_lo1)).getChildAt(0)).getText().toString());
        assertEquals("दोपहिया वाहन", home.getResources().getString(R.string.two_wheeler));

        // Main_yt's own picker stores the native name too, and its feature rows follow it
        home = Robolectric.buildActivity(Main_yt.class).setup().get();
        home.findViewById(R.id.languageIcon).performClick();
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Main_yt's picker is a ListView inside a dialog. Item 1 stores the Tamil native name, and
        // feature row 0 then loads YOUTUBE_VIDEO_CODE_TAMIL[1], again one ahead of the row.
        list.performItemClick(null, 1, 1);
        assertEquals("தமிழ்", PrefConnect.readString(home, PrefConnect.selected_lang, ""));
        clickRow((RecyclerView) home.findViewById(R.id.feature_purpose_recycler), 0, R.id.ll_feature_unit);
        assertEquals(config.YOUTUBE_VIDEO_CODE_TAMIL[1], video(home));
        splashNext();
        assertEquals("ta", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void a6_shareOpensTheChooserWithTheAppsText() {
        Main_yt home = Robolectric.buildActivity(Main_yt.class).setup().get();
        // ll_lv3 loads video 3, so the shared text must end with YOUTUBE_VIDEO_CODE[3]. The share
        // is sent as ACTION_CHOOSER, with the send intent carried in EXTRA_INTENT.
        home.findViewById(R.id.ll_lv3).performClick();
        home.findViewById(R.id.video_share_img).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("SuperSafe share", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(config.YOUTUBE_VIDEO_CODE[3]));

        // flashNew's share button sends exactly this fixed sentence, with nothing appended.
        flashNew other = Robolectric.buildActivity(flashNew.class).setup().get();
        other.findViewById(R.id.img_share).performClick();
        send = shadowOf(other).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Supersafe is a Best GPS Vehicle Tracking and Security System Provider!", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void a8_leavingFlashNewGoesHome() {
        flashNew screen = Robolectric.buildActivity(flashNew.class).setup().get();
        // The back image starts Main_yt as a home-category intent in a new task and finishes
        // flashNew.
        screen.findViewById(R.id.img_back).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Main_yt.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(screen.isFinishing());
    }
}
