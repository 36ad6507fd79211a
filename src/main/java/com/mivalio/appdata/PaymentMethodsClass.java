/*
 * Groups the form settings' payment methods first by type and then by value. The map is built
 * lazily on the first lookup, and StorefrontCommonData.setUserData clears it so the next lookup
 * rebuilds it from the new settings.
 */
package com.mivalio.appdata;

import com.mivalio.models.userdata.PaymentMethod;

import java.util.HashMap;
import java.util.Set;

/**
 * The enabled payment methods of the form settings by type, cached until clearPaymentHashMaps.
 */
public class PaymentMethodsClass {
    private static HashMap<String, HashMap<Integer, PaymentMethod>> paymentMethodsByType;

    public static void clearPaymentHashMaps() {
        paymentMethodsByType = null;
    }

    private static HashMap<Integer, PaymentMethod> getPaymentMethods(String type) {
        if (paymentMethodsByType == null) {
            paymentMethodsByType = new HashMap<>();
            if (StorefrontCommonData.getFormSettings().getPaymentMethods() != null) {
                for (PaymentMethod paymentMethod : StorefrontCommonData.getFormSettings().getPaymentMethods()) {
                    // Only methods with enabled equal to 1 are kept. For example, enabled card 1,
                    // disabled card 2 and enabled wallet 5 give the card key set {1} and wallet
                    // enabled.
                    if (paymentMethod.getEnabled() == 1) {
                        // A later method with the same type and value replaces the earlier one in
                        // the inner map.
                        paymentMethodsByType.computeIfAbsent(paymentMethod.getType(), key -> new HashMap<>())
                                .put(paymentMethod.getValue(), paymentMethod);
                    }
                }
            }
        }
        HashMap<Integer, PaymentMethod> paymentMethods = paymentMethodsByType.get(type);
        // An unknown type yields a fresh empty map, so keySet and isEmpty callers need no null
        // check.
        return paymentMethods != null ? paymentMethods : new HashMap<>();
    }

    public static Set<Integer> getCardPaymentMethodsKeySet() {
        return getPaymentMethods("card").keySet();
    }

    public static boolean isInAppWalletPaymentEnabled() {
        return !getPaymentMethods("wallet").isEmpty();
    }
}
