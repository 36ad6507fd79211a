/*
 * Static holder of the user payload, the parts split out of it, and the selected language.
 * setUserData refreshes the configuration, form settings and terminology together and clears the
 * payment cache. getString lets the configuration's language strings override app resources.
 */
package com.mivalio.appdata;

import android.content.Context;

import com.mivalio.models.FormSettings;
import com.mivalio.models.LanguageStrings.LanguagesCode;
import com.mivalio.models.Terminology;
import com.mivalio.models.appConfiguration.Datum;
import com.mivalio.models.userdata.UserData;

public class StorefrontCommonData {
    private static UserData userData;
    private static Datum appConfigurationData;
    private static FormSettings formSettings;
    private static Terminology terminology;
    private static LanguagesCode selectedLanguageCode;

    public static UserData getUserData() {
        return userData;
    }

    /** Keeps the user and, when it carries them, the configuration, form settings and terminology. */
    public static void setUserData(UserData data) {
        userData = data;
        // A null user, as when a session is invalidated, clears only the user; the configuration,
        // settings and terminology keep their earlier values.
        if (data != null) {
            appConfigurationData = data.getData().getAppConfiguration();
            formSettings = data.getData().getFormSettings();
            terminology = data.getData().getTerminology();
            // Cleared so that the next payment lookup rebuilds from the new form settings.
            PaymentMethodsClass.clearPaymentHashMaps();
        }
    }

    public static Datum getAppConfigurationData() {
        return appConfigurationData;
    }

    public static void setAppConfigurationData(Datum data) {
        appConfigurationData = data;
    }

    public static FormSettings getFormSettings() {
        return formSettings;
    }

    public static Terminology getTerminology() {
        return terminology;
    }

    public static LanguagesCode getSelectedLanguageCode() {
        return selectedLanguageCode;
    }

    public static void setSelectedLanguageCode(LanguagesCode languageCode) {
        selectedLanguageCode = languageCode;
    }

    /** The selected language's string for this resource's name when the configuration has one. */
    public static String getString(Context context, int resourceId) {
        // The lookup key is the resource's entry name. For example, R.string.fill_all_fields gives
        // "fill_all_fields", which is served from the language strings if present and from the
        // app's resources otherwise.
        String name = context.getResources().getResourceEntryName(resourceId);
        // These null checks let the lookup work before any configuration has arrived, such as
        // during the splash screen.
        if (appConfigurationData != null && appConfigurationData.getLanguageStrings() != null
                && appConfigurationData.getLanguageStrings().containsKey(name)) {
            return appConfigurationData.getLanguageStrings().get(name);
        }
        return context.getString(resourceId);
    }
}
