/*
 * Reads the app configuration from StorefrontCommonData on every call, so the values follow
 * whichever configuration is current, and an int flag counts as on only when it equals 1. The
 * location getters ask LocationUtils for the last known fix through the application instance, and
 * return 0.0 when there is none.
 */
package com.mivalio.utility;

import android.location.Location;

import com.mivalio.MyApplication;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.location.LocationUtils;
import com.mivalio.models.LanguageStrings.LanguagesCode;
import com.mivalio.models.appConfiguration.Datum;

import java.util.ArrayList;

/**
 * Flags of the stored app configuration, and the saved location.
 */
public class UIManager {
    /**
     * Every flag getter goes through here, so the configuration must be loaded before any of them
     * is called, because its getters are called on this result directly.
     */
    private static Datum configuration() {
        return StorefrontCommonData.getAppConfigurationData();
    }

    public static boolean getCustomOrderActive() {
        return configuration().getIsCustomOrderActive() == 1;
    }

    public static boolean isMenuEnabled() {
        return configuration().getIsMenuEnabled() == 1;
    }

    public static boolean isFacebookAvailable() {
        return configuration().getFacebookLogin() == 1;
    }

    public static boolean isGPlusAvailable() {
        return configuration().getGoogleLogin() == 1;
    }

    public static boolean isInstagramAvailable() {
        return configuration().getInstagramLogin() == 1;
    }

    public static boolean isOtpLoginAvailable() {
        return configuration().getOtpLogin() == 1;
    }

    /**
     * Unlike the other flags, this returns the raw int instead of comparing it with 1.
     */
    public static int getIsLoyaltyEnable() {
        return configuration().getIsLoyaltyEnable();
    }

    public static boolean isRewardsActive() {
        return configuration().getIsRewardsActive() == 1;
    }

    public static boolean isFuguChatEnabled() {
        return configuration().getIsFuguChatEnabled() == 1;
    }

    public static ArrayList<LanguagesCode> getLanguagesArrayList() {
        return configuration().getLanguages();
    }

    public static double getLatitude() {
        Location location = LocationUtils.getLastLocation(MyApplication.getInstance());
        // Returns 0.0 when there is no fix; that is also a real latitude, so a caller cannot tell
        // the two apart from this value.
        return location != null ? location.getLatitude() : 0.0;
    }

    public static double getLongitude() {
        Location location = LocationUtils.getLastLocation(MyApplication.getInstance());
        return location != null ? location.getLongitude() : 0.0;
    }
}
