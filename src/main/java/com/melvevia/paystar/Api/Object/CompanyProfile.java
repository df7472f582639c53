/*
 * Holds the company's customer-care and account contact strings, which Gson fills from the kept
 * JSON and which are read only through these getters, since nothing here sets them. A field stays
 * null when its key is missing from the JSON.
 */
package com.melvevia.paystar.Api.Object;

/**
 * The company's contact details, as the app keeps them (JSON read by Gson).
 */
public class CompanyProfile {

    /**
     * Gson matches JSON keys to these field names exactly as written, so renaming a field silently
     * drops its value.
     */
    private String customerCareMobileNos, customerPhoneNos, customerWhatsAppNos, customerCareEmailIds;
    private String accountMobileNo, accountPhoneNos, accountWhatsAppNos, accountEmailId;
    private String address;

    public String getCustomerCareMobileNos() {
        return customerCareMobileNos;
    }

    public String getCustomerPhoneNos() {
        return customerPhoneNos;
    }

    public String getCustomerWhatsAppNos() {
        return customerWhatsAppNos;
    }

    public String getCustomerCareEmailIds() {
        return customerCareEmailIds;
    }

    public String getAccountMobileNo() {
        return accountMobileNo;
    }

    public String getAccountPhoneNos() {
        return accountPhoneNos;
    }

    public String getAccountWhatsAppNos() {
        return accountWhatsAppNos;
    }

    public String getAccountEmailId() {
        return accountEmailId;
    }

    public String getAddress() {
        return address;
    }
}
