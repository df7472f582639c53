/*
 * Shows the company's support contacts on a screen with a back-arrow toolbar. In onCreate it reads
 * a cached company profile once through UtilMethods and fills six text views from it.
 * setSupportDetails copies each non-empty profile value into a string field that starts empty. The
 * click listeners registered after it read those same fields to open WhatsApp, the phone dialer or
 * a mail app. Paired values, such as the customer-care mobile and landline numbers or the two mail
 * ids, are merged into one label: a single value alone, both joined when they differ, or one copy
 * when they match ignoring case.
 */
package com.melvevia.paystar.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvevia.paystar.Api.Object.CompanyProfile;
import com.melvevia.paystar.Api.Object.CompanyProfileResponse;
import com.melvevia.paystar.R;
import com.melvevia.paystar.Util.UtilMethods;

public class Contactus extends AppCompatActivity {

    TextView tv_contactphone,tv_contactWhatsApp,tv_contactMail,tv_contactAddress,tv_contactPaymentEn,tv_paymentWhatsApp;
    CompanyProfileResponse companyProfileResponse;

    /**
     * Every contact field starts as an empty string, never null, so the isEmpty checks in the
     * labels and listeners always work. A field stays empty when the profile is missing or gives
     * no value for it.
     */
    private String customerCarePhone = "", customerCareMobNumber = "", customerCareWhatsApp = "";
    private String accountPaymentPhone = "", accountPaymentMobNumber = "", accountPaymentWhatsApp = "";
    private String customerCareMailId = "", accountPaymentMailId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactus);
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("Contact Us");
        setSupportActionBar(toolbar);
        // The back arrow is a navigation icon whose listener calls onBackPressed, so tapping it
        // acts like the system back action.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        tv_contactphone=findViewById(R.id.tv_contactphone);
        tv_contactWhatsApp=findViewById(R.id.tv_contactWhatsApp);
        tv_contactMail=findViewById(R.id.tv_contactMail);
        tv_contactAddress=findViewById(R.id.tv_contactAddress);
        tv_contactPaymentEn=findViewById(R.id.tv_contactPaymentEn);
        tv_paymentWhatsApp=findViewById(R.id.tv_paymentWhatsApp);
        // Must run after the findViewById calls above, because it writes straight into these
        // views; called earlier, the views would still be null.
        setSupportDetails();


        findViewById(R.id.customerCareWhatsAppView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the stored customer-care WhatsApp number, which is an empty string when
                // the profile gave none.
                UtilMethods.INSTANCE.openWhatsapp(Contactus.this, !customerCareWhatsApp.isEmpty() ? customerCareWhatsApp : "");
            }
        });
        findViewById(R.id.paymentWhatsAppView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilMethods.INSTANCE.openWhatsapp(Contactus.this, !accountPaymentWhatsApp.isEmpty() ? accountPaymentWhatsApp : "");
            }
        });
        findViewById(R.id.customerCarePhoneView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefers the mobile number and falls back to the landline. For example, a mobile
                // of "" and a phone of "X" dials "X".
                UtilMethods.INSTANCE.openPhoneDial(Contactus.this, !customerCareMobNumber.isEmpty() ? customerCareMobNumber : customerCarePhone);
            }
        });
        findViewById(R.id.paymentPhoneView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilMethods.INSTANCE.openPhoneDial(Contactus.this, !accountPaymentMobNumber.isEmpty() ? accountPaymentMobNumber : accountPaymentPhone);
            }
        });
        findViewById(R.id.mailIdView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The customer-care mail id wins; the account mail id is used only when the care
                // id is empty.
                UtilMethods.INSTANCE.openMail(Contactus.this, !customerCareMailId.isEmpty() ? customerCareMailId : accountPaymentMailId);
            }
        });
    }


    private void setSupportDetails() {
        // If the response or its profile is null, every field stays empty and every label,
        // including the address, keeps its layout text.
        companyProfileResponse = UtilMethods.INSTANCE.getCompanyProfileDetails(this);
        if (companyProfileResponse != null) {
            CompanyProfile companyProfile = companyProfileResponse.getCompanyProfile();
            if (companyProfile != null) {
                // Null and empty getter results are both skipped, so the field keeps its empty
                // default rather than holding null.
                if (companyProfile.getCustomerCareMobileNos() != null && !companyProfile.getCustomerCareMobileNos().isEmpty())
                    customerCareMobNumber = companyProfile.getCustomerCareMobileNos();
                if (companyProfile.getCustomerPhoneNos() != null && !companyProfile.getCustomerPhoneNos().isEmpty())
                    customerCarePhone = companyProfile.getCustomerPhoneNos();
                if (companyProfile.getCustomerWhatsAppNos() != null && !companyProfile.getCustomerWhatsAppNos().isEmpty())
                    customerCareWhatsApp = companyProfile.getCustomerWhatsAppNos();


                // Picks one of four cases: mobile only shows the mobile; phone only shows the
                // phone; both present but different show "mobile/phone", such as "A" and "B"
                // giving "A/B"; both equal ignoring case show the mobile once. If both are empty,
                // no branch matches and the layout text stays.
                if(!customerCareMobNumber.isEmpty() && customerCarePhone.isEmpty()) tv_contactphone.setText(customerCareMobNumber);
                else if(!customerCarePhone.isEmpty() && customerCareMobNumber.isEmpty()) tv_contactphone.setText(customerCarePhone);
                else if(!customerCareMobNumber.isEmpty() && !customerCarePhone.isEmpty() && !customerCareMobNumber.equalsIgnoreCase(customerCarePhone)) tv_contactphone.setText(customerCareMobNumber+"/"+customerCarePhone);
                else if(!customerCarePhone.isEmpty() && !customerCareMobNumber.isEmpty() && customerCarePhone.equalsIgnoreCase(customerCareMobNumber)) tv_contactphone.setText(customerCareMobNumber);


                // The WhatsApp label is only overwritten when a number exists, so an empty value
                // leaves the layout placeholder.
                if(!customerCareWhatsApp.isEmpty()) tv_contactWhatsApp.setText(customerCareWhatsApp);
                if (companyProfile.getAccountMobileNo() != null && !companyProfile.getAccountMobileNo().isEmpty())
                    accountPaymentMobNumber = companyProfile.getAccountMobileNo();
                if (companyProfile.getAccountPhoneNos() != null && !companyProfile.getAccountPhoneNos().isEmpty())
                    accountPaymentPhone = companyProfile.getAccountPhoneNos();
                if (companyProfile.getAccountWhatsAppNos() != null && !companyProfile.getAccountWhatsAppNos().isEmpty())
                    accountPaymentWhatsApp = companyProfile.getAccountWhatsAppNos();


                // Uses the same four-way merge as the customer-care label. When the two values are
                // equal, this one shows the phone value rather than the mobile.
                if(!accountPaymentMobNumber.isEmpty() && accountPaymentPhone.isEmpty()) tv_contactPaymentEn.setText(accountPaymentMobNumber);
                else if(!accountPaymentPhone.isEmpty() && accountPaymentMobNumber.isEmpty()) tv_contactPaymentEn.setText(accountPaymentPhone);
                else if(!accountPaymentMobNumber.isEmpty() && !accountPaymentPhone.isEmpty() && !accountPaymentMobNumber.equalsIgnoreCase(accountPaymentPhone)) tv_contactPaymentEn.setText(accountPaymentMobNumber+"/"+accountPaymentPhone);
                else if(!accountPaymentPhone.isEmpty() && !accountPaymentMobNumber.isEmpty() && accountPaymentPhone.equalsIgnoreCase(accountPaymentMobNumber)) tv_contactPaymentEn.setText(accountPaymentPhone);


                if (!accountPaymentWhatsApp.isEmpty()) tv_paymentWhatsApp.setText(accountPaymentWhatsApp);
                if (companyProfile.getCustomerCareEmailIds() != null && !companyProfile.getCustomerCareEmailIds().isEmpty())
                    customerCareMailId = companyProfile.getCustomerCareEmailIds();
                if (companyProfile.getAccountEmailId() != null && !companyProfile.getAccountEmailId().isEmpty())
                    accountPaymentMailId = companyProfile.getAccountEmailId();


                // When both ids are present and differ, the label shows two lines, "Customer Care
                // Mail Id" plus the care id, and "Account Mail Id" plus the account id, split by a
                // newline. Equal ids ignoring case show the account id once.
                if(!customerCareMailId.isEmpty() && accountPaymentMailId.isEmpty()) tv_contactMail.setText(customerCareMailId);
                else if(!accountPaymentMailId.isEmpty() && customerCareMailId.isEmpty()) tv_contactMail.setText(accountPaymentMailId);
                else if(!customerCareMailId.isEmpty() && !accountPaymentMailId.isEmpty() && !customerCareMailId.equalsIgnoreCase(accountPaymentMailId)) tv_contactMail.setText("Customer Care Mail Id "+customerCareMailId+" \n Account Mail Id "+accountPaymentMailId);
                else if(!accountPaymentMailId.isEmpty() && !customerCareMailId.isEmpty() && accountPaymentMailId.equalsIgnoreCase(customerCareMailId)) tv_contactMail.setText(accountPaymentMailId);



                // Runs whenever the profile exists. A null address shows "NA", while an empty
                // address string is shown as it is.
                tv_contactAddress.setText(companyProfile.getAddress() != null ? companyProfile.getAddress() : "NA");
            }
        }
    }
}
