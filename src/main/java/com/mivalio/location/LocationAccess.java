/*
 * Builds a prompt to enable location. Its texts come through StorefrontCommonData.getString, so
 * configured language strings take precedence over resources.
 */
package com.mivalio.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.mivalio.R;
import com.mivalio.appdata.StorefrontCommonData;

public class LocationAccess {
    /** Asks to turn location on, with a button to the location settings. */
    public static void showImproveAccuracyDialog(final Activity activity) {
        // The positive button opens the system location settings. The cancel button has a null
        // listener, so it only dismisses, and the dialog is shown at once.
        new AlertDialog.Builder(activity)
                .setMessage(StorefrontCommonData.getString(activity, R.string.turn_on_location))
                .setPositiveButton(StorefrontCommonData.getString(activity, R.string.location_settings),
                        (dialog, which) -> activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(StorefrontCommonData.getString(activity, R.string.cancel), null)
                .show();
    }
}
