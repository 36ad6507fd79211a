/*
 * Static access point for session and cart state. The access tokens and the guest checkout flow
 * are read and written through Prefs, while the demo and preorder flags and the cart list live in
 * static fields.
 */
package com.mivalio.appdata;

import android.content.Context;

import com.mivalio.models.Product;
import com.mivalio.utility.Prefs;

import java.util.ArrayList;

public class Dependencies {
    private static boolean isDemoRunning;
    private static boolean isPreorderSelecetedForMenu;
    /**
     * Final, so the same list serves the whole process and is changed in place rather than
     * replaced.
     */
    private static final ArrayList<Product> selectedProductsArrayList = new ArrayList<>();

    /** Never null: a guest has an empty token. */
    public static String getAccessToken(Context context) {
        // Guests get "" and never null, so callers can put it straight into a request map.
        return Prefs.with(context).getString("access_token", "");
    }

    public static void setAccessToken(Context context, String accessToken) {
        Prefs.with(context).save("access_token", accessToken);
    }

    public static String getAccessTokenGuest(Context context) {
        // Reads a separate key from access_token, and also defaults to "".
        return Prefs.with(context).getString("access_token_guest", "");
    }

    public static boolean isDemoRunning() {
        return isDemoRunning;
    }

    public static void setDemoRun(boolean demoRun) {
        isDemoRunning = demoRun;
    }

    public static void setIsPreorderSelecetedForMenu(boolean isPreorderSelected) {
        isPreorderSelecetedForMenu = isPreorderSelected;
    }

    /** The cart. */
    public static ArrayList<Product> getSelectedProductsArrayList() {
        // Returns the shared list itself, so a change made through it is what every other reader,
        // such as MarketPlaceSearchNewFragment's total, sees.
        return selectedProductsArrayList;
    }

    public static void setGuestCheckoutFlowOngoing(Context context, int guestCheckoutFlow) {
        Prefs.with(context).save("guest_checkout_flow", guestCheckoutFlow);
    }

    public static int getToggleView(Context context) {
        // Reads the form settings that StorefrontCommonData.setUserData stored; before such
        // settings exist, getFormSettings returns null and this throws.
        return StorefrontCommonData.getFormSettings().getToggleView();
    }
}
