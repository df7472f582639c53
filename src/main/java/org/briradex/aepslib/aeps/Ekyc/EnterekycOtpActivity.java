package org.briradex.aepslib.aeps.Ekyc;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The eKYC OTP-entry screen that AadhaarPanInput opens with a good request.
 * None of its own code is in this project: it is registered so that it can be started.
 */
public class EnterekycOtpActivity extends AppCompatActivity {
}
