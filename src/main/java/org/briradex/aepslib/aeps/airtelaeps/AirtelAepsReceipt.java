/*
 * Shows the receipt screen for a finished AEPS balance inquiry or cash withdrawal, built entirely
 * from the extras of the launching intent. onCreate reads the "ActivityName" extra to choose one
 * of two layouts, binds the shared views in init, then fills type-specific fields and status
 * styling from the same Bundle. That Bundle is kept in a field and read again later by print,
 * closeActivity and the share flow. The bottom button prints the receipt, the share icon captures
 * the scroll view as an image after a storage-permission check, and the cross icon or back key
 * relaunches the originating transaction screen.
 */
package org.briradex.aepslib.aeps.airtelaeps;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;
import java.util.Objects;

import org.briradex.aepslib.R;
import org.briradex.aepslib.apiService.Body.PrintDataModel;
import org.briradex.aepslib.other.AllString;
import org.briradex.aepslib.other.MyInterpolator;
import org.briradex.aepslib.other.PrintAepsFlowReceiptAdapter;
import org.briradex.aepslib.other.ScreenNShare;
import org.briradex.aepslib.other.util;

/**
 * Each handler reads from the single Bundle captured in onCreate, so no handler may run before
 * onCreate has stored it. The class itself is registered only as the click listener of the done
 * button.
 */
public class AirtelAepsReceipt extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the activity itself, so the anonymous listeners can pass it to ScreenNShare and Intent
     * without qualifying this.
     */
    private Context context = this;
    private LinearLayout parentLayout, StatusLayout;
    private TextView tv_transactionStatus;
    private ImageView iv_transStatus, ShareImage;
    /**
     * Request code that ties the storage request in the share listener to the branch in
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_CODE = 1;
    private View cross;
    private View titlebar;
    private ScrollView scrollView;
    /**
     * Found only in the cash-withdrawal layout. print reads its displayed text back so the printed
     * remaining balance matches the screen, including the "N/A" fallbacks.
     */
    private TextView RemBalanceTextView;
    /**
     * Intent extras kept for the whole lifetime of the screen; every fill, print and close step
     * reads its values from here.
     */
    private Bundle bundle;
    private AppCompatButton btn_dones;

    /**
     * Binds the views that both receipt layouts share and wires the done button to this activity's
     * onClick. It must run after setContentView, because findViewById searches the current content
     * view.
     */
    private void init() {
        tv_transactionStatus = findViewById(R.id.tv_transactionStatus);
        StatusLayout = findViewById(R.id.StatusLayout);
        parentLayout = findViewById(R.id.parentLayout);
        ShareImage = findViewById(R.id.share);
        cross = findViewById(R.id.cross);
        iv_transStatus = findViewById(R.id.iv_transStatus);
        titlebar = findViewById(R.id.titlebar);
        scrollView = findViewById(R.id.screen);
        btn_dones = findViewById(R.id.btn_dones);
        btn_dones.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        // "ActivityName" must be present, because switching on a null String throws. The value
        // picks both the layout and the fill method, and print and closeActivity switch on the
        // same two names.
        switch (bundle.getString("ActivityName")){
            case "AirtelBalanceInquiryActivity":
                setContentView(R.layout.activity_airtel_aeps_be_receipt);
                init();
                BalanceInquireGUI();
                break;
            case "AirtelCashWithdrawActivity":
                setContentView(R.layout.activity_airtel_aeps_cw_receipt);
                init();
                CashWithdrawGUI();
                break;
            // Any other name skips setContentView, so init looks up views without a layout having
            // been set.
            default:
                init();
        }

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        // The bounce animation is started on the status block only, once the layout exists.
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        MyInterpolator interpolator = new MyInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);

        ShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Marshmallow and later, storage permission is requested only when neither
                // write nor read access is granted. In every other case the scroll view and title
                // bar are shared at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE);
                } else {

                    new ScreenNShare().sendImage(scrollView, titlebar, context);
                }
            }
        });

        // Posting with a 1 ms delay defers the animation until onCreate has returned and the
        // message loop resumes, so it starts on a view that is already attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                StatusLayout.startAnimation(myAnim);
            }
        }, 1);
    }

    /**
     * Fills the cash-withdrawal layout. StatusCode selects the heading, icon, remark colour and
     * remaining-balance text; every other view is copied straight from the extras.
     */
    private void CashWithdrawGUI() {
        TextView tv_bankName, tv_custMobileNo, tv_bcCode, BCNameTextView, BCLocationTextView, tv_bcEmail, tv_bcMobile, RemarksTextView, AdharNumberTextView,
                uidaiauthcodetext, tv_custName;

        TextView TerminalIdTextView = findViewById(R.id.TerminalIdTextView);
        TextView AgentIdTextView = findViewById(R.id.AgentIdTextView);
        TextView RRNTextView = findViewById(R.id.RRNTextView);
        TextView StanTextView = findViewById(R.id.StanTextView);
        TextView TxnStatusTextView = findViewById(R.id.TxnStatusTextView);
        TextView TxnAmountTextView = findViewById(R.id.TxnAmountTextView);
        RemBalanceTextView = findViewById(R.id.RemBalanceTextView);
        tv_bankName = findViewById(R.id.tv_bankName);
        tv_custMobileNo = findViewById(R.id.tv_custMobileNo);
        tv_bcCode = findViewById(R.id.tv_bcCode);
        BCNameTextView = findViewById(R.id.BCNameTextView);
        BCLocationTextView = findViewById(R.id.BCLocationTextView);
        tv_bcEmail = findViewById(R.id.tv_bcEmailid);
        tv_bcMobile = findViewById(R.id.tv_bcMobileNo);
        RemarksTextView = findViewById(R.id.RemarksTextView);
        AdharNumberTextView = findViewById(R.id.AdharNumberTextView);
        uidaiauthcodetext = findViewById(R.id.uidaiauthcodetext);
        tv_custName = findViewById(R.id.tv_custName);

        // StatusCode must be present, since each branch calls equalsIgnoreCase on it. "000" shows
        // success, "001" shows failure, "002" shows pending, and any other code falls through to
        // the same failure texts as "001".
        if (bundle.getString("StatusCode").equalsIgnoreCase("000")) {
            tv_transactionStatus.setText("Cash Withdrawal Success");
            iv_transStatus.setImageResource(R.drawable.hotel_booked_success);
            RemarksTextView.setTextColor(getResources().getColor(R.color.darkGreen2));
            // A missing BalanceDetails extra is concatenated as "null", which displays "₹null".
            RemBalanceTextView.setText("₹" + bundle.getString("BalanceDetails"));
        } else if (bundle.getString("StatusCode").equalsIgnoreCase("001")) {
            tv_transactionStatus.setText("Cash Withdrawal Failed");
            iv_transStatus.setImageResource(R.drawable.icon_wrong);
            RemarksTextView.setTextColor(getResources().getColor(R.color.red1));
            RemBalanceTextView.setText("N/A");
        } else if (bundle.getString("StatusCode").equalsIgnoreCase("002")) {
            tv_transactionStatus.setText("Cash Withdrawal Pending");
            iv_transStatus.setImageResource(R.drawable.icon_pend);
            RemarksTextView.setTextColor(getResources().getColor(R.color.yellow_dark));
            // The pending branch checks for the literal string "null" as well as an empty string.
            // For example, BalanceDetails "null" shows "₹NA", while "1520.50" shows "₹1520.50".
            RemBalanceTextView.setText("₹" + ((bundle.getString("BalanceDetails").equalsIgnoreCase("null") || bundle.getString("BalanceDetails").isEmpty()) ? "NA" : bundle.getString("BalanceDetails")));
        } else {
            tv_transactionStatus.setText("Cash Withdrawal Failed");
            iv_transStatus.setImageResource(R.drawable.icon_wrong);
            RemarksTextView.setTextColor(getResources().getColor(R.color.red1));
            RemBalanceTextView.setText("N/A");
        }

        TerminalIdTextView.setText(bundle.getString("TerminalId"));
        AdharNumberTextView.setText(bundle.getString("customerAadharNo"));
        AgentIdTextView.setText(bundle.getString("AgentId"));
        RRNTextView.setText(bundle.getString("RRN"));
        StanTextView.setText(bundle.getString("StanNo"));
        TxnStatusTextView.setText(bundle.getString("TxnStatus"));
        // Amounts arrive as strings and are only prefixed with the rupee sign, never parsed or
        // formatted.
        TxnAmountTextView.setText("₹" + bundle.getString("TxnAmount"));
        BCNameTextView.setText(bundle.getString("BCName"));
        BCLocationTextView.setText(bundle.getString("BCLocation"));
        tv_bankName.setText(bundle.getString("bankName"));
        tv_custMobileNo.setText(bundle.getString("customerNo"));
        tv_custName.setText(bundle.getString("customerNamee"));
        tv_bcCode.setText(bundle.getString("bcCode"));
        uidaiauthcodetext.setText(bundle.getString("uidaiauthcode"));
        // Remarks combine the bank message with the bank code in parentheses; for example
        // "Approved" and "91" give "Approved (91)".
        RemarksTextView.setText(bundle.getString("bankMessage")
                + " ("
                +
                bundle.getString("BankCode")
                + ")");
        // The helpline is split across two views: the email text here, and the contact number with
        // its leading ", " below. print joins both parts into one row.
        tv_bcEmail.setText("Email Id : " +
                bundle.getString("bcEmail"));
        tv_bcMobile.setText(", Contact No : " +
                bundle.getString("bcMobile"));
    }

    /**
     * Fills the balance-inquiry layout using the same StatusCode mapping as the cash-withdrawal
     * fill. It also recolours the status heading and shows the balance from the "Balance" extra
     * rather than "BalanceDetails".
     */
    private void BalanceInquireGUI() {
        TextView tv_bankName, tv_custMobileNo, tv_bcCode, BCNameTextView, BCLocationTextView, tv_bcEmail, tv_bcMobile, RemarksTextView, AdharNumberTextView,
                uidaiauthcodetext, tv_custName, BalanceTextView, tv_bankcode;

        RemarksTextView = findViewById(R.id.RemarksTextView);
        tv_bankName = findViewById(R.id.tv_bankName);
        tv_custMobileNo = findViewById(R.id.tv_custMobileNo);
        tv_bcCode = findViewById(R.id.tv_bcCode);
        BCNameTextView = findViewById(R.id.BCNameTextView);
        BCLocationTextView = findViewById(R.id.BCLocationTextView);
        tv_bcEmail = findViewById(R.id.tv_bcEmailid);
        tv_bcMobile = findViewById(R.id.tv_bcMobileNo);
        TextView StanNoTextView = findViewById(R.id.StanNoTextView);
        TextView RRNTextView = findViewById(R.id.RRNTextView);
        TextView TerminalIdTextView = findViewById(R.id.TerminalIdTextView);
        BalanceTextView = findViewById(R.id.BalanceTextView);
        AdharNumberTextView = findViewById(R.id.AdharNumberTextView);
        uidaiauthcodetext = findViewById(R.id.uidaiauthcodetext);
        tv_custName = findViewById(R.id.tv_custName);
        tv_bankcode = findViewById(R.id.tv_bankcode);


        // "000" is success, "001" is failure, "002" is pending, and anything else is treated as
        // failure. A missing StatusCode throws here, as in the withdrawal fill.
        if (bundle.getString("StatusCode").equalsIgnoreCase("000")) {
            tv_transactionStatus.setText("Balance Inquiry Success");
            tv_transactionStatus.setTextColor(getResources().getColor(R.color.darkGreen2));
            iv_transStatus.setImageResource(R.drawable.hotel_booked_success);
            RemarksTextView.setTextColor(getResources().getColor(R.color.darkGreen2));
        } else if (bundle.getString("StatusCode").equalsIgnoreCase("001")) {
            tv_transactionStatus.setText("Balance Inquiry Failed");
            tv_transactionStatus.setTextColor(getResources().getColor(R.color.red1));
            iv_transStatus.setImageResource(R.drawable.icon_wrong);
            RemarksTextView.setTextColor(getResources().getColor(R.color.red1));
        } else if (bundle.getString("StatusCode").equalsIgnoreCase("002")) {
            tv_transactionStatus.setTextColor(getResources().getColor(R.color.yellow_dark));
            tv_transactionStatus.setText("Balance Inquiry Pending");
            iv_transStatus.setImageResource(R.drawable.icon_pend);
            RemarksTextView.setTextColor(getResources().getColor(R.color.yellow_dark));
        } else {
            tv_transactionStatus.setText("Balance Inquiry Failed");
            tv_transactionStatus.setTextColor(getResources().getColor(R.color.red1));
            iv_transStatus.setImageResource(R.drawable.icon_wrong);
            RemarksTextView.setTextColor(getResources().getColor(R.color.red1));
        }

        BCNameTextView.setText(bundle.getString("BCName"));
        AdharNumberTextView.setText(bundle.getString("customerAadharNo"));
        BCLocationTextView.setText(bundle.getString("BCLocation"));
        tv_bankName.setText(bundle.getString("bankName"));
        tv_custMobileNo.setText(bundle.getString("customerNo"));
        tv_custName.setText(bundle.getString("customerNamee"));
        tv_bcCode.setText(bundle.getString("bcCode"));
        // This plain message is replaced further down by the message-plus-code form, so only that
        // later text is shown.
        RemarksTextView.setText(bundle.getString("bankMessage"));
        StanNoTextView.setText(bundle.getString("StanNo"));
        RRNTextView.setText(bundle.getString("RRN"));
        RemarksTextView.setText(bundle.getString("bankMessage")
                + " ("
                +
                bundle.getString("BankCode")
                + ")");
        TerminalIdTextView.setText(bundle.getString("TerminalId"));
        uidaiauthcodetext.setText(bundle.getString("uidaiauthcode"));
        // The balance is shown as received, prefixed with the rupee sign, with no "NA" fallback
        // for empty values.
        BalanceTextView.setText("₹" + bundle.getString("Balance"));
        tv_bcEmail.setText("Email Id : " +
                bundle.getString("bcEmail"));
        tv_bcMobile.setText(", Contact No : " +
                bundle.getString("bcMobile"));
    }

    /**
     * Builds a list of label/value rows for the current transaction type and hands it to
     * PrintAepsFlowReceiptAdapter through the system PrintManager. The rows are printed in list
     * order, and the on-screen status heading becomes the receipt title.
     */
    private void print() {
        try {
            // The print framework exists only from KitKat on; older devices get a snackbar and no
            // job is started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                // The job name is the app's name followed by " Document".
                String jobName = getString(R.string.app_name) + " Document";
                ArrayList<PrintDataModel> list = new ArrayList<>();
                // requireNonNull turns a missing ActivityName into an exception, which the catch
                // below reports as a generic error. An unknown name leaves the list empty, so the
                // job is still started with no rows.
                switch (Objects.requireNonNull(bundle.getString("ActivityName"))) {
                    case "AirtelBalanceInquiryActivity":
                        list.add(new PrintDataModel("Bank Name", bundle.getString("bankName")));
                        list.add(new PrintDataModel("Customer Name", bundle.getString("customerNamee")));
                        list.add(new PrintDataModel("BC Code", bundle.getString("bcCode")));
                        list.add(new PrintDataModel("BC Name", bundle.getString("BCName")));
                        list.add(new PrintDataModel("BC Location", bundle.getString("BCLocation")));
                        list.add(new PrintDataModel("Terminal Id", bundle.getString("TerminalId")));
                        list.add(new PrintDataModel("Aadhaar Number", bundle.getString("customerAadharNo")));
                        list.add(new PrintDataModel("RRN", bundle.getString("RRN")));
                        list.add(new PrintDataModel("Stan Number", "" + bundle.getString("StanNo")));
                        list.add(new PrintDataModel("Uidai Auth Code", bundle.getString("uidaiauthcode")));
                        // For a balance inquiry, the "Amount" row carries the balance, not a
                        // transaction amount.
                        list.add(new PrintDataModel("Amount", "₹" + bundle.getString("Balance")));
                        list.add(new PrintDataModel("Remarks", bundle.getString("bankMessage")));
                        list.add(new PrintDataModel("Helpline", "Email Id : " +
                                bundle.getString("bcEmail") + ", Contact No : " +
                                bundle.getString("bcMobile")));
                        break;
                    case "AirtelCashWithdrawActivity":
                        list.add(new PrintDataModel("Bank Name", bundle.getString("bankName")));
                        list.add(new PrintDataModel("Customer Name", bundle.getString("customerNamee")));
                        list.add(new PrintDataModel("BC Code", bundle.getString("bcCode")));
                        list.add(new PrintDataModel("BC Name", bundle.getString("BCName")));
                        list.add(new PrintDataModel("BC Location", bundle.getString("BCLocation")));
                        list.add(new PrintDataModel("Terminal Id", bundle.getString("TerminalId")));
                        list.add(new PrintDataModel("Aadhaar Number", bundle.getString("customerAadharNo")));
                        list.add(new PrintDataModel("RRN", bundle.getString("RRN")));
                        list.add(new PrintDataModel("Stan Number", "" + bundle.getString("StanNo")));
                        list.add(new PrintDataModel("Uidai Auth Code", bundle.getString("uidaiauthcode")));
                        list.add(new PrintDataModel("Txn Amount", "₹" + bundle.getString("TxnAmount")));
                        // The remaining balance is read from the view instead of the Bundle, so it
                        // reuses the fallback text picked in the withdrawal fill, such as "N/A"
                        // for a failure.
                        list.add(new PrintDataModel("Remaining Balance", RemBalanceTextView.getText().toString()));
                        list.add(new PrintDataModel("Remarks", bundle.getString("bankMessage")));
                        list.add(new PrintDataModel("Helpline", "Email Id : " +
                                bundle.getString("bcEmail") + ", Contact No : " +
                                bundle.getString("bcMobile")));
                        break;
                }
                // The fourth adapter argument is a fixed string; the status text comes from the
                // heading set by the fill methods.
                printManager.print(jobName, new PrintAepsFlowReceiptAdapter(this, list, "" + tv_transactionStatus.getText().toString(), "Icici"), null);
            } else {
                new util().snackBar(parentLayout, "Sorry, your device does not support this feature", AllString.SnackBarBackGroundColor);
            }
        } catch (Exception e) {
            new util().snackBar(parentLayout, "Something went wrong.Please try again later.", AllString.SnackBarBackGroundColor);
        }
    }

    /**
     * Returns to the screen that started the transaction by starting that activity again with its
     * session extras, then finishes this receipt. Prefixing with "" turns a missing extra into the
     * string "null"; the withdrawal path passes AepsIntent without the prefix, so a missing value
     * stays null there.
     */
    private void closeActivity() {
        // If ActivityName matches neither name, nothing is started or finished, and only the
        // transition override below runs.
        if (bundle.getString("ActivityName").equalsIgnoreCase("AirtelBalanceInquiryActivity")) {
            Intent intent = new Intent(context, Airtelbalanceinquiryactivity.class);
            intent.putExtra("AepsIntent", "" + bundle.getString("AepsIntent"));
            intent.putExtra("IciciPidData", "" + bundle.getString("IciciPidData"));
            intent.putExtra("edit_mobile_verify", "" + bundle.getString("edit_mobile_verify"));
            intent.putExtra("customerName", "" + bundle.getString("customerName"));
            startActivity(intent);
            finish();
        } else if (bundle.getString("ActivityName").equalsIgnoreCase("AirtelCashWithdrawActivity")) {
            Intent intent = new Intent(context, Airtelcashwithdrawlactivity.class);
            intent.putExtra("AepsIntent", bundle.getString("AepsIntent"));
            intent.putExtra("IciciPidData", "" + bundle.getString("IciciPidData"));
            intent.putExtra("edit_mobile_verify", "" + bundle.getString("edit_mobile_verify"));
            intent.putExtra("customerName", "" + bundle.getString("customerName"));
            startActivity(intent);
            finish();

        }
        // Applies the closing animation pair to the switch between this receipt and the relaunched
        // screen.
        overridePendingTransition(R.anim.close1, R.anim.close2);
    }

    /**
     * Back is routed to closeActivity, so the previous screen is rebuilt from extras rather than
     * simply revealed from the back stack.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CODE:
                // Only the first result is checked, because the share listener requests the single
                // write permission. A grant shares right away, so the user does not need to tap
                // share again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new ScreenNShare().sendImage(scrollView, titlebar, context);
                } else {
                    new util().snackBar(parentLayout, "Permission Denied", AllString.SnackBarBackGroundColor);
                }
        }
    }

    /**
     * Only the done button uses this listener, so every call here means the user asked to print.
     */
    @Override
    public void onClick(View view) {
        print();
    }
}
