/*
 * A Builder collects the message, the button labels and the listener through chained calls.
 * build() inflates the sheet, fills its texts and wires both buttons to the listener, but does not
 * show it.
 */
package com.mivalio.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mivalio.R;
import com.mivalio.appdata.StorefrontCommonData;

/**
 * A bottom sheet asking for the password. Confirm hands the password and the sheet, which stays
 * open, to the listener; an empty password is refused in the sheet.
 */
public class EnterPasswordDialog {
    public interface Listener {
        /**
         * From this builder, requestCode is always 0 and extraInfo null. The dialog is passed so
         * the listener chooses when to dismiss it, for example after the password is checked.
         */
        void performPositiveAction(int requestCode, Bundle extraInfo, String password, BottomSheetDialog optionsDialog);

        void performNegativeAction(int requestCode, Bundle extraInfo);
    }

    public static class Builder {
        private final Activity activity;
        private String message, positiveButton, negativeButton;
        /**
         * Read when a button is tapped, so it must be set before the sheet is used, or the tap
         * throws.
         */
        private Listener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder positiveButton(String positiveButton) {
            this.positiveButton = positiveButton;
            return this;
        }

        public Builder negativeButton(String negativeButton) {
            this.negativeButton = negativeButton;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheetDialog build() {
            final BottomSheetDialog dialog = new BottomSheetDialog(activity);
            dialog.setContentView(R.layout.dialog_enter_password);
            ((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);
            final EditText etPassword = dialog.findViewById(R.id.etPassword);
            Button btnPositive = dialog.findViewById(R.id.btnPositive);
            Button btnNegative = dialog.findViewById(R.id.btnNegative);
            btnPositive.setText(positiveButton);
            btnNegative.setText(negativeButton);
            btnPositive.setOnClickListener(view -> {
                String password = etPassword.getText().toString();
                // Trimming is only for this check, so "   " is refused while " ab " is passed on
                // with its spaces.
                if (password.trim().isEmpty()) {
                    etPassword.setError(message);
                } else {
                    listener.performPositiveAction(0, null, password, dialog);
                }
            });
            // Dismisses before notifying, so the listener sees a closed sheet.
            btnNegative.setOnClickListener(view -> {
                dialog.dismiss();
                listener.performNegativeAction(0, null);
            });
            // The caller shows the returned dialog.
            return dialog;
        }
    }
}
