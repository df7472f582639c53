/*
 * Robolectric tests for the contact screen. Each test writes company profile JSON into the same
 * preferences key that UtilMethods reads, starts Contactus, and checks the texts shown and the
 * intents that taps start. Together the tests pin the display rules: how two numbers are joined,
 * which of two near-identical values is kept, and the labelled NA shown for missing values.
 */
package com.melvevia.paystar.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melvevia.paystar.R;
import com.melvevia.paystar.Util.UtilMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactusTest {

    /** Keeps the profile (JSON with ' for ") as the app does, or none for null, and starts the screen. */
    private static Contactus start(String profile) {
        // commit writes synchronously, so the value is in place before the screen reads it;
        // putString with null removes the key, so start(null) leaves no profile and
        // getCompanyProfileDetails returns null.
        RuntimeEnvironment.getApplication().getSharedPreferences(UtilMethods.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(UtilMethods.COMPANY_PROFILE, profile == null ? null : ("{'companyProfile':{" + profile + "}}").replace('\'', '"'))
                .commit();
        // setupActivity runs create, start and resume, so the screen has already read the profile
        // when the test looks.
        return Robolectric.setupActivity(Contactus.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each value is a short marker, so every view's text shows which field fed it; accountMobileNo
     * is left out here.
     */
    private static final String PROFILE = "'customerCareMobileNos':'111','customerPhoneNos':'222','customerWhatsAppNos':'333',"
            + "'accountPhoneNos':'444','accountWhatsAppNos':'555','customerCareEmailIds':'care@pay.in','accountEmailId':'acc@pay.in',"
            + "'address':'1 Main Road'";

    @Test
    public void showsTheKeptContactsAndBackCloses() {
        Contactus activity = start(PROFILE);
        // Expects the two customer numbers joined by '/'.
        assertEquals("111/222", text(activity, R.id.tv_contactphone));
        assertEquals("333", text(activity, R.id.tv_contactWhatsApp));
        assertEquals("444", text(activity, R.id.tv_contactPaymentEn));
        assertEquals("555", text(activity, R.id.tv_paymentWhatsApp));
        // Expects both mail ids in one text, each with its label, separated by " \n ".
        assertEquals("Customer Care Mail Id care@pay.in \n Account Mail Id acc@pay.in", text(activity, R.id.tv_contactMail));
        assertEquals("1 Main Road", text(activity, R.id.tv_contactAddress));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Contact Us", toolbar.getTitle().toString());
        // Identifies the back arrow by the drawable resource it was created from.
        assertEquals(R.drawable.ic_arrow_back, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        // The navigation button is the toolbar's ImageButton child, and clicking it must finish
        // the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachTapStartsItsIntent() {
        Contactus activity = start(PROFILE);
        // views and expected are parallel arrays: a tap on views[i] must start expected[i].
        int[] views = {R.id.customerCareWhatsAppView, R.id.paymentWhatsAppView, R.id.customerCarePhoneView, R.id.paymentPhoneView, R.id.mailIdView};
        // The WhatsApp taps use the WhatsApp numbers 333 and 555, the phone taps use
        // customerCareMobileNos 111 and accountPhoneNos 444, and the mail tap uses the
        // customer-care id.
        String[][] expected = {{Intent.ACTION_VIEW, "https://api.whatsapp.com/send?phone=333"}, {Intent.ACTION_VIEW, "https://api.whatsapp.com/send?phone=555"},
                {Intent.ACTION_DIAL, "tel:111"}, {Intent.ACTION_DIAL, "tel:444"}, {Intent.ACTION_SENDTO, "mailto:care@pay.in"}};
        for (int i = 0; i < views.length; i++) {
            activity.findViewById(views[i]).performClick();
            // getNextStartedActivity removes each intent as it returns it, so every tap is checked
            // against its own intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[i][0], intent.getAction());
            assertEquals(expected[i][1], intent.getDataString());
        }
    }

    @Test
    public void displayRules() {
        // When only one value of a pair is given, that value shows on its own; the mail shows
        // without labels, and an empty address stays empty instead of becoming NA.
        Contactus onlyOne = start("'customerPhoneNos':'222','accountMobileNo':'444','accountEmailId':'acc@pay.in','address':''");
        assertEquals("222", text(onlyOne, R.id.tv_contactphone));
        assertEquals("444", text(onlyOne, R.id.tv_contactPaymentEn));
        assertEquals("acc@pay.in", text(onlyOne, R.id.tv_contactMail));
        assertEquals("", text(onlyOne, R.id.tv_contactAddress));

        // Values that differ only in letter case count as one: the phone keeps the mobile value
        // 1800A, the payment field keeps the phone value 99b, and the mail keeps the account id.
        Contactus same = start("'customerCareMobileNos':'1800A','customerPhoneNos':'1800a','accountMobileNo':'99B','accountPhoneNos':'99b',"
                + "'customerCareEmailIds':'Care@pay.in','accountEmailId':'care@pay.in'");
        assertEquals("1800A", text(same, R.id.tv_contactphone));
        assertEquals("99b", text(same, R.id.tv_contactPaymentEn));
        assertEquals("care@pay.in", text(same, R.id.tv_contactMail));
        // An absent address shows NA, unlike the empty address above, and an absent WhatsApp
        // number shows a labelled NA.
        assertEquals("NA", text(same, R.id.tv_contactAddress));
        assertEquals("Customer care WhatsApp: NA", text(same, R.id.tv_contactWhatsApp));

        // With no profile kept, each field falls back to a labelled NA, and a phone tap dials an
        // empty number.
        Contactus none = start(null);
        assertEquals("Customer care: NA", text(none, R.id.tv_contactphone));
        assertEquals("Address: NA", text(none, R.id.tv_contactAddress));
        none.findViewById(R.id.customerCarePhoneView).performClick();
        assertEquals("tel:", shadowOf(none).getNextStartedActivity().getDataString());
    }
}
