package com.mivalio.appdata;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mivalio.SplashActivity;
import com.mivalio.utility.Utils;

public class AppManager {
    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * True when every permission is granted; otherwise shows the message, asks for them and is false.
     */
    public boolean askUserToGrantPermission(Activity activity, String[] permissions, String message, int requestCode) {
        // Stops at the first permission not granted; an empty array gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Utils.snackBar(activity, message);
                // The whole array is asked for again; the answer reaches the activity's
                // onRequestPermissionsResult with requestCode.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Drops the token and the user, then starts the app again at SplashActivity as a guest.
     */
    public void invalidateSession(Activity activity, boolean isSessionExpired, String message) {
        // An empty token is what Dependencies treats as a guest.
        Dependencies.setAccessToken(activity, "");
        StorefrontCommonData.setUserData(null);
        // NEW_TASK with CLEAR_TASK empties the back stack, so no screen of the old session can be
        // returned to.
        Intent intent = new Intent(activity, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // message must not be null; pass "" for no message.
        if (!message.isEmpty()) {
            // SplashActivity forwards its extras, so this reaches NavigationActivity.
            intent.putExtra("failure_message", message);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
