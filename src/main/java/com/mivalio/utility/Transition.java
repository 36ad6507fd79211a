/*
 * Starts another activity with the given extras, either plainly or for a result, and can finish
 * the current one right after.
 */
package com.mivalio.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Transition {
    public static void startActivity(Activity activity, Class<?> target, Bundle extras, boolean finishCurrent) {
        activity.startActivity(new Intent(activity, target).putExtras(extras));
        // The new screen is started before the current one finishes, so the current screen leaves
        // the back stack while the new one comes to the front.
        if (finishCurrent) activity.finish();
    }

    public static void transitForResult(Activity activity, Class<?> target, int requestCode, Bundle extras) {
        // This form never finishes the caller.
        transitForResult(activity, target, requestCode, extras, false);
    }

    public static void transitForResult(Activity activity, Class<?> target, int requestCode, Bundle extras, boolean finishCurrent) {
        // The result comes back to this activity's onActivityResult together with requestCode.
        activity.startActivityForResult(new Intent(activity, target).putExtras(extras), requestCode);
        if (finishCurrent) activity.finish();
    }

    public static void exit(Activity activity) {
        activity.finish();
    }
}
