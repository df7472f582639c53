/*
 * Builds a new Retrofit client on every call, so a change to the system property takes effect on
 * the next call; the tests rely on this to point the library at a local server.
 */
package org.briradex.aepslib.apiService;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroClient {

    /**
     * The AEPS API at that base URL, or at the one that the system property "aeps.base.url" names
     * when it is set. Callbacks run on the main thread.
     */
    public static ApiService getApiService(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("aeps.base.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }
}
