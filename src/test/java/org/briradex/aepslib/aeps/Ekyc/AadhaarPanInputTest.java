/*
 * Robolectric tests of the eKYC input screen against a local AepsServer. Each test fills the
 * singleton the way a host app would, points RetroClient at the server through the aeps.base.url
 * property, and then drives the form. They check field formatting, the order of validation
 * messages, the server call and the cancel dialog. Answers come from a network thread and are
 * posted to the paused main looper, so await keeps running that looper until a result appears.
 */
package org.briradex.aepslib.aeps.Ekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.briradex.aepslib.R;
import org.briradex.aepslib.aeps.AadhaarVerify;
import org.briradex.aepslib.other.AllString;
import org.briradex.aepslib.other.AuthorizedSingleton;
import org.briradex.aepslib.other.util;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import aepsserver.AepsServer;

@RunWith(RobolectricTestRunner.class)
public class AadhaarPanInputTest {

    /**
     * A twelve-digit number whose last digit passes the Verhoeff check; the form value
     * 123456789012 differs only in that last digit and fails.
     */
    private static final String AADHAAR = "123456789017";
    private AepsServer server;

    @Before
    public void hostAppFillsTheSingleton() throws Exception {
        // The screen reads bcid, latitude and longitude from here, and the request the server
        // recorded is later checked against these values.
        AuthorizedSingleton.getInstance().setBcId("BC1001");
        AuthorizedSingleton.getInstance().setLatitude("19.07");
        AuthorizedSingleton.getInstance().setLongitude("72.87");
        // A new server for every test, stopped afterwards, so sessions don't carry over between
        // tests.
        server = new AepsServer(0);
        // Set before any screen starts, because RetroClient reads the property on every call.
        System.setProperty("aeps.base.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that later tests fall back to the base URL the screen passes.
        System.clearProperty("aeps.base.url");
    }

    private static void type(EditText field, String keys) {
        // Appends one key at a time, so text watchers see each change as they would during typing,
        // unlike a single setText.
        for (char key : keys.toCharArray()) field.getText().append(key);
    }

    private static int background(Activity activity, int id) {
        // Identifies a background by the drawable resource it was inflated from.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Starts the screen, fills it and taps the button. */
    private static AadhaarPanInput submit(String mobile, String aadhaar, String pan, boolean consent) {
        // setText puts in whole values at once, including already spaced values such as "987 65432
        // 10".
        AadhaarPanInput activity = Robolectric.setupActivity(AadhaarPanInput.class);
        ((EditText) activity.findViewById(R.id.EditText_Mobile_Number)).setText(mobile);
        ((EditText) activity.findViewById(R.id.EditText_Aadhar_Number)).setText(aadhaar);
        ((EditText) activity.findViewById(R.id.EditText_Pan_Number)).setText(pan);
        ((CheckBox) activity.findViewById(R.id.consentPermission)).setChecked(consent);
        // The tap runs the checks and, when the input is good, the network call; the caller then
        // waits for the outcome.
        activity.findViewById(R.id.btn_scan_verify).performClick();
        return activity;
    }

    private static <T> T await(Supplier<T> result) throws InterruptedException {
        // Gives up after 10 seconds and returns null, so a missing result fails a later assertion
        // instead of hanging the test.
        long end = System.currentTimeMillis() + 10000;
        T value;
        while ((value = result.get()) == null && System.currentTimeMillis() < end) {
            // Runs the callbacks posted to the main looper, where RetroClient delivers answers;
            // the sleep gives the network thread time to progress.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return value;
    }

    /** The snackbar's text. The snackbar is then let time out, so the next one shows at once. */
    private static String snackbar(Activity activity) throws InterruptedException {
        String shown = await(() -> {
            // The snackbar's text view exists only while a snackbar is showing, so null means none
            // has appeared yet.
            TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            return text == null ? null : text.getText().toString();
        });
        // Moving time past a long snackbar's duration hides it, so the next submit's message is
        // read rather than this one.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return shown;
    }

    @Test
    public void formatsFieldsAndShowsWhenReady() {
        AadhaarPanInput activity = Robolectric.setupActivity(AadhaarPanInput.class);
        EditText mobile = activity.findViewById(R.id.EditText_Mobile_Number);
        EditText aadhaar = activity.findViewById(R.id.EditText_Aadhar_Number);
        EditText pan = activity.findViewById(R.id.EditText_Pan_Number);
        // The singleton's logo URL is never set in these tests, and the header is expected to show
        // aeps_logo.
        assertEquals(R.drawable.aeps_logo, shadowOf(((ImageView) activity.findViewById(R.id.logo_appHeader)).getDrawable()).getCreatedFromResId());

        // Digits are grouped while typing: a mobile number as 3-5-2 and an Aadhaar number as
        // 4-4-4.
        type(mobile, "1234567890");
        type(aadhaar, "123456789012");
        assertEquals("123 45678 90", mobile.getText().toString());
        assertEquals("1234 5678 9012", aadhaar.getText().toString());
        // The button stays gray while the PAN is empty, and typing a valid PAN switches it to the
        // active background.
        assertEquals(R.drawable.curve_rect_gray, background(activity, R.id.btn_scan_verify));
        type(pan, "ABCDE1234F");
        assertEquals(R.drawable.layout_button_bg, background(activity, R.id.btn_scan_verify));

        // The focused field's row takes layout_bg, and a row that loses focus goes back to
        // edit_background.
        mobile.requestFocus();
        assertEquals(R.drawable.layout_bg, background(activity, R.id.linearMobile));
        pan.requestFocus();
        assertEquals(R.drawable.edit_background, background(activity, R.id.linearMobile));
        assertEquals(R.drawable.layout_bg, background(activity, R.id.linearPan));
    }

    @Test
    public void goodInputGetsTheOtpFromTheServer() throws Exception {
        // Spaced input, as the formatter leaves it; the extras are expected to carry the digits
        // without spaces.
        AadhaarPanInput activity = submit("987 65432 10", "1234 5678 9017", "ABCDE1234F", true);
        // The progress dialog is already showing right after the tap, before any answer arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);

        // Waits for the OTP screen to start, which happens only after the answer has arrived.
        Intent otp = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(EnterekycOtpActivity.class.getName(), otp.getComponent().getClassName());
        // The OTP screen must be declared in the manifest for the intent to resolve.
        assertNotNull(activity.getPackageManager().resolveActivity(otp, 0));
        assertEquals(AADHAAR, otp.getStringExtra("aadharnumber"));
        assertEquals("9876543210", otp.getStringExtra("mobilenumber"));
        // Looks up the body the server recorded, using the encoded transaction id from the answer,
        // which ties the extras to the request that was actually sent.
        JsonObject sent = server.session(otp.getStringExtra("Encodefptxnid"));
        assertEquals(otp.getStringExtra("PrimaryKeyId"), sent.get("primarykeyid").getAsString());
        assertEquals("BC1001", sent.get("bcid").getAsString());
        assertEquals("19.07", sent.get("latitude").getAsString());
        assertEquals("72.87", sent.get("longitude").getAsString());
        assertEquals(AADHAAR, sent.get("aadharnumber").getAsString());
        // Once the OTP screen starts, the dialog is dismissed and the input screen is finishing.
        assertFalse(progress.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAndCrossAskBeforeCancelling() {
        AadhaarPanInput activity = Robolectric.setupActivity(AadhaarPanInput.class);
        // Back doesn't leave at once; it opens a confirm dialog, and No only closes that dialog.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.cross).performClick();
        // Yes on the dialog from the cross finishes the screen with RESULT_CANCELED and puts the
        // library's cancel code and message in the StatusCode and Message extras.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(AllString.BackPressErrorCode, shadowOf(activity).getResultIntent().getStringExtra("StatusCode"));
        assertEquals(AllString.BackPressErrorMsg, shadowOf(activity).getResultIntent().getStringExtra("Message"));
    }

    @Test
    public void aadhaarAndPanRules() {
        assertTrue(AadhaarVerify.validateVerhoeff(AADHAAR));
        // A short number that passes, showing that the check doesn't require twelve digits.
        assertTrue(AadhaarVerify.validateVerhoeff("2363"));
        assertFalse(AadhaarVerify.validateVerhoeff("123456789012"));
        // Swapping the first two digits breaks the check, since Verhoeff catches adjacent
        // transpositions.
        assertFalse(AadhaarVerify.validateVerhoeff("213456789017"));
        assertFalse(AadhaarVerify.validateVerhoeff(""));
        assertFalse(AadhaarVerify.validateVerhoeff("12345678901a"));
        assertTrue(new util().isValidPan("ABCDE1234F"));
        assertFalse(new util().isValidPan("ABCD12345F"));
        assertFalse(new util().isValidPan("ABCDE1234"));
        assertFalse(new util().isValidPan("abcde1234f"));
    }

    @Test
    public void checksInOrderAndAnswerBranches() throws Exception {
        // The checks run in the order mobile, Aadhaar, PAN, consent, and each case fails only the
        // step under test; an empty form stops at the mobile number.
        assertEquals("Please enter customer's 10 digit mobile number!", snackbar(submit("", "", "", false)));
        // A five-digit mobile number gets the same message as an empty one.
        assertEquals("Please enter customer's 10 digit mobile number!", snackbar(submit("98765", AADHAAR, "ABCDE1234F", true)));
        // An empty PAN and no consent still report the Aadhaar error, showing that the Aadhaar
        // step runs first.
        assertEquals("Please enter valid Aadhar Number!", snackbar(submit("9876543210", "123456789012", "", false)));
        assertEquals("Please Enter Valid Pan Number", snackbar(submit("9876543210", AADHAAR, "ABCDE12345", false)));
        assertEquals("Please Enable the checkbox", snackbar(submit("9876543210", AADHAAR, "ABCDE1234F", false)));

        // With the whole form valid, an empty BC id gives its own message; @Before sets the id
        // again for the next test.
        AuthorizedSingleton.getInstance().setBcId("");
        assertEquals("Invalid BC id", snackbar(submit("9876543210", AADHAAR, "ABCDE1234F", true)));
        // Changing /aeps/ to /other/ keeps the server reachable but sends the call to a different
        // path, and the answer that comes back is expected to show as a server error.
        System.setProperty("aeps.base.url", server.baseUrl().replace("/aeps/", "/other/"));
        assertEquals("Server Error.Please try again later", snackbar(submit("9876543210", AADHAAR, "ABCDE1234F", true)));
        int port;
        // Binding to port 0 gets a free port, and closing the socket leaves nothing listening
        // there, so the call can't connect and the screen reports a connection problem.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("aeps.base.url", "http://127.0.0.1:" + port + "/aeps/");
        assertEquals("Connection Problem.Please try again later.", snackbar(submit("9876543210", AADHAAR, "ABCDE1234F", true)));
    }
}
