package com.mivalio.utility;

import android.app.Activity;
import android.content.Intent;

import com.mivalio.SplashActivity;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.models.LanguageStrings.LanguagesCode;

public class SideMenuTransition {
    /** Keeps the chosen language and starts the app again so that its strings are loaded. */
    public static void setLanguageChange(Activity activity, LanguagesCode languageCode) {
        StorefrontCommonData.setSelectedLanguageCode(languageCode);
        // Saved before the restart so that the new start can find it.
        Prefs.with(activity).save("language_code", languageCode.getLanguageCode());
        // Clearing the task closes every open screen, so none of them keeps the old strings.
        activity.startActivity(new Intent(activity, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
