/*
 * App-wide configuration as the backend sends it. Most switches are ints, which UIManager reads as
 * on only when they equal 1. popupEnabled is a real boolean and the one value with a setter, so it
 * can be changed after loading. The object also carries the language list for the picker and a map
 * of language strings.
 */
package com.mivalio.models.appConfiguration;

import com.mivalio.models.LanguageStrings.LanguagesCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Datum implements Serializable {
    private int isLandingPageEnable;
    private boolean popupEnabled;
    private String popupText;
    private int isProductLineType;
    private ArrayList<Integer> enabledMarketplaceStorefront;
    private int isCustomOrderActive;
    private int isGiftCardActivated;
    private int isDynamicPagesActive;
    /**
     * Elements are plain Objects, so Gson fills them with its generic maps, lists, strings and
     * numbers rather than with a model class.
     */
    private ArrayList<Object> dynamicPagesDetails;
    private int isCustomerSubscriptionEnabled;
    private ArrayList<LanguagesCode> languages;
    /**
     * Looking up a key that is not in the map gives null.
     */
    private HashMap<String, String> languageStrings;
    private int isMenuEnabled;
    private int facebookLogin;
    private int googleLogin;
    private int instagramLogin;
    private int otpLogin;
    private int isLoyaltyEnable;
    private int isRewardsActive;
    private int isFuguChatEnabled;

    public int getIsLandingPageEnable() {
        return isLandingPageEnable;
    }

    /**
     * Utils.showPopup returns without showing anything while this is false.
     */
    public boolean getPopupEnabled() {
        return popupEnabled;
    }

    public void setPopupEnabled(boolean popupEnabled) {
        this.popupEnabled = popupEnabled;
    }

    public String getPopupText() {
        return popupText;
    }

    public int getIsProductLineType() {
        return isProductLineType;
    }

    public ArrayList<Integer> getEnabledMarketplaceStorefront() {
        return enabledMarketplaceStorefront;
    }

    public int getIsCustomOrderActive() {
        return isCustomOrderActive;
    }

    public int getIsGiftCardActivated() {
        return isGiftCardActivated;
    }

    public int getIsDynamicPagesActive() {
        return isDynamicPagesActive;
    }

    public ArrayList<Object> getDynamicPagesDetails() {
        return dynamicPagesDetails;
    }

    public int getIsCustomerSubscriptionEnabled() {
        return isCustomerSubscriptionEnabled;
    }

    /**
     * UIManager hands this list out as it is; each entry's toString gives the name a spinner
     * shows.
     */
    public ArrayList<LanguagesCode> getLanguages() {
        return languages;
    }

    public HashMap<String, String> getLanguageStrings() {
        return languageStrings;
    }

    public int getIsMenuEnabled() {
        return isMenuEnabled;
    }

    public int getFacebookLogin() {
        return facebookLogin;
    }

    public int getGoogleLogin() {
        return googleLogin;
    }

    public int getInstagramLogin() {
        return instagramLogin;
    }

    public int getOtpLogin() {
        return otpLogin;
    }

    public int getIsLoyaltyEnable() {
        return isLoyaltyEnable;
    }

    public int getIsRewardsActive() {
        return isRewardsActive;
    }

    public int getIsFuguChatEnabled() {
        return isFuguChatEnabled;
    }
}
