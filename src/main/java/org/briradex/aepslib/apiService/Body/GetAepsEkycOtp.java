/*
 * A request body built only through setters; Gson serializes the private fields by name, so these
 * six names are the JSON keys sent, as the test's recorded bcid, latitude, longitude and
 * aadharnumber show.
 */
package org.briradex.aepslib.apiService.Body;

/** The eKYC OTP request, sent as JSON. */
public class GetAepsEkycOtp {

    /**
     * Fields left unset stay null, and Gson leaves null fields out by default.
     */
    private String bcid, mobilenumber, aadharnumber, pannumber, latitude, longitude;

    public void setBcid(String bcid) {
        this.bcid = bcid;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public void setAadharnumber(String aadharnumber) {
        this.aadharnumber = aadharnumber;
    }

    public void setPannumber(String pannumber) {
        this.pannumber = pannumber;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
