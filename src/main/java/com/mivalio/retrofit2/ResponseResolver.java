/*
 * Retrofit callback base that dismisses any loader it showed, turns each outcome into a success or
 * failure call, and can also show the error in a snackbar. The progress dialog opens as soon as
 * the resolver is built, so it covers the time until the call answers.
 */
package com.mivalio.retrofit2;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.mivalio.models.BaseModel;
import com.mivalio.utility.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a status 200 answer to success and anything else, with the server's message, to failure.
 */
public abstract class ResponseResolver<T extends BaseModel> implements Callback<T> {
    private final Activity activity;
    private final boolean showError;
    private ProgressDialog progressDialog;

    public ResponseResolver(Activity activity, boolean showLoader, boolean showError) {
        this.activity = activity;
        this.showError = showError;
        if (showLoader) {
            progressDialog = ProgressDialog.show(activity, null, null, true);
        }
    }

    public abstract void success(T t);

    public abstract void failure(APIError error, T t);

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call<T> call, Response<T> response) {
        dismissLoader();
        T body = response.body();
        // Non-2xx replies come without a body, so the error body is parsed instead to recover the
        // server's status and message. That parse gives a plain BaseModel even when T is a
        // subtype.
        if (body == null && response.errorBody() != null) {
            body = (T) new Gson().fromJson(response.errorBody().charStream(), BaseModel.class);
        }
        // All three must hold, e.g. HTTP 200 with status 401 in the JSON still goes to failure.
        if (response.isSuccessful() && body != null && body.status == 200) {
            success(body);
        } else {
            // Uses the server's own message when a body exists, otherwise the HTTP reason phrase.
            onError(new APIError(response.code(), body != null ? body.message : response.message()), body);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        dismissLoader();
        // A failure with no HTTP answer, such as a lost connection, gets code 0 and no body.
        onError(new APIError(0, throwable.getMessage()), null);
    }

    private void onError(APIError error, T body) {
        if (showError) {
            Utils.snackBar(activity, error.getMessage());
        }
        failure(error, body);
    }

    private void dismissLoader() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
