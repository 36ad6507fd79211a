package com.mivalio.models.userdata;

import com.mivalio.models.FormSettings;
import com.mivalio.models.Terminology;
import com.mivalio.models.appConfiguration.Datum;

import java.io.Serializable;

/**
 * What the backend answers for the configuration and for a sign-in: the user (a guest has empty
 * details) with the app configuration, form settings and terminology for them.
 */
public class UserData implements Serializable {
    /**
     * Null until filled. Every getter below returns null for any part the answer lacks.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The body of the answer. Utils.saveUserInfo reads vendorDetails from here without a null
     * check.
     */
    public static class Data implements Serializable {
        private String storeName;
        private VendorDetails vendorDetails;
        private Referral referral;
        private Datum appConfiguration;
        private FormSettings formSettings;
        private Terminology terminology;

        public String getStoreName() {
            return storeName;
        }

        public VendorDetails getVendorDetails() {
            return vendorDetails;
        }

        public Referral getReferral() {
            return referral;
        }

        public Datum getAppConfiguration() {
            return appConfiguration;
        }

        public FormSettings getFormSettings() {
            return formSettings;
        }

        public Terminology getTerminology() {
            return terminology;
        }
    }

    /**
     * Only the referral status is kept.
     */
    public static class Referral implements Serializable {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
