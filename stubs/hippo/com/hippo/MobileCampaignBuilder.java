package com.hippo;

/**
 * Stand-in for the Hippo chat SDK's campaign settings (see HippoConfig).
 */
public class MobileCampaignBuilder {
    private final String notificationTitle;

    private MobileCampaignBuilder(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public static class Builder {
        private String notificationTitle;
        private String clearText;

        public Builder setNotificationTitle(String notificationTitle) {
            this.notificationTitle = notificationTitle;
            return this;
        }

        public Builder setClearText(String clearText) {
            this.clearText = clearText;
            return this;
        }

        public MobileCampaignBuilder build() {
            return new MobileCampaignBuilder(notificationTitle);
        }
    }
}
