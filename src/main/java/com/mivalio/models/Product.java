/*
 * A product with its owner's user id, name and quantity. It also carries its storefront, the only
 * field with a setter, so that storefront can be attached after the product is read.
 */
package com.mivalio.models;

import com.mivalio.models.MarketplaceStorefrontModel.Datum;

import java.io.Serializable;

public class Product implements Serializable {
    private Integer userId;
    private String name;
    private int quantity;
    private Datum storefrontData;

    public Integer getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public Datum getStorefrontData() {
        return storefrontData;
    }

    public void setStorefrontData(Datum storefrontData) {
        this.storefrontData = storefrontData;
    }
}
