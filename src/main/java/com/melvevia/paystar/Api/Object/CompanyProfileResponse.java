/*
 * Wraps the profile under the JSON key companyProfile, which Gson fills by this field's name.
 */
package com.melvevia.paystar.Api.Object;

public class CompanyProfileResponse {

    private CompanyProfile companyProfile;

    public CompanyProfile getCompanyProfile() {
        return companyProfile;
    }
}
