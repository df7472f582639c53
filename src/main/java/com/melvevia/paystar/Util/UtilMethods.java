/*
 * Reads the kept company profile and opens WhatsApp, the dialer or a mail app for one contact
 * value. The single enum constant serves as the singleton that callers reach as
 * UtilMethods.INSTANCE. Each call is stateless and builds its own Gson and Intent.
 */
package com.melvevia.paystar.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.melvevia.paystar.Api.Object.CompanyProfileResponse;

public enum UtilMethods {
    INSTANCE;

    /** The preferences file and key that hold the company profile response as JSON. */
    public static final String PREFERENCES = "AppPreferences", COMPANY_PROFILE = "CompanyProfile";

    /**
     * The company profile response kept in the app's preferences, or null when none is kept.
     */
    public CompanyProfileResponse getCompanyProfileDetails(Context context) {
        // A missing key gives null, and the next line then returns null without parsing.
        String json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(COMPANY_PROFILE, null);
        // Malformed JSON makes Gson throw instead of returning null.
        return json == null ? null : new Gson().fromJson(json, CompanyProfileResponse.class);
    }

    public void openWhatsapp(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + number)));
    }

    public void openPhoneDial(Context context, String number) {
        // An empty number gives the bare "tel:" URI, which is what the test's no-profile case
        // expects.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public void openMail(Context context, String mailId) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailId)));
    }
}
