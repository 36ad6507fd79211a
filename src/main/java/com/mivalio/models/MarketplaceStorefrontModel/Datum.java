/*
 * One storefront as the backend lists it: id, name, logo, position and open or menu state.
 * Coordinates are kept as strings, so a caller needing numbers must parse them. When Gson reads
 * it, the boxed Integer and Double stay null if absent, while the int and boolean fields fall back
 * to 0 or false.
 */
package com.mivalio.models.MarketplaceStorefrontModel;

import java.io.Serializable;

public class Datum implements Serializable {
    private Integer storefrontUserId;
    private String storeName;
    private String logo;
    private String latitude;
    private String longitude;
    private boolean isMenuEnabled;
    private int scheduledTask;
    private int isStorefrontOpened;
    private Double merchantMinimumOrder;

    public Integer getStorefrontUserId() {
        return storefrontUserId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getLogo() {
        return logo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean getIsMenuEnabled() {
        return isMenuEnabled;
    }

    public int getScheduledTask() {
        return scheduledTask;
    }

    public int getIsStorefrontOpened() {
        return isStorefrontOpened;
    }

    public Double getMerchantMinimumOrder() {
        return merchantMinimumOrder;
    }
}
