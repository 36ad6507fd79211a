/*
 * The user's details from the backend answer, including the access token. Utils.saveUserInfo
 * passes vendorId and the first and last names to the chat SDK; a null vendorId turns into the
 * text "null" there, because it is joined into a string.
 */
package com.mivalio.models.userdata;

import java.io.Serializable;

public class VendorDetails implements Serializable {
    private String firstName;
    private String lastName;
    private String vendorImage;
    private boolean isRewardActive;
    private Integer marketplaceUserId;
    private Integer vendorId;
    private int isSocialLogin;
    private String accessToken;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getVendorImage() {
        return vendorImage;
    }

    public boolean getIsRewardActive() {
        return isRewardActive;
    }

    public Integer getMarketplaceUserId() {
        return marketplaceUserId;
    }

    public Integer getVendorId() {
        return vendorId;
    }

    public int getIsSocialLogin() {
        return isSocialLogin;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
