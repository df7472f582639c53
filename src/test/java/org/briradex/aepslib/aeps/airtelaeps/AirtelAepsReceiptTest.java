/*
 * Robolectric tests for the AEPS receipt screen in its two modes, balance inquiry and cash
 * withdrawal, selected by the ActivityName extra. Each receipt starts with every KEYS extra set to
 * its own name plus "-v", so any text shown reveals which extra fed it. The tests check the status
 * styling for each StatusCode, the rows handed to system printing, the share flow and the return
 * to the originating flow. A PrintManager shadow captures the print call, and the captured
 * adapter's private fields are read by reflection.
 */
package org.briradex.aepslib.aeps.airtelaeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.briradex.aepslib.R;
import org.briradex.aepslib.apiService.Body.PrintDataModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AirtelAepsReceiptTest {

    /**
     * ActivityName values that select each mode; they differ from the class names of the flow
     * activities the receipt returns to.
     */
    private static final String BE = "AirtelBalanceInquiryActivity", CW = "AirtelCashWithdrawActivity";
    /**
     * Includes the four extras handed back to the flow on return, and both customerNamee and
     * customerName, of which only the first appears on the receipt.
     */
    private static final String[] KEYS = {"bankName", "customerNo", "customerNamee", "customerAadharNo", "bcCode", "BCName", "BCLocation",
            "TerminalId", "AgentId", "RRN", "StanNo", "TxnStatus", "TxnAmount", "uidaiauthcode", "bankMessage", "BankCode", "bcEmail",
            "bcMobile", "AepsIntent", "IciciPidData", "edit_mobile_verify", "customerName"};

    /** Records the print job that the receipt hands to the system, which Robolectric can't print. */
    @Implements(PrintManager.class)
    public static class ShadowPrintManager {
        /**
         * Static so the test can read the last job after the click; each print call overwrites
         * both.
         */
        static String jobName;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = printJobName;
            adapter = documentAdapter;
            return null;
        }
    }

    /** Each extra of KEYS holds its own name with "-v". */
    private static AirtelAepsReceipt start(String activityName, String statusCode, String balance) {
        // Balance and BalanceDetails get the same value, so the test doesn't depend on which one
        // each mode shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirtelAepsReceipt.class)
                .putExtra("ActivityName", activityName).putExtra("StatusCode", statusCode)
                .putExtra("Balance", balance).putExtra("BalanceDetails", balance);
        for (String key : KEYS) intent.putExtra(key, key + "-v");
        // Built with the intent, so the extras are already there during onCreate.
        return Robolectric.buildActivity(AirtelAepsReceipt.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The status title, its colour (0 where not set), the icon and the remarks colour. */
    private static void assertStatus(Activity activity, String title, int titleColor, int icon, int color) {
        TextView status = activity.findViewById(R.id.tv_transactionStatus);
        assertEquals(title, status.getText().toString());
        // A title colour of 0 skips that check; the cash withdrawal cases pass 0.
        if (titleColor != 0) assertEquals(activity.getColor(titleColor), status.getCurrentTextColor());
        assertEquals(icon, shadowOf(((ImageView) activity.findViewById(R.id.iv_transStatus)).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getColor(color), ((TextView) activity.findViewById(R.id.RemarksTextView)).getCurrentTextColor());
    }

    private static void assertCommonValues(Activity activity) {
        // ids and keys are parallel arrays: ids[i] must show keys[i] + "-v".
        int[] ids = {R.id.tv_bankName, R.id.tv_custMobileNo, R.id.tv_custName, R.id.tv_bcCode, R.id.BCNameTextView, R.id.BCLocationTextView,
                R.id.TerminalIdTextView, R.id.AdharNumberTextView, R.id.RRNTextView, R.id.uidaiauthcodetext};
        String[] keys = {"bankName", "customerNo", "customerNamee", "bcCode", "BCName", "BCLocation", "TerminalId", "customerAadharNo", "RRN", "uidaiauthcode"};
        for (int i = 0; i < ids.length; i++) assertEquals(keys[i] + "-v", text(activity, ids[i]));
        // Remarks join bankMessage and BankCode as "message (code)".
        assertEquals("bankMessage-v (BankCode-v)", text(activity, R.id.RemarksTextView));
        assertEquals("Email Id : bcEmail-v", text(activity, R.id.tv_bcEmailid));
        // The mobile text starts with ", " so it reads on from the email text, and the printed
        // Helpline row joins the two.
        assertEquals(", Contact No : bcMobile-v", text(activity, R.id.tv_bcMobileNo));
    }

    @Test
    public void balanceInquiryReceipt() {
        AirtelAepsReceipt activity = start(BE, "000", "1500.00");
        // Each mode leaves out the other mode's balance view entirely, so findViewById gives null.
        assertNull(activity.findViewById(R.id.RemBalanceTextView));
        assertStatus(activity, "Balance Inquiry Success", R.color.darkGreen2, R.drawable.hotel_booked_success, R.color.darkGreen2);
        assertCommonValues(activity);
        // The balance shows with ₹ in front, and StanNo goes to a view whose id depends on the
        // mode.
        assertEquals("₹1500.00", text(activity, R.id.BalanceTextView));
        assertEquals("StanNo-v", text(activity, R.id.StanNoTextView));
    }

    @Test
    public void cashWithdrawalReceipt() {
        AirtelAepsReceipt activity = start(CW, "000", "1500.00");
        assertNull(activity.findViewById(R.id.BalanceTextView));
        assertStatus(activity, "Cash Withdrawal Success", 0, R.drawable.hotel_booked_success, R.color.darkGreen2);
        assertCommonValues(activity);
        // A withdrawal shows the balance as the remaining balance and puts ₹ in front of the raw
        // TxnAmount extra.
        assertEquals("₹1500.00", text(activity, R.id.RemBalanceTextView));
        assertEquals("₹TxnAmount-v", text(activity, R.id.TxnAmountTextView));
        assertEquals("AgentId-v", text(activity, R.id.AgentIdTextView));
        assertEquals("StanNo-v", text(activity, R.id.StanTextView));
        assertEquals("TxnStatus-v", text(activity, R.id.TxnStatusTextView));
    }

    @Test
    public void statusBranches() {
        // Status mapping: 000 means success, 002 pending, and any other code, 001 and 909
        // included, failed, styled green, yellow or red respectively.
        assertStatus(start(BE, "001", "1"), "Balance Inquiry Failed", R.color.red1, R.drawable.icon_wrong, R.color.red1);
        assertStatus(start(BE, "002", "1"), "Balance Inquiry Pending", R.color.yellow_dark, R.drawable.icon_pend, R.color.yellow_dark);
        assertStatus(start(BE, "909", "1"), "Balance Inquiry Failed", R.color.red1, R.drawable.icon_wrong, R.color.red1);

        AirtelAepsReceipt failed = start(CW, "001", "1500.00");
        assertStatus(failed, "Cash Withdrawal Failed", 0, R.drawable.icon_wrong, R.color.red1);
        // A failed withdrawal shows N/A for the remaining balance, whatever balance was sent.
        assertEquals("N/A", text(failed, R.id.RemBalanceTextView));
        AirtelAepsReceipt pending = start(CW, "002", "1500.00");
        assertStatus(pending, "Cash Withdrawal Pending", 0, R.drawable.icon_pend, R.color.yellow_dark);
        assertEquals("₹1500.00", text(pending, R.id.RemBalanceTextView));
        // A pending withdrawal shows the balance, and the text "null" or an empty balance becomes
        // NA after the ₹.
        assertEquals("₹NA", text(start(CW, "002", "null"), R.id.RemBalanceTextView));
        assertEquals("₹NA", text(start(CW, "002", ""), R.id.RemBalanceTextView));
        AirtelAepsReceipt other = start(CW, "909", "1500.00");
        assertStatus(other, "Cash Withdrawal Failed", 0, R.drawable.icon_wrong, R.color.red1);
        assertEquals("N/A", text(other, R.id.RemBalanceTextView));
    }

    @Test
    @Config(shadows = ShadowPrintManager.class)
    public void doneHandsThePrintJobToTheSystem() throws Exception {
        // Expected rows are written as label=value and joined by '|': first the common rows in
        // order, then the mode's amount rows, then remarks and helpline.
        String common = "Bank Name=bankName-v|Customer Name=customerNamee-v|BC Code=bcCode-v|BC Name=BCName-v|BC Location=BCLocation-v|"
                + "Terminal Id=TerminalId-v|Aadhaar Number=customerAadharNo-v|RRN=RRN-v|Stan Number=StanNo-v|Uidai Auth Code=uidaiauthcode-v|";
        // The printed Remarks row carries only bankMessage, without the BankCode shown on screen.
        String helpline = "|Remarks=bankMessage-v|Helpline=Email Id : bcEmail-v, Contact No : bcMobile-v";
        String[][] cases = {{BE, "000", "Balance Inquiry Success", common + "Amount=₹1500.00" + helpline},
                {CW, "001", "Cash Withdrawal Failed", common + "Txn Amount=₹TxnAmount-v|Remaining Balance=N/A" + helpline}};
        for (String[] expected : cases) {
            // The done button hands a print job to PrintManager, which the shadow captures.
            start(expected[0], expected[1], "1500.00").findViewById(R.id.btn_dones).performClick();
            // The job name is the same in both modes, while the adapter title is the status title.
            assertEquals("Paystar Document", ShadowPrintManager.jobName);
            // Reads the adapter's private title and list, the very fields that
            // PrintAepsFlowReceiptAdapter draws.
            assertEquals(expected[2], field(ShadowPrintManager.adapter, "title"));
            List<String> rows = new ArrayList<>();
            for (PrintDataModel row : AirtelAepsReceiptTest.<ArrayList<PrintDataModel>>field(ShadowPrintManager.adapter, "list")) {
                rows.add(row.getLabel() + "=" + row.getValue());
            }
            assertEquals(expected[3], String.join("|", rows));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField on the runtime class finds only the fields declared in that class, not
        // inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    @Test
    public void shareSendsThePictureOrAsksForStorage() {
        AirtelAepsReceipt asking = start(BE, "000", "1500.00");
        asking.findViewById(R.id.share).performClick();
        // Without storage permission, a share tap requests it with request code 1 instead of
        // sharing.
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Feeds back a denial as the system would, and the receipt is expected to answer with a
        // snackbar.
        asking.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals("Permission Denied", text(asking, com.google.android.material.R.id.snackbar_text));
        // Lets the snackbar time out before the next receipt starts.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        // Granted before the second receipt starts, so its share tap goes straight to the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AirtelAepsReceipt granted = start(CW, "000", "1500.00");
        granted.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(granted).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream URI must resolve to a stored item in the content resolver.
        assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().getType(picture));
    }

    @Test
    public void backAndCrossReturnToTheFlow() {
        for (String name : new String[]{BE, CW}) {
            AirtelAepsReceipt activity = start(name, "000", "1500.00");
            // == compares references, and it holds here because name is the BE constant itself;
            // the balance receipt exits through the cross and the withdrawal through back, so both
            // exits are covered.
            if (name == BE) activity.findViewById(R.id.cross).performClick();
            else activity.onBackPressed();
            Intent flow = shadowOf(activity).getNextStartedActivity();
            assertEquals((name == BE ? Airtelbalanceinquiryactivity.class : Airtelcashwithdrawlactivity.class).getName(), flow.getComponent().getClassName());
            // These four extras pass through unchanged from the receipt's intent to the flow it
            // returns to.
            for (String key : new String[]{"AepsIntent", "IciciPidData", "edit_mobile_verify", "customerName"}) {
                assertEquals(key + "-v", flow.getStringExtra(key));
            }
            assertTrue(activity.isFinishing());
            // Both flow activities must be declared for the intent to resolve.
            assertNotNull(activity.getPackageManager().resolveActivity(flow, 0));
        }
    }
}
