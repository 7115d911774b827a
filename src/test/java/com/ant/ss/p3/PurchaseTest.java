/*
 * Robolectric tests of the order form, the fragment tagged 23 inside MainActivity: IMEI stock
 * check, brand and model spinners, sub-connector check, OTP phone check, coupons, and paying at
 * the outlet or online. Each test opens a form, either from the dashboard through newForm or from
 * an outlet map through OutletTest. It stores the activity and the form's root view in main and
 * form, which the helpers type, text, device, brand and payOnline read. Most steps reply
 * asynchronously, so the helpers poll toasts, progress dialogs or spinner contents through
 * Backend.await instead of idling once.
 */
package com.ant.ss.p3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ant.ss.p3.pojo.spin_pojo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Before
    public void server() throws Exception {
        Backend.start();
    }

    /**
     * Each test sets these before calling a helper; the helpers look views up in form and fail
     * while it is null.
     */
    MainActivity main;
    View form;

    /** The order form of the dashboard's purchase button: outlet 2049, 18 % tax, no person fields. */
    void newForm() throws Exception {
        main = Backend.dashboard(0);
        main.findViewById(R.id.imv_nav_purchase).performClick();
        // The purchase click starts a fragment transaction, and this idle commits it so fragment
        // 23 and its view exist.
        ShadowLooper.idleMainLooper();
        form = main.getFragmentManager().findFragmentByTag("23").getView();
    }

    void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    void toast(final String text) throws Exception {
        // Only the latest toast is compared, so an earlier toast with the same text also satisfies
        // the wait.
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The last dialog of class c shown (a progress dialog may come after it). */
    static <T extends Dialog> T dialog(Class<T> c) {
        T d = null;
        // Keeps the last matching dialog among all shown so far. It returns null when no dialog of
        // class c was shown, and callers then fail on first use.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (c.isInstance(shown)) {
                d = c.cast(shown);
            }
        }
        return d;
    }

    /** Checks an IMEI in stock and waits until its brands and the first brand's models are in. */
    void device(String imei) throws Exception {
        type(R.id.ev_imei, imei);
        form.findViewById(R.id.btn_add_device).performClick();
        // The progress dialog is taken right after the click. The wait needs both the IMEI
        // Available toast and that dialog closed, so an IMEI that is refused never satisfies it.
        final ProgressDialog busy = dialog(ProgressDialog.class);
        Backend.await(() -> "IMEI Available".equals(ShadowToast.getTextOfLatestToast()) && !busy.isShowing());
    }

    /** Picks a brand and waits for its models, the first of which is model. */
    void brand(int position, final String model) throws Exception {
        ((Spinner) form.findViewById(R.id.spin_man)).setSelection(position);
        final Spinner mod = (Spinner) form.findViewById(R.id.spin_mod);
        final ProgressDialog busy = dialog(ProgressDialog.class);
        // Checking the first model's value, not just a nonempty list, keeps the wait from passing
        // on the previous brand's models.
        Backend.await(() -> !busy.isShowing() && mod.getCount() > 0 && ((spin_pojo) mod.getItemAtPosition(0)).getValue().equals(model));
    }

    /** Places an online order for a TW GSM device (Honda Activa) and returns the payment request. */
    Intent payOnline() throws Exception {
        // IMEI 102 is the TW GSM device of f3. Brand position 2 loads ACTIVA first, and HN-4P is
        // the code this flow expects to pass before btn_dev_goto starts payment for a result.
        device("868120000000102");
        brand(2, "ACTIVA");
        type(R.id.edt_subcode, "HN-4P");
        form.findViewById(R.id.check_con).performClick();
        form.findViewById(R.id.btn_dev_goto).performClick();
        // peek leaves the intent queued, so the get below still returns it.
        Backend.await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    @Test
    public void f3_storedImeiIsAcceptedAndUnknownRefused() throws Exception {
        newForm();
        // This IMEI is not in stock: the refusal toast shows and the product block llc stays
        // hidden.
        type(R.id.ev_imei, "868120000000999");
        form.findViewById(R.id.btn_add_device).performClick();
        toast("Please check the IMEI");
        assertEquals(View.GONE, form.findViewById(R.id.llc).getVisibility());

        device("868120000000102");
        assertEquals("IMEI Available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, form.findViewById(R.id.llc).getVisibility());
        assertEquals("TW GSM", text(R.id.txtv_devicename));
        assertEquals("2499.00", text(R.id.txtv_devicerate));
        // The total is the rate plus 18 % tax: 2499.00 × 1.18 = 2499.00 + 449.82 = 2948.82.
        assertEquals(2948.82, Double.parseDouble(text(R.id.txtv_tot_amt)), 0.001);
        // Once accepted the IMEI field locks, and a form opened from the dashboard hides the
        // person fields.
        assertFalse(form.findViewById(R.id.ev_imei).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.person_ll).getVisibility());
    }

    @Test
    public void f4_modelsFollowTheBrandAndOnlyTheirSubConnectorIsValid() throws Exception {
        newForm();
        device("868120000000101");
        // IMEI 101 starts with MARUTI SUZUKI selected and two of its models listed.
        assertEquals("MARUTI SUZUKI", ((spin_pojo) ((Spinner) form.findViewById(R.id.spin_man)).getSelectedItem()).getValue());
        assertEquals(2, ((Spinner) form.findViewById(R.id.spin_mod)).getCount());
        type(R.id.edt_subcode, "HN-4P");
        form.findViewById(R.id.check_con).performClick();
        // HN-4P is refused for this Maruti model with an error on the field. MS-12A then passes
        // and turns the button to Recheck.
        assertEquals("Enter the valid sub connector", ((EditText) form.findViewById(R.id.edt_subcode)).getError().toString());
        type(R.id.edt_subcode, "MS-12A");
        form.findViewById(R.id.check_con).performClick();
        assertEquals("valid subconnector", ShadowToast.getTextOfLatestToast());
        assertEquals("Recheck", text(R.id.check_con));
        // another model must be checked again
        ((Spinner) form.findViewById(R.id.spin_mod)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Check", text(R.id.check_con));
        assertTrue(form.findViewById(R.id.edt_subcode).isEnabled());

        ((Spinner) form.findViewById(R.id.spin_man)).setSelection(4);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_note).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.modl_ch).getVisibility());
        // "others" needs no check, but a brand picked after it does
        brand(1, "I20");
        assertEquals("Check", text(R.id.check_con));
        // Going on with a brand whose code is still unchecked is refused with an error on the
        // sub-connector field.
        form.findViewById(R.id.btn_dev_goto1).performClick();
        assertEquals("Enter the Subconnector code..", ((EditText) form.findViewById(R.id.edt_subcode)).getError().toString());
    }

    @Test
    public void f5_contactPhoneIsVerifiedWithTheOtpTheServerMade() throws Exception {
        // This form comes from the in-app outlet map after stepping to the first outlet, so,
        // unlike newForm, it shows the person fields.
        main = OutletTest.appOutletMap("6W");
        View map = main.getFragmentManager().findFragmentByTag("24").getView();
        map.findViewById(R.id.imageView6).performClick();
        map.findViewById(R.id.but_inf_buy).performClick();
        ShadowLooper.idleMainLooper();
        form = main.getFragmentManager().findFragmentByTag("23").getView();
        device("868120000000101");
        assertEquals(View.VISIBLE, form.findViewById(R.id.person_ll).getVisibility());
        // Heights are zero until a layout pass, so the frame comes before reading them.
        Backend.frame(main);
        assertTrue(form.findViewById(R.id.btn_dev_goto1).getHeight() >= 40);   // the form scrolls, nothing is squeezed

        type(R.id.et_cnt_no, "9876500001");
        form.findViewById(R.id.but_vef_phone).performClick();
        // The toast masks all but the first two and last two digits: 9876500001 becomes
        // 98******01.
        toast("OTP sent to 98******01");
        assertFalse(form.findViewById(R.id.et_cnt_no).isEnabled());
        AlertDialog prompt = dialog(AlertDialog.class);
        ((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(Backend.server.otpFor("9876500001"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("Mobile number verified");

        // Pressing verify again unlocks the number for editing.
        form.findViewById(R.id.but_vef_phone).performClick();
        assertTrue(form.findViewById(R.id.et_cnt_no).isEnabled());
    }

    @Test
    public void f6_couponIsRefusedWhenItsRuleFailsAndAppliedWhenMet() throws Exception {
        newForm();
        device("868120000000102");
        // GT06OFF's rule fails for device 102. After btn_imei_recheck frees the IMEI field, device
        // 101 meets it.
        type(R.id.et_coupencode, "GT06OFF");
        form.findViewById(R.id.btn_coupens).performClick();
        toast("Please check the Coupen");
        assertEquals(View.GONE, form.findViewById(R.id.ll_disc).getVisibility());

        form.findViewById(R.id.btn_imei_recheck).performClick();
        device("868120000000101");
        form.findViewById(R.id.btn_coupens).performClick();
        toast("Coupen Applied Successfully.");
        // This confirmation is the support-library AlertDialog, a different class from the
        // framework one the OTP prompt uses, so dialog must be given this class.
        android.support.v7.app.AlertDialog ask = dialog(android.support.v7.app.AlertDialog.class);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_disc).getVisibility());
        assertEquals(524.85, Double.parseDouble(text(R.id.txtv_discount_amt)), 0.001);
        assertEquals(3509.497, Double.parseDouble(text(R.id.txtv_tot_amt)), 0.001);
        // the coupon's order goes out once it is applied, with its discount
        Backend.await(() -> Backend.server.lastOrder() != null
                && text(R.id.txtv_discount_amt).equals(Backend.server.lastOrder().getJSONObject("det").optString("discnt")));
    }

    @Test
    public void f7_payAtTheOutletWithoutPersonFields() throws Exception {
        newForm();
        device("868120000000102");
        ((Spinner) form.findViewById(R.id.spin_man)).setSelection(4);
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.btn_dev_goto1).performClick();
        toast("Payment via outlet has been intiated");
        ShadowLooper.idleMainLooper();
        assertNull(main.getFragmentManager().findFragmentByTag("23"));
    }

    @Test
    public void f8_onlinePaymentComesBackUnpaidAndTheLaunchersOpenTheStatus() throws Exception {
        maps_f outlets = OutletTest.outletMap("6W");
        // Marker 0 is the first outlet; its buy intent is replayed into MainActivity, so the form
        // opens with that outlet and its person fields.
        OutletTest.map(outlets).clickMarker(OutletTest.map(outlets).getMarkers().get(0));
        outlets.findViewById(R.id.ll_buy).performClick();
        Intent buy = shadowOf(outlets).getNextStartedActivityForResult().intent;
        main = Robolectric.buildActivity(MainActivity.class, buy).setup().get();
        ShadowLooper.idleMainLooper();
        form = main.getFragmentManager().findFragmentByTag("23").getView();
        type(R.id.et_per_name, "Ravi");
        type(R.id.et_cnt_no, "9876500001");
        Intent pay = payOnline();
        assertEquals(MerchantActivity.class.getName(), pay.getComponent().getClassName());

        // Building the gateway activity from the payment intent already sets its result, here res
        // TXN_FAILURE.
        MerchantActivity gateway = Robolectric.buildActivity(MerchantActivity.class, pay).setup().get();
        Intent res = shadowOf(gateway).getResultIntent();
        assertEquals("TXN_FAILURE", res.getStringExtra("res"));
        // Results are passed on by hand. The gateway's result goes to MainActivity, which finishes
        // and hands its own result to the outlet map. The map then opens the status screen with
        // frm frm_hme_dis and the same ORDER_ID, and stays open.
        shadowOf(main).receiveResult(pay, Activity.RESULT_OK, res);
        assertTrue(main.isFinishing());
        shadowOf(outlets).receiveResult(buy, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        Intent status = shadowOf(outlets).getNextStartedActivityForResult().intent;
        assertEquals("frm_hme_dis", status.getStringExtra("frm"));
        assertEquals(pay.getStringExtra("ORDER_ID"), status.getStringExtra("ORDER_ID"));
        assertFalse(outlets.isFinishing());

        flashNewTwo home = Robolectric.buildActivity(flashNewTwo.class).setup().get();
        // flashNewTwo gets the same result MainActivity produced and opens the status screen the
        // same way.
        shadowOf(home).receiveResult(new Intent(home, MainActivity.class), Activity.RESULT_OK, shadowOf(main).getResultIntent());
        Intent again = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("frm_hme_dis", again.getStringExtra("frm"));
        assertEquals(pay.getStringExtra("ORDER_ID"), again.getStringExtra("ORDER_ID"));
    }

    @Test
    public void f9_statusScreenShowsTheOrderUnpaid() throws Exception {
        newForm();
        Intent pay = payOnline();
        // frm frm_hme_dis with an order id opens the status fragment tagged 25 directly.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("frm", "frm_hme_dis").putExtra("ORDER_ID", pay.getStringExtra("ORDER_ID"));
        main = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        ShadowLooper.idleMainLooper();
        form = main.getFragmentManager().findFragmentByTag("25").getView();
        Backend.await(() -> text(R.id.txtv_tr_sts).length() > 0);
        // The order was never paid, so it shows as PENDING. Its total equals the TXN_AMOUNT sent
        // to the gateway.
        assertEquals("PENDING(Payment not received for this order)", text(R.id.txtv_tr_sts));
        assertEquals(pay.getStringExtra("TXN_AMOUNT"), text(R.id.txtv_tot_amt));

        // btn_goto_log finishes MainActivity and starts the next screen for a result with frm
        // home.
        form.findViewById(R.id.btn_goto_log).performClick();
        assertTrue(main.isFinishing());
        assertEquals("home", shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("frm"));
    }
}
