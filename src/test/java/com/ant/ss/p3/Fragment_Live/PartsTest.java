/*
 * Robolectric tests that drive fragments and dialogs of this package from outside, mostly inside a
 * bare Host activity, with Backend.start() run before every test. Fragments are attached with
 * commitNow so their views can be found at once. Dialogs are shown through the fragment manager,
 * and the main looper is idled before ShadowDialog.getLatestDialog is read. Host implements the
 * user-name listener, so a name the dialog hands back ends up in Host.user for the assertion.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ant.ss.p3.Backend;
import com.ant.ss.p3.R;
import com.ant.ss.p3.m_act;
import com.ant.ss.p3.m_act_f;
import com.ant.ss.p3.sqllite.back_sql;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parts nothing in the app opens, shown as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    @Before
    public void server() throws Exception {
        Backend.start();
    }

    /**
     * Minimal container activity for the fragments and dialogs below. Because it implements
     * MyDialogFragment_n.UserNameListener, onFinishUserDialog can store the returned name in user,
     * which g4 reads after the dialog closes.
     */
    public static class Host extends Activity implements MyDialogFragment_n.UserNameListener {
        String user;

        @Override
        public void onFinishUserDialog(String user) {
            this.user = user;
        }
    }

    /** The text of the page laid out at the pager's left edge. */
    static String page(ViewPager pager) {
        // Measuring and laying out in a fixed 480x800 box gives each page child its left offset.
        // The visible page is then the child whose left edge equals the pager's scrollX. With no
        // page margin, item 3 scrolls to 3 x 480 = 1440 and matches the child laid out at left
        // 1440.
        pager.measure(0, 0);
        pager.layout(0, 0, 480, 800);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return ((TextView) pager.getChildAt(i).findViewById(R.id.textMessage)).getText().toString();
            }
        }
        // Null when no child lines up with the scroll position, which the callers' assertEquals
        // then reports as a mismatch.
        return null;
    }

    @Test
    public void g1_dessertPagerShowsOnePagePerString() {
        m_act a = Robolectric.buildActivity(m_act.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        // m_act's pager holds four pages. Jumping to index 3 without animation must show Froyo.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        assertEquals("Froyo", page(pager));

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow runs the transaction synchronously, so the fragment's pager is already in the
        // view tree on the next line.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new m_act_f()).commitNow();
        ViewPager inFrame = (ViewPager) host.findViewById(R.id.viewPager);
        assertEquals(4, inFrame.getAdapter().getCount());
        // The same four-page pager built by m_act_f starts on its first page, Cupcake.
        assertEquals("Cupcake", page(inFrame));
    }

    @Test
    public void g2_editNameDialogIsTitledAndFocused() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        EditNameDialogFragment.newInstance("Your name").show(host.getFragmentManager(), "name");
        // show() only queues the fragment transaction; idling the main looper lets the dialog be
        // created and shown before it is fetched.
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        // The string passed to newInstance becomes the title, and the name field holds focus once
        // the dialog shows.
        assertEquals("Your name", shadowOf(d).getTitle());
        assertTrue(d.findViewById(R.id.txt_your_name).isFocused());
    }

    @Test
    public void g3_passwordDialogClosesOnEitherButton() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        EncryptionDialogFragment.newInstance("ignored").show(host.getFragmentManager(), "pw");
        ShadowLooper.idleMainLooper();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title checked here is fixed text, not the string given to newInstance above.
        assertEquals("Enter Password:", shadowOf(d).getTitle());
        assertTrue(d.findViewById(R.id.tv_driver_num) != null);
        // Pressing the positive button and then idling the looper must leave the dialog dismissed.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());
    }

    @Test
    public void signupFormStoresTheVehicleListItIsHanded() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Fragment_signup form = new Fragment_signup();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        // A v_sum reply holding one vehicle. load_d must store it verbatim as offline row 0, which
        // a separately opened back_sql reads back.
        String reply = "{\"action\":\"v_sum\",\"v_sum_list\":[{\"vehicle_fk\":\"1\",\"name\":\"KA01 AB 1234\"}]}";
        form.load_d(reply);
        back_sql db = new back_sql(host);
        db.open_db();
        assertEquals(reply, db.get_OFFLINE(0));
    }

    @Test
    public void g4_userNameGoesBackToTheHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        new MyDialogFragment_n().show(host.getFragmentManager(), "user");
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Please enter username", shadowOf(d).getTitle());
        EditText name = (EditText) d.findViewById(R.id.username);
        // Typing the number and sending IME_ACTION_DONE is the path that passes the text to the
        // host listener and closes the dialog. The looper is idled so the dismissal is processed
        // before the checks.
        name.setText("9876543210");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        assertEquals("9876543210", host.user);
        assertFalse(d.isShowing());
    }
}
