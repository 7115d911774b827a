/*
 * Exercises the driver, document and vehicle-add screens against the stub server. Each test signs
 * a user in and reaches a screen through the drawer or a vehicle's dashboard, then reads lists as
 * the pipe-joined texts that Backend.text returns. Forms are filled by setting EditText and
 * Spinner values and pressing save. The expected toast is awaited as the sign the reply was
 * handled, and lists are read again after going back. Added rows are found by their content or
 * taken as the last row, not by a fixed total count.
 */
package com.ant.ss.p3;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ant.ss.p3.Fragment_Live.Fragment_Driver_details;
import com.ant.ss.p3.Fragment_Live.Fragment_Driver_details_ae;
import com.ant.ss.p3.Fragment_Live.Fragment_doc_ae;
import com.ant.ss.p3.Fragment_Live.Fragment_vehicle_ae;
import com.ant.ss.p3.Fragment_Live.s_sum_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.ant.ss.p3.Backend.dashboard;
import static com.ant.ss.p3.Backend.tapRow;
import static com.ant.ss.p3.Backend.text;
import static com.ant.ss.p3.Backend.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DriverDocTest {
    // drawer rows (MainActivity.drawer_no)
    static final int VEHICLES = 1, DRIVERS = 2, DOCUMENTS = 3;

    @Before
    public void server() throws Exception {
        // Starts or reuses the stub server before any screen loads config.
        Backend.start();
    }

    static <T extends View> T view(MainActivity m, int id) {
        // Searches only inside the top fragment's view, so a view with the same id on a screen
        // underneath is never returned.
        return top(m).getView().findViewById(id);
    }

    /** User ufk signed in, then the drawer row tapped. */
    static MainActivity drawer(String ufk, int row) throws Exception {
        // The drawer row is tapped only after main has signed user ufk in and built the activity.
        MainActivity m = Backend.main(ufk);
        Backend.drawer(m, row);
        return m;
    }

    static void type(MainActivity m, int id, String s) {
        ((EditText) view(m, id)).setText(s);
    }

    static void click(MainActivity m, int id) {
        // Idling after the click lets a fragment change posted by the click commit before the next
        // view lookup.
        view(m, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void toast(String text) throws Exception {
        // Polls up to ten seconds until the latest toast equals text exactly. An earlier toast
        // with the same text would also satisfy it.
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void d1_driverListShowsDriversAndOpensTheirForms() throws Exception {
        // The await targets the second driver's row, so the list is known to be filled before the
        // first row is checked.
        MainActivity m = drawer("1", DRIVERS);
        RecyclerView rv = view(m, R.id.post_con_recy);
        Backend.await(() -> text(rv).contains("Manjunath K|9811100002|KA02 TR 5678|"));
        // Row order comes from the server, and each row reads name|phone|vehicle|.
        assertTrue(text(rv).startsWith("Suresh M|9811100001|KA01 AB 1234|"));
        // tapRow sends a real touch down and up, because this list reacts through a touch listener
        // rather than performClick.
        tapRow(rv, 0);
        assertTrue(top(m) instanceof Fragment_Driver_details_ae);
        assertEquals("Suresh M", ((TextView) view(m, R.id.tv_dr_name)).getText().toString());
        // An existing driver opens the form in update mode, with its save button labelled Update.
        assertEquals("Update", ((TextView) view(m, R.id.tv_driver_save)).getText().toString());
        click(m, R.id.imv_back);
        // The add button opens the same form class with empty fields.
        click(m, R.id.imv_drv_add);
        assertTrue(top(m) instanceof Fragment_Driver_details_ae);
        assertEquals("", ((TextView) view(m, R.id.tv_dr_name)).getText().toString());
    }

    @Test
    public void d2_driverAddedForAVehicleIsListedAndCanBeEdited() throws Exception {
        MainActivity m = drawer("1", DRIVERS);
        click(m, R.id.imv_drv_add);
        // the home map cached sum_ac in slot 0: the vehicles come from the form's own v_sum request
        Spinner veh = view(m, R.id.spin_drv_veh);
        // Three or more entries means the vehicle request has answered. Position 1 is the vehicle
        // later listed as KA02 TR 5678.
        Backend.await(() -> veh.getCount() >= 3);
        veh.setSelection(1);
        type(m, R.id.tv_dr_name, "Dinesh P");
        type(m, R.id.tv_dr_phone1, "9811100077");
        type(m, R.id.tv_dr_dl_no, "KA0220200007777");
        click(m, R.id.tv_driver_save);
        toast("Driver added");

        click(m, R.id.imv_back);
        RecyclerView rv = view(m, R.id.post_con_recy);
        Backend.await(() -> text(rv).contains("Dinesh P|9811100077|KA02 TR 5678|"));
        // The newly added driver is taken to be the last row of the list.
        tapRow(rv, rv.getAdapter().getItemCount() - 1);
        Spinner again = view(m, R.id.spin_drv_veh);
        // This waits until the form has loaded both the vehicle list and the driver's saved choice
        // at position 1.
        Backend.await(() -> again.getCount() >= 3 && again.getSelectedItemPosition() == 1);
        assertEquals("KA0220200007777", ((TextView) view(m, R.id.tv_dr_dl_no)).getText().toString());
        type(m, R.id.tv_dr_phone1, "9811100078");
        click(m, R.id.tv_driver_save);
        toast("Driver updated");
        click(m, R.id.imv_back);
        RecyclerView list = view(m, R.id.post_con_recy);
        Backend.await(() -> text(list).contains("Dinesh P|9811100078|KA02 TR 5678|"));
        // The old phone must be gone, which shows the update replaced the row rather than adding a
        // second one.
        assertTrue(!text(list).contains("9811100077"));
    }

    @Test
    public void d3_driverCardCallsAndTextsTheVehiclesDriver() throws Exception {
        // Row 0's dashboard is opened, and the driver button shows Fragment_Driver_details.
        MainActivity m = dashboard(0);
        click(m, R.id.imv_nav_dev_info);
        Fragment_Driver_details card = (Fragment_Driver_details) top(m);
        // v_sum_u is called directly so the card fetches its data without waiting for a scheduled
        // refresh.
        card.v_sum_u();
        TextView num = view(m, R.id.tv_driver_num);
        Backend.await(() -> num.getText().toString().equals("9811100001"));

        // CALL_PHONE is granted first so the call button can start an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(m, R.id.imv_call_driver);
        Intent call = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9811100001", call.getDataString());
        click(m, R.id.imv_sms_driver);
        Intent sms = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:9811100001", sms.getDataString());
        // The edit icon on the card opens the driver form.
        click(m, R.id.id_driv_ed);
        assertTrue(top(m) instanceof Fragment_Driver_details_ae);
        Backend.drawer(m, 0);   // home: the card is gone, its refresh with it
        // The card's timerHandler is read by reflection and must have no pending message with what
        // 0 once the card has left the screen.
        assertFalse(ReflectionHelpers.<Handler>getField(card, "timerHandler").hasMessages(0));
    }

    @Test
    public void d4_documentsUnderDueDatesForAllAndForOneVehicle() throws Exception {
        // User 1's document list covers every vehicle.
        MainActivity m = drawer("1", DOCUMENTS);
        LinearLayout all = view(m, R.id.llv_doc);
        Backend.await(() -> text(all).contains("Permit|"));
        String t = text(all);
        // a header with the due date, then the row: type, due, issuer, amount, vehicle
        assertTrue(t, t.matches("^([^|]+)\\|Pollution \\(PUC\\)\\|\\1\\|RTO Bengaluru East\\|300\\|KA01 AB 1234\\|([^|]+)\\|Insurance\\|.*"));
        // The all-vehicles list hides the add button.
        assertEquals(View.GONE, view(m, R.id.imv_doc_add).getVisibility());

        // Row 1's own document list has no vehicle column, and the anchored regex below proves it
        // holds exactly one permit.
        m = dashboard(1);
        click(m, R.id.imv_doc);
        LinearLayout one = view(m, R.id.llv_doc);
        Backend.await(() -> text(one).contains("Permit|"));
        assertTrue(text(one), text(one).matches("^([^|]+)\\|Permit\\|\\1\\|RTO Yeshwanthpur\\|12000\\|$"));
        assertEquals("KA02 TR 5678", ((TextView) view(m, R.id.text_too)).getText().toString());
        assertEquals(View.VISIBLE, view(m, R.id.imv_doc_add).getVisibility());
        // The window is laid out as a 480×800 phone so that getTop returns real positions.
        Backend.frame(m);
        assertTrue(((View) one.getParent()).getTop() < 100);   // the documents start at the top
        // Child 0 is the date header, so child 1 is the first document row.
        one.getChildAt(1).findViewById(R.id.ll_doc_single).performClick();
        assertTrue(top(m) instanceof Fragment_doc_ae);
        assertEquals("RTO Yeshwanthpur", ((TextView) view(m, R.id.et_issuing_company)).getText().toString());
    }

    @Test
    public void d5_documentAddedForAVehicleIsListedAndCanBeEdited() throws Exception {
        MainActivity m = dashboard(0);
        click(m, R.id.imv_doc);
        Backend.await(() -> text(view(m, R.id.llv_doc)).contains("Insurance|"));
        click(m, R.id.imv_doc_add);
        Fragment_doc_ae form = (Fragment_doc_ae) top(m);
        // v_sum_u and makecall are called directly on the form instead of through its timer or
        // buttons.
        form.v_sum_u();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        form.makecall("9811100001");
        assertEquals("tel:9811100001", shadowOf(m).getNextStartedActivity().getDataString());
        Spinner types = view(m, R.id.spin_document_type);
        // The type spinner holds five entries. Position 3 appears in the list as Road tax, as the
        // later check shows.
        assertEquals(5, types.getCount());
        types.setSelection(3);
        type(m, R.id.et_issuing_company, "Transport Dept");
        type(m, R.id.et_amount, "1200");
        click(m, R.id.tv_doc_save);
        toast("Enter the due date");   // refused: the due date is required
        // The due date is typed as yyyy/MM/dd, the same text the list shows as both the header and
        // the due column.
        type(m, R.id.et_due_date, "2031/03/15");
        type(m, R.id.et_notify_days, "10");
        type(m, R.id.et_interval, "12");
        click(m, R.id.tv_doc_save);
        Backend.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Document added"));

        click(m, R.id.imv_back);
        assertFalse(ReflectionHelpers.<Handler>getField(form, "timerHandler").hasMessages(0));   // the form's refresh went with it
        LinearLayout list = view(m, R.id.llv_doc);
        // The row text reads header date, type, due date, issuer and amount.
        Backend.await(() -> text(list).contains("2031/03/15|Road tax|2031/03/15|Transport Dept|1200|"));
        assertEquals("KA01 AB 1234", ((TextView) view(m, R.id.text_too)).getText().toString());
        // The added document is taken to be the last child of the list.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ll_doc_single).performClick();
        assertEquals("Update", ((TextView) view(m, R.id.tv_doc_save)).getText().toString());
        // Update mode restores the type spinner to the saved position 3.
        assertEquals(3, ((Spinner) view(m, R.id.spin_document_type)).getSelectedItemPosition());
        type(m, R.id.et_amount, "1350");
        click(m, R.id.tv_doc_save);
        Backend.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Document updated"));
        click(m, R.id.imv_back);
        LinearLayout after = view(m, R.id.llv_doc);
        Backend.await(() -> text(after).contains("Road tax|2031/03/15|Transport Dept|1350|"));
        // The old amount must not appear anywhere, showing the row was updated in place.
        assertTrue(!text(after).contains("|1200|"));
    }

    @Test
    public void d6_deviceAddedFromTheVehicleListAppearsAfterRefresh() throws Exception {
        // User 2's vehicle list, whose add button opens Fragment_vehicle_ae.
        MainActivity m = drawer("2", VEHICLES);
        click(m, R.id.imv_drv_add);
        assertTrue(top(m) instanceof Fragment_vehicle_ae);
        type(m, R.id.ev_vehicle_name, "KA05 VN 4321");
        type(m, R.id.ev_device_mobile_no, "9000000055");
        click(m, R.id.btn_add_device);
        toast("Enter the 15 digit IMEI");   // refused: stays on the form
        assertTrue(top(m) instanceof Fragment_vehicle_ae);
        // A 15-digit IMEI passes the check, and the save then returns to the vehicle list screen.
        type(m, R.id.ev_imei, "358000000000055");
        click(m, R.id.btn_add_device);
        toast("Vehicle KA05 VN 4321 added");
        assertTrue(top(m) instanceof s_sum_Fragment);
        // The list's own refresh button refetches it, and the new vehicle name must then appear.
        click(m, R.id.imv_drv_ref);
        RecyclerView rv = view(m, R.id.post_con_recy);
        Backend.await(() -> text(rv).contains("KA05 VN 4321"));
    }
}
