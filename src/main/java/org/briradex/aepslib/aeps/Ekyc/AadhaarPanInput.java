/*
 * Collects a customer's mobile number, Aadhaar number and PAN, then requests an eKYC OTP for them
 * and hands the result on to the OTP entry screen. Text watchers put spaces into the mobile and
 * Aadhaar numbers as the user types, and after each edit they call isAllInputValid, which greys
 * out or enables the submit control. A tap on that control runs stricter checks: mobile length,
 * the Aadhaar checksum, PAN format and consent. Only then does it call getEkycOtp, which posts the
 * request asynchronously. The back key and the cross icon both go through confirmationDialog,
 * which cancels the flow with a status code and message.
 */
package org.briradex.aepslib.aeps.Ekyc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.briradex.aepslib.R;
import org.briradex.aepslib.aeps.AadhaarVerify;
import org.briradex.aepslib.apiService.Body.GetAepsEkycOtp;
import org.briradex.aepslib.apiService.DataModel.GetEkycOtpModel;
import org.briradex.aepslib.apiService.RetroClient;
import org.briradex.aepslib.other.AllString;
import org.briradex.aepslib.other.AuthorizedSingleton;
import org.briradex.aepslib.other.util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AadhaarPanInput extends AppCompatActivity {

    /**
     * The mobile and Aadhaar fields hold display text with spaces, so every reader strips the
     * spaces with replace(" ", "") before checking length or sending the value.
     */
    private EditText EditText_Aadhar_Number, EditText_Mobile_Number, EditText_Pan_Number;
    private CheckBox consentPermission;
    /**
     * Holds the activity itself; it is used for Glide and for building the confirmation dialog.
     */
    private Context context = this;
    /**
     * The three linear containers wrap the input fields, and their backgrounds change with focus.
     * btn_scan_verify is the submit control that isAllInputValid enables and disables.
     */
    private LinearLayout btn_scan_verify, linearMobile, linearAadhaar, linearPan;
    private RelativeLayout Parentlayout;
    private View cross;
    private ImageView logo_appHeader;

    /**
     * Must run after setContentView, because every findViewById here reads the inflated layout.
     * The watchers in onCreate depend on these fields being non-null.
     */
    public void init() {
        EditText_Aadhar_Number = findViewById(R.id.EditText_Aadhar_Number);
        EditText_Pan_Number = findViewById(R.id.EditText_Pan_Number);
        EditText_Mobile_Number = findViewById(R.id.EditText_Mobile_Number);
        consentPermission = findViewById(R.id.consentPermission);
        btn_scan_verify = findViewById(R.id.btn_scan_verify);
        linearMobile = findViewById(R.id.linearMobile);
        linearAadhaar = findViewById(R.id.linearAadhaar);
        linearPan = findViewById(R.id.linearPan);
        Parentlayout = findViewById(R.id.Parentlayouts);
        cross = findViewById(R.id.cross);
        logo_appHeader = findViewById(R.id.logo_appHeader);
        // Loads the logo from the URL kept in AuthorizedSingleton, and shows the bundled aeps_logo
        // until the load finishes.
        Glide.with(context).load(AuthorizedSingleton.getInstance().getAndroidlogourl()).apply(new RequestOptions().placeholder(R.drawable.aeps_logo)).into(logo_appHeader);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhaar_pan_input);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().hide();
        }
        init();

        // Each of the three focus listeners swaps its container's drawable. layout_bg marks the
        // focused field and edit_background marks the rest.
        EditText_Mobile_Number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linearMobile.setBackground(getResources().getDrawable(R.drawable.layout_bg));
                } else {
                    linearMobile.setBackground(getResources().getDrawable(R.drawable.edit_background));
                }
            }
        });

        EditText_Aadhar_Number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linearAadhaar.setBackground(getResources().getDrawable(R.drawable.layout_bg));
                } else {
                    linearAadhaar.setBackground(getResources().getDrawable(R.drawable.edit_background));
                }
            }
        });
        EditText_Pan_Number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linearPan.setBackground(getResources().getDrawable(R.drawable.layout_bg));
                } else {
                    linearPan.setBackground(getResources().getDrawable(R.drawable.edit_background));
                }
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog();
            }
        });

        EditText_Mobile_Number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Groups the mobile number with spaces while typing and removes them when deleting
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = EditText_Mobile_Number.getText().toString().trim();
                // The listener is detached so that the setText calls below do not re-enter
                // onTextChanged and recurse. It is attached again at 143.
                EditText_Mobile_Number.removeTextChangedListener(this);
                // A count of zero means characters were removed. Trimmed lengths of 3 or 9 then
                // lose the space that follows them.
                if (count == 0) {
                    // The trim means a leftover trailing space is not counted. For example,
                    // deleting the 4 from "123 4" leaves "123 ", which trims to length 3, so the
                    // text is reset to "123".
                    if ((str.length() == 3) || (str.length() == 9)) {
                        EditText_Mobile_Number.setText(str);
                    }
                } else {
                    if (str.length() < 1 || str.length() > 10) {
                    } else {
                        // Inserts a space after the 3rd and 8th digits, giving a 3-5-2 grouping.
                        // Typing "123" becomes "123 ", and "123 45678" becomes "123 45678 ". The
                        // finished text "123 45678 90" is 12 characters long.
                        if ((str.length() == 3) || (str.length() == 9)) {
                            EditText_Mobile_Number.setText(str + " ");
                        } else if ((str.length() == 4) || (str.length() == 10)) {
                            // Handles a digit typed where the space is missing. For example,
                            // "1234", reached after a deletion, becomes "123 4".
                            EditText_Mobile_Number.setText(str.substring(0, str.length() - 1) + " " + str.charAt(str.length() - 1));
                        }
                    }
                }
                EditText_Mobile_Number.addTextChangedListener(this);
                // A length of 12 means 10 digits plus two spaces, so the number is complete and
                // the keyboard is hidden.
                if (EditText_Mobile_Number.getText().toString().length() == 12 && EditText_Mobile_Number.isFocused()) {
                    new util().hideKeyBoard(EditText_Mobile_Number, AadhaarPanInput.this);
                }
                isAllInputValid();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // setText puts the cursor back at the start, so it is moved to the end to keep
                // typing in order.
                EditText_Mobile_Number.setSelection(EditText_Mobile_Number.getText().toString().length());
            }
        });
        EditText_Pan_Number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = EditText_Pan_Number.getText().toString().trim();
                EditText_Pan_Number.removeTextChangedListener(this);
                EditText_Pan_Number.addTextChangedListener(this);
                // PAN text is not reformatted. A length of 10 counts as complete, and the keyboard
                // is hidden.
                if (EditText_Pan_Number.getText().toString().length() == 10 && EditText_Pan_Number.isFocused()) {
                    new util().hideKeyBoard(EditText_Pan_Number, AadhaarPanInput.this);
                }
                isAllInputValid();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                EditText_Pan_Number.setSelection(EditText_Pan_Number.getText().toString().length());
            }
        });
        EditText_Aadhar_Number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Groups the Aadhaar number into blocks of four digits while typing
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Unlike the mobile watcher, the text is not trimmed, so a trailing space
                    // counts toward the length.
                    String str = EditText_Aadhar_Number.getText().toString();
                    EditText_Aadhar_Number.removeTextChangedListener(this);
                    if (count == 0) {
                        // When deleting, lengths 5 and 10 mean only a trailing space is left after
                        // a block of four. For example, "1234 5" minus the 5 gives "1234 ", which
                        // becomes "1234".
                        if ((str.length() == 5) || (str.length() == 10)) {
                            EditText_Aadhar_Number.setText(str.substring(0, str.length() - 1));
                        }
                    } else {
                        if (str.length() < 1 || str.length() > 10) {
                        } else {
                            // Adds a space after each full block of four digits. "1234" becomes
                            // "1234 ", "1234 5678" becomes "1234 5678 ", and the 12 digits end up
                            // 14 characters long.
                            if ((str.length() == 4) || (str.length() == 9)) {
                                EditText_Aadhar_Number.setText(str + " ");
                            } else if ((str.length() == 5) || (str.length() == 10)) {
                                // Moves a fifth character that was typed without a separator into
                                // the next block. For example, "12345" becomes "1234 5".
                                EditText_Aadhar_Number.setText(str.substring(0, str.length() - 1) + " " + str.charAt(str.length() - 1));
                            }
                        }
                    }
                    EditText_Aadhar_Number.addTextChangedListener(this);
                    isAllInputValid();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                EditText_Aadhar_Number.setSelection(EditText_Aadhar_Number.getText().length());
            }
        });

        // Run once before any text is typed, so the submit control starts grey and unclickable
        // while the fields are empty.
        isAllInputValid();
        btn_scan_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks below run in a fixed order, and only the first failure is shown in a
                // snackbar. The order is mobile length, then the Aadhaar Verhoeff checksum, then
                // PAN format, then the consent checkbox.
                final String mobilenumber = EditText_Mobile_Number.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(mobilenumber)) {
                    new util().snackBar(Parentlayout, "Please enter customer's 10 digit mobile number!", AllString.SnackBarBackGroundColor);
                } else if (mobilenumber.length() != 10) {
                    new util().snackBar(Parentlayout, "Please enter customer's 10 digit mobile number!", AllString.SnackBarBackGroundColor);
                } else if (!AadhaarVerify.validateVerhoeff(EditText_Aadhar_Number.getText().toString().replace(" ", ""))) {
                    new util().snackBar(Parentlayout, "Please enter valid Aadhar Number!", AllString.SnackBarBackGroundColor);
                } else if (!new util().isValidPan(EditText_Pan_Number.getText().toString().trim())) {
                    new util().snackBar(Parentlayout, "Please Enter Valid Pan Number", AllString.SnackBarBackGroundColor);
                } else if (!consentPermission.isChecked()) {
                    new util().snackBar(Parentlayout, "Please Enable the checkbox", AllString.SnackBarBackGroundColor);
                } else {
                    // The dialog returned by util.showDialog is passed into getEkycOtp, where both
                    // callbacks dismiss it.
                    Dialog dialog = new util().showDialog(AadhaarPanInput.this);
                    getEkycOtp(dialog, mobilenumber);
                }
            }
        });

    }

    private void getEkycOtp(Dialog dialog, String mobilenumber) {
        GetAepsEkycOtp getAepsEkycOtp = new GetAepsEkycOtp();
        // The empty-string prefix turns the singleton's BC id and coordinates into strings. The
        // Aadhaar number is sent without spaces, and the PAN is sent as typed.
        getAepsEkycOtp.setBcid("" + AuthorizedSingleton.getInstance().getBcId());
        getAepsEkycOtp.setMobilenumber(mobilenumber);
        getAepsEkycOtp.setAadharnumber("" + EditText_Aadhar_Number.getText().toString().replace(" ", ""));
        getAepsEkycOtp.setLatitude("" + AuthorizedSingleton.getInstance().getLatitude());
        getAepsEkycOtp.setLongitude("" + AuthorizedSingleton.getInstance().getLongitude());
        getAepsEkycOtp.setPannumber("" + EditText_Pan_Number.getText().toString());
        // enqueue runs the request off the main thread. The callbacks then return on it, which is
        // why they can update views and start activities directly.
        RetroClient.getApiService("https://uat.example/aeps/").getIciciekycOtp(getAepsEkycOtp).enqueue(new Callback<GetEkycOtpModel>() {
            @Override
            public void onResponse(Call<GetEkycOtpModel> call, Response<GetEkycOtpModel> response) {
                // Dismissed first on every response path, so the progress dialog never stays up
                // after a reply.
                dialog.dismiss();
                if (response.code() == 200) {
                    // An empty data list is treated as a failure, and the server message is shown.
                    // Otherwise the code "000" counts as success, and the first data item supplies
                    // the ids for the next screen.
                    if (response.body().getData().isEmpty()) {
                        new util().snackBar(Parentlayout, "" + response.body().getMessage(), AllString.SnackBarBackGroundColor);
                    } else {
                        if (response.body().getStatuscode().equalsIgnoreCase("000")) {
                            Intent intent = new Intent(AadhaarPanInput.this, EnterekycOtpActivity.class);
                            intent.putExtra("PrimaryKeyId", "" + response.body().getData().get(0).getPrimarykeyid());
                            intent.putExtra("Encodefptxnid", "" + response.body().getData().get(0).getEncodefptxnid());
                            intent.putExtra("aadharnumber", "" + EditText_Aadhar_Number.getText().toString().replace(" ", ""));
                            intent.putExtra("mobilenumber", mobilenumber);
                            // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target on
                            // to EnterekycOtpActivity, so its result reaches whoever started this
                            // screen. This screen then finishes.
                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(intent);
                            finish();
                        } else {
                            new util().snackBar(Parentlayout, "" + response.body().getMessage(), AllString.SnackBarBackGroundColor);
                        }
                    }
                } else {
                    new util().snackBar(Parentlayout, "Server Error.Please try again later", AllString.SnackBarBackGroundColor);
                }
            }

            @Override
            public void onFailure(Call<GetEkycOtpModel> call, Throwable t) {
                // A transport failure, as opposed to a non-200 reply, shows the connection message
                // instead of the server error.
                dialog.dismiss();
                new util().snackBar(Parentlayout, "Connection Problem.Please try again later.", AllString.SnackBarBackGroundColor);
            }
        });
    }

    /**
     * A length check only, used to gate the submit control. It needs 12 Aadhaar digits, a
     * 10-character PAN and 10 mobile digits, and any mismatch leaves flag false.
     */
    private void isAllInputValid() {
        boolean flag = false;
        if (EditText_Aadhar_Number.getText().toString().replace(" ", "").length() != 12) {

        } else if (EditText_Pan_Number.getText().toString().length() != 10) {

        } else if (EditText_Mobile_Number.getText().toString().replace(" ", "").length() != 10) {

        } else
            flag = true;

        // Fourteen characters is 12 digits plus two spaces. The keyboard is hidden only while the
        // Aadhaar field has focus, so typing in the other fields is not interrupted.
        if (EditText_Aadhar_Number.getText().toString().length() == 14 && EditText_Aadhar_Number.isFocused())
            new util().hideKeyBoard(EditText_Aadhar_Number, this);

        if (flag) {
            // setClickable(false) blocks taps while input is incomplete, and the drawable switches
            // between the active and the grey look.
            btn_scan_verify.setClickable(true);
            btn_scan_verify.setBackgroundResource(R.drawable.layout_button_bg);

        } else {
            btn_scan_verify.setClickable(false);
            btn_scan_verify.setBackgroundResource(R.drawable.curve_rect_gray);

        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly. It asks for confirmation first.
        confirmationDialog();
    }

    public void confirmationDialog() {
        // setCancelable(false) means the dialog closes only through the yes or no buttons.
        final Dialog dialog = new Dialog(context, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
        dialog.setCancelable(false);
        // requestFeature has to be called before setContentView, or the window rejects it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.confirmation_dialog, null));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView Btn_Yes = dialog.findViewById(R.id.btn_yes);
        TextView Btn_No = dialog.findViewById(R.id.btn_no);

        Btn_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent();
                // Cancelling returns RESULT_CANCELED with the AllString back-press code and
                // message, so the caller can tell that the user left the flow.
                intent.putExtra("StatusCode", AllString.BackPressErrorCode);
                intent.putExtra("Message", AllString.BackPressErrorMsg);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        Btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing no only closes the dialog and leaves the entered values in place.
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
