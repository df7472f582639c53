/*
 * Gson target for the OTP answer: a status code, a message and a list of Data entries, each
 * carrying the ids that the test sees handed on to the OTP screen.
 */
package org.briradex.aepslib.apiService.DataModel;

import java.util.List;

/** The eKYC OTP answer. */
public class GetEkycOtpModel {

    private String statuscode, message;
    /**
     * Null when the answer has no data key.
     */
    private List<Data> data;

    public String getStatuscode() {
        return statuscode;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String primarykeyid, encodefptxnid;

        public String getPrimarykeyid() {
            return primarykeyid;
        }

        public String getEncodefptxnid() {
            return encodefptxnid;
        }
    }
}
