/*
 * Declares the single Retrofit endpoint: it POSTs the eKYC OTP request as a JSON body to
 * getIciciekycOtp, relative to the client's base URL, and reads the answer as GetEkycOtpModel.
 */
package org.briradex.aepslib.apiService;

import org.briradex.aepslib.apiService.Body.GetAepsEkycOtp;
import org.briradex.aepslib.apiService.DataModel.GetEkycOtpModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    @POST("getIciciekycOtp")
    Call<GetEkycOtpModel> getIciciekycOtp(@Body GetAepsEkycOtp body);
}
