/*
 * Wrapper for a storefront list answer; the list starts empty, so a reply without a data key loops
 * over nothing.
 */
package com.mivalio.models.MarketplaceStorefrontModel;

import java.io.Serializable;
import java.util.ArrayList;

public class CityStorefrontsModel implements Serializable {
    private ArrayList<Datum> data = new ArrayList<>();

    public ArrayList<Datum> getData() {
        return data;
    }
}
