package com.hippo;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the Hippo chat SDK, which no registry serves. It keeps the user that the app hands
 * it and shows the title of each screen it is asked to open as a toast.
 */
public class HippoConfig {
    private static final HippoConfig instance = new HippoConfig();
    private String userId, userName;

    public static HippoConfig getInstance() {
        return instance;
    }

    public void setUserDetails(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public void showConversations(Activity activity, String title) {
        Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
    }

    public void openMobileCampaigns(Activity activity, MobileCampaignBuilder builder) {
        Toast.makeText(activity, builder.getNotificationTitle(), Toast.LENGTH_SHORT).show();
    }
}
