/*
 * On a button tap it reads the two fields and posts them with the selected language to
 * customerLogin. On success it stores the token and the user, then returns RESULT_OK to its
 * caller, which SplashActivity passes on.
 */
package com.mivalio;

import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.Gson;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.models.BaseModel;
import com.mivalio.models.userdata.UserData;
import com.mivalio.retrofit2.APIError;
import com.mivalio.retrofit2.ResponseResolver;
import com.mivalio.retrofit2.RestClient;
import com.mivalio.utility.Utils;

import java.util.HashMap;

/**
 * Signs in with email and password; the server's message shows when it refuses.
 */
public class SignInActivity extends BaseActivity {
    private EditText etEmail, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnSignIn).setOnClickListener(view -> signIn());
    }

    private void signIn() {
        // The email is trimmed but the password is not, so spaces inside or around a password are
        // sent as typed.
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        // After the trim, an email of only spaces counts as empty and is refused here.
        if (email.isEmpty() || password.isEmpty()) {
            Utils.snackBar(this, getStrings(R.string.fill_all_fields));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        // Expects a selected language to be set already; a null one would throw at this call.
        map.put("language", StorefrontCommonData.getSelectedLanguageCode().getLanguageCode());
        RestClient.getApiInterface(this).customerLogin(map).enqueue(new ResponseResolver<BaseModel>(this, true, true) {
            @Override
            public void success(BaseModel baseModel) {
                // A Gson round trip re-reads the generic response as UserData.
                UserData userData = new Gson().fromJson(new Gson().toJson(baseModel), UserData.class);
                // The token is saved under access_token before setUserData, which also refreshes
                // the configuration, form settings and terminology.
                Dependencies.setAccessToken(mActivity, userData.getData().getVendorDetails().getAccessToken());
                StorefrontCommonData.setUserData(userData);
                // RESULT_OK reaches SplashActivity's onActivityResult when the sign-in was started
                // from there.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failure(APIError error, BaseModel baseModel) {
            }
        });
    }
}
