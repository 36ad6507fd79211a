/*
 * Builds the Retrofit API once, with Gson converting bodies, and hands the same instance out
 * afterwards; later calls ignore their Context.
 */
package com.mivalio.retrofit2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivalio.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
    private static ApiInterface apiInterface;

    /** The backend's address is the server_url setting. */
    public static ApiInterface getApiInterface(Context context) {
        if (apiInterface == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Callbacks are posted to the main looper, so ResponseResolver can work with dialogs
            // and snackbars directly.
            apiInterface = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.server_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
