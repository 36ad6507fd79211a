/*
 * Gives the store's terms back as strings. Five getters can capitalise the first letter on
 * request, and the other seven return the stored word as it is.
 */
package com.mivalio.models;

import java.io.Serializable;

/**
 * The store's own words for its features, as the configuration gives them.
 */
public class Terminology implements Serializable {
    private String payment, referral, notifications, address, wallet, giftCard, loyaltyPoints, rewards,
            announcements, dynamicPages, order, orders;

    /**
     * Upper-cases only the first character and leaves the rest untouched, e.g. "order" becomes
     * "Order" and "my order" becomes "My order". An empty word comes back unchanged, because
     * substring(0, 1) would fail on it. A null word throws only when capitalising is asked for,
     * since isEmpty is then called on it.
     */
    private static String firstCapital(String word, boolean isFirstCapital) {
        return isFirstCapital && !word.isEmpty() ? word.substring(0, 1).toUpperCase() + word.substring(1) : word;
    }

    public String getPayment(boolean isFirstCapital) {
        return firstCapital(payment, isFirstCapital);
    }

    public String getReferral(boolean isFirstCapital) {
        return firstCapital(referral, isFirstCapital);
    }

    public String getNotifications(boolean isFirstCapital) {
        return firstCapital(notifications, isFirstCapital);
    }

    public String getOrder(boolean isFirstCapital) {
        return firstCapital(order, isFirstCapital);
    }

    public String getOrders(boolean isFirstCapital) {
        return firstCapital(orders, isFirstCapital);
    }

    public String getAddress() {
        return address;
    }

    public String getWallet() {
        return wallet;
    }

    public String getGiftCard() {
        return giftCard;
    }

    public String getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public String getRewards() {
        return rewards;
    }

    public String getAnnouncements() {
        return announcements;
    }

    public String getDynamicPages() {
        return dynamicPages;
    }
}
