/*
 * Shared UI helpers: the configuration's popup, snackbars and toasts, bulk click listeners, the
 * order term from the store's terminology, and passing the user to the chat SDK. The popup dialog
 * is kept in one static field so that dismissAdDialog can close it; a second showPopup replaces
 * that reference.
 */
package com.mivalio.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.hippo.HippoConfig;
import com.mivalio.R;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.models.userdata.UserData;
import com.mivalio.models.userdata.VendorDetails;

public class Utils {
    private static AlertDialog adDialog;

    public interface adDialogInterface {
        void onAdDialogDismiss();
    }

    /**
     * Shows the configuration's popup while it is enabled; its dismissal calls onAdDialogDismiss.
     */
    public static void showPopup(Activity activity, int requestCode, final adDialogInterface listener) {
        // Returns before building anything when the popup is off, so the listener is not called in
        // that case.
        if (!StorefrontCommonData.getAppConfigurationData().getPopupEnabled()) {
            return;
        }
        // Only a message and an OK button are set. OK closes the dialog, and every way of closing
        // it fires the dismiss listener, so the listener must not be null.
        adDialog = new AlertDialog.Builder(activity)
                .setMessage(StorefrontCommonData.getAppConfigurationData().getPopupText())
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> listener.onAdDialogDismiss())
                .show();
    }

    public static void dismissAdDialog() {
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
    }

    public static void snackBar(Activity activity, String message) {
        snackBar(activity, message, true);
    }

    public static void snackBar(Activity activity, String message, boolean isError) {
        // Colour 0 keeps the default background, and error snackbars get the error colour.
        showSnackbar(activity, message, isError ? R.color.snackbar_error : 0);
    }

    public static void snackbarSuccess(Activity activity, String message) {
        showSnackbar(activity, message, R.color.snackbar_success);
    }

    private static void showSnackbar(Activity activity, String message, int colorId) {
        // Anchored to the activity's content root view.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        if (colorId != 0) {
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, colorId));
        }
        snackbar.show();
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Activity activity, String message) {
        showToast(activity, message);
    }

    public static void printStackTrace(Exception exception) {
        exception.printStackTrace();
    }

    /**
     * Gives the same listener to each view passed; passing no views does nothing.
     */
    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    /** The terminology's word for orders. */
    public static String getCallTaskAs(boolean isSingular, boolean isFirstCapital) {
        // Picks the singular or plural term, e.g. (true, true) gives the singular term with a
        // capital first letter.
        return isSingular ? StorefrontCommonData.getTerminology().getOrder(isFirstCapital)
                : StorefrontCommonData.getTerminology().getOrders(isFirstCapital);
    }

    /** Hands the user's id and name to the chat SDK. */
    public static void saveUserInfo(Activity activity, UserData userData, boolean isChatOpened, int source) {
        VendorDetails vendorDetails = userData.getData().getVendorDetails();
        // The id is sent as text through string joining, and the name is the first and last names
        // joined by one space.
        HippoConfig.getInstance().setUserDetails("" + vendorDetails.getVendorId(), vendorDetails.getFirstName() + " " + vendorDetails.getLastName());
    }
}
