/*
 * Robolectric tests for support tickets, the FAQ, vehicle commands sent by SMS, and the app's
 * handling of incoming SMS and delivery reports. Screens are reached through navigation helpers
 * shared from Backend and DriverDocTest, such as drawer, dashboard and tapRow. SmsStore stands in
 * for the phone's "sms" content provider, and its in-memory rows are cleared before each test, so
 * the command history reads exactly what a test puts there. Sent messages are read back from the
 * shadow SmsManager. Broadcasts the app emits are found newest-first by action.
 */
package com.ant.ss.p3;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ant.ss.p3.Fragment_Live.Fragment_faq;
import com.ant.ss.p3.Fragment_Live.Fragment_single_asset_view;
import com.ant.ss.p3.Fragment_Live.Fragment_support_ae;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.ant.ss.p3.Backend.dashboard;
import static com.ant.ss.p3.Backend.tapRow;
import static com.ant.ss.p3.Backend.text;
import static com.ant.ss.p3.Backend.top;
import static com.ant.ss.p3.DriverDocTest.click;
import static com.ant.ss.p3.DriverDocTest.drawer;
import static com.ant.ss.p3.DriverDocTest.toast;
import static com.ant.ss.p3.DriverDocTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    /**
     * Drawer positions that open the Support, Tickets and FAQ screens through the drawer helpers.
     */
    static final int SUPPORT = 5, TICKETS = 6, FAQ = 7;
    // SMS-DELIVER PDUs from 9000000001: "Lock " and "OK" (7-bit), the two parts of one message
    static final String PDU1 = "00040A81090000001000005210714100000005CCF7780D02", PDU2 = "00040A81090000001000005210714100000002CF25";

    /** The phone's SMS store (content://sms) that MainActivity.readsms reads: address, person, body, date, type. */
    public static class SmsStore extends ContentProvider {
        /**
         * The list is static so tests can add rows directly, and it outlives a single test, which
         * is why the setup clears it. List order is the order returned, so tests insert at index 0
         * to put the newest message first.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection, so every row must hold exactly that many
            // values; MatrixCursor.addRow rejects a length mismatch. Selection text and sort order
            // are ignored: a row is kept only when its address (column 0) equals the first
            // selection argument.
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] r : rows) {
                if (r[0].equals(args[0])) {
                    c.addRow(r);
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are discarded, so messages the app sends never reach the store on their own;
            // e5 adds them itself.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void smsStore() throws Exception {
        Backend.start();
        SmsStore.rows.clear();
        Robolectric.setupContentProvider(SmsStore.class, "sms");
    }

    static ShadowSmsManager.TextSmsParams sent() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    static Intent lastBroadcast(String action) {
        List<Intent> all = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Scans from the end so that the most recent broadcast with the action wins; returns null
        // if there is none.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (action.equals(all.get(i).getAction())) {
                return all.get(i);
            }
        }
        return null;
    }

    static byte[] bytes(String hex) {
        // Each byte comes from two hex digits, so an odd trailing character is dropped. For
        // example, "0A81" gives 0x0A and 0x81, which is -127 as a signed byte.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    static void pick(Spinner s, int position) {
        // setSelection alone does not notify the spinner's listener. Measuring and laying it out
        // at 1000×100 lets the selection take effect, and idling the looper runs the posted
        // selection callback.
        s.setSelection(position);
        s.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        s.layout(0, 0, 1000, 100);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void e1_bothTicketListsShowTheTickets() throws Exception {
        // Both screens list the same tickets. The add button is hidden on Support but shown on
        // Tickets, where it opens Fragment_support_ae.
        MainActivity m = drawer("1", SUPPORT);
        RecyclerView support = view(m, R.id.post_con_recy);
        Backend.await(() -> text(support).contains("KA03 BK 9012|TW GSM|"));
        assertEquals("Support", ((TextView) view(m, R.id.text_too)).getText().toString());
        assertEquals(View.GONE, view(m, R.id.no_data_text).getVisibility());
        assertEquals(View.GONE, view(m, R.id.imv_doc_add).getVisibility());
        String rows = text(support);

        Backend.drawer(m, TICKETS);
        RecyclerView tickets = view(m, R.id.post_con_recy);
        Backend.await(() -> text(tickets).equals(rows));
        click(m, R.id.imv_doc_add);
        assertTrue(top(m) instanceof Fragment_support_ae);
    }

    @Test
    public void e2_ticketRaisedForAVehicleWithCategoryAndAnswers() throws Exception {
        MainActivity m = dashboard(0);
        ConnectivityManager net = (ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = net.getActiveNetworkInfo();
        // With no active network the app toasts that it is offline and loads no categories, so
        // submitting fails for lack of a type. Restoring the network and reopening the screen
        // loads all 5 categories.
        shadowOf(net).setActiveNetworkInfo(null);
        click(m, R.id.imv_nav_support);
        toast("Internet Not Available");
        click(m, R.id.submit);   // no categories: their request failed
        assertEquals("Select the support type", ShadowToast.getTextOfLatestToast());
        shadowOf(net).setActiveNetworkInfo(on);
        click(m, R.id.imv_back);
        click(m, R.id.imv_nav_support);
        Spinner cat = view(m, R.id.spin_category);
        Backend.await(() -> cat.getCount() == 5);
        click(m, R.id.submit);
        assertEquals("Select the support type", ShadowToast.getTextOfLatestToast());
        pick(cat, 4);   // "others" needs a message
        assertEquals(View.VISIBLE, view(m, R.id.ll_msg).getVisibility());
        click(m, R.id.submit);
        assertEquals("Enter the Value.", ((EditText) view(m, R.id.et_msg)).getError().toString());

        // Category 1 loads two yes/no questions with their ids hidden. Each question starts on No,
        // so tapping Yes on the first leaves the second on No.
        pick(cat, 1);
        LinearLayout qus = view(m, R.id.ll_qus_ans);
        Backend.await(() -> qus.getChildCount() == 2);
        assertEquals(View.GONE, view(m, R.id.ll_msg).getVisibility());
        assertTrue(text(qus).startsWith("Is the vehicle parked in a basement or covered parking?|1|Yes|No|"));
        assertEquals(View.GONE, qus.getChildAt(0).findViewById(R.id.tv_ques_id).getVisibility());
        qus.getChildAt(0).findViewById(R.id.rbyes).performClick();
        assertEquals(R.id.rbyes, ((RadioGroup) qus.getChildAt(0).findViewById(R.id.radg_yn)).getCheckedRadioButtonId());
        assertEquals(R.id.rbno, ((RadioGroup) qus.getChildAt(1).findViewById(R.id.radg_yn)).getCheckedRadioButtonId());
        click(m, R.id.submit);
        toast("Support Tickert Added");
        assertTrue(top(m) instanceof Fragment_single_asset_view);

        Backend.drawer(m, SUPPORT);
        RecyclerView support = view(m, R.id.post_con_recy);
        Backend.await(() -> text(support).matches("[^|]+\\|KA01 AB 1234\\|GT06\\|.*"));   // newest first
    }

    @Test
    public void e3_faqListsItsEntries() throws Exception {
        MainActivity m = drawer("1", FAQ);
        RecyclerView rv = view(m, R.id.post_con_recy);
        // Four entries are expected, each listed as question then answer, from first to last.
        Backend.await(() -> rv.getAdapter().getItemCount() == 4);
        assertTrue(text(rv).startsWith("Is the vehicle parked in a basement or covered parking?|"
                + "The tracker needs open sky for GPS; move the vehicle out and wait five minutes.|"));
        assertTrue(text(rv).endsWith("Has the plan expired?|Renew the plan from the vehicle dashboard with Recharge.|"));
        // Granting CALL_PHONE first lets makecall start the dial intent, whose data is the tel:
        // URI of the number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ((Fragment_faq) top(m)).makecall("18001234567");
        assertEquals("tel:18001234567", shadowOf(m).getNextStartedActivity().getDataString());
    }

    @Test
    public void e4_commandsSendTheirSmsToTheVehicle() throws Exception {
        MainActivity m = dashboard(0);
        click(m, R.id.imv_nav_cmd);
        assertEquals("KA01 AB 1234", ((TextView) view(m, R.id.text_too)).getText().toString());
        assertEquals("9000000001", ((TextView) view(m, R.id.txtv_device_mob)).getText().toString());
        RecyclerView rv = view(m, R.id.post_con_recy);
        assertEquals("Lock vehicle|Unlock vehicle|Set speed limit|Find location|", text(rv));

        tapRow(rv, 0);   // type 2: asks first
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure do you want lock ?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Only after the user confirms does the command go out, to the device's number shown on
        // the screen.
        assertEquals("9000000001", sent().getDestinationAddress());
        assertEquals("lock", sent().getText());

        tapRow(rv, 2);   // type 0: a value appended to the command
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText value = prompt.findViewById(R.id.editTextDialogUserInput);
        // The prompt is pre-filled with 80; the value entered is appended after "speed=".
        assertEquals("80", value.getText().toString());
        value.setText("70");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("speed=70", sent().getText());

        tapRow(rv, 3);   // type 3: sent at once
        assertEquals("where", sent().getText());
        assertEquals("9000000001", sent().getDestinationAddress());

        Backend.drawer(m, FAQ);
        click(m, R.id.imv_back);   // the commands again, in a new view
        assertEquals("Lock vehicle|Unlock vehicle|Set speed limit|Find location|", text(view(m, R.id.post_con_recy)));
        tapRow(view(m, R.id.post_con_recy), 3);
        click(m, R.id.imv_back);   // left before the refresh 3 s after the tap
        // Advancing 3 s runs the delayed refresh scheduled by the tap. The check confirms that
        // leaving first keeps the vehicle view on top.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(top(m) instanceof Fragment_single_asset_view);
    }

    @Test
    public void e5_historyShowsSentAndReceivedMessagesOfTheVehicle() throws Exception {
        // Rows for another number are filtered out by the query. Type 1 (received) is not
        // end-aligned, while type 2 (sent) is aligned to the end, as the gravity checks show.
        SmsStore.rows.add(new Object[]{"9000000001", 0, "Lock OK", 2000L, 1});
        SmsStore.rows.add(new Object[]{"9000000002", 0, "other vehicle", 1500L, 1});
        SmsStore.rows.add(new Object[]{"9000000001", 0, "lock", 1000L, 2});
        MainActivity m = dashboard(0);
        click(m, R.id.imv_nav_cmd);
        LinearLayout history = view(m, R.id.ll_v_cmd_msg);
        assertEquals("Lock OK|lock|", text(history));
        assertEquals(Gravity.END, ((TextView) history.getChildAt(1).findViewById(R.id.tv_row)).getGravity() & Gravity.END);
        assertNotEquals(Gravity.END, ((TextView) history.getChildAt(0).findViewById(R.id.tv_row)).getGravity() & Gravity.END);

        tapRow((RecyclerView) view(m, R.id.post_con_recy), 3);
        SmsStore.rows.add(0, new Object[]{"9000000001", 0, sent().getText(), 3000L, 2});   // the phone keeps what was sent
        // The delayed refresh re-reads the store, so the newly sent "where" row appears first.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("where|Lock OK|lock|", text(history));

        SmsStore.rows.add(0, new Object[]{"9000000001", 0, "Position: 12.97,77.59", 4000L, 1});
        // The refresh button re-reads the store at once, without waiting.
        click(m, R.id.imv_ref);
        assertEquals("Position: 12.97,77.59|where|Lock OK|lock|", text(history));
    }

    @Test
    public void e6_incomingSmsIsRelayedToTheApp() throws Exception {
        Backend.main("1");
        // The two PDUs form one message. The app must join them into "Lock OK" and relay it in a
        // "service_ref" broadcast restricted to its own package.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
                .putExtra("pdus", new Object[]{bytes(PDU1), bytes(PDU2)});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        ShadowLooper.idleMainLooper();
        Intent relay = lastBroadcast("service_ref");
        assertEquals("Lock OK", relay.getStringExtra("ServiceToActivityKey"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), relay.getPackage());
    }

    @Test
    public void e7_deliveryReportToastsAndRelays() throws Exception {
        MainActivity m = Backend.main("1");
        // The delivery PendingIntent attached by sendSMS carries the destination number as MsgNum;
        // the report below replays that intent.
        m.sendSMS("9000000001", "lock", "11");
        PendingIntent delivered = sent().getDeliveryIntent();
        Intent report = shadowOf(delivered).getSavedIntent();
        assertEquals("9000000001", report.getStringExtra("MsgNum"));

        int toasts = ShadowToast.shownToastCount();
        // The ordered broadcast's initial result code stands for the delivery outcome.
        // RESULT_CANCELED produces no toast, while RESULT_OK toasts "Message Delivered" and relays
        // the number in a "service_ref" broadcast.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(report, null, null, null, Activity.RESULT_CANCELED, null, null);
        ShadowLooper.idleMainLooper();
        assertEquals(toasts, ShadowToast.shownToastCount());   // not delivered: only logged
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(report, null, null, null, Activity.RESULT_OK, null, null);
        ShadowLooper.idleMainLooper();
        assertEquals("Message Delivered", ShadowToast.getTextOfLatestToast());
        assertEquals("9000000001", lastBroadcast("service_ref").getStringExtra("ServiceToActivityKey"));
    }
}
