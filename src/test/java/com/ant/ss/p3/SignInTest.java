/*
 * Robolectric tests for signing in, registering, and entering and leaving the logged-in host, run
 * against the Backend server started before each test. The helpers chain together: started pulls
 * the next activity launched for a result, signup checks that it is SignupActivity and builds it,
 * and type, tap and signIn fill fields, click, and wait for the toast that carries the server's
 * reply. ufk reads the user key stored in the local database, so tests can check sign-in and
 * logout state. Tests pass "0" to Backend.main for a signed-out start and "1" for a signed-in one.
 */
package com.ant.ss.p3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.sqllite.back_sql;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, registration, entering and leaving the logged-in host (A3, B1-B5, B14). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void server() throws Exception {
        // Runs before every test so each request has a server to answer it; tap and Backend.await
        // depend on those replies arriving.
        Backend.start();
    }

    static String ufk() {
        // Opens the app's local database and returns the value stored under acr_res.U_FK. The
        // tests read "0" after logout, "1" after the seeded account signs in, and a higher key for
        // a newly registered account.
        back_sql bb = new back_sql(RuntimeEnvironment.getApplication());
        bb.open_db();
        return bb.get_log(acr_res.U_FK);
    }

    /** The next activity a started for a result, past its permission requests (null: none). */
    static ShadowActivity.IntentForResult started(Activity a) {
        ShadowActivity.IntentForResult r;
        // Launches whose intent names no component are permission requests, so they are skipped.
        // The loop returns null once the queue is empty, which tests use to assert that nothing
        // was launched.
        do {
            r = shadowOf(a).getNextStartedActivityForResult();
        } while (r != null && r.intent.getComponent() == null);
        return r;
    }

    /** The sign-in screen MainActivity starts for a signed-out user. */
    static SignupActivity signup(MainActivity main) {
        ShadowActivity.IntentForResult next = started(main);
        // Checking the LOGIN request code matters because MainActivity's result handling uses it.
        // The activity is then built from the same intent, so its extras carry over.
        assertEquals(SignupActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(acr_res.LOGIN, next.requestCode);
        return Robolectric.buildActivity(SignupActivity.class, next.intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a button and waits for the toast of the server's reply. */
    static String tap(Activity a, int id) throws Exception {
        // Clearing first means the wait below can only be satisfied by a toast raised by this
        // click, not by one left from an earlier step.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Polls until any toast appears; the server's reply, whether success or failure, is always
        // surfaced as a toast.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String signIn(SignupActivity s, String user, String pwd) throws Exception {
        type(s, R.id.ev_user_name, user);
        type(s, R.id.ev_password, pwd);
        return tap(s, R.id.btn_login);
    }

    @Test
    public void a3_loginIconAndStoredUserOpenTheHost() throws Exception {
        // A fresh home screen in signed-out state must launch nothing until the login icon is
        // tapped. After Backend.main("1") leaves a stored user, a new home screen opens
        // MainActivity by itself, with the same LOGIN code.
        Main_yt home = Robolectric.buildActivity(Main_yt.class).setup().get();
        assertNull(started(home));
        home.findViewById(R.id.imv_l11).performClick();
        ShadowActivity.IntentForResult next = started(home);
        assertEquals(MainActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("home", next.intent.getStringExtra("frm"));
        assertEquals(acr_res.LOGIN, next.requestCode);

        Backend.main("1").finish();
        home = Robolectric.buildActivity(Main_yt.class).setup().get();
        next = started(home);
        assertEquals(MainActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(acr_res.LOGIN, next.requestCode);
    }

    @Test
    public void b1_b2_signedOutUserSignsInAndLandsOnTheHomeMap() throws Exception {
        MainActivity main = Backend.main("0");
        SignupActivity s = signup(main);
        // A wrong password keeps the screen open. A correct one finishes it with RESULT_OK, stores
        // key "1", and returns frm and user_pk_id extras for MainActivity.
        assertEquals("Wrong password", signIn(s, "9876543210", "wrong"));
        assertFalse(s.isFinishing());
        assertEquals("Welcome Ravi Kumar", signIn(s, "9876543210", "track123"));
        assertTrue(s.isFinishing());
        assertEquals("1", ufk());
        Intent result = shadowOf(s).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("home", result.getStringExtra("frm"));
        assertEquals("1", result.getStringExtra("user_pk_id"));

        // Hands the sign-in result back to MainActivity. Idling the looper runs the posted
        // fragment change, so the home map is in the container when it is checked.
        shadowOf(main).receiveResult(s.getIntent(), Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof MapFragment_summary);
    }

    @Test
    public void b3_b4_userNameAndCompanyChecks() throws Exception {
        SignupActivity s = signup(Backend.main("0"));
        Button check = (Button) s.findViewById(R.id.btn_chk_user);
        EditText name = (EditText) s.findViewById(R.id.ev_user_name);
        assertEquals(View.GONE, s.findViewById(R.id.ll_sub).getVisibility());
        // A 5-digit name fails locally: the field shows an error and no server call is made, which
        // is why this uses performClick rather than tap.
        type(s, R.id.ev_user_name, "98765");
        check.performClick();
        assertEquals("Enter 10 digit number", name.getError().toString());
        type(s, R.id.ev_user_name, "9876543210");
        assertEquals("Username already exists", tap(s, R.id.btn_chk_user));
        type(s, R.id.ev_user_name, "9000011111");
        // An available name locks the field, turns the button into "Change" and reveals the rest
        // of the form. Pressing it again below reverses all of this and clears the company field.
        assertEquals("Username is Available", tap(s, R.id.btn_chk_user));
        assertFalse(name.isEnabled());
        assertEquals("Change", check.getText().toString());
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_sub).getVisibility());

        type(s, R.id.ev_company_name, "sai logistics");
        assertEquals("Company exists", tap(s, R.id.btn_chk_cmp));
        type(s, R.id.ev_company_name, "New Fleet Co");
        assertEquals("Available", tap(s, R.id.btn_chk_cmp));

        check.performClick();
        assertTrue(name.isEnabled());
        assertEquals("Check", check.getText().toString());
        assertEquals(View.GONE, s.findViewById(R.id.ll_sub).getVisibility());
        assertEquals("", ((EditText) s.findViewById(R.id.ev_company_name)).getText().toString());
    }

    @Test
    public void b5_registeredUserCanSignIn() throws Exception {
        SignupActivity s = signup(Backend.main("0"));
        type(s, R.id.ev_user_name, "9000022222");
        tap(s, R.id.btn_chk_user);
        type(s, R.id.ev_company_name, "Reg Test Co");
        type(s, R.id.ev_email, "reg@example.com");
        type(s, R.id.ev_password, "Secret1");
        // The two passwords differ only in case ("Secret1" and "secret1"), so the mismatch check
        // must be case-sensitive.
        type(s, R.id.ev_re_password, "secret1");
        assertEquals("Password Missmatch", tap(s, R.id.btn_register));
        type(s, R.id.ev_re_password, "Secret1");
        // With the passwords matching but the contact name empty, only that field gets an error;
        // the already-checked user name stays clear.
        s.findViewById(R.id.btn_register).performClick();
        assertEquals("Enter the name", ((EditText) s.findViewById(R.id.ev_contact_name)).getError().toString());
        assertNull(((EditText) s.findViewById(R.id.ev_user_name)).getError());
        type(s, R.id.ev_contact_name, "Reg Tester");
        assertEquals("Registered, you can sign in now", tap(s, R.id.btn_register));
        assertTrue(s.isFinishing());
        // After registering, the mobile field holds the user name; the new account then signs in
        // on a fresh sign-in screen.
        assertEquals("9000022222", ((EditText) s.findViewById(R.id.ev_mobile_no)).getText().toString());

        SignupActivity again = signup(Backend.main("0"));
        assertEquals("Welcome Reg Tester", signIn(again, "9000022222", "Secret1"));
        // The new account's key must lie past the seeded users, so it exceeds 2.
        assertTrue(Integer.parseInt(ufk()) > 2);
    }

    @Test
    public void b14_logoutReturnsHomeAndTheNextEntryAsksToSignIn() throws Exception {
        MainActivity main = Backend.main("1");
        // The logout icon shows only for a signed-in user. Tapping it clears the stored key to "0"
        // and closes the host, so the next entry goes through sign-in again.
        View logout = main.findViewById(R.id.logoutIcon);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertEquals("0", ufk());
        assertTrue(main.isFinishing());

        Main_yt home = Robolectric.buildActivity(Main_yt.class).setup().get();
        assertNull(started(home));
        signup(Backend.main("0"));
    }
}
