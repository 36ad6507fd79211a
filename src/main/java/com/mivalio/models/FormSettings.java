/*
 * Serializable holder for the form settings that arrive with the user data. Only the minimum order
 * and the payment methods can be changed after reading, through their setters.
 */
package com.mivalio.models;

import com.mivalio.models.userdata.PaymentMethod;

import java.io.Serializable;
import java.util.ArrayList;

public class FormSettings implements Serializable {
    private int selfPickup;
    private int homeDelivery;
    private int displayMerchantDetailsPage;
    /**
     * Boxed, so a value the answer leaves out stays null rather than 0.
     */
    private Double merchantMinimumOrder;
    private Integer userId;
    private int toggleView;
    private ArrayList<PaymentMethod> paymentMethods;

    public int getSelfPickup() {
        return selfPickup;
    }

    public int getHomeDelivery() {
        return homeDelivery;
    }

    public int getDisplayMerchantDetailsPage() {
        return displayMerchantDetailsPage;
    }

    public Integer getUserId() {
        return userId;
    }

    public int getToggleView() {
        return toggleView;
    }

    /**
     * The stored list itself is returned, so a caller that changes it changes this object's list
     * too.
     */
    public ArrayList<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public void setMerchantMinimumOrder(Double merchantMinimumOrder) {
        this.merchantMinimumOrder = merchantMinimumOrder;
    }

    public void setPaymentMethods(ArrayList<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }
}
