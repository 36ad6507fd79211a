/*
 * Chains two requests. getMarketplaceStorefronts starts only from getAppConfiguration's success
 * callback, so the user data and the selected language are in StorefrontCommonData before
 * storefronts are fetched. In the checkout branch neither request runs, and the activity only
 * relays SignInActivity's result.
 */
package com.mivalio;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.models.BaseModel;
import com.mivalio.models.LanguageStrings.LanguagesCode;
import com.mivalio.models.MarketplaceStorefrontModel.CityStorefrontsModel;
import com.mivalio.models.userdata.UserData;
import com.mivalio.retrofit2.APIError;
import com.mivalio.retrofit2.ResponseResolver;
import com.mivalio.retrofit2.RestClient;
import com.mivalio.utility.Prefs;
import com.mivalio.utility.Transition;
import com.mivalio.utility.UIManager;

import java.util.HashMap;

/**
 * The start: loads the configuration and the storefronts near the last location, then opens
 * NavigationActivity. Started with the CheckOutActivity extra it runs the sign-in instead and
 * hands its result back.
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the presence of the extra keyed by CheckOutActivity's class name matters here, not
        // its value.
        if (getIntent().hasExtra(CheckOutActivity.class.getName())) {
            // The incoming extras are forwarded unchanged to SignInActivity.
            Transition.transitForResult(this, SignInActivity.class, 543, getIntent().getExtras());
        } else {
            getAppConfiguration();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are copied through whatever the request code was; finishing
        // delivers them to whoever started this activity.
        setResult(resultCode, data);
        finish();
    }

    private void getAppConfiguration() {
        // Falls back to "en" when no language code has been saved.
        final String languageCode = Prefs.with(this).getString("language_code", "en");
        HashMap<String, String> map = new HashMap<>();
        // For a guest this is the empty token.
        map.put("access_token", Dependencies.getAccessToken(this));
        map.put("language", languageCode);
        RestClient.getApiInterface(this).getAppConfiguration(map).enqueue(new ResponseResolver<BaseModel>(this, false, true) {
            @Override
            public void success(BaseModel baseModel) {
                // A Gson round trip re-reads the response as UserData; setUserData also stores its
                // configuration, form settings and terminology.
                StorefrontCommonData.setUserData(new Gson().fromJson(new Gson().toJson(baseModel), UserData.class));
                // The first language is the default, and the loop swaps in the saved code's match.
                // For example, with saved "fr" and list [en, fr], en is set first and then fr. The
                // list must hold at least one language, because its first entry is read before the
                // loop.
                StorefrontCommonData.setSelectedLanguageCode(UIManager.getLanguagesArrayList().get(0));
                for (LanguagesCode language : UIManager.getLanguagesArrayList()) {
                    if (language.getLanguageCode().equals(languageCode)) {
                        StorefrontCommonData.setSelectedLanguageCode(language);
                    }
                }
                // Runs only after the language is settled, so the next step sees it.
                getMarketplaceStorefronts();
            }

            @Override
            public void failure(APIError error, BaseModel baseModel) {
            }
        });
    }

    private void getMarketplaceStorefronts() {
        HashMap<String, String> map = new HashMap<>();
        // Concatenating with "" turns each coordinate into the string value the request map needs.
        map.put("latitude", "" + UIManager.getLatitude());
        map.put("longitude", "" + UIManager.getLongitude());
        RestClient.getApiInterface(this).getMarketplaceStorefronts(map).enqueue(new ResponseResolver<BaseModel>(this, false, true) {
            @Override
            public void success(BaseModel baseModel) {
                // NavigationActivity gets this activity's own extras plus the storefront model,
                // and finishing keeps the splash out of the back stack.
                startActivity(new Intent(mActivity, NavigationActivity.class).putExtras(getIntent())
                        .putExtra("storefrontModel", new Gson().fromJson(new Gson().toJson(baseModel), CityStorefrontsModel.class)));
                finish();
            }

            @Override
            public void failure(APIError error, BaseModel baseModel) {
            }
        });
    }
}
