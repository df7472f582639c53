package org.briradex.aepslib.aeps.airtelaeps;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The cash-withdrawal flow that opens AirtelAepsReceipt and that closing the receipt returns to.
 * None of its own code is in this project: it is registered so that it can be started.
 */
public class Airtelcashwithdrawlactivity extends AppCompatActivity {
}
